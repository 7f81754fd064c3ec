package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.dao.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Privacy settings (设置 → 隐私): the switches kept by the backend, and the two hide lists. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Settings → privacy, as the user goes there, once the backend's switches show that box in that state. */
    private PrivacySettingActivity privacy(int box, boolean checked) {
        if (box == R.id.cb_privacy_verification) {
            // the box first shows the phone's own copy; make it differ, so the backend's answer is what turns it
            MyApplication.getInstance().getModel().setAcceptInvitationAlways(!checked);
        }
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        settings.findViewById(R.id.ll_privacy_setting).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacySettingActivity.class.getName(), next.getComponent().getClassName());
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class, next).setup().get();
        CheckBox shown = privacy.findViewById(box);
        assertTrue("the switches did not come", Idle.until(() -> shown.isChecked() == checked));
        return privacy; // the answer sets all the boxes at once
    }

    /** 墨竹's privacy: QQ shown (the layout starts unchecked, so its check tells the answer came). */
    private PrivacySettingActivity privacy() {
        return privacy(R.id.cb_privacy_public_qq, true);
    }

    /** The hide list the privacy row opened, once its people have come. */
    private BlackListActivity hideList(PrivacySettingActivity privacy, int row, String action) {
        privacy.findViewById(row).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BlackListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(action, next.getStringExtra("action_key"));
        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class, next).setup().get();
        long end = System.currentTimeMillis() + 1000;
        Idle.until(() -> System.currentTimeMillis() > end);
        return list;
    }

    /** The grid's cells as it draws them: one a person, the last the add button. */
    private static List<View> cells(BlackListActivity list) {
        GridView grid = list.findViewById(R.id.gridview);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) cells.add(grid.getAdapter().getView(i, null, grid));
        return cells;
    }

    /** The people in the list. */
    private static List<String> people(BlackListActivity list) {
        List<String> names = new ArrayList<>();
        for (View cell : cells(list)) {
            TextView name = cell.findViewById(R.id.tv_name);
            if (name.getVisibility() == View.VISIBLE) names.add(name.getText().toString());
        }
        return names;
    }

    /** The last cell: the add button. */
    private static View addButton(BlackListActivity list) {
        List<View> cells = cells(list);
        return cells.get(cells.size() - 1).findViewById(R.id.iv_select);
    }

    @Test
    public void hidingMyPhoneIsKeptByTheBackend() {
        Session.login(Session.USER_1001);
        PrivacySettingActivity privacy = privacy();
        CheckBox phone = privacy.findViewById(R.id.cb_privacy_public_phone);
        assertTrue(phone.isChecked());
        assertFalse(((CheckBox) privacy.findViewById(R.id.cb_privacy_verification)).isChecked());

        phone.performClick();

        assertTrue(Idle.until(phone::isEnabled)); // disabled until the backend answers
        assertFalse(phone.isChecked());
        assertFalse(((CheckBox) privacy().findViewById(R.id.cb_privacy_public_phone)).isChecked());
    }

    @Test
    public void aFriendPutOnTheBlacklistStaysThereAndComesOffAgain() {
        Session.login(Session.USER_1001);
        BlackListActivity list = hideList(privacy(), R.id.layout_privacy_black_list, "action_key_blacklist");
        assertEquals(List.of(), people(list));

        // the add cell opens the friend picker; it gives back 青山画廊
        addButton(list).performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseFriendsActivity.class.getName(), picker.getComponent().getClassName());
        TalkartFriendBean friend = new TalkartFriendBean();
        friend.setUid("1002");
        friend.setNickName("青山画廊");
        friend.setPic("https://www.api-host.example/img/user1002.png");
        ArrayList<TalkartFriendBean> picked = new ArrayList<>();
        picked.add(friend);
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("friend_list", picked));
        Idle.until(() -> !people(list).isEmpty());
        list.findViewById(R.id.tv_title_right).performClick();

        assertTrue(Idle.until(list::isFinishing));
        assertEquals(list.getString(R.string.set_success), Shown.toast());
        BlackListActivity again = hideList(privacy(), R.id.layout_privacy_black_list, "action_key_blacklist");
        assertTrue(Idle.until(() -> people(again).equals(List.of("青山画廊"))));

        cells(again).get(0).findViewById(R.id.btn_bubble).performClick(); // takes them off
        again.findViewById(R.id.tv_title_right).performClick();
        assertTrue(Idle.until(again::isFinishing));
        assertEquals(List.of(), people(hideList(privacy(), R.id.layout_privacy_black_list, "action_key_blacklist")));
    }

    @Test
    public void verifyingFriendRequestsIsTheInverseOfAllowingThem() {
        Session.login(Session.USER_1002);
        // 青山画廊 does not allow friends without asking (allow 2): the verify box shows checked
        PrivacySettingActivity privacy = privacy(R.id.cb_privacy_verification, true);
        CheckBox verify = privacy.findViewById(R.id.cb_privacy_verification);
        assertFalse(((CheckBox) privacy.findViewById(R.id.cb_privacy_public_qq)).isChecked());

        verify.performClick();

        assertTrue(Idle.until(verify::isEnabled));
        assertFalse(verify.isChecked());
        assertTrue(MyApplication.getInstance().getModel().getAcceptInvitationAlways());
        // reopened: allowed now (allow 1), so the box stays unchecked
        PrivacySettingActivity again = privacy(R.id.cb_privacy_verification, false);
        assertFalse(((CheckBox) again.findViewById(R.id.cb_privacy_verification)).isChecked());
    }

}
