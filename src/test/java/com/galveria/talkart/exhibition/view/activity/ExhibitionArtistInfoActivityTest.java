/*
 * Tests the artist page that TalkartStartUtil opens for type 110, run under Robolectric against a
 * logged-in session user. The open helper takes the started intent, checks it targets
 * ExhibitionArtistInfoActivity, builds the page and polls until the first row of rv_ex_field_info
 * shows a name. The tests then cover three things: following the artist, the works strip, and
 * appending a further page of shows. Because every launch goes through the shadow application's
 * queue of started intents, each test takes those intents in the order the clicks produce them.
 */
package com.galveria.talkart.exhibition.view.activity;

import static com.galveria.talkart.Screens.rowOrNull;
import static com.galveria.talkart.Screens.text;
import static com.galveria.talkart.Screens.textsInRows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An artist's page (type 110; from the exhibition page's artists and the organizers list; the screen itself
 * is absent from the first commit and written from its callers, its presenter and holders are given): the
 * artist's facts, following as an interest (添加兴趣, counted), the works strip opening the artist's label page
 * (ExhibitionLabelActivity, also written from its caller) with the artist's exhibits.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionArtistInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The page's header as TalkartStartUtil opens type 110, once loaded. */
    private View open(String id) {
        // startActivity only queues the intent on the shadow application, and the next line takes
        // it off again. If a launch were left unread, a later getNextStartedActivity call would
        // return it instead.
        TalkartStartUtil.startActivity(app, 110, id);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Checks the routing of type 110 before anything is built, so a wrong mapping fails here
        // rather than later with a confusing view lookup.
        assertEquals(ExhibitionArtistInfoActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so the page has already
        // asked for its data before the wait below starts polling.
        ExhibitionArtistInfoActivity page = Robolectric.buildActivity(ExhibitionArtistInfoActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_ex_field_info);
        // until the answer comes, the list's only row is its load-more footer
        assertTrue("the page did not load", Idle.until(() -> rowOrNull(list, 0) != null
                && rowOrNull(list, 0).findViewById(R.id.tv_ex_field_info_top_name) != null
                && text(rowOrNull(list, 0), R.id.tv_ex_field_info_top_name).length() > 0));
        // Read only after the wait has passed, so row 0 is the bound header and no longer the
        // load-more footer.
        return rowOrNull(list, 0);
    }

    @Test
    public void followingTheArtistCountsAndStays() {
        Session.login(Session.USER_1002);
        View header = open("6501");
        // These values come from the backend data for artist 6501 as user 1002 sees it, before any
        // follow.
        assertEquals("齐白石", text(header, R.id.tv_ex_field_info_top_name));
        assertEquals("1864—1957", text(header, R.id.tv_ex_field_info_top_mark));
        assertEquals("添加兴趣", text(header, R.id.tv_ex_add_trip));
        assertEquals("已有1人关注此艺术家", text(header, R.id.tv_ex_artis_info_top_interested));

        // Sends the follow. The toast wait on the next line is what lets the header checks after
        // it see the updated text and count.
        header.findViewById(R.id.tv_ex_add_trip).performClick();
        assertTrue(Idle.until(() -> "添加成功".equals(Shown.toast())));
        assertEquals("已感兴趣", text(header, R.id.tv_ex_add_trip));
        // The count goes from 1 to 2, so the click adds exactly one follower.
        assertEquals("已有2人关注此艺术家", text(header, R.id.tv_ex_artis_info_top_interested));

        // A second open builds a new activity and reloads, which shows the follow was stored by
        // the backend and not just drawn on the old header.
        View again = open("6501");
        assertEquals("已感兴趣", text(again, R.id.tv_ex_add_trip));
        assertEquals("已有2人关注此艺术家", text(again, R.id.tv_ex_artis_info_top_interested));
    }

    @Test
    public void theWorksOpenTheExhibitAndTheArtistsLabelPage() {
        Session.login(Session.USER_1002);
        View works = open("6501").findViewById(R.id.ex_works);
        RecyclerView tiles = works.findViewById(R.id.rv_ex_sliding_recyclerview);
        // The last tile is an exhibit, and clicking it launches the exhibit page with that
        // exhibit's id as the exhcid extra.
        rowOrNull(tiles, tiles.getAdapter().getItemCount() - 1).performClick(); // the last: an exhibit (type 117)
        // Taken before the 'more' click below, so the exhibit launch and the label-page launch
        // come off the queue in order.
        Intent exhibit = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitionInfoActivity.class.getName(), exhibit.getComponent().getClassName());
        assertEquals("6603", exhibit.getStringExtra("exhcid"));

        works.findViewById(R.id.tv_ex_sliding_more).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitionLabelActivity.class.getName(), intent.getComponent().getClassName());
        ExhibitionLabelActivity labels = Robolectric.buildActivity(ExhibitionLabelActivity.class, intent).setup().get();
        // The label page titles itself with the artist's name, read through the decor view.
        assertEquals("齐白石", text(labels.getWindow().getDecorView(), R.id.tv_title_text));
        RecyclerView list = labels.findViewById(R.id.rl_ex_hot_fragment_list);
        // Polls until the artist's three exhibits appear in exactly this order.
        assertTrue(Idle.until(() -> textsInRows(list, R.id.tv_field_info_item_title).equals(List.of("《虾》", "《荷花鸳鸯》", "《蛙声十里出山泉》"))));
    }

    @Test
    public void aFurtherPageOfShowsIsInsertedAfterTheLastShow() {
        Session.login(Session.USER_1002);
        // The cast relies on the header view's context being the activity that inflated it.
        ExhibitionArtistInfoActivity page = (ExhibitionArtistInfoActivity) open("6501").getContext();
        RecyclerView list = page.findViewById(R.id.rv_ex_field_info);
        // The header plus the first page of shows. With two shows, for example, rows is 3, and the
        // new show is expected at position 3.
        int rows = 1 + textsInRows(list, R.id.tv_ex_main_item_exname).size(); // the header and the first page
        // Taken before the call and checked after it, so it must hold the start and count of the
        // insertion that requestNextDataSuccess makes.
        int[] inserted = Shown.insertedRows(list); // start, count
        Map<String, String> show = new HashMap<>();
        show.put("id", "6399");
        show.put("title", "新一页的展览");
        // One map with an id and a title acts as a further page holding a single show.
        page.requestNextDataSuccess(List.of(show));
        // Expects one row inserted right after the last show, not a refresh of the whole list.
        assertArrayEquals(new int[] {rows, 1}, inserted);
        assertEquals("新一页的展览", text(rowOrNull(list, rows), R.id.tv_ex_main_item_exname));
    }
}
