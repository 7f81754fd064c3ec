/*
 * Add-friend screen with two entries: a row that opens NewPaintFriendActivity for adding from
 * contacts, and a search icon that looks up the typed account. The search trims the text, rejects
 * empty input with a prompt and sends a searchPersonal GET request. On state 1 it opens
 * SearchResultActivity with the returned list; any other state shows the server's message. The
 * title bar's ll_title_back closes the screen.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SearchAddContanctActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_title_back;
    private ImageView iv_search;
    private EditText et_serach;
    private RelativeLayout rl_addContanct;
    private String name;
    private ArrayList<Map<String, Object>> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serarch_add_friend_layout);
        setTitle(R.string.add_friend, true, R.string.back, false, -1);
        init();
        initListener();
    }

    private void init() {
        iv_search = (ImageView) findViewById(R.id.iv_serach);
        rl_addContanct = (RelativeLayout) findViewById(R.id.rl_addContanct);
        et_serach = (EditText) findViewById(R.id.et_serarch);
        ll_title_back = (LinearLayout) findViewById(R.id.ll_title_back);
    }

    private void initListener() {
        rl_addContanct.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        ll_title_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_addContanct://通讯录加好友
                Intent intent = new Intent(SearchAddContanctActivity.this, NewPaintFriendActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_serach://查找联系人
                // The text is trimmed first, so input of only spaces becomes an empty string
                // before the check below.
                name = et_serach.getText().toString().trim();
                if (StringUtil.isEmpty(name)) {
                    ToastUtil.makeText(this, getString(R.string.please_input_account));
                } else {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uid", UserInfoBean.getUserInfo(SearchAddContanctActivity.this).getUid());
                    params.put("token", UserInfoBean.getUserInfo(SearchAddContanctActivity.this).getToken());
                    params.put("name", name);
                    params.put("r", "default/friend/searchPersonal");
                    // Same route and parameters as the friend search in SearchActivity, but
                    // without a verification step first.
                    VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                        @Override
                        public void requestSuccessful(String result) {
                            try {
                                Bundle bundle = ResponseFactory.parseSearchAddFriend(result);
                                int state = bundle.getInt("state");
                                // Unlike SearchActivity's friend search, an empty or missing list
                                // still opens the result screen here, in action_key_search_result
                                // mode.
                                if (state == 1) {
                                    // The list is held in a field only for the cast; it is sent on
                                    // at once as an extra.
                                    list = (ArrayList<Map<String, Object>>) bundle.getSerializable("list");
                                    Intent intent = new Intent(SearchAddContanctActivity.this, SearchResultActivity.class);
                                    intent.putExtra("action_key", "action_key_search_result");
                                    intent.putExtra("list", list);
                                    startActivity(intent);
                                } else {
                                    String message = bundle.getString("message");
                                    ToastUtil.makeText(SearchAddContanctActivity.this, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Network failure is ignored and no message is shown.
                        @Override
                        public void requestFailure() {

                        }
                    });
                }
                break;
            case R.id.ll_title_back://返回
                finish();
                break;
        }
    }

}
