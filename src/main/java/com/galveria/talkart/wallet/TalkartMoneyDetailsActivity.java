/*
 * Shows one wallet entry's details. onCreate sets up the title and views, then posts a
 * purse-detail request for the id passed in the launching intent. A successful response fills the
 * item title and balance, then setData appends one row per element of "list". Rows whose element
 * carries both a type and an id get an arrow and a click handler. The handler opens an order
 * payment screen, a refund screen, a news screen or a web page, depending on type.
 */
package com.galveria.talkart.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.activity.OrderFormPayActivity;
import com.galveria.talkart.activity.OrderFormRefundInfoActivity;
import com.galveria.talkart.activity.TalkartNews2Activity;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkartMoneyDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_title_left;
    private TextView tv_title_text;

    private TextView tv_money_details_totalamount;
    private TextView tv_money_details_title;
    private LinearLayout ll_money_details;

    private VolleyBaseHttp volleyBaseHttp;

    private LayoutInflater layoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceStat) {
        super.onCreate(savedInstanceStat);
        setContentView(R.layout.activity_money_details);
        volleyBaseHttp = new VolleyBaseHttp();
        DensityUtils.applyFont(this, getView());
        layoutInflater = LayoutInflater.from(this);

        rl_title_left = findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);

        tv_title_text = findViewById(R.id.tv_title_text);
        tv_title_text.setText("资金明细");

        tv_money_details_totalamount = findViewById(R.id.tv_money_details_totalamount);
        tv_money_details_title = findViewById(R.id.tv_money_details_title);
        ll_money_details = findViewById(R.id.ll_money_details);

        loadData();
    }

    /**
     * The server route goes in parameter "r". The session uid and token come from the stored
     * UserInfoBean, and the record id comes from the intent extra "id".
     */
    private void loadData() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("r", "talkartpay/purse/purseDetail");
        parameter.put("uid", UserInfoBean.getUserInfo(this).getUid());
        parameter.put("token", UserInfoBean.getUserInfo(this).getToken());
        parameter.put("id", getIntent().getStringExtra("id"));
        volleyBaseHttp.sendPostString(parameter, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.optInt("state");
                    // Only state 1 updates the screen. Other states, JSON errors and
                    // requestFailure all leave the views as laid out.
                    if (state == 1) {
                        String balance = jsonObject.optString("balance");// 账户余额
                        String item = jsonObject.optString("item");
                        // "item" becomes the title line and "balance" the total amount, both shown
                        // as the raw strings.
                        tv_money_details_title.setText(item);
                        tv_money_details_totalamount.setText(balance);
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        setData(jsonArray);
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

    /**
     * Existing rows in ll_money_details are kept, so each call appends. It runs once per screen
     * here because loadData is only called from onCreate.
     */
    private void setData(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            View inflate = layoutInflater.inflate(R.layout.layout_money_details_item, null);
            TextView tv_money_details_title = inflate.findViewById(R.id.tv_money_details_title);
            TextView tv_money_details_text = inflate.findViewById(R.id.tv_money_details_text);
            ImageView iv_money_details_arrow = inflate.findViewById(R.id.iv_money_details_arrow);
            String title = jsonObject.optString("title");// 标题
            String content = jsonObject.optString("content");// 内容
            tv_money_details_title.setText(title);
            tv_money_details_text.setText(content);
            DensityUtils.applyFont(this, inflate);

            String type = jsonObject.optString("type");
            String id = jsonObject.optString("id");
            // Both fields must be non-empty for the row to become clickable. Otherwise it stays
            // plain, with the arrow left as the layout defines it.
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
                iv_money_details_arrow.setVisibility(View.VISIBLE);
                // type and id are captured per row. A non-empty type other than 30, 31, 4 or 12
                // shows the arrow, but tapping does nothing.
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type.equals("30")) {// 30订单付款  31订单退款  4资讯   12网页
                            Intent intent = new Intent(TalkartMoneyDetailsActivity.this, OrderFormPayActivity.class);
                            intent.putExtra("order_form_id", id);
                            // CLEAR_TOP reuses the target activity if it is already in the task,
                            // finishing any activities stacked above it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            TalkartMoneyDetailsActivity.this.startActivity(intent);
                        }else if (type.equals("31")) {
                            Intent intent = new Intent(TalkartMoneyDetailsActivity.this, OrderFormRefundInfoActivity.class);
                            intent.putExtra("order_form_id", id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            TalkartMoneyDetailsActivity.this.startActivity(intent);
                        }else if (type.equals("4")) {
                            Intent intent = new Intent(TalkartMoneyDetailsActivity.this, TalkartNews2Activity.class);
                            intent.putExtra("id", id);
                            TalkartMoneyDetailsActivity.this.startActivity(intent);
                        }else if (type.equals("12")) {
                            // For type 12 the id itself is handed to TalkartWebActivity.start as
                            // its argument.
                            TalkartWebActivity.start(TalkartMoneyDetailsActivity.this, id);
                        }
                    }
                });
            }

            ll_money_details.addView(inflate);
        }
    }

    @Override
    public void onClick(View v) {
        // The title bar's left area closes the screen.
        if (v.getId() == R.id.rl_title_left) {
            finish();
        }
    }


}
