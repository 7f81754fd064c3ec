/*
 * Lets the user create an artist record from a name, an introduction and an avatar picture.
 * Picking the avatar goes through a runtime permission check, then a menu that opens
 * PictureSelector's camera or gallery; onActivityResult stores the local path in bean and previews
 * it. Submitting checks all three inputs, then on an RxJava io thread compresses and uploads the
 * picture and posts the returned path with the name and introduction. On server success the filled
 * bean goes back to the caller as a result. The one ArtistBean created in loadData carries the
 * state between these steps.
 */
package com.galveria.talkart.works.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.compressor.Compressor;
import com.galveria.talkart.customview.ProcessView;
import com.galveria.talkart.customview.flyn.Eyes;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.ImageUploadUtil;
import com.galveria.talkart.permission.PermissionDialogUtil;
import com.galveria.talkart.permission.RuntimeRationale;
import com.galveria.talkart.utils.CustomizeMenusUtil;
import com.galveria.talkart.utils.GlideEngine;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.model.ArtistBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建艺术家页面
 */
public class ArtistCreateActivity extends TalkartBaseActivity {
    @BindView(R.id.remove_view)
    ImageView removeView;
    @BindView(R.id.item_grida_image)
    SimpleDraweeView itemGridaImage;
    @BindView(R.id.select_grida_image)
    TextView selectGridaImage;
    @BindView(R.id.pb_vertical_simple_shape)
    ProcessView pbVerticalSimpleShape;
    @BindView(R.id.rl_image)
    RelativeLayout rlImage;
    @BindView(R.id.rl_name)
    FrameLayout rlName;
    @BindView(R.id.et_artist_name)
    EditText etArtistName;
    @BindView(R.id.et_artist_content)
    EditText etArtistContent;
    @BindView(R.id.artist_submit)
    LinearLayout artistSubmit;
    @BindView(R.id.rl_title_left)
    RelativeLayout rlTitleLeft;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.rl_title)
    FrameLayout rlTitle;
    /**
     * Created on the first avatar request and reused afterwards.
     */
    CustomizeMenusUtil menus;
    /**
     * Holds the local avatar path until creation succeeds; after that it holds the server id and
     * logo and is returned to the caller.
     */
    ArtistBean bean;

    @Override
    protected void initVariables(Bundle bundle) {
        setContentView(R.layout.activity_artist_create);
        Eyes.setStatusBarLightMode(this, Color.WHITE);
    }

    @Override
    protected void initViews(Bundle bundle) {
        removeView.setVisibility(View.GONE);
        ((View) removeView.getParent()).setVisibility(View.GONE);//删除 with its cross
    }

    @Override
    protected void loadData() {
        // submitData, uploadMyLogo and the remove branch all write to this instance, so they rely
        // on loadData having run first.
        bean = new ArtistBean();
    }

    @OnClick({R.id.rl_title_left, R.id.select_grida_image, R.id.remove_view, R.id.artist_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.select_grida_image:
                //选择头像
                if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showAvatarSelect();
                } else {
                    AndPermission.with(this)
                            .runtime()
                            .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .rationale(new RuntimeRationale())
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    showAvatarSelect();
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // 权限被永久拒绝时提示去设置页开启
                                    if (AndPermission.hasAlwaysDeniedPermission(ArtistCreateActivity.this, permissions)) {
                                        PermissionDialogUtil.getInstance().showImageSaveDialog(ArtistCreateActivity.this, permissions, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // 打开权限设置页
                                                AndPermission.with(ArtistCreateActivity.this)
                                                        .runtime()
                                                        .setting()
                                                        .onComeback(new Setting.Action() {
                                                            @Override
                                                            public void onAction() {
                                                                // 用户从设置回来了
                                                                if (AndPermission.hasPermissions(ArtistCreateActivity.this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                                    showAvatarSelect();
                                                                } else {
                                                                    ToastUtil.makeText(ArtistCreateActivity.this, "权限获取失败");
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
                break;
            case R.id.remove_view:
                // Clearing the logo makes submitData refuse to continue until a new picture is
                // chosen.
                itemGridaImage.setImageURI(Uri.parse(""));
                selectGridaImage.setVisibility(View.VISIBLE);
                bean.setLogo("");
                break;
            case R.id.artist_submit:
                submitData();
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submitData() {
        String artistName = etArtistName.getText().toString();
        String artistContent = etArtistContent.getText().toString();

        // Checks run in order (name, introduction, avatar), and the first empty one shows a toast
        // and stops. TextUtils.isEmpty only checks length, so text made only of spaces passes.
        if (TextUtils.isEmpty(artistName)) {
            ToastUtil.makeText(this, "请输入艺术家姓名");
            return;
        }

        if (TextUtils.isEmpty(artistContent)) {
            ToastUtil.makeText(this, "请输入艺术家介绍");
            return;
        }

        if (TextUtils.isEmpty(bean.getLogo())) {
            ToastUtil.makeText(this, "请选择艺术家头像");
            return;
        }

        // Name and introduction are written to bean only after all checks pass.
        bean.setName(artistName);
        bean.setResume(artistContent);

        createArtist(bean);
    }

    private void createArtist(ArtistBean bean) {

        showProgress();
        // subscribeOn puts the upload and the map step on an io thread, and observeOn sends the
        // result to the main thread. Any failure along the way ends in onError.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // The picked file is compressed to a new file, then decoded only to read its pixel
                // width and height, which are sent with the upload as strings. Exceptions not
                // caught below, such as from compressing or decoding, are passed by
                // Observable.create to onError.
                File file = new Compressor.Builder(MyApplication.instance).build().compressToFile(new File(bean.getLogo()));
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                new ImageUploadUtil();
                try {
                    Response response = new ImageUploadUtil().uploadImage(file, "" + bitmap.getWidth(), "" + bitmap.getHeight(), "110", null);
                    // The body is read once as text and parsed as a JSON object with state and
                    // path fields.
                    String uploadJson = response.body().string();
                    JSONObject jsonObject = new JSONObject(uploadJson);
                    // A path is emitted only when state is 1. Otherwise an error is emitted and the
                    // map step never runs.
                    if (jsonObject.optInt("state") == 1) {
                        String imgPath = jsonObject.optString("path");
                        emitter.onNext(imgPath);
                    } else {
                        emitter.onError(new IOException("upload state " + jsonObject.optInt("state")));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // Runs only after a successful upload; uid and token come from the stored user
                // info.
                String uid = UserInfoBean.getUserInfo(MyApplication.getInstance()).getUid();
                String token = UserInfoBean.getUserInfo(MyApplication.getInstance()).getToken();

                // execute() blocks the io thread until the server answers. The raw response text
                // is passed on unparsed, and an exception thrown here also reaches onError.
                String result = OkGo.<String>post("https://artsite.example/")
                        .params("r", "default/publish/artist")
                        .params("uid", uid)
                        .params("token", token)
                        .params("name", bean.getName())
                        .params("resume", bean.getResume())
                        .params("logo", s)
                        .execute().body().string();
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String result) {
                dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("state") == 1) {
                        String artistId = jsonObject.optString("id");
                        String logo = jsonObject.optString("logo");
                        bean.setId(artistId);
                        bean.setLogo(logo);
                        Intent it = new Intent();
                        it.putExtra("data", (Serializable) bean);
                        setResult(Activity.RESULT_OK, it);
                        finish();
                    } else {
                        // getString throws when message is missing; the catch below only logs it,
                        // so no toast appears then.
                        String msg = jsonObject.getString("message");
                        ToastUtil.makeTextSuccess(ArtistCreateActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * The menu is built and its listener set only once; later calls show the same instance. Index
     * 1 opens the cropping camera with request 10034, index 2 opens the single-pick cropping
     * gallery with request 66, and index 0 only closes the menu.
     */
    private void showAvatarSelect() {
        if (menus == null) {
            menus = new CustomizeMenusUtil(this);
            //标题
            ArrayList<String> menuss = new ArrayList<>();
            menuss.add("拍照");
            menuss.add("从手机相册选择");
            menus.setMenusOnClickListener(new CustomizeMenusUtil.MenusOnClickListener() {
                @Override
                public void onClickListener(int i) {
                    switch (i) {
                        case 0:
                            menus.dismiss();
                            break;
                        case 1:
                            menus.dismiss();
                            PictureSelector.create(ArtistCreateActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .isEnableCrop(true)
                                    .forResult(10034);
                            break;
                        case 2:
                            menus.dismiss();
                            PictureSelector.create(ArtistCreateActivity.this)
                                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                    .theme(R.style.picture_default_style)// 主题样式设置
                                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                                    .recordVideoSecond(30)// 录制视频秒数
                                    .isPageStrategy(true)//开启分页模式
                                    .isWithVideoImage(true)// 图片和视频是否可以同选,只在ofAll模式下有效
                                    .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                                    .imageSpanCount(4)// 每行显示个数 int
                                    .isReturnEmpty(true) // 当未选择图片时候直接点击按钮是否可以返回
                                    .setRequestedOrientation(-1) // 屏幕旋转方向
                                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                                    .isPreviewImage(true)// 是否可预览图片 true or false
                                    .isCamera(true)// 是否显示拍照按钮 true or false
                                    .isZoomAnim(true) // 图片列表点击 缩放效果
                                    .isCompress(false)//是否压缩
                                    .isEnableCrop(true)//是否裁剪
                                    .synOrAsy(false)//同步true或异步false 压缩
                                    .isGif(true)//是否显示gif图片 true or false
                                    .isOpenClickSound(false)//是否开启点击声音 true or false
                                    .forResult(66);
                            break;
                    }
                }
            });
            menus.setMenusTitle(menuss);
            menus.creatMenus().show();
        } else {
            menus.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled pick leaves the current avatar unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Requests 66, 100 and 10034 share this path, and other codes are ignored. Only the
                // first selected item is used.
                case 66:
                case 10034:
                case 100:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() != 0) {
                        // The cropped file is preferred when the item was cut; otherwise the real
                        // path is used.
                        uploadMyLogo(selectList.get(0).isCut() ? selectList.get(0).getCutPath() : selectList.get(0).getRealPath());
                    }

                    break;
                default:
                    break;
            }
        }
    }

    private void uploadMyLogo(String path) {
        itemGridaImage.setImageURI(Uri.parse("file://" + path));
        selectGridaImage.setVisibility(View.GONE);
        bean.setLogo(path);

    }
}
