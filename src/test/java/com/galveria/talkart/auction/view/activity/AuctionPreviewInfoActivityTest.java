package com.galveria.talkart.auction.view.activity;

import static com.galveria.talkart.Screens.allTexts;
import static com.galveria.talkart.Screens.laidOutTall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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

/** Job 75: the detail of one lot (拍品): from its session's list, or by its id (type 24, a push or menu). */
@RunWith(RobolectricTestRunner.class)
public class AuctionPreviewInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static AuctionPreviewInfoActivity open(Intent intent) {
        AuctionPreviewInfoActivity page = Robolectric.buildActivity(AuctionPreviewInfoActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_auction_preview_show_recycler_view);
        assertTrue("lot not shown", Idle.until(() -> allTexts(laidOutTall(list)).contains("LOT号")));
        return page;
    }

    /** The lot as the content router opens it for type 24. */
    private AuctionPreviewInfoActivity byId(String id) {
        TalkartStartUtil.startActivity(app, 24, id);
        return open(shadowOf(app).getNextStartedActivity());
    }

    /** A tap, then the main looper runs (ButterKnife's listeners take one tap until it has). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row i of a list, scrolled into view (a row of these layouts may be as tall as the list). */
    private static View rowAt(RecyclerView list, int i) {
        list.scrollToPosition(i);
        laidOutTall(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void aLotOpenedFromItsSessionShowsItsCatalogueEntry() {
        Session.login(Session.USER_1002); // every test logs in: the app keeps its first login check for the whole run
        Intent toSession = new Intent(app, AuctionPreviewInfoListActivity.class).putExtra("room_id", "5201");
        AuctionPreviewInfoListActivity session = Robolectric.buildActivity(AuctionPreviewInfoListActivity.class, toSession).setup().get();
        RecyclerView lots = session.findViewById(R.id.rv_auction_preview_show_list_recycler_view);
        assertTrue(Idle.until(() -> lots.getAdapter() != null && lots.getAdapter().getItemCount() == 4 && rowAt(lots, 2) != null));
        rowAt(lots, 2).performClick(); // the second lot
        Intent next = shadowOf(session).getNextStartedActivity();

        AuctionPreviewInfoActivity page = open(next);

        String all = allTexts(page.findViewById(R.id.rv_auction_preview_show_recycler_view));
        assertTrue(all, all.contains("LOT号：102|") && all.contains("估价 RMB 300,000-500,000|") && all.contains("100×34cm×4|"));
        assertTrue(all, all.contains("西泠拍卖|") && all.contains("中国书画 近现代专场|") && all.contains("/3|"));
        assertEquals("吴湖帆", ((TextView) page.findViewById(R.id.tv_title_name)).getText().toString());
    }

    @Test
    public void aLotOfAnEndedSaleShowsItsHammerPrice() {
        Session.login(Session.USER_1002); // every test logs in: the app keeps its first login check for the whole run
        AuctionPreviewInfoActivity page = byId("5305");

        String all = allTexts(page.findViewById(R.id.rv_auction_preview_show_recycler_view));
        assertTrue(all, all.contains("成交价 1,150,000|") && all.contains("估价 RMB 500,000-800,000|"));
        assertTrue(all, all.contains("京华拍卖|") && all.contains("古代书画专场|"));
    }

    @Test
    public void sharingBeforeTheLotHasLoadedLeavesTheScreenOpen() {
        Session.login(Session.USER_1002);
        TalkartStartUtil.startActivity(app, 24, "5301");
        AuctionPreviewInfoActivity page = Robolectric.buildActivity(AuctionPreviewInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        page.findViewById(R.id.iv_aution_preview_show_title_weixin).performClick(); // the lot is still on its way

        RecyclerView list = page.findViewById(R.id.rv_auction_preview_show_recycler_view);
        assertTrue("lot not shown", Idle.until(() -> allTexts(laidOutTall(list)).contains("LOT号")));
    }

    @Test
    public void aCollectedLotCanBeLetGo() {
        Session.login(Session.USER_1001);
        AuctionPreviewInfoActivity page = byId("5301");
        View collect = page.findViewById(R.id.iv_new_info_bottom_bar_collection);
        assertTrue("seed: 1001 keeps lot 5301", collect.isSelected());

        click(collect);

        assertTrue(Idle.until(() -> !collect.isSelected()));
        assertEquals("取消收藏", Shown.toast());
        assertFalse(byId("5301").findViewById(R.id.iv_new_info_bottom_bar_collection).isSelected());
    }
}
