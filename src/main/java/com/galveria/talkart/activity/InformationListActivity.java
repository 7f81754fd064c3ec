/*
 * Shows the user's information messages in a pull-to-refresh list and opens a detail screen for a
 * tapped item. requestMessages sends either a list request (type 2) or a delete request (type 1)
 * carrying the session uid and token, and stores each returned request id. handleResponse tells
 * replies apart by comparing against those ids: a list reply refills items in place, and a
 * successful delete empties them. The mark-read button and onDestroy both send the delete request,
 * and onDestroy also broadcasts "update_square_msg" with "0".
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import http.RequestParams;
import model.UserSession;
import parser.JsonParser;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class InformationListActivity extends BaseActivity implements AdapterView.OnItemClickListener, ResponseCallback, OnRefreshListener2<ListView>{


    /**
     * These hold the ids returned by sendRequest; a reply whose id matches neither one is ignored.
     */
    private  int listRequestId;
    private  int deleteRequestId;
    private InformationAdapter adapter;

    /**
     * This is the same list instance given to the adapter. Handlers clear and refill it rather
     * than replacing it, so the adapter keeps seeing the current data.
     */
    private ArrayList items;

    private PullToRefreshListView pullToRefreshList;

    private ListView listView;

    /**
     * The mark-to-read button sends the delete request (type 1).
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            requestMessages(1);
        }

    };

    /**
     * Sends the delete request and broadcasts "update_square_msg" with "square_msg" set to "0" for
     * any registered receivers.
     */
    private void markMessagesRead(){
        requestMessages(1);
        Intent it = new Intent("update_square_msg") ;
        it.putExtra("square_msg","0");
        sendBroadcast(it);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy, so the request is issued while the activity is being
        // torn down.
        markMessagesRead();
    }
    private void requestMessages(int type){
        RequestParams params = new RequestParams();
        params.put("uid", UserSession.getInstance(this).getUid());
        params.put("token", UserSession.getInstance(this).getToken());
        // Types other than 1 and 2 send nothing. The last sendRequest argument is false for delete
        // and true for the list request.
        if ( type == 1 ){	// 删除消息
            params.put("r", "default/android/informationDel");
            deleteRequestId = sendRequest(this, params, false) ;
        } else if ( type == 2){	// 获取消息列表
            params.put("r", "default/android/informationList");
            listRequestId = sendRequest(this, params, true) ;
        }
    }
    @Override
    public void handleResponse(Object result, int requestId) {
        // Null results are dropped before any parsing.
        if (result == null){
            return;
        }
        try {
            if (requestId == listRequestId){
                Bundle resultBundle = JsonParser.parseInformationList(result.toString());
                int state = resultBundle.getInt("state");
                if (state == 1){
                    ArrayList list = (ArrayList) resultBundle.getSerializable("list") ;
                    // An empty or missing list keeps the old items on screen; only a non-empty
                    // list replaces them.
                    if (list != null && list.size() > 0) {
                        items.clear();
                        items.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
                // The refresh indicator is stopped whatever the state value, as long as parsing
                // succeeded.
                if (pullToRefreshList.isRefreshing()){
                    pullToRefreshList.onRefreshComplete();
                }

            } else if (requestId == deleteRequestId) {
                Bundle resultBundle = JsonParser.parseInformationDel(result.toString());
                int state = resultBundle.getInt("state");
                // Any state other than 1 leaves the items untouched.
                if (state != 1){
                    return;		// 删除动态-操作失败
                }
                items.clear();
                adapter.setData(items);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_list_layout);
        initTitle(getString(R.string.message), true, getString(R.string.mark_to_read), true, getString(
                R.string.back));

        ((TextView)findViewById(R.id.information_right_item_id)).setOnClickListener(rightClickListener);

        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.listView);
        // Item clicks attach to the inner ListView. onItemClick casts the parent's adapter to
        // HeaderViewListAdapter, so positions there count any header rows.
        listView = pullToRefreshList.getRefreshableView();
        listView.setOnItemClickListener(this);

        items = new ArrayList();
        adapter = new InformationAdapter(this, this, items);
        listView.setAdapter(adapter);
        pullToRefreshList.setOnRefreshListener(this);

        requestMessages(2);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestMessages(2);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem on the wrapping adapter accounts for header rows before returning the row's map.
        HeaderViewListAdapter adp = (HeaderViewListAdapter) parent.getAdapter();
        HashMap map = (HashMap) adp.getItem(position);
        int type = -1;
        try{
            // A missing or non-numeric "type" leaves -1, which shows the public-message toast
            // instead of opening details.
            type = Integer.valueOf((String) map.get("type")) ;
        }  catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if ( type == -1){
            ToastUtil.showLong(this, getString(R.string.public_msg));
        } else {
            String infoId = (String) map.get("info_id");
            String user_id = (String) map.get("user_id");
            int channel = -1;
            Intent intent = new Intent(InformationListActivity.this, ObjectShowDescActivity.class);
            // For type 1 the "genre" field picks the action: 1 gives auction failed, 2 auction
            // succeeded, and 3 auction in progress. Any other genre sets no action extra.
            if ( type == 1) {
                try {
                    channel = Integer.valueOf((String) map.get("genre"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                switch (channel) {
                    case 1:
                        intent.putExtra("action", "action_auction_fail");
                        break;
                    case 2:
                        intent.putExtra("action", "action_auction_suc");
                        break;
                    case 3:
                        intent.putExtra("action", "action_auctioning");
                        break;
                }
            } else if (type == 2 ) {
                intent.putExtra("action", "action_sale_saled");
            } else if (type == 3 ) {
                intent.putExtra("action", "action_text");
            }
            // isOwner is true only when the message's user_id equals the session uid.
            if (UserSession.getInstance(InformationListActivity.this).getUid().equals(user_id)){
                intent.putExtra("isOwner", true);
            } else {
                intent.putExtra("isOwner", false);
            }
            intent.putExtra("id", infoId);
            startActivity(intent);
        }
    }
}
