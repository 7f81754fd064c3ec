/*
 * Tests the exhibition page that TalkartStartUtil opens for type 116, together with the screens it
 * leads to: the artist, exhibit, venue and organization pages. The open helper checks where the
 * started intent goes and builds the activity. The header helper then polls until rv_ex_field_info
 * has at least one item and returns row 0. Most tests read that header, click something on it and
 * inspect the next intent from the shadow application's queue. Collecting and the like are checked
 * twice, once after the click and once on a freshly opened page, so that the state is known to
 * come back from the backend. An unknown id is expected to show the server's message and the
 * page's empty view.
 */
package com.galveria.talkart.exhibition.view.activity;

import static com.galveria.talkart.Screens.rowOrNull;
import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.textsInRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import java.util.List;

/**
 * An exhibition's page (type 116: from lists, pushes, chat cards): its header (title, place and hours,
 * artists, visit plan, collecting), its exhibits, the like; the venue page and the organizers behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionFieldInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The page as TalkartStartUtil opens type 116. */
    private ExhibitionFieldInfoActivity open(String exid) {
        // Only queues the intent on the shadow application. The next line must take it off before
        // any later launch is inspected.
        TalkartStartUtil.startActivity(app, 116, exid);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitionFieldInfoActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, which starts the page's load. The caller still
        // has to wait through header() before reading any rows.
        return Robolectric.buildActivity(ExhibitionFieldInfoActivity.class, intent).setup().get();
    }

    /** The page's header row, once loaded. */
    private static View header(ExhibitionFieldInfoActivity page) {
        RecyclerView list = page.findViewById(R.id.rv_ex_field_info);
        // The adapter can be null before the page binds it, so that is checked before the item
        // count. Without this wait, row 0 could still be missing.
        assertTrue("the page did not load", Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        return rowOrNull(list, 0);
    }

    /**
     * Returns the oldest launch not yet read, so each call has to follow the click that caused it.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void thePageShowsTheShowItsExhibitsAndArtists() {
        Session.login(Session.USER_1002);
        ExhibitionFieldInfoActivity page = open("6301");
        View header = header(page);

        assertEquals("墨韵千秋——齐白石与近现代花鸟画展", text(header, R.id.tv_ex_field_info_top_fieldtitle));
        assertEquals("中国美术馆 1、5、7号厅  09:00-17:00（周一闭馆）", text(header, R.id.tv_ex_field_info_top_address));
        // The trip button reads 添加行程 because user 1002 has no plan for this show.
        assertEquals("添加行程", text(header, R.id.tv_ex_add_trip)); // 1002 has no plan for it
        assertEquals("加入收藏", text(header, R.id.tv_ex_add_focus));
        RecyclerView list = page.findViewById(R.id.rv_ex_field_info);
        // the exhibits, then the visitors' scenes (我在现场)
        assertEquals(List.of("《虾》", "《荷花鸳鸯》", "《蛙声十里出山泉》", "墨竹在现场"), textsInRows(list, R.id.tv_field_info_item_title));

        // header() is called again so the artists strip is looked up on a row that is certainly
        // bound.
        RecyclerView artists = header(page).findViewById(R.id.ex_author).findViewById(R.id.rv_ex_sliding_recyclerview);
        assertEquals(List.of("齐白石"), textsInRows(artists, R.id.tv_ex_field_author_item_name));
        rowOrNull(artists, 0).performClick();
        Intent artist = started();
        assertEquals(ExhibitionArtistInfoActivity.class.getName(), artist.getComponent().getClassName());
        // The artist page gets the artist id through the extra named "artist".
        assertEquals("6501", artist.getStringExtra("artist"));
    }

    @Test
    public void anExhibitOpensItsPage() {
        Session.login(Session.USER_1002);
        ExhibitionFieldInfoActivity page = open("6301");
        // Called only for its wait, so the loop below runs on a loaded list.
        header(page);
        RecyclerView list = page.findViewById(R.id.rv_ex_field_info);
        // Looks for the row by its title rather than by position, because the list begins with the
        // header and its exact layout can shift. It stops at the first match.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            TextView title = rowOrNull(list, p).findViewById(R.id.tv_field_info_item_title);
            if (title != null && "《荷花鸳鸯》".contentEquals(title.getText())) {
                rowOrNull(list, p).performClick();
                break;
            }
        }
        Intent exhibit = started();
        assertEquals(ExhibitionInfoActivity.class.getName(), exhibit.getComponent().getClassName());
        // The exhibit page receives both the exhibit id (6602) and the exhibition id (6301) as
        // extras.
        assertEquals("6602", exhibit.getStringExtra("exhcid"));
        assertEquals("6301", exhibit.getStringExtra("exid"));
    }

    @Test
    public void collectingShowsAndStays() {
        Session.login(Session.USER_1002);
        // Clicks the collect row on the header of show 6302. The toast wait that follows proves
        // the request finished.
        header(open("6302")).findViewById(R.id.rl_ex_add_focus).performClick();

        assertTrue(Idle.until(() -> "收藏成功".equals(Shown.toast())));
        // A fresh page reading 已经收藏 shows the collection was kept by the backend.
        assertEquals("已经收藏", text(header(open("6302")), R.id.tv_ex_add_focus));
    }

    @Test
    public void aLikeMarksTheBarAndStays() {
        Session.login(Session.USER_1002);
        ExhibitionFieldInfoActivity page = open("6303");
        header(page);
        View love = page.findViewById(R.id.ll_ex_bottom_bar_love);
        // The like bar starts unselected for this user and show, which makes the later change
        // meaningful.
        assertFalse(love.isSelected());

        love.performClick();
        // Polls, because the bar is only selected once the like request succeeds.
        assertTrue(Idle.until(love::isSelected));
        // Reopening builds a new activity, so a selected bar here comes from stored state and not
        // from the old view.
        ExhibitionFieldInfoActivity again = open("6303");
        header(again);
        assertTrue(again.findViewById(R.id.ll_ex_bottom_bar_love).isSelected());
    }

    @Test
    public void theTitleOpensTheVenueWithOtherShows() {
        Session.login(Session.USER_1002);
        // Clicking the title, not a separate link, is what opens the venue page.
        header(open("6301")).findViewById(R.id.tv_ex_field_info_top_fieldtitle).performClick();
        Intent intent = started();
        assertEquals(ExFieldInfoActivity.class.getName(), intent.getComponent().getClassName());

        ExFieldInfoActivity venue = Robolectric.buildActivity(ExFieldInfoActivity.class, intent).setup().get();
        assertEquals("中国美术馆 1、5、7号厅", text(venue.getWindow().getDecorView(), R.id.tv_address_1));
        assertEquals("北京市东城区五四大街1号", text(venue.getWindow().getDecorView(), R.id.tv_address_2));
        assertEquals("2026.11.01-2027.03.31", text(venue.getWindow().getDecorView(), R.id.tv_time));
        // contains is used because the venue's other shows are checked only for one known entry,
        // not for their full list or order.
        assertTrue(textsInRows(venue.findViewById(R.id.rv_ex_list), R.id.tv_ex_top_item_name).contains("悲鸿生命——徐悲鸿艺术大展"));
    }

    @Test
    public void theOrganizersListGroupsOrganizationsAndArtists() {
        Session.login(Session.USER_1002);
        // as the header's 更多艺术家 link opens it
        ExArtistListActivity screen = Robolectric.buildActivity(ExArtistListActivity.class,
                new Intent(app, ExArtistListActivity.class).putExtra("exId", "6301")).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_ex_list);
        // Waits for exactly three groups. A list still loading, or one with a different number of
        // groups, fails the test.
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));

        // The groups come in the order host, artists, co-organizer, as the server sends them.
        assertEquals(List.of("主办单位", "参展艺术家", "协办单位"), textsInRows(list, R.id.tv_ex_artis_title));
        assertEquals("中国美术馆", text(rowOrNull(list, 0), R.id.tv_ex_artis_org_name));
        assertEquals("青山画廊", text(rowOrNull(list, 2), R.id.tv_ex_artis_org_name));
        // Row 2 is the co-organizer group, and its click opens that organization's page.
        rowOrNull(list, 2).performClick();
        Intent org = started();
        assertEquals(ExhibitionOrgInfoActivity.class.getName(), org.getComponent().getClassName());
        // The organization page uses the same "artist" extra name as the artist page, here
        // carrying the organization id.
        assertEquals("6403", org.getStringExtra("artist"));
    }

    @Test
    public void anUnknownShowIsRefusedWithTheServersMessage() {
        Session.login(Session.USER_1002);
        // Id 6399 has no exhibition behind it, and the tests expect the server to refuse it.
        ExhibitionFieldInfoActivity page = open("6399");

        // The toast shows the server's own message text.
        assertTrue(Idle.until(() -> "展览不存在或已下线".equals(Shown.toast())));
        // The empty view is made visible in place of the content.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_not_data).getVisibility());
    }
}
