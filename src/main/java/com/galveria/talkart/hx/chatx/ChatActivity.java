/*
 * Runs one chat screen, for a single peer or a group, on top of the Hyphenate chat SDK. initIntent
 * reads the chat type and target id from the launching Intent. initView binds the widgets and then
 * calls initListener, initData and loadBuyeData; initData opens the SDK conversation that feeds
 * ChatAdapter. Outgoing text, voice, image, video, location, card, share and red-envelope messages
 * go through the application's HxSendMsgUtil, and most then call refreshUIWithNewMessage, while
 * SDK callbacks redraw the same adapter on the UI thread. Camera, gallery, map, contact, video,
 * red-envelope and forwarding screens report back through onActivityResult by request code.
 */
package com.galveria.talkart.hx.chatx;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.BaseActivity;
import com.galveria.talkart.activity.ChooseFriendsActivity;
import com.galveria.talkart.activity.MapActivity;
import com.galveria.talkart.activity.PersonalDetailsActivity;
import com.galveria.talkart.activity.VideoActivity;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.dialog.DialogUtil;
import com.galveria.talkart.greendao.entity.Users;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.HxSendMsgUtil;
import com.galveria.talkart.hx.chatListener.TalkartGroupRemoveListener;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPagerAdapter;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPagerData;
import com.galveria.talkart.hx.chatx.Expression.MySmileGroupOnPageChangeListener;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.hx.http.RequsetUser;
import com.galveria.talkart.permission.PermissionDialogUtil;
import com.galveria.talkart.permission.RuntimeRationale;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopeCreate;
import com.galveria.talkart.utils.CustomizeMenusUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.FileUtils;
import com.galveria.talkart.utils.GlideEngine;
import com.galveria.talkart.utils.LogUtil;
import com.galveria.talkart.utils.MarqueeTextView;
import com.galveria.talkart.utils.NetworkUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天
 */
public class ChatActivity extends BaseActivity
        implements View.OnClickListener, EMMessageListener {

    /**
     * Set to this instance in onCreate and back to null in onDestroy, so any reader must expect
     * null whenever no chat screen is alive.
     */
    public static ChatActivity activityInstance;
    private TextView biaoyus;
    private ImageView rl_add;
    private RelativeLayout rl_back;
    private ListView lv;
    private Button btn_set_mode_voice;
    private EditText et_sendmessage;
    private LinearLayout btn_press_to_speak;
    private RelativeLayout edittext_layout;
    private ImageView iv_emoticons_checked;
    private Button btn_more;
    private Button btn_send;
    private LinearLayout chat_more_info;
    private RelativeLayout recording_container;
    private ImageView mic_image;
    private TextView recording_hint;
    private LinearLayout ll_photo;
    private LinearLayout ll_take_photo;
    private LinearLayout ll_iv_position;
    private LinearLayout ll_iv_call_card;
    private LinearLayout ll_iv_call_voice;
    private LinearLayout ll_iv_call_video;
    private LinearLayout ll_iv_chat_video;
    private LinearLayout ll_iv_red;
    private LinearLayout ll_square_smile_index;
    private LinearLayout ll_square_smile;
    private ViewPager vp_square_smile;
    private TextView tv_title_name;
    /**
     * Peer user id in single chats, group id in group chats; it keys the SDK conversation, the
     * saved draft, the tips request and the target of every send.
     */
    public String toChatUserId;

    private RelativeLayout jingg;

    private  MarqueeTextView marqueeTextView;

    /**
     * Filled from the Intent only in the single-chat branch of initIntent; loadTipsBanner sends
     * both, so in group chats the request carries null values.
     */
    public String myId;
    public String token;
    /**
     * Filled by loadTipsBanner only when the tips response has type "12"; id is later opened as a
     * URI when the banner text is tapped.
     */
    private String id,type,title,fontcolor,bgcolor;
    private InputMethodManager manager;
    /**
     * Cached group looked up in initIntent; it may be null, onResume reads its name when it is
     * not, and the red-envelope click looks it up again when it is.
     */
    private EMGroup group;

    public final int GROUP_SETTING = 100; // 群聊设置
    /**
     * Request codes matched in onActivityResult; the literals 60001, 66 and 1004 are matched there
     * alongside these fields.
     */
    private final int REQUEST_CODE_MAP = 257; // 位置
    private final int REQUEST_CODE_CHOISE_CONTACT = 258; // 联系人名片
    private final int REQUEST_CODE_TRANSMIT = 259; // 转发
    private final int REQUEST_CODE_VIDEO = 260; // 录视频
    private final int CAPTURE_IMAGE = 2; // 拍摄
    private final int photo_album = 3; // 图片
    /**
     * Page size used both by initData, which tops the in-memory list up to one page, and by the
     * scroll listener, which loads one older page at a time.
     */
    private int pagesize = 20; // 聊天分页数量;

    /**
     * Created in initData with create-if-absent set to true, so it is non-null once onCreate has
     * finished; paging, deletion and read marking all act on it.
     */
    public EMConversation conversation;
    private TextView chat_buyer_menu_1;
    private TextView chat_buyer_menu_2;
    private TextView chat_buyer_menu_3;

    private SimpleDraweeView iv_chat_buyer_img;
    private TextView tv_chat_buyer_title;
    private TextView tv_chat_buyer_price;
    private RelativeLayout rl_chat_buyer;
    private LinearLayout ll_chat_auction;
    private GroupListener groupListener;

    /**
     * Absolute path of the next camera photo; setImageUri writes it before the camera starts and
     * the CAPTURE_IMAGE result reads it back.
     */
    private String imgPath;
    private ImageView iv_chat_call;
    /**
     * Built lazily on the first chatCall and then reused on every later tap of the call button.
     */
    CustomizeMenusUtil menus;
    public final int ACTIVITY_ACTION_CODE_AUCTION = 1002;//拍
    public final int ACTIVITY_ACTION_CODE_SALE = 1003;//卖
    /**
     * Its value 1004 equals the literal case in onActivityResult that sends a share_type "3"
     * message.
     */
    public final int ACTIVITY_ACTION_CODE_TEXT = 1004;//评


    /**
     * initIntent treats any chatType other than 1 as a group, while the sends pass group=true only
     * when chatType equals exactly 2.
     */
    private int CHATTYPE_SINGLE = 1;// 单聊
    private int CHATTYPE_GROUP = 2;// 群聊
    private int chatType;
    private String chatNameForTitle;
    /**
     * Created in initListener with the three mic views and released through recordDestroy in
     * onDestroy.
     */
    private ChatVoiceOnTouchListener touchListener = null;// 录音按键触摸监听
    private View[] mic;//按住录音显示动画
    public ChatAdapter adapter;
    /**
     * Assigned from the application's SDK helper at the start of initView; all sends except the
     * share button and forwarded shares go through this field.
     */
    HxSendMsgUtil hxSendMsgUtil;

    /**
     * Item-card state written by loadBuyeData; until a successful response these keep their
     * defaults, with picture still null, and the share button sends whatever they hold.
     */
    String picture;
    String infoId = "";
    String infoType = "";
    String shareBody = "";
    String shareTitle = "";
    String shareText = "";
    /**
     * Paging flags for the scroll listener: isloading blocks re-entry while a page loads, and
     * haveMoreData turns false for good once a page comes back short or empty.
     */
    private boolean haveMoreData = true;
    private boolean isloading = false;
    boolean isFirstPermissions = true;



    /**
     * Order matters here: the layout must exist before initIntent, whose group branch calls
     * findViewById, and initIntent must run before initView, which reads chatType and
     * chatNameForTitle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        activityInstance = this;
        initIntent();
        initView();
        //用于隐藏键盘
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Reads the chat type, defaulting to single, then resolves the target id and the title for
     * that type.
     */
    private void initIntent() {
        // 聊天类型
        chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
        //判断单聊还是群聊
        if (chatType == CHATTYPE_SINGLE) { // 单聊
            toChatUserId = getIntent().getStringExtra("userId");
            myId = getIntent().getStringExtra("myId");
            token = getIntent().getStringExtra("token");
            //查找好友
            Users users = Users.getUsers(toChatUserId);
            // The title falls back in steps: first the id, then a non-empty nickname, then a
            // non-empty remark; for example nickname A with remark B gives B, and nickname A with
            // an empty remark gives A.
            chatNameForTitle = toChatUserId;
            if (users != null) {
                String nickName = users.getNickName();
                if (!TextUtils.isEmpty(nickName)) {
                    chatNameForTitle = nickName;
                }
                String remark = users.getRemark();
                if (!TextUtils.isEmpty(remark)) {
                    chatNameForTitle = remark;
                }
            } else {
                // With no local user record the title shows the id until the server lookup
                // answers; the callback then writes the nickname to the title view only, so
                // getChatName keeps returning the id.
                RequsetUser.instance().requestUser(toChatUserId, "user", new RequsetUser.UserResponse() {
                    @Override
                    public void response(com.galveria.talkart.greendao.entity.Users users) {
                        String nickName = users.getNickName();
                        tv_title_name.setText(nickName);
                    }
                });
            }

        } else { // 群聊
            // Group chats hide the voice and video call entries of the extras panel and show the
            // red-envelope entry; the views are reached by id because initView has not bound the
            // fields yet.
            findViewById(R.id.ll_iv_call_voice).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_iv_call_video).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_iv_red).setVisibility(View.VISIBLE);
            toChatUserId = getIntent().getStringExtra("groupId");
            // The group name comes from the SDK's local group cache; with no cached group the id
            // becomes the title.
            group = EMClient.getInstance().groupManager().getGroup(toChatUserId);
            if (group != null) {
                chatNameForTitle = group.getGroupName();
            } else {
                chatNameForTitle = toChatUserId;
            }
        }
    }

    /**
     * Binds views and click handlers, then runs initListener, initData and loadBuyeData in that
     * order; the scroll listener installed by initListener reads conversation and adapter, which
     * initData creates in the same call before any scroll event is delivered.
     */
    private void initView() {
        hxSendMsgUtil = MyApplication.instance.getHXSDKHelper().getHxSendMsgUtil();
        iv_chat_call = (ImageView) findViewById(R.id.iv_chat_call);
        // Only single chats keep the header call button; for groups its parent container is set to
        // GONE, which also removes it from the layout.
        if (chatType == CHATTYPE_SINGLE)
            iv_chat_call.setOnClickListener(this);
        else
            ((View) iv_chat_call.getParent()).setVisibility(View.GONE);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(chatNameForTitle);

        rl_add = (ImageView) findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);

        lv = (ListView) findViewById(R.id.lv_chat);
        // Registering the activity as the context-menu creator sends long presses on message rows
        // to onCreateContextMenu and then to onContextItemSelected.
        lv.setOnCreateContextMenuListener(this);

        btn_set_mode_voice = (Button) findViewById(R.id.btn_set_mode_voice);
        btn_set_mode_voice.setOnClickListener(this);

        btn_press_to_speak = (LinearLayout) findViewById(R.id.btn_press_to_speak);
        edittext_layout = (RelativeLayout) findViewById(R.id.edittext_layout);
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);

        iv_emoticons_checked = (ImageView) findViewById(R.id.iv_emoticons_checked);
        iv_emoticons_checked.setOnClickListener(this);

        btn_more = (Button) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(this);

        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        chat_more_info = (LinearLayout) findViewById(R.id.chat_more_info);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        ll_photo.setOnClickListener(this);
        ll_take_photo = (LinearLayout) findViewById(R.id.ll_take_photo);
        ll_take_photo.setOnClickListener(this);
        ll_iv_position = (LinearLayout) findViewById(R.id.ll_iv_position);
        ll_iv_position.setOnClickListener(this);
        ll_iv_call_card = (LinearLayout) findViewById(R.id.ll_iv_call_card);
        ll_iv_call_card.setOnClickListener(this);
        ll_iv_call_voice = (LinearLayout) findViewById(R.id.ll_iv_call_voice);
        ll_iv_call_voice.setOnClickListener(this);
        ll_iv_call_video = (LinearLayout) findViewById(R.id.ll_iv_call_video);
        ll_iv_call_video.setOnClickListener(this);
        ll_iv_chat_video = (LinearLayout) findViewById(R.id.ll_iv_chat_video);
        ll_iv_chat_video.setOnClickListener(this);
        ll_iv_red = (LinearLayout) findViewById(R.id.ll_iv_red);
        ll_iv_red.setOnClickListener(this);

        //按住说话页面录音时按钮动画部分：开始
        recording_container = (RelativeLayout) findViewById(R.id.recording_container);
        mic_image = (ImageView) findViewById(R.id.mic_image);
        recording_hint = (TextView) findViewById(R.id.recording_hint);
        // These three views are handed to ChatVoiceOnTouchListener, which shows them while the
        // hold-to-talk button is pressed.
        mic = new View[]{recording_container, mic_image, recording_hint};
        //表情部分：开始
        ll_square_smile = (LinearLayout) findViewById(R.id.ll_square_smile);
        vp_square_smile = (ViewPager) findViewById(R.id.vp_square_smile);
        ll_square_smile_index = (LinearLayout) findViewById(R.id.ll_square_smile_index);

        //商品信息
        ll_chat_auction = (LinearLayout) findViewById(R.id.ll_chat_auction);
        rl_chat_buyer = (RelativeLayout) findViewById(R.id.rl_chat_buyer);
        iv_chat_buyer_img = (SimpleDraweeView) findViewById(R.id.iv_chat_buyer_img);
        tv_chat_buyer_title = (TextView) findViewById(R.id.tv_chat_buyer_title);
        tv_chat_buyer_price = (TextView) findViewById(R.id.tv_chat_buyer_price);
        chat_buyer_menu_1 = (TextView) findViewById(R.id.chat_buyer_menu_1);
        chat_buyer_menu_1.setOnClickListener(this);
        chat_buyer_menu_2 = (TextView) findViewById(R.id.chat_buyer_menu_2);
        chat_buyer_menu_2.setOnClickListener(this);
        chat_buyer_menu_3 = (TextView) findViewById(R.id.chat_buyer_menu_3);
        chat_buyer_menu_3.setOnClickListener(this);


        // biaoyus and marqueeTextView are looked up with the same id and so hold the same view:
        // loadTipsBanner colours it through one field and sets its text through the other, and
        // taps reach onClick as R.id.biaoyu.
        jingg = (RelativeLayout) findViewById(R.id.jingg);
        biaoyus = (TextView) findViewById(R.id.biaoyu);
        marqueeTextView= (MarqueeTextView) findViewById(R.id.biaoyu);
        marqueeTextView.setOnClickListener(this);


        // Fonts are applied after every view is bound, and before the listeners and data loading
        // begin.
        DensityUtils.applyFont(this, getView());
        initListener();
        initData();
        loadBuyeData();
    }

    /**
     * Runs only when the Intent carries a non-empty "info_id"; it requests the item summary with
     * the stored uid and token and fills the item card above the input bar, while a failed request
     * leaves the card hidden.
     */
    private void loadBuyeData() {
        infoId = getIntent().getStringExtra("info_id");
        if (infoId != null && !TextUtils.isEmpty(infoId)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("r", "order/info/simpleItem");
            map.put("uid", UserInfoBean.getUserInfo(this).getUid());
            map.put("token", UserInfoBean.getUserInfo(this).getToken());
            map.put("id", infoId);
            VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only state 1 fills the card; any other state shows the server's
                        // "message" as a toast when present, and the card stays hidden.
                        if (jsonObject.optInt("state") == 1) {
                            //info_type 1 拍卖 2出售
                            infoType = jsonObject.optString("info_type");
                            picture = jsonObject.optString("picture");
                            iv_chat_buyer_img.setImageURI(Uri.parse(picture));
                            String starting_price = jsonObject.optString("starting_price");
                            String about = jsonObject.optString("about");
                            tv_chat_buyer_title.setText(about);
                            String size = jsonObject.optString("size");  //尺寸
                            // An empty price or the exact string "0" shows the fixed fallback text
                            // instead of an amount; for example "1200" is shown as "￥1200".
                            if (!TextUtils.isEmpty(starting_price) && !starting_price.equals("0"))
                                tv_chat_buyer_price.setText("￥" + starting_price);
                            else
                                tv_chat_buyer_price.setText("价格协商");

                            // info_type picks the action-button label and the share title and
                            // body; "1" and "11" produce the same result, as do "2" and "10". Type
                            // "4" and unknown types change nothing here, so the share strings stay
                            // empty and the button keeps its layout text, yet the card is still
                            // shown.
                            if (infoType.equals("1")) {
                                shareTitle = about + "正在拍卖中...去抢拍";
                                shareBody = getString(R.string.chat_auction);
                                chat_buyer_menu_3.setText("去抢拍");
                            } else if (infoType.equals("2")) {
                                shareTitle = about + "正在出售中...去围观";
                                shareBody = getString(R.string.chat_sell);
                                chat_buyer_menu_3.setText("立即购买");
                            } else if (infoType.equals("3")) {
                                shareTitle = about;
                                shareBody = getString(R.string.chat_text);
                                // Type "3" returns before the card is made visible, so the card
                                // stays hidden and shareText keeps its previous value.
                                return;
                            } else if (infoType.equals("4")) {

                            } else if (infoType.equals("6")) {
                                chat_buyer_menu_3.setText("去掌眼");
                                shareTitle = about + "作品鉴定...求掌眼";
                                shareBody = getString(R.string.chat_identification);
                            } else if (infoType.equals("7")) {
                                chat_buyer_menu_3.setText("去点赞");
                                shareTitle = about + "作品欣赏...求点赞";
                                shareBody = getString(R.string.chat_appreciate);
                            } else if (infoType.equals("11")) {
                                chat_buyer_menu_3.setText("去抢拍");
                                shareTitle = about + "正在拍卖中...去抢拍";
                                shareBody = getString(R.string.chat_auction);
                            } else if (infoType.equals("10")) {
                                chat_buyer_menu_3.setText("立即购买");
                                shareTitle = about + "正在出售中...去围观";
                                shareBody = getString(R.string.chat_sell);
                            }

                            // Only types 1, 2, 10 and 11 get a description: the size, then a space
                            // and the price. For example type "1" with size "60x40" and price
                            // "5000" gives "60x40 ￥5000", type "2" with price "0" puts the
                            // fallback text after the space, and an empty size leaves a leading
                            // space.
                            StringBuffer shareCont = new StringBuffer();
                            if (infoType.equals("1") || infoType.equals("2") || infoType.equals("10") || infoType.equals("11")) {
                                if (!TextUtils.isEmpty(size)) {
                                    shareCont.append(size);
                                }
                                if (infoType.equals("1") || infoType.equals("11")) {
                                    shareCont.append(" " + "￥" + starting_price);
                                } else if (infoType.equals("2") || infoType.equals("10")) {
                                    if (!TextUtils.isEmpty(starting_price) && !starting_price.equals("0"))
                                        shareCont.append(" " + "￥" + starting_price);
                                    else
                                        shareCont.append(" " + "价格协商");
                                }
                            }
                            shareText = shareCont.toString();
                            // Showing the card is the last step of a successful parse, so a
                            // JSONException thrown earlier leaves it hidden.
                            ll_chat_auction.setVisibility(View.VISIBLE);
                        } else {
                            if (jsonObject.has("message"))
                                ToastUtil.makeText(ChatActivity.this, jsonObject.optString("message"));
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


    /**
     * Makes the buyer bar visible and animates it for 1000 ms, fading it from transparent to
     * opaque while moving its y from 0 to 58 dp, converted to pixels by DensityUtils.dip2px.
     */
    public void showSearch() {
        rl_chat_buyer.setVisibility(View.VISIBLE);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        PropertyValuesHolder yAlpha = PropertyValuesHolder.ofFloat("y", 0.0f, DensityUtils.dip2px(this, 58.0f));
        ObjectAnimator.ofPropertyValuesHolder(rl_chat_buyer, alpha, yAlpha).setDuration(1000).start();
    }
    /**
     * 监听
     */
    private void initListener() {

        // expression smile start

        ExpressionPagerData data = new ExpressionPagerData(this, et_sendmessage, 0);
        // The emoticon pager is built from an ExpressionPagerData tied to the input box, and its
        // page-change listener receives the index-dot views that setSmileIndex builds in
        // ll_square_smile_index.
        List<View> pagerViews = data.getSmile(); //获取笑脸的View
        vp_square_smile.setAdapter(new ExpressionPagerAdapter(pagerViews));
        MySmileGroupOnPageChangeListener listener = new MySmileGroupOnPageChangeListener(data.setSmileIndex(ll_square_smile_index, vp_square_smile), this);
        vp_square_smile.setOnPageChangeListener(listener);
        //edittext输入框变化start
        et_sendmessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text swaps the extras button for the send button, and empty text swaps
                // them back, so the send button can only be pressed while the box has text.
                if (!TextUtils.isEmpty(s)) {
                    btn_more.setVisibility(View.GONE);
                    btn_send.setVisibility(View.VISIBLE);
                } else {
                    btn_more.setVisibility(View.VISIBLE);
                    btn_send.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is saved as a per-chat draft under toChatUserId, with an empty box
                // stored as null; onResume reads this draft back, and clearing the box after a
                // send also clears the draft.
                String string = et_sendmessage.getText().toString();
                if (string.length() == 0) {
                    string = null;
                }
                //保存编辑文本
                MyApplication.instance.getModel().setChatSendMessage(toChatUserId, string);
            }
        });


        et_sendmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the box marks its frame active and closes both the extras panel and the
                // emoticon panel.
                edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_active);
                chat_more_info.setVisibility(View.GONE);
                ll_square_smile.setVisibility(View.GONE);
            }
        });


        //edittext输入框边框点击变色start
        et_sendmessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The frame background follows focus: the active drawable while the box is
                // focused, the normal one otherwise.
                if (hasFocus) {
                    edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_active);
                } else {
                    edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_normal);

                }
            }
        });

        //按住说话监听

        touchListener = new ChatVoiceOnTouchListener(this, mic, new ChatVoiceOnTouchListener.VoiceClientCallback() {
            @Override
            public void onSuccess(int time, String localPath, String remotePath) {
                // Called when a recording finishes; the duration is passed on as a string and
                // parsed back to an int by sendVoice, whose own checks decide whether anything is
                // sent.
                boolean group = chatType == CHATTYPE_GROUP;
                sendVoice(localPath, remotePath, time + "", false, group);
            }
        });
        btn_press_to_speak.setOnTouchListener(touchListener);

        //ListView点击监听
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Any touch on the message list closes both panels; returning false leaves the
                // touch unconsumed, so the list still scrolls and handles clicks.
                if (ll_square_smile.getVisibility() == View.VISIBLE)
                    ll_square_smile.setVisibility(View.GONE);

                if (chat_more_info.getVisibility() == View.VISIBLE)
                    chat_more_info.setVisibility(View.GONE);

                return false;
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // i is the first visible row; reaching row 0 loads up to pagesize messages older
                // than the oldest one in memory. With pagesize 20, a full page of 20 seeks to row
                // 19, keeping the earlier top message in view and leaving paging on; a page of 7
                // seeks to row 6 and sets haveMoreData false, so later scrolls load nothing.
                if (i == 0) {
                    if (!isloading) {
                        if (haveMoreData) {
                            isloading = true;
                            List<EMMessage> messages;
                            // An empty conversation makes get(0) throw; the catch resets isloading
                            // and leaves haveMoreData unchanged, so the next scroll event tries
                            // again.
                            try {
                                EMMessage firstMsg = conversation.getAllMessages().get(0);
                                messages = conversation.loadMoreMsgFromDB(firstMsg.getMsgId(), pagesize);
                            } catch (Exception e1) {
                                isloading = false;
                                return;
                            }
                            if (messages.size() != 0) {
                                if (messages.size() > 0) {
                                    adapter.refreshSeekTo(messages.size() - 1);
                                }
                                if (messages.size() != pagesize) {
                                    haveMoreData = false;
                                }
                            } else {
                                haveMoreData = false;
                            }
                            isloading = false;
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        //加载聊天记录
        if (chatType == CHATTYPE_SINGLE) {
            // The final true tells the SDK to create the conversation when none exists, which is
            // why later code uses conversation without null checks.
            conversation = EMClient.getInstance().chatManager().getConversation(toChatUserId, EMConversation.EMConversationType.Chat, true);
        } else {
            conversation = EMClient.getInstance().chatManager().getConversation(toChatUserId, EMConversation.EMConversationType.GroupChat, true);
        }
        // Opening the chat marks every message in the conversation read before the in-memory
        // messages are counted.
        conversation.markAllMessagesAsRead();
        List<EMMessage> msgs = conversation.getAllMessages();
        int msgCount = msgs != null ? msgs.size() : 0;
        // Tops the in-memory list up to one page when the store holds more. For example 5 messages
        // in memory and 100 stored loads 15 older than the first, giving 20; with nothing in
        // memory msgId stays null and the load starts without an anchor message.
        if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
        }
        //具体实例化聊天listview
        adapter = new ChatAdapter(this, toChatUserId, lv, chatType, ll_chat_auction);
        lv.setAdapter(adapter);
        adapter.refreshSelectLast();
        loadTipsBanner();
    }

    /**
     * Asks the server for a tips banner for this peer using myId and token; only type "12" fills
     * and shows the banner, any other type or state hides it, and network or JSON errors leave it
     * as the layout set it.
     */
    private void loadTipsBanner() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid",myId);
        map.put("token",token);
        map.put("fid",toChatUserId);
        map.put("r","default/show/tips");
        VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if(jsonObject.getInt("state")==1){
                        type=jsonObject.getString("type");
                        if("12".equals(type)){
                            id=jsonObject.getString("id");
                            title=jsonObject.getString("title");
                            fontcolor=jsonObject.getString("fontColor");
                            bgcolor=jsonObject.getString("bgColor");
                            LogUtil.i("bgcolor"+bgcolor);

                            // Colour strings are read by dropping their last character and
                            // splitting on commas; for example "12,34,56," becomes 12, 34 and 56,
                            // and the text is coloured with Color.rgb(12, 34, 56).
                            String[] fontcolors = fontcolor.substring(0,fontcolor.length()-1).split(",");

                            List<String> fontcolorlist = new ArrayList<String>();
                            for(int i = 0 ; i < fontcolors.length ; i++ ){
                                fontcolorlist.add(fontcolors[i]);
                            }

                            biaoyus.setTextColor(Color.rgb(Integer.parseInt(fontcolorlist.get(0)),Integer.parseInt(fontcolorlist.get(1)),Integer.parseInt(fontcolorlist.get(2))));

                            String[] bgcolors = bgcolor.substring(0,bgcolor.length()-1).split(",");

                            List<String> bgcolorlist = new ArrayList<String>();
                            for(int i = 0 ; i < bgcolors.length ; i++ ){
                                bgcolorlist.add(bgcolors[i]);

                                LogUtil.i("listlistlistlist:"+bgcolors[i]);
                            }
                            // The banner appears only after the colour is applied, and its
                            // scrolling text is the server title.
                            jingg.setVisibility(View.VISIBLE);
                            marqueeTextView.setText(title);
                        }else{

                            jingg.setVisibility(View.GONE);
                        }
                    }else{
                        jingg.setVisibility(View.GONE);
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
     * Runs on every resume: it refreshes the group title from the cached group, installs a new
     * group-removal hook, adds the SDK message listener and restores the saved draft into the
     * input box.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (group != null)
            tv_title_name.setText(group.getGroupName());
        // 监听当前会话的群聊解散/被T事件
        groupListener = new GroupListener();
        MyApplication.instance.getHXSDKHelper().setGroupRemoveListener(groupListener);
        EMClient.getInstance().chatManager().addMessageListener(this);



        String chatSendMessage = MyApplication.instance.getModel().getChatSendMessage(toChatUserId);

        // SmileUtils.getSmiledText turns the draft into a Spannable; setting it fires the
        // TextWatcher, which saves the same draft again and sets the send and extras buttons to
        // match.
        Spannable smiledText = SmileUtils.getSmiledText(this, chatSendMessage);
        et_sendmessage.setText(smiledText);
    }

    /**
     * Calls adapter.refresh directly on the calling thread, unlike refreshUI, which posts the same
     * call to the UI thread.
     */
    public void refreshChatData(){
        adapter.refresh();
    }

    /**
     * Id of the message chosen for forwarding in onContextItemSelected; the REQUEST_CODE_TRANSMIT
     * result uses it for every recipient and then sets it back to null.
     */
    private String messageid;
    /**
     * Closes this screen when the SDK helper reports that the user was removed from, or has seen
     * the destruction of, the group being shown; events for other group ids are ignored, and both
     * callbacks switch to the UI thread before the toast and finish.
     */
    class GroupListener implements TalkartGroupRemoveListener {
        @Override
        public void onUserRemoved(String groupId, String groupName) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (toChatUserId.equals(groupId)) {
                        ToastUtil.makeText(ChatActivity.this, "您被移除该群");
                        finish();
                    }
                }
            });
        }

        @Override
        public void onGroupDestroy(String groupId, String groupName) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (toChatUserId.equals(groupId)) {
                        ToastUtil.makeText(ChatActivity.this, "该群被解散");
                        finish();
                    }
                }
            });
        }
    }


    /**
     * Builds the long-press menu from the message type; the item ids are fixed, with 1 for copy, 2
     * for forward and 3 for delete, matching the switch in onContextItemSelected.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        EMMessage message = (EMMessage) ((ListView) v).getItemAtPosition(info.position);
        EMMessage.Type type = message.getType();
        if (type == EMMessage.Type.TXT) {
            // getStringAttribute without a default throws HyphenateException when the message has
            // no "type" attribute, so plain text lands in the catch and also gets copy, while text
            // that carries a type, such as cards, shares or red envelopes, gets only forward and
            // delete.
            try {
                message.getStringAttribute("type");
                menu.add(0, 2, 0, "转发"); // 转发
                menu.add(0, 3, 0, "删除");
            } catch (HyphenateException e) {
                e.printStackTrace();
                menu.add(0, 1, 0, "复制");
                menu.add(0, 2, 0, "转发"); // 转发
                menu.add(0, 3, 0, "删除");
            }
        } else if (type == EMMessage.Type.VOICE) {
            // Voice messages can only be deleted, and zhuanFa has no branch for them either.
            menu.add(0, 3, 0, "删除");
        } else if (type == EMMessage.Type.VIDEO) {
            EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
            String localPath = videoBody.getLocalUrl();
            // Video is offered for forwarding only while its local file exists, because forwarding
            // re-sends that file and sendVideo drops a path that is missing.
            if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                menu.add(0, 2, 0, "转发"); // 转发
                menu.add(0, 3, 0, "删除");
            } else {
                menu.add(0, 3, 0, "删除");
            }
        } else {
            menu.add(0, 2, 0, "转发"); // 转发
            menu.add(0, 3, 0, "删除");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu position indexes the same adapter the menu was built from, so message is the
        // row that was long-pressed.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int positon = menuInfo.position;
        EMMessage message = (EMMessage) lv.getAdapter().getItem(menuInfo.position);
        int type = item.getItemId();
        switch (type) {
            case 1: // 复制
                // Copy places the body text on the clipboard through
                // android.text.ClipboardManager.setText.
                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                ClipboardManager cl = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cl.setText(body.getMessage());

                break;
            case 2: // 转发
                // Opens the friend chooser under REQUEST_CODE_TRANSMIT and remembers the message
                // id; the actual sends happen in onActivityResult.
                ChooseFriendsActivity.startActivity(this, REQUEST_CODE_TRANSMIT, "action_key_choose_paint_friend", false, true, null);
                messageid = message.getMsgId();
                break;
            case 3: // 删除
                // Removes the message from the SDK conversation, then redraws and seeks to the
                // same position instead of jumping to the newest message.
                conversation.removeMessage(message.getMsgId());
                adapter.refreshSeekTo(positon);
                break;
            default:
                break;
        }
        return haveMoreData;
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // Messages from other chats in the batch are skipped; the refresh helpers post to the UI
        // thread, so this callback may run on any thread.
        for (EMMessage message : list) {
            String username = null;
            // Group messages are matched on their recipient, which is the group id, and single
            // messages on their sender; the second test also accepts any message addressed to
            // toChatUserId, so a message to group G matches when G is open.
            username = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
            if (username.equals(toChatUserId) || message.getTo().equals(toChatUserId)) {
                //接收到新消息的操作
                refreshUIWithNewMessage();
                try {
                    conversation.markMessageAsRead(message.getMsgId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A read receipt goes back only for single-chat messages that are not voice; SDK
                // errors from marking or acknowledging are logged and ignored.
                if (EMMessage.ChatType.Chat == message.getChatType()
                        && message.getType() != EMMessage.Type.VOICE) {
                    try {
                        EMClient.getInstance().chatManager().ackMessageRead(
                                message.getFrom(), message.getMsgId());
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        // A "groupChange" command for this group chat first sets the title, on the UI thread, from
        // its "group_name" attribute, or empty if that is absent, then refetches the group by the
        // message's sender.
        for (EMMessage message : list) {
            EMCmdMessageBody body = (EMCmdMessageBody) message.getBody();
            if ("groupChange".equals(body.action()) && chatType != CHATTYPE_SINGLE
                    && toChatUserId.equals(message.getTo())) {
                final String str = message.getStringAttribute("group_name", "");
                runOnUiThread(new Runnable() {
                    public void run() {
                        tv_title_name.setText(str);
                    }
                });
                // updataGroupName applies the fetched name only when the sender id equals
                // toChatUserId.
                updataGroupName(message.getFrom());
            }
        }
    }

    /**
     * Read, delivered and changed notifications redraw the list without a conversation filter, so
     * a status change in any chat refreshes this screen.
     */
    @Override
    public void onMessageRead(List<EMMessage> list) {
        refreshUI();
    }


    @Override
    public void onMessageDelivered(List<EMMessage> list) {
        refreshUI();
    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage eMMessage, Object o) {
        refreshUI();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Posts to the UI thread and redraws with the selection on the last message; used after sends
     * and after matching incoming messages.
     */
    private void refreshUIWithNewMessage() {
        runOnUiThread(new Runnable() {

            public void run() {
                adapter.refreshSelectLast();
            }
        });
    }

    /**
     * Posts a plain adapter refresh to the UI thread; used for status-only changes from the SDK.
     */
    private void refreshUI() {
        runOnUiThread(new Runnable() {

            public void run() {
                adapter.refresh();
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Does nothing when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN or when no
        // view has focus; otherwise it hides the keyboard for the focused view's window.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Toggles between the text box and the hold-to-talk button, swapping the mode button's
     * drawable, and always closes the emoticon and extras panels.
     */
    private void chatViewState() {
        if (edittext_layout.getVisibility() == View.VISIBLE) {
            btn_press_to_speak.setVisibility(View.VISIBLE);
            edittext_layout.setVisibility(View.GONE);
            btn_set_mode_voice.setBackgroundResource(R.drawable.chat_pen_style);
        } else {
            btn_press_to_speak.setVisibility(View.GONE);
            edittext_layout.setVisibility(View.VISIBLE);
            btn_set_mode_voice.setBackgroundResource(R.drawable.chat_voice_style);
        }
        if (ll_square_smile.getVisibility() == View.VISIBLE) {
            ll_square_smile.setVisibility(View.GONE);
        }
        if (chat_more_info.getVisibility() == View.VISIBLE)
            chat_more_info.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        // One dispatcher serves every click listener set in initView; several cases share a
        // permission flow that checks, requests with a rationale and, on a permanent denial,
        // offers a settings dialog whose return re-checks before acting.
        switch (v.getId()) {
            // The banner is only visible after loadTipsBanner has stored id, which is opened here
            // as a URI with ACTION_VIEW.
            case R.id.biaoyu:
                final Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(id));
                startActivity(intent);
                break;
            case R.id.btn_more:
                hideKeyboard();
                // The extras panel toggles, the keyboard is hidden first, and an open emoticon
                // panel is closed so only one panel shows at a time.
                if (chat_more_info.getVisibility() == View.VISIBLE) {
                    chat_more_info.setVisibility(View.GONE);
                } else {
                    chat_more_info.setVisibility(View.VISIBLE);
                }
                if (ll_square_smile.getVisibility() == View.VISIBLE) {
                    ll_square_smile.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_send:
                // The text is trimmed and the box cleared before sending, which also clears the
                // saved draft; sendText then drops text that trimmed to nothing, such as three
                // spaces.
                boolean isGroup = chatType == CHATTYPE_GROUP;
                String s = et_sendmessage.getText().toString().trim();
                et_sendmessage.setText("");
                sendText(s, toChatUserId, isGroup);
                break;
            case R.id.btn_set_mode_voice:
                hideKeyboard();
                // Voice mode needs RECORD_AUDIO: with it the mode toggles at once, otherwise it is
                // requested and toggled on grant, and on a permanent denial a dialog opens the
                // settings screen, whose onComeback toggles only if the permission is now held.
                if (AndPermission.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                    chatViewState();
                } else {
                    AndPermission.with(this)
                            .runtime()
                            .permission(Manifest.permission.RECORD_AUDIO)
                            .rationale(new RuntimeRationale())
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    chatViewState();
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    if (AndPermission.hasAlwaysDeniedPermission(ChatActivity.this, permissions)) {
                                        PermissionDialogUtil.getInstance().showLocationDialog(ChatActivity.this, permissions, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AndPermission.with(ChatActivity.this)
                                                        .runtime()
                                                        .setting()
                                                        .onComeback(new Setting.Action() {
                                                            @Override
                                                            public void onAction() {
                                                                if (AndPermission.hasPermissions(ChatActivity.this, Manifest.permission.RECORD_AUDIO)) {
                                                                    chatViewState();
                                                                }
                                                            }
                                                        })
                                                        .start();
                                            }
                                        }, null);
                                    }
                                }
                            }).start();

                }
                break;
            case R.id.iv_chat_call:
                chatCall();
                break;
            // Sends the loaded item as a share message built from the loadBuyeData fields; zhuanFa
            // copies exactly these six attributes when a share is forwarded.
            case R.id.chat_buyer_menu_1://分享
                HashMap<String, String> expand = new HashMap<>();
                expand.put("share_type", infoType);
                expand.put("type", "share");
                expand.put("share_id", infoId);
                expand.put("share_title", shareTitle);
                expand.put("share_desc", shareText);
                expand.put("share_pic", PathUtil.getUrlPath32(picture));
                MyApplication.instance.getHXSDKHelper().getHxSendMsgUtil().sendTextMessage(shareBody, toChatUserId, chatType == CHATTYPE_GROUP, expand, false);
                refreshUIWithNewMessage();
                break;
            // Any successful HTTP response shows the success toast, whatever its body contains;
            // failures are silent.
            case R.id.chat_buyer_menu_2://收藏
                HashMap<String, String> map = new HashMap<>();
                map.put("r", "default/picture/collect");
                map.put("uid", UserInfoBean.getUserInfo(this).getUid());
                map.put("token", UserInfoBean.getUserInfo(this).getToken());
                map.put("id", infoId);
                VolleyBaseHttp.getInstance().sendGetString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                    @Override
                    public void requestSuccessful(String response) {
                        ToastUtil.makeTextSuccess(ChatActivity.this, "收藏成功");
                    }

                    @Override
                    public void requestFailure() {
                    }
                });

                break;
            case R.id.chat_buyer_menu_3:
                // FLAG_ACTIVITY_CLEAR_TOP makes an existing TalkartInfoActivity in the task come
                // to the front, closing the activities above it, instead of stacking another copy.
                Intent intent1 = new Intent(ChatActivity.this, TalkartInfoActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.putExtra("id", infoId);
                startActivity(intent1);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                // The header action opens the peer's profile, passing the id as "fid", in single
                // chats, and the group settings, passing it as "GROUP_ID", in group chats.
                if (chatType == CHATTYPE_SINGLE) {
                    Intent intent3 = new Intent(this, PersonalDetailsActivity.class);
                    intent3.putExtra("fid", toChatUserId);
                    startActivity(intent3);
                } else {
                    Intent intent2 = new Intent(this, GroupSettingActivity.class);
                    intent2.putExtra("GROUP_ID", toChatUserId);
                    startActivity(intent2);
                }
                break;
            case R.id.iv_emoticons_checked: // 显示或隐藏图标按钮页
                hideKeyboard();
                // The emoticon panel toggles after the keyboard is hidden, and an open extras
                // panel is closed.
                if (ll_square_smile.getVisibility() == View.VISIBLE) {
                    ll_square_smile.setVisibility(View.GONE);
                } else {
                    ll_square_smile.setVisibility(View.VISIBLE);
                }
                if (chat_more_info.getVisibility() == View.VISIBLE)
                    chat_more_info.setVisibility(View.GONE);
                break;

            case R.id.ll_photo: //相册

                openPhoto();

                break;
            case R.id.ll_take_photo://相机
                // Only a MEDIA_REMOVED storage state is rejected; every other state goes on to the
                // camera, and setImageUri must run before the camera starts because it records
                // imgPath for the CAPTURE_IMAGE result.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
                    ToastUtil.makeTextError(this, "没有sdCard");
                } else if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA)) {
                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                    startActivityForResult(intent2, CAPTURE_IMAGE);
                } else {
                    AndPermission.with(this)
                            .runtime()
                            .permission(Manifest.permission.CAMERA)
                            .rationale(new RuntimeRationale())
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                                    startActivityForResult(intent2, CAPTURE_IMAGE);
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    if (AndPermission.hasAlwaysDeniedPermission(ChatActivity.this, permissions)) {
                                        PermissionDialogUtil.getInstance().showLocationDialog(ChatActivity.this, permissions, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AndPermission.with(ChatActivity.this)
                                                        .runtime()
                                                        .setting()
                                                        .onComeback(new Setting.Action() {
                                                            @Override
                                                            public void onAction() {
                                                                if (AndPermission.hasPermissions(ChatActivity.this, Manifest.permission.CAMERA)) {
                                                                    Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                                                                    startActivityForResult(intent2, CAPTURE_IMAGE);
                                                                }
                                                            }
                                                        })
                                                        .start();
                                            }
                                        }, null);
                                    }
                                }
                            }).start();
                }

                break;
            case R.id.ll_iv_call_voice:
                // Calls need a live SDK connection; hxChatCall receives "1" for voice and "2" for
                // video.
                if (!EMClient.getInstance().isConnected()) {
                    ToastUtil.makeTextError(this, "尚未连接至服务器，请稍后重试");
                } else {
                    hxChatCall("1");
                }
                break;
            case R.id.ll_iv_call_video:
                if (!EMClient.getInstance().isConnected()) {
                    ToastUtil.makeTextError(this, "尚未连接至服务器，请稍后重试");
                } else {
                    hxChatCall("2");
                }
                break;
            case R.id.ll_iv_position:
                // Both fine and coarse location must be granted before MapActivity opens in
                // position-picking mode; the result arrives as REQUEST_CODE_MAP.
                if (AndPermission.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Intent intent2 = new Intent(this, MapActivity.class);
                    intent2.putExtra("action_key", "action_key_select_position");
                    startActivityForResult(intent2, REQUEST_CODE_MAP);
                } else {
                    AndPermission.with(this)
                            .runtime()
                            .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                            .rationale(new RuntimeRationale())
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    Intent intent2 = new Intent(ChatActivity.this, MapActivity.class);
                                    intent2.putExtra("action_key", "action_key_select_position");
                                    startActivityForResult(intent2, REQUEST_CODE_MAP);
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    if (AndPermission.hasAlwaysDeniedPermission(ChatActivity.this, permissions)) {
                                        PermissionDialogUtil.getInstance().showLocationDialog(ChatActivity.this, permissions, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AndPermission.with(ChatActivity.this)
                                                        .runtime()
                                                        .setting()
                                                        .onComeback(new Setting.Action() {
                                                            @Override
                                                            public void onAction() {
                                                                if (AndPermission.hasPermissions(ChatActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                                                    Intent intent2 = new Intent(ChatActivity.this, MapActivity.class);
                                                                    intent2.putExtra("action_key", "action_key_select_position");
                                                                    startActivityForResult(intent2, REQUEST_CODE_MAP);
                                                                }
                                                            }
                                                        })
                                                        .start();
                                            }
                                        }, null);
                                    }
                                }
                            }).start();
                }


                break;
            case R.id.ll_iv_chat_video:
                // Recording a video requires both storage permissions; the recorder's result
                // arrives as REQUEST_CODE_VIDEO.
                if (AndPermission.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    startActivityForResult(new Intent(this, VideoActivity.class), REQUEST_CODE_VIDEO);
                } else {
                    AndPermission.with(this)
                            .runtime()
                            .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .rationale(new RuntimeRationale())
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    startActivityForResult(new Intent(ChatActivity.this, VideoActivity.class), REQUEST_CODE_VIDEO);
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    if (AndPermission.hasAlwaysDeniedPermission(ChatActivity.this, permissions)) {
                                        PermissionDialogUtil.getInstance().showLocationDialog(ChatActivity.this, permissions, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AndPermission.with(ChatActivity.this)
                                                        .runtime()
                                                        .setting()
                                                        .onComeback(new Setting.Action() {
                                                            @Override
                                                            public void onAction() {
                                                                if (AndPermission.hasPermissions(ChatActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                                    startActivityForResult(new Intent(ChatActivity.this, VideoActivity.class), REQUEST_CODE_VIDEO);
                                                                }
                                                            }
                                                        })
                                                        .start();
                                            }
                                        }, null);
                                    }
                                }
                            }).start();
                }

                break;
            case R.id.ll_iv_call_card:
                // The chosen contacts come back under REQUEST_CODE_CHOISE_CONTACT as "friend_list"
                // and are each sent as a card.
                ChooseFriendsActivity.startActivity(this, REQUEST_CODE_CHOISE_CONTACT, "action_key_choose_contact", true, false, null);
                break;
            case R.id.ll_iv_red:
                Intent redIntent = new Intent(this, TalkartRedEnvelopeCreate.class);
                if (chatType == CHATTYPE_SINGLE) {
                    redIntent.putExtra("action", "red_single");
                } else {
                    redIntent.putExtra("action", "red_multi");
                    // Group red envelopes pass the member count as "amount", so the group is
                    // looked up again when missing; without it the screen keeps its default.
                    if (group == null)
                        group = EMClient.getInstance().groupManager().getGroup(toChatUserId);
                    if (group != null)
                        redIntent.putExtra("amount", group.getMemberCount());
                }
                // 60001 is the request code whose result sends the red-envelope message in
                // onActivityResult.
                startActivityForResult(redIntent, 60001);
                break;
        }
    }

    /**
     * 音视频通话
     */
    private void chatCall() {
        // Builds the call menu once and reuses it on later taps; item 2 starts a voice call, item
        // 1 a video call and item 0 only dismisses, with both call items checking the SDK
        // connection first.
        if (null == menus) {
            menus = new CustomizeMenusUtil(this);
            ArrayList<String> list = new ArrayList<>();
            list.add("视频通话");
            list.add("语音电话");
            menus.setMenusOnClickListener(new CustomizeMenusUtil.MenusOnClickListener() {
                @Override
                public void onClickListener(int item) {
                    switch (item) {
                        case 2:
                            menus.dismiss();
                            if (!EMClient.getInstance().isConnected()) {
                                ToastUtil.makeTextError(ChatActivity.this, "尚未连接至服务器，请稍后重试");
                            } else {
                                hxChatCall("1");
                            }
                            break;
                        case 1:
                            menus.dismiss();
                            if (!EMClient.getInstance().isConnected()) {
                                ToastUtil.makeTextError(ChatActivity.this, "尚未连接至服务器，请稍后重试");
                            } else {
                                hxChatCall("2");
                            }
                            break;
                        case 0:
                            menus.dismiss();
                            break;
                    }
                }
            });
            menus.setMenusTitle(list);
            menus.creatMenus().show();
        } else {
            menus.show();
        }
    }

    /**
     * @param tag 1= 语音通信，2 = 视频通信
     */
    private void hxChatCall(String tag) {
        // On Wi-Fi the call screen opens at once; on any other network a dialog shows the voice or
        // video warning string and opens the screen from its click listener. isComingCall false
        // tells the call screen that this side is dialling.
        if (NetworkUtils.getNetworkIsWIFI(this)) {
            if ("1".equals(tag))
                startActivity(new Intent(this, VoiceCallActivity.class).putExtra("username", toChatUserId).putExtra("isComingCall", false));
            else
                startActivity(new Intent(this, VideoCallActivity.class).putExtra("username", toChatUserId).putExtra("isComingCall", false));

        } else {
            DialogUtil util = new DialogUtil();
            SpannableString msg = "1".equals(tag) ? new SpannableString(getString(R.string.chat_dialog_call_voice)) : new SpannableString(getString(R.string.chat_dialog_call_video));
            util.getSelectDialog(this, msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ("1".equals(tag)) {
                        startActivity(new Intent(ChatActivity.this, VoiceCallActivity.class).putExtra("username", toChatUserId).putExtra("isComingCall", false));
                    } else {
                        startActivity(new Intent(ChatActivity.this, VideoCallActivity.class).putExtra("username", toChatUserId).putExtra("isComingCall", false));
                    }
                }
            }).show();
        }

    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 红包领取消息
     *
     * @param snatchUser 抢红包的人
     */
    public void sendChatRedMsg(String snatchUser, String snatchUserName, String enveloper, String enveloperName, String rewId) {

        // Sends a text message tagged red_type "red_operation" that names who took whose envelope;
        // its final argument is true, unlike the other sends in this class.
        HashMap<String, String> map = new HashMap<>();
        map.put("red_type", "red_operation");
        map.put("snatchuser", snatchUser);
        map.put("snatchuser_name", snatchUserName);
        map.put("enveloper", enveloper);
        map.put("enveloper_name", enveloperName);
        map.put("rew_id", rewId);
        hxSendMsgUtil.sendTextMessage("[说画红包]，下载新版本领取", toChatUserId, chatType == CHATTYPE_GROUP, map, true);
        refreshUIWithNewMessage();
    }



    /**
     * Routes each picker result by request code; most branches check only that data is non-null
     * rather than resultCode, so a cancelled picker that returns no data sends nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The camera writes to the file chosen by setImageUri, so data is not read;
            // sendPicture returns without sending when no file exists at imgPath.
            case CAPTURE_IMAGE://拍照
                boolean b1 = chatType == CHATTYPE_GROUP;
                sendPicture(toChatUserId, imgPath, false, b1);
                break;
            case REQUEST_CODE_VIDEO://录视频
                if (data != null) {
                    boolean b = chatType == CHATTYPE_GROUP;
                    String filePath = data.getStringExtra("filePath");
                    String time = data.getStringExtra("duration");
                    String size = data.getStringExtra("size");
                    // The thumbnail is written as a JPEG in the SDK's image directory, named
                    // "thvideo" plus the current time in milliseconds; the parent directory is
                    // created first if missing.
                    File file = new File(com.hyphenate.util.PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    Bitmap bitmap = null;
                    FileOutputStream fos = null;
                    try {
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        bitmap = ThumbnailUtils.createVideoThumbnail(filePath, 3);
                        // 获取不到视频缩略图时使用默认图片
                        if (bitmap == null)
                            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_panel_video_icon);
                        fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The stream is closed and the bitmap recycled whether or not writing
                        // succeeded, and only after that is the video sent.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                    // size is divided by 1000 with integer division, so "15300" gives 15, and
                    // passed as the video length; the duration extra goes only to the last
                    // parameter.
                    sendVideo(toChatUserId, filePath, file.getAbsolutePath(), Integer.valueOf(size) / 1000, b, time);
                }
                break;
            case REQUEST_CODE_MAP: // 地图
                boolean b = chatType == CHATTYPE_GROUP;
                if (data != null) {
                    // Missing coordinates default to 0, and the address may be null.
                    double longitude = data.getDoubleExtra("longitude", 0);
                    double latitude = data.getDoubleExtra("latitude", 0);
                    String locationAddress = data.getStringExtra("address");
                    sendLocation(locationAddress, latitude, longitude, toChatUserId, b);
                }
                break;
            case REQUEST_CODE_CHOISE_CONTACT: // 联系人名片
                if (data != null) {
                    List<TalkartFriendBean> lsit_friend = (List<TalkartFriendBean>) data.getSerializableExtra("friend_list");
                    boolean group = chatType == CHATTYPE_GROUP;
                    // Each chosen friend becomes a separate card message in this chat.
                    if (lsit_friend != null && lsit_friend.size() > 0) {
                        for (TalkartFriendBean bean : lsit_friend) {
                            sendCardMessage(toChatUserId, bean.getUid(), bean.getNickName(), bean.getPic(), group);
                        }
                    }
                }
                break;
            // Matches ACTIVITY_ACTION_CODE_TEXT; the returned id and content are sent as a
            // share_type "3" message titled with the user's nickname.
            case 1004:
                if (data != null) {
                    String message = data.getStringExtra("id");
                    String content = data.getStringExtra("content");

                    UserInfoBean userInfo = UserInfoBean.getUserInfo(this);
                    sendMessageText(message, userInfo.getNickname(), getString(R.string.chat_text), content, toChatUserId, userInfo.getUid(), chatType == CHATTYPE_GROUP);

                }
                break;

            // The created envelope's id and message are sent as text with red_type "red_envelope",
            // along with the sender's nickname and logo.
            case 60001:
                if (data != null) {
                    String redId = data.getStringExtra("redId");
                    String redLeave = data.getStringExtra("redLeave");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("red_type", "red_envelope");
                    map.put("red_id", redId);
                    map.put("red_title", redLeave);
                    map.put("red_remark", "领取红包");
                    map.put("red_user_name", UserInfoBean.getUserInfo(this).getNickname());
                    map.put("red_user_logo", UserInfoBean.getUserInfo(this).getLogo());

                    hxSendMsgUtil.sendTextMessage("[说画红包]", toChatUserId, chatType == CHATTYPE_GROUP, map, false);
                    refreshUIWithNewMessage();

                }
                break;
            // Gallery results from openPhoto; only RESULT_OK is handled, and each selected item's
            // real path is sent as its own image message.
            case 66:
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    if (localMedias == null || localMedias.size() == 0) return;
                    for (LocalMedia media : localMedias) {
                        sendPicture(toChatUserId, media.getRealPath(), false, chatType == CHATTYPE_GROUP);
                    }
                }
                break;
            case REQUEST_CODE_TRANSMIT:

                // The stored messageid is sent to each chosen friend as a single chat and to each
                // chosen group as a group chat, then cleared.
                if (data != null) {
                    List<TalkartFriendBean> lsit_friend = (List<TalkartFriendBean>) data.getSerializableExtra("friend_list");
                    List<FriendBean> group_list = (List<FriendBean>) data.getSerializableExtra("group_list");

                    if (lsit_friend != null) {
                        for (TalkartFriendBean bean : lsit_friend) {
                            String id = bean.getUid();
                            zhuanFa(messageid, id, false);
                        }
                    }
                    if (group_list != null) {
                        for (FriendBean f : group_list) {
                            String id = f.getUid();
                            zhuanFa(messageid, id, true);
                        }
                    }
                    messageid = null;
                }
                break;
        }
    }


    //转发消息
    private void zhuanFa(String messageid, String toChatUserId, boolean b) {
        // Re-sends a stored message to another target by rebuilding it from its body and
        // attributes; only text, location, image and video are handled, so other types such as
        // voice send nothing.
        EMMessage message = EMClient.getInstance().chatManager().getMessage(messageid);

        EMMessage.Type type = message.getType();

        switch (type) {
            case TXT:
                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                try {
                    // Text without a "type" attribute counts as "text"; a card missing its uid,
                    // nickName or pic attribute throws HyphenateException, which is logged and
                    // sends nothing.
                    String t = message.getStringAttribute("type", "text");
                    if (t.equals("card")) {
                        sendCardMessage(toChatUserId, message.getStringAttribute("uid"), message.getStringAttribute("nickName"), message.getStringAttribute("pic"), b);
                    } else if (t.equals("share")) {
                        String share_id = message.getStringAttribute("share_id", "");
                        String share_type = message.getStringAttribute("share_type", "");
                        String share_title = message.getStringAttribute("share_title", "");
                        String share_desc = message.getStringAttribute("share_desc", "");
                        String share_pic = message.getStringAttribute("share_pic", "");
                        HashMap<String, String> expand = new HashMap<>();
                        expand.put("share_type", share_type);
                        expand.put("type", "share");
                        expand.put("share_id", share_id);
                        expand.put("share_title", share_title);
                        expand.put("share_desc", share_desc);
                        expand.put("share_pic", share_pic);
                        MyApplication.instance.getHXSDKHelper().getHxSendMsgUtil().sendTextMessage(body.getMessage(), toChatUserId, b, expand, false);
                    } else {
                        sendText(body.getMessage(), toChatUserId, b);
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                break;
            case LOCATION: // 位置
                EMLocationMessageBody locBody = (EMLocationMessageBody) message.getBody();
                sendLocation(locBody.getAddress(), locBody.getLatitude(), locBody.getLongitude(), toChatUserId, b);
                break;
            case IMAGE:
                EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();

                // A null local path sends nothing; when the file is gone the path from
                // getThumbnailImagePath is tried instead, and sendPicture drops it silently if
                // that is missing too. Forwards pass true for sendOriginalImage.
                String filePath = imgBody.getLocalUrl();
                if (filePath != null) {
                    if (!new File(filePath).exists()) {
                        filePath = getThumbnailImagePath(filePath);
                    }
                    sendPicture(toChatUserId, filePath, true, b);
                }
                break;
            case VIDEO: // 视频
                EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
                // The "videoTimes" attribute goes to the last parameter, while the length comes
                // from the body's duration.
                String size = message.getStringAttribute("videoTimes", "");
                sendVideo(toChatUserId, videoBody.getLocalUrl(), videoBody.getLocalThumb(), videoBody.getDuration(), b, size);
                break;
        }
    }

    /**
     * Maps a path or URL onto the SDK image directory by prefixing its last segment with "th"; for
     * example ".../img/abc.jpg" becomes "<image dir>/thabc.jpg", and a string without "/" is used
     * whole because lastIndexOf returns -1.
     */
    public static String getThumbnailImagePath(String thumbRemoteUrl) {
        String thumbImageName = thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1, thumbRemoteUrl.length());
        String path = com.hyphenate.util.PathUtil.getInstance().getImagePath() + "/" + "th" + thumbImageName;
        EMLog.d("msg", "thum image path:" + path);
        return path;
    }

    /**
     * 发送文本消息
     *
     * @param content
     * @param toChatUID
     */
    private void sendText(String content, String toChatUID, boolean group) {
        // Empty text is dropped without sending or refreshing; btn_send trims first, while zhuanFa
        // passes the body unchanged.
        if (content.length() > 0) {
            hxSendMsgUtil.sendTextMessage(content, toChatUID, group, null, false);
            refreshUIWithNewMessage();
        }
    }


    public void sendMessageAuction(String id, String title, String author, String body, String content, String pic, String size, final String toChatUsername, String imgPath, boolean group) {

        // The description joins the author, size and content behind their labels with "<br>"
        // between them, and the title is the author and title joined with no separator.
        String cont = "作者：" + author + "<br>" + "尺寸：" + size + "<br>" + "正文：" + content;
        HashMap<String, String> expand = new HashMap<>();
        expand.put("type", "share");
        expand.put("share_id", id);
        expand.put("share_type", "1");
        expand.put("share_title", author + title);
        expand.put("share_desc", cont);
        expand.put("share_pic", pic);
        hxSendMsgUtil.sendTextMessage(body, toChatUsername, group, expand, false);
        refreshUIWithNewMessage();
    }

    /**
     * 发送自定义文本消息
     *
     * @param id
     * @param name
     * @param toChatUsername
     */
    public void sendMessageText(String id, String name, String body, String desc, final String toChatUsername, String imgPath, boolean group) {

        // Sends a share_type "3" message whose title is name and whose description is desc; body
        // is the visible text.
        HashMap<String, String> expand = new HashMap<>();
        expand.put("share_type", "3");
        expand.put("type", "share");
        expand.put("share_id", id);
        expand.put("share_title", name);
        expand.put("share_desc", desc);
        hxSendMsgUtil.sendTextMessage(body, toChatUsername, group, expand, false);
        refreshUIWithNewMessage();
    }

    /**
     * Drops the recording when its file is missing; an unparsable length is sent as 0, and the
     * message always goes to toChatUserId.
     */
    private void sendVoice(String filePath, String fileName, String length, boolean isResend, boolean group) {
        if (!(new File(filePath).exists())) {
            return;
        }
        int len = 0;
        try{
            len = Integer.parseInt(length);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        hxSendMsgUtil.sendVoiceMessage(toChatUserId, filePath, len,  group, null, false);
        refreshUIWithNewMessage();
    }

    /**
     * An empty path shows an error toast, while a path to a missing file returns silently.
     */
    private void sendPicture(String toChatUsername, String imagePath, boolean sendOriginalImage, boolean group) {
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.makeText(this, "图片异常");
            return;
        }
        if (!(new File(imagePath).exists())) {
            return;
        }
        hxSendMsgUtil.sendImageMessage(toChatUsername, imagePath, sendOriginalImage, group, null, false);
        refreshUIWithNewMessage();
    }

    /**
     * A missing video file sends nothing; the thumbnail path and length are passed to the SDK
     * helper unchanged.
     */
    private void sendVideo(final String toChatUsername, String filePath, String thumbPath, int videoLength, boolean group, String stringExtra) {
        if (!(new File(filePath).exists())) {
            return;
        }
        hxSendMsgUtil.sendVideoMessage(toChatUsername, filePath, thumbPath, videoLength, group, null, false);
        refreshUIWithNewMessage();
    }

    /**
     * 发送位置信息
     *
     * @param latitude
     * @param longitude
     * @param group
     */
    private void sendLocation(String locationAddress, double latitude, double longitude, String toChatUsername, boolean group) {
        // Sends the picked or forwarded coordinates and address as a location message, then
        // selects the last row.
        hxSendMsgUtil.sendLocationMessage(toChatUsername, locationAddress, latitude, longitude, group, null, false);
        refreshUIWithNewMessage();
    }

    /**
     * 发送名片详情
     *
     * @param toChatUsername
     * @param uid
     * @param nickName
     * @param pic
     * @param group
     */
    private void sendCardMessage(String toChatUsername, String uid, String nickName, String pic, boolean group) {
        // Card messages are text messages with type "card" and uid, nickName and pic attributes;
        // onCreateContextMenu and zhuanFa rely on these keys.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "card");
        map.put("uid", uid);
        map.put("nickName", nickName);
        map.put("pic", pic);
        hxSendMsgUtil.sendTextMessage("[名片]", toChatUsername, group, map, false);
        refreshUIWithNewMessage();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Undoes the setup from onCreate and onResume: it removes the SDK listener, clears
     * activityInstance, releases the recorder and the adapter, and relaunches the app when the
     * activity list in MyApplication is empty at this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        activityInstance = null;
        if (touchListener != null)
            touchListener.recordDestroy();
        if (adapter != null)
            adapter.onDestroy();
        //activity队列中已没有activity时重新启动应用
        if (MyApplication.getInstance().activitys.size() == 0) {
            // The launch Intent is looked up by package name and started only if the package
            // manager returns one.
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.galveria.talkart");
            if (intent != null)
                startActivity(intent);
        }
        if (groupListener != null) {
            groupListener = null;
        }
    }

    /**
     * Returns the peer id in single chats or the group id in group chats.
     */
    public String getToChatUsername() {
        return toChatUserId;
    }

    /**
     * Returns the title chosen in initIntent, not the nickname fetched from the server or a later
     * group rename.
     */
    public String getChatName() {
        return chatNameForTitle;
    }

    /**
     * Picks a new "image" plus millisecond time ".png" file in the app directory, creating the
     * directory first, and records it in imgPath. From Android N a file URI cannot be handed to
     * the camera app, so a MediaStore row pointing at the path is inserted and its content URI
     * returned; older versions use Uri.fromFile.
     */
    public Uri setImageUri() {
        File outputImagePath = new File(FileUtils.getAppDir());
        if (!outputImagePath.exists())
            outputImagePath.mkdirs();
        File outputImage = new File(FileUtils.getAppDir(), "image" + new Date().getTime() + ".png");
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, outputImage.getAbsolutePath());
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        imgPath = outputImage.getAbsolutePath();
        return imageUri;
    }

    /**
     * Runs getGroupFromServer on a new thread and posts the name back to the UI thread; the title
     * changes only when id is the open group, and a HyphenateException leaves it as it is.
     */
    public void updataGroupName(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final EMGroup returnGroup = EMClient.getInstance().groupManager().getGroupFromServer(id);

                    ChatActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (toChatUserId.equals(id)) {
                                tv_title_name.setText(returnGroup.getGroupName());

                            }
                        }
                    });
                } catch (HyphenateException e) {
                }

            }
        }).start();
    }

    /**
     * Opens PictureSelector for 1 to 6 images in a 4-column grid, with the camera and GIFs allowed
     * and compression off, returning under request code 66; without storage permission it requests
     * it and, once granted, calls itself again and takes the first branch.
     */
    private void openPhoto() {
        if (AndPermission.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
             PictureSelector.create(this)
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
                         .forResult(66);
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            openPhoto();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            if (AndPermission.hasAlwaysDeniedPermission(ChatActivity.this, permissions)) {
                                PermissionDialogUtil.getInstance().showLocationDialog(ChatActivity.this, permissions, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AndPermission.with(ChatActivity.this)
                                                .runtime()
                                                .setting()
                                                .onComeback(new Setting.Action() {
                                                    @Override
                                                    public void onAction() {
                                                        if (AndPermission.hasPermissions(ChatActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                            openPhoto();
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
}
