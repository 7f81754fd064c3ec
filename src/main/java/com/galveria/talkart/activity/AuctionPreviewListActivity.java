/*
 * Shows a paged list of auction previews split into an in-progress set (type "1") and an ended set
 * (type "2"), each cached in its own list. Messages posted to myHandler, which the adapter
 * receives, switch between the sets through setData. setData fetches a first page only when the
 * chosen list is empty. Scrolling to the last item while idle fetches the next page by lastid.
 * Scrolling also fades the title bar, and loadTop fills the list header and the share dialog that
 * serves the share buttons and the friend-picker result.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.AuctionPreviewListAdapter;
import com.galveria.talkart.auction.view.activity.AuctionSearchActivity;
import com.galveria.talkart.customview.recyclermanager.WrapContentLinearLayoutManager;
import com.galveria.talkart.dialog.AuctionPreviewShareDialog;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class AuctionPreviewListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built in initView before the adapter, because the adapter constructor takes it; its queue is
     * cleared in onDestroy.
     */
    MyHandler myHandler;

    /**
     * Static and holding only a weak reference, so a queued message does not keep a finished
     * activity reachable; arg1 0 shows the in-progress set, 1 the ended set, and any other value
     * is ignored.
     */
    static class MyHandler extends Handler {
        private WeakReference<AuctionPreviewListActivity> mOuter;

        public MyHandler(AuctionPreviewListActivity activity) {
            mOuter = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            AuctionPreviewListActivity activity = mOuter.get();
            // The activity has already been collected, so the message is dropped.
            if (activity == null) {
                return;
            }
            switch (msg.arg1) {
                case 0:
                    activity.setData(true);
                    break;
                case 1:
                    activity.setData(false);
                    break;
            }
        }
    }


    private RelativeLayout rl_aution_preview_title;
    private ImageView iv_aution_preview_title_weixin_friends, iv_aution_preview_title_weixin, iv_aution_preview_title_other, iv_new_info_back_pic;
    private View tv_title_line;
    private TextView tv_become_preview_org;
    /**
     * Running sum of every dy in pixels, compared against titleHeight (200dp converted to pixels
     * in onCreate) to drive the title fade.
     */
    private float scrollY = 0;
    private float titleHeight = 0;

    private RecyclerView rv_auction_preview_recycler_view;
    private LinearLayoutManager linearLayoutManager;
    private AuctionPreviewListAdapter adapter;
    /**
     * Updated on every scroll event and read only once scrolling comes to rest, to decide whether
     * the end of the list was reached.
     */
    private int lastVisibleItem = 0;

    private RelativeLayout rl_aution_preview_back;
    private TextView et_photo_search;
    private ImageView iv_editor_delete;

    /**
     * Lets only the first empty in-progress result fall back to the ended set; it is cleared
     * before that switch, so the fallback never repeats.
     */
    boolean isInit = true;//是否是初始化行为,用于判断默认状态
    private String type = "";//type 1：竞拍中 2：竞拍已结束
    private boolean loadMore = false;//是否为加载更多！True :为加载更多，false:刷新
    private boolean isLoadingMore = false;//加载更多请求是否尚未返回
    /**
     * The network callbacks fill these lists in place and then call notifyDataSetChanged, instead
     * of handing the adapter new lists.
     */
    private ArrayList<Map<String, Object>> previewIngList, previewEndList;//竞拍中和已结束的列表


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_preview);
        // Must be set before any scroll, since setTitleAlpha divides scrollY by it.
        titleHeight = DensityUtils.dip2px(this, 200);
        initView();
    }

    private void initView() {
        // Created first because both the loadTop callback and onClick use it.
        shareDialog = new AuctionPreviewShareDialog(this, "org_list");
        iv_new_info_back_pic = (ImageView) findViewById(R.id.iv_new_info_back_pic);
        rl_aution_preview_title = (RelativeLayout) findViewById(R.id.rl_aution_preview_title);
        iv_aution_preview_title_weixin_friends = (ImageView) findViewById(R.id.iv_aution_preview_title_weixin_friends);
        iv_aution_preview_title_weixin_friends.setOnClickListener(this);
        iv_aution_preview_title_weixin = (ImageView) findViewById(R.id.iv_aution_preview_title_weixin);
        iv_aution_preview_title_weixin.setOnClickListener(this);
        iv_aution_preview_title_other = (ImageView) findViewById(R.id.iv_aution_preview_title_other);
        iv_aution_preview_title_other.setOnClickListener(this);
        tv_title_line = findViewById(R.id.tv_title_line);
        // Hidden to match the unscrolled state, where setTitleAlpha's ratio is below 0.5.
        tv_title_line.setVisibility(View.GONE);

        rv_auction_preview_recycler_view = (RecyclerView) findViewById(R.id.rv_auction_preview_recycler_view);
        //创建布局管理
        linearLayoutManager = new WrapContentLinearLayoutManager(this);
        //设置布局管理器
        rv_auction_preview_recycler_view.setLayoutManager(linearLayoutManager);
        // The listener reads adapter, which is assigned further down; its callbacks only fire once
        // the user scrolls, after initView has finished.
        rv_auction_preview_recycler_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            //当滑动时调用，dy>0,向上滑动，否则向下滑动
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                //获取最后一个可见的ItemPosition
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                setTitleAlpha(dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 判断是否滚动到最后一个item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isLoadingMore) {
                    // Reached when scrolling stops on the final row, e.g. 20 items with
                    // lastVisibleItem 19, and no page request is in flight. The flag is cleared by
                    // the load-more callbacks on success or failure, and loadMore makes loadData
                    // send lastid.
                    isLoadingMore = true;
                    loadMore = true;
                    loadData();
                }
            }
        });
        // Created before the adapter so the adapter can post tab switches back to this activity.
        myHandler = new MyHandler(this);
        adapter = new AuctionPreviewListAdapter(this, myHandler);
        rv_auction_preview_recycler_view.setAdapter(adapter);


        rl_aution_preview_back = (RelativeLayout) findViewById(R.id.rl_aution_preview_back);
        rl_aution_preview_back.setOnClickListener(this);
        et_photo_search = (TextView) findViewById(R.id.et_photo_search);
        et_photo_search.setOnClickListener(this);
        iv_editor_delete = (ImageView) findViewById(R.id.iv_editor_delete);


        tv_become_preview_org = (TextView) findViewById(R.id.tv_become_preview_org);
        tv_become_preview_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //成为拍卖机构
                TalkartWebActivity.start(AuctionPreviewListActivity.this, "https://www.auction-host.example/?r=default/news/joinPrev", "加入预展");
            }
        });

        // Header data and the first in-progress page are requested independently; their callbacks
        // may return in either order.
        loadTop();
        initData();
    }

    /**
     * 初始化列表的数据
     */
    private void initData() {
        // Both lists start empty, so the setData call below triggers the first in-progress
        // request.
        previewIngList = new ArrayList<>();
        previewEndList = new ArrayList<>();
        setData(true);
    }

    /**
     * Resets loadMore so any fetch here is a first-page refresh, and sets type, which loadData
     * reads. Switching back to a set that already has items shows the cached list with no request.
     */
    private void setData(boolean ing) {
        loadMore = false;
        if (ing) {
            type = "1";
            adapter.setData(previewIngList);
            if (previewIngList.size() == 0) {
                loadData();
            }
            adapter.setType("1");
        } else {
            type = "2";
            adapter.setData(previewEndList);
            adapter.setType("2");
            if (previewEndList.size() == 0) {
                loadData();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 分页加载共用部分
     */
    private void loadData() {
        // Every request carries the route and the current type; the branches differ only in which
        // list they touch and whether they append (paging) or replace (refresh).
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("r", "default/expo/auctionPrev");
        map.put("type", type);

        // An empty type is handled as the in-progress set.
        if (TextUtils.isEmpty(type) || type.equals("1")) {
            if (loadMore) {
                // lastid comes from the adapter's last row and acts as the paging cursor, so the
                // server returns items after it.
                map.put("lastid", adapter.getLastId());
                VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                    @Override
                    public void requestSuccessful(String responseBody) {
                        isLoadingMore = false;
                        try {
                            ArrayList<Map<String, Object>> list = ResponseFactory.parseAuctionPreviewList(responseBody);
                            // An empty page adds nothing; isLoadingMore is already false, so the
                            // next stop at the bottom asks again.
                            if (list == null || list.size() == 0) {
                                return;
                            }
                            previewIngList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure() {
                        isLoadingMore = false;
                    }
                });
            } else {
                VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                    @Override
                    public void requestSuccessful(String responseBody) {
                        try {
                            ArrayList<Map<String, Object>> list = ResponseFactory.parseAuctionPreviewList(responseBody);
                            if (list == null || list.size() == 0) {
                                // On the very first refresh, no in-progress items means the screen
                                // moves to the ended set. An empty refresh leaves any earlier
                                // in-progress items in place.
                                if (isInit) {
                                    isInit = false;
                                    adapter.setAuctionStart(false);
                                    setData(false);
                                }
                                return;
                            }
                            // Clear then addAll replaces the contents while keeping the same list
                            // object the adapter was given.
                            previewIngList.clear();
                            previewIngList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure() {

                    }
                });
            }
        } else if (type.equals("2")) {
            map.put("type", type);
            if (loadMore) {
                // Same cursor paging as the in-progress branch, appending to the ended list
                // instead.
                map.put("lastid", adapter.getLastId());
                VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                    @Override
                    public void requestSuccessful(String responseBody) {
                        // Cleared first so that a parse failure or empty page cannot leave paging
                        // blocked.
                        isLoadingMore = false;
                        try {
                            ArrayList<Map<String, Object>> list = ResponseFactory.parseAuctionPreviewList(responseBody);
                            if (list == null || list.size() == 0) {
                                return;
                            }
                            previewEndList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure() {
                        isLoadingMore = false;
                    }
                });
            } else {
                VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                    @Override
                    public void requestSuccessful(String responseBody) {
                        try {
                            ArrayList<Map<String, Object>> list = ResponseFactory.parseAuctionPreviewList(responseBody);

                            // Unlike the in-progress refresh, the ended list is cleared before the
                            // empty check, so an empty response empties it.
                            previewEndList.clear();
                            if (list == null || list.size() == 0) {
                                return;
                            }
                            previewEndList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure() {

                    }
                });
            }
        }
    }

    /**
     * Fetches the header entries for the list top. The share dialog always gets data here, using
     * the first entry's picture when there is one and an empty picture otherwise.
     */
    private void loadTop() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("r", "default/expo/applaud");
        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String responseBody) {
                try {
                    ArrayList<Map<String, String>> list = ResponseFactory.parseAuctionPreviewTop(responseBody);
                    // The adapter gets the parsed list before the empty check, so it also receives
                    // a null or empty result.
                    adapter.auctionPreviewTopMenu(list);
                    if (list == null || list.size() == 0) {
                        shareDialog.setData("", "说画 拍卖预展", "", "说画 拍卖预展", "");
                        return;
                    }
                    String picture = "";
                    // A failure while reading the first entry is caught locally so the share data
                    // is still set, with picture left empty.
                    try {
                        picture = list.get(0).get("picture");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    shareDialog.setData(picture, "说画 拍卖预展", "", "说画 拍卖预展", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * 设置标题的透明度变化
     *
     * @param dy 本次滑动的纵向距离
     */
    private void setTitleAlpha(int dy) {
        // Example with titleHeight 600px: scrollY 150 gives ratio 0.25 and alpha 255 - 127.5 =
        // 127, a half-faded image bar with white icons. scrollY 450 gives ratio 0.75 and alpha
        // (0.25 * 510) = 127 on white with dark icons.
        scrollY += dy;
        float ratio = scrollY / titleHeight;
        // First half of the fade: the image background fades out from fully opaque at ratio 0 to
        // clear at 0.5. Background and icons are reset on every scroll event in this band.
        if (ratio < 0.5) {
            tv_title_line.setVisibility(View.GONE);
            rl_aution_preview_title.setBackgroundResource(R.drawable.icon_navigation_top);
            int iRatio = (int) (255 - (ratio * 255 * 2));
            rl_aution_preview_title.getBackground().setAlpha(iRatio);

            iv_aution_preview_title_weixin_friends.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_1));
            iv_aution_preview_title_weixin.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_1));
            iv_aution_preview_title_other.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_1));
            iv_new_info_back_pic.setImageDrawable(getResources().getDrawable(R.drawable.icon_title_back_white));
        } else if (ratio < 1) {
            tv_title_line.setVisibility(View.VISIBLE);
            rl_aution_preview_title.setBackgroundColor(getResources().getColor(R.color.white));
            int iRatio = (int) ((ratio - 0.5) * 255 * 2);
            rl_aution_preview_title.getBackground().setAlpha(iRatio);

            iv_aution_preview_title_weixin_friends.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_pengyouquan_2));
            iv_aution_preview_title_weixin.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_weixin_2));
            iv_aution_preview_title_other.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_other_2));
            iv_new_info_back_pic.setImageDrawable(getResources().getDrawable(R.drawable.icon_title_back_black));
        } else {
            // Past titleHeight only the alpha is forced to 255; background, icons and divider keep
            // whatever the last band set. If one scroll jumps from below 0.5 straight past 1, the
            // image background with white icons stays, now fully opaque.
            rl_aution_preview_title.getBackground().setAlpha(255);
        }
        rl_aution_preview_title.invalidate();
    }

    /**
     * Built in initView; its share content is filled by loadTop once the header request succeeds.
     */
    AuctionPreviewShareDialog shareDialog;

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the views registered with this listener in initView can
        // arrive here.
        switch (v.getId()) {
            case R.id.rl_aution_preview_back:
                finish();
                break;
            case R.id.et_photo_search:
                //search 按钮
                Intent intent = new Intent(this, AuctionSearchActivity.class);
                // The search screen receives "action_all" as its action extra.
                intent.putExtra("action", "action_all");
                startActivity(intent);
                break;
            case R.id.iv_aution_preview_title_other:
                //其它
                shareDialog.show();
                break;
            case R.id.iv_aution_preview_title_weixin:
                //分享至微信好友
                shareDialog.shareWeixin();
                break;
            case R.id.iv_aution_preview_title_weixin_friends:
                //分享至朋友圈
                shareDialog.shareWeixinFriendCircle();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK) {
            // Only the result whose request code matches the dialog's friend-picker code is
            // handled; the chosen friend and group lists are passed back to the dialog for
            // sharing.
            if (shareDialog.selectHuayouId() == requestCode && shareDialog != null && data != null) {
                ArrayList friendList = (ArrayList) data.getSerializableExtra("friend_list");
                ArrayList groupList = (ArrayList) data.getSerializableExtra("group_list");
                shareDialog.shareShuohua(friendList, groupList);
            }
        }
        // Called for every result, handled or not, so the base class still sees it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // 清空所有的消息
        myHandler.removeCallbacksAndMessages(null);
        // Clearing the queue first means no pending tab switch runs setData on the destroyed
        // screen.
        super.onDestroy();
    }
}
