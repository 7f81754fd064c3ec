/*
 * Shows the wallet's fund detail list, split into four tabs, and pages through it from the server.
 * Choosing a tab goes through setState, which restyles the tab row, clears lastid and calls
 * loadData; that reply replaces the adapter's list. Scrolling to the bottom goes through
 * loadMoneyData, which takes lastid from the adapter so that a non-empty cursor makes the reply
 * append. These calls share type, lastid, requestSeq and loading: requestSeq lets only the newest
 * reply touch the screen, and loading blocks extra page loads while that reply is pending. A reply
 * can also fill and start the scrolling notice at the top.
 */
package com.galveria.talkart.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.adapter.WalletMonetListAdapter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.ScrollText;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包资金明细
 */
public class TalkartWalletMoneyListActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_title_left;
    private TextView tv_title_text;

    /**
     * Scrolling notice filled from the reply's title field; it is stopped in onDestroy.
     */
    private ScrollText tv_wallet_monet_list_remind;

    /**
     * The four tab areas; a click on one calls setState with its number, 1 to 4.
     */
    private RelativeLayout rl_wallet_monet_list_menu_1;
    private RelativeLayout rl_wallet_monet_list_menu_2;
    private RelativeLayout rl_wallet_monet_list_menu_3;
    private RelativeLayout rl_wallet_monet_list_menu_4;

    /**
     * Tab captions: the selected one is drawn at size 14 in the red color, the others at 13 in
     * gray.
     */
    private TextView tv_wallet_monet_list_menu1_title;
    private TextView tv_wallet_monet_list_menu2_title;
    private TextView tv_wallet_monet_list_menu3_title;
    private TextView tv_wallet_monet_list_menu4_title;

    /**
     * Underlines below the tabs; only the selected tab's line is visible.
     */
    private View v_wallet_monet_list_menu1_line;
    private View v_wallet_monet_list_menu2_line;
    private View v_wallet_monet_list_menu3_line;
    private View v_wallet_monet_list_menu4_line;


    private RecyclerView rv_wallet_monet_list;
    private LinearLayoutManager linearLayoutManager; //布局管理器
    private WalletMonetListAdapter walletMonetListAdapter;//适配器

    private VolleyBaseHttp volleyBaseHttp;

    /**
     * Value sent as the type parameter, "1" to "4"; only setState changes it.
     */
    private String type = "1";
    /**
     * Paging cursor sent as lastid. When it is empty, the request is for a first page and the
     * reply replaces the list; otherwise it holds the adapter's getLastId value and the reply is
     * appended.
     */
    private String lastid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_money_list);

        // Created before initView, because initView ends in setState, which sends the first
        // request through it.
        volleyBaseHttp = new VolleyBaseHttp();

        DensityUtils.applyFont(this, getView());

        initView();


    }

    private void initView() {
        rl_title_left = findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);


        tv_title_text = findViewById(R.id.tv_title_text);
        tv_title_text.setText("资金明细");

        tv_wallet_monet_list_remind = findViewById(R.id.tv_wallet_monet_list_remind);


        rl_wallet_monet_list_menu_1 = findViewById(R.id.rl_wallet_monet_list_menu_1);
        rl_wallet_monet_list_menu_1.setOnClickListener(this);

        tv_wallet_monet_list_menu1_title = findViewById(R.id.tv_wallet_monet_list_menu1_title);

        v_wallet_monet_list_menu1_line = findViewById(R.id.v_wallet_monet_list_menu1_line);


        rl_wallet_monet_list_menu_2 = findViewById(R.id.rl_wallet_monet_list_menu_2);
        rl_wallet_monet_list_menu_2.setOnClickListener(this);

        tv_wallet_monet_list_menu2_title = findViewById(R.id.tv_wallet_monet_list_menu2_title);

        v_wallet_monet_list_menu2_line = findViewById(R.id.v_wallet_monet_list_menu2_line);


        rl_wallet_monet_list_menu_3 = findViewById(R.id.rl_wallet_monet_list_menu_3);
        rl_wallet_monet_list_menu_3.setOnClickListener(this);

        tv_wallet_monet_list_menu3_title = findViewById(R.id.tv_wallet_monet_list_menu3_title);

        v_wallet_monet_list_menu3_line = findViewById(R.id.v_wallet_monet_list_menu3_line);


        rl_wallet_monet_list_menu_4 = findViewById(R.id.rl_wallet_monet_list_menu_4);
        rl_wallet_monet_list_menu_4.setOnClickListener(this);

        tv_wallet_monet_list_menu4_title = findViewById(R.id.tv_wallet_monet_list_menu4_title);

        v_wallet_monet_list_menu4_line = findViewById(R.id.v_wallet_monet_list_menu4_line);


        rv_wallet_monet_list = findViewById(R.id.rv_wallet_monet_list);
        // Kept in a field so onScrolled can ask it for the last visible position.
        linearLayoutManager = new LinearLayoutManager(this);
        rv_wallet_monet_list.setLayoutManager(linearLayoutManager);

        //添加滚动监听
        rv_wallet_monet_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped and the last adapter row is on
                // screen. For example, with 20 rows, lastVisibleItem must be 19, since 19 + 1 ==
                // 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == walletMonetListAdapter.getItemCount()) {

                    loadMoneyData();


                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Recorded on every scroll step, so the idle check sees the position where the
                // list came to rest.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            }
        });

        // Set before setState(1) so the first reply has an adapter to fill.
        walletMonetListAdapter = new WalletMonetListAdapter(this);
        rv_wallet_monet_list.setAdapter(walletMonetListAdapter);


        // Opens on the first tab; setState also sends the first request with an empty lastid.
        setState(1);

    }

    /**
     * Adapter position of the last visible row as last seen in onScrolled; it stays 0 until the
     * list first scrolls.
     */
    private int lastVisibleItem = 0; //索引

    /**
     * Incremented on every request; only the reply to the latest request is applied.
     */
    private int requestSeq = 0;
    /**
     * True while the latest request has not yet returned.
     */
    private boolean loading = false;


    /**
     * Next-page path used by the scroll listener. It returns at once while the latest request is
     * pending, so repeated idle events at the bottom send only one request. Otherwise it copies
     * the adapter's getLastId value into lastid, so a non-empty cursor makes loadData's reply
     * append.
     */
    private void loadMoneyData() {
        if (loading) {
            return;
        }
        lastid = walletMonetListAdapter.getLastId();

        loadData();
    }

    /**
     * Posts the current type and lastid. Whether the result replaces or extends the list depends
     * on the lastid that was sent with the request.
     */
    private void loadData() {
        // The post body is r, uid, token, type and lastid; uid and token come from the stored user
        // info.
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "talkartpay/purse/purse");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("type", type);
        map.put("lastid", lastid);

        // The sequence number and lastid are captured at send time. The callback can then spot
        // stale replies and choose replace or append by what this request sent, not by the value
        // lastid holds when the reply arrives. Example: a page load goes out as seq 3, then a tab
        // click sends seq 4; when seq 3's reply comes back, 3 != 4 and it is dropped.
        final int seq = ++requestSeq;
        final String sentLastid = lastid;
        // Cleared only by this same request's reply or failure, so an older request that finishes
        // late cannot reopen paging.
        loading = true;

        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                // The reply belongs to a request that a newer one has replaced. It leaves loading
                // set, because the newer request still owns that flag.
                if (seq != requestSeq) {
                    return;
                }
                // Cleared before parsing, so a malformed body or a state other than 1 still lets
                // the next page load.
                loading = false;
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    // A missing state counts as 0, and nothing on screen changes unless state is
                    // 1.
                    if (jsonObject.optInt("state", 0) == 1) {
                        String remind = jsonObject.optString("title");


                        // The notice is touched only while the ScrollText is not running, so once
                        // it has started, later replies leave its text and visibility alone. An
                        // empty title hides it.
                        if (!tv_wallet_monet_list_remind.isRunning) {
                            if (!TextUtils.isEmpty(remind)) {

                                tv_wallet_monet_list_remind.setText(remind);
                                tv_wallet_monet_list_remind.initText();
                                tv_wallet_monet_list_remind.start();
                                tv_wallet_monet_list_remind.setVisibility(View.VISIBLE);

                            } else {
                                tv_wallet_monet_list_remind.setVisibility(View.GONE);

                            }
                        }

                        // Each entry is flattened into a map of strings for the adapter. optString
                        // gives an empty string for an absent key, so every map carries all nine
                        // keys.
                        ArrayList<HashMap<String, String>> data = new ArrayList<>();
                        JSONArray list = jsonObject.optJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            HashMap<String, String> dataItem = new HashMap<>();
                            JSONObject item = list.optJSONObject(i);

                            dataItem.put("id", item.optString("id"));
                            dataItem.put("channel", item.optString("channel"));
                            dataItem.put("desc", item.optString("desc"));
                            dataItem.put("currency", item.optString("currency"));
                            dataItem.put("total_fee", item.optString("total_fee"));
                            dataItem.put("status", item.optString("status"));
                            dataItem.put("type", item.optString("type"));
                            dataItem.put("color", item.optString("color"));
                            dataItem.put("addtime", item.optString("addtime"));

                            data.add(dataItem);

                        }

                        // An empty sentLastid marks a first page, from opening the screen or
                        // switching tabs, so the list is replaced; otherwise the rows are added
                        // after the existing ones.
                        if (TextUtils.isEmpty(sentLastid)) {
                            walletMonetListAdapter.setData(data);
                        } else {
                            walletMonetListAdapter.addData(data);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                // Only the latest request clears loading, matching the guard in requestSuccessful.
                if (seq == requestSeq) {
                    loading = false;
                }
            }
        });
    }


    /**
     * Switches to tab 1 to 4 and reloads from the first page: lastid is cleared first, so loadData
     * sends an empty cursor and its reply replaces the list. It does not check loading, so a click
     * during a pending request sends a new one and the sequence check drops the older reply. Any
     * other number leaves type and styling unchanged but still reloads.
     */
    private void setState(int state) {
        lastid = "";

        switch (state) {
            case 1:

                type = "1";


                // Selected caption at 14 and red, the others at 13 and gray; cases 2 to 4 follow
                // the same pattern for their own tab.
                tv_wallet_monet_list_menu1_title.setTextSize(14);
                tv_wallet_monet_list_menu2_title.setTextSize(13);
                tv_wallet_monet_list_menu3_title.setTextSize(13);
                tv_wallet_monet_list_menu4_title.setTextSize(13);

                tv_wallet_monet_list_menu1_title.setTextColor(getResources().getColor(R.color.shuohua_red));
                tv_wallet_monet_list_menu2_title.setTextColor(getResources().getColor(R.color.shuohua_gray_1));
                tv_wallet_monet_list_menu3_title.setTextColor(getResources().getColor(R.color.shuohua_gray_1));
                tv_wallet_monet_list_menu4_title.setTextColor(getResources().getColor(R.color.shuohua_gray_1));

                // Only the selected tab's underline is VISIBLE; the others are GONE.
                v_wallet_monet_list_menu1_line.setVisibility(View.VISIBLE);
                v_wallet_monet_list_menu2_line.setVisibility(View.GONE);
                v_wallet_monet_list_menu3_line.setVisibility(View.GONE);
                v_wallet_monet_list_menu4_line.setVisibility(View.GONE);

                break;
            case 2:

                type = "2";

                tv_wallet_monet_list_menu1_title.setTextSize(13);
                tv_wallet_monet_list_menu2_title.setTextSize(14);
                tv_wallet_monet_list_menu3_title.setTextSize(13);
                tv_wallet_monet_list_menu4_title.setTextSize(13);

                tv_wallet_monet_list_menu1_title.setTextColor(getResources().getColor(R.color.shuohua_gray_1));
                tv_wallet_monet_list_menu2_title.setTextColor(getResources().getColor(R.color.shuohua_red));
                tv_wallet_monet_list_menu3_title.setTextColor(getResources().getColor(R.color.shuohua_gray_1));
                tv_wallet_monet_list_menu4_title.setTextColor(getResources().getColor(R.color.shuohua_gray_1));

                v_wallet_monet_list_menu1_line.setVisibility(View.GONE);
                v_wallet_monet_list_menu2_line.setVisibility(View.VISIBLE);
                v_wallet_monet_list_menu3_line.setVisibility(View.GONE);
                v_wallet_monet_list_menu4_line.setVisibility(View.GONE);

                break;
            case 3:


                type = "3";

                tv_wallet_monet_list_menu1_title.setTextSize(13);
                tv_wallet_monet_list_menu2_title.setTextSize(13);
                tv_wallet_monet_list_menu3_title.setTextSize(14);
                tv_wallet_monet_list_menu4_title.setTextSize(13);

                tv_wallet_monet_list_menu1_title.setTextColor(getResources().getColor(R.color.shuohua_gray_1));
                tv_wallet_monet_list_menu2_title.setTextColor(getResources().getColor(R.color.shuohua_gray_1));
                tv_wallet_monet_list_menu3_title.setTextColor(getResources().getColor(R.color.shuohua_red));
                tv_wallet_monet_list_menu4_title.setTextColor(getResources().getColor(R.color.shuohua_gray_1));

                v_wallet_monet_list_menu1_line.setVisibility(View.GONE);
                v_wallet_monet_list_menu2_line.setVisibility(View.GONE);
                v_wallet_monet_list_menu3_line.setVisibility(View.VISIBLE);
                v_wallet_monet_list_menu4_line.setVisibility(View.GONE);

                break;
            case 4:


                type = "4";

                tv_wallet_monet_list_menu1_title.setTextSize(13);
                tv_wallet_monet_list_menu2_title.setTextSize(13);
                tv_wallet_monet_list_menu3_title.setTextSize(13);
                tv_wallet_monet_list_menu4_title.setTextSize(14);

                tv_wallet_monet_list_menu1_title.setTextColor(getResources().getColor(R.color.shuohua_gray_1));
                tv_wallet_monet_list_menu2_title.setTextColor(getResources().getColor(R.color.shuohua_gray_1));
                tv_wallet_monet_list_menu3_title.setTextColor(getResources().getColor(R.color.shuohua_gray_1));
                tv_wallet_monet_list_menu4_title.setTextColor(getResources().getColor(R.color.shuohua_red));

                v_wallet_monet_list_menu1_line.setVisibility(View.GONE);
                v_wallet_monet_list_menu2_line.setVisibility(View.GONE);
                v_wallet_monet_list_menu3_line.setVisibility(View.GONE);
                v_wallet_monet_list_menu4_line.setVisibility(View.VISIBLE);

                break;
        }


        loadData();
    }

    @Override
    public void onClick(View v) {
        // Back finishes the activity; each tab area maps to setState with its position.
        switch (v.getId()) {
            case R.id.rl_title_left:

                finish();
                break;
            case R.id.rl_wallet_monet_list_menu_1:
                setState(1);
                break;
            case R.id.rl_wallet_monet_list_menu_2:
                setState(2);
                break;
            case R.id.rl_wallet_monet_list_menu_3:
                setState(3);

                break;
            case R.id.rl_wallet_monet_list_menu_4:
                setState(4);

                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scrolling notice when the activity is destroyed.
        if (tv_wallet_monet_list_remind != null) {
            tv_wallet_monet_list_remind.stop();
        }
    }
}
