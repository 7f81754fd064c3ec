/*
 * Shows the refund or return detail of one order and drives the actions allowed at each stage.
 * onCreate reads the order id from the launching Intent and calls loadData. A successful reply
 * goes through setData, which fills the header, the counterpart card, the item card and a list of
 * progress rows, and then through setStatus, which picks the title and bottom buttons from the
 * numeric status. Every action (agree, confirm receipt, extend, no shipping, delete, remind) posts
 * to the same server with uid, token and orderid, and most of them call loadData again on success
 * so the screen shows the new stage. The shared alert dialog, the busy flags and the fields uid,
 * tel, refundType and express_sn are rewritten on each load and read later by click handlers.
 */
package com.galveria.talkart.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.customview.OrderFormPayBar;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.chatx.ChatActivity;
import com.galveria.talkart.utils.ActivityCompatUtil;
import com.galveria.talkart.utils.CustomizeMenusUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.TimeUtils;
import com.galveria.talkart.utils.ToastUtil;
import com.galveria.talkart.wallet.TalkartOrderAddressSelect;
import com.galveria.talkart.wallet.TalkartPayPassword;
import com.galveria.talkart.wallet.util.TalkartWalletBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 *
 */
public class OrderFormRefundInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Title bar. The left area closes the screen. The right area is shown only once the refund or
     * return is finished, and then it acts as a delete-order button.
     */
    private RelativeLayout rl_title_left;
    private TextView tv_title_text;
    private LinearLayout rl_title_right;
    private TextView tv_title_right_text;
    /**
     * 订单状态显示图片
     */
    private SimpleDraweeView iv_orderform_pay_pic;
    /**
     * 订单状态显示Bar
     */
    private OrderFormPayBar pb_orderform_pay_bar;
    /**
     * 卖家信息
     */
    private SimpleDraweeView iv_orderform_pay_info_logo;
    /**
     * Badge shown only when the reply's "real" field is exactly "1"; any other value, including an
     * empty one, hides it.
     */
    private ImageView iv_publish_object_user_real;
    private TextView iv_orderform_pay_info_name;
    private TextView tv_publish_object_user_level_num;
    /**
     * Its label switches between contact buyer and contact seller according to the reply's role.
     * Tapping it opens the contact menu built by callMenu.
     */
    private TextView tv_orderform_pay_info_call;
    /**
     * 物流信息 存在物流信息则显示；否则不显示
     */
    private RelativeLayout rl_orderform_pay_logistics_info;
    /**
     * Filled from the "context" and "time" fields of the "wuliu" object; the time text is shown
     * exactly as received.
     */
    private TextView tv_orderform_pay_logistics_info;
    private TextView tv_orderform_pay_logistics_time;
    /**
     * 底部菜单
     */
    /**
     * 底部菜单1 状态时显示
     */
    private RelativeLayout rl_orderform_pay_bottom_menu_1;
    /**
     * Single-button bottom bar; setStatus shows it only for status 2302.
     */
    private TextView tv_orderform_pay_bottom_menu1_title;
    private LinearLayout ll_orderform_pay_bottom_menu1_btn;
    private TextView tv_orderform_pay_bottom_menu1_btn;
    /**
     * 底部菜单2 状态时显示
     */
    private LinearLayout ll_orderform_pay_bottom_menu_2;
    /**
     * Three-button bottom bar shared by several statuses. Each branch in setStatus sets text,
     * background, visibility and click listener as it needs, so these listeners change from one
     * load to the next.
     */
    private TextView tv_pay_bottom_menu2_left;
    private TextView tv_pay_bottom_menu2_centre;
    private TextView tv_pay_bottom_menu2_right;

    /**
     * Hidden until the first successful load, so an empty layout is never shown.
     */
    private ScrollView sv_order_refund;
    /**
     * 结束提示
     */
    private TextView tv_orderform_pay_end_time;
    /**
     * 退款,退货
     */
    String refundType;
    /**
     * 订单中的内容
     */
    /**作品信息*/
    private SimpleDraweeView iv_orderform_pay_info_works_pic;
    /**
     * The author line and its divider below are shown or hidden together, depending on whether the
     * "title" field is empty.
     */
    private TextView iv_orderform_pay_info_works_author;
    private View v_orderform_pay_info_works_author;
    /**
     * The size line and its divider below are hidden only when both length and width are empty.
     */
    private TextView iv_orderform_pay_info_works_size;
    private View v_orderform_pay_info_works_size;
    private TextView iv_orderform_pay_info_works_price;

    /**
     * One HTTP helper is shared by every request made here and by the address selector created for
     * returns.
     */
    private VolleyBaseHttp volleyBaseHttp;
    /**
     * Built lazily on the first tap of the contact label and reused afterwards, so its entries
     * reflect the tel value known at that first tap.
     */
    CustomizeMenusUtil customizeMenusUtil;
    /**
     * One dialog instance serves the expiry notice and every confirmation. Each use sets content,
     * buttons and click callback again, so any new use must set all three or it inherits the
     * previous caller's callback.
     */
    private TalkartAlertDialog alertDialog;

    /**
     * 退款 订单列表
     */
    private LinearLayout ll_order_form_refund_info;
    private View layout_order_refund_item_1;

    /**
     * Order id taken from the "order_form_id" extra. It is sent as "orderid" in every request and
     * passed on to the logistics, shipping and intervention screens.
     */
    public String orderId;
    private RelativeLayout order_form_refund_info_bottom_menu;
    /**
     * Counterpart user id from the last loaded reply; the chat entry of the contact menu uses it
     * as the target.
     */
    String uid;
    /**
     * Counterpart phone from the last loaded reply. An empty value leaves the phone entry out of
     * the contact menu.
     */
    String tel;
    /**
     * Shipment number from the last loaded reply. An empty value makes the view-logistics buttons
     * show a toast instead of opening the logistics screen.
     */
    String express_sn = "";

    /**
     * Set in onCreate and cleared in onDestroy, so it points at the screen only while it is alive.
     */
    public static OrderFormRefundInfoActivity instance = null;
    /**
     * Created on the first agree-to-return tap and then kept, so request code 4535 in
     * onActivityResult can only reach it after that tap.
     */
    private TalkartOrderAddressSelect talkartOrderAddressSelect;
    /**
     * Busy flags for delOrder, sendMsg and confirmRefund (this line and the next two). Each is set
     * before its request and cleared on both success and failure, so a repeated tap while a
     * request is in flight is dropped.
     */
    boolean isDelOrder = false;
    boolean isSendMsh = false;
    boolean isConfirmRefund = false;
    /**
     * Builds the dialog and the HTTP helper and stores the order id before initView, because
     * initView ends by calling loadData, whose request and callbacks use all three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_form_refund_info);
        alertDialog  = new TalkartAlertDialog(this);
        // A missing extra leaves orderId null, and that null is what every request then carries as
        // "orderid".
        orderId = getIntent().getStringExtra("order_form_id");
        instance = this;
        volleyBaseHttp = new VolleyBaseHttp();
        DensityUtils.applyFont(this,getView());
        initView();
    }

    /**
     * Binds every view and wires the fixed click listeners (title back, contact label, logistics
     * row). It then shows the progress indicator and starts the first load. Status-dependent
     * listeners are attached later by setStatus.
     */
    private void initView() {
        sv_order_refund = (ScrollView) findViewById(R.id.sv_order_refund);
        // Kept hidden here until setData makes it visible on a state-1 reply.
        sv_order_refund.setVisibility(View.GONE);
        /**
         * 结束时间提示
         */
        tv_orderform_pay_end_time = (TextView) findViewById(R.id.tv_orderform_pay_end_time);
        /**
         * 显示标题
         */
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        rl_title_right = (LinearLayout) findViewById(R.id.rl_title_right);
        tv_title_right_text = (TextView) findViewById(R.id.tv_title_right_text);
        tv_title_right_text.setTextColor(getResources().getColor(R.color.title_bg));
        /**
         * 订单状态显示图片
         */
        iv_orderform_pay_pic = (SimpleDraweeView) findViewById(R.id.iv_orderform_pay_pic);
        /**
         * 订单状态显示Bar
         */
        pb_orderform_pay_bar = (OrderFormPayBar) findViewById(R.id.pb_orderform_pay_bar);
        pb_orderform_pay_bar.setMaxHeight(216);
        /**
         * 卖家信息
         */
        iv_orderform_pay_info_logo = (SimpleDraweeView) findViewById(R.id.iv_orderform_pay_info_logo);
        iv_publish_object_user_real = (ImageView) findViewById(R.id.iv_publish_object_user_real);
        iv_orderform_pay_info_name = (TextView) findViewById(R.id.iv_orderform_pay_info_name);
        tv_publish_object_user_level_num = (TextView) findViewById(R.id.tv_publish_object_user_level_num);
        tv_orderform_pay_info_call = (TextView) findViewById(R.id.tv_orderform_pay_info_call);
        // Routed through onClick, which sends this view to callMenu.
        tv_orderform_pay_info_call.setOnClickListener(this);
        /**
         * 退款 订单列表
         */
        ll_order_form_refund_info = (LinearLayout) findViewById(R.id.ll_order_form_refund_info);

        iv_orderform_pay_info_works_pic = (SimpleDraweeView) findViewById(R.id.iv_orderform_pay_info_works_pic);
        iv_orderform_pay_info_works_author = (TextView) findViewById(R.id.iv_orderform_pay_info_works_author);
        v_orderform_pay_info_works_author = findViewById(R.id.v_orderform_pay_info_works_author);
        iv_orderform_pay_info_works_size = (TextView) findViewById(R.id.iv_orderform_pay_info_works_size);
        v_orderform_pay_info_works_size = findViewById(R.id.v_orderform_pay_info_works_size);
        iv_orderform_pay_info_works_price = (TextView) findViewById(R.id.iv_orderform_pay_info_works_price);
        rl_orderform_pay_logistics_info = (RelativeLayout) findViewById(R.id.rl_orderform_pay_logistics_info);
        // The logistics row opens the shipment-info screen through onClick. It is visible only
        // when the reply carries logistics data.
        rl_orderform_pay_logistics_info.setOnClickListener(this);
        tv_orderform_pay_logistics_info = (TextView) findViewById(R.id.tv_orderform_pay_logistics_info);
        tv_orderform_pay_logistics_time = (TextView) findViewById(R.id.tv_orderform_pay_logistics_time);
        /**
         * 底部菜单1 状态时显示
         */
        rl_orderform_pay_bottom_menu_1 = (RelativeLayout) findViewById(R.id.rl_orderform_pay_bottom_menu_1);
        tv_orderform_pay_bottom_menu1_title = (TextView) findViewById(R.id.tv_orderform_pay_bottom_menu1_title);
        ll_orderform_pay_bottom_menu1_btn = (LinearLayout) findViewById(R.id.ll_orderform_pay_bottom_menu1_btn);
        tv_orderform_pay_bottom_menu1_btn = (TextView) findViewById(R.id.tv_orderform_pay_bottom_menu1_btn);
        /**
         * 底部菜单2 状态时显示
         */
        ll_orderform_pay_bottom_menu_2 = (LinearLayout) findViewById(R.id.ll_orderform_pay_bottom_menu_2);
        tv_pay_bottom_menu2_left = (TextView) findViewById(R.id.tv_pay_bottom_menu2_left);
        tv_pay_bottom_menu2_centre = (TextView) findViewById(R.id.tv_pay_bottom_menu2_centre);
        tv_pay_bottom_menu2_right = (TextView) findViewById(R.id.tv_pay_bottom_menu2_right);

        order_form_refund_info_bottom_menu = (RelativeLayout) findViewById(R.id.order_form_refund_info_bottom_menu);

        // Both callbacks of loadData dismiss this indicator. Later reloads call loadData without
        // showing it again.
        showProgress();
        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData()
    {
        // Posts the refund-detail route with the session uid and token. Reply state 1 fills the
        // screen. State 1500 means the order is no longer valid. Any other state shows the
        // server's message as a toast and leaves the screen unchanged.
        HashMap<String,String> params = new HashMap<>();
        params.put("r","order/order/refundDetail");
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token",UserInfoBean.getUserInfo(this).getToken());
        params.put("orderid",orderId);

        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String date) {
                // The indicator is dismissed before parsing, so a malformed reply still clears it.
                // A JSONException is only printed, and the scroll view then stays hidden on a
                // first load.
                dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(date);
                    // optInt yields 0 for a missing or non-numeric state, which falls to the plain
                    // toast branch.
                    int state = jsonObject.optInt("state");
                    if(state == 1)
                    {
                        setData(jsonObject);
                    }else if(state == 1500){
                        //订单过期
                        String message = jsonObject.optString("message");
                        // Falls back to a fixed text when the server sends no message.
                        if(TextUtils.isEmpty(message))
                        {
                            message = "订单失效";
                        }
                        alertDialog.setContent(message);
                        alertDialog.setIcon(R.drawable.icon_complain_yumen);
                        // Returning true consumes every key, including back, so the dialog can
                        // only be closed through its button.
                        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return true;
                            }
                        });
                        TalkartAlertButton button = new TalkartAlertButton();
                        button.setText("知道了");
                        alertDialog.setButtons(button);
                        // The single button closes both the dialog and the screen, because nothing
                        // on this screen can be shown for an invalid order.
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                alertDialog.dismiss();
                                finish();
                            }
                        });
                        alertDialog.show();
                    }else{
                        ToastUtil.makeText(OrderFormRefundInfoActivity.this,jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                // No message is shown on transport failure. The screen stays as it was, which is
                // hidden on the first load.
                dismissProgress();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only three views use this listener. The bottom buttons and the title-right area get
        // their own listeners in setStatus.
        switch (view.getId())
        {
            case R.id.tv_orderform_pay_info_call:
                /**
                 * 打电话 回复
                 */
                callMenu();
                break;
            case R.id.rl_orderform_pay_logistics_info:
                //查看物流
                Intent intent = new Intent(this,OrderFormShipmentsInfoActivity.class);
                intent.putExtra("orderId",orderId);
                // Every logistics and shipping launch in this class passes "ordertype" "2".
                intent.putExtra("ordertype","2");
                startActivity(intent);
                break;
            case R.id.rl_title_left:
                finish();
                break;
        }
    }

    /**
     * 打电话or回复
     */
    private void callMenu()
    {
        // The menu is built once; later taps only show it again. A phone number that appears in a
        // later load therefore does not add the phone entry.
        if(customizeMenusUtil != null)
        {
            customizeMenusUtil.show();
            return;
        }
        customizeMenusUtil = new CustomizeMenusUtil(this);

        ArrayList<String> menusTitle = new ArrayList<String>();

        // Message contact is always offered. Phone contact is added only when tel is non-empty, so
        // the list holds one or two titles.
        menusTitle.add("消息联系");

        if(tel != null && !TextUtils.isEmpty(tel)){
            menusTitle.add("电话联系");
        }
        /**点击监听*/
        customizeMenusUtil.setMenusOnClickListener(new CustomizeMenusUtil.MenusOnClickListener() {
            @Override
            public void onClickListener(int position) {
                // Position 1 opens chat and position 2 places the phone call; position 0 only
                // dismisses the menu.
                switch (position)
                {
                    case 0:
                        customizeMenusUtil.dismiss();

                        break;
                    case 1:
                        /**
                         * 消息联系
                         */
                        customizeMenusUtil.dismiss();
                        /**
                         * 环信聊天界面
                         */
                        Intent intent = new Intent();
                        intent.setClass(OrderFormRefundInfoActivity.this, ChatActivity.class);
                        // Opens the chat screen for the counterpart uid from the last load. With
                        // FLAG_ACTIVITY_CLEAR_TOP, if a chat screen is already in the task, the
                        // activities above it are closed instead of stacking another copy.
                        intent.putExtra("chatType", 1);
                        intent.putExtra("userId", uid);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    case 2:
                        customizeMenusUtil.dismiss();

                        /**
                         * 电话联系
                         */
                        ActivityCompatUtil.getInstance().callPhone(OrderFormRefundInfoActivity.this,tel);
                        break;
                }

            }
        });
        customizeMenusUtil.setMenusTitle(menusTitle);
        // The title list and the listener must be set before creatMenus, since the menu is built
        // from them at that call.
        customizeMenusUtil.creatMenus().show();
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Result code 104 makes the phone helper place its call through the no-argument callPhone.
        if(resultCode == 104)
        {
            ActivityCompatUtil.getInstance().callPhone();
        }
    }

    /**
     * 设置数据
     * @param jsonObject
     */
    private void setData(JSONObject jsonObject) {
        /**
         * 结束时间提示
         */
        String capion = jsonObject.optString("capion");
        // setData fills every part of the card from one refundDetail reply and stores uid, tel and
        // refundType for later handlers. It rebuilds the progress list and calls setStatus last,
        // so setStatus always sees the refundType of the same reply. The caption line is hidden
        // when "capion" is empty or missing.
        if(TextUtils.isEmpty(capion))
        {
            tv_orderform_pay_end_time.setVisibility(View.GONE);
        }else{
            tv_orderform_pay_end_time.setVisibility(View.VISIBLE);
            tv_orderform_pay_end_time.setText(capion);
        }
        /**显示*/
        sv_order_refund.setVisibility(View.VISIBLE);
        /**
         * 买家或卖家
         */
        String role = jsonObject.optString("role");

        // Only the exact string "seller" picks contact buyer. Anything else, including a missing
        // role, shows contact seller.
        if(role.equals("seller"))
        {
            tv_orderform_pay_info_call.setText("联系买家");
        }else{
            tv_orderform_pay_info_call.setText("联系卖家");
        }

        /**
         * 退款 退货
         */
        refundType = jsonObject.optString("type");

        /**
         * 订单背景图片
         */
        String pagekey = jsonObject.optString("picture");
        // The same "picture" URL is used here and again for the item picture below. refundType,
        // read just above, is compared with "1" in setStatus: "1" selects the refund texts and
        // actions, and any other value selects the return ones.
        iv_orderform_pay_pic.setImageURI(Uri.parse(pagekey));

        /**
         * 买家/卖家 头像
         */
        String logo = jsonObject.optString("logo");
        // The avatar URL goes through PathUtil.getUrlPath150, while the status image URL above is
        // used as received.
        iv_orderform_pay_info_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(logo)));

        // 用户等级
        String level = "";
        // optInt yields 0 for a missing or non-numeric level, so the label shows "0". A level of 3
        // becomes "3" through string concatenation onto the empty string.
        int levelNum = 0;
        levelNum = jsonObject.optInt("level");
        level += levelNum;

        tv_publish_object_user_level_num.setText(level);
        // 实名认证
        String real = jsonObject.optString("real");
        if(real!= null && real.equals("1"))
        {
            iv_publish_object_user_real.setVisibility(View.VISIBLE);
        }else{
            iv_publish_object_user_real.setVisibility(View.GONE);
        }
        /**
         * 个人身份uid
         */
        uid = jsonObject.optString("uid");
        /**
         * 电话
         */
        tel = jsonObject.optString("tel");
        /**
         * 姓名
         */
        String name = jsonObject.optString("name");

        String color = jsonObject.optString("color");
        iv_orderform_pay_info_name.setText(name);
        // The name colour comes from the reply's "color" string through TalkartColorUtil.
        iv_orderform_pay_info_name.setTextColor(TalkartColorUtil.getColorByString(this,color));

        /**物流信息*/
        final JSONObject wuliuObject = jsonObject.optJSONObject("wuliu");
        // The logistics row is shown only when "wuliu" is a JSON object with at least one key. A
        // missing field, a non-object value or {} hides it.
        if(wuliuObject != null && wuliuObject.length()!= 0)
        {
            rl_orderform_pay_logistics_info.setVisibility(View.VISIBLE);
            tv_orderform_pay_logistics_info.setText(wuliuObject.optString("context"));
            tv_orderform_pay_logistics_time.setText(wuliuObject.optString("time"));
        }else{
            rl_orderform_pay_logistics_info.setVisibility(View.GONE);
        }
        /**运费*/
        String freight = jsonObject.optString("freight");

        /**作品信息*/
        /**
         * 作品图片
         */
        iv_orderform_pay_info_works_pic.setImageURI(Uri.parse(pagekey));
        /**
         * 作品作者
         */
        String title = jsonObject.optString("title");
        if(!TextUtils.isEmpty(title))
        {
            iv_orderform_pay_info_works_author.setVisibility(View.VISIBLE);
            v_orderform_pay_info_works_author.setVisibility(View.VISIBLE);
            iv_orderform_pay_info_works_author.setText(title);
        }else{
            iv_orderform_pay_info_works_author.setVisibility(View.GONE);
            v_orderform_pay_info_works_author.setVisibility(View.GONE);
        }
        /*
		 * 字段: size1 描述: 长 字段: size2 描述: 宽 字段: size3 描述: 高
		 */
        String size1 = jsonObject.optString("size1");
        String size2 = jsonObject.optString("size2");
        String size3 = jsonObject.optString("size3");

        String size = "";

        // The line is hidden only when length and width are both empty; height is optional. For
        // size1 "60", size2 "40" and size3 "", the text is "尺寸：60x40 CM". With size3 "5" it
        // becomes "尺寸：60x40x5 CM".
        if (TextUtils.isEmpty(size1) && TextUtils.isEmpty(size2)) {
            iv_orderform_pay_info_works_size.setVisibility(View.GONE);
            v_orderform_pay_info_works_size.setVisibility(View.GONE);
        } else {
            iv_orderform_pay_info_works_size.setVisibility(View.VISIBLE);
            v_orderform_pay_info_works_size.setVisibility(View.VISIBLE);

            size += "尺寸：" + size1 + "x" + size2;

            if (!TextUtils.isEmpty(size3)) {
                size += "x" + size3 + " CM";
            } else {
                size += " CM";
            }
            iv_orderform_pay_info_works_size.setText(size);
        }
        /**
         * 作品价格 new_price
         */
        String new_price = jsonObject.optString("new_price");
        // new_price goes through TalkartMoneyUtil.formatMoney before the currency prefix is added.
        iv_orderform_pay_info_works_price.setText("价格：￥"+ TalkartMoneyUtil.formatMoney(new_price));

        /**
         * 状态
         */
        String status = jsonObject.optString("status");
        /*填充数据*/
        ll_order_form_refund_info.removeAllViews();
        // Old rows are removed just above, so a reload after an action replaces the progress list
        // instead of appending to it. Each element of "list" becomes one inflated row added in
        // array order.
        JSONArray dataArray = jsonObject.optJSONArray("list");
        for (int i = 0; i < dataArray.length();i++)
        {
            JSONObject data = dataArray.optJSONObject(i);
            int type = data.optInt("type");

            // Inflated with a null parent, so the layout_ attributes on the row's root are not
            // applied. addView then gives the row the container's default layout params.
            View layoutView = LayoutInflater.from(this).inflate(R.layout.layout_order_refund_item_1,null);
            // The font is applied to each row because rows are created after onCreate applied it
            // to the content view.
            DensityUtils.applyFont(this,layoutView);
            TextView tv_order_refund_item_title = (TextView) layoutView.findViewById(R.id.tv_order_refund_item_title);
            TextView tv_order_refund_item_time = (TextView) layoutView.findViewById(R.id.tv_order_refund_item_time);
            /**
             * menu 1
             */
            LinearLayout ll_refund_item1_menu1 = (LinearLayout) layoutView.findViewById(R.id.ll_refund_item1_menu1);
            TextView tv_refund_item1_menu1_title = (TextView) layoutView.findViewById(R.id.tv_refund_item1_menu1_title);
            TextView tv_refund_item1_menu1_text = (TextView) layoutView.findViewById(R.id.tv_refund_item1_menu1_text);
            /**
             * menu 2
             */
            LinearLayout ll_refund_item1_menu2 = (LinearLayout) layoutView.findViewById(R.id.ll_refund_item1_menu2);
            TextView tv_refund_item1_menu2_title = (TextView) layoutView.findViewById(R.id.tv_refund_item1_menu2_title);
            TextView tv_refund_item1_menu2_text = (TextView) layoutView.findViewById(R.id.tv_refund_item1_menu2_text);
            /**
             * menu 3
             */
            LinearLayout ll_refund_item1_menu3 = (LinearLayout) layoutView.findViewById(R.id.ll_refund_item1_menu3);
            TextView tv_refund_item1_menu3_title = (TextView) layoutView.findViewById(R.id.tv_refund_item1_menu3_title);
            TextView tv_refund_item1_menu3_text = (TextView) layoutView.findViewById(R.id.tv_refund_item1_menu3_text);
            /**
             * 图片
             */
            LinearLayout ll_refund_item1_img = (LinearLayout) layoutView.findViewById(R.id.ll_refund_item1_img);
            SimpleDraweeView iv_refund_item2_menu_pic1 = (SimpleDraweeView) layoutView.findViewById(R.id.iv_refund_item2_menu_pic1);
            SimpleDraweeView iv_refund_item2_menu_pic2 = (SimpleDraweeView) layoutView.findViewById(R.id.iv_refund_item2_menu_pic2);
            SimpleDraweeView iv_refund_item2_menu_pic3 = (SimpleDraweeView) layoutView.findViewById(R.id.iv_refund_item2_menu_pic3);

            SimpleDraweeView iv_refund_item2_menu_pic4 = (SimpleDraweeView) layoutView.findViewById(R.id.iv_refund_item2_menu_pic4);
            SimpleDraweeView iv_refund_item2_menu_pic5 = (SimpleDraweeView) layoutView.findViewById(R.id.iv_refund_item2_menu_pic5);
            SimpleDraweeView iv_refund_item2_menu_pic6 = (SimpleDraweeView) layoutView.findViewById(R.id.iv_refund_item2_menu_pic6);

            // Row title is shown exactly as received; a missing value gives an empty label.
            tv_order_refund_item_title.setText(data.optString("title"));
            String time = data.optString("time");
            // A 10-digit time is taken as seconds and padded to milliseconds. For example,
            // "1500000000" becomes "1500000000000" before it is formatted as yyyy-MM-dd HH:mm:ss.
            // Other lengths are passed through as milliseconds.
            if(time.length() == 10)
            {
                time += "000";
            }
            String times = "";
            // An empty or non-numeric time leaves the label empty instead of failing the whole
            // load.
            try {
                times = TimeUtils.getTime(Long.parseLong(time),"yyyy-MM-dd HH:mm:ss");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            tv_order_refund_item_time.setText(times);
            JSONObject contentObject = data.optJSONObject("content");

            // Without a "content" object, all three title/text pairs are hidden.
            if(contentObject == null)
            {
                ll_refund_item1_menu1.setVisibility(View.GONE);
                ll_refund_item1_menu2.setVisibility(View.GONE);
                ll_refund_item1_menu3.setVisibility(View.GONE);
            }else{
                /**
                 * 1 2 3 标题 --》 内容
                 */
                String oneString = contentObject.optString("one");
                // Each of "one", "two" and "three" holds "title>>text". For "reason>>damaged", the
                // left view shows "reason" and the right view shows "damaged". A value without
                // ">>" gives a one-element array: the title is set, the index-1 access throws and
                // is caught, and the text view keeps its layout default.
                if(!TextUtils.isEmpty(oneString))
                {
                    String[] oneStringArray = oneString.split(">>");
                    ll_refund_item1_menu1.setVisibility(View.VISIBLE);
                    try{
                        tv_refund_item1_menu1_title.setText(oneStringArray[0]);
                        tv_refund_item1_menu1_text.setText(oneStringArray[1]);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }else{
                    ll_refund_item1_menu1.setVisibility(View.GONE);
                }

                // Same ">>" split and fallback as the first pair.
                String twoString = contentObject.optString("two");
                if(!TextUtils.isEmpty(twoString))
                {
                    String[] twoStringArray = twoString.split(">>");
                    ll_refund_item1_menu2.setVisibility(View.VISIBLE);
                    try{
                        tv_refund_item1_menu2_title.setText(twoStringArray[0]);
                        tv_refund_item1_menu2_text.setText(twoStringArray[1]);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }else{
                    ll_refund_item1_menu2.setVisibility(View.GONE);
                }

                // Same ">>" split and fallback as the first pair.
                String threeString = contentObject.optString("three");
                if(!TextUtils.isEmpty(threeString))
                {
                    String[] threeStringArray = threeString.split(">>");
                    ll_refund_item1_menu3.setVisibility(View.VISIBLE);
                    try{
                        tv_refund_item1_menu3_title.setText(threeStringArray[0]);
                        tv_refund_item1_menu3_text.setText(threeStringArray[1]);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }else{
                    ll_refund_item1_menu3.setVisibility(View.GONE);
                }
            }

            // A missing "pic" array hides the whole image strip. A present array fills up to six
            // fixed slots, and any elements after the sixth are ignored.
            JSONArray photoArray = data.optJSONArray("pic");
            if(photoArray != null)
            {
                // One list is shared by every slot listener in this row and grows as the loop
                // runs. By the time a user taps, each listener therefore sees all pictures of the
                // row.
                ArrayList<HashMap<String,String>> imageHashMapList = new ArrayList<HashMap<String,String>>();
                // Always runs six times, and optJSONObject returns null past the end of the array.
                // With 2 pictures, slots 3 to 6 become INVISIBLE, so they keep their space in the
                // strip.
                for(int indexPhoto = 0 ; indexPhoto < 6;indexPhoto ++)
                {
                    JSONObject photoObject = photoArray.optJSONObject(indexPhoto);
                    if(photoObject!= null)
                    {
                        // Each entry carries the raw image value under "name" and its caption
                        // under "remark" for the big-image viewer.
                        HashMap<String,String> imageHashMap = new HashMap<>();
                        imageHashMap.put("name",photoObject.optString("img"));
                        imageHashMap.put("remark",photoObject.optString("subject"));
                        imageHashMapList.add(imageHashMap);
                    }

                    if(indexPhoto == 0)
                    {
                        if(photoObject != null)
                        {
                            // Thumbnails use PathUtil.getUrlPath11. Each listener gets its slot
                            // index, which matches the entry's position in the shared list as long
                            // as every earlier array element was an object.
                            iv_refund_item2_menu_pic1.setImageURI(Uri.parse(PathUtil.getUrlPath11(photoObject.optString("img"))));
                            iv_refund_item2_menu_pic1.setOnClickListener(new picOnclicn(0,imageHashMapList));
                        }else{
                            iv_refund_item2_menu_pic1.setVisibility(View.INVISIBLE);
                        }
                    }else if(indexPhoto == 1)
                    {
                        if(photoObject != null)
                        {
                            iv_refund_item2_menu_pic2.setImageURI(Uri.parse(PathUtil.getUrlPath11(photoObject.optString("img"))));
                            iv_refund_item2_menu_pic2.setOnClickListener(new picOnclicn(1,imageHashMapList));
                        }else{
                            iv_refund_item2_menu_pic2.setVisibility(View.INVISIBLE);
                        }
                    }else if(indexPhoto == 2)
                    {
                        if(photoObject != null)
                        {
                            iv_refund_item2_menu_pic3.setImageURI(Uri.parse(PathUtil.getUrlPath11(photoObject.optString("img"))));
                            iv_refund_item2_menu_pic3.setOnClickListener(new picOnclicn(2,imageHashMapList));
                        }else{
                            iv_refund_item2_menu_pic3.setVisibility(View.INVISIBLE);
                        }
                    }else if(indexPhoto == 3)
                    {
                        if(photoObject != null)
                        {
                            iv_refund_item2_menu_pic4.setImageURI(Uri.parse(PathUtil.getUrlPath11(photoObject.optString("img"))));
                            iv_refund_item2_menu_pic4.setOnClickListener(new picOnclicn(3,imageHashMapList));
                        }else{
                            iv_refund_item2_menu_pic4.setVisibility(View.INVISIBLE);
                        }
                    }else if(indexPhoto == 4)
                    {
                        if(photoObject != null)
                        {
                            iv_refund_item2_menu_pic5.setImageURI(Uri.parse(PathUtil.getUrlPath11(photoObject.optString("img"))));
                            iv_refund_item2_menu_pic5.setOnClickListener(new picOnclicn(4,imageHashMapList));
                        }else{
                            iv_refund_item2_menu_pic5.setVisibility(View.INVISIBLE);
                        }
                    }else if(indexPhoto == 5)
                    {
                        if(photoObject != null)
                        {
                            iv_refund_item2_menu_pic6.setImageURI(Uri.parse(PathUtil.getUrlPath11(photoObject.optString("img"))));
                            iv_refund_item2_menu_pic6.setOnClickListener(new picOnclicn(5,imageHashMapList));
                        }else{
                            iv_refund_item2_menu_pic6.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }else{
                /**无图片*/
                ll_refund_item1_img.setVisibility(View.GONE);
            }
            ll_order_form_refund_info.addView(layoutView);
        }
        // Runs last, so the title and buttons come from the same reply whose refundType was stored
        // above.
        setStatus(status,jsonObject);
    }

    /**
     * 获取小图路径
     * @param smallPath
     * @return
     */
    public String getResultString(String smallPath,String type){
        // Inserts a marker before the file name. For "a/b/c.jpg" and type "/11_", beforeString is
        // "a/b", afterString is "c.jpg", and the result is "a/b/11_c.jpg". A null or empty path
        // returns "".
        String resultString ="";
        if(smallPath == null || smallPath.equals(""))
        {
        }else{
            // A non-empty path needs at least one "/". Otherwise lastIndexOf gives -1 and
            // substring(0, -1) throws.
            int lastIndex = smallPath.lastIndexOf("/");
            String beforeString = smallPath.substring(0, lastIndex);
            String afterString = smallPath.substring(lastIndex + 1, smallPath.length());

            resultString = beforeString + type + afterString;
        }
        return resultString;
    }

    /**
     * 订单状态
     * 退款、退货 根据状态设置标题和底部菜单
     */
    private void setStatus(String status,JSONObject jsonObject)
    {
        /**
         * 快递接口
         */
        express_sn = jsonObject.optString("express_sn");
        /**相应判断**/
        int statusNum = 0;
        // A status that is not an integer becomes -1, which matches no case. Both bottom menus
        // then stay hidden and the title is left unchanged.
        try{
            statusNum = Integer.valueOf(status).intValue();
        }catch (NumberFormatException e)
        {
            e.printStackTrace();
            statusNum = -1;
        }

        // The title-right delete action and the two bottom menus are reset on every call, and the
        // progress bar is redrawn. Individual bottom buttons are not reset, so a branch that does
        // not set a button's visibility keeps what the previous load left.
        rl_title_right.setVisibility(View.GONE);

        // The progress bar receives the parsed status and the whole reply to draw its own stage
        // display.
        pb_orderform_pay_bar.setStatus(statusNum,jsonObject);

        rl_orderform_pay_bottom_menu_1.setVisibility(View.GONE);
        ll_orderform_pay_bottom_menu_2.setVisibility(View.GONE);
        // Codes 2301 to 2304 and 2311 to 2314 form two parallel sequences with matching titles.
        // The intervention request sends role "2" from 2301 and role "1" from 2311.
        switch (statusNum)
        {
            // 2301 offers intervention on the left. The right button either agrees to the refund
            // or agrees to the return, depending on refundType.
            case 2301://商家处理
                tv_title_text.setText("商家处理");
                ll_orderform_pay_bottom_menu_2.setVisibility(View.VISIBLE);

                String intervene1 = jsonObject.optString("intervene");
                // An "intervene" value of "1" turns the left button into a toast-only control, so
                // a second intervention request is not sent.
                if(intervene1.equals("1"))
                {
                    tv_pay_bottom_menu2_left.setText("说画介入中");
                    tv_pay_bottom_menu2_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.makeText(OrderFormRefundInfoActivity.this,"请不要重复申请");
                        }
                    });
                }else{
                    tv_pay_bottom_menu2_left.setText("申请说画介入");
                    tv_pay_bottom_menu2_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OrderFormRefundInfoActivity.this,OrderFormRefundIntervene.class);
                            intent.putExtra("orderId",orderId);
                            intent.putExtra("role","2");
                            // Request code 25001 makes onActivityResult reload the order whatever
                            // the result code.
                            startActivityForResult(intent,25001);

                        }
                    });
                }

                tv_pay_bottom_menu2_centre.setVisibility(View.GONE);

                // For refundType "1", the refund is agreed directly with an empty address id. Any
                // other value first asks for a return address.
                if(refundType.equals("1")){
                    tv_pay_bottom_menu2_right.setText("同意退款");
                    tv_pay_bottom_menu2_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.setContent("同意退款后，钱款将返回给买家，退款完成。");
                            TalkartAlertButton sure = new TalkartAlertButton();
                            sure.setText("确定");

                            TalkartAlertButton cancel = new TalkartAlertButton();
                            cancel.setText("取消");
                            cancel.setTextColor(R.color.shuohua_gray_1);

                            alertDialog.setButtons(sure,cancel);
                            alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                                @Override
                                public void onAlertDialogClick(int index) {
                                    /*确定*/
                                    if(index == 0)
                                    {
                                        // Index 0 is the first button given to setButtons, which
                                        // is the confirm button. The dialog is dismissed for
                                        // either button.
                                        confirmRefund("");
                                    }
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    });
                }else{
                    tv_pay_bottom_menu2_right.setText("同意退货");
                    tv_pay_bottom_menu2_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The selector is created once, and its callback forwards the chosen
                            // address id to confirmRefund. Later taps reuse the same selector and
                            // callback.
                            if(talkartOrderAddressSelect == null)
                            {
                                talkartOrderAddressSelect = new TalkartOrderAddressSelect(OrderFormRefundInfoActivity.this,volleyBaseHttp);
                                talkartOrderAddressSelect.setBankCardSelectLinsten(new TalkartOrderAddressSelect.AddressSelectLinsten() {
                                    @Override
                                    public void addressSelect(String addressID) {
                                        confirmRefund(addressID);
                                    }
                                });
                            }
                            talkartOrderAddressSelect.showAddressSelect("");
                        }
                    });
                }
                break;
            // 2302 shows only the single-button bar. Its button sends reminder type 6 through
            // sendReminderDialog.
            case 2302://退货给商家
                tv_title_text.setText("退货给商家");

                rl_orderform_pay_bottom_menu_1.setVisibility(View.VISIBLE);
                tv_orderform_pay_bottom_menu1_title.setText("等待买家发货");

                tv_orderform_pay_bottom_menu1_btn.setText("提醒买家发货");
                ll_orderform_pay_bottom_menu1_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendReminderDialog(6);
                    }
                });

                break;
            // 2303 wires extend receipt on the left, view logistics in the centre and confirm
            // receipt on the right.
            case 2303://商家确认
                tv_title_text.setText("商家确认");
                ll_orderform_pay_bottom_menu_2.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setVisibility(View.GONE);
                tv_pay_bottom_menu2_left.setText("延长收货");
                tv_pay_bottom_menu2_left.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
                tv_pay_bottom_menu2_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.setContent("每一个订单只能延长收货一次，是否延长收货");

                        TalkartAlertButton sure = new TalkartAlertButton();
                        sure.setText("确定");

                        TalkartAlertButton cancel = new TalkartAlertButton();
                        cancel.setText("取消");
                        cancel.setTextColor(R.color.shuohua_gray_1);

                        alertDialog.setButtons(sure,cancel);
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                /*确定*/
                                if(index == 0)
                                {
                                    // The extension goes through sendMsg case 2, which reloads the
                                    // order on success.
                                    sendMsg(2,null);
                                }
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();

                    }
                });

                tv_pay_bottom_menu2_centre.setText("查看物流");
                tv_pay_bottom_menu2_centre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // express_sn from the last load decides whether there is anything to
                        // track. An empty value shows a toast and stays on this screen.
                        if(TextUtils.isEmpty(express_sn))
                        {
                            ToastUtil.makeText(OrderFormRefundInfoActivity.this,"此交易为无需物流");
                            return;
                        }

                        Intent intent = new Intent(OrderFormRefundInfoActivity.this,OrderFormShipmentsInfoActivity.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("ordertype","2");
                        startActivity(intent);
                    }
                });
                // Made visible explicitly, because a previous 2301 or 2311 load may have left the
                // centre button hidden.
                tv_pay_bottom_menu2_centre.setVisibility(View.VISIBLE);

                /**
                 * 确认收货
                 */
                tv_pay_bottom_menu2_right.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_right.setText("确认收货");
                tv_pay_bottom_menu2_right.setBackgroundResource(R.drawable.back_order_button_red);
                tv_pay_bottom_menu2_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.setContent("确认收货后，钱款将返回给买家，退货完成");

                        TalkartAlertButton sure = new TalkartAlertButton();
                        sure.setText("确定");

                        TalkartAlertButton cancel = new TalkartAlertButton();
                        cancel.setText("取消");
                        cancel.setTextColor(R.color.shuohua_gray_1);

                        alertDialog.setButtons(sure,cancel);
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                /*确定*/
                                if(index == 0)
                                {
                                    /**验证支付密码*/
                                    if(TalkartWalletBean.instance().isCertified())
                                    {
                                        // With a certified wallet, the payment password is
                                        // verified first, and onActivityResult sends the receipt
                                        // for request code 1502. Otherwise the receipt is sent
                                        // immediately as sendMsg case 1.
                                        Intent it = new Intent(OrderFormRefundInfoActivity.this,TalkartPayPassword.class);
                                        it.putExtra("action",TalkartPayPassword.ACTION_PAY_PASSWORD_VERIFICATION);
                                        startActivityForResult(it,1502);
                                    }else{
                                        sendMsg(1,null);
                                    }
                                }
                                alertDialog.dismiss();
                            }
                        });

                        alertDialog.show();
                    }
                });

                break;
            // Finished states expose only delete in the title bar. The bottom menus stay hidden
            // from the reset above.
            case 2304://退款或退货完成
                if(refundType.equals("1")){
                    tv_title_text.setText("退款完成");
                }else{
                    tv_title_text.setText("退货完成");
                }

                // The right title area and its listener are set only in the two finished states,
                // so it is hidden and inert in every other status.
                rl_title_right.setVisibility(View.VISIBLE);
                tv_title_right_text.setText("删除订单");
                rl_title_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.setContent("订单删除后将无法恢复，是否删除订单？");
                        TalkartAlertButton sure = new TalkartAlertButton();
                        sure.setText("确定");

                        TalkartAlertButton cancel = new TalkartAlertButton();
                        cancel.setText("取消");
                        cancel.setTextColor(R.color.shuohua_gray_1);

                        alertDialog.setButtons(sure,cancel);
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                /*确定*/
                                if(index == 0)
                                {
                                    // On success, delOrder closes this screen, so nothing here
                                    // needs reloading afterwards.
                                    delOrder();
                                }
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                });
                break;
            // 2311 mirrors 2301 with role "1" for intervention. Its right button sends reminder
            // type 5 instead of agreeing.
            case 2311://商家处理
                tv_title_text.setText("商家处理");
                ll_orderform_pay_bottom_menu_2.setVisibility(View.VISIBLE);

                String intervene11 = jsonObject.optString("intervene");
                if(intervene11.equals("1"))
                {
                    tv_pay_bottom_menu2_left.setText("说画介入中");
                    tv_pay_bottom_menu2_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.makeText(OrderFormRefundInfoActivity.this,"请不要重复申请");
                        }
                    });
                }else{
                    tv_pay_bottom_menu2_left.setText("申请说画介入");
                    tv_pay_bottom_menu2_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OrderFormRefundInfoActivity.this,OrderFormRefundIntervene.class);
                            intent.putExtra("orderId",orderId);
                            intent.putExtra("role","1");
                            startActivityForResult(intent,25001);
                        }
                    });
                }
                tv_pay_bottom_menu2_centre.setVisibility(View.GONE);

                tv_pay_bottom_menu2_right.setText("提醒卖家确认");
                tv_pay_bottom_menu2_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendReminderDialog(5);
                    }
                });
                break;
            // 2312 offers three ways to send the goods back: mark it as needing no shipping
            // (sendMsg case 3), scan a barcode, or enter shipping by hand. The last two open the
            // shipping screen with the AUTO or MANUAL type.
            case 2312://退货给商家
                tv_title_text.setText("退货给商家");
                ll_orderform_pay_bottom_menu_2.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setText("无需物流");
                tv_pay_bottom_menu2_left.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
                tv_pay_bottom_menu2_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.setContent("如果该物品无需物流运送，请点击确定");
                        TalkartAlertButton sure = new TalkartAlertButton();
                        sure.setText("确定");

                        TalkartAlertButton cancel = new TalkartAlertButton();
                        cancel.setText("取消");
                        cancel.setTextColor(R.color.shuohua_gray_1);

                        alertDialog.setButtons(sure,cancel);
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {

                                /*确定*/
                                if(index == 0)
                                {
                                    /**发货 --> 无需物流*/
                                    sendMsg(3,null);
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
                tv_pay_bottom_menu2_centre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**
                         * 扫描条形码发货
                         */
                        Intent intent = new Intent(OrderFormRefundInfoActivity.this,OrderFormShipmentsActivity.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("type",OrderFormShipmentsActivity.SHIPMENTS_TYPE_AUTO);
                        intent.putExtra("ordertype","2");
                        startActivity(intent);
                    }
                });
                tv_pay_bottom_menu2_right.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_right.setText("手动发货");
                tv_pay_bottom_menu2_right.setBackgroundResource(R.drawable.back_order_button_red);
                tv_pay_bottom_menu2_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderFormRefundInfoActivity.this,OrderFormShipmentsActivity.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("type",OrderFormShipmentsActivity.SHIPMENTS_TYPE_MANUAL);
                        intent.putExtra("ordertype","2");
                        startActivity(intent);
                    }
                });

                break;
            // 2313 shows view logistics on the left and a reminder of type 7 on the right.
            case 2313://退货商家确认
                tv_title_text.setText("商家确认");
                ll_orderform_pay_bottom_menu_2.setVisibility(View.VISIBLE);
                /**
                 * 查看物流
                 */
                tv_pay_bottom_menu2_left.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_left.setText("查看物流");
                tv_pay_bottom_menu2_left.setBackgroundResource(R.drawable.back_order_button_bg_stroke);
                tv_pay_bottom_menu2_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(TextUtils.isEmpty(express_sn))
                        {
                            ToastUtil.makeText(OrderFormRefundInfoActivity.this,"此交易为无需物流");
                            return;
                        }

                        Intent intent = new Intent(OrderFormRefundInfoActivity.this,OrderFormShipmentsInfoActivity.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("ordertype","2");
                        startActivity(intent);
                    }
                });

                tv_pay_bottom_menu2_centre.setVisibility(View.GONE);
                tv_pay_bottom_menu2_right.setVisibility(View.VISIBLE);
                tv_pay_bottom_menu2_right.setText("提醒Ta确认收货");
                tv_pay_bottom_menu2_right.setBackgroundResource(R.drawable.back_order_button_red);
                tv_pay_bottom_menu2_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendReminderDialog(7);//right bottom
                    }
                });
                break;
            // Same title and delete action as 2304.
            case 2314://退款或退货完成
                if(refundType.equals("1")){
                    tv_title_text.setText("退款完成");
                }else{
                    tv_title_text.setText("退货完成");
                }

                rl_title_right.setVisibility(View.VISIBLE);
                tv_title_right_text.setText("删除订单");
                rl_title_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.setContent("订单删除后将无法恢复，是否删除订单？");
                        TalkartAlertButton sure = new TalkartAlertButton();
                        sure.setText("确定");

                        TalkartAlertButton cancel = new TalkartAlertButton();
                        cancel.setText("取消");
                        cancel.setTextColor(R.color.shuohua_gray_1);

                        alertDialog.setButtons(sure,cancel);
                        alertDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {
                            @Override
                            public void onAlertDialogClick(int index) {
                                /*确定*/
                                if(index == 0)
                                {
                                    delOrder();
                                }
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                });
                break;
        }
    }

    /**
     *
     *删除订单
     */
    private void delOrder(){
        // Posts the deleteOrder route, one request at a time. State 1 shows success and finishes
        // the screen. Any other state shows the server message, or a fixed failure text when the
        // reply has no "message" key.
        if(isDelOrder)
        {
            return;
        }
        isDelOrder = true;
        HashMap<String,String> params = new HashMap<>();
        params.put("r","order/order/deleteOrder");
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token",UserInfoBean.getUserInfo(this).getToken());
        params.put("orderid",orderId);

        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                // Cleared before parsing, so a bad reply does not block later delete attempts.
                isDelOrder = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // A missing state defaults to 0 and is handled as a failure.
                    int state = jsonObject.optInt("state",0);
                    if(state == 1)
                    {
                        ToastUtil.makeTextSuccess(OrderFormRefundInfoActivity.this,"删除成功");
                        finish();
                    }else{
                        if(jsonObject.has("message"))
                        {
                            ToastUtil.makeTextError(OrderFormRefundInfoActivity.this,jsonObject.optString("message"));
                        }else{
                            ToastUtil.makeTextError(OrderFormRefundInfoActivity.this,"删除失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                isDelOrder = false;
            }
        });
    }

    /**
     * 1.确认收货
     * 2.延长收货
     * 3.无需物流
     * @param index
     */
    private void sendMsg(final int index,HashMap<String,String> params)
    {
        // Shared poster for three order actions. The index picks the route, and every route sends
        // type "2". An index other than 1, 2 or 3 adds no route at all.
        if(isSendMsh)
        {
            return;
        }
        isSendMsh = true;

        HashMap<String,String> param = new HashMap<>();
        switch (index)
        {
            case 1:
                param.put("r","order/order/receipt");//确认收货
                param.put("type","2");
                break;
            case 2:
                /**
                 * 延长收货
                 */
                param.put("r","order/order/delayRecipt");//延长收货
                param.put("type","2");
                break;
            case 3:
                /**
                 * 无需物流
                 */
                param.put("r","order/order/noneShipment");//无需物流
                param.put("type","2");
                break;
        }
        // Extra params are merged after the route, so they can override "r" and "type". uid, token
        // and orderid are put afterwards and always take precedence. Every call in this class
        // passes null.
        if(params != null)
        {
            param.putAll(params);
        }
        param.put("uid", UserInfoBean.getUserInfo(this).getUid());
        param.put("token",UserInfoBean.getUserInfo(this).getToken());
        param.put("orderid",orderId);

        volleyBaseHttp.sendPostString(param, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                isSendMsh = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.optInt("state",0);
                    if(state == 1)
                    {
                        // On success, any live order lists are asked to refresh. The matching
                        // toast is shown, and loadData then redraws this screen for the new
                        // status.
                        if(OrderListActivity.instance != null)
                        {
                            OrderListActivity.instance.updataRequest(-1);
                        }

                        if(OrderFormAllListActivity.instance != null)
                        {
                            OrderFormAllListActivity.instance.updataRequest();
                        }

                        switch (index)
                        {
                            case 1:
                                ToastUtil.makeTextSuccess(OrderFormRefundInfoActivity.this,"收货成功");
                                break;
                            case 2:
                                /**
                                 * 延长收货
                                 */
                                ToastUtil.makeTextSuccess(OrderFormRefundInfoActivity.this,"延长成功");
                                break;
                            case 3:
                                /**
                                 * 无需物流
                                 */
                                ToastUtil.makeTextSuccess(OrderFormRefundInfoActivity.this,"发货成功");
                                break;
                        }
                        loadData();
                    }else{
                        // Any other state shows the server message as an error toast and keeps the
                        // current screen.
                        ToastUtil.makeTextError(OrderFormRefundInfoActivity.this,jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                isSendMsh = false;
            }
        });
    }

    // 同意退货/退款
    private void confirmRefund(String addressID){
        // Agrees to the refund or return. addressID is "" for a plain refund and the selected
        // address id for a return.
        if(isConfirmRefund)
        {
            return;
        }
        isConfirmRefund = true;

        HashMap<String,String> params = new HashMap<>();
        params.put("r","order/order/confirmRefund");
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token",UserInfoBean.getUserInfo(this).getToken());
        params.put("orderid",orderId);
        params.put("addressid",addressID);
        // The success callback does not read the reply's state. It reloads this screen and
        // refreshes any live order lists whatever the server answered.
        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String date) {
                isConfirmRefund = false;
                loadData();

                if(OrderListActivity.instance != null)
                {
                    OrderListActivity.instance.updataRequest(-1);
                }
                if(OrderFormAllListActivity.instance != null){
                    OrderFormAllListActivity.instance.updataRequest();
                }
            }

            @Override
            public void requestFailure() {
                isConfirmRefund = false;
            }
        });
    }

    /**
     *  提醒
     */
    private void sendReminderDialog(final int index){

        // The index is sent as its decimal string, so 6 becomes "6". Calls come from status 2302
        // (6), 2311 (5) and 2313 (7).
        sendReminderMsg(index+"");
    }

    /**
     * 提醒
     * @param type
     */
    private void sendReminderMsg(String type)
    {
        // Posts the reminder route without a busy flag, so each tap sends a request. State 1 shows
        // success. Otherwise it shows the server message, or a fixed failure text when the message
        // is empty.
        HashMap<String,String> params = new HashMap<>();
        params.put("r","order/order/reminder");
        params.put("type",type);
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token",UserInfoBean.getUserInfo(this).getToken());
        params.put("orderid",orderId);

        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String date) {

                try {
                    JSONObject jsonObject = new JSONObject(date);
                    int state = jsonObject.optInt("state");
                    if(state == 1) {
                        ToastUtil.makeTextSuccess(OrderFormRefundInfoActivity.this, "提醒成功");
                    }else
                    {
                        String  message = jsonObject.optString("message");
                        if(TextUtils.isEmpty(message))
                        {
                            ToastUtil.makeTextError(OrderFormRefundInfoActivity.this, "提醒失败");
                        }else {
                            ToastUtil.makeText(OrderFormRefundInfoActivity.this, message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Transport failures produce no message here.
            @Override
            public void requestFailure() {
            }
        });
    }

    /**
     * 说画介入：申请介入返回
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4535 reloads the address selector's list, 1502 follows password
        // verification, and 25001 follows an intervention request. Other codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        //选择地址
        if(requestCode == 4535)
        {
            // Needs talkartOrderAddressSelect to exist, and only the agree-to-return button
            // creates it.
            talkartOrderAddressSelect.loadData();
        }
        //密码确认
        else if(requestCode == 1502)
        {
            // A non-null result Intent is taken as a passed verification, and the receipt is then
            // sent. resultCode is not checked.
            if(data != null){
                sendMsg(1,null);
            }
        }else if(requestCode == 25001)
        {
            /**
             * 重新刷新界面
             */
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle so it does not outlive this screen.
        if(instance != null)
        {
            instance = null;
        }
    }


    /**
     * Click listener for one thumbnail. It carries the slot index and the row's shared picture
     * list, and opens the big-image viewer at that index.
     */
    class picOnclicn implements View.OnClickListener{
        public picOnclicn(int position,ArrayList<HashMap<String, String>> picArray)
        {
            this.position = position;
            this.picData = picArray;
        }
        private int position;
        ArrayList<HashMap<String, String>> picData;
        @Override
        public void onClick(View view) {
            /***
             * 直接跳转到原图
             */
            if(picData == null || picData.size() == 0)
            {
                // An empty list means there is no picture to show, so the tap is ignored.
                return;
            }
            Intent intent = new Intent(OrderFormRefundInfoActivity.this, ShowBigImageRemarkActivity.class);
            // The list of name/remark maps is passed as a Serializable extra, because ArrayList
            // and HashMap both implement Serializable.
            intent.putExtra("list",picData);
            intent.putExtra("level", "/11_");
            intent.putExtra("position",position);
            startActivity(intent);
        }
    }


}
