/*
 * Shows a one-column list of red envelopes that is loaded page by page from the
 * "default/sense/envelopes" endpoint. The first page also supplies the header data and the help
 * link. onCreate sets up the screen, registers a broadcast receiver and calls initView, which
 * wires the list, click routing, title bar and help link and then asks for page 1. Scrolling
 * drives two things: the title bar fades in over the first scroll distance, and reaching the end
 * calls loadData, which shares page, isMore and isLoading with the scroll listener. A
 * "red_get_succeed" broadcast removes a claimed envelope from the adapter, and that path and
 * onDestroy can both post HomeRefreshEvent(7011).
 */
package com.galveria.talkart.redenvelope;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.HomeRefreshEvent;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.AuctionPreviewListActivity;
import com.galveria.talkart.activity.AuctionPreviewOrgActivity;
import com.galveria.talkart.activity.AuctionPreviewShowListActivity;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.activity.OrderFormPayActivity;
import com.galveria.talkart.activity.OrderFormRefundInfoActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.activity.TalkartNews2Activity;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.auction.view.activity.AuctionPreviewInfoListActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.exhibition.view.activity.ExhibitionArtistInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionFieldInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionMainActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionOrgInfoActivity;
import com.galveria.talkart.exhibition.view.activity.ExhibitionSceneInfoActivity;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter's first position holds the header built from page 1, and later positions hold one
 * envelope row each, keyed by the JSON field names.
 */
public class RedAllListActivity extends BaseActivity {

    private RelativeLayout rl_title;
    private RelativeLayout rl_title_left;
    private TextView tv_title_text;
    protected View tv_title_line;

    private RecyclerView rv_red_list_all;
    private GridLayoutManager gridLayoutManager;
    /**
     * Updated on every onScrolled call and compared with adapter.getItemCount() when scrolling
     * stops, to detect that the final item is visible.
     */
    private int lastVisibleItem = 0;
    private RedListAllAdapter adapter;
    private TextView tv_red_list_top_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redlist_all);
        DensityUtils.applyFont(this,getView());
        // This must be set before initView attaches the scroll listener, because setTitleAlpha
        // divides by it. It is a pixel distance, matching the pixel dy values that RecyclerView
        // reports.
        topMenuHeight = DensityUtils.dip2px(this,200);
        // The receiver's constructor registers it with this activity right away, so it stays live
        // until onDestroy unregisters it.
        redBroadcastReceiver = new RedBroadcastReceiver(this);
        initView();
    }

    /**
     * Running sum of every dy since the list was created, so it tracks the absolute scroll offset
     * and comes back to 0 at the top.
     */
    int scrollY = 0;
    float topMenuHeight =0 ;

    /**
     * These three are filled only from a page-1 response. Until then helpurl stays empty, and the
     * help link does nothing.
     */
    String sendtype = "";
    String sendid = "";
    String helpurl = "";

    private void initView(){
        rv_red_list_all = findViewById(R.id.rv_red_list_all);
        // A span count of 1 makes the grid act as a plain vertical list.
        gridLayoutManager = new GridLayoutManager(this,1);
        rv_red_list_all.setLayoutManager(gridLayoutManager);
        rv_red_list_all.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is only the change since the last callback, so setTitleAlpha has to add it up
                // itself.
                setTitleAlpha(dy);
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page only once scrolling has stopped with the final adapter item
                // visible. page is bumped before the request and is rolled back if the request
                // fails, and no page is requested while another is in flight. isMore turns false
                // after a later page comes back empty, which stops further requests.
                if(newState==RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem+1== adapter.getItemCount()){
                    if(isMore && !isLoading){
                        page++;
                        loadData();
                    }
                }
            }
        });
        rv_red_list_all.addItemDecoration(new SpacesItemDecoration());
        adapter = new RedListAllAdapter(this);
        adapter.setRedListAllOnClick(new RedListAllAdapter.RedListAllonClick() {
            @Override
            public void rankingOnClick() {
            }

            @Override
            public void jackpotOnClick() {

            }

            @Override
            public void itemOnClick(HashMap<String, String> date) {
                // sort selects the destination screen and objid is passed as its extra, for
                // example sort "22" opens AuctionPreviewOrgActivity with expo_id set to objid.
                // Integer.valueOf throws on a null or non-numeric sort, and that exception, like
                // any other here, is caught and only printed.
                String key = date.get("sort");
                String objid = date.get("objid");
                try {
                    Intent intent = new Intent();
                    int index = Integer.valueOf(key);
                    switch (index) {
                        case 1:
                        case 2:
                        case 3:
                        case 6:
                        case 7:
                            intent.setClass(RedAllListActivity.this, TalkartInfoActivity.class);
                            intent.putExtra("id", objid);
                            break;
                        case 4:
                            intent.setClass(RedAllListActivity.this, TalkartNews2Activity.class);
                            intent.putExtra("id", objid);
                            break;
                        case 5:  //个人用户
                            intent.setClass(RedAllListActivity.this, PersonalDetailsActivity.class);
                            // This screen reads the id under "fid", not "id".
                            intent.putExtra("fid", objid);
                            break;
                        case 10:
                            intent.setClass(RedAllListActivity.this, TalkartInfoActivity.class);
                            intent.putExtra("id", objid);
                            break;
                        case 11:
                            intent.setClass(RedAllListActivity.this, TalkartInfoActivity.class);
                            intent.putExtra("id", objid);
                            break;
                        case 21:  //拍卖周
                            intent.setClass(RedAllListActivity.this, AuctionPreviewListActivity.class);
                            // CLEAR_TOP brings an existing instance of the target forward and
                            // clears the activities above it, instead of stacking a second copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            break;
                        case 22:
                            intent.setClass(RedAllListActivity.this, AuctionPreviewOrgActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("expo_id", objid);
                            break;
                        case 23:
                            intent.setClass(RedAllListActivity.this, AuctionPreviewShowListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("room_id", objid);
                            break;
                        case 24:
                            intent.setClass(RedAllListActivity.this, AuctionPreviewInfoListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("show_id", objid);
                            break;
                        case 30:  //订单付款
                            intent.setClass(RedAllListActivity.this, OrderFormPayActivity.class);
                            intent.putExtra("order_form_id", objid);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            break;
                        case 31:  //订单退款
                            intent.setClass(RedAllListActivity.this, OrderFormRefundInfoActivity.class);
                            intent.putExtra("order_form_id", objid);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            break;
                        case 60:
                            // Code 60 is handed to TalkartStartUtil with its own target. The
                            // return skips the shared startActivity call below, which would
                            // otherwise launch an Intent with no class set.
                            TalkartStartUtil.startActivity(RedAllListActivity.this, 60, objid);
                            return;
                        case 110:
                            intent.setClass(RedAllListActivity.this, ExhibitionArtistInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("artist", objid);
                            break;
                        case 111:  //机构
                            intent.setClass(RedAllListActivity.this, ExhibitionOrgInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Organisations use the same "artist" extra key as case 110.
                            intent.putExtra("artist", objid);
                            break;
                        case 115:  //展览首页
                            intent.setClass(RedAllListActivity.this, ExhibitionMainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            break;
                        case 116:
                            intent.setClass(RedAllListActivity.this, ExhibitionFieldInfoActivity.class);
                            intent.putExtra("exid", objid);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            break;
                        case 117:
                            intent.setClass(RedAllListActivity.this, ExhibitionInfoActivity.class);
                            intent.putExtra("exhcid", objid);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            break;
                        case 118:
                            intent.setClass(RedAllListActivity.this, ExhibitionSceneInfoActivity.class);
                            intent.putExtra("exhcid", objid);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            break;
                    }

                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rv_red_list_all.setAdapter(adapter);

        rl_title = findViewById(R.id.rl_title);
        // The title bar starts fully transparent, and setTitleAlpha raises its alpha as the list
        // scrolls.
        rl_title.getBackground().setAlpha(0);

        rl_title_left= findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_title_text = findViewById(R.id.tv_title_text);
        tv_title_text.setText("说画红包");
        tv_title_line = findViewById(R.id.tv_title_line);
        tv_title_line.setVisibility(View.GONE);


        tv_red_list_top_help = findViewById(R.id.tv_red_list_top_help);
        tv_red_list_top_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // optString gives "" when the response has no helpurl, so an empty check covers
                // both a missing field and a page 1 that has not arrived yet.
                if(!TextUtils.isEmpty(helpurl)){
                    TalkartWebActivity.start(RedAllListActivity.this,helpurl);
                }
            }
        });
        // The spinner is dismissed in both request callbacks, whichever one runs.
        showProgress();
        // Resetting page to 1 makes the first response take the setData branch, which builds the
        // header.
        page = 1;
        loadData();
    }

    /**
     * Maps scrollY to a 0–255 alpha for both the bar background and the title text. For example,
     * if topMenuHeight is 600 px and scrollY is 300, alp is 0.5 and the alpha is 127.
     */
    private void setTitleAlpha(int dy){
        scrollY += dy;
        float alp = scrollY / topMenuHeight;
        if (alp < 1.0f){
            Drawable background = rl_title.getBackground();
            background.setAlpha((int) (alp*255));
            tv_title_text.setTextColor(Color.argb((int) (alp*255),221,188,132));
        }else if (alp < 1.3){
            rl_title.getBackground().setAlpha(255);
            tv_title_text.setTextColor(Color.argb(255,221,188,132));
        }
    }

    /**
     * These three are shared with the scroll listener: isMore and isLoading gate new requests, and
     * page chooses both the request and how the response is applied.
     */
    boolean isMore = true;
    boolean isLoading = false;
    int page = 1;
    private void loadData(){
        // Set before the request is sent, so that a scroll stop before the reply cannot start a
        // second load. Both callbacks clear it.
        isLoading = true;
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("r", "default/sense/envelopes");
        hashMap.put("page", ""+page);
        // The request carries the signed-in user's uid and token from UserInfoBean, along with the
        // route and page number.
        hashMap.put("uid", UserInfoBean.getUserInfo(this).getUid());
        hashMap.put("token", UserInfoBean.getUserInfo(this).getToken());
        VolleyBaseHttp.getInstance().sendGetString(hashMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                dismissProgress();
                isLoading = false;
                try {
                    JSONObject tempJson = new JSONObject(response);
                    // A response whose state is not 1 leaves the list unchanged, and page keeps
                    // its bumped value, because only requestFailure rolls it back.
                    if (tempJson.optInt("state") == 1) {
                        // Page 1 replaces all adapter data and supplies the header map. Later
                        // pages only append rows.
                        if(page==1) {
                            HashMap<String, String> title = new HashMap<>();
                            title.put("banner", tempJson.optString("banner"));
                            title.put("info", tempJson.optJSONArray("info").toString());
                            title.put("sendtype", tempJson.optString("sendtype"));
                            title.put("sendid", tempJson.optString("sendid"));
                            sendtype = title.get("sendtype");
                            sendid = title.get("sendid");
                            helpurl =tempJson.optString("helpurl");
                            JSONArray list = tempJson.optJSONArray("list");
                            ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                            // Each list object is flattened into a String map through optString,
                            // so numbers become text. For example {"objid":12,"sort":"4"} becomes
                            // objid "12" and sort "4", which itemOnClick then parses.
                            for(int i=0;list!=null && i<list.length();i++){
                                HashMap<String, String> row = new HashMap<>();
                                JSONObject jo = list.optJSONObject(i);
                                Iterator<String> iterator=jo.keys();
                                String key = "";
                                while(iterator.hasNext()){
                                    key=iterator.next();
                                    row.put(key,jo.optString(key));
                                }
                                rows.add(row);
                            }
                            adapter.setData(title, rows);
                        }else {
                            JSONArray list = tempJson.optJSONArray("list");
                            // Only a later page can clear isMore. An empty first page still leaves
                            // paging enabled.
                            if (list==null || list.length() == 0) {
                                isMore = false;
                            }
                            ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                            for(int i=0;list!=null && i<list.length();i++){
                                HashMap<String, String> row = new HashMap<>();
                                JSONObject jo = list.optJSONObject(i);
                                Iterator<String> iterator=jo.keys();
                                String key = "";
                                while(iterator.hasNext()){
                                    key=iterator.next();
                                    row.put(key,jo.optString(key));
                                }
                                rows.add(row);
                            }
                            // Appended rows come after the existing ones, so lastVisibleItem needs
                            // the new count before the next end-of-list check can pass.
                            adapter.addData(rows);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            @Override
            public void requestFailure() {
                dismissProgress();
                isLoading = false;
                // Undoes the increment made before the request, so the same page is requested on
                // the next scroll to the end. Page 1 is never lowered.
                if(page>1){
                    page--;
                }
            }
        });
    }


    /**
     * Offsets are in pixels, computed once when the decoration is built.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        int space = DensityUtils.dip2px(RedAllListActivity.this, 12);
        int spaceTop = DensityUtils.dip2px(RedAllListActivity.this, 15);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Position 0, the header, sits flush with the edges.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
            }
            else if(parent.getChildLayoutPosition(view) == adapter.getItemCount() - 1){
                outRect.bottom = spaceTop*2;
                outRect.top = spaceTop;
                outRect.left = space;
                outRect.right = space;
            } else {
                outRect.top = spaceTop;
                outRect.left = space;
                outRect.right = space;
            }
        }
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
    }
    RedBroadcastReceiver redBroadcastReceiver;
    /**
     * Registers itself at priority 500 for "red_get_succeed". The priority only affects ordering
     * when the broadcast is sent as ordered.
     */
    class RedBroadcastReceiver extends BroadcastReceiver {
        public RedBroadcastReceiver(Context context){
            IntentFilter intentFilter=new IntentFilter();
            intentFilter.setPriority(500);
            intentFilter.addAction("red_get_succeed");
            context.registerReceiver(this,intentFilter);
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so this check acts as a guard.
            if(intent.getAction().equals("red_get_succeed")){
                String ids = intent.getStringExtra("senseid");
                // senseid names the envelope that was claimed, and the adapter drops its row.
                adapter.delDataForId(ids);
                // A count under 2 means at most the first position is left, so the home screen is
                // told to refresh.
                if(adapter.getItemCount()<2){
                    Bus.get().post(new HomeRefreshEvent(7011));
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(redBroadcastReceiver!=null){
            // The receiver is unregistered from the same activity it registered itself with in its
            // constructor.
            unregisterReceiver(redBroadcastReceiver);
        }
        // The refresh event is posted on every destroy, whether or not anything was claimed.
        Bus.get().post(new HomeRefreshEvent(7011));
        if(adapter!=null){
            adapter.onDestroy();
        }
    }
}
