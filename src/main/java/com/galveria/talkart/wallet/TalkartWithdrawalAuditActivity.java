/*
 * Shows a read-only result page after a wallet withdrawal request or a recharge, with the mode
 * chosen by the "payType" intent extra, and starts a background wallet refresh through
 * RequestWalletInfo as soon as it opens, without waiting for the answer. onCreate binds the title
 * bar and the two detail rows, then fills them from the "money", "type" and "payName" extras. The
 * amount passes through TalkartMoneyUtil.formatMoney before display. The back area and the bottom
 * button both close the page through onClick.
 */
package com.galveria.talkart.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.wallet.util.RequestWalletInfo;

/**
 * Description:钱包中心审核页面
 */

public class TalkartWithdrawalAuditActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_title_left;
    private LinearLayout rl_title_right;
    private TextView tv_title_text, tv_title_right_text, tv_title;

    private TextView tv_withdrawal_audit_type_title, tv_withdrawal_audit_type_info;//提现方式
    private TextView tv_withdrawal_audit_price_title, tv_withdrawal_audit_price_info;//提现金额

    //完成按钮
    private TextView tv_withdrawal_audit;
    private TextView tv_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which search the views it
        // inflates.
        setContentView(R.layout.activity_wallet_withdrawal_audit);
        DensityUtils.applyFont(this, getView());
        //更新钱包信息
        RequestWalletInfo.instance().requestData();

        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        rl_title_right = (LinearLayout) findViewById(R.id.rl_title_right);
        rl_title_right.setOnClickListener(this);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        rl_title_right.setOnClickListener(this);
        tv_title_right_text = (TextView) findViewById(R.id.tv_title_right_text);
        // The right-hand title text is blanked, so this page shows no label there.
        tv_title_right_text.setText("");
        tv_title = (TextView) findViewById(R.id.tv_title);

        // "audit" fills the page for a submitted withdrawal and "recharge" for a completed top-up;
        // any other value leaves every row as the layout defines it.
        String type = getIntent().getStringExtra("payType");

        tv_withdrawal_audit_type_title = (TextView) findViewById(R.id.tv_withdrawal_audit_type_title);
        tv_withdrawal_audit_type_info = (TextView) findViewById(R.id.tv_withdrawal_audit_type_info);

        tv_withdrawal_audit_price_title = (TextView) findViewById(R.id.tv_withdrawal_audit_price_title);
        tv_withdrawal_audit_price_info = (TextView) findViewById(R.id.tv_withdrawal_audit_price_info);

        tv_withdrawal_audit = (TextView) findViewById(R.id.tv_withdrawal_audit);
        tv_withdrawal_audit.setOnClickListener(this);

        tv_remark = (TextView) findViewById(R.id.tv_remark);
        // In audit mode the remark is shown and the bottom button keeps its layout text; only the
        // recharge branch relabels it.
        if (type.equals("audit")) {
            tv_title_text.setText("提现详情");
            tv_title.setText("提现申请已提交");
            String money = getIntent().getStringExtra("money");
            String payType = getIntent().getStringExtra("type");
            // This channel code sets the method title below: only "0", "1" and "2" are matched, so
            // for example "3" leaves the title with its layout text while payName still fills the
            // value row.
            String payName = getIntent().getStringExtra("payName");
            // 提现类型 0 微信 1支付宝 2银行卡
            if (payType.equals("0")) {
                tv_withdrawal_audit_type_title.setText("微信号");
            } else if (payType.equals("1")) {
                tv_withdrawal_audit_type_title.setText("支付宝");
            } else if (payType.equals("2")) {
                tv_withdrawal_audit_type_title.setText("银行卡");
            }

            // payName is shown unchanged, whatever the channel code was.
            tv_withdrawal_audit_type_info.setText(payName);
            tv_withdrawal_audit_price_title.setText("提现金额");
            // The raw "money" string is only formatted for display; this page does no arithmetic
            // on it.
            tv_withdrawal_audit_price_info.setText(TalkartMoneyUtil.formatMoney(money));
            tv_remark.setVisibility(View.VISIBLE);
        } else if (type.equals("recharge")) {
            String money = getIntent().getStringExtra("money");
            getIntent().getStringExtra("type");
            String payName = getIntent().getStringExtra("payName");
            tv_title_text.setText("充值详情");
            tv_title.setText("充值成功");
            // Recharge mode reuses the withdrawal rows with recharge wording in their titles and
            // hides the remark that audit mode shows.
            tv_withdrawal_audit_type_title.setText("充值方式");
            tv_withdrawal_audit_type_info.setText(payName);
            tv_withdrawal_audit_price_title.setText("充值金额");
            tv_withdrawal_audit_price_info.setText(TalkartMoneyUtil.formatMoney(money));
            tv_withdrawal_audit.setText("完成");
            tv_remark.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Both handled ids just close the page; a click from any other registered view, such as
        // rl_title_right, matches no case and does nothing.
        switch (v.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.tv_withdrawal_audit://完成
                finish();
                break;
        }
    }
}
