/*
 * Acts as the permission library's Rationale by showing a custom two-view dialog whenever a
 * request needs explaining. It then resumes or abandons the pending request through the
 * RequestExecutor, depending on how the user closes the dialog.
 */
package com.galveria.talkart.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galveria.talkart.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class PhotoNumRuntimeRationale implements Rationale<List<String>> {
    AlertDialog closeDialog;
    private int type = 0;
    public PhotoNumRuntimeRationale(int type) {
        this.type = type;
    }

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        mainPermissionDialog(context, executor);
    }

    /**
     * The layout is inflated without setting any message text, so its text keeps whatever the
     * layout defines.
     */
    private void mainPermissionDialog(Context context, RequestExecutor executor){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_style2);
        final View dialogView = View.inflate(context, R.layout.layout_dialog_photonum_permission, null);
        TextView quxiao = dialogView.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
                executor.cancel();
            }
        });
        TextView next = dialogView.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
                // execute continues the pending permission request, while cancel abandons it.
                executor.execute();
            }
        });

        builder.setView(dialogView);
        builder.setCancelable(true);
        // A back press or outside tap also cancels the request; dismiss from the buttons does not
        // fire this listener, so each way of closing the dialog resolves the executor exactly
        // once.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                executor.cancel();
            }
        });
        closeDialog = builder.create();
        closeDialog.show();
    }
}
