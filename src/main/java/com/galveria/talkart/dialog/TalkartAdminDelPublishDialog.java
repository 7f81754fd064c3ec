/*
 * Shows a bottom-anchored dialog where the user gives a deletion reason, either by checking one of
 * four radio buttons with preset texts or by typing into a text field, and hands that reason to a
 * registered listener on confirm. The cause field is the state shared by the two handlers.
 * onCheckedChanged writes the preset text for whichever button becomes checked, and onClick
 * overwrites it with the typed text when the text field is showing. The toggle view switches
 * between the preset list and the text field, so only one of them is visible at a time.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.ToastUtil;

public class TalkartAdminDelPublishDialog extends TalkArtDialog implements View.OnClickListener, RadioButton.OnCheckedChangeListener {

    private TextView tv_admin_del_change;
    private RelativeLayout rl_admin_del;
    private RadioButton rb_admin_del_cause_1, rb_admin_del_cause_2, rb_admin_del_cause_3, rb_admin_del_cause_4;
    private EditText et_admin_del_text;
    private TextView tv_admin_del_cancel, tv_admin_del_confirm;
    private AdminDelDialogListen adminDelDialogListen;
    /**
     * Holds the reason reported on confirm. Empty means nothing has been chosen yet, and confirm
     * then refuses to call the listener.
     */
    private String cause = "";

    public TalkartAdminDelPublishDialog(Activity context) {
        super(context, R.layout.layout_dialog_admin_del);
        initView();
    }

    private void initView() {
        RadioGroup rg_logincheck = new RadioGroup(getContext());
        tv_admin_del_change = (TextView) findChildById(R.id.tv_admin_del_change);
        tv_admin_del_change.setOnClickListener(this);
        rl_admin_del = (RelativeLayout) findChildById(R.id.rl_admin_del);
        rb_admin_del_cause_1 = (RadioButton) findChildById(R.id.rb_admin_del_cause_1);
        rb_admin_del_cause_1.setOnCheckedChangeListener(this);
        rb_admin_del_cause_2 = (RadioButton) findChildById(R.id.rb_admin_del_cause_2);
        rb_admin_del_cause_2.setOnCheckedChangeListener(this);
        rb_admin_del_cause_3 = (RadioButton) findChildById(R.id.rb_admin_del_cause_3);
        rb_admin_del_cause_3.setOnCheckedChangeListener(this);
        rb_admin_del_cause_4 = (RadioButton) findChildById(R.id.rb_admin_del_cause_4);
        rb_admin_del_cause_4.setOnCheckedChangeListener(this);
        et_admin_del_text = (EditText) findChildById(R.id.et_admin_del_text);
        // The preset list shows first. The text field only appears after the toggle view is
        // clicked.
        et_admin_del_text.setVisibility(View.GONE);
        tv_admin_del_cancel = (TextView) findChildById(R.id.tv_admin_del_cancel);
        tv_admin_del_cancel.setOnClickListener(this);
        tv_admin_del_confirm = (TextView) findChildById(R.id.tv_admin_del_confirm);
        tv_admin_del_confirm.setOnClickListener(this);

        setParameter(Gravity.BOTTOM, 36);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_admin_del_change:
                // Each click flips which input is visible, so the text field and the preset layout
                // are never shown together.
                if (et_admin_del_text.getVisibility() == View.GONE) {
                    et_admin_del_text.setVisibility(View.VISIBLE);
                    rl_admin_del.setVisibility(View.GONE);
                } else {
                    et_admin_del_text.setVisibility(View.GONE);
                    rl_admin_del.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_admin_del_cancel:
                dismiss();
                break;
            case R.id.tv_admin_del_confirm:
                // Typed text replaces the stored reason only while the field is visible. Otherwise
                // the value last written by onCheckedChanged is used.
                if (et_admin_del_text.getVisibility() != View.GONE)
                    cause = et_admin_del_text.getText().toString();
                // This covers both cases: no radio button checked, and an empty text field. A
                // toast is shown and the dialog stays open.
                if (TextUtils.isEmpty(cause)) {
                    ToastUtil.makeText(getContext(), "请选择删除原因");
                    return;
                }
                // Confirm never dismisses the dialog, so closing it is left to the listener or the
                // cancel button.
                if (adminDelDialogListen != null)
                    adminDelDialogListen.adminDelListen(cause);
                break;
        }
    }

    public void setAdminDelDialogListen(AdminDelDialogListen adminDelDialogListen) {
        this.adminDelDialogListen = adminDelDialogListen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The radio buttons are not placed in a RadioGroup, so exclusivity is kept here by hand.
        // Unchecking the other three calls this method again, but those calls see isChecked()
        // false and leave cause unchanged.
        switch (buttonView.getId()) {
            case R.id.rb_admin_del_cause_1:
                if (rb_admin_del_cause_1.isChecked()) {
                    rb_admin_del_cause_2.setChecked(false);
                    rb_admin_del_cause_3.setChecked(false);
                    rb_admin_del_cause_4.setChecked(false);
                    cause = "图片太模糊";
                }

                break;
            case R.id.rb_admin_del_cause_2:
                if (rb_admin_del_cause_2.isChecked()) {
                    rb_admin_del_cause_1.setChecked(false);
                    rb_admin_del_cause_3.setChecked(false);
                    rb_admin_del_cause_4.setChecked(false);
                    cause = "重复发布";
                }
                break;
            case R.id.rb_admin_del_cause_3:
                if (rb_admin_del_cause_3.isChecked()) {
                    rb_admin_del_cause_2.setChecked(false);
                    rb_admin_del_cause_1.setChecked(false);
                    rb_admin_del_cause_4.setChecked(false);
                    cause = "被投诉过多";
                }
                break;
            case R.id.rb_admin_del_cause_4:
                if (rb_admin_del_cause_4.isChecked()) {
                    rb_admin_del_cause_2.setChecked(false);
                    rb_admin_del_cause_3.setChecked(false);
                    rb_admin_del_cause_1.setChecked(false);
                    cause = "不符合规定";
                }
                break;
        }
    }

    /**
     * Receives the non-empty reason text when confirm is pressed.
     */
    public interface AdminDelDialogListen {
        void adminDelListen(String cause);
    }
}
