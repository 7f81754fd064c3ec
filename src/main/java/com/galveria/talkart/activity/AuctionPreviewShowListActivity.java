/*
 * Shows one auction room's preview pictures in a two-column grid with a full-width header, plus
 * share and search actions in the title bar. onCreate reads room_id, sets up the share dialog and
 * the AuctionPreviewShowListData singleton for that room, builds the views, and then starts the
 * first load. onResume registers this activity as the data listener, so previewShowDataSucceed can
 * insert new ranges into the adapter and fill the share dialog from the room's top info. Scrolling
 * to the end requests more pages, and onDestroy tears the singleton down even though the big-image
 * screen also reads it.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.AuctionPreviewShowListAdapter;
import com.galveria.talkart.auction.view.activity.AuctionSearchActivity;
import com.galveria.talkart.data.AuctionPreviewShowListData;
import com.galveria.talkart.dialog.AuctionPreviewShareDialog;
import com.galveria.talkart.hx.http.RequestAuctionPreviewShowList;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AuctionPreviewShowListActivity extends BaseActivity implements View.OnClickListener, RequestAuctionPreviewShowList.PreviewShowDataListen {

    private RecyclerView rv_auction_preview_show_list_recycler_view;
    private RelativeLayout rl_aution_preview_show_list_title;
    private RelativeLayout rl_aution_preview_show_list_back;
    private ImageView iv_aution_preview_show_list_title_weixin_friends;
    private ImageView iv_aution_preview_show_list_title_weixin;
    private ImageView iv_aution_preview_show_list_title_other;
    private View tv_title_line;
    private String room_id;
    private AuctionPreviewShowListAdapter adapter;
    private AuctionPreviewShareDialog shareDialog;
    /**
     * This is refreshed on every scroll and read when scrolling stops, to tell whether the end of
     * the list is visible.
     */
    private int lastVisibleItem = 0;
    private TextView et_photo_search;
    private ImageView iv_editor_delete;
    /**
     * A value of -1 records that a ranged insert threw, after which only full refreshes are used.
     * Otherwise it holds the item count after the last insert.
     */
    int lastCount = 0;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_preview_show_list);
        room_id = getIntent().getStringExtra("room_id");
        shareDialog = new AuctionPreviewShareDialog(AuctionPreviewShowListActivity.this,"show_list");
        // The singleton must exist for this room before the initData call below and before
        // onResume registers the listener.
        AuctionPreviewShowListData.initInstance(room_id);
        initView();

        // Loading starts once the adapter exists. The listener is attached in onResume, which runs
        // after onCreate.
        AuctionPreviewShowListData.instance.initData();
    }

    private void initView() {
        rl_aution_preview_show_list_title = (RelativeLayout) findViewById(R.id.rl_aution_preview_show_list_title);
        rl_aution_preview_show_list_back = (RelativeLayout) findViewById(R.id.rl_aution_preview_show_list_back);
        rl_aution_preview_show_list_back.setOnClickListener(this);
        iv_aution_preview_show_list_title_weixin_friends = (ImageView) findViewById(R.id.iv_aution_preview_show_list_title_weixin_friends);
        iv_aution_preview_show_list_title_weixin_friends.setOnClickListener(this);
        iv_aution_preview_show_list_title_weixin = (ImageView) findViewById(R.id.iv_aution_preview_show_list_title_weixin);
        iv_aution_preview_show_list_title_weixin.setOnClickListener(this);
        iv_aution_preview_show_list_title_other = (ImageView) findViewById(R.id.iv_aution_preview_show_list_title_other);
        iv_aution_preview_show_list_title_other.setOnClickListener(this);
        tv_title_line = findViewById(R.id.tv_title_line);
        rv_auction_preview_show_list_recycler_view = (RecyclerView) findViewById(R.id.rv_auction_preview_show_list_recycler_view);
        final GridLayoutManager mgr = new GridLayoutManager(this, 2);
        // Position 0 is the header and spans both columns. Every other item takes one column, so
        // items 1 and 2 share the first row.
        mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(position == 0){
                    return 2;
                }else{
                    return 1;
                }

            }
        });
        mgr.setOrientation(GridLayoutManager.VERTICAL);
        rv_auction_preview_show_list_recycler_view.setLayoutManager(mgr);
        adapter = new AuctionPreviewShowListAdapter(this,room_id);
        rv_auction_preview_show_list_recycler_view.setAdapter(adapter);
        rv_auction_preview_show_list_recycler_view.addItemDecoration(new GridSpacingItemDecoration());
        rv_auction_preview_show_list_recycler_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More data is requested only when scrolling has stopped with the last item
                // visible, for example lastVisibleItem 20 with 21 items.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()){
                    AuctionPreviewShowListData.instance.loadMoreData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mgr.findLastVisibleItemPosition();
            }

        });

        et_photo_search = (TextView) findViewById(R.id.et_photo_search);
        et_photo_search.setOnClickListener(this);
        iv_editor_delete = (ImageView) findViewById(R.id.iv_editor_delete);
        TextView tv_become_preview_org = (TextView) findViewById(R.id.tv_become_preview_org);
        tv_become_preview_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TalkartWebActivity.start(AuctionPreviewShowListActivity.this, "https://www.preview-gallery.example/?r=default/news/joinPrev", "加入预展");
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registering here reattaches this screen after another one has been on top. The full
        // refresh picks up items loaded meanwhile, such as pages fetched from the big-image pager.
        AuctionPreviewShowListData.instance.setPreviewShowDataListen(this);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_aution_preview_show_list_back:
                finish();
                break;
            case R.id.iv_aution_preview_show_list_title_weixin_friends:
                shareDialog.shareWeixinFriendCircle();
                break;
            case R.id.iv_aution_preview_show_list_title_weixin:
                shareDialog.shareWeixin();
                break;
            case R.id.iv_aution_preview_show_list_title_other:
                shareDialog.show();
                break;
            case R.id.et_photo_search:
                Intent intent = new Intent(AuctionPreviewShowListActivity.this, AuctionSearchActivity.class);
                intent.putExtra("action", "action_show_list");
                intent.putExtra("id", room_id );
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the singleton also ends the data that the big-image screen reads.
        if(AuctionPreviewShowListData.instance != null){
            AuctionPreviewShowListData.instance.destroy();
        }
    }

    @Override
    public void previewShowDataSucceed(int start, int count) {
        if (adapter != null){
            try {
                // Normally only the newly loaded range is announced, for example start 21 and
                // count 20. After an earlier failure the whole list is redrawn instead.
                if (lastCount != -1){
                    adapter.notifyItemRangeInserted(start,count);
                    lastCount = adapter.getItemCount();
                }else{
                    adapter.notifyDataSetChanged();
                }
            }catch (Exception e){
                e.printStackTrace();
                lastCount = -1;
                adapter.notifyDataSetChanged();
            }

        }
        if(shareDialog != null){
            HashMap<String, String> topInfo = AuctionPreviewShowListData.instance.getAuctionPreviewShowListTopInfo();
            String company_name = topInfo.get("company_name");
            String logo = topInfo.get("logo");
            String room_name = topInfo.get("room_name");
            String expo_name = topInfo.get("expo_name");
            String countInfo = topInfo.get("count");
            String previewtime = topInfo.get("previewtime");
            String preview_addr = topInfo.get("preview_addr");
            String thumbnail = topInfo.get("thumbnail");

            // The title and the url argument are built from the same "room_name(expo_name)" text,
            // and the content puts the preview time and the address on two lines.
            String title = room_name + "(" + expo_name + ")";
            String content = previewtime + "\n" + preview_addr;
            String url = room_name + "(" + expo_name + ")";
            shareDialog.setData(thumbnail,url,content,title,room_id);
        }

    }

    @Override
    public void previewShowDataFail() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results whose request code matches the dialog's selectHuayouId are forwarded, and
        // they carry the friend and group lists chosen for sharing.
        if (resultCode == RESULT_OK && shareDialog.selectHuayouId() == requestCode) {
            if(shareDialog != null){
                if (data != null) {
                    ArrayList friend_list = (ArrayList) data.getSerializableExtra("friend_list");
                    ArrayList group_list = (ArrayList) data.getSerializableExtra("group_list");
                    shareDialog.shareShuohua(friend_list,group_list);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Spaces the grid cells using a 10dp outer margin and an 8dp inner margin, converted to pixels
     * once in the constructor.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int outline = 0;
        private int inner = 0;

        public GridSpacingItemDecoration() {
            outline = DensityUtils.dip2px(AuctionPreviewShowListActivity.this, 10);
            inner = DensityUtils.dip2px(AuctionPreviewShowListActivity.this, 8);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildPosition(view);
            // Because the header occupies position 0, odd positions sit in the left column and
            // even positions in the right. Position 1 gets column 1, which is the left cell.
            int column = position % 2;
            int count = parent.getAdapter().getItemCount();
            // the header item at position 0 spans both columns and gets no offsets
            if (position != 0) {
                // The first row, positions 1 and 2, gets the larger outer top margin, and every
                // later row gets the inner gap.
                if(position == 1 || position == 2 ){
                    outRect.top = outline;
                }else{
                    outRect.top = inner;
                }


                // Left cells get the outer margin on their left and the inner gap on their right.
                // Right cells get only the outer margin on their right.
                if (column == 1) {
                    outRect.left = outline;
                    outRect.right = inner;
                } else if(column == 0){
                    outRect.right = outline;
                }

                // The last two positions get the outer bottom margin, so with 6 items positions 4
                // and 5 receive it.
                if(position == count - 1 || position == count - 2 ){
                    outRect.bottom = outline;
                }

            }
        }
    }
}
