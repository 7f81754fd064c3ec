/*
 * Shows the signed-in user's profile, lets the user open an editor for one field at a time, and
 * sends avatar and sex changes to the server. onCreate finds the views, starts a GET for the
 * profile and keeps the cached UserInfoBean in `bean`; onResume then fills the rows from that
 * bean. A successful profile reply writes each field into the stored user info, saves it and fills
 * the rows again. Most row clicks open MyinfoModification with a numeric "mark" extra or go to
 * another screen, while avatar and sex choices return through onActivityResult, which updates the
 * local copy before posting the change. The real-name badge follows the shared wallet bean, both
 * on each fill and whenever the wallet listener fires.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.KeyBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.http.UploadImg;
import com.galveria.talkart.permission.PermissionDialogUtil;
import com.galveria.talkart.permission.RuntimeRationale;
import com.galveria.talkart.utils.CustomizeMenusUtil;
import com.galveria.talkart.utils.GlideEngine;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.TalkartWalletRealNameActivity;
import com.galveria.talkart.wallet.util.RequestWalletInfo;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.HashMap;
import java.util.List;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llback;
    private RelativeLayout my_etNickname_rl, my_etPaintNumber_rl, two_dimension_code, my_qq_rl, my_etPhone_rl, my_etEmail_rl,
            my_etSignature_rl, my_ivAvatar_rl, my_sex_rl, my_authentication_rl;
    private TextView tvComplete, etNickname, et_sex, etPaintNumber, etQQ, et_level,
            etPhone, etEmail, etSignature;
    private SimpleDraweeView ivAvatar;
    private SharedPreferenceUtil spUtil;
    private UserInfoBean bean;
    CustomizeMenusUtil menus;
    private RelativeLayout my_deliveryaddress_rl;
    private int requestIdMyInfo;
    /**
     * Request code for ActivitySex; onActivityResult matches on it to read the chosen sex back.
     */
    private static final int REQUEST_CODE_SEX = 10221;
    private RelativeLayout my_level_rl;
    private ImageView iv_publish_object_user_real;
    /**
     * Shared wallet state; its isCertified flag decides whether the real-name badge is shown.
     */
    TalkartWalletBean walletBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_myinfo);
        setTitle(R.string.my_info, true, R.string.back, false,
                R.string.complete);
        walletBean = TalkartWalletBean.instance();
        // The listener is registered before init() looks up the badge view, so the callback checks
        // the view for null rather than assuming it exists.
        RequestWalletInfo.instance().setWalletInfoLintener(new RequestWalletInfo.WalletInfoLintener() {
            @Override
            public void refreshWalletInfo() {
                if(iv_publish_object_user_real != null) {
                    if (walletBean.isCertified()) {
                        iv_publish_object_user_real.setVisibility(View.VISIBLE);
                    } else {
                        iv_publish_object_user_real.setVisibility(View.GONE);
                    }
                }
            }
        });
        // init() must run before setData can be used, because setData writes into the views it
        // finds; `bean` is assigned last, but it is still set before onResume calls setData.
        init();
        initData();
        bean = UserInfoBean.getUserInfo(this);
    }

    private void init() {
        my_etNickname_rl = (RelativeLayout) findViewById(R.id.my_etNickname_rl);
        my_etNickname_rl.setOnClickListener(this);
        my_etPaintNumber_rl = (RelativeLayout) findViewById(R.id.my_etPaintNumber_rl);
        my_etPaintNumber_rl.setOnClickListener(this);
        two_dimension_code = (RelativeLayout) findViewById(R.id.two_dimension_code);
        two_dimension_code.setOnClickListener(this);
        my_qq_rl = (RelativeLayout) findViewById(R.id.my_qq_rl);
        my_qq_rl.setOnClickListener(this);
        my_etPhone_rl = (RelativeLayout) findViewById(R.id.my_etPhone_rl);
        my_etPhone_rl.setOnClickListener(this);
        my_etEmail_rl = (RelativeLayout) findViewById(R.id.my_etEmail_rl);
        my_etEmail_rl.setOnClickListener(this);
        my_etSignature_rl = (RelativeLayout) findViewById(R.id.my_etSignature_rl);
        my_etSignature_rl.setOnClickListener(this);
        my_ivAvatar_rl = (RelativeLayout) findViewById(R.id.my_ivAvatar_rl);
        my_ivAvatar_rl.setOnClickListener(this);
        my_sex_rl = (RelativeLayout) findViewById(R.id.my_sex_rl);
        my_sex_rl.setOnClickListener(this);
        my_authentication_rl = (RelativeLayout) findViewById(R.id.my_authentication_rl);
        my_authentication_rl.setOnClickListener(this);
        my_deliveryaddress_rl = (RelativeLayout) findViewById(R.id.my_deliveryaddress_rl);
        my_deliveryaddress_rl.setOnClickListener(this);
        my_level_rl = (RelativeLayout) findViewById(R.id.my_level_rl);
        et_level = (TextView) findViewById(R.id.et_level);
        ivAvatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        etNickname = (TextView) findViewById(R.id.et_nickname);
        et_sex = (TextView) findViewById(R.id.et_sex);
        etPaintNumber = (TextView) findViewById(R.id.et_paint_number);
        etQQ = (TextView) findViewById(R.id.et_qq);
        etPhone = (TextView) findViewById(R.id.et_phone);
        etEmail = (TextView) findViewById(R.id.et_email);
        etSignature = (TextView) findViewById(R.id.et_signature);

        tvComplete = (TextView) findViewById(R.id.tv_title_right);

        llback = (LinearLayout) findViewById(R.id.ll_title_back);
        llback.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        tvComplete.setOnClickListener(this);

        // This preference file is only written in setUserInfo, where the profile phone is stored
        // under "account".
        spUtil = SharedPreferenceUtil.init(this, "login_sp",
                Context.MODE_APPEND);
        my_level_rl.setOnClickListener(this);
        iv_publish_object_user_real = (ImageView) findViewById(R.id.iv_publish_object_user_real);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }

    /**
     * Fills every row from `bean`. Sex "1" shows the man label, "0" shows the women label, and any
     * other value leaves the row blank.
     */
    private void setData() {
        etNickname.setText(bean.getNickname());
        etPaintNumber.setText(bean.getName());
        etQQ.setText(bean.getQQ());
        etEmail.setText(bean.getEmail());
        etSignature.setText(bean.getSignature());
        etPhone.setText(bean.getPhone());
        if (bean.getSex().equals("1")) {
            et_sex.setText(getString(R.string.man));
        } else if (bean.getSex().equals("0")) {
            et_sex.setText(getString(R.string.women));
        } else {
            et_sex.setText("");
        }
        ivAvatar.setImageURI(Uri.parse(bean.getLogo()));
        // Appending "" makes the level text a string, so setText shows the value itself rather
        // than reading a number as a resource id.
        et_level.setText(bean.getLevel() + "");
        // The badge is set here as well as in the wallet listener, so it is right on every resume
        // even if no wallet refresh arrives.
        if(walletBean.isCertified()) {
            iv_publish_object_user_real.setVisibility(View.VISIBLE);
        } else {
            iv_publish_object_user_real.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for the profile using the stored uid and token, with "r" as the route. A
     * reply with state 1 goes to setUserInfo, any other state shows the server's message as a
     * toast, parse errors are only printed, and a failed request is ignored.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("r", "default/person/myInfo");
        VolleyBaseHttp.getInstance().sendGetString(params,
                new VolleyBaseHttp.VolleyHttpRequestListener() {

                    @Override
                    public void requestSuccessful(String json) {
                        try {
                            Bundle bundle = ResponseFactory
                                    .parseMyInfoResult(json);
                            int state = bundle.getInt("state");
                            if (state == 1) {
                                setUserInfo(bundle);
                            } else {
                                String message = bundle.getString("message");
                                ToastUtil.makeText(MyInfoActivity.this, message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure() {
                    }
                });
    }

    /**
     * Every case that edits a text field reuses this MyinfoModification intent, and the "mark"
     * extra tells the editor which field to edit: 1 nickname, 2 paint number, 3 QQ, 4 email, 5
     * signature.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        intent = new Intent(this, MyinfoModification.class);
        switch (v.getId()) {
            case R.id.ll_title_back:
                // Back from the title bar returns RESULT_OK, just like the hardware back key in
                // onBackPressed.
                this.setResult(RESULT_OK);
                finish();
                break;

            case R.id.two_dimension_code:
                startActivityForResult(new Intent(MyInfoActivity.this, MyQRCodeActivity.class), 2);
                break;

            case R.id.my_etNickname_rl:// 昵称
                intent.putExtra("mark", 1);
                String nickname = etNickname.getText().toString().trim();
                // The extra is always put, holding the trimmed nickname or an empty string, so the
                // editor never finds it missing.
                if (!nickname.equals("")) {
                    intent.putExtra("my_etNickname_rl", nickname);
                } else {
                    intent.putExtra("my_etNickname_rl", "");
                }
                startActivity(intent);
                break;

            case R.id.my_etPaintNumber_rl:// 画号
                // The paint number can be set only while it is empty. Once it has a value, a toast
                // is shown and no editor opens.
                if (etPaintNumber.getText().toString().equals("")) {
                    intent.putExtra("mark", 2);
                    startActivity(intent);
                } else {
                    ToastUtil.makeText(this, getString(R.string.input_info4));
                }
                break;
            case R.id.my_qq_rl:// qq
                intent.putExtra("mark", 3);
                if (!etQQ.getText().toString().equals("")) {
                    intent.putExtra("qq", etQQ.getText().toString());
                } else {
                    intent.putExtra("qq", "");
                }
                startActivity(intent);
                break;

            case R.id.my_etPhone_rl:// 手机号
                // The phone row opens nothing and only shows an information toast.
                ToastUtil.makeText(this, getString(R.string.input_info5));

                break;
            case R.id.my_etEmail_rl:// 邮箱
                intent.putExtra("mark", 4);
                if (!etEmail.getText().toString().equals("")) {
                    intent.putExtra("my_etEmail_rl", etEmail.getText().toString());
                } else {
                    intent.putExtra("my_etEmail_rl", "");
                }
                startActivity(intent);
                break;
            case R.id.my_etSignature_rl:// 签名
                intent.putExtra("mark", 5);
                String signature = etSignature.getText().toString();
                if (!TextUtils.isEmpty(signature)) {
                    intent.putExtra("my_etSignature_rl", signature);
                } else {
                    intent.putExtra("my_etSignature_rl", "");
                }
                startActivity(intent);
                break;
            case R.id.my_ivAvatar_rl:// 上传头像
                openPhoto();
                break;
            case R.id.my_sex_rl:// 性别
                // ActivitySex receives the current sex as "1", "0" or "", and its result comes
                // back under REQUEST_CODE_SEX.
                Intent i = new Intent(this, ActivitySex.class);
                if (bean.getSex().equals("1")) {
                    i.putExtra("sex", "1");
                } else if (bean.getSex().equals("0")) {
                    i.putExtra("sex", "0");
                } else {
                    i.putExtra("sex", "");
                }
                startActivityForResult(i, REQUEST_CODE_SEX);
                break;
            case R.id.my_level_rl: // 等级
                TalkartWebActivity.start(this, "https://wx.gallery.example/page/other/tk_around/score/index.html");
                break;
            // Tapping the avatar image does the same as tapping its row: both call openPhoto.
            case R.id.iv_avatar:
                openPhoto();
                break;
            case R.id.my_authentication_rl:// 认证
                startActivity(new Intent(this, TalkartWalletRealNameActivity.class));
                break;
            case R.id.my_deliveryaddress_rl:// 收货地址
                Intent intent1 = new Intent(this,
                        OrderFormSiteListActivity.class);
                intent1.putExtra("action", "check");
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * If all three permissions are held, opens the gallery picker for one cropped image, and its
     * result arrives in onActivityResult under 66. If not, it asks for them, and on grant it calls
     * itself again, which this time takes the first branch.
     */
    private void openPhoto() {
        if (AndPermission.hasPermissions(this, "android.permission.CAMERA"
                , "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // single image picked from the gallery, cropped, result code 66
            PictureSelector.create(this)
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
                    .setRequestedOrientation(-1)
                    .selectionMode(1)
                    .isPreviewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .isCompress(false)
                    .isEnableCrop(true)
                    .synOrAsy(false)
                    .isGif(true)
                    .isOpenClickSound(false)
                    .forResult(66);
            // Returning here keeps the permission request below from running once the picker is
            // open.
            return;
        }
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.CAMERA"
                        , "android.permission.READ_EXTERNAL_STORAGE"
                        , "android.permission.WRITE_EXTERNAL_STORAGE")
                .rationale(new RuntimeRationale())
                .onGranted(permissions -> {
                    openPhoto();
                })
                .onDenied(permissions -> {
                    // Only a permission marked as always denied leads to the dialog that sends the
                    // user to system settings; any other denial does nothing, so a later tap asks
                    // again.
                    if (AndPermission.hasAlwaysDeniedPermission(MyInfoActivity.this, permissions)) {
                        PermissionDialogUtil.getInstance().showImageSaveDialog(MyInfoActivity.this, permissions, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AndPermission.with(MyInfoActivity.this)
                                        .runtime()
                                        .setting()
                                        .onComeback(new Setting.Action() {
                                            @Override
                                            public void onAction() {
                                                // After settings, only the two storage permissions
                                                // are checked. openPhoto then checks all three
                                                // again, so a camera permission that is still
                                                // missing leads to a new request rather than to the
                                                // picker.
                                                if (AndPermission.hasPermissions(MyInfoActivity.this
                                                        , "android.permission.READ_EXTERNAL_STORAGE"
                                                        , "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                                    openPhoto();
                                                } else {
                                                    ToastUtil.makeText(MyInfoActivity.this, "权限获取失败");
                                                }
                                            }
                                        })
                                        .start();
                            }
                        }, null);
                    }
                })
                .start();
    }

    /**
     * Results other than RESULT_OK are ignored, which covers a cancelled picker or a cancelled
     * ActivitySex.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 66:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty or missing selection ends here, before showProgress, so no progress
                    // indicator is left open.
                    if(selectList == null || selectList.size() == 0) {
                        return;
                    }
                    LocalMedia media = selectList.get(0);
                    // A cropped image with a crop path is uploaded from that path; otherwise the
                    // real path is used. For example, if isCut is true but the crop path is empty,
                    // the real path is uploaded.
                    uploadMyLogo(media.isCut() && !TextUtils.isEmpty(media.getCutPath()) ? media.getCutPath() : media.getRealPath());
                    // The progress indicator is closed later, either in editLogo after an upload
                    // or on the upload failure branch.
                    showProgress();
                    break;
                case REQUEST_CODE_SEX:
                    if (data != null) {
                        String s = data.getStringExtra("sex");
                        // The sex is set and saved locally before editSex posts it, so the
                        // displayed value does not depend on the server reply.
                        bean.setSex(s);
                        UserInfoBean.saveUserinfo(this);
                        editSex(s);
                        if (bean.getSex().equals("1")) {
                            et_sex.setText(getString(R.string.man));
                        } else if (bean.getSex().equals("0")) {
                            et_sex.setText(getString(R.string.women));
                        } else {
                            et_sex.setText("");
                        }

                    }
                    break;
            }
        }

    }

    /**
     * Uploads the chosen image. A non-empty logoUrl counts as success whatever the state string
     * says. The server-side logo value is sent to infoEdit, while logoUrl is cached in `bean` and
     * shown in the avatar view.
     */
    private void uploadMyLogo(String fileName) {
        UploadImg uploadImg = new UploadImg();
        uploadImg.uploadHeadPortrait(fileName, new UploadImg.UploadImgListener() {
            @Override
            public void uploadImgListener(String state, String logoUrl, String logo, String errorMsg) {
                if(!TextUtils.isEmpty(logoUrl)) {
                    editLogo(logo);
                    bean.setLogo(logoUrl);
                    UserInfoBean.saveUserinfo(MyInfoActivity.this);
                    ivAvatar.setImageURI(Uri.parse(logoUrl));
                } else {
                    // Only this failure branch closes the progress indicator itself; on success
                    // editLogo closes it.
                    dismissProgress();
                    ToastUtil.makeTextError(MyInfoActivity.this, "头像更新失败");
                }
            }
        });

    }

    /**
     * The system back key leaves with RESULT_OK, the same result as the title-bar back button.
     */
    @Override
    public void onBackPressed() {
        this.setResult(RESULT_OK);
        finish();

    }

    /**
     * Copies the profile fields from the parsed reply into the stored user info, saves them, and
     * fills the rows again with setData. The bundle keys must match those written by
     * ResponseFactory.parseMyInfoResult, including "QQ" in capitals.
     */
    public void setUserInfo(Bundle bundle) {

        final String phone = bundle.getString("phone");
        final String name = bundle.getString("name");
        final String sex = bundle.getString("sex");
        final String nickname = bundle.getString("nickname");
        final String qq = bundle.getString("QQ");
        final String email = bundle.getString("email");
        final String signature = bundle.getString("signature");
        final String logo = bundle.getString("logo");
        // updatePushNickname is called on its own thread, and a HyphenateException there is only
        // printed, so a failed push-nickname update does not stop the profile from being saved.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    EMClient.getInstance().pushManager().updatePushNickname(nickname);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
        UserInfoBean.getUserInfo(this).setPhone(phone);
        UserInfoBean.getUserInfo(this).setName(name);
        UserInfoBean.getUserInfo(this).setNickname(nickname);
        UserInfoBean.getUserInfo(this).setQQ(qq);
        UserInfoBean.getUserInfo(this).setEmail(email);
        UserInfoBean.getUserInfo(this).setSignature(signature);
        UserInfoBean.getUserInfo(this).setLogo(logo);
        UserInfoBean.getUserInfo(this).setSex(sex);
        UserInfoBean.saveUserinfo(this);
        // The profile phone becomes the stored login "account", overwriting any earlier value.
        spUtil.put("account", phone);
        setData();
    }

    // 编辑个人资料
    private void editLogo(String logo) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("r", "default/person/infoEdit");
        params.put("logo", logo);
        VolleyBaseHttp.getInstance().sendPostString(params, null);
        dismissProgress();
    }

    /**
     * Posts the new sex with the infoEdit route under KeyBean.KEY_SEX. Its reply is never checked
     * either, so the value already saved locally stays even if the server rejects it.
     */
    private void editSex(String sex) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        params.put("r", "default/person/infoEdit");
        params.put(KeyBean.KEY_SEX, sex);
        VolleyBaseHttp.getInstance().sendPostString(params, null);
    }

}
