/*
 * Adds the single header row of a photo album page: a layout with the album cover, logo,
 * signature, coin total, level and a real-name badge, filled once from the model when the holder
 * is built. The adapter keeps the holder it creates, so setHeadAlbumImg can later swap the cover
 * to a local file. Tapping the coin total opens a web page chosen by the presenter's isMe. For the
 * owner, tapping the cover opens a bottom dialog that starts a camera or gallery pick through
 * PictureSelector, and the result comes back to the activity under request code 10034 or 66.
 */
package com.galveria.talkart.works.view.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveria.talkart.R;
import com.galveria.talkart.activity.TalkartWebActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.PhotoAlbmMenuView;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.galveria.talkart.utils.GlideEngine;
import com.galveria.talkart.utils.Scheme;
import com.galveria.talkart.works.model.TalkartPhotoModel;
import com.galveria.talkart.works.presenter.TalkartPhotoPresenter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class PhotoTopMenuAdapter extends DelegateAdapter.Adapter<PhotoTopMenuAdapter.PhotoTopHolder> {

    Activity activity;
    TalkartPhotoModel model;
    TalkartPhotoPresenter photoPresenter;

    /**
     * Last holder created by this adapter; with one row it is the header. It stays null until
     * RecyclerView creates that row.
     */
    PhotoTopHolder photoTopHolder;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        return layoutHelper;
    }


    public PhotoTopMenuAdapter(Activity activity, TalkartPhotoModel model, TalkartPhotoPresenter presenter){
        this.activity = activity;
        this.model = model;
        this.photoPresenter = presenter;
    }

    @Override
    public PhotoTopHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_photo_album_head_view,parent,false);
        photoTopHolder = new PhotoTopHolder(view,model);
        return photoTopHolder;
    }

    /**
     * Shows a local file as the cover by wrapping the path in the file scheme; calls made before
     * the header exists do nothing.
     */
    public void setHeadAlbumImg(String path){
        if(photoTopHolder!=null){
            photoTopHolder.iv_photo_album_head_album.setImageURI(Uri.parse(Scheme.FILE.wrap(path)));
        }
    }


    /**
     * Empty because the holder fills itself in its constructor; model changes after that are not
     * shown unless the holder is created again.
     */
    @Override
    public void onBindViewHolder(@NonNull PhotoTopHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class PhotoTopHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_photo_album_head_album)
        SimpleDraweeView iv_photo_album_head_album;

        @BindView(R.id.tv_photo_talkart_money)
        TextView tv_photo_talkart_money;

        @BindView(R.id.iv_photo_album_head_logo)
        SimpleDraweeView iv_photo_album_head_logo;

        @BindView(R.id.tv_photo_album_head_sign)
        TextView tv_photo_album_head_sign;

        @BindView(R.id.iv_publish_object_user_real)
        ImageView iv_publish_object_user_real;

        @BindView(R.id.vg_publish_menu)
        PhotoAlbmMenuView vg_publish_menu;

        @BindView(R.id.tv_info_user_level)
        TalkartLevelTextView tv_info_user_level;

        TalkartPhotoModel model;

        public PhotoTopHolder(View itemView,TalkartPhotoModel model) {
            super(itemView);

            // Binding must run first: the annotated fields are null until ButterKnife sets them,
            // and setData and the visibility call below use them.
            ButterKnife.bind(this,itemView);
            this.model = model;
            // The menu view inside the header is always hidden here; the menu is shown elsewhere.
            vg_publish_menu.setVisibility(View.GONE);
            setData();
        }

        private void setData(){
            String album = model.getVisualize();
            iv_photo_album_head_album.setImageURI(Uri.parse(album));

            String logo = model.getLogo();
            iv_photo_album_head_logo.setImageURI(Uri.parse(logo));

            String sign = model.getSignature();
            tv_photo_album_head_sign.setText(sign);

            // The coin total is shown after a fixed text prefix.
            tv_photo_talkart_money.setText("画币"+model.getCoin_sum());

            String level = model.getLevel();
            // The level is shown after "Lv"; the second argument is passed on to
            // TalkartLevelTextView as given.
            tv_info_user_level.setText("Lv"+level, 12);

            String isReal = model.getReal();

            // The badge is shown only when the value is exactly "1"; null, empty and any other
            // value hide it.
            if(isReal==null|| TextUtils.isEmpty(isReal)||!isReal.equals("1")){
                iv_publish_object_user_real.setVisibility(View.GONE);
            }else{
                iv_publish_object_user_real.setVisibility(View.VISIBLE);
            }

            tv_photo_talkart_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The uid and token are read when the tap happens, so the current user's
                    // values go into the owner's page address.
                    String uid = UserInfoBean.getUserInfo(activity).getUid();
                    String token = UserInfoBean.getUserInfo(activity).getToken();
                    if(photoPresenter.isMe()){
                        TalkartWebActivity.start(activity,"https://www.host.example/?r=default/person/myCoinDetail&uid="+uid+"&token="+token);
                    }else{
                        TalkartWebActivity.start(activity,"https://www.host.example/?r=default/news/coin");
                    }
                }
            });


            // isMe is checked once, when the holder is built, so only the owner's header gets a
            // clickable cover.
            if(photoPresenter.isMe()){
                iv_photo_album_head_album.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                    }
                });
            }

        }

        /**
         * Builds a new bottom dialog on each call with camera, gallery and close entries; each
         * entry dismisses the dialog before doing anything else.
         */
        public void showDialog(){
            final Dialog mCameraDialog = new Dialog(activity, R.style.BottomDialog);
            LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_photo_menu, null);

            root.findViewById(R.id.photo_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCameraDialog.dismiss();
                    // Opens the camera for one image; the result reaches the activity under
                    // request code 10034.
                    PictureSelector.create(activity)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .forResult(10034);
                }
            });

            root.findViewById(R.id.photos_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCameraDialog.dismiss();
                    // Opens the gallery in single-selection mode, with no compression or cropping,
                    // and returns the result to the activity under request code 66.
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .theme(R.style.picture_default_style)
                            .isWeChatStyle(true)
                            .recordVideoSecond(30)
                            .isPageStrategy(true)
                            .isWithVideoImage(true)
                            .isMaxSelectEnabledMask(true)
                            .imageSpanCount(4)
                            .isReturnEmpty(true)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .selectionMode(PictureConfig.SINGLE)
                            .isPreviewImage(true)
                            .isCamera(true) // 拍照按钮
                            .isZoomAnim(true) //开启放大缩小动画
                            .isCompress(false)
                            .isEnableCrop(false)
                            .synOrAsy(false)
                            .isGif(true)
                            .isOpenClickSound(false)
                            .forResult(66);
                }
            });

            root.findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCameraDialog.dismiss();
                }
            });
            mCameraDialog.setContentView(root);
            Window dialogWindow = mCameraDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.DialogAnimation); // 添加动画
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.x = 0; // 新位置X坐标
            lp.y = 0; // 新位置Y坐标
            // The dialog spans the full screen width.
            lp.width = activity.getResources().getDisplayMetrics().widthPixels; // 宽度
            // A measure spec of 0 is UNSPECIFIED for both sides, so the measured height is the
            // content's natural height, which then becomes the window's height.
            root.measure(0, 0);
            lp.height = root.getMeasuredHeight();

            lp.alpha = 9f; // 透明度
            dialogWindow.setAttributes(lp);
            mCameraDialog.show();
        }
    }
}
