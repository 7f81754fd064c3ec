/*
 * Wraps a TalkArtDialog layout with a title, an editable text field and OK and cancel buttons,
 * reporting taps to an AlertDialogOnclick callback as index 0 for OK and 1 for cancel.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galveria.talkart.R;

public class TalkartEdittextDialog extends TalkArtDialog {

    TextView tv_dialog_edittext_ok;
    TextView tv_dialog_edittext_cancel;
    EditText contentView;

    String defaultTitle="温馨提示";
    Activity ac;
    AlertDialogOnclick alertDialogOnclick;

    public TalkartEdittextDialog(Activity ac) {
        super(ac, R.layout.layout_dialog_edittext);
        this.ac=ac;
        // defaultTitle is already assigned here because field initializers run right after the
        // super call, so the empty title shows the default.
        setTitle("");
        contentView=(EditText) findChildById(R.id.et_dialog_alert_text);
        tv_dialog_edittext_ok=(TextView) findChildById(R.id.tv_dialog_edittext_ok);
        tv_dialog_edittext_cancel=(TextView) findChildById(R.id.tv_dialog_edittext_cancel);
        tv_dialog_edittext_ok.setOnClickListener(new myOnclick(0));
        tv_dialog_edittext_cancel.setOnClickListener(new myOnclick(1));
    }
    public EditText getEdittext(){
    	return contentView;
    }
    /**
     * 设置
     */
    public void setAlertDialogOnclick(AlertDialogOnclick alertDialogOnclick){
        this.alertDialogOnclick = alertDialogOnclick;
    }

    public void setTitle(String title){
        TextView tv_title=(TextView) findChildById(R.id.tv_dialog_alert_title);
        // Null or empty titles fall back to defaultTitle.
        if(title!=null && !TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }else{
            tv_title.setText(defaultTitle);
        }

    }

    /**
     * Only forwards its fixed index; it neither reads the text nor dismisses, so with no callback
     * set a tap does nothing.
     */
    class myOnclick implements View.OnClickListener{

        int index=-1;

        public myOnclick(int index){
            this.index=index;
        }

        @Override
        public void onClick(View view) {
            if (alertDialogOnclick!=null){
                alertDialogOnclick.onAlertDialogClick(index);
            }
        }
    }

    /**
     * 监听
     */
    public interface AlertDialogOnclick{
        /**
         * Gets 0 for OK and 1 for cancel; the caller reads the text through getEdittext.
         */
        public void onAlertDialogClick(int index);
    }
}
