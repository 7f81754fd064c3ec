/*
 * Shows whether the wallet's real-name check is done, using the wallet bean returned by
 * TalkartWalletBean.instance(). setData switches between the certified view, which shows the name
 * and card number, and the uncertified view, which offers a button that opens the bank card screen
 * for a result. When that screen returns with request code 1230, setData runs again so any change
 * in the bean is shown. The title's right button opens an explanation page in TalkartWebActivity.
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
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.wallet.util.TalkartWalletBean;

public class TalkartWalletRealNameActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_title_left;
    private TextView tv_title_text;

    private LinearLayout rl_title_right;
    private TextView tv_title_right_text;

    /**
     * Status blocks: setData makes exactly one of them visible, rl_yirenzheng when certified and
     * rl_weirenzheng when not.
     */
    private RelativeLayout rl_weirenzheng, rl_yirenzheng;

    private TextView tv_realname_type_img, tv_realname_type_title;

    /**
     * Holds the name and card number; shown only for a certified wallet.
     */
    private LinearLayout ll_realname;

    private TextView tv_realname_name;

    private TextView tv_realname_idcardnumber;

    /**
     * Button that starts verification; shown only when the wallet is not certified.
     */
    private TextView tv_realname_send;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_realname);
        DensityUtils.applyFont(this, getView());
        initView();
    }

    private void initView() {
        rl_title_left = findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        tv_title_text = findViewById(R.id.tv_title_text);
        tv_title_text.setText("实名认证");

        rl_title_right = findViewById(R.id.rl_title_right);
        rl_title_right.setOnClickListener(this);
        tv_title_right_text = findViewById(R.id.tv_title_right_text);
        tv_title_right_text.setText("认证说明");

        rl_weirenzheng = findViewById(R.id.rl_weirenzheng);
        rl_yirenzheng = findViewById(R.id.rl_yirenzheng);

        tv_realname_type_img = findViewById(R.id.tv_realname_type_img);
        tv_realname_type_title = findViewById(R.id.tv_realname_type_title);

        ll_realname = findViewById(R.id.ll_realname);
        // Hidden here until setData, which sets the visibility in both branches.
        ll_realname.setVisibility(View.GONE);
        tv_realname_name = findViewById(R.id.tv_realname_name);
        tv_realname_idcardnumber = findViewById(R.id.tv_realname_idcardnumber);

        tv_realname_send = findViewById(R.id.tv_realname_send);
        tv_realname_send.setVisibility(View.GONE);
        tv_realname_send.setOnClickListener(this);

        setData();

    }

    /**
     * Reads the bean on every call and sets each dependent view in both branches. It can therefore
     * run again after the bank card screen returns without leaving views from the previous state.
     */
    private void setData() {
        TalkartWalletBean talkartWalletBean = TalkartWalletBean.instance();

        if (talkartWalletBean.isCertified()) {

            rl_yirenzheng.setVisibility(View.VISIBLE);
            rl_weirenzheng.setVisibility(View.GONE);

            ll_realname.setVisibility(View.VISIBLE);
            tv_realname_send.setVisibility(View.GONE);

            // Name and card number are shown exactly as the bean returns them.
            tv_realname_name.setText(talkartWalletBean.getRealname());
            tv_realname_idcardnumber.setText(talkartWalletBean.getCardno());

        } else {

            rl_yirenzheng.setVisibility(View.GONE);
            rl_weirenzheng.setVisibility(View.VISIBLE);

            ll_realname.setVisibility(View.GONE);
            tv_realname_send.setVisibility(View.VISIBLE);


        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_title_left:

                finish();
                break;
            case R.id.rl_title_right:
                TalkartWebActivity.start(this, "https://www.company.example/authentication.html", "认证说明");
                break;
            case R.id.tv_realname_send:
                // Request code 1230 routes this screen's return to onActivityResult.
                Intent toCreatBankCard = new Intent(this, TalkartCreatBankcardActivity.class);

                startActivityForResult(toCreatBankCard, 1230);

                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so any return for 1230 rereads the bean, whether or not the
        // bank card screen changed it.
        if (requestCode == 1230) {
            setData();

        }
    }
}
