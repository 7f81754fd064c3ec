/*
 * Shows a list dialog of the given phone numbers and passes the tapped one to ActivityCompatUtil
 * to place the call.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.galveria.talkart.utils.ActivityCompatUtil;

public class TalkartAlertDialogUtil {
    public static void callPhone(final Activity context, final String[] phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(phone, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's position, which matches the number's index in phone.
                ActivityCompatUtil.getInstance().callPhone(context,phone[which]);
            }
        });
        builder.show();
    }
}
