/*
 * Shows one order's detail page and runs every action on it, choosing the controls from the order
 * status code and the user's role that the server returns. onCreate reads the order id from the
 * intent, initView binds the views and calls loadData, and getCloseMatter fetches the list of
 * closing reasons. loadData posts the detail request; setData fills the page and then passes the
 * same JSON to setStatus, which hides every bottom menu and shows only the one that fits the
 * status. Action handlers post through sendMsg, sendReminderMsg, delOrder, noneShipment, orderPay
 * or sendAuctionAddress, and most successful changes call loadData again so the page is rebuilt
 * from the server. Fields such as express_sn, isNotAddress, isUpdataAdderss and endTimeTitle are
 * written during that rebuild and read later by click listeners and by the countdown.
 */
package com.galveria.talkart.activity;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.OrderFormPayBar;
import com.galveria.talkart.customview.TalkartLevelTextView;
import com.galveria.talkart.customview.TalkartScrollerNumberPicker;
import com.galveria.talkart.dialog.OrderPayAmendPriceDialog;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.dialog.TalkartSelector;
import com.galveria.talkart.dialog.TalkartToastDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.chatx.ChatActivity;
import com.galveria.talkart.utils.ActivityCompatUtil;
import com.galveria.talkart.utils.CustomizeMenusUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.StringUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.TalkartBigPaymentActivity;
import com.galveria.talkart.wallet.TalkartCreatBankcardActivity;
import com.galveria.talkart.wallet.TalkartModePaymentActivity;
import com.galveria.talkart.wallet.TalkartPayPassword;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.galveria.talkart.works.view.activity.TalkartInfoActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFormPayActivity extends BaseActivity implements OnClickListener {

    /**
     * Request code shared by two flows: picking another address from the site list and filling in
     * an address when none exists. onActivityResult handles both results in the same branch.
     */
    public static int INTENT_REQUEST_CODE_GET_ADDRESS = 125330;
    /**
     * Set to this activity in onCreate and reset to null in onDestroy, so any code that reads it
     * must check for null first.
     */
    public static OrderFormPayActivity instance;
    private RelativeLayout rl_title_left;
    private TextView tv_title_text;
    private LinearLayout rl_title_right;
    private TextView tv_title_right_text;
    /**
     * A single dialog shared by every confirmation on the page. Each use sets its content, buttons
     * and click callback again before show(), so a handler must not rely on settings left behind
     * by an earlier use.
     */
    private TalkartAlertDialog alertDialog;                                                         //提示框
    /**
     * Created on first use in amendPrice and then reused, so the listener registered that first
     * time stays in effect.
     */
    private OrderPayAmendPriceDialog orderPayAmendPriceDialog;                                      //订单价格修改框
    /**
     * Built lazily by callMenu on the first tap and reused for later taps.
     */
    CustomizeMenusUtil customizeMenusUtil;                                                          //联系菜单
    private ScrollView sv_order_pay;

    /**
     * Intent extra key that carries the order id into this screen; the refund screen opened for
     * status 3001 is given the id under the same literal key.
     */
    public static final String ORDER_FORM_ID = "order_form_id";
    /**
     * Order id sent with every request on this screen. It is assigned only in onCreate from the
     * intent and is not changed afterwards.
     */
    public String orderid = "";

    private RelativeLayout rl_orderform_pay_logistics_info;                                        //物流信息
    private TextView tv_orderform_pay_logistics_info;                                              //物流信息内容
    private TextView tv_orderform_pay_logistics_time;                                              //物流更新时间
    private OrderFormPayBar pb_orderform_pay_bar;                                                   //订单进度条
    private RelativeLayout rl_orderform_pay_bar;                                                    //订单进度条容器
    private TextView tv_orderform_pay_end_time;
    private SimpleDraweeView iv_orderform_pay_pic;                                      //进度条底部图片
    private LinearLayout ll_orderform_pay_address_info_not;                                       //没有地址
    private TextView tv_orderform_pay_address_info_not_message;                                  //没有地址提示
    private RelativeLayout rl_orderform_pay_address_info;                                         //地址的布局
    private TextView tv_orderform_pay_address_consignee;                                          //收货详情
    private TextView tv_orderform_pay_address_shipping_address;                                   //收货人地址
    private ImageView iv_orderform_pay_info_logo;                                       //个人信息头像
    private ImageView iv_publish_object_user_real;                                                  //个人信息 实名认证
    private TextView iv_orderform_pay_info_name;                                      //个人信息名字
    private TalkartLevelTextView tv_info_user_level;                                            //个人信息等级
    private TextView tv_orderform_pay_info_call;                                                  //个人信息联系
    private SimpleDraweeView iv_orderform_pay_info_works_pic;                           //作品logo图片
    private LinearLayout ll_orderform_pay_info_works;                                             //作品信息背景框
    private TextView iv_orderform_pay_info_works_author;                              //作品作者
    private View v_orderform_pay_info_works_author;                                               //作者、尺寸 横线
    private TextView iv_orderform_pay_info_works_size;                                //作品尺寸
    private View v_orderform_pay_info_works_size;                                                 //尺寸、价格 横线
    private TextView iv_orderform_pay_info_works_price;                               //作品价格
    private RelativeLayout rl_orderform_pay_freight;
    private TextView tv_orderform_pay_freight;
    private TextView tv_orderform_pay_total;                                                      //合计费用
    private TextView tv_orderform_pay_total_amend;                                                //修改卖家合计费用
    private TextView tv_orderform_pay_total_refund;                                               //付款后申请退款文本
    private RelativeLayout rl_order_form_pay_remark;                                              //订单备注包裹层
    private TextView tv_order_form_pay_remark;                                                    //订单备注信息
    private TextView tv_order_form_pay_info;                                                      //订单信息

    private LinearLayout ll_order_form_pay_remind;                                                //订单提醒
    private LinearLayout ll_order_form_pay_remind_info;                                           //订单提醒内容

    private TextView tv_order_form_pay_call;                                            //客服中心

    private RelativeLayout ll_orderform_pay_bottom_bar;                                   //订单下部功能区域框
    private RelativeLayout rl_orderform_pay_bottom_menu_1;                                         //第一种按钮样式
    private LinearLayout ll_orderform_pay_bottom_send;                                            //第一种按钮执行内容
    private TextView tv_orderform_pay_bottom_send;                                      //第一种按钮动作文本
    private TextView tv_orderform_pay_bottom_price;                                     //第一种按钮价格
    private TextView tv_orderform_pay_bottom_title;                                     //第一种按钮标题
    private LinearLayout ll_orderform_pay_bottom_menu_2;                                          //第二种按钮样式
    private TextView tv_pay_bottom_menu2_left;                                          //第二种按钮左侧文本
    private TextView tv_pay_bottom_menu2_centre;                                        //第二种按钮中间文本
    private TextView tv_pay_bottom_menu2_right;                                         //第二种按钮右侧文本
    private RelativeLayout rl_orderform_pay_bottom_menu_3;                                         //第三种按钮样式
    private TextView tv_pay_bottom_menu3_title;
    private TextView tv_pay_bottom_menu3_left;                                          //第三种按钮样式左侧
    private TextView tv_pay_bottom_menu3_right;                                        //第三种按钮样式右侧

    /**
     * Prefix shown in front of the remaining time. setStatus assigns it per status, and onTick
     * reads the field on each tick rather than a copy, so the title set later in the same load is
     * the one shown. Statuses that assign no title keep the previous value.
     */
    private String endTimeTitle = "";                                                               //倒计时标题
    /**
     * At most one countdown is kept here: setData cancels the old timer before starting a new one,
     * and onDestroy cancels it so onFinish cannot reload a destroyed screen.
     */
    private CountDownTimer countDownTimer;                                                          //倒计时进程缓存

    /**
     * Phone number of the other party (the buyer when the user is the seller, otherwise the
     * seller), dialled by the phone entry of callMenu.
     */
    private String callPhone = "";                                                                  //联系telphone
    /**
     * User id of the other party, read from bid or sid; used by the chat entry of callMenu and
     * when the avatar is tapped.
     */
    private String callId = "";                                                                     //联系方式 id
    /**
     * Current address id: set from receid on every load and from the picked address in
     * onActivityResult, then passed to the site list so that list can preselect it.
     */
    private String receiverId = "";                                                                 //地址id

    private VolleyBaseHttp volleyBaseHttp;                                                          //网络请求

    /**
     * The same field also decides whether amendPrice passes the auction price (1 or 11). setStatus
     * reads its own local info_type from the JSON, so this field is used only by setData, onClick
     * and amendPrice.
     */
    String info_type = "";                                                                          //info_type 为 1或者 11的时候可以修改地址；
    String info_id = "";                                                                            //作品id
    /**
     * Null until the first load; after each load it holds exactly one entry, the order picture. It
     * is handed to the image viewer when the work picture is tapped.
     */
    ArrayList<String> pics;                                                                           //图片
    /**
     * Role string from the response; "seller" is the only value it is compared with. It is
     * assigned in setStatus, so it stays null until a successful load has reached that method, and
     * the fill-in-address tap depends on that.
     */
    private String role;                                                                            //角色
    /**
     * Tracking number from the latest load. The logistics buttons read it when tapped and treat an
     * empty value as an order that has no logistics.
     */
    String express_sn = "";                                                                         //物流编号
    /**
     * Raw new_price text. It is shown formatted in the work card and passed as the auction price
     * to the amend dialog for info_type 1 or 11.
     */
    String newPrice = "";                                                                                //当前作品价格


    /*
    * 当前客户的身份是否可修改收货地址
    * */
    private boolean isUpdataAdderss = false;

    /*
    * 是否填写收货地址，false 表示填写、true 表示没有填写收货地址、false 表示已经填写了
    * */
    private boolean isNotAddress = false;

    /**
     * The order of steps matters: instance, the shared HTTP client, the alert dialog and orderid
     * must all be set before initView, because initView ends by calling loadData, which uses the
     * client, the dialog and the id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_orderform_pay);
        instance = this;
        volleyBaseHttp = VolleyBaseHttp.getInstance();
        alertDialog = new TalkartAlertDialog(this);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that null is what every later
        // request then puts under orderid.
        orderid = intent.getStringExtra(ORDER_FORM_ID);

        // getCloseMatter runs alongside the detail request so the close reasons are usually ready
        // before the selector is opened; if they are not, closeOrder fetches them again.
        initView();
        getCloseMatter();
    }


    /**
     * Looks up each view, attaches the shared click handler to the fixed targets, hides the
     * content until data arrives, then shows progress and starts the first load. Status-dependent
     * buttons get their listeners later in setStatus.
     */
    private void initView() {
        DensityUtils.applyFont(this, getView());

        sv_order_pay = (ScrollView) findViewById(R.id.sv_order_pay);
        // The content stays hidden until setData handles a state-1 response whose status is not
        // 3001, so a failed or rejected load shows no order content.
        sv_order_pay.setVisibility(View.GONE);
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        // Placeholder title only; setStatus replaces it once the status is known.
        tv_title_text.setText("等待付款");
        rl_title_right = (LinearLayout) findViewById(R.id.rl_title_right);
        tv_title_right_text = (TextView) findViewById(R.id.tv_title_right_text);
        tv_title_right_text.setTextColor(getResources().getColor(R.color.title_bg));

        rl_orderform_pay_logistics_info = (RelativeLayout) findViewById(R.id.rl_orderform_pay_logistics_info);
        rl_orderform_pay_logistics_info.setOnClickListener(this);
        tv_orderform_pay_logistics_info = (TextView) findViewById(R.id.tv_orderform_pay_logistics_info);
        tv_orderform_pay_logistics_time = (TextView) findViewById(R.id.tv_orderform_pay_logistics_time);

        pb_orderform_pay_bar = (OrderFormPayBar) findViewById(R.id.pb_orderform_pay_bar);
        rl_orderform_pay_bar = (RelativeLayout) findViewById(R.id.rl_orderform_pay_bar);
        tv_orderform_pay_end_time = (TextView) findViewById(R.id.tv_orderform_pay_end_time);
        iv_orderform_pay_pic = (SimpleDraweeView) findViewById(R.id.iv_orderform_pay_pic);
        ll_orderform_pay_address_info_not = (LinearLayout) findViewById(R.id.ll_orderform_pay_address_info_not);
        ll_orderform_pay_address_info_not.setOnClickListener(this);
        tv_orderform_pay_address_info_not_message = (TextView) findViewById(R.id.tv_orderform_pay_address_info_not_message);
        rl_orderform_pay_address_info = (RelativeLayout) findViewById(R.id.rl_orderform_pay_address_info);
        rl_orderform_pay_address_info.setOnClickListener(this);
        // A long press copies the consignee line and the address line, joined by a newline, to the
        // clipboard. Returning false marks the long press as not consumed.
        rl_orderform_pay_address_info.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies only while the filled-address layout is showing, that is, when an address
                // exists.
                if (rl_orderform_pay_address_info.getVisibility() == View.VISIBLE) {
                    String copy = "" + tv_orderform_pay_address_consignee.getText().toString() + "\n" + tv_orderform_pay_address_shipping_address.getText().toString();
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);//获取系统的剪贴板管理器
                    cmb.setText(copy);//复制到剪贴板
                    ToastUtil.makeTextSuccess(OrderFormPayActivity.this, "复制成功");
                }
                return false;
            }
        });
        tv_orderform_pay_address_consignee = (TextView) findViewById(R.id.tv_orderform_pay_address_consignee);
        tv_orderform_pay_address_shipping_address = (TextView) findViewById(R.id.tv_orderform_pay_address_shipping_address);
        iv_orderform_pay_info_logo = (ImageView) findViewById(R.id.iv_orderform_pay_info_logo);
        iv_orderform_pay_info_logo.setOnClickListener(this);
        iv_publish_object_user_real = (ImageView) findViewById(R.id.iv_publish_object_user_real);
        iv_orderform_pay_info_name = (TextView) findViewById(R.id.iv_orderform_pay_info_name);
        tv_info_user_level = (TalkartLevelTextView) findViewById(R.id.tv_info_user_level);
        tv_orderform_pay_info_call = (TextView) findViewById(R.id.tv_orderform_pay_info_call);
        tv_orderform_pay_info_call.setOnClickListener(this);

        iv_orderform_pay_info_works_pic = (SimpleDraweeView) findViewById(R.id.iv_orderform_pay_info_works_pic);
        iv_orderform_pay_info_works_pic.setOnClickListener(this);
        ll_orderform_pay_info_works = (LinearLayout) findViewById(R.id.ll_orderform_pay_info_works);
        ll_orderform_pay_info_works.setOnClickListener(this);
        iv_orderform_pay_info_works_author = (TextView) findViewById(R.id.iv_orderform_pay_info_works_author);
        v_orderform_pay_info_works_author = findViewById(R.id.v_orderform_pay_info_works_author);
        iv_orderform_pay_info_works_size = (TextView) findViewById(R.id.iv_orderform_pay_info_works_size);
        v_orderform_pay_info_works_size = findViewById(R.id.v_orderform_pay_info_works_size);
        iv_orderform_pay_info_works_price = (TextView) findViewById(R.id.iv_orderform_pay_info_works_price);

        rl_orderform_pay_freight = (RelativeLayout) findViewById(R.id.rl_orderform_pay_freight);
        tv_orderform_pay_freight = (TextView) findViewById(R.id.tv_orderform_pay_freight);
        tv_orderform_pay_total = (TextView) findViewById(R.id.tv_orderform_pay_total);
        tv_orderform_pay_total_amend = (TextView) findViewById(R.id.tv_orderform_pay_total_amend);
        tv_orderform_pay_total_amend.setOnClickListener(this);
        tv_orderform_pay_total_refund = (TextView) findViewById(R.id.tv_orderform_pay_total_refund);
        tv_orderform_pay_total_refund.setOnClickListener(this);

        rl_order_form_pay_remark = (RelativeLayout) findViewById(R.id.rl_order_form_pay_remark);
        tv_order_form_pay_remark = (TextView) findViewById(R.id.tv_order_form_pay_remark);
        tv_order_form_pay_info = (TextView) findViewById(R.id.tv_order_form_pay_info);

        ll_order_form_pay_remind = (LinearLayout) findViewById(R.id.ll_order_form_pay_remind);
        ll_order_form_pay_remind_info = (LinearLayout) findViewById(R.id.ll_order_form_pay_remind_info);

        tv_order_form_pay_call = (TextView) findViewById(R.id.tv_order_form_pay_call);
        tv_order_form_pay_call.setOnClickListener(this);

        ll_orderform_pay_bottom_bar = (RelativeLayout) findViewById(R.id.ll_orderform_pay_bottom_bar);

        rl_orderform_pay_bottom_menu_1 = (RelativeLayout) findViewById(R.id.rl_orderform_pay_bottom_menu_1);
        ll_orderform_pay_bottom_send = (LinearLayout) findViewById(R.id.ll_orderform_pay_bottom_send);
        tv_orderform_pay_bottom_send = (TextView) findViewById(R.id.tv_orderform_pay_bottom_send);
        tv_orderform_pay_bottom_price = (TextView) findViewById(R.id.tv_orderform_pay_bottom_price);
        tv_orderform_pay_bottom_title = (TextView) findViewById(R.id.tv_orderform_pay_bottom_title);

        ll_orderform_pay_bottom_menu_2 = (LinearLayout) findViewById(R.id.ll_orderform_pay_bottom_menu_2);
        tv_pay_bottom_menu2_left = (TextView) findViewById(R.id.tv_pay_bottom_menu2_left);
        tv_pay_bottom_menu2_centre = (TextView) findViewById(R.id.tv_pay_bottom_menu2_centre);
        tv_pay_bottom_menu2_right = (TextView) findViewById(R.id.tv_pay_bottom_menu2_right);

        rl_orderform_pay_bottom_menu_3 = (RelativeLayout) findViewById(R.id.rl_orderform_pay_bottom_menu_3);
        tv_pay_bottom_menu3_title = (TextView) findViewById(R.id.tv_pay_bottom_menu3_title);
        tv_pay_bottom_menu3_left = (TextView) findViewById(R.id.tv_pay_bottom_menu3_left);
        tv_pay_bottom_menu3_right = (TextView) findViewById(R.id.tv_pay_bottom_menu3_right);

        // Both loadData callbacks dismiss the progress indicator, so it is cleared whether the
        // request succeeds or fails.
        showProgress();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts the order detail request with the user's uid and token. It runs on first show, when
     * the countdown ends and after successful actions, so it must tolerate repeated calls; setData
     * rewrites the displayed fields from each new response.
     */
    public void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "order/order/detail");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("orderid", orderid);
        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                dismissProgress();
                try {
                    // A body that is not valid JSON only logs the exception; on the first load the
                    // page then stays hidden.
                    setData(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                // On a network failure the progress indicator is cleared and nothing else changes.
                dismissProgress();
            }
        });
    }

    /**
     * Parses the detail response. State 1 fills the page and calls setStatus; state 1500 shows a
     * notice that closes the screen; any other state shows the server message as an error toast.
     * Within state 1, status 3001 skips everything else and shows a notice that forwards to the
     * refund details screen.
     */
    private void setData(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // A missing or non-numeric state becomes 0 and falls into the default branch.
        int state = jsonObject.optInt("state", 0);
        switch (state) {
            case 1:
                String status = jsonObject.optString("status");                                         //订单状态

                //特殊状态判断:查询关闭订单匹配
                if (status.equals("3001")) {
                    alertDialog.setContent(jsonObject.optString("message"));
                    TalkartAlertButton canelButton = new TalkartAlertButton();
                    canelButton.setText("确定");
                    alertDialog.setButtons(canelButton);
                    alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                        @Override
                        public void onAlertDialogClick(int index) {
                            Intent refundInfoIntent = new Intent(OrderFormPayActivity.this,OrderFormRefundInfoActivity.class);
                            refundInfoIntent.putExtra("order_form_id",orderid);
                            startActivity(refundInfoIntent);
                            alertDialog.dismiss();
                            finish();
                        }
                    });
                    alertDialog.show();
                    return;
                }
                sv_order_pay.setVisibility(View.VISIBLE);
                info_type = jsonObject.optString("info_type");
                String id = jsonObject.optString("id");
                String buyer = jsonObject.optString("buyer");
                info_id = jsonObject.optString("info_id");

                String picture = jsonObject.optString("picture");
                // The same picture URL feeds both the image under the progress bar and the work
                // thumbnail.
                iv_orderform_pay_pic.setImageURI(Uri.parse(picture));
                iv_orderform_pay_info_works_pic.setImageURI(Uri.parse(picture));        //右侧logo图片

                String payway = jsonObject.optString("payway");
                // The list is cleared and refilled with one entry on every load, so repeated loads
                // never accumulate pictures.
                if (pics == null) {
                    pics = new ArrayList<>();
                }
                pics.clear();
                pics.add(picture);

                String note = jsonObject.optString("note");
                // The remark row appears only when note is non-empty; otherwise it is hidden so a
                // remark from an earlier load cannot remain.
                if (!TextUtils.isEmpty(note)) {
                    rl_order_form_pay_remark.setVisibility(View.VISIBLE);
                    tv_order_form_pay_remark.setText(note);
                } else {
                    rl_order_form_pay_remark.setVisibility(View.GONE);
                }
                receiverId = jsonObject.optString("receid");
                String tel = jsonObject.optString("tel");
                String receiver = jsonObject.optString("receiver");
                String address = jsonObject.optString("address");
                String trade_type = jsonObject.optString("trade_type");
                String about = jsonObject.optString("about");
                //作品

                if (!TextUtils.isEmpty(about)) {
                    iv_orderform_pay_info_works_author.setVisibility(View.VISIBLE);
                    v_orderform_pay_info_works_author.setVisibility(View.VISIBLE);
                    iv_orderform_pay_info_works_author.setText(about);
                } else {
                    iv_orderform_pay_info_works_author.setVisibility(View.GONE);
                    v_orderform_pay_info_works_author.setVisibility(View.GONE);
                }
                String size1 = jsonObject.optString("size1");
                String size2 = jsonObject.optString("size2");
                String size3 = jsonObject.optString("size3");
                // The size shows when either of the first two parts exists, and the third is added
                // only if present. Example: size1 "60", size2 "40", size3 "" gives "尺寸：60x40 CM";
                // with size3 "5" it gives "尺寸：60x40x5 CM".
                if (!TextUtils.isEmpty(size1) || !TextUtils.isEmpty(size2)) {
                    iv_orderform_pay_info_works_size.setVisibility(View.VISIBLE);
                    v_orderform_pay_info_works_size.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(size3)) {
                        iv_orderform_pay_info_works_size.setText("尺寸：" + size1 + "x" + size2 + " CM");
                    } else {
                        iv_orderform_pay_info_works_size.setText("尺寸：" + size1 + "x" + size2 + "x" + size3 + " CM");
                    }
                } else {
                    iv_orderform_pay_info_works_size.setVisibility(View.GONE);
                    v_orderform_pay_info_works_size.setVisibility(View.GONE);
                }
                newPrice = jsonObject.optString("new_price");

                iv_orderform_pay_info_works_price.setText("价格：￥" + TalkartMoneyUtil.formatMoney(newPrice));
                //费用结算

                String freight = jsonObject.optString("freight");                   //运费
                // The numeric value from formattingMoney picks the text: a freight that comes out
                // as zero shows the free-shipping label, anything else the formatted amount with a
                // yuan sign.
                if (TalkartMoneyUtil.formattingMoney(freight).doubleValue() == 0) {
                    tv_orderform_pay_freight.setText("包邮");
                } else {
                    tv_orderform_pay_freight.setText("￥" + TalkartMoneyUtil.formatMoney(freight));
                }

                String totalAmount = jsonObject.optString("total_amount");          //总金额
                tv_orderform_pay_total.setText("￥" + TalkartMoneyUtil.formatMoney(totalAmount));

                express_sn = jsonObject.optString("express_sn");                    //物流单号

                //如果当前用户角色是卖家
                boolean seller = jsonObject.optString("role").equals("seller");
                String name = "", level = "", logo = "", color = "";
                if (seller) {
                    tv_orderform_pay_info_call.setText("联系买家");
                    JSONObject buyerJson = jsonObject.optJSONObject("buyer");
                    if (buyerJson != null) {
                        callId = buyerJson.optString("bid");
                        name = buyerJson.optString("bname");
                        logo = buyerJson.optString("blogo");
                        level = buyerJson.optString("blevel");
                        color = buyerJson.optString("color");
                        callPhone = buyerJson.optString("bphone");
                        String real = buyerJson.optString("real");
                        // In the buyer branch the real-name badge needs real to equal "1"; in the
                        // seller branch below, any non-empty real shows it.
                        if(real!=null&&!TextUtils.isEmpty(real)&&real.equals("1")){
                            iv_publish_object_user_real.setVisibility(View.VISIBLE);
                        }else{
                            iv_publish_object_user_real.setVisibility(View.GONE);
                        }
                    }else{
                        iv_publish_object_user_real.setVisibility(View.GONE);
                    }
                } else {
                    tv_orderform_pay_info_call.setText("联系卖家");
                    JSONObject sellerJson = jsonObject.optJSONObject("seller");
                    if (sellerJson != null) {
                        callId = sellerJson.optString("sid");
                        callPhone = sellerJson.optString("sphone");
                        name = sellerJson.optString("sname");
                        logo = sellerJson.optString("slogo");
                        level = sellerJson.optString("slevel");
                        String real = sellerJson.optString("real");
                        color = sellerJson.optString("color");
                        if(real!=null&&!TextUtils.isEmpty(real)){
                            iv_publish_object_user_real.setVisibility(View.VISIBLE);
                        }else{
                            iv_publish_object_user_real.setVisibility(View.GONE);
                        }
                    }else{
                        iv_publish_object_user_real.setVisibility(View.GONE);
                    }
                }
                // The avatar URL goes through PathUtil.getUrlPath150 and the name colour through
                // TalkartColorUtil. The level is prefixed with Lv, so "3" shows as "Lv3" at size
                // 12.
                iv_orderform_pay_info_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(logo)));
                iv_orderform_pay_info_name.setText(name);
                iv_orderform_pay_info_name.setTextColor(TalkartColorUtil.getColorByString(this, color));
                tv_info_user_level.setText("Lv" + level, 12);
                //交易信息

                String order_sn = jsonObject.optString("order_sn");
                String out_trade_no = jsonObject.optString("out_trade_no");
                // Each line is appended only when its value is present, so the block lists just
                // the identifiers and milestones the server supplied, each ending with a newline.
                StringBuffer orderInfo = new StringBuffer();
                if (!TextUtils.isEmpty(order_sn)) {
                    orderInfo.append("订单编号：" + order_sn + "\n");
                }
                if (!TextUtils.isEmpty(out_trade_no)) {
                    orderInfo.append("货款交易号：" + out_trade_no + "\n");
                }
                if (!TextUtils.isEmpty(express_sn)) {
                    orderInfo.append("物流单号：" + express_sn + "\n");
                }

                String add_time = jsonObject.optString("add_time");
                // A time value of "0" is skipped just like an empty one; the others are formatted
                // by getTime.
                if (!TextUtils.isEmpty(add_time) && !add_time.equals("0")) {
                    orderInfo.append("下单时间：" + getTime(add_time) + "\n");
                }

                String confirm_time = jsonObject.optString("confirm_time");
                if (!TextUtils.isEmpty(confirm_time) && !confirm_time.equals("0")) {
                    orderInfo.append("确认时间：" + getTime(confirm_time) + "\n");
                }

                String pay_time = jsonObject.optString("pay_time");
                if (!TextUtils.isEmpty(pay_time) && !pay_time.equals("0")) {
                    orderInfo.append("付款时间：" + getTime(pay_time) + "\n");
                }
                String shipment_time = jsonObject.optString("shipment_time");
                if (!TextUtils.isEmpty(shipment_time) && !shipment_time.equals("0")) {
                    orderInfo.append("发货时间：" + getTime(shipment_time) + "\n");
                }
                String receipt_time = jsonObject.optString("receipt_time");
                if (!TextUtils.isEmpty(receipt_time) && !receipt_time.equals("0")) {
                    orderInfo.append("收货时间：" + getTime(receipt_time) + "\n");
                }
                tv_order_form_pay_info.setText(orderInfo.toString());
                //倒计时

                long endtime = jsonObject.optLong("endtime", 0);
                if (endtime > 1) {
                    // The previous timer is cancelled first; otherwise a reload would leave two
                    // timers writing the same label, and each would reload the page when it ended.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    tv_orderform_pay_end_time.setVisibility(View.VISIBLE);
                    countDownTimer = new CountDownTimer(endtime * 1000, 1000) {
                        @Override
                        public void onTick(long l) {
                            // StringUtil.millisToString formats the remaining milliseconds, and
                            // the result is placed after the per-status prefix.
                            String timer = StringUtil.millisToString(l).trim();
                            tv_orderform_pay_end_time.setText(endTimeTitle + timer);
                        }

                        @Override
                        public void onFinish() {
                            // When time runs out the page reloads, so the server's next status is
                            // shown; the new response starts another timer if its endtime is still
                            // above 1.
                            loadData();
                        }
                    }.start();
                } else {
                    tv_orderform_pay_end_time.setVisibility(View.GONE);
                }
                //物流信息展示

                JSONObject logistics_info = jsonObject.optJSONObject("shipment_info");
                // A missing or empty shipment_info object hides the logistics row; otherwise the
                // row shows the latest context text and its time.
                if (logistics_info == null || logistics_info.length() == 0) {
                    rl_orderform_pay_logistics_info.setVisibility(View.GONE);
                } else {
                    rl_orderform_pay_logistics_info.setVisibility(View.VISIBLE);
                    String time = logistics_info.optString("time");
                    String context = logistics_info.optString("context");
                    tv_orderform_pay_logistics_info.setText(context);
                    tv_orderform_pay_logistics_time.setText(time);
                }
                //付款提醒

                JSONArray notify = jsonObject.optJSONArray("notify");

                // notify may be null or empty, and setPayRemind hides the reminder block in that
                // case.
                setPayRemind(notify);

                //判断地址可选条件
                if (status.equals("2111")) {
                    if (info_type.equals("1") || info_type.equals("11")) {
                        isUpdataAdderss = true;
                    } else {
                        isUpdataAdderss = false;
                    }
                } else {
                    isUpdataAdderss = false;
                }
                // An address counts as present only when both tel and address are non-empty; the
                // receiver name may be blank. isNotAddress then decides whether the pay buttons
                // refuse to proceed.
                if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(address)) {
                    isNotAddress = false;
                    //地址展示

                    ll_orderform_pay_address_info_not.setVisibility(View.GONE);
                    rl_orderform_pay_address_info.setVisibility(View.VISIBLE);
                    tv_orderform_pay_address_consignee.setText(receiver + "  " + tel);
                    tv_orderform_pay_address_shipping_address.setText(address);
                } else {
                    //没有地址
                    ll_orderform_pay_address_info_not.setVisibility(View.VISIBLE);
                    rl_orderform_pay_address_info.setVisibility(View.GONE);
                    isNotAddress = true;
                }
                // Closed orders (status "0") get a 108 dp bar container and every other status
                // twice that. setMaxHeight receives the same numbers without dp conversion.
                if (status.equals("0")) {
                    //关闭订单
                    rl_orderform_pay_bar.getLayoutParams().height = DensityUtils.dp2px(this, 108);
                    pb_orderform_pay_bar.setMaxHeight(108);
                } else {
                    rl_orderform_pay_bar.getLayoutParams().height = DensityUtils.dp2px(this, 108 * 2);
                    pb_orderform_pay_bar.setMaxHeight(108 * 2);
                }
                // setStatus must run last: it reads role and payway from the same JSON and
                // replaces the title text set in initView.
                setStatus(status, jsonObject);
                break;
            // The key listener returns true, which consumes every key including back, so the only
            // way out is the button, and that button closes the screen.
            case 1500:
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        return true;
                    }
                });
                alertDialog.setContent(jsonObject.optString("message"));
                TalkartAlertButton alertButton = new TalkartAlertButton();
                alertButton.setText("知道了");
                alertDialog.setIcon(R.drawable.icon_complain_yumen);
                alertDialog.setButtons(alertButton);
                alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                    @Override
                    public void onAlertDialogClick(int i) {
                        alertDialog.dismiss();
                        finish();
                    }
                });
                alertDialog.show();
                break;
            default:
                // Any other state only shows the server message as an error toast; the page keeps
                // whatever it was showing before.
                ToastUtil.makeTextError(this, jsonObject.optString("message"));
                break;
        }
    }

    /**
     * Maps the status code to a title, an optional title-bar action, the countdown prefix and one
     * of three bottom menus: a single action with a price, a row of up to three buttons, or a
     * two-choice prompt. The button texts show 2100 to 2103 acting for the seller and 2110 to 2113
     * for the buyer. Listeners created here capture this response's payway, while express_sn and
     * isNotAddress are read from fields when tapped.
     */
    private void setStatus(String statusStr, JSONObject statusJson) {
        int status = -1;
        try {
            // A status that is not an integer stays -1, which matches no case, so the bottom bar
            // is visible but every menu in it stays hidden.
            status = Integer.valueOf(statusStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The custom progress bar receives the parsed code together with the whole JSON.
        pb_orderform_pay_bar.setStatus(status, statusJson);
        role = statusJson.optString("role");
        String payway = statusJson.optString("payway");                         //付款方式
        String info_type = statusJson.optString("info_type");
        // Every optional control is hidden first because the same views are reused across reloads;
        // each case then turns on only what its status needs.
        ll_orderform_pay_bottom_bar.setVisibility(View.VISIBLE);
        rl_orderform_pay_bottom_menu_1.setVisibility(View.GONE);
        ll_orderform_pay_bottom_menu_2.setVisibility(View.GONE);
        rl_orderform_pay_bottom_menu_3.setVisibility(View.GONE);
        tv_orderform_pay_total_amend.setVisibility(View.GONE);
        tv_orderform_pay_total_refund.setVisibility(View.GONE);
        rl_title_right.setVisibility(View.GONE);
        switch (status) {
            //关闭订单
            case 0:
                tv_title_text.setText("关闭订单");
                rl_title_right.setVisibility(View.VISIBLE);
                tv_title_right_text.setText("删除订单");
                // Delete is confirmed first. The first button passed (labelled confirm) reports
                // index 0, and only that index deletes; either choice dismisses the dialog.
                rl_title_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.setContent("订单删除后将无法恢复，是否删除订单？");
                        TalkartAlertButton canelButton = new TalkartAlertButton();
                        canelButton.setText("确定");
                        TalkartAlertButton okButton = new TalkartAlertButton();
                        okButton.setText("取消");
                        okButton.setTextColor(R.color.shuohua_gray_1);
                        alertDialog.setButtons(canelButton, okButton);
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                if (index == 0) {
                                    delOrder();
                                }
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                });
                break;
            //订单完成
            //查看物流
            //删除订单
            //查看评价
            case 1:
                tv_title_text.setText("订单完成");
                rl_title_right.setVisibility(View.VISIBLE);
                tv_title_right_text.setText("删除订单");
                rl_title_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.setContent("订单删除后将无法恢复，是否删除订单？");
                        TalkartAlertButton canelButton = new TalkartAlertButton();
                        canelButton.setText("确定");
                        TalkartAlertButton okButton = new TalkartAlertButton();
                        okButton.setText("取消");
                        okButton.setTextColor(R.color.shuohua_gray_1);
                        alertDialog.setButtons(canelButton, okButton);
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                if (index == 0) {
                                    delOrder();
                                }
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                });
                ll_orderform_pay_bottom_menu_2.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setText("查看物流");
                tv_pay_bottom_menu2_left.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
                tv_pay_bottom_menu2_left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Offline orders (payway "2") and orders with no tracking number get a
                        // toast instead of the tracking screen. express_sn is read when tapped, so
                        // it reflects the latest load.
                        if (payway.equals("2")) {
                            getToastDialog().makeText("此次交易为线下交易");

                        } else if (TextUtils.isEmpty(express_sn)) {
                            getToastDialog().makeText("此交易为无需物流");

                        } else {
                            Intent intent = new Intent(OrderFormPayActivity.this, OrderFormShipmentsInfoActivity.class);
                            intent.putExtra("orderId", orderid);
                            startActivity(intent);
                        }
                    }
                });
                tv_pay_bottom_menu2_centre.setVisibility(View.GONE);
                tv_pay_bottom_menu2_right.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_right.setText("查看评价");
                tv_pay_bottom_menu2_right.setBackgroundResource(R.drawable.back_order_button_red);
                tv_pay_bottom_menu2_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(OrderFormPayActivity.this, OrderFormEvaluateShowActivity.class);
                        intent.putExtra("orderId", orderid);
                        startActivity(intent);
                    }
                });
                break;
            /*
            * 等待卖家确认订单[待确认]          2100
            *   操作[立即确认]
            * */
            case 2100:
                tv_title_text.setText("待确认");
                if (info_type.equals("2") || info_type.equals("10")) {
                    tv_title_right_text.setText("取消订单");
                    rl_title_right.setVisibility(View.VISIBLE);
                    rl_title_right.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeOrder("取消订单");
                        }
                    });
                }
                rl_orderform_pay_bottom_menu_1.setVisibility(View.VISIBLE);
                endTimeTitle = "等待您确认订单还剩：";
                tv_orderform_pay_bottom_title.setText("立即确认便于买家付款");
                tv_orderform_pay_bottom_send.setBackgroundResource(R.drawable.back_order_button_red);
                tv_orderform_pay_bottom_send.setText("立即确认");
                ll_orderform_pay_bottom_send.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // sendMsg(1) posts the sold command; on success the page reloads into its
                        // next status.
                        sendMsg(1, null);
                    }
                });
                break;
            //等待买家付款[待付款]               2101
            //操作[修改订单总价]
            //操作[取消订单]
            case 2101:
                tv_title_text.setText("待付款");
                endTimeTitle = "等待买家付款还剩:";
                tv_orderform_pay_address_info_not_message.setText("等待买家填写收货人信息");
                if (info_type.equals("2") || info_type.equals("10")) {
                    tv_title_right_text.setText("取消订单");
                    rl_title_right.setVisibility(View.VISIBLE);
                    rl_title_right.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeOrder("取消订单");
                        }
                    });
                }
                tv_orderform_pay_total_amend.setVisibility(View.VISIBLE);
                if (payway.equals("0")) {
                    ll_orderform_pay_bottom_menu_2.setVisibility(View.VISIBLE);
                    tv_pay_bottom_menu2_centre.setVisibility(View.GONE);
                    tv_pay_bottom_menu2_left.setText("线下付款 当面交易");
                    tv_pay_bottom_menu2_left.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
                    tv_pay_bottom_menu2_left.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming the offline-deal warning posts sendMsg(6), the payway
                            // request; index 1 only dismisses the dialog.
                            alertDialog.setContent("\"线下付款 当面交易\" 存在诸多不确定性，选择此交易方式不会获得积分与说画币");
                            TalkartAlertButton ok = new TalkartAlertButton();
                            ok.setText("确定");
                            TalkartAlertButton canel = new TalkartAlertButton();
                            canel.setText("取消");
                            canel.setTextColor(R.color.shuohua_gray_1);
                            alertDialog.setButtons(ok, canel);
                            alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                                @Override
                                public void onAlertDialogClick(int index) {
                                    switch (index) {
                                        case 0:
                                            sendMsg(6, null);
                                            break;
                                        case 1:
                                            break;
                                    }
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    });
                    tv_pay_bottom_menu2_right.setText("提醒付款");
                    tv_pay_bottom_menu2_right.setBackgroundResource(R.drawable.back_order_button_red);
                    tv_pay_bottom_menu2_right.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Type 2 is the buyer payment reminder in sendReminderMsg's table.
                            sendReminderDialog(2);
                        }
                    });
                } else if (payway.equals("1")) {
                    rl_orderform_pay_bottom_menu_1.setVisibility(View.VISIBLE);
                    tv_orderform_pay_bottom_title.setText("申请已提交，等待买家同意");
                    tv_orderform_pay_bottom_send.setBackgroundResource(R.drawable.back_order_button_red);
                    tv_orderform_pay_bottom_send.setText("提醒付款");
                    ll_orderform_pay_bottom_send.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sendReminderDialog(2);
                        }
                    });
                } else if (payway.equals("2")) ;
                else if (payway.equals("3")) {
                    rl_orderform_pay_bottom_menu_1.setVisibility(View.VISIBLE);
                    tv_orderform_pay_bottom_title.setText("买家拒绝线下交易");
                    tv_orderform_pay_bottom_send.setText("提醒付款");
                    tv_orderform_pay_bottom_send.setBackgroundResource(R.drawable.back_order_button_red);
                    ll_orderform_pay_bottom_send.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sendReminderDialog(2);
                        }
                    });
                }
                break;
            //等待我发货[待发货]               2102
            //操作[无需物流]动作1、发送命令
            //操作[扫码发货]
            //操作[手动发货]
            case 2102:
                tv_title_text.setText("待发货");
                endTimeTitle = "等待您发货还剩:";
                if (info_type.equals("2") || info_type.equals("10")) {
                    tv_title_right_text.setText("关闭交易");
                    rl_title_right.setVisibility(View.VISIBLE);
                    rl_title_right.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeOrder("关闭交易");
                        }
                    });
                }
                ll_orderform_pay_bottom_menu_2.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setText("无需物流");
                tv_pay_bottom_menu2_left.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
                tv_pay_bottom_menu2_left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.setContent("如果该物品无需物流运送，请点击确定");
                        TalkartAlertButton canelButton = new TalkartAlertButton();
                        canelButton.setText("确定");
                        TalkartAlertButton okButton = new TalkartAlertButton();
                        okButton.setText("取消");
                        okButton.setTextColor(R.color.shuohua_gray_1);
                        alertDialog.setButtons(canelButton, okButton);
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                if (index == 0) {
                                    // noneShipment receives orderid explicitly and reloads the
                                    // page itself on success.
                                    noneShipment(orderid);
                                }
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                });
                tv_pay_bottom_menu2_centre.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_centre.setText("扫码发货");
                tv_pay_bottom_menu2_centre.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
                tv_pay_bottom_menu2_centre.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(OrderFormPayActivity.this, OrderFormShipmentsActivity.class);
                        intent.putExtra("orderId", orderid);
                        intent.putExtra("type", OrderFormShipmentsActivity.SHIPMENTS_TYPE_AUTO);
                        startActivity(intent);
                    }
                });
                tv_pay_bottom_menu2_right.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_right.setText("手动发货");
                tv_pay_bottom_menu2_right.setBackgroundResource(R.drawable.back_order_button_red);
                tv_pay_bottom_menu2_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(OrderFormPayActivity.this, OrderFormShipmentsActivity.class);
                        intent.putExtra("orderId", orderid);
                        intent.putExtra("type", OrderFormShipmentsActivity.SHIPMENTS_TYPE_MANUAL);
                        startActivity(intent);
                    }
                });
                break;
            //等待买家确认收货[待收货]          2103
            //查看物流
            //操作[提醒买家确认收货]动作1、发送命令
            case 2103:
                tv_title_text.setText("待收货");
                rl_title_right.setVisibility(View.GONE);
                endTimeTitle = "等待买家确认收货还剩:";
                ll_orderform_pay_bottom_menu_2.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setText("查看物流");
                tv_pay_bottom_menu2_left.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
                tv_pay_bottom_menu2_left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (payway.equals("2")) {
                            getToastDialog().makeText("此次交易为线下交易");

                        } else if (TextUtils.isEmpty(express_sn)) {
                            getToastDialog().makeText("此交易为无需物流");

                        } else {
                            Intent intent = new Intent(OrderFormPayActivity.this, OrderFormShipmentsInfoActivity.class);
                            intent.putExtra("orderId", orderid);
                            startActivity(intent);
                        }
                    }
                });
                tv_pay_bottom_menu2_centre.setVisibility(View.GONE);
                tv_pay_bottom_menu2_right.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_right.setText("提醒Ta确认收货");
                tv_pay_bottom_menu2_right.setBackgroundResource(R.drawable.back_order_button_red);
                tv_pay_bottom_menu2_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendReminderDialog(4);
                    }
                });
                break;
            //等待卖家确认订单[待确认]       2110
            //操作[提醒卖家确认]
            case 2110:
                tv_title_text.setText("待确认");
                endTimeTitle = "等待卖家确认订单还剩：";
                if (info_type.equals("2") || info_type.equals("10")) {
                    tv_title_right_text.setText("取消订单");
                    rl_title_right.setVisibility(View.VISIBLE);
                    rl_title_right.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.setContent("嗨！中意的宝贝就像爱情，最大的过错就是错过");
                            TalkartAlertButton canelButton = new TalkartAlertButton();
                            canelButton.setText("狠心放弃");
                            TalkartAlertButton okButton = new TalkartAlertButton();
                            okButton.setText("留下支付");
                            alertDialog.setButtons(canelButton, okButton);
                            alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                                @Override
                                public void onAlertDialogClick(int index) {
                                    if (index == 0) {
                                        // Index 0 is the give-up button; the keep-and-pay button
                                        // only dismisses.
                                        sendMsg(0, null);
                                    }
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    });
                }
                rl_orderform_pay_bottom_menu_1.setVisibility(View.VISIBLE);
                tv_orderform_pay_bottom_title.setText("您需要支付：");
                // The price text is shown bold in the single-action menu, using the total_amount
                // from this response.
                tv_orderform_pay_bottom_price.setTypeface(Typeface.create("System", Typeface.BOLD));
                tv_orderform_pay_bottom_price.setText("￥" + TalkartMoneyUtil.formatMoney(statusJson.optString("total_amount")));
                tv_orderform_pay_bottom_send.setText("提醒卖家确认");
                tv_orderform_pay_bottom_send.setBackgroundResource(R.drawable.back_order_button_red);
                ll_orderform_pay_bottom_send.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 1 is the seller-confirmation reminder.
                        sendReminderDialog(1);
                    }
                });
                break;
            // 等待您付款[待付款]            2111
            //操作[立即付款]
            //卖家提出线下交易时 操作[拒绝] [同意]
            case 2111:
                tv_title_text.setText("待付款");
                tv_orderform_pay_address_info_not_message.setText("请填写收货人信息");
                endTimeTitle = "等待您付款还剩:";
                if (info_type.equals("2") || info_type.equals("10")) {
                    tv_title_right_text.setText("取消订单");
                    rl_title_right.setVisibility(View.VISIBLE);
                    rl_title_right.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.setContent("嗨！中意的宝贝就像爱情，最大的过错就是错过");
                            TalkartAlertButton canelButton = new TalkartAlertButton();
                            canelButton.setText("狠心放弃");
                            TalkartAlertButton okButton = new TalkartAlertButton();
                            okButton.setText("留下支付");
                            alertDialog.setButtons(canelButton, okButton);
                            alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                                @Override
                                public void onAlertDialogClick(int index) {
                                    if (index == 0) {
                                        sendMsg(0, null);
                                    }
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    });
                }
                if (payway.equals("0")) {
                    // title, price and number are captured from this response; a later reload
                    // installs a new listener with new values.
                    String title = statusJson.optString("about");
                    String price = statusJson.optString("total_amount");
                    String number = statusJson.optString("order_sn");
                    rl_orderform_pay_bottom_menu_1.setVisibility(View.VISIBLE);
                    tv_orderform_pay_bottom_send.setText("立即付款");
                    tv_orderform_pay_bottom_send.setBackgroundResource(R.drawable.back_order_button_red);
                    ll_orderform_pay_bottom_send.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // isNotAddress is read when tapped, so an address saved through
                            // sendAuctionAddress unblocks payment without a reload.
                            if (isNotAddress) {
                                getToastDialog().makeText("您没有填写收货地址");
                            } else {
                                orderPay(title, price, number);
                            }
                        }
                    });
                    tv_orderform_pay_bottom_title.setText("您需要支付：");
                    tv_orderform_pay_bottom_price.setTypeface(Typeface.create("System", Typeface.BOLD));
                    tv_orderform_pay_bottom_price.setText("￥" + TalkartMoneyUtil.formatMoney(statusJson.optString("total_amount")));
                } else if (payway.equals("1")) {
                    rl_orderform_pay_bottom_menu_3.setVisibility(View.VISIBLE);
                    tv_pay_bottom_menu3_title.setText("卖家提出“线下付款 当面交易”");
                    tv_pay_bottom_menu3_left.setText("拒绝");
                    tv_pay_bottom_menu3_left.setTextColor(getResources().getColor(R.color.black));
                    tv_pay_bottom_menu3_left.setBackgroundResource(R.drawable.back_button_yllow_bg);
                    tv_pay_bottom_menu3_left.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.setContent("是否拒绝线下付款 当面交易？");
                            TalkartAlertButton ok = new TalkartAlertButton();
                            ok.setText("确定");
                            TalkartAlertButton canel = new TalkartAlertButton();
                            canel.setText("取消");
                            canel.setTextColor(R.color.shuohua_gray_1);
                            alertDialog.setButtons(ok, canel);
                            alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                                @Override
                                public void onAlertDialogClick(int index) {
                                    switch (index) {
                                        case 0:
                                            // Refusing sends setpayway with type "2"; sendMsg's
                                            // success branch turns that into the refused toast.
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("type", "2");
                                            sendMsg(7, map);
                                            break;
                                        case 1:
                                            break;
                                    }
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    });
                    tv_pay_bottom_menu3_right.setText("同意");
                    tv_pay_bottom_menu3_right.setBackgroundResource(R.drawable.back_button_yllow_bg);
                    tv_pay_bottom_menu3_right.setTextColor(getResources().getColor(R.color.black));
                    tv_pay_bottom_menu3_right.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.setContent("\"线下付款 当面交易\" 存在诸多不确定性，选择此交易方式不会获得积分与说画币");
                            TalkartAlertButton ok = new TalkartAlertButton();
                            ok.setText("确定");
                            TalkartAlertButton canel = new TalkartAlertButton();
                            canel.setText("取消");
                            canel.setTextColor(R.color.shuohua_gray_1);
                            alertDialog.setButtons(ok, canel);
                            alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                                @Override
                                public void onAlertDialogClick(int index) {
                                    switch (index) {
                                        case 0:
                                            // Agreeing sends setpayway with type "1", which
                                            // sendMsg reports as agreed.
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("type", "1");
                                            sendMsg(7, map);
                                            break;
                                        case 1:
                                            break;
                                    }
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    });
                } else if (payway.equals("2")) {
                    //此时付款方式是线下，没有操作

                } else if (payway.equals("3")) {
                    String title = statusJson.optString("about");
                    String price = statusJson.optString("total_amount");
                    String number = statusJson.optString("order_sn");
                    tv_orderform_pay_bottom_price.setTypeface(Typeface.create("System", Typeface.BOLD));
                    tv_orderform_pay_bottom_price.setText("￥" + TalkartMoneyUtil.formatMoney(statusJson.optString("total_amount")));
                    rl_orderform_pay_bottom_menu_1.setVisibility(View.VISIBLE);
                    tv_orderform_pay_bottom_title.setText("您需要支付：");
                    tv_orderform_pay_bottom_send.setText("立即付款");
                    tv_orderform_pay_bottom_send.setBackgroundResource(R.drawable.back_order_button_red);
                    ll_orderform_pay_bottom_send.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isNotAddress) {
                                getToastDialog().makeText("您没有填写收货地址");

                            } else {
                                orderPay(title, price, number);
                            }
                        }
                    });
                }
                break;
            // 等待卖家发货[待发货]             2112
            //操作[提醒发货]
            //操作[关闭交易]
            case 2112:
                tv_title_text.setText("待发货");
                endTimeTitle = "等待卖家发货还剩:";
                tv_title_right_text.setText("");
                rl_title_right.setVisibility(View.GONE);
                ll_orderform_pay_bottom_menu_2.setVisibility(View.VISIBLE);
                if (info_type.equals("1") || info_type.equals("11")) {
                    tv_pay_bottom_menu2_left.setVisibility(View.INVISIBLE);
                    tv_pay_bottom_menu2_centre.setVisibility(View.INVISIBLE);
                } else {
                    tv_pay_bottom_menu2_centre.setVisibility(View.GONE);
                    tv_pay_bottom_menu2_left.setVisibility(View.VISIBLE);
                }
                tv_pay_bottom_menu2_left.setText("关闭交易");
                tv_pay_bottom_menu2_left.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
                tv_pay_bottom_menu2_left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.setContent("关闭交易后，您的钱款将按原路返回，是否关闭交易？");
                        TalkartAlertButton ok = new TalkartAlertButton();
                        ok.setText("确定");
                        TalkartAlertButton canel = new TalkartAlertButton();
                        canel.setText("取消");
                        canel.setTextColor(R.color.shuohua_gray_1);
                        alertDialog.setButtons(ok, canel);
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                if (index == 0) {
                                    // The close-deal warning leads into closeOrder, which still
                                    // asks for a reason before anything is posted.
                                    closeOrder("关闭交易");
                                }
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                });
                tv_pay_bottom_menu2_right.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_right.setText("提醒发货");
                tv_pay_bottom_menu2_right.setBackgroundResource(R.drawable.back_order_button_red);
                tv_pay_bottom_menu2_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendReminderDialog(3);

                    }
                });
                break;
            // 等待买家收货[待收货]             2113
            //操作[延长收货]
            //操作[查看物流]
            //操作[确认收货]
            case 2113:
                tv_title_text.setText("待收货");
                endTimeTitle = "等待您收货还剩：";
                if (!payway.equals("2")) {
                    tv_orderform_pay_total_refund.setVisibility(View.VISIBLE);
                }
                rl_title_right.setVisibility(View.GONE);
                ll_orderform_pay_bottom_menu_2.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setText("延长收货");
                tv_pay_bottom_menu2_left.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
                tv_pay_bottom_menu2_left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.setContent("每一个订单只能延长收货一次，是否延长收货");
                        TalkartAlertButton ok = new TalkartAlertButton();
                        ok.setText("确定");
                        TalkartAlertButton canel = new TalkartAlertButton();
                        canel.setText("取消");
                        canel.setTextColor(R.color.shuohua_gray_1);
                        alertDialog.setButtons(ok, canel);
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                if (index == 0) {
                                    // The extension goes to delayRecipt with type 1. On state 1
                                    // the order list is asked to refresh and the page reloads;
                                    // other states show the server message, and a network failure
                                    // is silent.
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("r", "order/order/delayRecipt");
                                    map.put("uid", UserInfoBean.getUserInfo(OrderFormPayActivity.this).getUid());
                                    map.put("token", UserInfoBean.getUserInfo(OrderFormPayActivity.this).getToken());
                                    map.put("orderid", orderid);
                                    map.put("type", "1");
                                    volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
                                        @Override
                                        public void requestSuccessful(String message) {
                                            try {
                                                JSONObject json = new JSONObject(message);
                                                int state = json.optInt("state", 0);
                                                if (state == 1) {
                                                    // The list screen is reached through its static
                                                    // instance and only when that is non-null;
                                                    // updataRequest(-1) is the same refresh call that
                                                    // sendMsg makes.
                                                    if (OrderListActivity.instance != null) {
                                                        OrderListActivity.instance.updataRequest(-1);
                                                    }
                                                    getToastDialog().makeTextSuccess("延长成功");
                                                    loadData();
                                                } else {
                                                    ToastUtil.makeTextError(OrderFormPayActivity.this, json.optString("message"));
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
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                });
                tv_pay_bottom_menu2_centre.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_centre.setText("查看物流");
                tv_pay_bottom_menu2_centre.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
                tv_pay_bottom_menu2_centre.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (payway.equals("2")) {
                            getToastDialog().makeText("此次交易为线下交易");

                        } else if (TextUtils.isEmpty(express_sn)) {
                            getToastDialog().makeText("此交易为无需物流");

                        } else {
                            Intent intent = new Intent(OrderFormPayActivity.this, OrderFormShipmentsInfoActivity.class);
                            intent.putExtra("orderId", orderid);
                            startActivity(intent);
                        }
                    }
                });
                tv_pay_bottom_menu2_right.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_right.setText("确认收货");
                tv_pay_bottom_menu2_right.setBackgroundResource(R.drawable.back_order_button_red);
                tv_pay_bottom_menu2_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Offline orders get a different warning text; the buttons and the flow
                        // that follows are the same.
                        if (payway.equals("2")) {
                            alertDialog.setContent("此订单为\"线下付款 当面交易\",如交易已完成,请选择\"确认收货\"");
                        } else {
                            alertDialog.setContent("确认收货后钱款将直接支付给卖家，无法进行退款退货操作，是否确认收货？");
                        }
                        TalkartAlertButton ok = new TalkartAlertButton();
                        ok.setText("确定");
                        TalkartAlertButton canel = new TalkartAlertButton();
                        canel.setText("取消");
                        canel.setTextColor(R.color.shuohua_gray_1);
                        alertDialog.setButtons(ok, canel);
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                if (index == 0) {
                                    /*检查用户是否进行实名认证*/
                                    if (TalkartWalletBean.instance().isCertified()) {
                                        Intent intent = new Intent(OrderFormPayActivity.this, TalkartPayPassword.class);
                                        intent.putExtra("action", TalkartPayPassword.ACTION_PAY_PASSWORD_VERIFICATION);
                                        startActivityForResult(intent, 1502);
                                    } else {
                                        // Uncertified users see a separate, locally created
                                        // dialog, so the alertDialog.dismiss() that follows does
                                        // not close it. Continue opens the bank-card screen;
                                        // receipt is not posted on this path.
                                        TalkartAlertDialog renzhengAlertDialog = new TalkartAlertDialog(OrderFormPayActivity.this);
                                        renzhengAlertDialog.setContent("'确认收货'需要进行实名认证,是否继续");
                                        TalkartAlertButton buttonOK = new TalkartAlertButton();
                                        buttonOK.setText("继续");
                                        TalkartAlertButton buttonCanel = new TalkartAlertButton();
                                        buttonCanel.setText("取消");
                                        renzhengAlertDialog.setButtons(buttonOK, buttonCanel);
                                        renzhengAlertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                                            @Override
                                            public void onAlertDialogClick(int i) {
                                                if (i == 0) {
                                                    Intent intent = new Intent(OrderFormPayActivity.this, TalkartCreatBankcardActivity.class);
                                                    intent.putExtra("action", TalkartPayPassword.ACTION_PAY_PASSWORD_VERIFICATION);
                                                    startActivity(intent);
                                                }
                                                renzhengAlertDialog.dismiss();
                                            }
                                        });
                                        renzhengAlertDialog.show();
                                    }
                                }
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                });
                break;
            //[待评价]           2211
            //查看物流
            //删除订单
            //写评价
            case 2211:
                tv_title_text.setText("评价");
                endTimeTitle = "等待您评价还剩：";
                rl_title_right.setVisibility(View.VISIBLE);
                tv_title_right_text.setText("删除订单");
                rl_title_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.setContent("订单删除后将无法恢复，是否删除订单？");
                        TalkartAlertButton canelButton = new TalkartAlertButton();
                        canelButton.setText("确定");
                        TalkartAlertButton okButton = new TalkartAlertButton();
                        okButton.setText("取消");
                        okButton.setTextColor(R.color.shuohua_gray_1);
                        alertDialog.setButtons(canelButton, okButton);
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                if (index == 0) {
                                    delOrder();
                                }
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                });
                ll_orderform_pay_bottom_menu_2.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setText("查看物流");
                tv_pay_bottom_menu2_left.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
                tv_pay_bottom_menu2_left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (payway.equals("2")) {
                            getToastDialog().makeText("此次交易为线下交易");

                        } else if (TextUtils.isEmpty(express_sn)) {
                            getToastDialog().makeText("此交易为无需物流");

                        } else {
                            Intent intent = new Intent(OrderFormPayActivity.this, OrderFormShipmentsInfoActivity.class);
                            intent.putExtra("orderId", orderid);
                            startActivity(intent);
                        }
                    }
                });
                tv_pay_bottom_menu2_centre.setVisibility(View.GONE);
                tv_pay_bottom_menu2_right.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_right.setText("写评价");
                tv_pay_bottom_menu2_right.setBackgroundResource(R.drawable.back_order_button_red);
                tv_pay_bottom_menu2_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The evaluate screen receives the id under order_id and the role under
                        // order_role, not the orderId key used elsewhere.
                        Intent intent = new Intent(OrderFormPayActivity.this, OrderFormEvaluateActivity.class);
                        intent.putExtra("order_id", orderid);
                        intent.putExtra("order_role", role);
                        startActivity(intent);
                    }
                });
                break;
            //[等待卖家评价]           2212
            //查看物流
            //删除订单
            //查看评价
            case 2212:
                tv_title_text.setText("评价");
                endTimeTitle = "等待卖家评价还剩：";
                rl_title_right.setVisibility(View.VISIBLE);
                tv_title_right_text.setText("删除订单");
                rl_title_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.setContent("订单删除后将无法恢复，是否删除订单？");
                        TalkartAlertButton canelButton = new TalkartAlertButton();
                        canelButton.setText("确定");
                        TalkartAlertButton okButton = new TalkartAlertButton();
                        okButton.setText("取消");
                        okButton.setTextColor(R.color.shuohua_gray_1);
                        alertDialog.setButtons(canelButton, okButton);
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                if (index == 0) {
                                    delOrder();
                                }
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();

                    }
                });
                ll_orderform_pay_bottom_menu_2.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setText("查看物流");
                tv_pay_bottom_menu2_left.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
                tv_pay_bottom_menu2_left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (payway.equals("2")) {
                            getToastDialog().makeText("此次交易为线下交易");

                        } else if (TextUtils.isEmpty(express_sn)) {
                            getToastDialog().makeText("此交易为无需物流");

                        } else {
                            Intent intent = new Intent(OrderFormPayActivity.this, OrderFormShipmentsInfoActivity.class);
                            intent.putExtra("orderId", orderid);
                            startActivity(intent);
                        }
                    }
                });
                tv_pay_bottom_menu2_centre.setVisibility(View.GONE);
                tv_pay_bottom_menu2_right.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_right.setText("查看评价");
                tv_pay_bottom_menu2_right.setBackgroundResource(R.drawable.back_order_button_red);
                tv_pay_bottom_menu2_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(OrderFormPayActivity.this, OrderFormEvaluateShowActivity.class);
                        intent.putExtra("orderId", orderid);
                        startActivity(intent);
                    }
                });
                break;
            //[待评价]           2200
            //查看物流
            //删除订单
            //写评价
            case 2200:
                tv_title_text.setText("评价");
                endTimeTitle = "等待您评价还剩：";
                rl_title_right.setVisibility(View.VISIBLE);
                tv_title_right_text.setText("删除订单");
                rl_title_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.setContent("订单删除后将无法恢复，是否删除订单？");
                        TalkartAlertButton canelButton = new TalkartAlertButton();
                        canelButton.setText("确定");
                        TalkartAlertButton okButton = new TalkartAlertButton();
                        okButton.setText("取消");
                        okButton.setTextColor(R.color.shuohua_gray_1);
                        alertDialog.setButtons(canelButton, okButton);
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                if (index == 0) {
                                    delOrder();
                                }
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();

                    }
                });
                ll_orderform_pay_bottom_menu_2.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setText("查看物流");
                tv_pay_bottom_menu2_left.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
                tv_pay_bottom_menu2_left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (payway.equals("2")) {
                            getToastDialog().makeText("此次交易为线下交易");

                        } else if (TextUtils.isEmpty(express_sn)) {
                            getToastDialog().makeText("此交易为无需物流");

                        } else {
                            Intent intent = new Intent(OrderFormPayActivity.this, OrderFormShipmentsInfoActivity.class);
                            intent.putExtra("orderId", orderid);
                            startActivity(intent);
                        }
                    }
                });
                tv_pay_bottom_menu2_centre.setVisibility(View.GONE);
                tv_pay_bottom_menu2_right.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_right.setText("写评价");
                tv_pay_bottom_menu2_right.setBackgroundResource(R.drawable.back_order_button_red);
                tv_pay_bottom_menu2_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(OrderFormPayActivity.this, OrderFormEvaluateActivity.class);
                        intent.putExtra("order_id", orderid);
                        intent.putExtra("order_role", role);
                        startActivity(intent);
                    }
                });
                break;
            //[待评价]           2201
            //查看物流
            //删除订单
            //写评价
            case 2201:
                tv_title_text.setText("评价");
                endTimeTitle = "等待您评价还剩：";
                rl_title_right.setVisibility(View.VISIBLE);
                tv_title_right_text.setText("删除订单");
                rl_title_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.setContent("订单删除后将无法恢复，是否删除订单？");
                        TalkartAlertButton canelButton = new TalkartAlertButton();
                        canelButton.setText("确定");
                        TalkartAlertButton okButton = new TalkartAlertButton();
                        okButton.setText("取消");
                        okButton.setTextColor(R.color.shuohua_gray_1);
                        alertDialog.setButtons(canelButton, okButton);
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                if (index == 0) {
                                    delOrder();
                                }
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();

                    }
                });
                ll_orderform_pay_bottom_menu_2.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setText("查看物流");
                tv_pay_bottom_menu2_left.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
                tv_pay_bottom_menu2_left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (payway.equals("2")) {
                            getToastDialog().makeText("此次交易为线下交易");

                        } else if (TextUtils.isEmpty(express_sn)) {
                            getToastDialog().makeText("此交易为无需物流");
                        } else {
                            Intent intent = new Intent(OrderFormPayActivity.this, OrderFormShipmentsInfoActivity.class);
                            intent.putExtra("orderId", orderid);
                            startActivity(intent);
                        }
                    }
                });
                tv_pay_bottom_menu2_centre.setVisibility(View.GONE);
                tv_pay_bottom_menu2_right.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_right.setText("写评价");
                tv_pay_bottom_menu2_right.setBackgroundResource(R.drawable.back_order_button_red);
                tv_pay_bottom_menu2_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(OrderFormPayActivity.this, OrderFormEvaluateActivity.class);
                        intent.putExtra("order_id", orderid);
                        intent.putExtra("order_role", role);
                        startActivity(intent);
                    }
                });
                break;
            //[等待买家评价]           2202
            //查看物流
            //删除订单
            //查看评价
            case 2202:
                tv_title_text.setText("评价");
                endTimeTitle = "等待买家评价还剩：";
                rl_title_right.setVisibility(View.VISIBLE);
                tv_title_right_text.setText("删除订单");
                rl_title_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.setContent("订单删除后将无法恢复，是否删除订单？");
                        TalkartAlertButton canelButton = new TalkartAlertButton();
                        canelButton.setText("确定");
                        TalkartAlertButton okButton = new TalkartAlertButton();
                        okButton.setText("取消");
                        okButton.setTextColor(R.color.shuohua_gray_1);
                        alertDialog.setButtons(canelButton, okButton);
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                if (index == 0) {
                                    delOrder();
                                }
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                });
                ll_orderform_pay_bottom_menu_2.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setText("查看物流");
                tv_pay_bottom_menu2_left.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
                tv_pay_bottom_menu2_left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (payway.equals("2")) {
                            getToastDialog().makeText("此次交易为线下交易");

                        } else if (TextUtils.isEmpty(express_sn)) {
                            getToastDialog().makeText("此交易为无需物流");

                        } else {
                            Intent intent = new Intent(OrderFormPayActivity.this, OrderFormShipmentsInfoActivity.class);
                            intent.putExtra("orderId", orderid);
                            startActivity(intent);
                        }
                    }
                });
                tv_pay_bottom_menu2_centre.setVisibility(View.GONE);
                tv_pay_bottom_menu2_right.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_right.setText("查看评价");
                tv_pay_bottom_menu2_right.setBackgroundResource(R.drawable.back_order_button_red);
                tv_pay_bottom_menu2_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(OrderFormPayActivity.this, OrderFormEvaluateShowActivity.class);
                        intent.putExtra("orderId", orderid);
                        startActivity(intent);
                    }
                });
                break;
        }
    }


    /*
    * 订单付款
    * */
    private void orderPay(final String title, final String price, final String number) {
        // Asks the server how this order should be paid. payinfo 1 opens the payment-method screen
        // with the bill title, the server's total and the order number; payinfo 2 opens the
        // large-payment screen; other payinfo values do nothing. A state other than 1 shows the
        // server message in the shared dialog, and a network failure is silent.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("orderid", orderid);
        map.put("r", "order/order/payment");
        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int state = jsonObject.optInt("state");
                    if (state == 1) {
                        int payinfo = jsonObject.optInt("payinfo");
                        String total_amount = jsonObject.optString("total_amount");
                        if (payinfo == 1) {
                            Intent intent = new Intent(OrderFormPayActivity.this, TalkartModePaymentActivity.class);
                            intent.putExtra("action", "transaction");
                            intent.putExtra("bill_title", title);
                            // bill_price comes from this response's total_amount, not from the
                            // price argument, so the payment screen gets the server's latest
                            // figure.
                            intent.putExtra("bill_price", total_amount);
                            intent.putExtra("bill_number", number);
                            intent.putExtra("orderid", orderid);
                            // Launched with NEW_TASK and CLEAR_TOP flags; the large-payment branch
                            // uses CLEAR_TOP alone.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else if (payinfo == 2) {
                            Intent intent = new Intent(OrderFormPayActivity.this, TalkartBigPaymentActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The total is passed as an int through optInt: text such as "1200"
                            // yields 1200, fractional text is truncated by JSONObject's number
                            // conversion, and a missing value gives 0.
                            intent.putExtra("price", jsonObject.optInt("total_amount"));
                            intent.putExtra("orderid", orderid);
                            startActivity(intent);
                        }
                    } else {
                        String message = jsonObject.optString("message");
                        alertDialog.setContent(message);
                        TalkartAlertButton okButton = new TalkartAlertButton();
                        okButton.setText("知道了");
                        alertDialog.setButtons(okButton);
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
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
     * Fetches the closing reasons and stores them in closeOrderData as one-key maps under name,
     * the shape passed to TalkartSelector.setData. If closeOrder asked for them by setting
     * isCloseOrderData, the selector is opened as soon as they arrive, titled for closing the
     * deal.
     */
    private void getCloseMatter() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("orderid", orderid);
        map.put("r", "order/order/getOrderCacelMessage");
        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    int state = jsonObject.optInt("state");
                    if (state == 1) {
                        // Each successful fetch builds a new list, so fetching again never
                        // duplicates reasons.
                        closeOrderData = new ArrayList<>();
                        JSONArray array = jsonObject.optJSONArray("list");
                        // A response without list fails here and, like an unparsable body, is
                        // reported by the server-error toast.
                        for (int i = 0; i < array.length(); i++) {
                            String name = array.optString(i);
                            HashMap<String, String> items = new HashMap<>();
                            items.put("name", name);
                            closeOrderData.add(items);
                        }
                        if (isCloseOrderData) {
                            closeOrder("关闭交易");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getToastDialog().makeTextError("服务器异常");

                }
            }

            @Override
            public void requestFailure() {
                getToastDialog().makeTextError("服务器异常");

            }
        });
    }

    /**
     * Null until getCloseMatter succeeds; closeOrder treats null and empty alike and starts a
     * fetch.
     */
    ArrayList<HashMap<String, String>> closeOrderData;

    /*
    * 删除订单
    * */
    private void delOrder() {
        // Deletes the order on the server. On success it toasts and closes the screen; otherwise
        // it shows the server message, or a generic failure text when no message key is sent. A
        // network failure is silent.
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "order/order/deleteOrder");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("orderid", orderid);
        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    int state = jsonObject.optInt("state", 0);
                    if (state == 1) {
                        ToastUtil.makeTextSuccess(OrderFormPayActivity.this, "删除成功");
                        finish();
                    } else {
                        if (jsonObject.has("message")) {
                            getToastDialog().makeTextError(jsonObject.optString("message"));
                        } else {
                            getToastDialog().makeTextError("删除失败");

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
     * Opens the reason selector and posts the cancel command with the chosen reason. Without
     * loaded reasons it defers: it sets isCloseOrderData and fetches, and getCloseMatter calls
     * back into this method once the list arrives.
     */
    private void closeOrder(String name) {
        if (closeOrderData == null || closeOrderData.size() == 0) {
            isCloseOrderData = true;
            getCloseMatter();
            return;
        }
        // The selector is built once, so its title, data and listeners come from the first call;
        // later calls only show it again, whatever name they pass.
        if (closeSelector == null) {
            closeSelector = new TalkartSelector(this);
            closeSelector.setTitle(name);
            closeSelector.setData(closeOrderData);
            closeSelector.snp_street.setOnSelectListener(new TalkartScrollerNumberPicker.OnSelectListener() {
                @Override
                public void endSelect(int i, final HashMap<String, String> remark) {
                    // The chosen reason is stored on the UI thread, where the confirm handler
                    // reads it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeOrderReason = remark.get("name");
                        }
                    });
                }

                @Override
                public void selecting(int i, HashMap<String, String> hashMap) {

                }
            });
            closeSelector.rl_add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming without moving the picker uses the first reason. Example: reasons
                    // [A, B] with no selection send matter=A.
                    if (TextUtils.isEmpty(closeOrderReason)) {
                        closeOrderReason = closeOrderData.get(0).get("name");
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("matter", closeOrderReason);
                    // sendMsg(0) is the cancel command; the reason travels as matter in the extra
                    // map.
                    sendMsg(0, map);
                    closeSelector.dismissPopupWindow();
                    // The reason is cleared after sending, so the next opening starts from the
                    // default again.
                    closeOrderReason = "";
                }
            });
        }
        closeSelector.showPopupWindow();
    }

    /**
     * Built on the first closeOrder call that has reasons available and reused afterwards.
     */
    private TalkartSelector closeSelector;                                                          //订单关闭原因选择器

    /**
     * Empty means no selection has been made since the last confirm.
     */
    private String closeOrderReason = "";                                                           //关闭订单原因

    /**
     * Set only by closeOrder when it had to fetch reasons first; getCloseMatter checks it before
     * opening the selector itself.
     */
    private boolean isCloseOrderData = false;                                                       //是否需要弹出关闭订单原因选择器


    /**
     * Handles three results: an address chosen or filled in, pay-password verification before
     * confirming receipt (1502), and request code 104, which hands back to
     * ActivityCompatUtil.callPhone().
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择地址Result
        if (INTENT_REQUEST_CODE_GET_ADDRESS == requestCode && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            receiverId = data.getStringExtra("addressid");
            String receiver = data.getStringExtra("receiver");
            String tel = data.getStringExtra("tel");
            String address = data.getStringExtra("address");
            String region = data.getStringExtra("region");
            String city = data.getStringExtra("city");
            String county = data.getStringExtra("county");
            String town = data.getStringExtra("town");
            StringBuffer buffer = new StringBuffer();
            buffer.append(region);
            // City is skipped when it equals region. Example: region R, city R, county C, town T
            // and address 12 give "RCT 12"; with city Y it would be "RYCT 12".
            if (!city.equals(region)) {
                buffer.append(city);
            }
            buffer.append(county).append(town).append(" " + address);
            ll_orderform_pay_address_info_not.setVisibility(View.GONE);
            rl_orderform_pay_address_info.setVisibility(View.VISIBLE);
            tv_orderform_pay_address_consignee.setText(receiver + " " + tel);
            tv_orderform_pay_address_shipping_address.setText(buffer.toString());
            // Editing is switched off after one pick; the next load recomputes it from status and
            // info_type.
            isUpdataAdderss = false;
            sendAuctionAddress(receiverId);
        } else if (requestCode == 1502) {
            // Only the presence of data is checked here, not resultCode; with data the receipt
            // command is posted as sendMsg(2).
            if (data != null) {
                sendMsg(2, null);
            }
        } else if (requestCode == 104) {
            ActivityCompatUtil.getInstance().callPhone();
        }
    }

    /**
     * Saves the chosen address for this order through its own VolleyBaseHttp instance rather than
     * the shared one. On state 1 it clears isNotAddress, which unblocks the pay buttons, and shows
     * a success toast; other states and failures show nothing, and the address already shown on
     * the page stays.
     */
    private void sendAuctionAddress(String addressid) {
        VolleyBaseHttp volleyBaseHttp = new VolleyBaseHttp();
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "order/order/setAuctionOrderAddress");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("orderid", orderid);
        map.put("addressid", addressid);
        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int state = jsonObject.optInt("state");
                    if (state == 1) {
                        isNotAddress = false;
                        getToastDialog().makeTextSuccess("修改成功");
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
     * Shows the server's reminder notes as numbered rows, or hides the block when there are none.
     */
    private void setPayRemind(JSONArray notify){
        if(notify==null||notify.length()==0){
            ll_order_form_pay_remind.setVisibility(View.GONE);
            return;
        }
        ll_order_form_pay_remind.setVisibility(View.VISIBLE);
        // Old rows are removed first, so a reload replaces the list instead of appending to it.
        ll_order_form_pay_remind_info.removeAllViews();
        for(int i=0;i<notify.length();i++){
            View view = LayoutInflater.from(this).inflate(R.layout.layout_order_pay_remind,null,false);
            TextView tv_layout_remind_index = (TextView) view.findViewById(R.id.tv_layout_remind_index);
            TextView tv_layout_remind_text = (TextView) view.findViewById(R.id.tv_layout_remind_text);
            // Rows are numbered from 1: notes ["a", "b"] become "1." a and "2." b.
            tv_layout_remind_index.setText((i+1)+".");
            tv_layout_remind_text.setText(notify.optString(i));
            // Each inflated row gets the app font, because initView applied it only to views
            // present at that time.
            DensityUtils.applyFont(this,view);
            ll_order_form_pay_remind_info.addView(view);
        }
    }


    /**
     * Handles the fixed click targets registered in initView; status-specific buttons are handled
     * by listeners set in setStatus.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回上层页面
            case R.id.rl_title_left:
                finish();
                break;
            //物流信息更新
            case R.id.rl_orderform_pay_logistics_info:
                Intent logisticsIntent = new Intent(this, OrderFormShipmentsInfoActivity.class);
                logisticsIntent.putExtra("orderId", orderid);
                startActivity(logisticsIntent);
                break;
            //没有地址(填写地址)
            case R.id.ll_orderform_pay_address_info_not:
                // Only non-sellers can fill in an address; the result arrives under the same
                // request code as choosing from the list.
                if (!role.equals("seller")) {
                    Intent siteIntent = new Intent(OrderFormPayActivity.this, OrderFromSiteCompile.class);
                    siteIntent.putExtra("action", "action_compile_getinfo");
                    startActivityForResult(siteIntent, INTENT_REQUEST_CODE_GET_ADDRESS);
                }
                break;
            //联系客服
            case R.id.tv_order_form_pay_call:
                ActivityCompatUtil.getInstance().callPhone(this, "4000000000");
                break;
            //价格修改
            case R.id.tv_orderform_pay_total_amend:
                amendPrice();
                break;
            //退款退货
            case R.id.tv_orderform_pay_total_refund:
                Intent intent = new Intent(this, OrderFormRefundVerificationActivity.class);
                intent.putExtra("orderId", orderid);
                startActivity(intent);
                break;
            case R.id.iv_orderform_pay_info_works_pic:
                // Nothing opens before a load has stored the picture.
                if (pics == null || pics.size() == 0) {
                    return;
                }
                intent = new Intent(OrderFormPayActivity.this, ShowBigImageActivity.class);
                intent.putExtra("position", 0);                     //图片展示的位置
                intent.putExtra("list", pics);                       //图片列表
                // The viewer receives the one-picture list, position 0 and the size segment
                // "/175_".
                intent.putExtra("level", "/175_");                   //图片大小
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.ll_orderform_pay_info_works:
                intent = new Intent(this, TalkartInfoActivity.class);
                intent.putExtra("id", info_id);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            // The avatar opens the profile of the other party stored in callId, together with the
            // work id.
            case R.id.iv_orderform_pay_info_logo:
                intent = new Intent(this, PersonalDetailsActivity.class);
                intent.putExtra("fid", callId);
                intent.putExtra("info_id", info_id);
                startActivity(intent);
                break;
            case R.id.tv_orderform_pay_info_call:
                callMenu();
                break;
            case R.id.rl_orderform_pay_address_info:                 //更改地址布局
                // The address can be tapped only when setData or onActivityResult left
                // isUpdataAdderss true.
                if (isUpdataAdderss) {
                    intent = new Intent(this, OrderFormSiteListActivity.class);
                    intent.putExtra("action_select_address_id", receiverId);
                    startActivityForResult(intent, INTENT_REQUEST_CODE_GET_ADDRESS);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dims the amend link and shows the price dialog. The listener installed on first creation
     * updates the total and, unlike setData, hides the freight row for zero freight instead of
     * showing the free-shipping label. For info_type 1 or 11 the current newPrice is passed each
     * time the dialog opens.
     */
    private void amendPrice() {
        tv_orderform_pay_total_amend.setAlpha((float) 0.3);
        if (orderPayAmendPriceDialog == null) {
            orderPayAmendPriceDialog = new OrderPayAmendPriceDialog(this, orderid);
            orderPayAmendPriceDialog.setOrderPayAmendPriceListener(new OrderPayAmendPriceDialog.OrderPayAmendPriceListener() {
                @Override
                public void orderPayAmendPriceListener(String price, String freight) {
                    tv_orderform_pay_total.setText("￥" + TalkartMoneyUtil.formatMoney(price));
                    if (TalkartMoneyUtil.formattingMoney(freight).doubleValue() == 0) {
                        rl_orderform_pay_freight.setVisibility(View.GONE);
                    } else {
                        rl_orderform_pay_freight.setVisibility(View.VISIBLE);
                        tv_orderform_pay_freight.setText("￥" + TalkartMoneyUtil.formatMoney(freight));
                    }
                }
            });
        }
        if (info_type.equals("1") || info_type.equals("11")) {
            orderPayAmendPriceDialog.setAuctionPrice(newPrice);
        }
        orderPayAmendPriceDialog.show();
    }

    /*
    * 联系功能菜单
    * */
    private void callMenu() {
        // The menu is built once with two titles; the listener treats index 0 as cancel and 1 and
        // 2 as the message and phone entries, in the order the titles were added.
        if (customizeMenusUtil != null) {
            customizeMenusUtil.show();
        } else {
            customizeMenusUtil = new CustomizeMenusUtil(this);
            ArrayList<String> menusTitles = new ArrayList<>();
            menusTitles.add("消息联系");
            menusTitles.add("电话联系");
            customizeMenusUtil.setMenusOnClickListener(new CustomizeMenusUtil.MenusOnClickListener() {
                @Override
                public void onClickListener(int index) {
                    Intent intent;
                    switch (index) {
                        //取消
                        case 0:
                            customizeMenusUtil.dismiss();
                            break;
                        //聊天
                        case 1:
                            customizeMenusUtil.dismiss();

                            intent = new Intent();

                            intent.setClass(OrderFormPayActivity.this, ChatActivity.class);
                            intent.putExtra("chatType", 1);
                            // Chat opens with chatType 1 and the other party's id from callId,
                            // plus the work id.
                            intent.putExtra("userId", callId);
                            intent.putExtra("info_id", info_id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            break;
                        //电话
                        case 2:
                            customizeMenusUtil.dismiss();

                            // Dials callPhone, the number stored by the latest load for the other
                            // party.
                            ActivityCompatUtil.getInstance().callPhone(OrderFormPayActivity.this, callPhone);
                            break;
                    }
                }
            });
            customizeMenusUtil.setMenusTitle(menusTitles);
            customizeMenusUtil.creatMenus().show();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /*
    * 防止多次发送命令
    * */
    private boolean isSendMsgRuning = false;

    /**
     * Posts one order command chosen by message: 0 cancel, 1 sold, 2 receipt with type 1, 4
     * shipment, 5 pay, 6 payway, 7 setpayway. extralMap entries are merged after r, then uid,
     * token and orderid are written last, so those three always take the values set here. On state
     * 1 the order list is asked to refresh, a toast is shown for 0, 1, 2, 6 and 7, and the page
     * reloads.
     */
    private void sendMsg(final int message, HashMap<String, String> extralMap) {
        // isSendMsgRuning drops taps while a command is in flight; both callbacks clear it, so
        // another command can be sent once a response or failure arrives.
        if (isSendMsgRuning) {
            return;
        }
        isSendMsgRuning = true;
        final HashMap<String, String> map = new HashMap<>();
        switch (message) {
            case 0:
                map.put("r", "order/order/canel");
                break;
            case 1:
                map.put("r", "order/order/sold");
                break;
            case 2:
                map.put("r", "order/order/receipt");
                map.put("type", "1");
                break;
            case 4:
                map.put("r", "order/order/shipment");
                break;
            case 5:
                map.put("r", "order/order/pay");
                break;
            case 6:
                map.put("r", "order/order/payway");
                break;
            case 7:
                map.put("r", "order/order/setpayway");
                break;
        }
        if (extralMap != null) {
            map.putAll(extralMap);
        }
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("orderid", orderid);
        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                // Cleared before parsing, so a malformed body cannot leave the guard set.
                isSendMsgRuning = false;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int state = jsonObject.optInt("state", 0);
                    if (state == 1) {
                        if (OrderListActivity.instance != null) {
                            OrderListActivity.instance.updataRequest(-1);
                        }
                        switch (message) {
                            case 0:
                                getToastDialog().makeTextSuccess("取消成功");
                                break;
                            case 1:
                                getToastDialog().makeTextSuccess("确认成功");
                                break;
                            case 2:
                                getToastDialog().makeTextSuccess("确认收货");
                                break;
                            case 6:
                                getToastDialog().makeTextSuccess("申请成功");
                                break;
                            case 7:
                                // Code 7 reads type from the merged map: "1" reports agreed, any
                                // other value (the refuse path sends "2") reports refused.
                                if (map.get("type").equals("1")) {
                                    getToastDialog().makeTextSuccess("已同意");
                                } else {
                                    getToastDialog().makeTextSuccess("已拒绝");
                                }
                                break;
                        }
                        // Reloading rebuilds the page from the server, which moves the screen to
                        // whatever status the command produced.
                        loadData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                isSendMsgRuning = false;
            }
        });
    }

    /*
    * 发送提醒 设置提醒信息
    * TYPE 1 提醒卖家确认
    * TYPE 2 提醒买家付款
    * TYPE 3 提醒卖家发货
    * TYPE 4 提醒买家确认收货
    * */
    private void sendReminderMsg(String type) {
        // Posts a reminder of the given type for this order. State 1 shows a success toast;
        // otherwise the server message is shown, or a generic failure text when it is empty. A
        // network failure is silent.
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "order/order/reminder");
        map.put("type", type);
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("orderid", orderid);
        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int state = jsonObject.optInt("state");
                    if (state == 1) {
                        getToastDialog().makeTextSuccess("提醒成功");
                    } else {
                        String message = jsonObject.optString("message");
                        if (TextUtils.isEmpty(message)) {
                            getToastDialog().makeTextError("提醒失败");

                        } else {
                            getToastDialog().makeText(message);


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

    /*
    * 无需物流发货
    * */
    private void noneShipment(String orderId) {
        // Marks the order as shipped without logistics, using its own VolleyBaseHttp instance and
        // type 1. On success the order list refreshes with updataRequest(2) instead of the -1 used
        // elsewhere, a toast is shown and the page reloads; other states show the server message.
        VolleyBaseHttp volleyBaseHttp = new VolleyBaseHttp();
        HashMap<String, String> map = new HashMap<>();
        map.put("r", "order/order/noneShipment");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("orderid", orderId);
        map.put("type", "1");
        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int state = jsonObject.optInt("state");
                    if (state == 1) {
                        if (OrderListActivity.instance != null) {
                            OrderListActivity.instance.updataRequest(2);
                        }
                        getToastDialog().makeTextSuccess("发货成功");
                        loadData();
                    } else {
                        String message = jsonObject.optString("message");
                        getToastDialog().makeText(message);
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

    /*
    * 发送提醒
    * */
    private void sendReminderDialog(int type) {
        // Shows no dialog; it only converts the numeric type to the string that sendReminderMsg
        // posts.
        sendReminderMsg("" + type);
    }

    /**
     * 获取订单时间
     *
     * @param time 时间日期时间戳
     * @return String 时间日期
     */
    private String getTime(String time) {
        // Turns a server timestamp into "yyyy-MM-dd HH:mm:ss" text through TimeUtils.getTime.
        // Values that are not 13 characters long are taken as seconds and get three zeros
        // appended.
        long millis = 0;
        try {
            // Example: "1500000000" (ten digits) becomes "1500000000000" milliseconds, while a
            // thirteen-digit value is used unchanged.
            if (time.length() != 13) {
                time = time + "000";
            }
            millis = Long.valueOf(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return TimeUtils.getTime(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The timer is cancelled so its onFinish cannot call loadData after the screen is gone, and
     * the static instance is cleared so other screens stop reaching it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        instance = null;
    }

    /**
     * Created lazily by getToastDialog and shared by every toast on this screen.
     */
    TalkartToastDialog toastDialog;

    /**
     * Builds the toast dialog on first use and returns the same one afterwards.
     */
    private TalkartToastDialog getToastDialog() {
        if (toastDialog == null) {
            toastDialog = new TalkartToastDialog(this);
        }
        return toastDialog;
    }
}
