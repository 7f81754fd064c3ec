/*
 * Shows the signed-in user's auction entries in a pull-to-refresh list with three tabs, chosen by
 * the type value "1", "2" or "3". Tapping a tab restyles the tab bar, changes type and calls
 * loadData. loadData shows that tab's cached list if it has rows, and otherwise requests the first
 * page. Every request goes through myAuction, which reads the shared type and page fields when it
 * is called, so callers must set page first. Pull-down reloads the first page and replaces the
 * tab's cache; pull-up or reaching the last row appends the next page, using the adapter's last id
 * as the cursor.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.MyJoinAuctionAdapter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * The activity is its own refresh, last-item and tab click listener, so all three sets of
 * callbacks share the fields below.
 */
public class MyJoinAuctionActivity extends BaseActivity implements OnRefreshListener2<ListView>, OnLastItemVisibleListener, OnClickListener {

    /**
     * The refresh callbacks and the pull mode go through this wrapper, while the adapter and the
     * row click listener sit on lv_data, its inner ListView.
     */
    private PullToRefreshListView ptrListView;
    private ListView lv_data;

    private MyJoinAuctionAdapter adapter;

    /**
     * Made visible only when a fetch for the current tab returns an empty list, and hidden
     * whenever rows are shown.
     */
    private ImageView iv_no_data;//没数据时

    // 请求的ID
    private int mRequestId;

    // 下一页请求的ID
    int mRequestNextId;

    /**
     * While true, append requests are sent; an append that returns no rows sets it false, and only
     * loadData sets it back to true, so until then pull-up just shows the no-more-data toast.
     */
    private boolean isEndMore = false;// 是否刷新玩了

    /**
     * Sent as the request's type parameter, and also picks which of list1, list2 or list3 caches
     * the result.
     */
    private String type = "1";//1 拍卖中，2 已拍中，3 未拍中
    /**
     * Paging cursor sent as infoid: empty asks for the first page, otherwise it holds
     * adapter.getLastId() taken just before an append request.
     */
    private String page="";

    /**
     * The info_id of the last tapped row, passed to the detail screen as the "id" extra.
     */
    private String info_id;

    //我参拍的
    private RelativeLayout rl_join_auction_ing;
    private TextView tv_join_auction_ing,tv_join_auction_ing_lin;
    private ImageView iv_join_auction_ing;

    //我拍中的
    private RelativeLayout rl_join_auction_succeed;
    private TextView tv_join_auction_succeed,tv_join_auction_succeed_lin;
    private ImageView iv_join_auction_succeed;

    //未拍中的
    private RelativeLayout rl_join_auction_fail;
    private TextView tv_join_auction_fail,tv_join_auction_fail_lin;
    private ImageView iv_join_auction_fail;

    /**
     * Caches for types "1", "2" and "3". Each is replaced by a successful first-page load or
     * pull-down of that tab, and loadData shows it without a network call when it has rows.
     */
    ArrayList<Map<String, String>> list1,list2,list3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_auction);
        setTitle(R.string.my_join, true, R.string.back, false, -1);

        // The lists are created before loadData because loadData hands the current tab's list to
        // the adapter and checks its size.
        list1 = new ArrayList<Map<String, String>>();
        list2 = new ArrayList<Map<String, String>>();
        list3 = new ArrayList<Map<String, String>>();
        // init must run before initListener and loadData, which both use the views and the adapter
        // it sets up.
        init();
        initListener();
        loadData();
    }

    /**
     * Binds the tab views and list views, routes each tab's RelativeLayout clicks to onClick, and
     * attaches the adapter to the inner ListView of the pull-to-refresh wrapper.
     */
    private void init(){
        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);

        rl_join_auction_ing = (RelativeLayout) findViewById(R.id.rl_join_auction_ing);
        rl_join_auction_ing.setOnClickListener(this);
        tv_join_auction_ing = (TextView) findViewById(R.id.tv_join_auction_ing);
        iv_join_auction_ing = (ImageView) findViewById(R.id.iv_join_auction_ing);
        tv_join_auction_ing_lin = (TextView) findViewById(R.id.tv_join_auction_ing_lin);

        rl_join_auction_succeed = (RelativeLayout) findViewById(R.id.rl_join_auction_succeed);
        rl_join_auction_succeed.setOnClickListener(this);
        tv_join_auction_succeed = (TextView) findViewById(R.id.tv_join_auction_succeed);
        iv_join_auction_succeed = (ImageView) findViewById(R.id.iv_join_auction_succeed);
        tv_join_auction_succeed_lin = (TextView) findViewById(R.id.tv_join_auction_succeed_lin);

        rl_join_auction_fail = (RelativeLayout) findViewById(R.id.rl_join_auction_fail);
        rl_join_auction_fail.setOnClickListener(this);
        tv_join_auction_fail = (TextView) findViewById(R.id.tv_join_auction_fail);
        iv_join_auction_fail = (ImageView) findViewById(R.id.iv_join_auction_fail);
        tv_join_auction_fail_lin = (TextView) findViewById(R.id.tv_join_auction_fail_lin);

        ptrListView = (PullToRefreshListView) findViewById(R.id.lv_Data);
        lv_data = ptrListView.getRefreshableView();
        adapter = new MyJoinAuctionAdapter(this);
        lv_data.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The chosen tab gets pai_color text at size 16, its active icon and a pai_color
        // underline; the other two get qian_ka text at size 14, inactive icons and white
        // underlines. Then type is set and the list is reloaded.
        switch (v.getId()){
            case R.id.rl_join_auction_ing:
                tv_join_auction_ing.setTextColor(getResources().getColor(R.color.pai_color));
                tv_join_auction_succeed.setTextColor(getResources().getColor(R.color.qian_ka));
                tv_join_auction_fail.setTextColor(getResources().getColor(R.color.qian_ka));

                tv_join_auction_ing.setTextSize(16);
                tv_join_auction_fail.setTextSize(14);
                tv_join_auction_succeed.setTextSize(14);

                iv_join_auction_ing.setImageDrawable(getResources().getDrawable(R.drawable.icon_join_auction_ing_1));
                iv_join_auction_fail.setImageDrawable(getResources().getDrawable(R.drawable.icon_join_fail_2));
                iv_join_auction_succeed.setImageDrawable(getResources().getDrawable(R.drawable.icon_join_auction_succeed_2));

                tv_join_auction_ing_lin.setBackgroundColor(getResources().getColor(R.color.pai_color));
                tv_join_auction_succeed_lin.setBackgroundColor(getResources().getColor(R.color.white));
                tv_join_auction_fail_lin.setBackgroundColor(getResources().getColor(R.color.white));
                // type must change before loadData runs, because loadData picks both the cache and
                // the request type from it.
                type = "1";
                loadData();
                break;
            case R.id.rl_join_auction_succeed:
                tv_join_auction_ing.setTextColor(getResources().getColor(R.color.qian_ka));
                tv_join_auction_succeed.setTextColor(getResources().getColor(R.color.pai_color));
                tv_join_auction_fail.setTextColor(getResources().getColor(R.color.qian_ka));

                tv_join_auction_ing.setTextSize(14);
                tv_join_auction_succeed.setTextSize(16);
                tv_join_auction_fail.setTextSize(14);

                iv_join_auction_ing.setImageDrawable(getResources().getDrawable(R.drawable.icon_join_auction_ing_2));
                iv_join_auction_succeed.setImageDrawable(getResources().getDrawable(R.drawable.icon_join_auction_succeed_1));
                iv_join_auction_fail.setImageDrawable(getResources().getDrawable(R.drawable.icon_join_fail_2));

                tv_join_auction_ing_lin.setBackgroundColor(getResources().getColor(R.color.white));
                tv_join_auction_succeed_lin.setBackgroundColor(getResources().getColor(R.color.pai_color));
                tv_join_auction_fail_lin.setBackgroundColor(getResources().getColor(R.color.white));
                type = "2";
                loadData();
                break;
            case R.id.rl_join_auction_fail:
                tv_join_auction_ing.setTextColor(getResources().getColor(R.color.qian_ka));
                tv_join_auction_succeed.setTextColor(getResources().getColor(R.color.qian_ka));
                tv_join_auction_fail.setTextColor(getResources().getColor(R.color.pai_color));

                tv_join_auction_ing.setTextSize(14);
                tv_join_auction_succeed.setTextSize(14);
                tv_join_auction_fail.setTextSize(16);

                iv_join_auction_ing.setImageDrawable(getResources().getDrawable(R.drawable.icon_join_auction_ing_2));
                iv_join_auction_succeed.setImageDrawable(getResources().getDrawable(R.drawable.icon_join_auction_succeed_2));
                iv_join_auction_fail.setImageDrawable(getResources().getDrawable(R.drawable.icon_join_fail_1));

                tv_join_auction_ing_lin.setBackgroundColor(getResources().getColor(R.color.white));
                tv_join_auction_succeed_lin.setBackgroundColor(getResources().getColor(R.color.white));
                tv_join_auction_fail_lin.setBackgroundColor(getResources().getColor(R.color.pai_color));
                type = "3";
                loadData();
                break;
        }
    }

    /**
     * Hooks the refresh and last-item callbacks to the wrapper, and the row click to the inner
     * list.
     */
    private void initListener(){
        ptrListView.setOnRefreshListener(this);
        ptrListView.setOnLastItemVisibleListener(this);

        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The cast expects the list's adapter to be wrapped in a HeaderViewListAdapter,
                // whose getItem offsets position by any header rows, so the map returned is the
                // tapped row's data.
                Map<String, String> map = (Map<String, String>) ((HeaderViewListAdapter) parent
                        .getAdapter()).getItem(position);
                // Appending "" turns a missing key into the string "null" instead of a null extra.
                info_id = map.get("info_id") + "";
                Intent intent = new Intent(MyJoinAuctionActivity.this, TalkartInfoActivity.class);
                intent.putExtra("id", info_id);
                startActivity(intent);
            }
        });
    }

    /**
     * Resets paging for the tab now shown. A cache with rows is displayed and the method returns;
     * otherwise the cached, possibly empty, list is set on the adapter and the method falls
     * through to fetch the first page.
     */
    private void loadData() {
        isEndMore = true;
        // An empty page makes myAuction request the first page.
        page="";
        if(type.equals("1")){
            adapter.setData(list1,type);
            // An empty cache leaves the no-data image and the list mode as they were, and control
            // falls through to the request below.
            if(list1==null||list1.size()==0){

            }else{
                iv_no_data.setVisibility(View.GONE);
                // Whenever rows are shown, the list takes full height and both pull directions are
                // enabled.
                lv_data.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                ptrListView.setMode(Mode.BOTH);
                return;
            }
        }else if(type.equals("2")){
            adapter.setData(list2,type);
            if (list2==null||list2.size()==0){

            }else{
                iv_no_data.setVisibility(View.GONE);
                lv_data.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                ptrListView.setMode(Mode.BOTH);
                return;
            }
        }else if(type.equals("3")){
            adapter.setData(list3,type);
            if (list3==null||list3.size()==0){

            }else{
                iv_no_data.setVisibility(View.GONE);
                lv_data.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                ptrListView.setMode(Mode.BOTH);
                return;
            }
        }

        // Records the tab at request time. If the user switches tabs before the response arrives,
        // for example the request went out for "1" but type is now "2", the result is dropped so
        // it neither fills the wrong tab nor its cache.
        final String reqType = type;
        myAuction(new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String responseInfo) {
                try {
                    // parseMyAuction returns a Bundle holding an int "state" and a serializable
                    // "list" of row maps.
                    Bundle bundle = ResponseFactory.parseMyAuction(responseInfo);
                    // Only a state of 1 updates the screen; any other state, or a JSON parse
                    // failure, leaves it unchanged.
                    if (bundle.getInt("state") == 1){
                        @SuppressWarnings("unchecked")
                        ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>) bundle.getSerializable("list");
                        if(!reqType.equals(type)){
                            return;
                        }
                        if(adapter!=null){
                            adapter.setData(list,type);
                        }
                        // An empty result shows the no-data image, shrinks the list to wrap its
                        // content and disables pulling; a result with rows reverses all three.
                        if(list.size()==0){
                            iv_no_data.setVisibility(View.VISIBLE);
                            lv_data.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                            ptrListView.setMode(Mode.DISABLED);
                        }else{
                            lv_data.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                            iv_no_data.setVisibility(View.GONE);
                            ptrListView.setMode(Mode.BOTH);
                        }

                        // Stores the fetched page as the tab's cache, so later switches back to
                        // this tab show it without a request.
                        if(type.equals("1")){
                            list1 = list;
                        }else if(type.equals("2")){
                            list2 = list;
                        }else if(type.equals("3")){
                            list3 = list;
                        }

                    }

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
     * Loads the next page when the last row scrolls into view, with the same append logic as
     * onPullUpToRefresh.
     */
    @Override
    public void onLastItemVisible() {
        if(adapter!=null){
            // The cursor is taken from the adapter's last row before isEndMore is checked.
            page = adapter.getLastId();
        }
        if (isEndMore) {
            myAuction(new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String responseInfo) {
                    try {
                        Bundle bundle = ResponseFactory.parseMyAuction(responseInfo);
                        if (bundle.getInt("state") == 1){
                            @SuppressWarnings("unchecked")
                            ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>) bundle.getSerializable("list");
                            // A missing or empty page ends paging for the current tab and shows
                            // the no-more-data toast.
                            if(list == null || list.size()==0){
                                ToastUtil.makeText(MyJoinAuctionActivity.this, getString(R.string.no_moredata));
                                isEndMore=false;
                            }else{
                                if(adapter!=null){
                                    adapter.addData(list);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Ends the refresh indicator whether parsing succeeded or threw.
                        ptrListView.onRefreshComplete();
                    }
                }

                @Override
                public void requestFailure() {
                    ptrListView.onRefreshComplete();
                }
            });
        }
    }

    /**
     * Builds the GET parameters for the participation endpoint from the stored user's uid and
     * token plus the current page and type fields, then sends them through the shared Volley
     * helper. The result arrives on the given listener.
     */
    public void myAuction( VolleyBaseHttp.VolleyHttpRequestListener volleyHttpRequestListener){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("r", "default/person/participate");
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        // An empty page asks for the first page; otherwise this is the last id currently shown.
        params.put("infoid", page);
        params.put("type", type);

        VolleyBaseHttp.getInstance().sendGetString(params, volleyHttpRequestListener);
    }

    /**
     * Always reloads the first page for the current tab, even when the cache has rows, and
     * replaces that cache with the result.
     */
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // 下拉
        page="";
        final String reqType = type;
        myAuction(new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String responseInfo) {
                // The indicator is stopped before parsing, so it ends even if the tab changed or
                // state is not 1.
                ptrListView.onRefreshComplete();
                try {
                    Bundle bundle = ResponseFactory.parseMyAuction(responseInfo);
                    if (bundle.getInt("state") == 1){
                        @SuppressWarnings("unchecked")
                        ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>) bundle.getSerializable("list");
                        // Same stale-tab check as in loadData: a response for a tab that is no
                        // longer shown is dropped.
                        if(!reqType.equals(type)){
                            return;
                        }
                        if(adapter!=null){
                            adapter.setData(list,type);
                        }
                        if(list.size()==0){
                            iv_no_data.setVisibility(View.VISIBLE);
                            lv_data.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                            ptrListView.setMode(Mode.DISABLED);
                        }else{
                            lv_data.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                            iv_no_data.setVisibility(View.GONE);
                            ptrListView.setMode(Mode.BOTH);
                        }

                        if(type.equals("1")){
                            list1 = list;
                        }else if(type.equals("2")){
                            list2 = list;
                        }else if(type.equals("3")){
                            list3 = list;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                ptrListView.onRefreshComplete();
            }
        });
    }

    /**
     * Appends the next page while isEndMore is true; otherwise it stops the indicator at once and
     * shows the no-more-data toast again.
     */
    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // 上拉
        if(adapter!=null){
            page = adapter.getLastId();
        }
        if (isEndMore) {
            myAuction(new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String responseInfo) {
                    try {
                        Bundle bundle = ResponseFactory.parseMyAuction(responseInfo);
                        if (bundle.getInt("state") == 1){
                            @SuppressWarnings("unchecked")
                            ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>) bundle.getSerializable("list");
                            if(list == null || list.size()==0){
                                ToastUtil.makeText(MyJoinAuctionActivity.this, getString(R.string.no_moredata));
                                isEndMore=false;
                            }else{
                                if(adapter!=null){
                                    adapter.addData(list);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        ptrListView.onRefreshComplete();
                    }
                }

                @Override
                public void requestFailure() {
                    ptrListView.onRefreshComplete();
                }
            });
        } else {
            // No request is sent in this branch, so the indicator has to be ended here or the list
            // would stay in the refreshing state.
            ptrListView.onRefreshComplete();
            ToastUtil.makeText(this,
                    getString(R.string.no_moredata));
        }
    }

}
