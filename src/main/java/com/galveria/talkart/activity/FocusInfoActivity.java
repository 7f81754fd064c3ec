/*
 * Shows the signed-in user's followed list in a single-column RecyclerView and pages through it
 * from the server. onCreate builds the views, then loadData fetches the first page with the uid
 * and token from UserInfoBean and hands it to the adapter with setData. When scrolling stops on
 * the last row, loadMoreData asks for the next page using the adapter's last id and passes it to
 * addData. Both requests share the flags isLoadding and isMore: the first keeps a page request
 * from starting while another is in flight, the second stops paging once the server returns an
 * empty list.
 */
package com.galveria.talkart.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.FocusInfoAdapter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.httputil.VolleyBaseHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FocusInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Position of the last row on screen; it is refreshed on every scroll and read when scrolling
     * comes to rest.
     */
    private int lastVisibleItem = 0;

    private RelativeLayout rl_title_left;
    private LinearLayout rl_title_right;
    private TextView tv_title_right_text;
    private TextView tv_title_text;

    private RecyclerView rv_fans_info;
    private GridLayoutManager gridLayoutManager;
    private FocusInfoAdapter adapter;

    /**
     * Becomes false once either request gets a successful response with no list rows, and nothing
     * sets it back, so paging stays off for the rest of this screen's life.
     */
    boolean isMore = true;
    /**
     * True from the moment a request is sent until its success or failure callback runs;
     * loadMoreData returns early while it is set.
     */
    boolean isLoadding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_info);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
        initView();
        loadData();
    }


    private void initView() {
        rl_title_left           =   (RelativeLayout)findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);

        rl_title_right          =   (LinearLayout)findViewById(R.id.rl_title_right);
        rl_title_right.setOnClickListener(this);

        tv_title_right_text     =   (TextView)findViewById(R.id.tv_title_right_text);
        tv_title_right_text.setTextColor(getResources().getColor(R.color.title_bg));
        tv_title_text           =   (TextView)findViewById(R.id.tv_title_text);
        tv_title_text.setText("我关注的");

        rv_fans_info            =   (RecyclerView)findViewById(R.id.rv_fans_info);
        // A span count of 1 makes the grid a plain vertical list.
        gridLayoutManager       =   new GridLayoutManager(this,1);
        rv_fans_info.setLayoutManager(gridLayoutManager);
        adapter                 =   new FocusInfoAdapter(this);
        rv_fans_info.setAdapter(adapter);
        rv_fans_info.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging starts only when the list has stopped moving and the last adapter row is
                // showing: with 20 items, a last visible position of 19 gives 19 + 1 == 20.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()){
                    loadMoreData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the left title area has a case; the right one is registered in initView, but a
        // click on it falls through with no effect.
        switch (v.getId()){
            case R.id.rl_title_left:
                finish();
                break;
        }
    }

    private void loadData(){
        showProgress();
        // Set before the request, so a scroll that reaches the end while the first page is loading
        // cannot start loadMoreData.
        isLoadding = true;

        HashMap<String,String> map = new HashMap<String,String>();
        map.put("r","default/info/focuson");
        map.put("uid",UserInfoBean.getUserInfo(this).getUid());
        map.put("token",UserInfoBean.getUserInfo(this).getToken());

        VolleyBaseHttp.getInstance().sendGetString(map,new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                dismissProgress();
                isLoadding = false;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response whose state is not 1 is dropped and leaves the list unchanged.
                    int state = jsonObject.optInt("state");

                    if(state == 1){
                        String nums = jsonObject.optString("nums");
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        // An empty or absent list means there are no rows at all; the adapter is
                        // not called, and paging is switched off.
                        if(jsonArray == null || jsonArray.length() == 0){
                            isMore = false;
                            return;
                        }

                        ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String, String>>();

                        // Each row object is flattened into a string map keyed by its field names;
                        // optString turns non-string values such as numbers into their text form.
                        for(int i = 0;i < jsonArray.length();i++){
                            HashMap<String,String> map = new HashMap<String,String>();
                            JSONObject jsonObject01 = jsonArray.optJSONObject(i);
                            Iterator<String> iterator = jsonObject01.keys();
                            while (iterator.hasNext()){
                                String key = iterator.next();
                                map.put(key,jsonObject01.optString(key));
                            }
                            list.add(map);
                        }

                        // The first page goes to setData together with the nums field, while later
                        // pages go to addData.
                        adapter.setData(nums,list);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure() {
                dismissProgress();
                // Clearing the flag on failure lets a later scroll try again.
                isLoadding = false;
            }
        });
    }

    private void loadMoreData(){
        // Both checks come before the flag is set, so a call made while a request is pending, or
        // after the end was reached, sends nothing.
        if(!isMore){
            return;
        }

        if(isLoadding){
            return;
        }

        isLoadding = true;

        HashMap<String,String> map = new HashMap<String,String>();
        // lastid asks the server for the rows that follow the last one the adapter holds; the
        // other parameters match loadData.
        map.put("lastid",adapter.getLastId());
        map.put("r","default/info/focuson");
        map.put("uid",UserInfoBean.getUserInfo(this).getUid());
        map.put("token",UserInfoBean.getUserInfo(this).getToken());

        VolleyBaseHttp.getInstance().sendGetString(map,new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                // Paging shows no progress dialog, so only the flag is cleared here.
                isLoadding = false;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.optInt("state");

                    if(state == 1){
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        if(jsonArray == null || jsonArray.length() == 0){
                            // An empty page marks the end of the list and turns off further
                            // paging.
                            isMore = false;
                            return;
                        }

                        ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String, String>>();

                        for(int i = 0;i < jsonArray.length();i++){
                            HashMap<String,String> map = new HashMap<String,String>();
                            JSONObject jsonObject01 = jsonArray.optJSONObject(i);
                            Iterator<String> iterator = jsonObject01.keys();
                            while (iterator.hasNext()){
                                String key = iterator.next();
                                map.put(key,jsonObject01.optString(key));
                            }
                            list.add(map);
                        }

                        // Rows are parsed the same way as in loadData, but here they go to addData
                        // instead of setData.
                        adapter.addData(list);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure() {
                // Clearing the flag lets the next scroll to the end retry the same lastid.
                isLoadding = false;
            }
        });
    }
}
