/*
 * Shows the users who follow the current user, fetched page by page from the befocus endpoint.
 * loadData fetches the first page behind a progress dialog and hands the count and rows to the
 * adapter. The scroll listener calls loadMoreData when the list comes to rest on its last item,
 * and that request passes the adapter's last id so the server can continue after it. The flags
 * isLoadding and isMore are shared by both loaders: the first blocks overlapping requests, and the
 * second stops paging after an empty page.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.FanshInfoAdapter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.httputil.VolleyBaseHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansInfoActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_title_left;
    private LinearLayout rl_title_right;
    private TextView tv_title_right_text;
    private TextView tv_title_text;
    private RecyclerView rv_fans_info;
    private GridLayoutManager gridLayoutManager;
    private FanshInfoAdapter adapter;
    /**
     * Position of the last visible item, updated on every scroll and compared with the item count
     * when scrolling stops.
     */
    private int lastVisibleItem = 0;
    /**
     * Set while a request is in flight and cleared in both callbacks, so a failed request does not
     * block later loads.
     */
    boolean isLoadding;
    /**
     * Starts true and becomes false once a response has an empty or missing list; nothing in this
     * screen sets it back.
     */
    boolean isMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isMore = true;
        this.isLoadding = false;
        setContentView(R.layout.activity_fans_info);
        // Light status bar over an opaque white colour.
        Eyes.setStatusBarLightMode(this,0Xffffffff);
        initView();
        loadData();
    }

    private void initView() {
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        rl_title_right = (LinearLayout) findViewById(R.id.rl_title_right);
        rl_title_right.setOnClickListener(this);
        tv_title_right_text = (TextView) findViewById(R.id.tv_title_right_text);
        tv_title_right_text.setTextColor(getResources().getColor(R.color.title_bg));
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("关注我的");
        rv_fans_info = (RecyclerView) findViewById(R.id.rv_fans_info);
        // One column, so the grid behaves like a vertical list.
        gridLayoutManager = new GridLayoutManager(this,1);
        rv_fans_info.setLayoutManager(gridLayoutManager);
        adapter = new FanshInfoAdapter(this);
        rv_fans_info.setAdapter(adapter);
        rv_fans_info.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 20 items, scrolling stops with position 19 visible; 19 + 1 equals
                // 20, so the next page is requested. Stopping before the end triggers nothing.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && ((lastVisibleItem+1) == adapter.getItemCount())){
                    //滑到最后一项时加载更多数据
                    loadMoreData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //lastVisibleItem为显示出来的item的最后一个数据所在集合的位置
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the left title area is handled; clicks on the right area do nothing.
        switch (view.getId()){
            case R.id.rl_title_left:
                this.finish();
                break;
        }
    }

    private void loadData() {
        // Unlike loadMoreData, the first load ignores isMore and isLoadding and shows a progress
        // dialog.
        showProgress();
        isLoadding = true;
        HashMap map = new HashMap();
        map.put("r","default/info/befocus");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token",UserInfoBean.getUserInfo(this).getToken());
        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String s) {
                dismissProgress();
                FansInfoActivity.this.isLoadding = false;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int state = jsonObject.optInt("state");
                    if(state == 1){
                        // nums is passed to the adapter with the first page only.
                        String nums = jsonObject.optString("nums");
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        // An empty first page leaves the adapter untouched and turns paging off.
                        if (jsonArray == null || jsonArray.length() == 0){
                            isMore = false;
                            return;
                        }
                        ArrayList<HashMap<String,String>> list =  new ArrayList<HashMap<String,String>>();
                        // Each row object is flattened into a string map with optString, so all
                        // keys are kept and nested values become their JSON text.
                        for (int i = 0;i < jsonArray.length();i++){
                            HashMap<String,String> temp = new HashMap<String,String>();
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            Iterator keys = jsonObject1.keys();
                            while (keys.hasNext()){
                                String key = (String) keys.next();
                                String value = jsonObject1.optString(key);
                                temp.put(key,value);
                            }
                            list.add(temp);
                        }
                        // The first page goes through setData together with nums; later pages go
                        // through addData.
                        adapter.setData(nums,list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                dismissProgress();
                FansInfoActivity.this.isLoadding = false;
            }
        });
    }

    /**
     * Both guards must pass: paging must still be open and no other request may be running.
     * Otherwise the call is dropped, not queued.
     */
    private void loadMoreData() {
        if (!isMore){
            return;
        }
        if(isLoadding){
            return;
        }
        isLoadding = true;
        HashMap map = new HashMap();
        // The cursor for the next page comes from the adapter.
        map.put("lastid",adapter.getLastId());
        map.put("r","default/info/befocus");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token",UserInfoBean.getUserInfo(this).getToken());
        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String s) {
                // The flag is cleared before parsing, so a parse error still lets the next scroll
                // to the end try again.
                isLoadding = false;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int state = jsonObject.optInt("state");
                    // A state other than 1 adds nothing and leaves isMore true, so the next scroll
                    // to the end asks again.
                    if(state == 1){
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        if (jsonArray == null || jsonArray.length() == 0){
                            isMore = false;
                            return;
                        }
                        ArrayList<HashMap<String,String>> list =  new ArrayList<HashMap<String,String>>();
                        for (int i = 0;i < jsonArray.length();i++){
                            HashMap<String,String> temp = new HashMap<String,String>();
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            Iterator keys = jsonObject1.keys();
                            while (keys.hasNext()){
                                String key = (String) keys.next();
                                String value = jsonObject1.optString(key);
                                temp.put(key,value);
                            }
                            list.add(temp);
                        }
                        adapter.addData(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                isLoadding = false;
            }
        });
    }
}
