/*
 * Shows a two-column grid for the room given by the "room_id" intent extra, with the first item
 * spanning the full width. initVariables builds the presenter from the room id and this view, and
 * loadData asks it for the first page. The presenter answers through requestData or
 * requestDataError. Pull-up load-more asks for further pages with the adapter's last id and is
 * answered through requestNextData or requestNextError. requestData also fills a share dialog from
 * the room's first data entry; the title icons use this dialog, and onActivityResult feeds it back
 * the lists chosen in one of its share paths.
 */
package com.galveria.talkart.auction.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.auction.contact.AuctionPreviewInfoListContract;
import com.galveria.talkart.auction.data.AuctionInfoData;
import com.galveria.talkart.auction.model.AuctionInfoModel;
import com.galveria.talkart.auction.presenter.AuctionPreviewInfoListPresenter;
import com.galveria.talkart.auction.view.adapter.AuctionPreviewInfoListAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.dialog.AuctionPreviewShareDialog;
import com.galveria.talkart.utils.DensityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;

public class AuctionPreviewInfoListActivity extends TalkartBaseActivity implements AuctionPreviewInfoListContract.View {

    @BindView(R.id.iv_aution_preview_show_list_title_weixin_friends)
    ImageView ivAutionPreviewShowListTitleWeixinFriends;
    @BindView(R.id.iv_aution_preview_show_list_title_weixin)
    ImageView ivAutionPreviewShowListTitleWeixin;
    @BindView(R.id.iv_aution_preview_show_list_title_other)
    ImageView ivAutionPreviewShowListTitleOther;
    @BindView(R.id.rl_add_add)
    LinearLayout rlAddAdd;
    @BindView(R.id.rl_aution_preview_show_list_title)
    RelativeLayout rlAutionPreviewShowListTitle;
    @BindView(R.id.rv_auction_preview_show_list_recycler_view)
    RecyclerView rv_auction_preview_show_list_recycler_view;
    @BindView(R.id.swipe_container)
    SmartRefreshLayout swipe_container;
    @BindView(R.id.iv_editor_delete)
    ImageView ivEditorDelete;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_photo_search)
    TextView etPhotoSearch;
    @BindView(R.id.tv_become_preview_org)
    TextView tvBecomePreviewOrg;
    @BindView(R.id.rl_aution_preview_show_list_back)
    RelativeLayout rlAutionPreviewShowListBack;

    /**
     * Stays null until the first requestData; load-more and onRestart check for that.
     */
    AuctionPreviewInfoListAdapter adapter;
    AuctionPreviewInfoListPresenter presenter;
    /**
     * Also created in requestData; every share click is ignored while it is still null.
     */
    AuctionPreviewShareDialog shareDialog;
    String room_id;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auction_preview_show_list);
        Eyes.setStatusBarLightMode(this, Color.WHITE);

        // The room id is passed unchanged to the presenter, adapter, share dialog and search
        // intent, so a missing extra reaches all of them as null.
        room_id = getIntent().getStringExtra("room_id");

        // This activity is passed twice: once as the context and once as the contract view that
        // receives the callbacks.
        presenter = new AuctionPreviewInfoListPresenter(room_id, this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The grid has two columns, and the span lookup gives position 0 both of them, so it sits
        // alone as a header; items then pair up as 1–2, 3–4 and so on.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0)
                    return 2;

                return 1;
            }
        });

        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);

        rv_auction_preview_show_list_recycler_view.setLayoutManager(gridLayoutManager);
        rv_auction_preview_show_list_recycler_view.addItemDecoration(new GridSpacingItemDecoration());

        // Pull-down refresh is disabled, so the only paging gesture is load-more at the bottom.
        swipe_container.setEnableRefresh(false);
        swipe_container.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Before the first page arrives there is no last id, so the spinner is stopped as
                // failed instead of calling the presenter.
                if (adapter == null) {
                    swipe_container.finishLoadMore(false);
                    return;
                }
                // The next page is keyed by the adapter's last id; requestNextData or
                // requestNextError ends the spinner.
                presenter.loadNextData(adapter.getLastId());
            }
        });
    }

    @Override
    protected void loadData() {
        presenter.loadData();
    }

    @Override
    public void requestData() {
        // The adapter is reused across repeated callbacks, but setAdapter still runs each time.
        if (adapter == null) {
            adapter = new AuctionPreviewInfoListAdapter(this, room_id);
        }

        rv_auction_preview_show_list_recycler_view.setAdapter(adapter);

        if (shareDialog == null) {
            shareDialog = new AuctionPreviewShareDialog(this, "show_list");
        }

        // Reads the room model from the first entry of the shared AuctionInfoData for this room;
        // the list must be non-empty by this callback or get(0) throws.
        AuctionInfoModel.RoomModel roomModel = AuctionInfoData.getInstance(room_id).getList().get(0).getRoomModel();
        String previewtime = roomModel.getPreviewtime();
        String preview_addr = roomModel.getPreview_addr();
        String logo = roomModel.getLogo();
        roomModel.getCompany_name();
        roomModel.getLogo();
        String room_name = roomModel.getRoom_name();
        String expo_name = roomModel.getExpo_name();
        roomModel.getCount();

        // Combines room and expo name, so room "A" with expo "B" gives "A(B)". The same text is
        // also the dialog's second argument, and the third argument puts preview time and address
        // on two lines.
        String share_title = room_name + "(" + expo_name + ")";

        shareDialog.setData(logo, room_name + "(" + expo_name + ")", previewtime + "\n" + preview_addr, share_title, room_id);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws every row from the current data whenever the activity comes back into view.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestDataError() {

    }

    @OnClick({R.id.iv_aution_preview_show_list_title_weixin_friends, R.id.iv_aution_preview_show_list_title_weixin, R.id.iv_aution_preview_show_list_title_other, R.id.rl_aution_preview_show_list_back, R.id.et_photo_search, R.id.tv_become_preview_org})
    public void onViewClicked(View view) {
        // One handler serves the six bound ids, which are told apart here by view id.
        switch (view.getId()) {

            case R.id.et_photo_search:
                // Opens search with an action tag and the room id, so the search is scoped to this
                // room's list.
                Intent intent = new Intent(this, AuctionSearchActivity.class);
                intent.putExtra("action", "action_show_list");
                intent.putExtra("id", room_id);
                startActivity(intent);
                break;
            case R.id.iv_aution_preview_show_list_title_weixin_friends:
                // The three share cases act only once requestData has created the dialog.
                if (shareDialog != null) {
                    shareDialog.shareWeixinFriendCircle();
                }
                break;
            case R.id.iv_aution_preview_show_list_title_weixin:

                if (shareDialog != null) {
                    shareDialog.shareWeixin();
                }
                break;
            case R.id.iv_aution_preview_show_list_title_other:
                if (shareDialog != null) {
                    shareDialog.show();
                }
                break;
            case R.id.rl_aution_preview_show_list_back:
                finish();
                break;
            case R.id.tv_become_preview_org:
                // Opens a fixed web page with a fixed page title.
                TalkartWebActivity.start(this, "https://www.artsite.example/?r=default/news/joinPrev", "加入预展");
                break;
        }
    }

    @Override
    public void requestNextData() {
        // Marks load-more as succeeded and redraws all rows; adapter is non-null here because next
        // pages are only requested after it exists.
        swipe_container.finishLoadMore();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestNextError() {
        // Stops the spinner in its failed state; the adapter is left unchanged.
        swipe_container.finishLoadMore(false);
    }

    /**
     * Sets spacing for the grid. Position 0, the header, gets no offsets. The first item row gets
     * an outer top margin and later rows an inner one, and the last two positions get an outer
     * bottom margin.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Margins of 10 dp (outer) and 8 dp (inner), converted to pixels once per decoration.
         */
        private int outline = DensityUtils.dip2px(AuctionPreviewInfoListActivity.this, 10);
        private int inner = DensityUtils.dip2px(AuctionPreviewInfoListActivity.this, 8);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildPosition(view);
            // The header shifts the items, so odd positions fall in the left column (column 1) and
            // even positions in the right column (column 0).
            int column = position % 2; // item column
            int itemCount = parent.getAdapter().getItemCount();

            if (position == 0) {
                return;
            }

            if (position == 1 || position == 2) {
                outRect.top = outline;
            } else {
                outRect.top = inner;
            }

            // A left item gets an outer left margin and an inner right margin; a right item gets
            // only an outer right margin. For example, position 3 gets left 10 dp, right 8 dp and
            // top 8 dp.
            if (column == 1) {
                outRect.left = outline;
                outRect.right = inner;
            } else if (column == 0) {
                outRect.right = outline;
            }

            // With itemCount 5, positions 3 and 4 form the last row and both get the outer bottom
            // margin.
            if (position == (itemCount - 1) || position == (itemCount - 2)) {
                outRect.bottom = outline;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result whose request code matches the share dialog's selection code is
        // handled; any other result goes straight to super.
        if (resultCode == RESULT_OK && shareDialog != null && shareDialog.selectHuayouId() == requestCode) {
            if (data != null) {
                // These extras are read as raw lists and passed as they are; either one is null if
                // its extra is absent.
                ArrayList friendlist = (ArrayList) data.getSerializableExtra("friend_list");
                ArrayList grouplist = (ArrayList) data.getSerializableExtra("group_list");

                shareDialog.shareShuohua(friendlist, grouplist);
            }
        }

        // super runs on every path, whether the result was handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
