/*
 * Builds a three-button TalkartAlertDialog on the first showDialog call and reuses it afterwards.
 * The button index picks the screen to open, and every tap then dismisses the dialog.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.content.Intent;

import com.galveria.talkart.activity.FindPasswordActivity;
import com.galveria.talkart.activity.LoginActivity;
import com.galveria.talkart.bean.TalkartAlertButton;

/**
 * Told when the account was signed in on another device and this one was signed out: offers to
 * sign in again, to change the password, or to stay signed out.
 */
public class LogOutDialog {

    private final Activity activity;
    private TalkartAlertDialog dialog;

    public LogOutDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        // Showing a dialog on a finishing activity would attach a window to an activity that is
        // going away, so the call is skipped.
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new TalkartAlertDialog(activity);
            dialog.setTitle("下线通知");
            dialog.setContent("您的账号已在其他设备登录，如非本人操作，则密码可能已泄露，请及时修改密码。");
            TalkartAlertButton relogin = new TalkartAlertButton();
            relogin.setText("重新登录");
            TalkartAlertButton modify = new TalkartAlertButton();
            modify.setText("修改密码");
            TalkartAlertButton later = new TalkartAlertButton();
            later.setText("一会再登录");
            // The order here sets the indexes checked below: 0 is sign in, 1 is change password, 2
            // is later.
            dialog.setButtons(relogin, modify, later);
            dialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                @Override
                public void onAlertDialogClick(int index) {
                    // Index 2 opens nothing and only reaches the dismiss.
                    if (index == 0) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    } else if (index == 1) {
                        activity.startActivity(new Intent(activity, FindPasswordActivity.class));
                    }
                    dialog.dismiss();
                }
            });
        }
        // Repeated calls while the dialog is up do not show it a second time.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
