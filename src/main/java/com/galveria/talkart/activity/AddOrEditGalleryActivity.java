/*
 * Runs one screen that adds, edits or only shows a gallery, and the action extra given at launch
 * picks the title, whether the form can be changed and whether the current details are fetched
 * from the server first. init wires the views and, in edit or show mode, loads the gallery with a
 * GET request and fills the fields. The city popup, the map activity, the friend chooser and the
 * image picker each write their results into shared fields such as cityId, longitude, latitude,
 * contactId_2 and goPath. Pressing complete checks those fields and uploads a newly picked picture
 * if there is one. It then posts the add or edit request, and setGallery turns the reply into a
 * toast and, on success, finishes with RESULT_OK.
 */
package com.galveria.talkart.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.CitySelector;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.http.UploadImg;
import com.galveria.talkart.permission.PermissionDialogUtil;
import com.galveria.talkart.permission.RuntimeRationale;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.GlideEngine;
import com.galveria.talkart.utils.Rotate3dAnimation;
import com.galveria.talkart.utils.Scheme;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.zxing.view.GalleryInfoDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * The activity is its own click listener for the form controls and its own result callback for the
 * picture selector, so onClick and onResult both come back here.
 */
public class AddOrEditGalleryActivity extends BaseActivity implements
        View.OnClickListener, OnResultCallbackListener<LocalMedia> {

    /**
     * The extra under ACTION_KEY is required, and its value is compared with the three
     * ACTION_KEY_* constants below. Any other value sets no title, fetches nothing and leaves the
     * form editable and empty.
     */
    public static final String ACTION_KEY = "action";
    public static final String ACTION_KEY_ADD_GALLERY = "action_key_add_gallery";
    public static final String ACTION_KEY_EDIT_GALLERY = "action_key_edit_gallery";
    public static final String ACTION_KEY_SHOW_GALLERY = "action_key_show_gallery";
    /**
     * The launcher must supply GALLERY_ID in edit and show mode, because it is the id used for the
     * details fetch and for any update.
     */
    public static final String GALLERY_ID = "gallery_id";
    public static final String GALLERY_NAME = "gallery_name";
    public static final String GALLERY_LOGO = "gallery_logo";
    public static final String GALLERY_AREA = "gallery_area";
    private EditText etGalleryName;
    private EditText tvArea;
    private TextView iv_arrow, show_arrow, tvContact_1;
    private LinearLayout tvContact_2, ivLocation;
    private TextView tvComplete;
    private SimpleDraweeView  iv_me_logo,rl_other_person;

    private PopupWindow pw;
    /**
     * These fields hold the form state shared by network callbacks, activity results and
     * submitGallery. Each stays null until it is loaded or chosen, and longitude and latitude come
     * only from a map result or the details response.
     */
    private String name, path, gid, cityName, cityId, address, longitude,
            latitude, contactName_2, contactName_1, contactId_2;
    /**
     * These request codes are passed to startActivityForResult and matched again in
     * onActivityResult.
     */
    private final int REQUEST_CODE_MAP = 4, REQUEST_CODE_CHOISE_CONTACT_1 = 5,
            REQUEST_CODE_CHOISE_CONTACT_2 = 6;
    private int width, height;
    private ImageView ivPic, iv_rotate;
    private String pic;
    /**
     * rotation animates the location row once a map point has been picked.
     */
    private Rotate3dAnimation rotation;
    private TextView tv_location, tv_other_name;
    /**
     * The launching intent is kept so that the "diaodingwei" flag can be read again later in
     * initPositon and onActivityResult.
     */
    Intent intent;
    CitySelector citySelector;
    private FrameLayout iv_gallery_waller;
    private GalleryInfoDialog selectDialog;
    /**
     * actionKey is set once in onCreate, and every later mode check compares it with the
     * constants.
     */
    private String actionKey;
    private int requestIdGalleryDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_or_edit_gallery);
        DensityUtils.applyFont(this,getView());
        intent = getIntent();
        // getStringExtra gives null when the extra is absent. The check below throws before any
        // equals call on it can run.
        actionKey = intent.getStringExtra(ACTION_KEY);
        // This fails at once without the action extra, because every later branch calls
        // actionKey.equals.
        if (!intent.hasExtra(ACTION_KEY)) {
            throw new RuntimeException(
                    "you must put key-value into Intent with CONSTANT , like:"
                            + "ACTION_KEY"
                            + " and "
                            + "ACTION_KEY_ADD_GALLERY"
                            + ".");
        }
        if (actionKey.equals(ACTION_KEY_ADD_GALLERY)) {
            setTitle(R.string.add_gallery, true, R.string.back, true,
                    R.string.complete);
        } else if (actionKey.equals(ACTION_KEY_EDIT_GALLERY)) {
            setTitle(R.string.edit_gallery, true, R.string.back, true,
                    R.string.complete);
            // gid is read in edit mode so that init can fetch the details and submitGallery and
            // upDataLocation can send the id. Add mode leaves gid null.
            gid = intent.getStringExtra(GALLERY_ID);
        } else if (actionKey.equals(ACTION_KEY_SHOW_GALLERY)) {
            gid = intent.getStringExtra(GALLERY_ID);
            // Show mode passes false and -1, so the title bar has no right-hand complete action.
            setTitle(R.string.gallery_info, true, R.string.back, false, -1);
        }
        // init runs after actionKey and gid are set, because it branches on the mode and puts gid
        // into the details request.
        init();

        // citySelector is created after init. The touch listener set in init only uses it when the
        // area field is touched.
        citySelector = new CitySelector(this);
        citySelector.setOnSelectingListener(new CitySelector.OnSelectingListener() {
            @Override
            public void selected(boolean selected) {

            }

            @Override
            public void selectedData(String selectedCity, String selectedCityId) {
                tvArea.setOnTouchListener(null);
                tvArea.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                tvArea.setHint("");
                tvArea.setGravity(Gravity.LEFT);
                cityName=selectedCity;
                cityId=selectedCityId;
                iv_arrow.setText(selectedCity);
                tvArea.setEnabled(true);
                show_arrow.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * This only does something when the launcher set the int extra "diaodingwei" to 1. It shows a
     * dialog whose button opens the map in point-choosing mode. The dialog is built once and
     * reused on later calls.
     */
    private void initPositon() {
        if (intent.getIntExtra("diaodingwei", 0) == 1) {
            if (selectDialog == null) {
                selectDialog = new GalleryInfoDialog(this, 2);

                selectDialog.dingwei_bt
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(
                                        AddOrEditGalleryActivity.this,
                                        MapActivity.class);
                                intent.putExtra("action_key",
                                        "action_key_choise_point");
                                // The chosen point comes back under REQUEST_CODE_MAP. With the
                                // same flag set, onActivityResult then saves it through
                                // upDataLocation.
                                startActivityForResult(intent,
                                        REQUEST_CODE_MAP);
                                selectDialog.dismiss();
                            }
                        });
            }
            selectDialog.show();
        }
    }

    private void init() {
        rotation = Rotate3dAnimation.createInstance();
        tv_location = (TextView) findViewById(R.id.tv_location);
        iv_me_logo = (SimpleDraweeView) findViewById(R.id.iv_me_logo);
        rl_other_person = (SimpleDraweeView) findViewById(R.id.rl_other_person);
        tv_other_name = (TextView) findViewById(R.id.tv_other_name);
        iv_rotate = (ImageView) findViewById(R.id.iv_rotate);


        // The current user's logo is shown at first. In edit or show mode the fetched "upic"
        // replaces it once the details arrive.
        iv_me_logo.setImageURI(Uri.parse(UserInfoBean.getUserInfo(this).getLogo()));

        ivPic = (ImageView) findViewById(R.id.iv_gallery_pic);
        etGalleryName = (EditText) findViewById(R.id.et_gallery_name);
        iv_arrow = (TextView) findViewById(R.id.iv_arrow);
        tvContact_1 = (TextView) findViewById(R.id.tv_contact_person_1);
        // An empty nickname keeps the layout's default text.
        if (!UserInfoBean.getUserInfo(this).getNickname().equals("")) {
            tvContact_1.setText(UserInfoBean.getUserInfo(this).getNickname());
        }
        tvContact_2 = (LinearLayout) findViewById(R.id.ll_contact_person_2);
        show_arrow = (TextView) findViewById(R.id.show_arrow);
        tvComplete = (TextView) findViewById(R.id.tv_title_right);
        ivLocation = (LinearLayout) findViewById(R.id.iv_location);
        tvArea = (EditText) findViewById(R.id.tv_gallery_area);
        // Until a city is chosen, tvArea behaves as a button. TYPE_NULL keeps the keyboard away,
        // and the listener consumes every touch by returning true. It opens the city popup only on
        // ACTION_DOWN, so a tap opens it once and not once per move event.
        tvArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_DOWN==event.getAction())
                {
                    citySelector.showPopupWindow();
                }
                return true;
            }
        });
        tvArea.setInputType(EditorInfo.TYPE_NULL);
        iv_gallery_waller = (FrameLayout) findViewById(R.id.iv_gallery_waller);
        DisplayMetrics dm = new DisplayMetrics();

        // width is the screen width converted to dp. height is whatever the frame's layout params
        // declare.
        width = DensityUtils.px2dp(AddOrEditGalleryActivity.this, getResources()
                .getDisplayMetrics().widthPixels);

        height = iv_gallery_waller.getLayoutParams().height;
        // Show mode disables every input and the complete button, hides the location row and
        // registers no click listeners, so nothing on the form can be changed.
        if (actionKey.equals(ACTION_KEY_SHOW_GALLERY)) {// action_key_show_gallery
            ivPic.setEnabled(false);
            etGalleryName.setEnabled(false);
            iv_arrow.setEnabled(false);
            tvContact_1.setEnabled(false);
            tvContact_2.setEnabled(false);
            tvComplete.setEnabled(false);
            ivLocation.setEnabled(false);
            ivLocation.setVisibility(View.GONE);
        } else {
            // tvArea is not registered here. Its taps reach the city popup through the touch
            // listener above, or work as plain typing after a city is chosen.
            tvComplete.setOnClickListener(this);
            ivLocation.setOnClickListener(this);
            ivPic.setOnClickListener(this);
            tvContact_2.setOnClickListener(this);
            iv_arrow.setOnClickListener(this);
        }
        // Edit and show modes both load the stored gallery before the user sees complete data.
        if (actionKey.equals(ACTION_KEY_EDIT_GALLERY)
                || actionKey.equals(ACTION_KEY_SHOW_GALLERY)) {
            show_arrow.setVisibility(View.VISIBLE);
            tvArea.setGravity(Gravity.LEFT);
            // The GET request carries the route in "r", the user's uid and token, and the gallery
            // id.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("r", "default/person/galleryDesc");
            params.put("uid", UserInfoBean.getUserInfo(this).getUid());
            params.put("token", UserInfoBean.getUserInfo(this).getToken());
            params.put("id", gid);
            VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String s) {
                    try {
                        Bundle bundle = ResponseFactory.parseGalleryDescResult(s);
                        // A state of 1 means success. Any other state only shows the server's
                        // message.
                        if (bundle.getInt("state") == 1) {
                            path = bundle.getString("logo");
                            address = bundle.getString("address");
                            cityId = bundle.getString("cid");
                            cityName = bundle.getString("cname");
                            name = bundle.getString("name");
                            longitude = bundle.getString("longitude");
                            latitude = bundle.getString("latitude");
                            contactName_2 = bundle.getString("uname");
                            pic = bundle.getString("pic");
                            // The stored address goes into the area field, and the field switches
                            // to free text as if a city had just been chosen.
                            tvArea.setText(address);
                            tvArea.setEnabled(true);
                            tvArea.setOnTouchListener(null);
                            tvArea.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                            tvArea.setEnabled(true);
                            iv_arrow.setText(cityName);
                            etGalleryName.setText(name);
                            iv_me_logo.setImageURI(Uri.parse(bundle.getString("upic")));
                            tvContact_1.setText(bundle.getString("sname"));
                            // A missing or empty second contact falls back to the generic contact
                            // label.
                            if (contactName_2 != null && !contactName_2.equals("")) {
                                tv_other_name.setText(contactName_2);
                            } else {
                                tv_other_name.setText(getTString(R.string.contact_person));
                            }
                            // The frame's placeholder content is replaced by a new drawee that
                            // fills it (-1 is MATCH_PARENT) and is center-cropped. Tapping that
                            // drawee reopens the image picker.
                            iv_gallery_waller.removeAllViews();
                            SimpleDraweeView waller = new SimpleDraweeView(
                                    AddOrEditGalleryActivity.this);
                            ActionBar.LayoutParams liParams = new ActionBar.LayoutParams(-1, -1);
                            waller.setLayoutParams(liParams);
                            waller.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            waller.setImageURI(Uri.parse(path));
                            iv_gallery_waller.addView(waller);


                            rl_other_person.setImageURI(Uri.parse(pic));
                            waller.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    openImageSelect();

                                }
                            });
                            // initPositon runs only after a successful load, so gid and the other
                            // fields are in place before any location update can be sent.
                            initPositon();
                        } else {
                            String msg = bundle.getString("message");
                            ToastUtil.makeTextError(AddOrEditGalleryActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged, and the form keeps whatever was already
                        // set.
                        e.printStackTrace();
                    }


                }

                @Override
                public void requestFailure() {

                }
            });

        } else if (actionKey.equals(ACTION_KEY_ADD_GALLERY)) {

        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gallery_pic:// 选择图片
                openImageSelect();
                break;
            case R.id.ll_contact_person_2:// contact person 2
                // The chosen friend comes back under REQUEST_CODE_CHOISE_CONTACT_2 and becomes the
                // user_id sent on submit.
                ChooseFriendsActivity.startActivity(AddOrEditGalleryActivity.this,
                        REQUEST_CODE_CHOISE_CONTACT_2, "action_key_choose_contact",
                        true, false, null);
                break;
            case R.id.tv_gallery_area:// choose area
                citySelector.showPopupWindow();
                break;
            case R.id.iv_location:// choose position
                Intent intentMap = new Intent(AddOrEditGalleryActivity.this,
                        MapActivity.class);
                // Passing the current city lets the map start near it. The extra is left out while
                // no city is known.
                if (!TextUtils.isEmpty(cityName)) {
                    intentMap.putExtra("action_key_camera_city",
                            cityName);
                }
                intentMap.putExtra("action_key",
                        "action_key_choise_point");
                startActivityForResult(intentMap,
                        REQUEST_CODE_MAP);
                break;
            case R.id.btn_cancel:// cancel popupWindow
                if (pw != null) {
                    pw.dismiss();
                }
                break;
            case R.id.iv_arrow:
                citySelector.showPopupWindow();
                break;
            case R.id.tv_title_right:// complete
                // Complete checks the name, the city, the address and then the coordinates, in
                // that order. The first one that fails shows a toast and stops. The name is
                // trimmed, but the address is taken as typed.
                name = etGalleryName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.makeText(AddOrEditGalleryActivity.this,
                            getString(R.string.please_input_gallery_name));
                    return;
                }
                // The city is read back from the iv_arrow label. cityId itself still comes from
                // the selector, the details response or showEdit.
                cityName = iv_arrow.getText().toString().trim();
                if (TextUtils.isEmpty(cityName)) {
                    ToastUtil.makeText(AddOrEditGalleryActivity.this,
                            getString(R.string.select_zone));
                    return;
                }

                address = tvArea.getText().toString();
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.makeText(AddOrEditGalleryActivity.this,
                            getString(R.string.input_specific_address));
                    return;
                }

                // When coordinates are missing, the map opens so a point can be picked. After
                // coming back, complete has to be pressed again.
                if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
                    ToastUtil.makeText(AddOrEditGalleryActivity.this,
                            getString(R.string.select_coordinates));
                    Intent intentMap1 = new Intent(AddOrEditGalleryActivity.this,
                            MapActivity.class);
                    if (!TextUtils.isEmpty(cityName)) {
                        intentMap1
                                .putExtra("action_key_camera_city",
                                        cityName);
                    }
                    intentMap1.putExtra("action_key",
                            "action_key_choise_point");
                    startActivityForResult(intentMap1,
                            REQUEST_CODE_MAP);
                    return;
                }

                // The progress dialog appears and the button is disabled before any async work,
                // which blocks double submits. The failure callbacks enable the button again.
                showProgress();
                tvComplete.setEnabled(false);

                // goPath is non-empty only after a new image was picked in onResult. In that case
                // the image is uploaded first and its pic_id becomes the logo. Otherwise "logo" is
                // sent as an empty string, for example when editing without changing the picture.
                if (!TextUtils.isEmpty(goPath)) {
                    //上传图片
                    new UploadImg().uploadGalleryPic(goPath, new UploadImg.UploadImgListener() {
                        @Override
                        public void uploadImgListener(String state, String message, String pic_id, String url) {
                            // An empty pic_id counts as a failed upload, and the url argument is
                            // shown as the error text.
                            if (TextUtils.isEmpty(pic_id)) {
                                dismissProgress();
                                tvComplete.setEnabled(true);
                                ToastUtil.makeTextError(AddOrEditGalleryActivity.this, url);
                                return;
                            }
                            submitGallery(pic_id);
                        }
                    });
                } else {
                    submitGallery("");
                }


                break;
        }
    }

    // 提交画廊
    private void submitGallery(String galUrl) {
        // This builds the POST parameters from fields filled earlier. user_id is only added when a
        // second contact was picked during this session, because the details load sets
        // contactName_2 but never contactId_2.
        HashMap<String, String> params = new HashMap<String, String>();
        String user_id = contactId_2;
        params.put("uid", UserInfoBean.getUserInfo(AddOrEditGalleryActivity.this).getUid());
        params.put("token",
                UserInfoBean.getUserInfo(AddOrEditGalleryActivity.this).getToken());
        params.put("logo", galUrl);
        params.put("name", name);
        params.put("address", address);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("city", cityId);
        if (user_id != null) {
            params.put("user_id", user_id);
        }
        // The route depends on the mode: add goes to addGallery, and edit goes to editGallery with
        // the id added.
        if (actionKey.equals(ACTION_KEY_ADD_GALLERY)) {
            // add gallery
            params.put("r",
                    "default/person/addGallery");
            VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String s) {
                    // setGallery already hides the progress and enables the button before it
                    // parses the reply.
                    setGallery(s);
                    tvComplete.setEnabled(true);
                }

                @Override
                public void requestFailure() {
                    dismissProgress();
                    tvComplete.setEnabled(true);
                }
            });
        } else if (actionKey.equals(ACTION_KEY_EDIT_GALLERY)) {// edit
            // Editing needs the gallery id, so without it only a toast is shown and nothing is
            // posted.
            if (TextUtils.isEmpty(gid)) {
                ToastUtil.makeText(AddOrEditGalleryActivity.this,
                        getString(R.string.id_noempty_nomodify));
                return;
            }
            params.put("id", gid);
            params.put("r",
                    "default/person/editGallery");
            VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String s) {
                    setGallery(s);
                    tvComplete.setEnabled(true);
                }

                @Override
                public void requestFailure() {
                    dismissProgress();
                    tvComplete.setEnabled(true);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker, map or chooser leaves every field
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {// 定位所得到的经纬度
            if (requestCode == REQUEST_CODE_MAP) {
                if (data != null) {
                    // getDoubleExtra defaults to 0, so a missing extra becomes the string "0.0".
                    // That is not empty, so it passes the coordinate check at complete.
                    longitude = String.valueOf(data.getDoubleExtra("longitude",
                            0));
                    latitude = String
                            .valueOf(data.getDoubleExtra("latitude", 0));
                    // The location row rotates and its label turns red to confirm that a point was
                    // picked.
                    rotation.applyRotation(ivLocation, iv_rotate, -1, 90,
                            359);
                    tv_location.setText(getTString(R.string.go_to_success));
                    tv_location
                            .setTextColor(getResources().getColor(
                                    R.color.yuan_text_red));

                    // In the "diaodingwei" flow the new point is saved right away through
                    // upDataLocation, instead of waiting for complete.
                    if (intent.getIntExtra("diaodingwei", 0) == 1) {
                        upDataLocation();// 调定位接口
                    }

                }
                // 联系人1
            } else if (requestCode == REQUEST_CODE_CHOISE_CONTACT_1) {
                if (data != null) {
                    // The chosen friends' nicknames are joined with commas and shown as contact 1.
                    // For example, "A" and "B" give "A,B", because a comma goes before every entry
                    // after index 0.
                    ArrayList<FriendBean> list = (ArrayList<FriendBean>) data
                            .getSerializableExtra("list");
                    StringBuffer sb = new StringBuffer();
                    StringBuffer sb2 = new StringBuffer();
                    for (int i = 0; i < list.size(); i++) {
                        FriendBean vBean = list.get(i);
                        String uid = vBean.getUid();
                        if (!TextUtils.isEmpty(uid)) {
                            if (i != 0) {
                                sb.append(',');
                            }
                            sb.append(uid);
                        }
                        String name = vBean.getNickname();
                        if (!TextUtils.isEmpty(name)) {
                            if (i != 0) {
                                sb2.append(',');
                            }
                            sb2.append(name);
                        }
                    }
                    contactName_1 = sb2.toString();
                    tvContact_1.setText(contactName_1);
                }
                // 联系人2
            } else if (requestCode == REQUEST_CODE_CHOISE_CONTACT_2) {
                if (data != null) {
                    ArrayList<TalkartFriendBean> list = (ArrayList<TalkartFriendBean>) data
                            .getSerializableExtra("friend_list");
                    // Only the first friend in the list is used, and an empty or missing list
                    // changes nothing.
                    if (list != null && list.size() > 0) {
                        TalkartFriendBean bean = list.get(0);
                        // secretary accounts cannot be set as contact
                        if (Arrays.asList("406,351,1766,1705".split(",")).contains(bean.getUid())) {
                            // The rejection returns before any field is touched, so the previously
                            // chosen contact stays.
                            ToastUtil
                                    .makeText(AddOrEditGalleryActivity.this, "不能将小秘书添加成联系人");
                            return;
                        }
                        // The drawee and the name label show the chosen friend, and contactId_2 is
                        // what submitGallery sends as user_id.
                        rl_other_person.setImageURI(Uri.parse(bean.getPic()));
                        tv_other_name.setText(list.get(0).getName());
                        contactName_2 = bean.getNickName();
                        contactId_2 = bean.getUid();
                    }
                }
            }
        }
    }

    // 更新画廊位置
    private void upDataLocation() {
        // Updating the location needs the gallery id. The request sends only the coordinates, the
        // id and the route.
        if (TextUtils.isEmpty(gid)) {
            ToastUtil.makeText(AddOrEditGalleryActivity.this,
                    getString(R.string.id_noempty_nomodify));
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("id", gid);
        params.put("r", "default/person/ediTude");
        VolleyBaseHttp.getInstance().sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String s) {
                // The reply goes through setGallery, so any state other than 1 shows the server's
                // message.
                setGallery(s);
            }

            @Override
            public void requestFailure() {

            }
        });
        // finish() follows as soon as the request is queued rather than in the callback, so the
        // screen closes without waiting for the reply.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // showEdit runs each time the activity becomes visible, so coming back from another screen
        // applies the city stored in MyApplication.Strs again.
        showEdit();
    }

    private void showEdit() {
        // A non-empty "cityName" in the app-wide string map is treated like a city selection. The
        // label and cityId are taken from the map, and the area field becomes focused free text.
        // The cityName field itself is not set, but complete reads the label anyway.
        if (MyApplication.Strs.containsKey("cityName")
                && !MyApplication.Strs.get("cityName").equals("")) {
            tvArea.setOnTouchListener(null);
            tvArea.setInputType(EditorInfo.TYPE_CLASS_TEXT);
            tvArea.setGravity(Gravity.LEFT);
            iv_arrow.setText(MyApplication.Strs
                    .get("cityName"));
            cityId = MyApplication.Strs.get("cityId");
            tvArea.setEnabled(true);
            show_arrow.setVisibility(View.VISIBLE);
            tvArea.requestFocus();
            tvArea.setFocusable(true);
        }
    }

    public void openImageSelect() {
        // The picker needs the camera permission and both storage permissions. When all three are
        // granted it opens a single-image gallery with camera and crop enabled, and the result
        // arrives in onResult.
        if (AndPermission.hasPermissions(this,
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE")) {

            PictureSelector.create(AddOrEditGalleryActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .theme(R.style.picture_default_style)
                    .isWeChatStyle(true)
                    .recordVideoSecond(30)
                    .isPageStrategy(true)
                    .isMaxSelectEnabledMask(true)
                    .maxSelectNum(1)
                    .imageSpanCount(4)
                    .isReturnEmpty(false)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .selectionMode(PictureConfig.SINGLE)
                    .isPreviewImage(true)
                    .isCamera(true)
                    .isEnableCrop(true)
                    .isZoomAnim(true)
                    .isCompress(false)
                    .synOrAsy(false)
                    .isOpenClickSound(false)
                    .forResult(this);
        } else {
            // When permissions are missing they are requested, and a grant calls this method again
            // so that the picker opens.
            AndPermission.with(this)
                    .runtime()
                    .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE")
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
                            //总体对话框
                            if (AndPermission.hasAlwaysDeniedPermission(AddOrEditGalleryActivity.this, permissions)) {
                                PermissionDialogUtil.getInstance().showImageSaveDialog(AddOrEditGalleryActivity.this, permissions, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AndPermission.with(AddOrEditGalleryActivity.this).runtime().setting()
                                                .onComeback(new Setting.Action() {
                                                    @Override
                                                    public void onAction() {
                                                        if (AndPermission.hasPermissions(AddOrEditGalleryActivity.this,
                                                                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                                                                "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                                            openImageSelect();
                                                        } else {
                                                            ToastUtil.makeText(AddOrEditGalleryActivity.this, "权限获取失败");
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

    /**
     * This handles the replies of add, edit and location updates alike. It enables the button and
     * hides the progress before parsing, so the form is usable again whatever the outcome.
     */
    private void setGallery(String result) {
        try {
            tvComplete.setEnabled(true);
            dismissProgress();
            Bundle bundle = ResponseFactory.parseGalleryDescResult(result
                    .toString());
            // A state of 1 shows a success toast for the mode (none in show mode), sets RESULT_OK
            // and finishes. State 0 and every other state show the server's message.
            if (bundle.getInt("state") == 1) {
                if (actionKey.equals(ACTION_KEY_ADD_GALLERY)) {
                    ToastUtil.makeTextSuccess(AddOrEditGalleryActivity.this, getTString(R.string.addnew_success));
                } else if (actionKey.equals(ACTION_KEY_EDIT_GALLERY)) {
                    ToastUtil.makeTextSuccess(AddOrEditGalleryActivity.this,
                            getTString(R.string.modify_success));
                }
                setResult(Activity.RESULT_OK);
                finish();
            } else if (bundle.getInt("state") == 0) {
                String msg = bundle.getString("message");
                ToastUtil.makeTextError(AddOrEditGalleryActivity.this, msg);
            } else
                ToastUtil.makeTextError(AddOrEditGalleryActivity.this, bundle.getString("message"));
        } catch (Exception e) {
            // A failed parse is only logged, and the activity stays open.
            e.printStackTrace();
        }
    }

    /**
     * goPath stays empty until an image is picked, and at complete it decides whether an upload
     * happens first.
     */
    String goPath = "";

    @Override
    public void onResult(List<LocalMedia> result) {
        // An empty or null result is ignored, which keeps any earlier goPath.
        if (result == null || result.size() == 0) {

        } else {
            // The cropped file (else the real file path) is kept for the upload. It is wrapped as a
            // file URI only for display.
            goPath = result.get(0).isCut() ? result.get(0).getCutPath() : result.get(0).getRealPath();
            iv_gallery_waller.removeAllViews();
            // The wallpaper frame is rebuilt the same way as after the details load, but without
            // the CENTER_CROP call, and tapping it reopens the picker.
            SimpleDraweeView waller = new SimpleDraweeView(AddOrEditGalleryActivity.this);

            waller.setLayoutParams(new ActionBar.LayoutParams(-1, -1));
            waller.setImageURI(Uri.parse(Scheme.FILE.wrap(goPath)));
            iv_gallery_waller.addView(waller);


            waller.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openImageSelect();

                }
            });
        }
    }

    @Override
    public void onCancel() {

    }
}
