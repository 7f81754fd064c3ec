/*
 * Shows a paged list of the user's red envelopes, sent or received as picked by the "action"
 * intent extra, with a summary header above the rows. onCreate reads the extra and calls initView,
 * which connects the RecyclerView to TalkartMeRedAdapter and requests the first page. A scroll
 * listener asks for each later page by passing the adapter's last row id back into initData.
 * analysis parses each reply and either sets the header and rows or appends rows. The isMore and
 * isLoading flags are shared by the scroll listener and the response handlers: isMore stops paging
 * when the server has no more rows, and isLoading keeps requests from overlapping.
 */
package com.galveria.talkart.redenvelope;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的红包
 */
public class TalkartMeRedActivity extends BaseActivity implements View.OnClickListener {
    // 标题
    private TextView tv_title_text;
    private RelativeLayout rl_title_left;
    // 内容
    private RecyclerView rc_me_red;

    private LinearLayoutManager linearLayoutManager;
    private TalkartMeRedAdapter adapter;

    /**
     * Only the send value is compared here, so any other value selects the received endpoint and
     * title. That includes the receive value the entry screen passes.
     */
    private String action;
    private String ME_RED_ACTION_SEND = "red_action_send";
    private String ME_RED_ACTION_RECEIV = "red_action_receiv";

    /**
     * Adapter position of the last visible row. It is refreshed on every scroll event and read
     * when scrolling stops.
     */
    private int lastVisibleItem = 0;
    /**
     * Cleared when a reply has no rows or has state 1500. Once it is false, scrolling no longer
     * requests pages.
     */
    private boolean isMore = true;
    /**
     * Set while a page request is in flight, so that no second request is sent for the same page.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_red);
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        //字体变化
        DensityUtils.applyFont(TalkartMeRedActivity.this, getView());
        // Read before initView, because initView calls initData, which branches on it.
        action = getIntent().getStringExtra("action");
        initView();
    }


    /**
     * 初始化界面
     */
    private void initView() {
        rl_title_left = findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        tv_title_text = findViewById(R.id.tv_title_text);
        rc_me_red = findViewById(R.id.rc_me_red);
        linearLayoutManager = new LinearLayoutManager(this);
        rc_me_red.setLayoutManager(linearLayoutManager);
        adapter = new TalkartMeRedAdapter(TalkartMeRedActivity.this, action);
        rc_me_red.setAdapter(adapter);
        rc_me_red.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // True only when the final row is on screen. The item count includes the header,
                // so with a header and 10 rows the count is 11, and the last row at position 10
                // gives 10 + 1 == 11, which requests the page after that row's id.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()
                        && isMore && !isLoading) {
                    initData(adapter.getLastId());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        // An empty id means the first page. No lastid is sent, and the reply goes to
        // adapter.initData instead of being appended.
        initData("");
    }

    /**
     * 请求数据
     *
     */
    private void initData(final String lastId) {
        // Sends the stored user's uid and token, adds lastid only for later pages, and picks the
        // route and title from action. The title is set again on every call.
        HashMap<String, String> param = new HashMap();
        param.put("uid", UserInfoBean.getUserInfo(this).getUid());
        param.put("token", UserInfoBean.getUserInfo(this).getToken());
        if (!TextUtils.isEmpty(lastId))
            param.put("lastid", lastId);
        if (action.equals(ME_RED_ACTION_SEND)){
            param.put("r", "reward/reward/emission");
            tv_title_text.setText("发出的红包");
        }else {
            param.put("r", "reward/reward/obtain");
            tv_title_text.setText("收到的红包");
        }
        // Set before sending and cleared in both callbacks, so a failed request does not block
        // later paging.
        isLoading = true;
        VolleyBaseHttp.getInstance().sendPostString(param, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                isLoading = false;
                analysis(result, !TextUtils.isEmpty(lastId));
            }

            @Override
            public void requestFailure() {
                isLoading = false;
            }
        });
    }

    /**
     * 解析数据
     *
     * @param result
     * @param isAppend 是否是继续添加的数据
     */
    private void analysis(String result, boolean isAppend) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int state = jsonObject.optInt("state");
            if (state == 1) {
                HashMap<String, String> topdata = new HashMap<>();
                topdata.put("userid", jsonObject.optString("userid"));
                topdata.put("ulogo", jsonObject.optString("ulogo"));
                topdata.put("uname", jsonObject.optString("uname"));
                topdata.put("count", jsonObject.optString("count"));
                topdata.put("bestnum", jsonObject.optString("bestnum"));
                topdata.put("sumamount", jsonObject.optString("sumamount"));
                topdata.put("rewardamount", jsonObject.optString("rewardamount"));
                topdata.put("rewardnumbers", jsonObject.optString("rewardnumbers"));
                // optString returns an empty string for absent fields, so every header and row
                // value is a non-null string.
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                ArrayList<HashMap<String, String>> lists = new ArrayList<>();
                // A non-empty page keeps paging on, and a missing or empty list ends it.
                if (jsonArray != null && jsonArray.length() != 0){
                    isMore = true;
                    for (int i = 0;i < jsonArray.length();i++){
                        HashMap<String, String> item = new HashMap<>();
                        JSONObject linfo = jsonArray.optJSONObject(i);
                        item.put("id",linfo.optString("id"));
                        item.put("resowner",linfo.optString("resowner"));
                        item.put("amount",linfo.optString("amount"));
                        item.put("message",linfo.optString("message"));
                        item.put("addtime",linfo.optString("addtime"));
                        item.put("rewid",linfo.optString("rewid"));
                        item.put("gooder",linfo.optString("gooder"));
                        item.put("color",linfo.optString("color"));
                        item.put("name",linfo.optString("name"));
                        item.put("numbers",linfo.optString("numbers"));
                        lists.add(item);
                    }
                }else {
                    isMore = false;
                }
                // The header map is built for every reply but is passed to the adapter only on the
                // first page.
                if (isAppend){
                    adapter.addData(lists);
                }else {
                    // An empty first page still reaches the adapter, so the header shows with no
                    // rows below it.
                    adapter.initData(topdata,lists);
                }

            }else if (state == 1500){
                // Ends paging without touching the list or showing a message. Any other state
                // shows the server's message as a toast.
                isMore = false;
            }else {
                ToastUtil.makeText(TalkartMeRedActivity.this, jsonObject.optString("message"));
            }
        } catch (JSONException e) {
            // A malformed reply is logged and dropped, which leaves the list and isMore as they
            // were.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
        }
    }
}
