/*
 * Shows a paged list of offline transfer and recharge records from the server and loads more
 * records when the user scrolls to the bottom. initViews sets up the list and a scroll listener.
 * loadData posts the request with the current lastid cursor and turns each returned JSON item into
 * a string map. On the first page (lastid empty) it replaces the adapter's data, and on later
 * pages it appends. loadMoneyData takes the cursor from the adapter's last item before calling
 * loadData again, so lastid and lastVisibleItem carry the paging state between the scroll listener
 * and the request callback.
 */
package com.galveria.talkart.wallet;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.WalletMonetListAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.customview.recycle.JRecyclerView;
import com.galveria.talkart.httputil.VolleyBaseHttp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自助转账，充值列表
 */

public class TalkartRemittanceInfoActivity extends TalkartBaseActivity implements View.OnClickListener {
    TextView tv_title_text;
    RelativeLayout rl_title_left;
    RelativeLayout ll_not_data;
    JRecyclerView recy;
    LinearLayoutManager linearLayoutManager;
    /**
     * Position of the last visible row, refreshed on every scroll so the idle-state check can tell
     * whether the bottom row is on screen.
     */
    int lastVisibleItem;
    WalletMonetListAdapter adapter;
    /**
     * Paging cursor sent as "lastid". An empty value means the first page, and it also decides
     * whether the response replaces or extends the list.
     */
    private String lastid="";

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recycler_base);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tv_title_text = findViewById(R.id.tv_title_text);
        tv_title_text.setText("自助转账，充值记录");
        rl_title_left = findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        ll_not_data = findViewById(R.id.ll_not_data);
        recy = findViewById(R.id.recy);
        linearLayoutManager=new LinearLayoutManager(this);
        recy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Requests the next page only when scrolling has stopped with the final row
                // visible. For example, with 20 items, lastVisibleItem 19 gives 19 + 1 == 20 and
                // triggers a load, while 18 does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    loadMoneyData();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
       recy.setLayoutManager(linearLayoutManager);
        adapter=new WalletMonetListAdapter(this,2);
        recy.setAdapter(adapter);
    }

    private void loadMoneyData() {
        // Must run before loadData, which reads lastid, so that the server returns records after
        // the adapter's current last item.
        lastid=adapter.getLastId();
        loadData();
    }

    @Override
    protected void loadData() {
        HashMap<String,String> params=new HashMap<>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token",UserInfoBean.getUserInfo(TalkartRemittanceInfoActivity.this).getToken());
        params.put("r", "talkartpay/recharge/offlineTranShow");
        params.put("lastid",lastid);
        VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject object=new JSONObject(response);
                    int state=object.optInt("state");
                    // Only state 1 updates the list; any other state leaves it as it was, though
                    // the progress indicator is still dismissed below.
                    if (state==1){
                        ArrayList<HashMap<String,String>> balanceList = new ArrayList<>();
                        JSONArray array= object.optJSONArray("list");
                        // Each item is copied into a map of nine string fields; optString yields
                        // an empty string for a missing key, so every map has all nine keys.
                        for (int i=0;i<array.length();i++){
                            HashMap<String, String> map = new HashMap<>();
                            JSONObject jsonObject=array.optJSONObject(i);
                            map.put("id", jsonObject.optString("id"));
                            map.put("channel", jsonObject.optString("channel"));
                            map.put("desc", jsonObject.optString("desc"));
                            map.put("currency", jsonObject.optString("currency"));
                            map.put("total_fee", jsonObject.optString("total_fee"));
                            map.put("status", jsonObject.optString("status"));
                            map.put("type", jsonObject.optString("type"));
                            map.put("color", jsonObject.optString("color"));
                            map.put("addtime", jsonObject.optString("addtime"));
                            balanceList.add(map);
                        }
                        // An empty cursor marks the first page: replace the data and show the
                        // empty-state view if nothing came back. Otherwise append the new page to
                        // the existing rows.
                        if (TextUtils.isEmpty(lastid)) {
                            adapter.setData(balanceList);
                            if (balanceList.size()==0){
                                ll_not_data.setVisibility(View.VISIBLE);
                            }
                        } else {
                            adapter.addData(balanceList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a successful parse and also after a JSON parse error.
                dismissProgress();
            }

            @Override
            public void requestFailure() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back area is handled, and it closes the screen.
        switch (v.getId()){
            case R.id.rl_title_left:
                finish();
                break;
        }
    }
}
