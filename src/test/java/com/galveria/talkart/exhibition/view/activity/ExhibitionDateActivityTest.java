package com.galveria.talkart.exhibition.view.activity;

import static com.galveria.talkart.Screens.rowOrNull;
import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.textsInRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.DeviceCalendar;
import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;

import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.utils.TalkartStartUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Planning exhibition visits: the calendar (the exhibition home's 日历 shortcut) lists the shows on a day with
 * the user's plan state and the coming plans on top; a plan is made on the trip screen (time picker, note,
 * reminder) and shows in 我的行程; expired plans are listed apart and cleared together.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionDateActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private DeviceCalendar deviceCalendar;

    /** The device has granted the location, knows its last position and has its calendar, empty. */
    @Before
    public void freshStart() throws Exception {
        deviceCalendar = DeviceCalendar.install();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MyApplication.getInstance().setLocation("116.40", "39.90"); // the last known position: Beijing
    }

    /** The device grants the calendar; AndPermission then reads and writes its provider to be sure. */
    private void grantCalendar() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    /** The calendar as the exhibition home's 日历 shortcut opens it (for a logged-in user). */
    private ExhibitionDateActivity calendar() {
        TalkartStartUtil.startActivity(app, 115, "");
        ExhibitionMainActivity home = Robolectric.buildActivity(ExhibitionMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_exhibition_main);
        assertTrue("the home did not load", Idle.until(() -> list.getAdapter().getItemCount() > 1));
        rowOrNull(list, 0).findViewById(R.id.ll_ex_main_top_lable_4).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitionDateActivity.class.getName(), intent.getComponent().getClassName());
        ExhibitionDateActivity screen = Robolectric.buildActivity(ExhibitionDateActivity.class, intent).setup().get();
        RecyclerView days = screen.findViewById(R.id.rl_ex_data_list);
        assertTrue("no shows today", Idle.until(() -> textsInRows(days, R.id.tv_ex_date_item_exname).size() == 3));
        return screen;
    }

    /** The row of a list whose view `id` shows `text`. */
    private static View rowWith(RecyclerView list, int id, String text) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            View row = rowOrNull(list, p);
            View v = row == null ? null : row.findViewById(id);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return row;
        }
        throw new AssertionError("no row " + text);
    }

    /** A click on a ButterKnife-bound view; it takes the next one once the looper has run. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A drag of the picker's day wheel up by one row (its rows are 2.2 × 18sp high): the next day. */
    private static void nextDay(View wheel) {
        float up = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200 - up, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 200 - up, 0));
    }

    /** 我的行程 ("1") or 过期行程 ("2"), as the calendar's links open it; its trip titles once loaded. */
    private ExHibitionMeTripActivity trips(String action) {
        return Robolectric.buildActivity(ExHibitionMeTripActivity.class, new Intent(app, ExHibitionMeTripActivity.class).setAction(action)).setup().get();
    }

    private static List<String> tripTitles(ExHibitionMeTripActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_ex_me_trip);
        Idle.until(() -> screen.findViewById(R.id.ll_not_data).getVisibility() == View.VISIBLE
                || !textsInRows(list, R.id.tv_ex_date_item_exname).isEmpty());
        return textsInRows(list, R.id.tv_ex_date_item_exname);
    }

    @Test
    public void theCalendarListsTodaysShowsWithMyPlans() {
        Session.login(Session.USER_1001);
        ExhibitionDateActivity screen = calendar();
        RecyclerView days = screen.findViewById(R.id.rl_ex_data_list);

        assertEquals(List.of("墨韵千秋——齐白石与近现代花鸟画展", "长安墨韵——长安画派作品展", "吴冠中：风筝不断线"),
                textsInRows(days, R.id.tv_ex_date_item_exname)); // nearest first
        assertEquals("查看行程", text(rowWith(days, R.id.tv_ex_date_item_exname, "墨韵千秋——齐白石与近现代花鸟画展"), R.id.tv_ex_date_item_state));
        assertEquals("添加行程", text(rowWith(days, R.id.tv_ex_date_item_exname, "吴冠中：风筝不断线"), R.id.tv_ex_date_item_state));
        View top = rowOrNull(days, 0);
        assertEquals("更多", text(top, R.id.tv_ex_more));
        assertEquals(List.of("墨韵千秋——齐白石与近现代花鸟画展"), textsInRows(top.findViewById(R.id.rl_ex_me_list), R.id.tv_ex_top_item_name));

        tap(screen.findViewById(R.id.rl_title_right));
        Intent mine = shadowOf(app).getNextStartedActivity();
        assertEquals(ExHibitionMeTripActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals("1", mine.getAction());
    }

    @Test
    public void aPlannedVisitShowsInMyTrips() {
        Session.login(Session.USER_1002);
        ExhibitionDateActivity screen = calendar();
        assertEquals("暂无行程", text(rowOrNull(screen.findViewById(R.id.rl_ex_data_list), 0), R.id.tv_ex_more));
        View show = rowWith(screen.findViewById(R.id.rl_ex_data_list), R.id.tv_ex_date_item_exname, "吴冠中：风筝不断线");
        show.findViewById(R.id.tv_ex_date_item_state).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ExhibitionTripInfoActivity.class.getName(), request.intent.getComponent().getClassName());

        ExhibitionTripInfoActivity plan = Robolectric.buildActivity(ExhibitionTripInfoActivity.class, request.intent).setup().get();
        assertEquals("吴冠中：风筝不断线", text(plan.getWindow().getDecorView(), R.id.tv_ex_field_info_top_fieldtitle));
        tap(plan.findViewById(R.id.rl_ex_add_trip)); // no time picked yet: the picker opens
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        nextDay(picker.getContentView().findViewById(R.id.pv_data)); // the picker starts at this minute: tomorrow
        picker.getContentView().findViewById(R.id.b_confirm).performClick();
        assertEquals("确认添加", text(plan.getWindow().getDecorView(), R.id.tv_ex_add_trip));
        ((EditText) plan.findViewById(R.id.et_ex_trip_info_content)).setText("带孩子去看");
        grantCalendar();
        tap(plan.findViewById(R.id.rl_ex_add_trip));

        assertTrue(Idle.until(() -> "添加成功".equals(Shown.toast())));
        assertEquals("吴冠中：风筝不断线", deviceCalendar.rows("events").get(0).getAsString(CalendarContract.Events.TITLE)); // the reminder
        ExHibitionMeTripActivity mine = trips("1");
        assertEquals(List.of("吴冠中：风筝不断线"), tripTitles(mine));
        assertEquals("带孩子去看", text(rowOrNull(mine.findViewById(R.id.rv_ex_me_trip), 0), R.id.tv_ex_me_trip_item_content));
    }

    @Test
    public void expiredTripsAreListedApartAndClearedTogether() {
        Session.login(Session.USER_1001);
        ExHibitionMeTripActivity past = trips("2");
        assertEquals(List.of("青山当代水墨邀请展"), tripTitles(past));

        tap(past.findViewById(R.id.rl_title_right)); // 清除
        TalkartAlertDialog ask = (TalkartAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否清除过期行程", text(ask.findViewById(R.id.tv_dialog_alert_text), R.id.tv_dialog_alert_text));
        ViewGroup buttons = ask.findViewById(R.id.ll_dialog_alert_cilck);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof TextView && "确定".contentEquals(((TextView) buttons.getChildAt(i)).getText())) buttons.getChildAt(i).performClick();
        }
        assertTrue(Idle.until(() -> past.findViewById(R.id.ll_not_data).getVisibility() == View.VISIBLE));

        assertEquals(List.of(), tripTitles(trips("2")));
        assertEquals(List.of("墨韵千秋——齐白石与近现代花鸟画展"), tripTitles(trips("1"))); // the coming plan stays
    }
}
