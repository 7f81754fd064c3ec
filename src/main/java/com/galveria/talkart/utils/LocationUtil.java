/*
 * Starts AMap high-accuracy location updates for an Activity and sends the results to the listener
 * it was given. startLocation starts the client at once if both coarse and fine location
 * permissions are granted. Otherwise it asks for them through AndPermission and starts the client
 * when they are granted. If the user has permanently denied them, a dialog can send the user to
 * the system settings, and the client starts on return only if the permissions are now held.
 * stopLocation stops and destroys the client.
 */
package com.galveria.talkart.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.galveria.talkart.permission.PermissionDialogUtil;
import com.galveria.talkart.permission.RuntimeRationale;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.List;

public class LocationUtil {

    private Activity context;
    private AMapLocationListener listener;
    AMapLocationClient mlocationClient;
    AMapLocationClientOption mLocationOption;

    public LocationUtil(Activity context, AMapLocationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void startLocationClient() {

        try {
            // If the client constructor throws, the method returns and no location request is
            // made. The listener then receives nothing.
            mlocationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            return;
        }
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(listener);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    public void startLocation() {
        if (AndPermission.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLocationClient();
        } else {
            AndPermission.with(context)
                    .runtime().permission(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            startLocationClient();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            //判断是否有用户选择 不在提示
                            if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                                PermissionDialogUtil.getInstance().showLocationDialog(context, permissions,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AndPermission.with(context)
                                                        .runtime()
                                                        .setting()
                                                        .onComeback(new Setting.Action() {
                                                            @Override
                                                            public void onAction() {
                                                                // The permissions are checked again after returning
                                                                // from settings, because the user may have left
                                                                // without granting them.
                                                                if (AndPermission.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                                                    startLocationClient();
                                                                }
                                                            }
                                                        })
                                                        .start();
                                            }
                                        }, null);
                            }
                        }
                    })
                    .start();
        }

    }


    public void stopLocation() {
        // The null check lets this run before any client exists. Clearing the field afterwards
        // means the next startLocation creates a new client.
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
}
