/*
 * Presents a bottom sheet that lets the user take a photo, pick images from the gallery, or open
 * the edit screen for the current draft's scene info. The constructor inflates the layout, binds
 * the four views through ButterKnife and styles the window, so the fields are usable right after
 * construction. Callers open it through showDialog, which stores the draft id and bean and shows
 * the edit entry only when a bean is given. The camera and gallery paths each check runtime
 * permissions first, request them if missing, and call themselves again once they are granted, so
 * a picker is launched only while the permissions are held.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartDraftBean;
import com.galveria.talkart.exhibition.view.activity.ExSceneInfoActivity;
import com.galveria.talkart.permission.PermissionDialogUtil;
import com.galveria.talkart.permission.RuntimeRationale;
import com.galveria.talkart.utils.GlideEngine;
import com.galveria.talkart.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.List;

public class ExSceneDialog extends Dialog {

    /**
     * Inflated once in the constructor and used as both the content view and the root that
     * ButterKnife searches.
     */
    View rootView;

    /**
     * Set by showDialog and may be null; in that case the edit entry is hidden, which keeps the
     * click path that reads it out of reach.
     */
    TalkartDraftBean draftBean;

    /**
     * Kept only so getDraftId can return it; the edit click takes its id from draftBean instead.
     */
    String draftId;

    @BindView(R.id.rl_scene_back)
    ImageView rlSceneBack;
    @BindView(R.id.ll_scene_camera)
    LinearLayout llSceneCamera;
    @BindView(R.id.ll_scene_photo_album)
    LinearLayout llScenePhotoAlbum;
    @BindView(R.id.id_scene_hash)
    TextView idSceneHash;

    /**
     * Host activity; the pickers and the edit screen are started from it, so their results and
     * back stack belong to it rather than to the dialog.
     */
    private Activity activity;

    public ExSceneDialog(Activity context) {
        super(context);
        activity = context;
        // With a null parent the root's own layout params are dropped, so the size comes from the
        // window attributes set in initWindow.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_ex_info_scene, null, false);
        setContentView(rootView);
        // Fills the @BindView fields and wires clicks to onViewClicked; showDialog touches
        // idSceneHash, so this must run before any call to it.
        ButterKnife.bind(this, rootView);
        initWindow();
    }

    /**
     * Anchors the dialog to the bottom edge at full width and content height, over a transparent
     * window background, and lets the window resize for the keyboard; a touch outside does not
     * dismiss it.
     */
    protected void initWindow() {
        Window window = this.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        setCanceledOnTouchOutside(false);
    }

    /**
     * One handler for all four bound views, dispatched by view id.
     */
    @OnClick({R.id.rl_scene_back, R.id.ll_scene_camera, R.id.ll_scene_photo_album, R.id.id_scene_hash})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_scene_back:
                dismiss();
                break;
            case R.id.ll_scene_camera:
                openCamera();
                break;
            case R.id.ll_scene_photo_album:
                openAlbum();
                break;
            // Opens the edit screen for the current draft in "edit" mode; draftBean is non-null
            // here because showDialog hides this view when no bean is given.
            case R.id.id_scene_hash:
                Intent intent = new Intent(activity, ExSceneInfoActivity.class);
                intent.putExtra("draftId", draftBean.getDraftId());
                intent.putExtra("action", "edit");
                activity.startActivity(intent);
                dismiss();
                break;
        }
    }

    /**
     * Launches the multi-select image picker once both storage permissions are held; otherwise it
     * requests them and on grant calls itself again, which rechecks and then reaches the picker.
     */
    private void openAlbum() {
        if (AndPermission.hasPermissions(activity, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {

            // Images only, between 1 and 6 selections, 4 columns, a camera tile, no compression;
            // the hosting activity receives the selection under request code 99.
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .theme(R.style.picture_default_style)
                    .isWeChatStyle(true)
                    .recordVideoSecond(30)
                    .isPageStrategy(true)
                    .isWithVideoImage(true)
                    .isMaxSelectEnabledMask(true)
                    .maxSelectNum(6)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .isReturnEmpty(true)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isPreviewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .isCompress(false)
                    .synOrAsy(false)
                    .isGif(true)
                    .isOpenClickSound(false)
                    .videoQuality(0)
                    .forResult(99);
            // Dismissed right after starting the picker, since the result goes to the activity and
            // not to this dialog.
            dismiss();
        } else {
            AndPermission.with(activity).runtime()
                    .permission(
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE")
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            openAlbum();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // Only a permanent denial leads to the settings prompt; an ordinary
                            // denial ends here with nothing shown.
                            if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                                PermissionDialogUtil.getInstance().showImageSaveDialog(activity, permissions, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the app's system settings; onComeback runs when
                                        // the user returns and rechecks both permissions rather
                                        // than trusting the earlier outcome.
                                        AndPermission.with(activity).runtime().setting()
                                                .onComeback(new Setting.Action() {
                                                    @Override
                                                    public void onAction() {
                                                        if (AndPermission.hasPermissions(activity, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                                            openAlbum();
                                                        } else {
                                                            // Still missing after settings: a failure toast is
                                                            // shown and the retry loop stops.
                                                            ToastUtil.makeText(activity, "权限获取失败");
                                                        }
                                                    }
                                                }).start();
                                    }
                                }, null);
                            }
                        }
                    }).start();
        }

    }


    /**
     * Same request-and-retry flow as openAlbum, but for the camera and audio permissions, opening
     * the image camera with its result under request code 100.
     */
    private void openCamera() {
        if (AndPermission.hasPermissions(getContext(), "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
            PictureSelector.create(activity)
                    .openCamera(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(100);
            dismiss();
        } else {
            AndPermission.with(getContext()).runtime()
                    .permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            openCamera();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // As in openAlbum, only permanently denied permissions get the
                            // settings prompt.
                            if (AndPermission.hasAlwaysDeniedPermission(getContext(), permissions)) {
                                PermissionDialogUtil.getInstance().showImageSaveDialog(getContext(), permissions, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AndPermission.with(getContext()).runtime().setting()
                                                .onComeback(new Setting.Action() {
                                                    @Override
                                                    public void onAction() {
                                                        if (AndPermission.hasPermissions(getContext(), "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
                                                            openCamera();
                                                        } else {
                                                            ToastUtil.makeText(getContext(), "权限获取失败");
                                                        }
                                                    }
                                                }) //从设置页面返回后走onComeback这个函数
                                                .start();
                                    }
                                }, null);
                            }
                        }
                    }).start();
        }
    }

    /**
     * Use this instead of plain show so that the draft fields and the edit entry's visibility are
     * set for this showing; each call replaces the previous draft, and null hides the edit entry.
     */
    public void showDialog(String draftId, TalkartDraftBean draftBean) {
        this.draftId = draftId;
        this.draftBean = draftBean;
        if (draftBean != null) {
            idSceneHash.setVisibility(View.VISIBLE);
        } else {
            idSceneHash.setVisibility(View.GONE);
        }
        show();
    }

    /**
     * Returns the id given to the most recent showDialog call, or null before the first one.
     */
    public String getDraftId() {
        return draftId;
    }
}
