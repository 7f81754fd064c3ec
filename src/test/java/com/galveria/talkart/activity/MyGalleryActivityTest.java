/*
 * Drives the my-galleries list, the gallery editor, the map picker and the region list under
 * Robolectric, checking both what each screen shows and what the backend keeps afterwards. Each
 * test logs a seeded user in through Session, opens the screen with the intent the app itself
 * would send, and then waits through Idle.until for answers that arrive asynchronously. Screens
 * started along the way are read from the application's started-activity queue, or are handed
 * their results through receiveResult. Toasts are read through Shown, and dialog buttons are found
 * by their text with clickText.
 */
package com.galveria.talkart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.Notice;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;
import com.galveria.talkart.customview.NumberPickerView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** My galleries (我的画廊): the list and deleting from it, adding one (city, address, its point picked on the map), renaming one. */
@RunWith(RobolectricTestRunner.class)
public class MyGalleryActivityTest {

    /**
     * The Robolectric application shared by the helpers: started activities, popups and strings
     * are all read from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The galleries of fid, opened as the Me grid (or a user page) opens them, once the list has come. */
    private MyGalleryActivity galleries(String fid) {
        // The gallery owner's id is put under both MyGalleryActivity.FID and "id", so either key
        // the screen reads finds it.
        Intent intent = new Intent(app, MyGalleryActivity.class).putExtra(MyGalleryActivity.FID, fid).putExtra("id", fid);
        // setup() runs the activity through create, start and resume, so the first load is already
        // under way when the wait below begins.
        MyGalleryActivity mine = Robolectric.buildActivity(MyGalleryActivity.class, intent).setup().get();
        // Fails when no row ever comes, so a caller can rely on the list having loaded.
        assertTrue("no galleries came", Idle.until(() -> !names(mine).isEmpty()));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return mine;
    }

    private static ListView list(MyGalleryActivity mine) {
        // The pull-to-refresh wrapper holds the real ListView, whose positions count the pull
        // header as row 0.
        return ((PullToRefreshListView) mine.findViewById(R.id.ptr_listview)).getRefreshableView();
    }

    /** The gallery names of the list's rows. */
    @SuppressWarnings("unchecked")
    private static List<String> names(MyGalleryActivity mine) {
        List<String> names = new ArrayList<>();
        ListView list = list(mine);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Only Map rows are gallery entries; any other item the adapter returns is skipped, so
            // the result can be empty even when the adapter is not.
            if (row instanceof Map) names.add(((Map<String, String>) row).get("name"));
        }
        return names;
    }

    /** The list position (as the list counts, with its pull header) of the gallery of that name. */
    private static int row(MyGalleryActivity mine, String name) {
        int position = names(mine).indexOf(name);
        assertTrue("no row " + name, position >= 0);
        // Shifts the index by one for the pull header: with names ["青山画廊"] the index is 0 and the
        // list position is 1.
        return position + 1;
    }

    /** The gallery editor as the list started it. */
    private AddOrEditGalleryActivity editor(Intent started) {
        // Checks that the intent really targets the editor before building it, so a wrong target
        // fails here and not later on a missing view.
        assertEquals(AddOrEditGalleryActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AddOrEditGalleryActivity.class, started).setup().get();
    }

    /** Picks the city picker's first city (北京市), as the user does in the popup. */
    private String pickCity(AddOrEditGalleryActivity editor) {
        editor.findViewById(R.id.iv_arrow).performClick();
        // The arrow's click opens the picker as a PopupWindow, which the shadow application keeps
        // as the latest one.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        NumberPickerView cities = popup.getContentView().findViewById(R.id.city);
        // The picker's city values load asynchronously; confirming before they arrive would not
        // set a city.
        assertTrue("no cities came", Idle.until(() -> cities.getDisplayedValues() != null));
        popup.getContentView().findViewById(R.id.rl_add).performClick();
        // The arrow view doubles as the label that shows the confirmed city.
        return ((TextView) editor.findViewById(R.id.iv_arrow)).getText().toString();
    }

    private static void complete(Activity editor) {
        // The title bar's right-hand text is the save action, both in the editor and on the map.
        editor.findViewById(R.id.tv_title_right).performClick();
    }

    /** The gallery editor opened as the list's 新增 button opens it. */
    private AddOrEditGalleryActivity adding() {
        return editor(new Intent(app, AddOrEditGalleryActivity.class).putExtra("action", "action_key_add_gallery"));
    }

    /** How many galleries the region list (画廊 of the tools tab) counts for that city. */
    private int countIn(String city) {
        // A fresh region screen is built on each call, so the count reflects the backend at that
        // moment.
        EverywhereGalleryActivity regions = Robolectric.buildActivity(EverywhereGalleryActivity.class).setup().get();
        ListView list = regions.findViewById(R.id.listView);
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            @SuppressWarnings("unchecked")
            Map<String, String> row = (Map<String, String>) list.getAdapter().getItem(i);
            // Returns the NUMBER column of the matching row; a city that has no row counts as 0.
            if (city.equals(row.get(EverywhereGalleryActivity.CITY_NAME))) return Integer.parseInt(row.get(EverywhereGalleryActivity.NUMBER));
        }
        return 0;
    }

    @Test
    public void myGalleriesAreListedAndALongPressDeletesOneAfterAsking() {
        Session.login(Session.USER_1002);
        MyGalleryActivity mine = galleries("1002");
        assertEquals(List.of("青山画廊"), names(mine));
        ListView list = list(mine);
        // Calls the long-press listener directly, with a null view and id 0, at the row's list
        // position including the header.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row(mine, "青山画廊"), 0);
        // The confirm dialog's button is located by its text anywhere in the dialog's view tree.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即删除"));

        // it was the only one: the list empties and the app offers to add one
        assertTrue(Idle.until(() -> names(mine).isEmpty() && ShadowDialog.getLatestDialog().findViewById(R.id.addclaim_bt) != null));
        assertEquals(mine.getString(R.string.delete_success), Shown.toast());
    }

    @Test
    public void aNewGalleryTakesItsPlaceFromTheMapAndThenCountsInItsCity() {
        Notice.accepted(); // the app hands the consent on to Amap's search, whose geocoder the map uses
        Session.login(Session.USER_1001);
        // Taken before the new gallery is saved, so the final check can expect exactly one more
        // gallery in the city.
        int before = countIn("北京市");
        AddOrEditGalleryActivity editor = adding();

        ((EditText) editor.findViewById(R.id.et_gallery_name)).setText("竹里馆");
        assertEquals("北京市", pickCity(editor));
        ((EditText) editor.findViewById(R.id.tv_gallery_area)).setText("北京市东城区竹园胡同1号");
        complete(editor);

        // no point yet: the map opens on the city, and its centre resolves to an address
        assertEquals(editor.getString(R.string.select_coordinates), Shown.toast());
        Intent started = shadowOf(app).getNextStartedActivity();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started).setup().get();
        TextView address = map.findViewById(R.id.tv_address_id);
        // Waits for the map's reverse-geocoded centre address to read the city name.
        assertTrue("the centre has no address", Idle.until(() -> "北京市".contentEquals(address.getText())));
        complete(map);
        assertTrue(map.isFinishing());
        Intent point = shadowOf(map).getResultIntent();
        // Both coordinates default to 0 when absent, so a missing extra fails the check instead of
        // throwing; the 0.001 tolerance allows for rounding.
        assertEquals(39.9042, point.getDoubleExtra("latitude", 0), 0.001);
        assertEquals(116.4074, point.getDoubleExtra("longitude", 0), 0.001);
        // Returns the map's result to the editor as the answer to the exact intent it started.
        shadowOf(editor).receiveResult(started, shadowOf(map).getResultCode(), point);
        // The second save now carries a point, so it goes on to the backend.
        complete(editor);

        assertTrue(Idle.until(editor::isFinishing));
        assertEquals(editor.getString(R.string.addnew_success), Shown.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The region list has to count the new gallery, which proves the backend stored it under
        // 北京市.
        assertEquals(before + 1, countIn("北京市"));
    }

    @Test
    public void aGalleryIsRenamed() {
        Session.login(Session.USER_1001);
        // as the list opens its row 海上艺术空间
        AddOrEditGalleryActivity editor = editor(new Intent(app, AddOrEditGalleryActivity.class)
                .putExtra("action", "action_key_edit_gallery").putExtra("gallery_id", "2004")
                .putExtra("gallery_name", "海上艺术空间").putExtra("gallery_area", "上海 上海市"));
        EditText name = editor.findViewById(R.id.et_gallery_name);
        assertTrue(Idle.until(() -> "海上艺术空间".equals(name.getText().toString())));
        assertEquals("上海市", ((TextView) editor.findViewById(R.id.iv_arrow)).getText().toString());

        name.setText("外滩艺术空间");
        complete(editor);

        assertTrue(Idle.until(editor::isFinishing));
        assertEquals(editor.getString(R.string.modify_success), Shown.toast());
        GalleryShowActivity shown = Robolectric.buildActivity(GalleryShowActivity.class, new Intent(app, GalleryShowActivity.class)
                .putExtra("action", "action_key_gallery_datails").putExtra("id", "2004")).setup().get();
        assertTrue(Idle.until(() -> "外滩艺术空间".equals(((TextView) shown.findViewById(R.id.tv_titile)).getText().toString())));
    }

    @Test
    public void aGalleryNeedsANameAndOneNameOnlyOncePerCity() {
        Session.login(Session.USER_1001);
        AddOrEditGalleryActivity editor = adding();
        // With every field empty, the name check is the one that fires first.
        complete(editor);
        assertEquals(editor.getString(R.string.please_input_gallery_name), Shown.toast());

        ((EditText) editor.findViewById(R.id.et_gallery_name)).setText("墨韵斋");
        pickCity(editor);
        ((EditText) editor.findViewById(R.id.tv_gallery_area)).setText("北京市西城区琉璃厂西街1号");
        complete(editor);
        // Skips the map and hands the editor coordinates directly, as the result of the map intent
        // it started.
        shadowOf(editor).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("longitude", 116.3880).putExtra("latitude", 39.8960));
        complete(editor);

        // The backend refuses the name because the picked city already has a gallery called that,
        // and the editor stays open.
        assertTrue(Idle.until(() -> "该城市已有同名画廊".equals(Shown.toast())));
        assertFalse(editor.isFinishing());
    }

    /**
     * Searches the tree depth first and clicks the first TextView whose text matches; it returns
     * false when none matches, or the result of performClick.
     */
    private static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

}
