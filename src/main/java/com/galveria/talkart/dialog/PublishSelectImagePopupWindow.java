/*
 * Shows a full-screen bottom popup with camera, album and cancel buttons for picking images up to
 * a limit (maxSize, 6 by default). The caller keeps the picked paths in selectImages; this class
 * only reads its size. Both open methods check the remaining count, then the camera and storage
 * permissions, before starting PictureSelector. Results go back to the Activity's onActivityResult
 * with request code 10034 for the camera and 66 for the gallery. If permission is missing,
 * AndPermission asks for it and the method runs again once it is granted, or after the user
 * returns from settings.
 */
package com.galveria.talkart.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.HorizontalListView;
import com.galveria.talkart.permission.PermissionDialogUtil;
import com.galveria.talkart.permission.RuntimeRationale;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.GlideEngine;
import com.galveria.talkart.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片弹窗
 */
public class PublishSelectImagePopupWindow {

    /**
     * Built once in the constructor and reused by each showSelectImagePopup call.
     */
    PopupWindow newPhotoPW;
    //上传图片的最大数量
    private int maxSize = 6;
    private Activity context;
    /**
     * Nothing in this class adds to the list; its size is what limits how many more images can be
     * picked.
     */
    public ArrayList<String> selectImages;


    public PublishSelectImagePopupWindow(Activity context) {
        this.context = context;
        selectImages = new ArrayList<>();
        initPopupWindow();
    }

    /**
     * 设置上传图片的最大数量
     */
    public void setMaxSize(int max) {
        // No range check is made; 0 or less makes both open methods show only the limit toast.
        this.maxSize = max;
    }

    /**
     * 获取限定的上传图片的最大数量
     */
    public int getMaxSize() {
        return maxSize;
    }

    private void initPopupWindow() {

        View view = LayoutInflater.from(context).inflate(R.layout.publish_saledialog_show, null);
        // The popup covers the whole screen; the visible panel is layout_popup, and the rest of
        // the view catches taps above it.
        newPhotoPW = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        DensityUtils.applyFont(context, view);
        Button b_camera = (Button) view.findViewById(R.id.b_camera);
        Button b_album = (Button) view.findViewById(R.id.b_album);
        Button btn_pb_cancel = (Button) view.findViewById(R.id.btn_pb_cancel);
        HorizontalListView hlv_new_photo = (HorizontalListView) view.findViewById(R.id.hlv_new_photo);

        hlv_new_photo.setVisibility(View.GONE);

        b_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed after the picker launch starts, so it is already gone
                // when the picker screen appears.
                openCamera();
                newPhotoPW.dismiss();
            }
        });

        b_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImageSelect();
                newPhotoPW.dismiss();
            }
        });

        btn_pb_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPhotoPW.dismiss();
            }
        });
        // Outside touch and focus let the popup close on outside taps and the back key. The
        // background drawable set below is what makes this work on older platform versions.
        newPhotoPW.setOutsideTouchable(true);
        newPhotoPW.setFocusable(true);

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Taps above the panel's top edge close the popup. For example, with the panel top
                // at y=1200, a tap at y=800 dismisses it and a tap at y=1300 does not. Returning
                // true consumes every touch, so nothing under the popup receives it.
                int height = view.findViewById(R.id.layout_popup).getTop();
                int y = (int) event.getY();
                if (y < height) {
                    newPhotoPW.dismiss();
                }
                return true;
            }
        });
        newPhotoPW.setBackgroundDrawable(new BitmapDrawable());
        newPhotoPW.setAnimationStyle(R.style.AnimBottom);
    }

    /**
     * 拍照选取图
     */
    public void openCamera() {
        // The limit is checked first. With 6 of 6 images picked, the toast is shown and no
        // permission request is made.
        if (selectImages.size() < getMaxSize()) {
            if (AndPermission.hasPermissions(context, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The camera result returns to the Activity's onActivityResult with request code
                // 10034.
                PictureSelector.create(context)
                        .openCamera(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(10034);
            } else {
                // If any of the three permissions is missing, all three are requested. When
                // granted, openCamera runs again and re-checks both the limit and the permissions.
                AndPermission.with(context)
                        .runtime()
                        .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                        .rationale(new RuntimeRationale())
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                openCamera();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(final List<String> permissions) {
                                // Only a permanent denial shows the dialog that leads to app
                                // settings; an ordinary denial ends the flow with no message.
                                if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                                    PermissionDialogUtil.getInstance().showImageSaveDialog(context, permissions, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            AndPermission.with(context)
                                                    .runtime()
                                                    .setting()
                                                    .onComeback(new Setting.Action() {
                                                        @Override
                                                        public void onAction() {
                                                            // On return from settings the permissions are
                                                            // checked again: the camera opens on success,
                                                            // otherwise a failure toast is shown.
                                                            if (AndPermission.hasPermissions(context, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                                openCamera();
                                                            } else {
                                                                ToastUtil.makeText(context, "权限获取失败");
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
        } else {
            // The limit is formatted into the string resource as text, for example "6".
            ToastUtil.makeText(context, String.format(context.getString(R.string.more_select_sixpics), getMaxSize() + ""));
        }
    }

    /**
     * 打开图片选取
     */
    public void openImageSelect() {
        // The gallery path requires the same three permissions as the camera path, including
        // CAMERA.
        if (selectImages.size() < getMaxSize()) {
            if (AndPermission.hasPermissions(context, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Only the remaining slots can be picked: with maxSize 6 and 2 already picked, up
                // to 4.
                int maxSelectNum = getMaxSize() - selectImages.size();
                // A multi-select gallery with a camera tile, GIFs allowed and no compression; the
                // result returns with request code 66.
                PictureSelector.create(context)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_default_style)
                        .isWeChatStyle(true)
                        .recordVideoSecond(30)
                        .isPageStrategy(true)
                        .isWithVideoImage(true)
                        .isMaxSelectEnabledMask(true)
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .isReturnEmpty(true)// 未选择数据时点击按钮是否可以返回
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 横屏 或 竖屏
                        .selectionMode(PictureConfig.MULTIPLE)
                        .isPreviewImage(true)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .isCompress(false)// 是否压缩图片
                        .synOrAsy(false)//同步true或异步false 压缩
                        .isGif(true)
                        .isOpenClickSound(false)
                        .videoQuality(0)
                        .forResult(66);
            } else {
                AndPermission.with(context)
                        .runtime()
                        .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                        .rationale(new RuntimeRationale())
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                openImageSelect();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(final List<String> permissions) {
                                if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                                    PermissionDialogUtil.getInstance().showImageSaveDialog(context, permissions, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            AndPermission.with(context)
                                                    .runtime()
                                                    .setting()
                                                    .onComeback(new Setting.Action() {
                                                        @Override
                                                        public void onAction() {
                                                            if (AndPermission.hasPermissions(context, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                                openImageSelect();
                                                            } else {
                                                                ToastUtil.makeText(context, "权限获取失败");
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
        } else {
            ToastUtil.makeText(context, String.format(context.getString(R.string.more_select_sixpics), getMaxSize() + ""));
        }
    }

    /**
     * 弹窗图片弹窗
     */
    public void showSelectImagePopup() {
        // Calling this toggles the popup: it closes if showing, otherwise it opens at the bottom
        // of the Activity's decor view.
        if (newPhotoPW.isShowing()) {
            newPhotoPW.dismiss();
        } else {
            newPhotoPW.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }
}
