package com.galveria.talkart.fragment;

import static com.galveria.talkart.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.activity.AboutActivity;
import com.galveria.talkart.activity.FansInfoActivity;
import com.galveria.talkart.activity.FocusInfoActivity;
import com.galveria.talkart.activity.MyInterestActivity;
import com.galveria.talkart.activity.MyInviteFriendActivity;
import com.galveria.talkart.activity.TalkartDraftActivity;
import com.galveria.talkart.redenvelope.TalkartMyRedActivity;
import com.galveria.talkart.wallet.TalkartWalletActivity;
import com.galveria.talkart.works.view.activity.TalkartCollectionActivity;
import com.galveria.talkart.activity.HomeNewActivity;
import com.galveria.talkart.activity.MyGalleryActivity;
import com.galveria.talkart.activity.MyInfoActivity;
import com.galveria.talkart.activity.MyJoinAuctionActivity;
import com.galveria.talkart.activity.MySettingActivity;
import com.galveria.talkart.activity.OrderListActivity;
import com.galveria.talkart.activity.TalkArtMoney;
import com.galveria.talkart.adapter.MeInfoMenuAdapter;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.works.view.activity.TalkartInfoListAdminActivity;
import com.galveria.talkart.works.view.activity.TalkartPhotoAlbumActivity;
import com.lzy.okgo.db.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The Me tab (我) of the home screen: the header from the backend, and the grid that opens the user's screens. */
@RunWith(RobolectricTestRunner.class)
public class MeInfoNewFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The home screen with its fifth tab (我) chosen, as the user gets there. */
    private View meTab() {
        freshCache();
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        // the home opens on the square; its feed comes first (a square that answers after the tab is left crashes: see report)
        RecyclerView square = home.findViewById(R.id.rv_square_info);
        Idle.until(() -> square.getAdapter() != null && square.getAdapter().getItemCount() > 0);
        home.findViewById(R.id.rl_tab_5).performClick();
        Idle.until(() -> home.getSupportFragmentManager().findFragmentByTag("MeInfoFragment") != null);
        MeInfoNewFragment me = (MeInfoNewFragment) home.getSupportFragmentManager().findFragmentByTag("MeInfoFragment");
        assertTrue("the Me tab did not show", me != null && me.getView() != null);
        while (shadowOf(app).getNextStartedActivity() != null) ; // what the home screen itself opened
        return me.getView();
    }

    /**
     * OkGo keeps its response cache in the app's database, new for each app (each test); the stand-in for
     * it keeps one in memory for the whole JVM and hands a hit back inside the caller, where the square
     * screen is not ready for it (see report). Empty it, as a new app's storage is.
     */
    private static void freshCache() {
        try {
            java.lang.reflect.Field entities = CacheManager.class.getDeclaredField("entities");
            entities.setAccessible(true);
            ((java.util.Map<?, ?>) entities.get(CacheManager.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> menu(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((MeInfoMenuAdapter.MeInfoMeBean) grid.getAdapter().getItem(i)).getMenuName());
        }
        return names;
    }

    /** Clicks the grid entry of that name and gives the screen it started. */
    private Intent open(GridView grid, String name) {
        int position = menu(grid).indexOf(name);
        assertTrue("no entry " + name, position >= 0);
        grid.performItemClick(null, position, 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue("nothing opened for " + name, started != null);
        return started;
    }

    @Test
    public void theHeaderShowsTheUserAndTheGridOpensTheirScreens() {
        Session.login(Session.USER_1001);
        View me = meTab();

        // 墨竹 has 120 points: level 2 (from 100), 180 short of level 3 (300)
        assertTrue(Idle.until(() -> text(me, R.id.tv_info_user_level).equals("Lv2")));
        assertEquals("墨竹", text(me, R.id.tv_me_info_name));
        assertEquals("说画号：您还没有设置说画号", text(me, R.id.tv_me_info_shuohuahao));
        assertTrue(text(me, R.id.tv_me_info_experience).contains("180"));
        // over the lists they open below: following (墨竹 follows 青山画廊), then fans
        assertTrue(Idle.until(() -> "1".equals(text(me, R.id.tv_me_info_data_1_number))));
        assertEquals("关注", text(me, R.id.tv_me_info_data_1_title));
        assertEquals("粉丝", text(me, R.id.tv_me_info_data_2_title));

        GridView grid = me.findViewById(R.id.gv_me_info_list_menu);
        assertEquals(List.of("我的订单", "我的相册", "我的参拍", "我的兴趣", "我的收藏", "我的画廊", "我的画币", "说画红包",
                "邀请好友", "设置", "草稿箱", "关于说画"), menu(grid)); // no 说画挖矿: only admins mine
        Class<?>[] screens = {OrderListActivity.class, TalkartPhotoAlbumActivity.class, MyJoinAuctionActivity.class,
                MyInterestActivity.class, TalkartCollectionActivity.class, MyGalleryActivity.class, TalkArtMoney.class,
                TalkartMyRedActivity.class, MyInviteFriendActivity.class, MySettingActivity.class, TalkartDraftActivity.class,
                AboutActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Intent opened = open(grid, menu(grid).get(i));
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals("1001", opened.getStringExtra("fid")); // the user's own uid, under fid and id
            assertEquals("1001", opened.getStringExtra("id"));
        }

        me.findViewById(R.id.rl_meinfo).performClick();
        assertEquals(MyInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        me.findViewById(R.id.rl_me_info_data_1).performClick();
        assertEquals(FocusInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        me.findViewById(R.id.rl_me_info_data_2).performClick();
        assertEquals(FansInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        me.findViewById(R.id.rl_me_info_wallet).performClick();
        assertEquals(TalkartWalletActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGridIsThereAgainWhenTheTabIsShownAgain() {
        Session.login(Session.USER_1001);
        HomeNewActivity home = (HomeNewActivity) meTab().getContext();
        home.findViewById(R.id.rl_tab_1).performClick();
        Idle.until(() -> true);
        home.findViewById(R.id.rl_tab_5).performClick();
        Idle.until(() -> true);

        GridView grid = home.findViewById(R.id.gv_me_info_list_menu);
        assertTrue("the grid came back empty", grid.getAdapter() != null && grid.getAdapter().getCount() == 12);
    }

    @Test
    public void anAdminAlsoGetsTheMiningList() {
        Session.login(Session.ADMIN_1003);
        GridView grid = meTab().findViewById(R.id.gv_me_info_list_menu);

        assertEquals(TalkartInfoListAdminActivity.class.getName(), open(grid, "说画挖矿").getComponent().getClassName());
    }

    @Test
    public void aVisitorIsAskedToLogInBeforeAGatedScreen() {
        Session.login(Session.USER_1001);
        TalkartVerificationUtil.getInstance().talkartLogout(false);
        View me = meTab();

        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_me_info_login).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.rl_me_info_wallet).getVisibility());
        GridView grid = me.findViewById(R.id.gv_me_info_list_menu);
        grid.performItemClick(null, menu(grid).indexOf("我的画廊"), 0);

        assertTrue(ShadowDialog.getLatestDialog() instanceof TalkartAlertDialog);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // 关于说画 needs no account
        assertEquals(AboutActivity.class.getName(), open(grid, "关于说画").getComponent().getClassName());
        // the app keeps its login flag in statics bound to the storage of the test that made them: leave it logged in
        Session.login(Session.USER_1001);
    }

}
