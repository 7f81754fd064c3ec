/*
 * Shows friend or buyer search results and lets the user add, accept or refuse contacts from each
 * row. The "action_key" extra chooses the title, and the results arrive in the "list" extra. The
 * adapter is given a Handler. A message's what value picks the contact call: 0 to add, 1 to accept
 * and 2 to refuse. The friend id travels in the message bundle under "fid". Each call runs only
 * after verification passes, and a matching contact state rewrites the "type" of the rows holding
 * that id and refreshes the adapter. Tapping a row opens that person's details.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galveria.talkart.R;
import com.galveria.talkart.adapter.SerachResultFriendAdapter;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.hx.HxContactUtil;
import com.galveria.talkart.hx.chatListener.TalkartContactListener;
import com.galveria.talkart.utils.TalkartVerificationUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能: 搜索结果页
 */

public class SearchResultActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private LinearLayout ll_title_back;
    private ListView lv_Data;
    /**
     * Holds the rows exactly as passed in the intent; row clicks look up ids here.
     */
    private ArrayList<Map<String, Object>> data;
    /**
     * Separate list object given to the adapter; it holds the same map objects as data, so a type
     * rewritten here also shows up through data.
     */
    private ArrayList<Map<String, Object>> list;

    private SerachResultFriendAdapter adapter;

    /*判断界面跳转*/
    private String actionKey;
    private int mRequestId;
    /**
     * The extra under this key must be present, because onCreate calls equals on it.
     */
    public static final String ACTION_KEY = "action_key";

    public static final String ACTION_KEY_SEARCH_RESULT = "action_key_search_result";
    public static final String ACTION_KEY_SEARCH_FRIEND = "action_key_search_friend";
    public static final String ACTION_KEY_SEARCH_BUYER = "action_key_search_buyer";

    /**
     * Given to the adapter in initData; every message is handled only inside the verification
     * callback, so nothing happens if verification does not complete.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            TalkartVerificationUtil.getInstance().verification(SearchResultActivity.this,
                    new TalkartVerificationUtil.VerificationCallback() {
                        @Override
                        public void verficationCallback() {
                            Bundle data = msg.getData();
                            // Stored in a field that the contact listeners read when their state
                            // arrives.
                            fid = data.getString("fid");
                            switch (msg.what) {
                                case 0:
                                    // Add request: a successful state marks matching rows "0", and
                                    // a state needing validation marks them "2"; other states and
                                    // failures leave the rows unchanged.
                                    MyApplication.instance.getHXSDKHelper().getHxContactUtil().addFriend(fid, new TalkartContactListener() {
                                        @Override
                                        public void contactStateListener(int state) {
                                            if (state == HxContactUtil.CONTACT_FRIEND_STATE_SUCCESSFUL) {
                                                updateAdapterData("0", fid);
                                            } else if (state == HxContactUtil.CONTACT_FRIEND_STATE_VALIDATION) {
                                                updateAdapterData("2", fid);
                                            }
                                        }

                                        @Override
                                        public void contactRequestFailureListener(String message) {

                                        }

                                        @Override
                                        public void contactRefreshListener() {

                                        }
                                    });
                                    break;
                                case 1:
                                    // Accept: only the accept state changes matching rows, to "0".
                                    MyApplication.instance.getHXSDKHelper().getHxContactUtil().addFriendAgree(fid, new TalkartContactListener() {
                                        @Override
                                        public void contactStateListener(int state) {
                                            if (state == HxContactUtil.CONTACT_FRIEND_STATE_ACCEPT) {
                                                updateAdapterData("0", fid);
                                            }
                                        }

                                        @Override
                                        public void contactRequestFailureListener(String message) {

                                        }

                                        @Override
                                        public void contactRefreshListener() {

                                        }
                                    });
                                    break;
                                case 2:
                                    // Refuse: only the refused state changes matching rows, to
                                    // "3".
                                    MyApplication.instance.getHXSDKHelper().getHxContactUtil().addFriendUnAgree(fid, new TalkartContactListener() {
                                        @Override
                                        public void contactStateListener(int state) {
                                            if (state == HxContactUtil.CONTACT_FRIEND_STATE_REFUSED) {
                                                updateAdapterData("3", fid);
                                            }
                                        }

                                        @Override
                                        public void contactRequestFailureListener(String message) {

                                        }

                                        @Override
                                        public void contactRefreshListener() {

                                        }
                                    });
                                    break;

                            }
                        }
                    });
        }
    };

    private String fid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serach_result_list_layout);
        actionKey = getIntent().getStringExtra(ACTION_KEY);
        // A key other than the three constants leaves the title unset.
        if (actionKey.equals(ACTION_KEY_SEARCH_RESULT)) {
            setTitle(R.string.search_result, true, R.string.back, false, -1);
        } else if (actionKey.equals(ACTION_KEY_SEARCH_FRIEND)) {
            setTitle(R.string.search_friend, true, R.string.back, false, -1);
        } else if (actionKey.equals(ACTION_KEY_SEARCH_BUYER)) {
            setTitle(R.string.search_buyer, true, R.string.back, false, -1);
        }

        this.list = new ArrayList<Map<String, Object>>();
        // A missing extra leaves list empty, so the screen shows no rows.
        data = (ArrayList<Map<String, Object>>) getIntent().getSerializableExtra("list");
        if (data != null) {
            list.addAll(data);
        }

        // init must run before initData, which uses the views it finds.
        init();
        initData();
    }

    private void init() {
        lv_Data = (ListView) findViewById(R.id.lv_Data);
        ll_title_back = (LinearLayout) findViewById(R.id.ll_title_back);

    }

    private void initData() {
        adapter = new SerachResultFriendAdapter(SearchResultActivity.this, list, handler, actionKey);
        lv_Data.setAdapter(adapter);
        lv_Data.setOnItemClickListener(SearchResultActivity.this);

        ll_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A row matches if any of its values equals fid, not only its id. For example, with fid "42",
     * a row {id=42, type=1} becomes {id=42, type=0} after updateAdapterData("0", "42"). Every
     * matching row is changed, then the adapter gets the list again and redraws.
     */
    public void updateAdapterData(String type,String fid){
        for(int i=0;i<list.size();i++){
            if(list.get(i).containsValue(fid)){
                list.get(i).put("type",type);
            }
        }
        adapter.resetDatas(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * The list has no header, so position indexes data directly; when data is null or empty, the
     * tap does nothing after verification.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        TalkartVerificationUtil.getInstance().verification(SearchResultActivity.this, new TalkartVerificationUtil.VerificationCallback() {
            @Override
            public void verficationCallback() {
                if (SearchResultActivity.this.data != null && SearchResultActivity.this.data.size() > 0) {
                    String fid = (String) SearchResultActivity.this.data.get(position).get("id");
                    Intent intent = new Intent(SearchResultActivity.this, PersonalDetailsActivity.class);
                    intent.putExtra("fid", fid);
                    startActivity(intent);
                }
            }
        });
    }
}
