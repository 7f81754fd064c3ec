/*
 * Collects a free-text reason and posts it to the server as an intervention request for one order,
 * together with the order id and role taken from the launching intent. onCreate reads those extras
 * and builds the views. initView wires the back button, a live character counter and the submit
 * button. The submit button leads through onClick to sendRefund. When the reply's state is 1, the
 * screen returns RESULT_OK to its caller and closes; otherwise it shows the server's message.
 */
package com.galveria.talkart.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFormRefundIntervene extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_title_left;
    private TextView tv_title_text;
    private EditText et_order_form_refund_remark;
    private TextView tv_order_form_refund_remark_count;
    private TextView tv_order_form_refund_submit;

    /**
     * Used only as the denominator of the counter text, so 12 typed characters display "12/500".
     */
    private int remarkMaxNumber = 500;
    private VolleyBaseHttp volleyBaseHttp;
    private String orderId;
    /**
     * The default "0" is replaced in onCreate by the "role" extra, which is null when the intent
     * does not carry it.
     */
    private String role = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund_intervene);
        volleyBaseHttp = new VolleyBaseHttp();
        orderId = getIntent().getStringExtra("orderId");
        role = getIntent().getStringExtra("role");
        DensityUtils.applyFont(this,getView());
        initView();
    }

    private void initView() {
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("申请说画介入");

        et_order_form_refund_remark = (EditText) findViewById(R.id.et_order_form_refund_remark);
        tv_order_form_refund_remark_count = (TextView) findViewById(R.id.tv_order_form_refund_remark_count);
        // Each edit rewrites the counter from the full current length rather than adding to or
        // subtracting from a running count.
        et_order_form_refund_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_order_form_refund_remark_count.setText(s.length() + "/" + remarkMaxNumber);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_order_form_refund_submit = (TextView) findViewById(R.id.tv_order_form_refund_submit);
        tv_order_form_refund_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.tv_order_form_refund_submit:
                sendRefund();
                break;
        }
    }

    private void sendRefund(){
        String remark = et_order_form_refund_remark.getText().toString();
        // An empty remark stops here with a prompt and sends nothing; text made only of spaces is
        // not empty and goes through.
        if (TextUtils.isEmpty(remark)){
            ToastUtil.makeText(this,"请填写你的原因。");
            return;
        }
        // The "r" entry selects the server route, and uid and token are read from the stored user
        // info on every submit.
        HashMap<String,String> params = new HashMap<>();
        params.put("r","order/order/intervene");
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("orderid",orderId);
        params.put("role",role);
        params.put("content",remark);
        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    // Only state 1 counts as success; any other value shows the server's "message"
                    // text and keeps the screen open.
                    if (jObject.optInt("state")==1){

                        ToastUtil.makeTextSuccess(OrderFormRefundIntervene.this,"提交成功");
                        // RESULT_OK tells a caller that started this screen for a result that the
                        // request went through, before the screen closes.
                        OrderFormRefundIntervene.this.setResult(RESULT_OK);
                        OrderFormRefundIntervene.this.finish();
                    }else{
                        ToastUtil.makeTextError(OrderFormRefundIntervene.this,jObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request is ignored, so the form stays as it was.
            @Override
            public void requestFailure() {

            }
        });
    }
}
