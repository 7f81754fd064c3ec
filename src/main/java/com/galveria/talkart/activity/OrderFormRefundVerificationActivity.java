/*
 * Lets the user choose between two refund options for one order and forwards the choice to
 * OrderFormRefundActivity. The order id from the launching intent is passed on with type "1" or
 * "2", depending on which row was tapped. This screen finishes right after starting the next one,
 * so pressing back from there skips it.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;

public class OrderFormRefundVerificationActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_title_left;
    private TextView tv_title_text;

    private RelativeLayout rl_refund_verification_1;
    private RelativeLayout rl_refund_verification_2;

    /**
     * Read from the "orderId" extra and handed unchanged to the next screen.
     */
    private String orderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund_verification);
        DensityUtils.applyFont(this,getView());
        orderId = getIntent().getStringExtra("orderId");
        initView();
    }

    private void initView() {
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("退款退货");

        rl_refund_verification_1 = (RelativeLayout) findViewById(R.id.rl_refund_verification_1);
        rl_refund_verification_1.setOnClickListener(this);
        rl_refund_verification_2 = (RelativeLayout) findViewById(R.id.rl_refund_verification_2);
        rl_refund_verification_2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_left:
                finish();
                break;
            // The first row maps to type "1"; calling finish after startActivity removes this
            // chooser from the back stack.
            case R.id.rl_refund_verification_1:
                Intent intent1 = new Intent(this,OrderFormRefundActivity.class);
                intent1.putExtra("orderId",orderId);
                intent1.putExtra("type","1");
                startActivity(intent1);
                finish();
                break;
            // The second row differs from the first only in sending type "2".
            case R.id.rl_refund_verification_2:
                Intent intent2 = new Intent(this,OrderFormRefundActivity.class);
                intent2.putExtra("orderId",orderId);
                intent2.putExtra("type","2");
                startActivity(intent2);
                finish();
                break;
        }
    }
}
