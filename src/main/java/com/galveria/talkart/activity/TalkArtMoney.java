/*
 * Shows the user's coin balance and links to coin pages. onCreate reads uid and token from
 * UserInfoBean, wires the help and detail rows, and calls loadCoin. loadCoin sends a GET through
 * VolleyBaseHttp and parses the reply with ResponseFactory. It writes coin_sum into the balance
 * text when state is "1" and shows the server message as a toast otherwise.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 描述:金币界面
 */
public class TalkArtMoney extends BaseActivity implements View.OnClickListener {
    RelativeLayout rl_talkart_money_help;
    RelativeLayout rl_talkart_money_list;
    TextView tv_talkart_money_number;
    private int renquest_id_get_coin = 0;
    private String uid = "";
    private String token = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talkart_money);
        setTitle(R.string.me_talkart_money,true,R.string.back,false,R.string.ok);
        tv_talkart_money_number = (TextView) findViewById(R.id.tv_talkart_money_number);
        rl_talkart_money_help = (RelativeLayout) findViewById(R.id.rl_talkart_money_help);
        rl_talkart_money_help.setOnClickListener(this);
        rl_talkart_money_list = (RelativeLayout) findViewById(R.id.rl_talkart_money_list);
        rl_talkart_money_list.setOnClickListener(this);

        // These cached values are only used to build the coin-detail page address in onClick.
        // loadCoin reads them fresh.
        uid = UserInfoBean.getUserInfo(TalkArtMoney.this).getUid();
        token = UserInfoBean.getUserInfo(TalkArtMoney.this).getToken();
        loadCoin();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_talkart_money_help:
                // The help row opens a fixed page. The list row appends the cached uid and token
                // as query parameters.
                TalkartWebActivity.start(this,"https://www.coin-host.example/?r=default/news/coin");
                break;
            case R.id.rl_talkart_money_list:
                TalkartWebActivity.start(
                        this,"https://www.coin-host.example/?r=default/person/myCoinDetail&uid="+ uid + "&token=" + token
                );
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void loadCoin() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The "r" parameter selects the server route, and uid and token identify the caller.
        hashMap.put("r", "default/set/getCoin");
        hashMap.put("uid", UserInfoBean.getUserInfo(this).getUid());
        hashMap.put("token", UserInfoBean.getUserInfo(this).getToken());

        VolleyBaseHttp.getInstance().sendGetString(hashMap, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {

                try {
                    Map stringObjectMap = ResponseFactory.parseUserInfoCoin(result);
                    // A state of "1" means success, compared as a string. Any other state shows
                    // the "message" field instead.
                    if (stringObjectMap.get("state").toString().equals("1")){
                        List list = (List) stringObjectMap.get("list");
                        String coin_sum = (String) stringObjectMap.get("coin_sum");
                        // Appending "" turns a missing coin_sum into the text "null".
                        tv_talkart_money_number.setText(coin_sum + "");

                    }else{
                        String message = stringObjectMap.get("message").toString();
                        ToastUtil.makeText(TalkArtMoney.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure() {

            }
        });

    }
}
