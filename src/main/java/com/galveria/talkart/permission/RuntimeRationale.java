/*
 * Acts as a Rationale that lists the requested permissions by display name, one per line, inside a
 * message from string resources. The user can then continue or cancel the pending request. Uses
 * the platform android.app.AlertDialog, which cannot be dismissed except by its two buttons, and
 * each button resolves the executor.
 */
package com.galveria.talkart.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.galveria.talkart.R;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public final class RuntimeRationale implements Rationale<List<String>> {
    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        List<String> permissionNames = Permission.transformText(context, permissions);
        // TextUtils.join puts each name on its own line, so names A and B become A, a newline,
        // then B, and that text fills the resource's format argument.
        String message = context.getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionNames));
        context.getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionNames));
        new AlertDialog.Builder(context, R.style.PermissionDialog)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Lets the library go on with the actual permission request.
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Abandons the pending request instead of asking for the permissions.
                        executor.cancel();
                    }
                })
                .create()
                .show();
    }
}
