/*
 * Robolectric tests of an organization's page, opened through TalkartStartUtil type 111 with an
 * id. A single list holds the facts in its header row and the hosted shows in the rows after it.
 * loaded() waits until that header row shows a name. Each test logs in a user through Session
 * first. The tests cover the facts and shows, collecting the venue, an unknown id, and a further
 * page of shows fed straight into the activity.
 */
package com.galveria.talkart.exhibition.view.activity;

import static com.galveria.talkart.Screens.rowOrNull;
import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.textsInRows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.Shown;

import com.galveria.talkart.utils.TalkartStartUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A museum's, gallery's or institution's page (type 111; from the organizers list, nearby and hot venues,
 * chat cards): its facts, the exhibitions it hosts (newest first) each opening its page, and collecting it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionOrgInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The page as TalkartStartUtil opens type 111. */
    private ExhibitionOrgInfoActivity open(String id) {
        // The id passed as the start argument is the one the page then loads; the tests use 6401,
        // 6403 and 6499.
        TalkartStartUtil.startActivity(app, 111, id);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitionOrgInfoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExhibitionOrgInfoActivity.class, intent).setup().get();
    }

    /**
     * Returns the page's list only after the header row exists and shows a non-empty name. The
     * asserting wait fails the test if that never happens.
     */
    private static RecyclerView loaded(ExhibitionOrgInfoActivity page) {
        RecyclerView list = page.findViewById(R.id.rv_ex_field_info);
        // until the answer comes, the list's only row is its load-more footer
        assertTrue("the page did not load", Idle.until(() -> rowOrNull(list, 0) != null
                && rowOrNull(list, 0).findViewById(R.id.tv_ex_org_info_top_name) != null
                && text(rowOrNull(list, 0), R.id.tv_ex_org_info_top_name).length() > 0));
        return list;
    }

    @Test
    public void theMuseumShowsItsFactsAndTheShowsItHosts() {
        Session.login(Session.USER_1002);
        RecyclerView list = loaded(open("6401"));
        // Row 0 is the header; its facts are read by view id.
        View header = rowOrNull(list, 0);
        assertEquals("中国美术馆", text(header, R.id.tv_ex_org_info_top_name));
        assertEquals("北京市东城区五四大街1号", text(header, R.id.tv_ex_org_info_top_address));
        assertEquals("010-64001476", text(header, R.id.tv_ex_org_info_tle));

        // as organizer or in support (学术支持), the latest opening first
        assertEquals(List.of("悲鸿生命——徐悲鸿艺术大展", "墨韵千秋——齐白石与近现代花鸟画展", "吴冠中：风筝不断线", "长安墨韵——长安画派作品展"),
                textsInRows(list, R.id.tv_ex_main_item_exname));
        // Rows 1 to 4 are the four shows, so row 3 is the third one, 吴冠中：风筝不断线, whose page gets
        // exid 6303.
        rowOrNull(list, 3).performClick();
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitionFieldInfoActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("6303", show.getStringExtra("exid"));
    }

    @Test
    public void collectingTheVenueStays() {
        Session.login(Session.USER_1002);
        // The venue is opened already logged in, so the collect button shows that user's state
        // from the start.
        ExhibitionOrgInfoActivity page = open("6403");
        loaded(page);
        View collect = page.findViewById(R.id.iv_new_info_bottom_bar_collection);
        assertFalse(collect.isSelected());

        collect.performClick();
        // The toast confirms the request, and the button turns selected.
        assertTrue(Idle.until(() -> "收藏成功".equals(Shown.toast())));
        assertTrue(collect.isSelected());
        // A second page for the same id must open already selected, so the collected state
        // outlives the page that set it.
        ExhibitionOrgInfoActivity again = open("6403");
        loaded(again);
        assertTrue(again.findViewById(R.id.iv_new_info_bottom_bar_collection).isSelected());
    }

    @Test
    public void anUnknownOrganizationLeavesAnEmptyPageWithoutTheSpinner() {
        Session.login(Session.USER_1002);
        ExhibitionOrgInfoActivity page = open("6499");
        // Checked without waiting: the spinner is up as soon as the page opens.
        assertTrue(ShadowDialog.getLatestDialog() != null); // the spinner the page opened with

        // the answer (state 0, 机构不存在) ends the waiting; no header is shown
        assertTrue(Idle.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // The list may still hold other rows; only the absence of a header name is asserted.
        assertEquals(0, textsInRows(page.findViewById(R.id.rv_ex_field_info), R.id.tv_ex_org_info_top_name).size());
    }

    @Test
    public void aFurtherPageOfShowsIsInsertedAfterTheLastShow() {
        Session.login(Session.USER_1002);
        ExhibitionOrgInfoActivity page = open("6401");
        RecyclerView list = loaded(page);
        // Shown.insertedRows is taken before the insert and later holds the start and count of the
        // rows the adapter reports as inserted.
        int[] inserted = Shown.insertedRows(list); // start, count
        Map<String, String> show = new HashMap<>();
        show.put("id", "6399");
        show.put("title", "新一页的展览");
        // Feeds the page's load-more callback directly, with one show given as a map of id and
        // title, instead of going through the network.
        page.requestNextDataSuccess(List.of(show));
        // after the header and the four shows of the first page
        assertArrayEquals(new int[] {5, 1}, inserted);
        assertEquals("新一页的展览", text(rowOrNull(list, 5), R.id.tv_ex_main_item_exname));
    }
}
