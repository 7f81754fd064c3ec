/*
 * Paged list of more search results for one category, auctions (拍卖会) or sessions (专场). The
 * category and search text come from the intent extras "action" and "search". initViews sets the
 * title, the request route and the adapter mode, loadData fetches the first page, and loadNextData
 * fetches later pages using the adapter's last id as the cursor. In each response a state of 1
 * means success; the rows come from "expo_list", or from "saleroom_list" when that is empty, and
 * ExJsonParsUtil turns them into maps that are appended to the adapter.
 */
package com.galveria.talkart.auction.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.galveria.talkart.R;
import com.galveria.talkart.auction.view.adapter.AuctionSearchInfoAdapter;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.customview.recycle.JRecyclerView;
import com.galveria.talkart.customview.recycle.listener.OnLoadListener;
import com.galveria.talkart.exhibition.utils.ExJsonParsUtil;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.StatusBarUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionSerchInfoActivity extends TalkartBaseActivity {

    @BindView(R.id.tv_title_right_text)
    TextView tvTitleRightText;
    @BindView(R.id.rl_title_right)
    LinearLayout rlTitleRight;
    @BindView(R.id.rl_title_left)
    RelativeLayout rlTitleLeft;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_ex_me_trip)
    JRecyclerView rvExMeTrip;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_not_data)
    ImageView ivNotData;
    @BindView(R.id.tv_not_data)
    TextView tvNotData;
    @BindView(R.id.ll_not_data)
    LinearLayout llNotData;
    /**
     * The "r" query value that selects the endpoint; it is set in initViews and stays empty until
     * then.
     */
    private String keyVersion = "";
    String action;
    String search;
    /**
     * Paging cursor, refreshed from the adapter's last item just before each loadNextData.
     */
    String lastid = "";

    AuctionSearchInfoAdapter adapter;

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ex_me_trip);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, toolbar);
        setSupportActionBar(toolbar);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        rvExMeTrip.setLayoutManager(new LinearLayoutManager(this));
        // action must be non-null; any value other than "expo" takes the session route, the 专场
        // title and adapter mode 2.
        action = getIntent().getStringExtra("action");
        search = getIntent().getStringExtra("search");
        if (action.equals("expo")) {
            tvTitleText.setText("拍卖会");
            keyVersion = "default/expo/moreExpo";
            adapter = new AuctionSearchInfoAdapter(this, 1);
        } else {
            tvTitleText.setText("专场");
            keyVersion = "default/expo/moreSaleRoom";
            adapter = new AuctionSearchInfoAdapter(this, 2);
        }
        rvExMeTrip.setAdapter(adapter);
        rvExMeTrip.setLoadMore(true);
        rvExMeTrip.setOnLoadListener(new OnLoadListener() {
            @Override
            public void loadMore() {
                // The cursor is read at the moment of scrolling, so it matches the rows already
                // shown.
                lastid = adapter.getLastId();
                loadNextData();
            }
        });

    }

    @Override
    protected void loadData() {
        // The first page sends only the route and the search text, with no lastid.
        HashMap<String, String> map = new HashMap<>();
        map.put("r", keyVersion);
        map.put("name", search);

        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String data) {
                dismissProgress();
                try {
                    JSONObject json = new JSONObject(data);
                    // A state other than 1, an empty result or a parse error all hide the list and
                    // show the no-data panel.
                    if (1 == json.optInt("state")) {
                        JSONArray array = json.optJSONArray("expo_list");
                        if (array != null && array.length() != 0) {
                            List<Map<String, String>> list = ExJsonParsUtil.exParsJsonToList(array);
                            adapter.addData(list);
                            rvExMeTrip.setVisibility(View.VISIBLE);
                            llNotData.setVisibility(View.GONE);
                        } else {
                            // saleroom_list is read only when expo_list is missing or empty; if
                            // both are present, the saleroom rows are ignored.
                            JSONArray array1 = json.optJSONArray("saleroom_list");
                            if (array1 != null && array1.length() != 0) {
                                List<Map<String, String>> list = ExJsonParsUtil.exParsJsonToList(array1);
                                rvExMeTrip.setVisibility(View.VISIBLE);
                                llNotData.setVisibility(View.GONE);
                                adapter.addData(list);
                            } else {
                                rvExMeTrip.setVisibility(View.GONE);
                                llNotData.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        rvExMeTrip.setVisibility(View.GONE);
                        llNotData.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    rvExMeTrip.setVisibility(View.GONE);
                    llNotData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void requestFailure() {
                // A network failure only ends the progress; the list and panel keep their current
                // visibility.
                dismissProgress();
            }
        });
    }

    private void loadNextData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("r", keyVersion);
        map.put("name", search);
        // Later pages send the same parameters plus the cursor taken in loadMore.
        map.put("lastid", lastid);

        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String data) {
                dismissProgress();
                try {
                    JSONObject json = new JSONObject(data);
                    if (1 == json.optInt("state")) {
                        JSONArray array = json.optJSONArray("expo_list");
                        // Later pages only append; when both arrays are empty the end is reported
                        // with a toast and the rows already loaded stay.
                        if (array != null && array.length() != 0) {
                            List<Map<String, String>> list = ExJsonParsUtil.exParsJsonToList(array);
                            adapter.addData(list);
                        } else {
                            JSONArray array1 = json.optJSONArray("saleroom_list");
                            if (array1 != null && array1.length() != 0) {
                                List<Map<String, String>> list = ExJsonParsUtil.exParsJsonToList(array1);
                                adapter.addData(list);
                            } else {
                                ToastUtil.makeText(AuctionSerchInfoActivity.this, "没有更多数据");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error the stack trace is printed and the list is left unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                dismissProgress();
            }
        });
    }
}
