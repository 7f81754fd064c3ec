/*
 * Opens the album screen under Robolectric with a logged-in session and checks its works, its kind
 * menu, its sold marks and its search by artist. album starts the screen with the same user id
 * under fid and id, then waits until work tiles show names. works derives the work count from the
 * adapter. collect is a depth-first walk that gathers the views of one id and their texts; names,
 * menu and several tests use it. Some tests reopen the album or follow started intents into the
 * search and result screens, so they rely on the state that earlier actions stored on the server.
 */
package com.galveria.talkart.works.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.Idle;
import com.galveria.talkart.R;
import com.galveria.talkart.Session;
import com.galveria.talkart.activity.ObjectAllListActivity;
import com.galveria.talkart.activity.PhotoAlbumSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** My album (我的相册): the owner's works by kind, the sold mark the owner switches, and the search by artist. */
@RunWith(RobolectricTestRunner.class)
public class TalkartPhotoAlbumActivityTest {

    /**
     * The application whose shadow records the intents started from the album and from the search
     * screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The album of that user, opened as the Me grid opens it (fid and id), once its works have come. */
    private TalkartPhotoAlbumActivity album(String fid) {
        Intent intent = new Intent(app, TalkartPhotoAlbumActivity.class).putExtra("fid", fid).putExtra("id", fid);
        TalkartPhotoAlbumActivity album = Robolectric.buildActivity(TalkartPhotoAlbumActivity.class, intent).setup().get();
        // Works load asynchronously; the wait ends when the first tile name appears, and fails the
        // test with this message if none does.
        assertTrue("no works came", Idle.until(() -> !names(album).isEmpty()));
        return album;
    }

    /** How many works the album lists (its list holds the header and the menu first). */
    private static int works(TalkartPhotoAlbumActivity album) {
        // The adapter's first two items are the header and the menu, so 10 items mean 8 works.
        // With no adapter yet the count is 0.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) album.findViewById(R.id.rl_photo_album)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount() - 2;
    }

    /** The names (artist, else title) on the album's work tiles on screen. */
    private static List<String> names(TalkartPhotoAlbumActivity album) {
        List<String> names = new ArrayList<>();
        // The list of views is discarded; only the texts are used here.
        collect(album.findViewById(R.id.rl_photo_album), R.id.tv_photo_gv_name, names, new ArrayList<>());
        return names;
    }

    private static void collect(View view, int id, List<String> texts, List<View> views) {
        // A matching view is recorded even if it is not a TextView. Its children are still
        // searched, so nested matches are kept as well.
        if (view.getId() == id) {
            views.add(view);
            if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, texts, views);
        }
    }

    /** Clicks the album menu's entry with that label (出售, 拍卖, 欣赏, 求鉴, 文字). */
    private static void menu(TalkartPhotoAlbumActivity album, String label) {
        List<View> labels = new ArrayList<>();
        collect(album.findViewById(R.id.rl_photo_album), R.id.tv_item_photo_album_menu_text, new ArrayList<>(), labels);
        for (View v : labels) {
            if (label.equals(((TextView) v).getText().toString())) {
                View item = v;
                while (!item.hasOnClickListeners()) item = (View) item.getParent();
                item.performClick();
                return;
            }
        }
        // Reached when no label's text equals the one asked for.
        throw new AssertionError("no menu entry " + label);
    }

    @Test
    public void myAlbumShowsMyWorksKindByKind() {
        Session.login(Session.USER_1002);
        TalkartPhotoAlbumActivity album = album("1002");

        assertEquals("青山画廊", ((TextView) album.findViewById(R.id.tv_title_name)).getText().toString());
        // The publish button shows only on one's own album here; the test for someone else's album
        // expects it hidden.
        assertEquals(View.VISIBLE, album.findViewById(R.id.multiple_actions).getVisibility());
        // 青山画廊 sells eight works, the newest first; the tiles show their artists
        assertEquals(8, works(album));
        assertEquals("青山", names(album).get(0));

        menu(album, "欣赏");
        // Switching kind reloads the list asynchronously; the 欣赏 kind holds a single work.
        assertTrue(Idle.until(() -> works(album) == 1));
        assertEquals(List.of("吴昌硕"), names(album));
    }

    @Test
    public void theTextTabListsTheUsersTexts() {
        Session.login(Session.USER_1001);
        TalkartPhotoAlbumActivity album = album("1001");
        menu(album, "文字");
        // 墨竹 wrote one text; its row shows under its day
        List<String> texts = new ArrayList<>();
        // Text rows load after the tab switch, so each poll clears and refills the list rather
        // than adding duplicates.
        assertTrue("no text rows", Idle.until(() -> {
            texts.clear();
            collect(album.findViewById(R.id.rl_photo_album), R.id.tv_item_photo_text_content, texts, new ArrayList<>());
            return !texts.isEmpty();
        }));
        assertTrue(texts.get(0).startsWith("画竹先立竿"));
    }

    @Test
    public void someoneElsesAlbumHasNoPublishButton() {
        Session.login(Session.USER_1001);
        TalkartPhotoAlbumActivity album = album("1002");

        assertEquals(View.GONE, album.findViewById(R.id.multiple_actions).getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.iv_photo_album_bottom_red).getVisibility());
    }

    @Test
    public void theOwnerMarksAWorkSoldAndTheAlbumKeepsIt() {
        Session.login(Session.USER_1001);
        TalkartPhotoAlbumActivity album = album("1001");
        // 墨竹 sells one work, 《新篁》, not sold yet
        assertEquals(List.of("墨竹"), names(album));
        List<View> marks = new ArrayList<>();
        collect(album.findViewById(R.id.rl_photo_album), R.id.iv_photo_gv_state, new ArrayList<>(), marks);
        // getCreatedFromResId gives the drawable resource the mark was loaded from, which tells
        // the unsold icon from the sold one.
        assertEquals(R.drawable.icon_photo_sell_unsaled, shadowOf(((ImageView) marks.get(0)).getDrawable()).getCreatedFromResId());

        // The tap swaps the icon at once, before any answer from the server.
        marks.get(0).performClick();

        assertEquals(R.drawable.icon_photo_sell_saled, shadowOf(((ImageView) marks.get(0)).getDrawable()).getCreatedFromResId());
        Idle.pause(2000); // the change goes out without its answer being read
        // A freshly opened album loads its works from the server again, so a sold mark here shows
        // that the change was stored.
        TalkartPhotoAlbumActivity again = album("1001");
        List<View> after = new ArrayList<>();
        collect(again.findViewById(R.id.rl_photo_album), R.id.iv_photo_gv_state, new ArrayList<>(), after);
        assertEquals(R.drawable.icon_photo_sell_saled, shadowOf(((ImageView) after.get(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void searchingTheAlbumByArtistListsTheirWorks() {
        Session.login(Session.USER_1001);
        TalkartPhotoAlbumActivity album = album("1002");
        album.findViewById(R.id.iv_photo_album_bottom_search).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoAlbumSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search is scoped to the album's owner, not to the viewer logged in as 1001.
        assertEquals("1002", search.getStringExtra("userId"));

        PhotoAlbumSearchActivity searching = Robolectric.buildActivity(PhotoAlbumSearchActivity.class, search).setup().get();
        // the artists of the album come as labels
        List<View> labels = new ArrayList<>();
        // The artist labels load asynchronously; each poll clears and refills the list.
        assertTrue(Idle.until(() -> {
            labels.clear();
            collect(searching.findViewById(R.id.rv_photo_search_recycler_view), R.id.tv_interest_text, new ArrayList<>(), labels);
            return !labels.isEmpty();
        }));
        View zheng = null;
        // If several labels match, the last one is kept; if none matches, the assertion below
        // fails.
        for (View v : labels) if ("郑板桥".equals(((TextView) v).getText().toString())) zheng = v;
        assertTrue("no label 郑板桥", zheng != null);
        zheng.performClick();
        Intent results = shadowOf(app).getNextStartedActivity();
        assertEquals(ObjectAllListActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("1002", results.getStringExtra("fid"));
        assertEquals("郑板桥", results.getStringExtra("author"));

        ObjectAllListActivity list = Robolectric.buildActivity(ObjectAllListActivity.class, results).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_object_alllist_recycler_view);
        // The result list is filtered by both the album's owner and the chosen artist.
        assertTrue(Idle.until(() -> rows.getAdapter().getItemCount() == 2)); // 《墨竹图》 and 《竹石图》

        // an empty search box leaves the screen instead of searching
        ((EditText) searching.findViewById(R.id.et_photo_search)).setText("");
        // The search screen built above is still open, so its empty-box path is checked on the
        // same instance.
        searching.findViewById(R.id.tv_photo_search_confirm).performClick();
        assertTrue(searching.isFinishing());
    }

}
