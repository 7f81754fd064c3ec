/*
 * Starts a phone call or opens an SMS composer only once the matching runtime permission is held,
 * and asks for it through AndPermission when it is not. Each public entry point stores its
 * activity and arguments in fields, then calls a no-argument method. The grant callback and the
 * return-from-settings callback both re-enter that method, so the work runs once permission
 * arrives. When the user has permanently denied, a dialog from PermissionDialogUtil offers the
 * system settings screen, and the permission is checked again on return. One shared instance holds
 * this state, so a new request replaces the target of any pending one.
 */
package com.galveria.talkart.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.galveria.talkart.permission.PermissionDialogUtil;
import com.galveria.talkart.permission.RuntimeRationale;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.List;

/**
 * 对电话和短信的运行时权限做兼容。
 */
public class ActivityCompatUtil {
    Activity phoneActivity;
    String phoneNumber;
    /**
     * Created lazily on the first getInstance call; every caller shares it and its fields.
     */
    private static ActivityCompatUtil instance;

    public static ActivityCompatUtil getInstance() {
        if (instance == null) {
            instance = new ActivityCompatUtil();
        }
        return instance;
    }

    public void callPhone(Activity context, String number) {
        this.phoneActivity = context;
        this.phoneNumber = number;
        callPhone();
    }

    /**
     * Reads phoneActivity and phoneNumber, so callPhone(Activity, String) must have run first. If
     * CALL_PHONE is held it dials at once with ACTION_CALL. Otherwise it requests the permission
     * and returns, and the dial happens in a callback.
     */
    public void callPhone() {
        if (AndPermission.hasPermissions(phoneActivity, "android.permission.CALL_PHONE")) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            phoneActivity.startActivity(intent);
            return;
        } else {
            AndPermission.with(phoneActivity)
                    .runtime()
                    .permission("android.permission.CALL_PHONE")
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Re-entering now finds the permission and dials. The fields are read
                            // at this moment, so a newer callPhone call changes the number that is
                            // dialled.
                            callPhone();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {

                            // A denial that is not permanent ends here with nothing further; only
                            // a permanent denial shows the settings dialog.
                            if (AndPermission.hasAlwaysDeniedPermission(phoneActivity, permissions)) {
                                PermissionDialogUtil.getInstance().showImageSaveDialog(phoneActivity, permissions, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the app's system settings. onComeback runs when
                                        // the user returns, and the call goes ahead only if the
                                        // permission was granted there.
                                        AndPermission.with(phoneActivity).runtime().setting().onComeback(new Setting.Action() {
                                            @Override
                                            public void onAction() {
                                                //认证授权。
                                                if (AndPermission.hasPermissions(phoneActivity, "android.permission.CALL_PHONE")) {
                                                    callPhone();
                                                }
                                            }
                                        }).start();
                                    }
                                }, null);
                            }
                        }
                    })
                    .start();
        }
    }


    private String smsNumber, smsBody;
    private Activity smsActivity;

    public void sendSms(Activity activity, String number, String body) {
        this.smsActivity = activity;
        this.smsNumber = number;
        this.smsBody = body;
        sendSms();
    }

    /**
     * Same flow as callPhone, but for SEND_SMS, reading the fields set by sendSms(Activity,
     * String, String). ACTION_SENDTO with an smsto: URI and the sms_body extra opens a messaging
     * app with the number and text filled in; it does not send the message itself.
     */
    public void sendSms() {
        if (AndPermission.hasPermissions(smsActivity, "android.permission.SEND_SMS")) {
            Uri uri = Uri.parse("smsto:" + smsNumber);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", smsBody);
            smsActivity.startActivity(intent);
            return;
        } else {
            AndPermission.with(smsActivity)
                    .runtime()
                    .permission("android.permission.SEND_SMS")
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Retries with the stored fields, which now pass the permission check.
                            sendSms();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {

                            if (AndPermission.hasAlwaysDeniedPermission(smsActivity, permissions)) {
                                PermissionDialogUtil.getInstance().showImageSaveDialog(smsActivity, permissions, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AndPermission.with(smsActivity).runtime().setting().onComeback(new Setting.Action() {
                                            @Override
                                            public void onAction() {
                                                //认证授权。
                                                if (AndPermission.hasPermissions(smsActivity, "android.permission.SEND_SMS")) {
                                                    // Reached only if the permission was granted in
                                                    // settings; a user who returns without granting gets
                                                    // no retry.
                                                    sendSms();
                                                }
                                            }
                                        }).start();
                                    }
                                }, null);
                            }
                        }
                    })
                    .start();
        }
    }

}
