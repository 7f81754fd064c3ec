/*
 * Shows another user's profile page (identified by the "fid" intent extra) and lets the viewer act
 * on that relationship. The page is drawn twice: first from the locally stored Users record, then
 * again when the friendInfo request returns. A separate socials request fills the statistics bar.
 * The shared field user holds the fetched profile; the attention and view-scope toggles change it,
 * and onStop writes it back. Friend actions go through the HxContactUtil helper, and their
 * callbacks redraw the action buttons through setFriendType, which also sets the type field that
 * the settings popup reads.
 */
package com.galveria.talkart.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.data.FriendNewData;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.dialog.TalkartEdittextDialog;
import com.galveria.talkart.greendao.entity.Users;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.HxContactUtil;
import com.galveria.talkart.hx.chatListener.TalkartContactListener;
import com.galveria.talkart.hx.chatx.ChatActivity;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.utils.ActivityCompatUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.LogUtil;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartStartUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All server calls send the signed-in uid and token from UserInfoBean plus a route in "r", and
 * every response callback updates views directly, so each request must be started from this
 * activity.
 */
public class PersonalDetailsActivity extends BaseActivity implements View.OnClickListener {
    private SimpleDraweeView iv_headPic;//头像
    private ImageView iv_sex;//性别
    private TalkartLevelTextView tv_me_info_grade;
    private TextView tv_nickName;//昵称
    private TextView tv_Name;//姓名
    private TextView tv_phone;//电话
    private TextView complaint_text;
    private TextView tv_city;//城市
    private TextView gexingqianm;
    private TextView tv_qq;//qq

    private TextView tv_email;//邮箱
    private TextView tv_huahao;
    private TextView tv_gallery_name;
    private RelativeLayout rl_gallery;
    private LinearLayout btn_sendMsg;
    private LinearLayout complaint_;
    private TextView dianjiboda;
    private LinearLayout ll_addfriend;

  private   TextView tv_renzheng;
    private ImageView iv_publish_object_user_real;
    private TextView tv_add;
    private LinearLayout ll_addfriend_agreed;//同意添加好友
    private LinearLayout ll_addfriend_refused;//拒绝添加

    private LinearLayout ll_addfriend_audit;//通过验证
    private LinearLayout ll_back;
    private LinearLayout ll_setting;
    /**
     * Holds the number read from tv_phone when ll_call is tapped; the call dialog's callback reads
     * this field at click time, not a copy taken when the dialog was built.
     */
    public String phoneNumber;
    /**
     * Built on the first tap of ll_call and reused on later taps, so its buttons and listener are
     * set up only once.
     */
    TalkartAlertDialog phoneDialog;
    /**
     * Target user's id from the launching intent; every request, chat launch and contact operation
     * on this page uses it, and setFriendType compares it with a fixed value.
     */
    private String fid;
    private LinearLayout ll_call;
    private LinearLayout ll_addblack;
    private LinearLayout ll_pic;
    private LinearLayout ll_qq;
    private LinearLayout ll_bottom_op;
    private LinearLayout setRemark;
    private LinearLayout setpermission;
    private LinearLayout addBlack;
    private TextView delFriend;
    /**
     * Created anew each time getDialog opens the settings popup; the popup item cases in onClick
     * call dismiss on it, so those cases only run after getDialog has set it.
     */
    private PopupWindow setting_pw;
    private View v_call;
    private View v_qq;
    /**
     * Request code for the remark editor; onActivityResult refetches the profile only when this
     * code comes back with RESULT_OK.
     */
    private final int MODIFY_REMARK_CODE=100;
    private RelativeLayout rl_pic;
    private LinearLayout ll_mail;
    private View v_mail;
    private TextView tv_attention;//关注状态
    private RelativeLayout rl_attention;
    private ImageView cb_attention;
    private RelativeLayout rl_iswatch;
    private ImageView cb_iswatch;
    private MyApplication application;
    LinearLayout info_data_bar;

    private LinearLayout rl_me_info_data_1;
    private TextView tv_me_info_data_1_number;
    private TextView tv_me_info_data_1_title;
    private LinearLayout rl_me_info_data_2;
    private TextView tv_me_info_data_2_number;
    private TextView tv_me_info_data_2_title;
    private LinearLayout rl_me_info_data_3;
    private TextView tv_me_info_data_3_number;
    private TextView tv_me_info_data_3_title;
    private LinearLayout  rl_me_info_data_4;
    private TextView tv_me_info_data_4_number;
    private TextView tv_me_info_data_4_title;
    private LinearLayout  rl_me_info_data_5;
    private TextView tv_me_info_data_5_number;
    private TextView tv_me_info_data_5_title;
    private RelativeLayout rl_me_info_data_0;
    private RelativeLayout rl_me_info_data_6;
    /**
     * Written only by setFriendType; it holds -1 when the server type cannot be parsed. getDialog
     * reads it when choosing which popup items to show.
     */
    int type=0;//好友类型   0 没关系 1 好友 3 对方申请加你 4 你申请对方但对方未同意
    /**
     * Parsed in setData from the user record, with 0 when parsing fails; getDialog reads it to
     * hide the blacklist item.
     */
    private int is_black;//是否加入过黑名单 0否  1是

    /**
     * Starts with no fields set and is filled by personalInfo. Until then, requestAttention
     * returns at once because isfeed is null, and onStop skips saving while getId() is null.
     */
    Users user=new Users();

    public PersonalDetailsActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before applyFont and findViewById can reach its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_paint_friend_info);
        DensityUtils.applyFont(this, getView());
        // fid must be read before initData and loadSocials, because both send it to the server.
        fid = getIntent().getStringExtra("fid");
        // Views are looked up first, listeners are attached next, and only then is data bound;
        // setData and the callbacks write to fields that init assigns.
        init();
        initListener();
        initData();
        // Runs in parallel with the friendInfo request from initData; the two responses touch
        // different views, so the order they arrive in does not matter.
        loadSocials();
    }

    /**
     * Looks up every view of the profile layout. Views inside the settings popup are not found
     * here; getDialog finds them each time it opens.
     */
    private void init() {
        tv_me_info_grade=findViewById(R.id.tv_me_info_grade);

        tv_gallery_name = (TextView) findViewById(R.id.tv_gallery_name);
        iv_headPic = (SimpleDraweeView) this.findViewById(R.id.iv_headPic);
        tv_Name = (TextView) this.findViewById(R.id.tv_Name);
        tv_nickName = (TextView) this.findViewById(R.id.tv_nickName);
        iv_sex = (ImageView) this.findViewById(R.id.iv_sex);
        tv_city = (TextView) this.findViewById(R.id.tv_city);
        gexingqianm = (TextView) this.findViewById(R.id.gexingqianm);
        tv_phone = (TextView) this.findViewById(R.id.tv_phoneNum);
        tv_qq = (TextView) this.findViewById(R.id.tv_qq);
        // Long-pressing the QQ or email text copies the text currently shown to the clipboard.
        // Returning false leaves the long click unconsumed.
        tv_qq.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager clipboardManager= (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setText(tv_qq.getText());
                ToastUtil.makeTextSuccess(PersonalDetailsActivity.this,"复制成功");
                return false;
            }
        });
        tv_email = (TextView) this.findViewById(R.id.tv_email);
        tv_email.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager clipboardManager= (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setText(tv_email.getText());
                ToastUtil.makeTextSuccess(PersonalDetailsActivity.this,"复制成功");
                return false;
            }
        });
        rl_gallery = (RelativeLayout) this.findViewById(R.id.rl_gallery);
        tv_add = (TextView) this.findViewById(R.id.btn_addfriend);
        complaint_text = (TextView) this.findViewById(R.id.complaint_text);
        ll_bottom_op = (LinearLayout) this.findViewById(R.id.ll_bottom_op);
        dianjiboda = (TextView) this.findViewById(R.id.dianjiboda);
        ll_call = (LinearLayout) findViewById(R.id.ll_call);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
        tv_huahao = (TextView) this.findViewById(R.id.tv_huahao);
        application = MyApplication.getInstance();
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        v_call = findViewById(R.id.v_call);
        v_qq = findViewById(R.id.v_qq);
        rl_pic = (RelativeLayout) findViewById(R.id.rl_pic);
        ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
        ll_mail = (LinearLayout) findViewById(R.id.ll_mail);
        v_mail = findViewById(R.id.v_mail);
        tv_renzheng = (TextView)this. findViewById(R.id.tv_renzheng);
        iv_publish_object_user_real = (ImageView) this.findViewById(R.id.iv_publish_object_user_real);


        rl_attention = (RelativeLayout) findViewById(R.id.rl_attention);
        cb_attention = (ImageView) findViewById(R.id.cb_attention);
        tv_attention = (TextView) findViewById(R.id.tv_attention);

        rl_iswatch = (RelativeLayout) findViewById(R.id.rl_iswatch);
        cb_iswatch = (ImageView) findViewById(R.id.cb_iswatch);

        info_data_bar = (LinearLayout) findViewById(R.id.info_data_bar);
        // The statistics bar stays hidden until loadSocials gets a response with state 1.
        info_data_bar.setVisibility(View.GONE);

        rl_me_info_data_1 = (LinearLayout) findViewById(R.id.rl_me_info_data_1);
        tv_me_info_data_1_number = (TextView) findViewById(R.id.tv_me_info_data_1_number);
        tv_me_info_data_1_title = (TextView) findViewById(R.id.tv_me_info_data_1_title);

        rl_me_info_data_2 = (LinearLayout) findViewById(R.id.rl_me_info_data_2);
        tv_me_info_data_2_number = (TextView) findViewById(R.id.tv_me_info_data_2_number);
        tv_me_info_data_2_title = (TextView) findViewById(R.id.tv_me_info_data_2_title);

        rl_me_info_data_3 = (LinearLayout) findViewById(R.id.rl_me_info_data_3);
        tv_me_info_data_3_number = (TextView) findViewById(R.id.tv_me_info_data_3_number);
        tv_me_info_data_3_title = (TextView) findViewById(R.id.tv_me_info_data_3_title);

        rl_me_info_data_4 = (LinearLayout) findViewById(R.id.rl_me_info_data_4);
        tv_me_info_data_4_number = (TextView) findViewById(R.id.tv_me_info_data_4_number);
        tv_me_info_data_4_title = (TextView) findViewById(R.id.tv_me_info_data_4_title);

        rl_me_info_data_5 = (LinearLayout) findViewById(R.id.rl_me_info_data_5);
        tv_me_info_data_5_number = (TextView) findViewById(R.id.tv_me_info_data_5_number);
        tv_me_info_data_5_title = (TextView) findViewById(R.id.tv_me_info_data_5_title);

        rl_me_info_data_0 = (RelativeLayout) this.findViewById(R.id.rl_me_info_data_0);
        rl_me_info_data_6 = (RelativeLayout) this.findViewById(R.id.rl_me_info_data_6);

        ll_addfriend_audit = (LinearLayout) this.findViewById(R.id.ll_addfriend_audit);
        btn_sendMsg = (LinearLayout) this.findViewById(R.id.btn_sendMsg);
        complaint_ = (LinearLayout) this.findViewById(R.id.complaint_);
        ll_addfriend = (LinearLayout) this.findViewById(R.id.ll_addfriend);
        ll_addfriend_agreed = (LinearLayout) this.findViewById(R.id.ll_addfriend_agreed);
        ll_addfriend_refused = (LinearLayout) this.findViewById(R.id.ll_addfriend_refused);

        // These calls run after DensityUtils.applyFont in onCreate, so the five count views end up
        // with this typeface whatever applyFont had set on them.
        tv_me_info_data_1_number.setTypeface(Typeface.create("System", Typeface.NORMAL));
        tv_me_info_data_2_number.setTypeface(Typeface.create("System", Typeface.NORMAL));
        tv_me_info_data_3_number.setTypeface(Typeface.create("System", Typeface.NORMAL));
        tv_me_info_data_4_number.setTypeface(Typeface.create("System", Typeface.NORMAL));
        tv_me_info_data_5_number.setTypeface(Typeface.create("System", Typeface.NORMAL));
    }


    /**
     * Only views from the main layout are wired here; the popup rows (remark, permission,
     * blacklist, delete) get this activity as their listener inside getDialog.
     */
    private void initListener() {

        iv_headPic.setOnClickListener(this);
        btn_sendMsg.setOnClickListener(this);

        complaint_.setOnClickListener(this);
        ll_addfriend.setOnClickListener(this);
        ll_addfriend_agreed.setOnClickListener(this);
        ll_addfriend_refused.setOnClickListener(this);
        ll_addfriend_audit.setOnClickListener(this);

        rl_pic.setOnClickListener(this);

        rl_gallery.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_call.setOnClickListener(this);
        rl_attention.setOnClickListener(this);
        rl_iswatch.setOnClickListener(this);
    }

    /**
     * Fetches the follower, following, sold, bought and liked counts for fid and places them into
     * the five statistic slots. Which slots are used depends on whether the sold and bought counts
     * are "0".
     */
    private void loadSocials(){
        HashMap<String,String> maps=new HashMap<>();
        maps.put("r","default/person/socialsAndroid");
        maps.put("uid", UserInfoBean.getUserInfo(this).getUid());
        maps.put("token",UserInfoBean.getUserInfo(this).getToken());

        maps.put("fid",fid);
        VolleyBaseHttp.getInstance().sendGetString(maps, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Any other state, or a request failure, leaves the bar hidden. A JSON error
                    // is only printed.
                    if(jsonObject.optInt("state")==1){
                        JSONObject befocus=jsonObject.optJSONObject("befocus");
                        String befocusNum=befocus.optString("num");
                        String befocusTitle=befocus.optString("title");
                        JSONObject focused=jsonObject.optJSONObject("focused");
                        String focusedNum=focused.optString("num");
                        String focusedTitle=focused.optString("title");

                        JSONObject saled=jsonObject.optJSONObject("saled");
                        String saledNum=saled.optString("num");
                        String saledTitle=saled.optString("title");

                        JSONObject buyed=jsonObject.optJSONObject("buyed");
                        String buyedNum=buyed.optString("num");
                        String buyedTitle=buyed.optString("title");
                        JSONObject loved=jsonObject.optJSONObject("loved");
                        String lovedNum=loved.optString("num");
                        String lovedTitle=loved.optString("title");

                        // Both sale counts are "0": slots 1 and 5 become INVISIBLE, so they keep
                        // their space, and the middle three show followers, following and liked.
                        // The spacer slots 0 and 6 are removed.
                        if(saledNum.equals("0")&&buyedNum.equals("0")){
                            rl_me_info_data_1.setVisibility(View.INVISIBLE);
                            rl_me_info_data_5.setVisibility(View.INVISIBLE);
                            tv_me_info_data_2_number.setText(befocusNum);
                            tv_me_info_data_2_title.setText(befocusTitle);
                            tv_me_info_data_3_number.setText(focusedNum);
                            tv_me_info_data_3_title.setText(focusedTitle);
                            tv_me_info_data_4_number.setText(lovedNum);
                            tv_me_info_data_4_title.setText(lovedTitle);
                            rl_me_info_data_0.setVisibility(View.GONE);
                            rl_me_info_data_6.setVisibility(View.GONE);
                        }else if(!saledNum.equals("0")&&!buyedNum.equals("0")){
                            tv_me_info_data_1_number.setText(befocusNum);
                            tv_me_info_data_1_title.setText(befocusTitle);
                            tv_me_info_data_2_number.setText(focusedNum);
                            tv_me_info_data_2_title.setText(focusedTitle);
                            tv_me_info_data_3_number.setText(saledNum);
                            tv_me_info_data_3_title.setText(saledTitle);
                            tv_me_info_data_4_number.setText(buyedNum);
                            tv_me_info_data_4_title.setText(buyedTitle);
                            tv_me_info_data_5_number.setText(lovedNum);
                            tv_me_info_data_5_title.setText(lovedTitle);
                            rl_me_info_data_0.setVisibility(View.GONE);
                            rl_me_info_data_6.setVisibility(View.GONE);
                        }else{
                            tv_me_info_data_1_number.setText(befocusNum);
                            tv_me_info_data_1_title.setText(befocusTitle);
                            tv_me_info_data_2_number.setText(focusedNum);
                            tv_me_info_data_2_title.setText(focusedTitle);

                            if(!saledNum.equals("0")){
                                tv_me_info_data_3_number.setText(saledNum);
                                tv_me_info_data_3_title.setText(saledTitle);
                            }else{
                                tv_me_info_data_3_number.setText(buyedNum);
                                tv_me_info_data_3_title.setText(buyedTitle);
                            }
                            tv_me_info_data_4_number.setText(lovedNum);
                            tv_me_info_data_4_title.setText(lovedTitle);
                            rl_me_info_data_5.setVisibility(View.GONE);
                            rl_me_info_data_0.setVisibility(View.VISIBLE);
                            rl_me_info_data_6.setVisibility(View.VISIBLE);
                        }
                        // Shown only after one of the three branches has filled the slots.
                        info_data_bar.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * Draws whatever Users.getUsers returns for fid at once, with no picture list so the picture
     * row stays hidden. It then asks the server for the full profile, whose callback calls setData
     * again. setData returns early when there is no stored record.
     */
    private void initData() {
        Users users = Users.getUsers(fid);
        setData(users, null);
        personalInfo(fid);
    }

    /**
     * Writes the edited user record back through Users.setUser, but only once it has an id.
     */
    @Override
    protected void onStop() {
        if(user.getId()!=null)
        Users.setUser(user);
        super.onStop();
    }

    public String getNewString(String picPath) {
        try {
            String newString="";
            if(!TextUtils.isEmpty(picPath)){
                // With no "/" in the path, startIndex is -1 and substring(0, -1) throws. The catch
                // below then returns the path unchanged.
                int startIndex = picPath.lastIndexOf("/");
                String front = picPath.substring(0, startIndex);
                String newFront = front + "/150_";
                String atfer = picPath.substring(startIndex + 1, picPath.length());
                newString = newFront + atfer;
            }else{
                newString = "";
            }
            return newString;
        } catch (Exception e) {
            return picPath;
        }
    }

    /**
     * Binds one user record to every profile view. It is called with cached data (pic null), again
     * with fresh data, and again after the remark is edited, so each branch sets both the shown
     * and the hidden state of its views.
     */
    private void setData(Users users, List<String> pic) {
        if (users == null)
            return;
        // When the profile is the viewer's own, the follow-updates and view-scope rows are hidden.
        // This assumes getUid() is not null.
        if (users.getUid().equals(UserInfoBean.getUserInfo(this).getUid())) {
            rl_attention.setVisibility(View.GONE);
            rl_iswatch.setVisibility(View.GONE);
        } else {
            rl_attention.setVisibility(View.VISIBLE);
            rl_iswatch.setVisibility(View.VISIBLE);
        }
        // Kept in a field because tapping the head picture passes this path to the full-size
        // viewer.
        userLogo = users.getLogo();
        iv_headPic.setImageURI(Uri.parse(PathUtil.getUrlPath150(userLogo)));
        String sex = users.getSex();
        // "1" and "0" pick the two badge styles and also restyle the city label. Any other
        // non-empty value leaves the badge visible with whatever it showed before.
        if (!StringUtil.isEmpty(sex)) {
            iv_sex.setVisibility(View.VISIBLE);
            if (sex.equals("1")) {

                iv_sex.setImageResource(R.drawable.xiaoman);
                iv_sex.setBackgroundResource(R.drawable.xiao_sex_yuanjiao);
                tv_city.setBackgroundResource(R.drawable.xiao_sex_yuanjiao);
            } else if (sex.equals("0")) {
                iv_sex.setBackgroundResource(R.drawable.xiao_sex_woman_yuanjiao);
                iv_sex.setImageResource(R.drawable.xiaowoman);
                tv_city.setBackgroundResource(R.drawable.xiao_sex_woman_yuanjiao);
            }
        } else {
            iv_sex.setVisibility(View.GONE);
        }
        String remark = users.getRemark();
        nickName = users.getNickName();
        // When a remark exists it becomes the main name and the nickname moves to a second line.
        // Otherwise the nickname is the main name and the second line is hidden.
        if (!StringUtil.isEmpty(remark)) {
              tv_Name.setText(remark);
            tv_nickName.setText("昵称："+nickName);
              tv_nickName.setVisibility(View.VISIBLE);
        } else {
              tv_Name.setText(nickName);
            tv_nickName.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(users.getName())){
            tv_huahao.setText(getString(R.string.app_num)+users.getName());
        }else{
            tv_huahao.setText("说画号：该用户没有设置说画号");
        }
        String level=users.getLevel();
        if(!TextUtils.isEmpty(level)){
          tv_me_info_grade.setVisibility(View.VISIBLE);
          // Level "5" is shown as "Lv5"; the 12 is passed to TalkartLevelTextView along with the
          // text.
          tv_me_info_grade.setText("Lv"+level,12);
        }else{
            tv_me_info_grade.setVisibility(View.GONE);
        }

        String city = users.getCity();
        if (!TextUtils.isEmpty(city)) {
            // Horizontal padding of 5dp on the city label, converted to pixels.
            int padding = DensityUtils.dip2px(this,5);
            tv_city.setPadding(padding, 0, padding, 0);

            tv_city.setText(city);
            tv_city.setVisibility(View.VISIBLE);
        } else {
            tv_city.setVisibility(View.GONE);
        }
        // A null signature leaves the existing text in place rather than clearing it.
        if (users.getSignature() != null) {
            gexingqianm.setText(users.getSignature());
        }
        String phone = users.getPhone();
        // With no phone, the call row and its divider are hidden and the field shows the noinput
        // placeholder. onClick compares the phone text with this same placeholder.
        if (!TextUtils.isEmpty(phone)) {
            tv_phone.setText(phone);
            dianjiboda.setVisibility(View.VISIBLE);
        } else {
            ll_call.setVisibility(View.GONE);
            v_call.setVisibility(View.GONE);
            tv_phone.setTextColor(getResources().getColor(R.color.gray));
            tv_phone.setTextSize(16);
            tv_phone.setText(getString(R.string.noinput));
            dianjiboda.setVisibility(View.GONE);
        }
        String qq = users.getQq();
        if (!TextUtils.isEmpty(qq)) {
            tv_qq.setText(qq);
            v_qq.setVisibility(View.VISIBLE);
            ll_qq.setVisibility(View.VISIBLE);
        } else {
            v_qq.setVisibility(View.GONE);
            ll_qq.setVisibility(View.GONE);
            tv_qq.setTextColor(getResources().getColor(R.color.gray));
            tv_qq.setTextSize(16);
            tv_qq.setText(getString(R.string.noinput));
        }
        String email = users.getEmail();
        if (!TextUtils.isEmpty(email)) {
            tv_email.setText(email);
            ll_mail.setVisibility(View.VISIBLE);
            v_mail.setVisibility(View.VISIBLE);
        } else {
            ll_mail.setVisibility(View.GONE);
            v_mail.setVisibility(View.GONE);
            tv_email.setTextColor(getResources().getColor(R.color.gray));
            tv_email.setTextSize(16);
            tv_email.setText(getString(R.string.noinput));
        }
        // Integer.valueOf throws NumberFormatException for null or non-numeric text, so an unknown
        // type becomes -1, which hides every action button.
        try {
            int ftype = Integer.valueOf(users.getType());
            setFriendType(ftype);
        } catch (NumberFormatException e) {
            setFriendType(-1);
        }
        // A missing or non-numeric blacklist flag counts as 0, not blacklisted.
        try {
            is_black = Integer.parseInt(users.getIs_black());
        } catch (NumberFormatException e) {
            is_black = 0;
        }

        ll_bottom_op.setVisibility(View.VISIBLE);
        // The picture strip is rebuilt from scratch on each call; removeAllViews keeps repeat
        // calls from stacking thumbnails.
        if (pic == null || pic.size() == 0) {
            rl_pic.setVisibility(View.GONE);
        } else {
            rl_pic.setVisibility(View.VISIBLE);
            ll_pic.removeAllViews();
            // The strip is 275dp wide with 60dp cells. If dip2px gives 550 and 120, count is
            // 550/120 = 4. With only 2 pictures, count becomes 2 and each cell 550/2 = 275, which
            // the next check caps at dip2px(75).
            int dipWidth = DensityUtils.dip2px(this, 275);
            int dipWidth75 = DensityUtils.dip2px(this, 60);
            int count = dipWidth / dipWidth75;
            if (count > pic.size()) {
                count = pic.size();
                dipWidth75 = dipWidth / count;
            }
            // Caps the cell size so a short list does not produce oversized thumbnails.
            if (dipWidth75 > DensityUtils.dip2px(this, 75)) {
                dipWidth75 = DensityUtils.dip2px(this, 75);
            }

            for (int i = 0; i < count; i++) {
                SimpleDraweeView sdv = new SimpleDraweeView(this);
                sdv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                sdv.setImageURI(Uri.parse(PathUtil.getUrlPath175(pic.get(i))));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dipWidth75, dipWidth75);
                lp.setMargins(0, 0, DensityUtils.dip2px(this, 3), 0);
                ll_pic.addView(sdv, lp);
            }

        }
        // Only "0" shows the unsubscribed state; any other value, including null, shows the
        // subscribed state.
        if ("0".equals(users.getIsfeed())) {
            cb_attention.setImageDrawable(getResources().getDrawable(R.drawable.button_privacy_unchecked));
            tv_attention.setText("(上新作提醒我)");
        } else {
            cb_attention.setImageDrawable(getResources().getDrawable(R.drawable.button_privacy_checked));
            tv_attention.setText("(已关注上新)");
        }
        // Null, empty or "0" hides both verification markers; any other value shows them.
        if (users.getReal() == null || users.getReal().equals("0") || TextUtils.isEmpty(users.getReal())) {
            tv_renzheng.setVisibility(View.GONE);
            iv_publish_object_user_real.setVisibility(View.GONE);
        } else {
            iv_publish_object_user_real.setVisibility(View.VISIBLE);
            tv_renzheng.setVisibility(View.VISIBLE);
        }
        // The gallery row appears only when a gallery id exists. Tapping it opens
        // MyGalleryActivity for fid.
        if (TextUtils.isEmpty(users.getGallery_id())) {
            rl_gallery.setVisibility(View.GONE);
        } else {
            rl_gallery.setVisibility(View.VISIBLE);
            tv_gallery_name.setText(users.getGallery());
        }
    }

    //设置关系
    private void setFriendType(int type) {

        // Stores the relation and first hides all six action buttons, so only the buttons of the
        // new relation end up visible. Values outside 0, 1, 3 and 4 leave them all hidden and do
        // not touch the settings button.
        this.type = type;
        btn_sendMsg.setVisibility(View.GONE);
        complaint_.setVisibility(View.GONE);
        ll_addfriend.setVisibility(View.GONE);
        ll_addfriend_agreed.setVisibility(View.GONE);
        ll_addfriend_refused.setVisibility(View.GONE);
        ll_addfriend_audit.setVisibility(View.GONE);
        // 0 offers the add button; 1 offers message, complaint and settings; 3 offers refuse and
        // approve for an incoming request; 4 shows ll_addfriend_agreed.
        switch (type) {
            case 0:
                ll_setting.setVisibility(View.GONE);
                ll_addfriend.setVisibility(View.VISIBLE);
                break;
            case 1:
                btn_sendMsg.setVisibility(View.VISIBLE);
                complaint_.setVisibility(View.VISIBLE);
                // For the single fid 1766, the complaint button is hidden even though the users
                // are friends.
                if("1766".equals(fid)){
                    complaint_.setVisibility(View.GONE);
                }
                ll_setting.setVisibility(View.VISIBLE);
                break;
            case 3:
                ll_setting.setVisibility(View.GONE);
                ll_addfriend_refused.setVisibility(View.VISIBLE);
                ll_addfriend_audit.setVisibility(View.VISIBLE);
                break;
            case 4:
                ll_addfriend_agreed.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Both are set in setData. userLogo is later handed to the full-size image viewer.
     */
    private String nickName;
    private String userLogo;

    /**
     * One handler serves the main layout views and the popup rows set up in getDialog. Ids without
     * a case do nothing.
     */
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_attention:
                requestAttention();
                break;
            case R.id.rl_iswatch:
                setViewscope();
                break;
            case R.id.btn_sendMsg:
                // Opens a one-to-one chat (chatType 1) with fid, passing the viewer's uid and
                // token. Nothing happens when fid is empty.
                if (!StringUtil.isEmpty(fid)) {
                    String uid = UserInfoBean.getUserInfo(this).getUid();
                    String token = UserInfoBean.getUserInfo(this).getToken();
                    LogUtil.i("PersonalDetailsActivity-------------uid:" + uid);
                    LogUtil.i("PersonalDetailsActivity-------------fid:" + fid);
                    intent = new Intent();
                    intent.setClass(PersonalDetailsActivity.this, ChatActivity.class);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userId", fid);
                    intent.putExtra("myId", uid);
                    intent.putExtra("token", token);
                    // An info_id given to this activity is passed on to the chat unchanged.
                    if (getIntent().hasExtra("info_id")) {
                        intent.putExtra("info_id", getIntent().getStringExtra("info_id"));
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            case R.id.iv_headPic:
                // Opens the head picture in ShowBigImageActivity as a one-item list, with "/150_"
                // passed as the level extra.
                Intent intent1 = new Intent(this, ShowBigImageActivity.class);
                List<String> list = new ArrayList<String>();
                list.add(userLogo);
                intent1.putExtra("list", (ArrayList) list);
                intent1.putExtra("level","/150_");
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;
            case R.id.complaint_:
                showDialog();
                break;
            case R.id.ll_addfriend:
                operationAddFriend(fid);
                break;
            // The approve button (request state 3) and ll_addfriend_agreed (state 4) both accept
            // the request.
            case R.id.ll_addfriend_audit:
            case R.id.ll_addfriend_agreed:
                acceptInvitation();
                break;
            case R.id.ll_addfriend_refused:
                refuseInvitation();
                break;
            case R.id.rl_pic:
                TalkartStartUtil.startActivity(this, 60, fid);
                break;
            // These four cases come from popup rows; each closes the popup after starting its
            // action.
            case R.id.tv_del:
                operationDelFriend(fid);
                setting_pw.dismiss();
                break;
            case R.id.ll_addblack:
                operationAddBlackFriend(fid);
                setting_pw.dismiss();
                break;
            case R.id.ll_back:
                intent = new Intent();
                // The result is set before finish so the calling screen receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.rl_gallery:
                intent = new Intent(this, MyGalleryActivity.class);
                intent.putExtra("fid", fid);
                startActivity(intent);
                break;
            // Opens the settings popup, or closes it when it is already showing.
            case R.id.ll_setting:
                getDialog();
                break;
            case R.id.ll_remark:
                intent=new Intent(this,ModifyRemarkActivity.class);
                intent.putExtra("fid",fid);
                // Started for a result so that a saved remark triggers a fresh profile load in
                // onActivityResult.
                startActivityForResult(intent,MODIFY_REMARK_CODE);
                setting_pw.dismiss();
                break;
            case R.id.ll_setpermission:
                intent=new Intent(this,ModifyCirclePermissionActivity.class);
                intent.putExtra("fid",fid);
                startActivity(intent);
                setting_pw.dismiss();
                break;
            case R.id.ll_call:
                // The placeholder text that setData writes for an empty phone is treated as "no
                // number".
                phoneNumber = tv_phone.getText().toString();
                if (!phoneNumber.equals(getString(R.string.noinput))) {
                    // The dialog's first button calls and its second only closes the dialog.
                    // Because the callback reads the phoneNumber field, a reused dialog dials the
                    // latest number.
                    if (phoneDialog == null) {
                        phoneDialog = new TalkartAlertDialog(this);
                        phoneDialog.setContent(getString(R.string.confirm_call));
                        TalkartAlertButton callButton = new TalkartAlertButton();
                        callButton.setText(getString(R.string.call));
                        TalkartAlertButton hintButton = new TalkartAlertButton();
                        hintButton.setText(getString(R.string.hint));
                        phoneDialog.setButtons(callButton, hintButton);
                        phoneDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int which) {
                                // which 0 is callButton, the first button passed to setButtons.
                                if (which == 0) {
                                    ActivityCompatUtil.getInstance().callPhone(PersonalDetailsActivity.this, phoneNumber);
                                }
                                phoneDialog.dismiss();
                            }
                        });
                    }
                    phoneDialog.show();
                } else {
                    Toast.makeText(this, getString(R.string.yourphoneisempty_pleaseimprove), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Toggles the follow-updates subscription. The checkbox, label, user.isfeed and FriendNewData
     * change at once, before the server answers; the request sends type "1" to subscribe and "2"
     * to unsubscribe.
     */
    private void requestAttention() {
        // isfeed stays null until personalInfo has filled user, so taps before the profile loads
        // are ignored.
        if (user.getIsfeed() == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("r", "default/set/rss");
        map.put("author", fid);
        // Only "0" counts as unsubscribed, which matches how setData chose the checkbox image.
        if (user.getIsfeed().equals("0")) {
            map.put("type", "1");
            user.setIsfeed("1");
            cb_attention.setImageDrawable(getResources().getDrawable(R.drawable.button_privacy_checked));
            tv_attention.setText("(已关注上新)");
            FriendNewData.getInstance().updateFriendFeed(fid, "1");
        } else {
            cb_attention.setImageDrawable(getResources().getDrawable(R.drawable.button_privacy_unchecked));
            tv_attention.setText("(上新作提醒我)");
            map.put("type", "2");
            user.setIsfeed("0");
            FriendNewData.getInstance().updateFriendFeed(fid, "2");
        }
        // The response is only checked for a reward: with state 1 and a "rewid" key, a
        // red-envelope popup opens with the returned logo, name and message. Other responses
        // change nothing.
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String state = jsonObject.optInt("state") + "";
                    if (state.equals("1") && jsonObject.has("rewid")) {
                        String rewid = jsonObject.optString("rewid");
                        String uname = jsonObject.optString("uname");
                        String ulogo = jsonObject.optString("ulogo");
                        String money = jsonObject.optString("message");
                        // The popup is created on first use and kept in a field, so later rewards
                        // reuse it.
                        if (talkartRedEnvelopePop == null) {
                            talkartRedEnvelopePop = new TalkartRedEnvelopePop(PersonalDetailsActivity.this);
                        }
                        talkartRedEnvelopePop.redOpen("", ulogo, uname, money, rewid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * Shared by requestAttention and setViewscope; created by whichever of them first receives a
     * reward.
     */
    private TalkartRedEnvelopePop talkartRedEnvelopePop;

    /**
     * Declines fid's incoming friend request. Only a REFUSED state switches the page back to the
     * no-relation layout; failures are ignored.
     */
    private void refuseInvitation() {

        MyApplication.getInstance().getHXSDKHelper().getHxContactUtil().addFriendUnAgree(fid, new TalkartContactListener() {

            @Override
            public void contactStateListener(int state) {
                if (state == HxContactUtil.CONTACT_FRIEND_STATE_REFUSED) {
                    setFriendType(0);
                }
            }

            @Override
            public void contactRequestFailureListener(String error) {
            }

            @Override
            public void contactRefreshListener() {
            }
        });

    }

    /**
     * Accepts fid's friend request. Only an ACCEPT state switches the page to the friend layout.
     */
    private void acceptInvitation() {

        MyApplication.getInstance().getHXSDKHelper().getHxContactUtil().addFriendAgree(fid, new TalkartContactListener() {

            @Override
            public void contactStateListener(int state) {
                if (state == HxContactUtil.CONTACT_FRIEND_STATE_ACCEPT) {
                    setFriendType(1);
                }
            }

            @Override
            public void contactRequestFailureListener(String error) {
            }

            @Override
            public void contactRefreshListener() {
            }
        });
    }

    /**
     * Sends a friend request. SUCCESSFUL means immediate friendship (type 1); VALIDATION means the
     * other side must approve (type 4). Each shows its own toast.
     */
    private void operationAddFriend(final String toAddUsername) {
        MyApplication
                .getInstance().getHXSDKHelper().getHxContactUtil().addFriend(toAddUsername, new TalkartContactListener() {
            @Override
            public void contactStateListener(int state) {
                if (state == HxContactUtil.CONTACT_FRIEND_STATE_SUCCESSFUL) {
                    setFriendType(1);
                    ToastUtil.makeTextSuccess(PersonalDetailsActivity.this, "添加成功");
                } else if (state == HxContactUtil.CONTACT_FRIEND_STATE_VALIDATION) {
                    ToastUtil.makeTextSuccess(PersonalDetailsActivity.this, "请求已发送");
                    setFriendType(4);
                }
            }

            @Override
            public void contactRequestFailureListener(String error) {
                // On failure only the add button's label changes, to the wait-verification text;
                // the relation type stays as it was.
                tv_add.setText(getString(R.string.wait_verification));
            }

            @Override
            public void contactRefreshListener() {

            }
        });
    }

    //拉黑名单
    private void operationAddBlackFriend(final String tos) {
        // Adds fid to the viewer's blacklist with a GET request.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("fid", tos);
        map.put("r", "default/friend/addBlacklist");
        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    int state = ResponseFactory.parseAddBlackList(result).getInt("state");
                    // The returned state is stored as user's blacklist flag; the is_black int
                    // field that getDialog reads only changes on the next setData call.
                    user.setIs_black(state + "");
                    if (state == 1) {
                        ToastUtil.makeTextSuccess(PersonalDetailsActivity.this, getString(R.string.add_success));
                        // On success, an "isSuccess" flag is written to the application-wide Strs
                        // map.
                        com.galveria.talkart.dao.MyApplication.Strs.put("isSuccess","true");
                    } else {
                        ToastUtil.makeTextError(PersonalDetailsActivity.this, getString(R.string.add_fail));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure() {
            }
        });
    }

    /**
     * Deletes the friend through the contact helper. On success it closes a ChatActivity that is
     * open with the same id, then closes this page.
     */
    private void operationDelFriend(final String to_del_hxid) {
        MyApplication
                .getInstance().getHXSDKHelper().getHxContactUtil().delFriend(to_del_hxid, new TalkartContactListener() {

            @Override
            public void contactStateListener(int state) {
                if (state == HxContactUtil.CONTACT_FRIEND_STATE_DEL) {
                    ToastUtil.makeText(PersonalDetailsActivity.this, "删除成功");

                    // activityInstance is checked for null first, so the comparison runs only when
                    // a chat screen exists.
                    if (ChatActivity.activityInstance != null && ChatActivity.activityInstance.toChatUserId.equals(to_del_hxid)) {
                        ChatActivity.activityInstance.finish();
                    }
                    finish();
                }
            }

            @Override
            public void contactRequestFailureListener(String error) {
                ToastUtil.makeText(PersonalDetailsActivity.this, "删除失败");
            }

            @Override
            public void contactRefreshListener() {
            }
        });
    }

    /**
     * Loads the full profile of fid, copies it into user, saves it through Users.setUser and
     * redraws with the picture list. It is called from initData and again after a remark edit.
     */
    private void personalInfo(String fid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("fid", fid);
        map.put("r", "default/friend/friendInfo");
        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    Bundle bundle = ResponseFactory.parsePersonalDetails(result);
                    int state = bundle.getInt("state");
                    if (state == 1) {

                        // Only state 1 with a non-null data map updates the page; anything else
                        // leaves the cached view as it is.
                        Map<String, Object> userData = (Map<String, Object>) bundle.getSerializable("data");
                        if (userData != null) {
                            // Every key read below must be present and non-null, since toString on
                            // a missing value throws NullPointerException, which the JSONException
                            // catch does not handle.
                            user.setUid(userData.get("id").toString());
                            String username = userData.get("name").toString();
                            user.setName(username);
                            user.setNickName(userData.get("nickname").toString());
                            user.setLogo(userData.get("logo").toString());
                            user.setSignature(userData.get("signature").toString());
                            user.setEmail(userData.get("email").toString());
                            user.setCity(userData.get("city").toString());
                            user.setArea(userData.get("area").toString());
                            user.setQq(userData.get("QQ").toString());
                            user.setPhone(userData.get("phone").toString());
                            user.setType(userData.get("type").toString());
                            user.setSex(userData.get("sex").toString());
                            user.setIs_black(userData.get("is_black").toString());
                            user.setRemark(userData.get("remark").toString());
                            user.setGallery(userData.get("gallery").toString());
                            user.setGallery_id(userData.get("gallery_id").toString());
                            user.setUserType("user");
                            user.setLevel(userData.get("level").toString());
                            user.setHxid(userData.get("hxid").toString());
                            user.setIsfeed(userData.get(ResponseFactory.IS_FEED).toString());
                            user.setReal(userData.get("real").toString());
                            // Saved before setData so the stored record matches what the page
                            // shows.
                            Users.setUser(user);
                            List<String> pics = (List<String>) userData.get("pic");
                            setData(user, pics);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * Reports fid as type "4", sort "personal", with the text held in the content field.
     * showDialog must set content before calling this. Only state 1 produces a toast.
     */
    private void operationComplainFriend(String fid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserInfo(PersonalDetailsActivity.this).getUid());
        map.put("token", UserInfoBean.getUserInfo(PersonalDetailsActivity.this).getToken());
        map.put("type", "4");
        map.put("sort", "personal");
        map.put("id", fid);
        // Read from the field, so the value comes from the most recent confirmed report dialog.
        map.put("content", content);
        map.put("r", "default/picture/complain");
        VolleyBaseHttp.getInstance().sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    int state = ResponseFactory.parseComplainFriend(result).getInt("state");
                    if (state == 1) {
                        ToastUtil.makeTextSuccess(PersonalDetailsActivity.this, getString(R.string.report_success));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * 好友设置的弹窗
     */
    public void getDialog() {
        // Each opening inflates a new popup and finds its rows again, so row visibility always
        // reflects the current type and is_black.
        if (setting_pw != null && setting_pw.isShowing()) {
            setting_pw.dismiss();
        } else {
            final View contentView = LayoutInflater.from(this).inflate(R.layout.item_setting_popwindow, null);
            DensityUtils.applyFont(this,contentView);

            setting_pw = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setRemark = contentView.findViewById(R.id.ll_remark);
            setpermission = contentView.findViewById(R.id.ll_setpermission);
            addBlack = contentView.findViewById(R.id.ll_addblack);
            delFriend = contentView.findViewById(R.id.tv_del);
            ll_addblack = contentView.findViewById(R.id.ll_addblack);
            // Types 0 and 2 show only the remark row; type 1 shows all four rows. Types 3, 4 and
            // -1 leave every row as the inflated layout has it.
            switch (type) {
                case 0:
                case 2:
                    setRemark.setVisibility(View.VISIBLE);
                    setpermission.setVisibility(View.GONE);
                    addBlack.setVisibility(View.GONE);
                    delFriend.setVisibility(View.GONE);
                    break;
                case 1:
                    setRemark.setVisibility(View.VISIBLE);
                    setpermission.setVisibility(View.VISIBLE);
                    addBlack.setVisibility(View.VISIBLE);
                    delFriend.setVisibility(View.VISIBLE);
                    // addBlack and ll_addblack both refer to the ll_addblack view, so this check
                    // overrides the VISIBLE set just above when the user is already blacklisted.
                    if (is_black == 1) {
                        ll_addblack.setVisibility(View.GONE);
                    } else {
                        ll_addblack.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // Routing the rows to this activity makes their clicks reach the popup cases in
            // onClick.
            setRemark.setOnClickListener(this);
            setpermission.setOnClickListener(this);
            addBlack.setOnClickListener(this);
            delFriend.setOnClickListener(this);

            //控制键盘是否可以获取焦点
            setting_pw.setOutsideTouchable(true);
            // Focusable together with outside-touchable lets a touch outside the window close the
            // popup.
            setting_pw.setFocusable(true);
            //监听mPopupWindow之外的触屏事件，使mPopupWindow消失
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Touches on the content view above the top of ll_pop close the popup. All
                    // touches are consumed, so they never pass to views underneath.
                    int top = contentView.findViewById(R.id.ll_pop).getTop();
                    int y = (int) motionEvent.getY();
                    if (y < top) {
                        setting_pw.dismiss();
                    }
                    return true;
                }
            });

            // Gives the popup a background drawable and the bottom animation style before it is
            // shown.
            setting_pw.setBackgroundDrawable(new BitmapDrawable());
            setting_pw.setAnimationStyle(R.style.AnimBottom);

            int wid = DensityUtils.dip2px(this, 7);
            int height = DensityUtils.dip2px(this, 73);
            // Anchored to the top-right of the window, 7dp from the right edge and 73dp from the
            // top.
            setting_pw.showAtLocation(ll_setting, Gravity.TOP | Gravity.RIGHT, wid, height);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a saved remark (RESULT_OK for MODIFY_REMARK_CODE) triggers a profile reload, so the
        // new remark replaces the displayed name.
        if (resultCode == RESULT_OK && requestCode == MODIFY_REMARK_CODE) {
            personalInfo(fid);
        }
    }
    /**
     * Inserts fileName before the last path segment. For example, "a/b.jpg" with "/150_" gives
     * "a/150_b.jpg"; null or empty input gives "".
     */
    public String getResultString(String picPath, String fileName) {
        if (picPath == null || picPath.equals("")) {
            return "";

        }
        // Requires at least one "/" in picPath, because substring(0, -1) throws when lastIndexOf
        // finds none.
        int startIndex = picPath.lastIndexOf("/");
        String front = picPath.substring(0, startIndex);
        String newFront = front + fileName;
        String atfer = picPath.substring(startIndex + 1, picPath.length());
        return newFront + atfer;
    }
    /**
     * Report text from showDialog, read by operationComplainFriend when it builds its request.
     */
    String content;

    /**
     * Created on the first report and reused afterwards; showDialog replaces its title and
     * listener on each opening.
     */
    TalkartEdittextDialog edittextDialog;

    /**
     * Asks for report text and submits it when the first button is pressed with non-empty, trimmed
     * text. Empty text only shows a toast. The dialog closes in every case.
     */
    private void showDialog() {
        if (edittextDialog == null) {
            edittextDialog = new TalkartEdittextDialog(this);
        }
        final EditText editText = edittextDialog.getEdittext();
        edittextDialog.setTitle("请输入举报信息");
        // The listener is set again each time, but the EditText comes from the same reused dialog,
        // so the text box is cleared only after a successful submission.
        edittextDialog.setAlertDialogOnclick(new TalkartEdittextDialog.AlertDialogOnclick() {
            @Override
            public void onAlertDialogClick(int which) {
                if (which == 0) {
                    content = editText.getText().toString().trim();
                    if (!StringUtil.isEmpty(content)) {
                        operationComplainFriend(fid);
                        editText.setText("");
                    } else {
                        ToastUtil.makeText(PersonalDetailsActivity.this, getString(R.string.report_content_in_not_empty));
                    }
                }
                edittextDialog.dismiss();
            }
        });
        edittextDialog.show();
    }
    /**
     * Toggles the view-scope setting for fid. The checkbox and user's flag change before the
     * request is sent; type "2" turns it off and "1" turns it on.
     */
    private void setViewscope() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("uid", UserInfoBean.getUserInfo(this).getUid());
        maps.put("id", fid);
        maps.put("token", UserInfoBean.getUserInfo(this).getToken());
        maps.put("r", "default/set/viewscope");
        // A current value of 1 counts as on; any other value switches the setting on.
        if (user.getIsWatch() == 1) {
            cb_iswatch.setImageDrawable(getResources().getDrawable(R.drawable.button_privacy_unchecked));
            maps.put("type", "2");
            user.setIsWatch("0");
        } else {
            maps.put("type", "1");
            user.setIsWatch("1");
            cb_iswatch.setImageDrawable(getResources().getDrawable(R.drawable.button_privacy_checked));
        }
        // As in requestAttention, the response only matters when it has state 1 and a reward id,
        // in which case the shared red-envelope popup opens.
        VolleyBaseHttp.getInstance().sendPostString(maps, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String state = jsonObject.optInt("state") + "";
                    if (state.equals("1") && jsonObject.has("rewid")) {
                        String rewid = jsonObject.optString("rewid");
                        String uname = jsonObject.optString("uname");
                        String ulogo = jsonObject.optString("ulogo");
                        String money = jsonObject.optString("message");
                        if (talkartRedEnvelopePop == null) {
                            talkartRedEnvelopePop = new TalkartRedEnvelopePop(PersonalDetailsActivity.this);
                        }
                        talkartRedEnvelopePop.redOpen("", ulogo, uname, money, rewid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }
}
