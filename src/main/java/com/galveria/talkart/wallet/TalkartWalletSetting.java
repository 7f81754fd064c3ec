/*
 * Payment settings screen with two actions on the payment password. Changing it launches
 * TalkartPayPassword with the reset action under request code 1340. When that screen returns an
 * Intent, onActivityResult passes its password and payToken extras to alterPatPassword, which
 * posts them to the server and shows a success toast on state 1. Finding the password opens
 * TalkartPasswordFindActivity without waiting for a result, and the title's right button opens an
 * explanation page.
 */
package com.galveria.talkart.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkartWalletSetting extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_title_left;
    private TextView tv_title_text;

    private LinearLayout rl_title_right;
    private TextView tv_title_right_text;

    private RelativeLayout rl_wallet_setting_alter;
    private RelativeLayout rl_wallet_setting_find;


    /**
     * Created in onCreate and used only by alterPatPassword.
     */
    private VolleyBaseHttp volleyBaseHttp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_setting);

        volleyBaseHttp = new VolleyBaseHttp();


        DensityUtils.applyFont(this, getView());

        initView();

    }

    private void initView() {
        rl_title_left = findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);

        tv_title_text = findViewById(R.id.tv_title_text);
        tv_title_text.setText("支付设置");

        rl_title_right = findViewById(R.id.rl_title_right);
        rl_title_right.setOnClickListener(this);

        tv_title_right_text = findViewById(R.id.tv_title_right_text);
        tv_title_right_text.setText("关于密码");

        rl_wallet_setting_alter = findViewById(R.id.rl_wallet_setting_alter);
        rl_wallet_setting_alter.setOnClickListener(this);

        rl_wallet_setting_find = findViewById(R.id.rl_wallet_setting_find);
        rl_wallet_setting_find.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left:


                finish();
                break;
            case R.id.rl_title_right:

                TalkartWebActivity.start(this, "https://www.company.example/paypasswd.html", "关于密码");

                break;

            case R.id.rl_wallet_setting_alter:
                // The action extra selects the reset action, and code 1340 routes the return to
                // onActivityResult.
                Intent toAlterPayPassword = new Intent(this, TalkartPayPassword.class);
                toAlterPayPassword.putExtra("action", TalkartPayPassword.ACTION_PAY_PASSWORD_RESET);

                startActivityForResult(toAlterPayPassword, 1340);


                break;
            case R.id.rl_wallet_setting_find:

                // Started without a request code, so nothing here reacts when it closes.
                startActivity(new Intent(this, TalkartPasswordFindActivity.class));

                break;

        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the code and a returned Intent are required; the result code is not checked, so a
        // returned Intent alone triggers the request.
        if (requestCode == 1340 && data != null) {
            String password = data.getStringExtra("password");
            String payToken = data.getStringExtra("payToken");

            alterPatPassword(password, payToken);

        }
    }

    /**
     * Posts r, uid, token, password and secret_key, with the payToken from the password screen
     * sent as secret_key. Only state 1 gives feedback, a success toast; other states, parse errors
     * and request failures show nothing.
     */
    private void alterPatPassword(String password, String payToken) {


        HashMap<String, String> map = new HashMap<>();
        map.put("r", "talkartpay/wallet/setPaySecret");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("password", password);
        map.put("secret_key", payToken);


        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    if (jsonObject.optInt("state") == 1) {
                        ToastUtil.makeTextSuccess(TalkartWalletSetting.this, "密码修改成功");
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
