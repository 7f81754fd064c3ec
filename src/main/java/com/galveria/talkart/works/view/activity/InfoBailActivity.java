/*
 * Submits a deposit order for one item of information and hands that order to the payment screen.
 * initVariables reads the info id, type and amount from the launching Intent. loadData shows the
 * amount and posts the submit request, and the reply fills order_sn, billTitle and total_amount.
 * The pay button does nothing until order_sn is filled; after that it opens the payment activity
 * for a result with request code 2000. A RESULT_OK from that activity sets the refresh flag and
 * finishes this screen with RESULT_OK, so the caller can reload.
 */
package com.galveria.talkart.works.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.httputil.callback.TalkartBaseCallback;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.TalkartModePaymentActivity;
import com.lzy.okgo.OkGo;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoBailActivity extends TalkartBaseActivity {

    //信息ID
    private String infoid;
    //信息类型
    private String infoType;
    //金额
    private int money;
    //返回首页是否刷新标识
    boolean isRefresh = false;
    /**
     * Filled from the submit reply and forwarded to the payment screen.
     */
    int total_amount;
    String order_sn;
    /**
     * Default bill title; a successful submit replaces it with the reply's subject, which becomes
     * an empty string if the field is absent.
     */
    String billTitle = "保证金";

    @BindView(R.id.rl_title_left)
    RelativeLayout rlTitleLeft;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_talkart_wallet_monet_count)
    TextView tvTalkartWalletMonetCount;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_talkart_wallet_help_img)
    ImageView ivTalkartWalletHelpImg;
    @BindView(R.id.tv_talkart_wallet_help_title)
    TextView tvTalkartWalletHelpTitle;
    @BindView(R.id.rl_talkart_wallet_help)
    RelativeLayout rlTalkartWalletHelp;
    @BindView(R.id.tv_info_bail)
    TextView tvInfoBail;
    @Override
    protected void initVariables(Bundle savedInstanceState) {
        setContentView(R.layout.activity_info_bail);
        infoid = getIntent().getStringExtra("id");
        infoType = getIntent().getStringExtra("type");
        // -1 marks a missing extra, and money then keeps its default of 0.
        int intExtra = getIntent().getIntExtra("money",-1);
        if (intExtra!=-1) {
            // Scaled by 100 before display, e.g. an extra of 5 gives money 500, which is the value
            // formatMoney receives.
            money = intExtra*100;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {
        // money is passed as text; when the extra was missing, this is "0".
        tvTalkartWalletMonetCount.setText(TalkartMoneyUtil.formatMoney(money+""));
        OkGo.<String>post("https://www.api-server.example/")
                .params("r", "order/bail/submit")
                .params("infoid",infoid)
                .params("infotype",infoType)
                .execute(new TalkartBaseCallback<String>() {
                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        // Returns the raw body text, and onSuccess parses it.
                        return response.body().string();
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only state 1 fills the order fields; any other state shows the
                            // server's message and leaves order_sn empty, so the pay button stays
                            // inert.
                            if (jsonObject.optInt("state")==1) {
                                //成功;
                                order_sn = jsonObject.optString("order_sn");
                                billTitle = jsonObject.optString("subject");
                                total_amount = jsonObject.optInt("total_amount");
                            }else {
                                ToastUtil.makeTextError(InfoBailActivity.this,jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged, so no order is recorded and the pay
                            // button keeps doing nothing.
                            e.printStackTrace();
                        }
                    }
                });
    }
    @OnClick({R.id.rl_title_left, R.id.tv_info_bail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_title_left:
              //返回
              if (isRefresh) {
                  setResult(RESULT_OK);
              }
              finish();
                break;
            case R.id.tv_info_bail:
                // Ignores taps on pay before the submit reply has arrived or after it failed.
                if (TextUtils.isEmpty(order_sn)){
                    return;
                }
                Intent intent = new Intent(InfoBailActivity.this, TalkartModePaymentActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("action", "transaction");
                intent.putExtra("bill_title", billTitle);
                // The price is sent as text, e.g. total_amount 500 becomes "500"; the order number
                // is also sent as both the bill number and the order id.
                intent.putExtra("bill_price",""+total_amount);
                intent.putExtra("bill_number", order_sn);
                intent.putExtra("orderid", order_sn);
                // CLEAR_TOP: if the payment activity is already in this task, the activities above
                // it are closed instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 2000 is matched in onActivityResult below.
                startActivityForResult(intent, 2000);
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with no completed payment falls through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRefresh) {
                setResult(RESULT_OK);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful payment closes this screen; after a cancel, order_sn is still set, so
        // tapping pay opens the payment screen again.
        if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                //支付成功，返回并刷新数据
                isRefresh = true;
                setResult(RESULT_OK);
                finish();
            }

        }
    }
}
