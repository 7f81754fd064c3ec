/*
 * A bottom-animated dialog that shows the wallet's real name and collects one line of text, which
 * it hands to a listener when the submit view is tapped. The constructor inflates and wires the
 * whole layout in initView, and onCreate later installs that same root view as the window content,
 * so every view exists before the dialog is shown. Submit with empty text does nothing and leaves
 * the dialog open. Non-empty text goes to the listener, if one is set, and then the dialog closes.
 * Cancel only dismisses.
 */
package com.galveria.talkart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.wallet.util.TalkartWalletBean;

public class WalletWithdrawdepositAliDialog extends Dialog {
    private View rootView;
    private EditText et_alter_dialog_price;
    private TextView tv_alter_dialog_freight_price;//显示实名
    private TextView tv_alter_dialog_price_comment;//提交按钮
    private TextView tv_alter_dialog_price_cancel;//取消按钮
    /**
     * Optional callback. When it is null, a non-empty submit still dismisses the dialog but the
     * text is dropped.
     */
    private WalletWithdrawdepositAliInfoListen walletWithdrawdepositAliInfoListen;

    public WalletWithdrawdepositAliDialog(Context context) {
        super(context, R.style.dialog_style3);
        // The views are inflated here rather than in onCreate, so the real name is read once at
        // construction and later changes to the wallet bean are not shown.
        initView();
    }

    public void setWalletWithdrawdepositAliInfoListen(WalletWithdrawdepositAliInfoListen walletWithdrawdepositAliInfoListen) {
        this.walletWithdrawdepositAliInfoListen = walletWithdrawdepositAliInfoListen;
    }

    public interface WalletWithdrawdepositAliInfoListen {
        /**
         * Receives the typed text exactly as entered, with no trimming, whatever the parameter is
         * named.
         */
        void walletWithdrawdepositAliInfoListen(String address);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        Window window = getWindow();
        window.setWindowAnimations(R.style.AnimBottom2);
        window.setContentView(rootView);
        // A touch outside the dialog does not close it, so the cancel and submit views are the
        // on-screen ways out.
        setCanceledOnTouchOutside(false);
    }


    private void initView() {
        rootView = View.inflate(getContext(), R.layout.layout_wallet_withdrawdeposit_ali, null);
        DensityUtils.applyFont(getContext(), rootView);
        et_alter_dialog_price = (EditText) rootView.findViewById(R.id.et_alter_dialog_price);
        tv_alter_dialog_freight_price = (TextView) rootView.findViewById(R.id.tv_alter_dialog_freight_price);
        tv_alter_dialog_price_comment = rootView.findViewById(R.id.tv_alter_dialog_price_comment);
        tv_alter_dialog_price_cancel = rootView.findViewById(R.id.tv_alter_dialog_price_cancel);
        // Read once from the shared wallet singleton and shown read-only beside the input.
        String realname = TalkartWalletBean.instance().getRealname();
        tv_alter_dialog_freight_price.setText(realname);
        tv_alter_dialog_price_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String price = et_alter_dialog_price.getText().toString();
                // TextUtils.isEmpty only rejects a zero-length string, so text made only of spaces
                // passes and reaches the listener.
                if (TextUtils.isEmpty(price)) {
                    return;
                } else {
                    if (walletWithdrawdepositAliInfoListen != null) {
                        walletWithdrawdepositAliInfoListen.walletWithdrawdepositAliInfoListen(price);
                    }
                    // Dismiss runs after the listener returns, so the callback runs while the
                    // dialog is still showing.
                    dismiss();
                }
            }
        });
        tv_alter_dialog_price_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
