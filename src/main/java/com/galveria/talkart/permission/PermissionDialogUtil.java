/*
 * Builds the app's permission dialogs through a shared instance that is created on first use.
 * Three methods turn a list of permission strings into readable names with the permission
 * library's transformText. Each then shows a non-cancelable AlertDialog whose two buttons hand
 * control to listeners supplied by the caller. One method shows a plain notice with a single
 * button. The custom-layout dialog keeps its AlertDialog in closeDialog so that its two click
 * handlers can dismiss it before calling back through PermissionDialogCall.
 */
package com.galveria.talkart.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galveria.talkart.R;
import com.yanzhenjie.permission.Permission;

import java.util.List;

public class PermissionDialogUtil {
    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static PermissionDialogUtil instance;
    /**
     * Assigned in mainPermissionDialog before show, and read by the click handlers, which can only
     * run once the dialog is showing.
     */
    AlertDialog closeDialog;



    public static PermissionDialogUtil getInstance() {
        if (instance == null) {
            instance = new PermissionDialogUtil();
        }
        return instance;
    }

    /**
     * Callbacks for mainPermissionDialog: permissionCancel follows a tap on the cancel view and
     * permissionNext a tap on the next view, each after the dialog is dismissed.
     */
    public interface PermissionDialogCall{
        void permissionCancel();
        void permissionNext();
    }

    public void showImageSaveDialog(Context context, List<String> permissions, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative){
        // transformText maps permission identifiers to display names; concatenating the List puts
        // its toString form, bracketed and comma separated, on the second line of the message.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = "请在设置中给予我们许可\n"+permissionNames;
        // setCancelable(false) blocks back-press and outside-touch dismissal, so the dialog only
        // ends through one of its two buttons; a null listener just closes it.
        new AlertDialog.Builder(context, R.style.PermissionDialog)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("去设置", positive)
                .setNegativeButton("一会再说", negative)
                .show();
    }


    /**
     * Same title, message format, style and buttons as showImageSaveDialog.
     */
    public void showLocationDialog(Context context, List<String> permissions, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative){
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = "请在设置中给予我们许可\n"+permissionNames;
        new AlertDialog.Builder(context, R.style.PermissionDialog)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("去设置", positive)
                .setNegativeButton("一会再说", negative)
                .show();
    }

    /**
     * Same title, message format, style and buttons as showImageSaveDialog.
     */
    public void showCalendarDialog(Context context, List<String> permissions, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative){


        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = "请在设置中给予我们许可\n"+permissionNames;
        new AlertDialog.Builder(context, R.style.PermissionDialog)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("去设置", positive)
                .setNegativeButton("一会再说", negative)
                .show();
    }
    /**
     * Single-button notice; the null listener means a tap only closes the dialog.
     */
    public  void showWarningDialog(Context context, String message) {


        new AlertDialog.Builder(context, R.style.PermissionDialog)
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("知道了",null)
                .show();
    }


    /**
     * Puts message into the custom layout's text view and wires its two views; unlike the other
     * dialogs this one is cancelable, and a back press or outside tap closes it without calling
     * either callback.
     */
    public void mainPermissionDialog(Context context, String message, PermissionDialogCall callback){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_style2);
        final View dialogView = View.inflate(context, R.layout.layout_dialog_photonum_permission, null);
        TextView tv_dialog_alert_text = dialogView.findViewById(R.id.tv_dialog_alert_text);
        tv_dialog_alert_text.setText(message);
        TextView quxiao = dialogView.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback runs; with a null callback the tap only closes the
                // dialog.
                closeDialog.dismiss();
                if (callback != null) {
                    callback.permissionCancel();
                }
            }
        });
        TextView next = dialogView.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
                if (callback !=null){
                    callback.permissionNext();
                }
            }
        });
        builder.setView(dialogView);
        builder.setCancelable(true);
        // The field must be set before show so the click handlers have a dialog to dismiss.
        closeDialog = builder.create();
        closeDialog.show();
    }



}
