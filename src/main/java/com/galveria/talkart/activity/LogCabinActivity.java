/*
 * Shows a paged, pull-to-refresh list loaded from the server. Pulling down calls loadData(1),
 * which replaces the adapter contents; pulling up calls loadData(page + 1), which appends. The
 * page field advances only after a successful response. An item click opens the detail page with
 * that row's user id. The title's right button opens a help web page.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.LogCabinAdapter;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 小木屋（树洞）：被禁言用户的列表，点击进入详情 TalkartLogCabinDetailsActivity
 */
public class LogCabinActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private static final String HELP_URL = "https://wx.talkart.cc/page/other/tk_around/woodroom/index.html";
    private PullToRefreshListView ptr_listview;
    private LogCabinAdapter adapter;
    /**
     * Last page that loaded successfully; it starts at 1 to match the first request made in
     * onCreate.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_cabin);
        setTitle("小木屋", true, getString(R.string.back), true, "帮助");
        DensityUtils.applyFont(this, getView());
        findViewById(R.id.tv_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalkartWebActivity.start(LogCabinActivity.this, HELP_URL);
            }
        });
        ptr_listview = (PullToRefreshListView) findViewById(R.id.ptr_listview);
        // BOTH enables pull down and pull up, which map to onPullDownToRefresh and
        // onPullUpToRefresh.
        ptr_listview.setMode(PullToRefreshBase.Mode.BOTH);
        ptr_listview.setOnRefreshListener(this);
        adapter = new LogCabinAdapter(this);
        ListView listView = ptr_listview.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadData(1);
    }

    /**
     * 第 page 页，第一页替换列表，之后追加
     */
    private void loadData(final int page) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The current user's uid and token are sent with every page request as query parameters.
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("r", "default/picture/littlehouses");
        params.put("page", String.valueOf(page));
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String jsonStr) {
                // The refresh indicator is closed on success and on failure alike, before any
                // parsing, so a bad response does not leave it spinning.
                ptr_listview.onRefreshComplete();
                try {
                    Map<String, Object> map = ResponseFactory.parseLogCabinResultNew(jsonStr);
                    if ((Integer) map.get(ResponseFactory.STATE) == 1) {
                        ArrayList list = (ArrayList) map.get(ResponseFactory.LIST);
                        // Stored only here, so a failed or rejected pull-up leaves page unchanged
                        // and the next pull-up asks for the same page again: with page 3, a failed
                        // request for 4 keeps page 3 and the retry asks for 4.
                        LogCabinActivity.this.page = page;
                        if (page == 1) {
                            adapter.resetData(list);
                        } else {
                            adapter.addData(list);
                        }
                    } else {
                        // A state other than 1 shows the server message and keeps the current
                        // list.
                        ToastUtil.makeText(LogCabinActivity.this, (String) map.get(ResponseFactory.MESSAGE));
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, and the list is left as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                ptr_listview.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(page + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表有下拉刷新的头部，position 要减去头部数
        int index = position - ptr_listview.getRefreshableView().getHeaderViewsCount();
        // Taps on the header or footer give an index outside the data and are ignored; for
        // example, with one header, position 1 is the first row.
        if (index < 0 || index >= adapter.getCount()) {
            return;
        }
        Intent intent = new Intent(this, TalkartLogCabinDetailsActivity.class);
        // The user id is sent to the detail page as a string extra named "id".
        intent.putExtra("id", String.valueOf(adapter.getItem(index).get(ResponseFactory.USER_ID)));
        startActivity(intent);
    }
}
