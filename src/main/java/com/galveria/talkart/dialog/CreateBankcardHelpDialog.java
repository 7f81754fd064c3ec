/*
 * Shows a help dialog for a bank card form that explains either the card's validity date or its
 * security code, one section at a time, with a tappable text that closes it.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;

public class CreateBankcardHelpDialog extends TalkArtDialog {

    LinearLayout ll_youxiaoqi, ll_anquanma;
    private Activity ac;

    public CreateBankcardHelpDialog(Activity ac) {
        super(ac, R.layout.layout_create_bankcard_dialog);
        this.ac = ac;
        ll_youxiaoqi = (LinearLayout) findChildById(R.id.ll_youxiaoqi);
        ll_anquanma = (LinearLayout) findChildById(R.id.ll_anquanma);
        TextView view = (TextView) findChildById(R.id.ll_dialog_alert_cilck);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Type 1 shows the validity section and any other value shows the security code section, so
     * the two are never visible together.
     */
    public void showBankHelp(int type) {

        if(type == 1){//有效期
            ll_youxiaoqi.setVisibility(View.VISIBLE);
            ll_anquanma.setVisibility(View.GONE);
        }else{//安全码
            ll_youxiaoqi.setVisibility(View.GONE);
            ll_anquanma.setVisibility(View.VISIBLE);
        }

        show();
    }

}
