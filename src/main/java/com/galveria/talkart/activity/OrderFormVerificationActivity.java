/*
 * Shows the order confirmation screen before payment and submits the order. onCreate reads the
 * product id from the launching intent, builds the views and posts a confirm request; setData
 * fills the address, item, freight, total and seller views from the reply. The shipping address
 * comes from the server reply or from an address screen, and its id is kept in receiverId. Tapping
 * pay posts a submit request with the product id, address id and remark, then opens the payment
 * screen on success. The alpha of the pay button marks whether a submit is in flight.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.chatx.ChatActivity;
import com.galveria.talkart.utils.ActivityCompatUtil;
import com.galveria.talkart.utils.CustomizeMenusUtil;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.PathUtil;
import com.galveria.talkart.utils.TalkartColorUtil;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认提单(支付前首页)
 */
public class OrderFormVerificationActivity extends BaseActivity implements View.OnClickListener{

    /*右侧文字按钮*/
    private TextView tv_title_right_text;
    /*标题*/
    private TextView tv_title_text;
    /*返回*/
    private RelativeLayout rl_title_left;

    /*收货地址*/
    //已有地址
    private RelativeLayout rl_orderform_verification_address_info;
    //没填写地址
    private LinearLayout rl_orderform_verification_address_noinfo;
    /*收货人*/
    private TextView tv_orderform_pay_address_consignee;
    /*收货地址*/
    private TextView tv_orderform_pay_address_shipping_address;

    /*店铺logo*/
    private SimpleDraweeView iv_orderform_pay_info_logo;
    /*认证logo*/
    private ImageView iv_publish_object_user_real;
    /*店铺名称*/
    private TextView iv_orderform_pay_info_name;
    /*卖家等级*/
    private TextView tv_publish_object_user_level_num;
    /*卖家电话*/
    private TextView tv_orderform_pay_info_call;
    /*拍品图片*/
    private SimpleDraweeView iv_orderform_pay_info_works_pic;
    /*拍品作者*/
    private TextView iv_orderform_pay_info_works_author;
    /*作者分割线*/
    private View v_orderform_pay_info_works_author;
    /*拍品尺寸*/
    private TextView iv_orderform_pay_info_works_size;
    /*尺寸分割线*/
    private View v_orderform_pay_info_works_size;
    /*拍品价格*/
    private TextView iv_orderform_pay_info_works_price;

    /*运费*/
    private RelativeLayout rl_orderform_verification_freight;
    /**
     * Shows either the formatted freight amount or the free-shipping text, chosen in setData.
     */
    private TextView tv_orderform_verification_freight;

    /*总金额*/
    private TextView tv_orderform_verification_total;
    /*实际支付金额*/
    private TextView tv_orderform_verification_money;

    /*支付*/
    private TextView tv_orderform_verification_pay;

    /*卖家电话号码*/
    private String sellerPhote = "";

    /*接收地址请求码*/
    public static int INTENT_REQUEST_CODE_GET_ADDRESS = 125330;
    /*数据请求器*/
    private VolleyBaseHttp volleyBaseHttp;
    /**
     * Product id from the "prodId" intent extra; it is sent as "id" in both the confirm and submit
     * requests and passed on to the seller and chat screens.
     */
    private String prodId;

    /**
     * Filled from the "sid" field of the seller object; it stays "" if the confirm reply never
     * arrives.
     */
    private String sellerId = "";
    /**
     * Address id sent as "addressid" on submit. It is set from the server's receiver object or
     * from an address screen's result, and submitOrderForm refuses to post while it is empty.
     */
    private String receiverId = "";

    /**
     * Its text is sent as the "note" field; an empty box sends an empty string.
     */
    private EditText et_order_form_verification_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views; prodId and volleyBaseHttp must
        // exist before initView ends, because initView calls loadData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderform_verification);
        prodId = getIntent().getStringExtra("prodId");
        volleyBaseHttp = new VolleyBaseHttp();
        DensityUtils.applyFont(this, this.getView());
        initView();
    }

    /**
     * Binds every view, attaches click listeners and sets the title. It ends by calling loadData,
     * so the confirm request goes out once per onCreate.
     */
    private void initView(){
        /*设置字体*/
        DensityUtils.applyFont(OrderFormVerificationActivity.this, getView());
        rl_title_left = (RelativeLayout)findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        tv_title_right_text = (TextView)findViewById(R.id.tv_title_right_text);
        tv_title_right_text.setText("");
        tv_title_text = (TextView)findViewById(R.id.tv_title_text);
        tv_title_text.setText("订单确认");

        rl_orderform_verification_address_noinfo = (LinearLayout)findViewById(R.id.rl_orderform_verification_address_noinfo);
        rl_orderform_verification_address_noinfo.setOnClickListener(this);
        rl_orderform_verification_address_info = (RelativeLayout)findViewById(R.id.rl_orderform_verification_address_info);
        rl_orderform_verification_address_info.setOnClickListener(this);
        tv_orderform_pay_address_consignee = (TextView)findViewById(R.id.tv_orderform_pay_address_consignee);
        tv_orderform_pay_address_shipping_address = (TextView)findViewById(R.id.tv_orderform_pay_address_shipping_address);

        iv_orderform_pay_info_logo = (SimpleDraweeView)findViewById(R.id.iv_orderform_pay_info_logo);
        iv_orderform_pay_info_logo.setOnClickListener(this);
        iv_publish_object_user_real = (ImageView)findViewById(R.id.iv_publish_object_user_real);
        iv_orderform_pay_info_name = (TextView) findViewById(R.id.iv_orderform_pay_info_name);
        tv_publish_object_user_level_num = (TextView) findViewById(R.id.tv_publish_object_user_level_num);

        tv_orderform_pay_info_call = (TextView)findViewById(R.id.tv_orderform_pay_info_call);
        tv_orderform_pay_info_call.setOnClickListener(this);

        iv_orderform_pay_info_works_pic = (SimpleDraweeView)findViewById(R.id.iv_orderform_pay_info_works_pic);
        iv_orderform_pay_info_works_author= (TextView)findViewById(R.id.iv_orderform_pay_info_works_author);
        v_orderform_pay_info_works_author = findViewById(R.id.v_orderform_pay_info_works_author);
        iv_orderform_pay_info_works_size= (TextView)findViewById(R.id.iv_orderform_pay_info_works_size);
        v_orderform_pay_info_works_size = findViewById(R.id.v_orderform_pay_info_works_size);
        iv_orderform_pay_info_works_price= (TextView)findViewById(R.id.iv_orderform_pay_info_works_price);

        rl_orderform_verification_freight = (RelativeLayout)findViewById(R.id.rl_orderform_verification_freight);
        tv_orderform_verification_freight = (TextView)findViewById(R.id.tv_orderform_verification_freight);

        tv_orderform_verification_total = (TextView)findViewById(R.id.tv_orderform_verification_total);
        tv_orderform_verification_money = (TextView)findViewById(R.id.tv_orderform_verification_money);
        // The pay amount is drawn in bold; the total above it keeps its layout style.
        tv_orderform_verification_money.setTypeface(Typeface.create ("System", Typeface.BOLD));

        tv_orderform_verification_pay = (TextView)findViewById(R.id.tv_orderform_verification_pay);
        tv_orderform_verification_pay.setOnClickListener(this);

        et_order_form_verification_remark = (EditText)findViewById(R.id.et_order_form_verification_remark);

        // Data loads only after all views are bound, because setData writes to them directly.
        loadData();
    }

    /**
     * Posts the "order/order/confirm" request with the user's uid and token and the product id. A
     * JSONException from parsing the reply or from setData is caught and printed, which leaves the
     * views as the layout drew them. A failed request does nothing, so the screen stays unfilled.
     */
    private void loadData(){
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("r", "order/order/confirm");
        map.put("uid", UserInfoBean.getUserInfo(OrderFormVerificationActivity.this).getUid());
        map.put("token", UserInfoBean.getUserInfo(OrderFormVerificationActivity.this).getToken());
        map.put("id",prodId);

        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    ResponseFactory.parseOrderConfirmInfo(response);
                    setData(response);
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
     * Parses the confirm reply and fills the screen. It reads a top-level "state", a "receiver"
     * object, an "info" object, "total_amount" and a "seller" object.
     */
    private void setData(String response) throws JSONException{
        JSONObject jsonObject = new JSONObject(response);
        int state = jsonObject.optInt("state");
        // Any state other than 1 shows the server's message if one is present and stops before any
        // view is filled.
        if (state != 1) {
            if (jsonObject.has("message")) {
                String msg = jsonObject.optString("message");
                ToastUtil.makeText(this, msg);
            }
            return;
        }
        JSONObject receiverObject = jsonObject.optJSONObject("receiver");
        // A missing or empty receiver object shows the no-address panel and leaves receiverId at
        // its earlier value ("" on first load), so paying first needs an address from the picker.
        if (receiverObject == null || receiverObject.length() == 0) {
            rl_orderform_verification_address_noinfo.setVisibility(View.VISIBLE);
            rl_orderform_verification_address_info.setVisibility(View.GONE);
        } else {
            rl_orderform_verification_address_noinfo.setVisibility(View.GONE);
            rl_orderform_verification_address_info.setVisibility(View.VISIBLE);

            receiverId = receiverObject.optString("id");
            String tel = receiverObject.optString("tel");
            String receiver = receiverObject.optString("name");
            String address = receiverObject.optString("address");

            // The consignee line joins name and phone with one space, for example "Li 138..." from
            // name "Li".
            tv_orderform_pay_address_consignee.setText(receiver + " " + tel);
            tv_orderform_pay_address_shipping_address.setText(address);
        }

        JSONObject infoObject = jsonObject.optJSONObject("info");
        String priceStr = infoObject.optString("new_price");
        iv_orderform_pay_info_works_price.setText("价格：" + TalkartMoneyUtil.formatMoney(priceStr));

        infoObject.optString("infoid");
        String pictureStr = infoObject.optString("picture");
        iv_orderform_pay_info_works_pic.setImageURI(Uri.parse(pictureStr));
        // The single picture is wrapped in a list because the full-screen viewer takes a list plus
        // a start position.
        final ArrayList<String> pics = new ArrayList<String>();
        pics.add(pictureStr);
        iv_orderform_pay_info_works_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderFormVerificationActivity.this, ShowBigImageActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("list", pics);
                intent.putExtra("level", "/175_");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        String about = infoObject.optString("about");
        // The author text and its divider are shown or hidden together, so no lone divider
        // appears.
        if (!TextUtils.isEmpty(about)) {//作者
            iv_orderform_pay_info_works_author.setText(about);
            iv_orderform_pay_info_works_author.setVisibility(View.VISIBLE);
            v_orderform_pay_info_works_author.setVisibility(View.VISIBLE);
        } else {
            iv_orderform_pay_info_works_author.setVisibility(View.GONE);
            v_orderform_pay_info_works_author.setVisibility(View.GONE);
        }
        String size1 = infoObject.optString("size1");
        String size2 = infoObject.optString("size2");
        String size3 = infoObject.optString("size3");
        // The size line shows only when size1 or size2 is non-empty. With size1 "50", size2 "40"
        // and size3 empty it reads "尺寸：50x40CM"; with size3 "3" it reads "尺寸：50x40x3CM".
        if (TextUtils.isEmpty(size1) && TextUtils.isEmpty(size2)) {
            iv_orderform_pay_info_works_size.setVisibility(View.GONE);
            v_orderform_pay_info_works_size.setVisibility(View.GONE);
        } else {
            iv_orderform_pay_info_works_size.setVisibility(View.VISIBLE);
            v_orderform_pay_info_works_size.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(size3)) {
                iv_orderform_pay_info_works_size.setText("尺寸：" + size1 + "x" + size2 + "CM");
            } else {
                iv_orderform_pay_info_works_size.setText("尺寸：" + size1 + "x" + size2 + "x" + size3 + "CM");
            }
        }

        /*运费*/
        String freight = infoObject.optString("freight");
        // Only an empty freight value or the exact string "0" shows free shipping. Any other
        // value, such as "15", is formatted and shown with a yen sign.
        if (freight != null && !TextUtils.isEmpty(freight) && !freight.equals("0")){
            tv_orderform_verification_freight.setText("￥"+ TalkartMoneyUtil.formatMoney(freight));
        } else {
            tv_orderform_verification_freight.setText("包邮");
        }
        /*总金额*/
        String totalAmount = jsonObject.optString("total_amount");
        // The total and the amount to pay both show the same server "total_amount"; freight is
        // displayed separately and is not added here.
        tv_orderform_verification_total.setText("￥"+ TalkartMoneyUtil.formatMoney(totalAmount));
        tv_orderform_verification_money.setText("￥"+TalkartMoneyUtil.formatMoney(totalAmount));

        JSONObject sellerObject = jsonObject.optJSONObject("seller");
        // sellerId and sellerPhote are stored in fields because the logo click and the contact
        // menu read them later.
        sellerId = sellerObject.optString("sid");
        sellerPhote = sellerObject.optString("sphone");

        String sellerName = sellerObject.optString("sname");
        iv_orderform_pay_info_name.setText(sellerName);
        String sellerLinKUrl = sellerObject.optString("slogo");
        iv_orderform_pay_info_logo.setImageURI(Uri.parse(PathUtil.getUrlPath150(sellerLinKUrl)));
        String sellerLevel = sellerObject.optString("slevel");
        tv_publish_object_user_level_num.setText(sellerLevel);
        String isRealStr = sellerObject.optString("sreal");
        // The verified badge shows only when "sreal" is exactly "1"; any other value hides it.
        if (isRealStr != null && isRealStr.equals("1")){
            iv_publish_object_user_real.setVisibility(View.VISIBLE);
        } else {
            iv_publish_object_user_real.setVisibility(View.GONE);
        }
        String color = sellerObject.optString("color");
        // The shop name color comes from the seller's "color" string, turned into a color by
        // TalkartColorUtil.
        iv_orderform_pay_info_name.setTextColor(TalkartColorUtil.getColorByString(OrderFormVerificationActivity.this,color));
    }

    @Override
    public void onClick(View v) {
        // Handles every click listener set in initView. Which address screen opens depends on
        // which address panel setData left visible.
        switch (v.getId()){
            case R.id.rl_title_left://返回
                finish();
                break;
            case R.id.iv_orderform_pay_info_logo://店铺信息
                Intent intentPersonal = new Intent(this,PersonalDetailsActivity.class);
                intentPersonal.putExtra("fid", sellerId);
                intentPersonal.putExtra("info_id", prodId);
                startActivity(intentPersonal);
                break;
            case R.id.rl_orderform_verification_address_noinfo://没收货地址
                Intent intentNoAddress = new Intent(this,OrderFromSiteCompile.class);
                // Starts the address editor in the mode named by this action string; its result
                // returns under INTENT_REQUEST_CODE_GET_ADDRESS.
                intentNoAddress.putExtra("action", "action_compile_getinfo");
                startActivityForResult(intentNoAddress,INTENT_REQUEST_CODE_GET_ADDRESS);
                break;
            case R.id.rl_orderform_verification_address_info://有收货地址
                Intent intentAddressList = new Intent(this,OrderFormSiteListActivity.class);
                // Passes the current address id, so the list screen knows which entry is selected.
                intentAddressList.putExtra("action_select_address_id",receiverId);
                startActivityForResult(intentAddressList,INTENT_REQUEST_CODE_GET_ADDRESS);
                break;
            case R.id.tv_orderform_verification_pay://支付
                /*判断是否提交过*/
                if (tv_orderform_verification_pay.getAlpha() == 1.0f) {
                    tv_orderform_verification_pay.setAlpha(0.3f);
                    submitOrderForm();
                }
                break;
            case R.id.tv_orderform_pay_info_call:
                callMenu();
                break;
        }
    }

    /**
     * The menu is built on the first open and reused after that, so its entries are fixed by
     * whether a seller phone was known at that time.
     */
    CustomizeMenusUtil customizeMenusUtil;
    /**
     * 拨打电话菜单
     */
    private void callMenu() {
        // On later opens the cached menu is shown again without rebuilding its titles or listener.
        if (customizeMenusUtil != null) {
            customizeMenusUtil.show();
            return;
        }
        customizeMenusUtil = new CustomizeMenusUtil(this);
        ArrayList<String> strings = new ArrayList<String>();
        strings.add("消息联系");
        if (sellerPhote != null && !TextUtils.isEmpty(sellerPhote)) {
            strings.add("电话联系");
        }
        customizeMenusUtil.setMenusOnClickListener(new CustomizeMenusUtil.MenusOnClickListener() {
            @Override
            public void onClickListener(int position) {
                // Position 0 is handled as cancel, 1 as message and 2 as phone. The title list
                // holds the message entry first, and the phone entry only when sellerPhote is
                // non-empty.
                switch (position) {
                    case 0://取消
                        customizeMenusUtil.dismiss();
                        break;
                    case 1://消息联系
                        customizeMenusUtil.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(OrderFormVerificationActivity.this, ChatActivity.class);
                        // Opens a chat with the seller id as the user id and passes the product id
                        // as info_id.
                        intent.putExtra("chatType", 1);
                        intent.putExtra("userId", sellerId);
                        intent.putExtra("info_id", prodId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    case 2://电话联系
                        customizeMenusUtil.dismiss();
                        //检查权限
                        ActivityCompatUtil.getInstance().callPhone(OrderFormVerificationActivity.this, sellerPhote);
                        break;
                }
            }
        });
        customizeMenusUtil.setMenusTitle(strings);
        customizeMenusUtil.creatMenus().show();

    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Only result code 104 triggers the call here. It uses the no-argument callPhone on the
        // same shared ActivityCompatUtil instance the menu used.
        if (resultCode == 104) {
            ActivityCompatUtil.getInstance().callPhone();
        }
    }

    /**
     * Checks that an address is chosen, then posts "order/order/submit". Each exit path sets the
     * pay button back to full alpha: no address, a success reply whatever its state, and a failed
     * request.
     */
    private void submitOrderForm() {
        // Without an address no request is sent. The button is restored here so the user can tap
        // again after choosing one.
        if (TextUtils.isEmpty(receiverId)) {
            tv_orderform_verification_pay.setAlpha(1.0f);
            ToastUtil.makeText(this,"请选择收货地址");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("r", "order/order/submit");
        map.put("uid", UserInfoBean.getUserInfo(this).getUid());
        map.put("token", UserInfoBean.getUserInfo(this).getToken());
        map.put("id", prodId);
        map.put("addressid", receiverId);
        map.put("note", et_order_form_verification_remark.getText().toString());

        volleyBaseHttp.sendPostString(map, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                // The button is restored before parsing, so a reply with state other than 1, or
                // one that is not JSON, leaves the screen usable with no message shown.
                tv_orderform_verification_pay.setAlpha(1.0f);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.optInt("state",0);
                    if (state == 1) {
                        // The server's new order id is handed to the payment screen.
                        String orderFormId = jsonObject.optString("id");
                        Intent intent = new Intent(OrderFormVerificationActivity.this, OrderFormPayActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("order_form_id", orderFormId);
                        startActivity(intent);
                        // finish removes this confirmation screen, so going back from payment does
                        // not return to it.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {
                tv_orderform_verification_pay.setAlpha(1.0f);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker (any result other than RESULT_OK) leaves the current address and
        // receiverId unchanged.
        if (requestCode == INTENT_REQUEST_CODE_GET_ADDRESS && resultCode == RESULT_OK) {
            receiverId = data.getStringExtra("addressid");
            String receiver = data.getStringExtra("receiver");
            String tel = data.getStringExtra("tel");
            String address = data.getStringExtra("address");
            String province = data.getStringExtra("region");//省
            String city = data.getStringExtra("city");//城市
            String county = data.getStringExtra("county");//区县
            String town = data.getStringExtra("town");//城镇

            // Builds the address text from the region parts. The city is skipped when it equals
            // the province, and the street address follows one space. For example, province "P",
            // city "P", county "K", town "T" and address "No.1" give "PKT No.1".
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(province);
            if (!city.equals(province)) {
                stringBuffer.append(city);
            }
            stringBuffer.append(county).append(town).append(" " + address);

            // Showing the filled panel makes the next address tap open the address list instead of
            // the editor.
            rl_orderform_verification_address_noinfo.setVisibility(View.GONE);
            rl_orderform_verification_address_info.setVisibility(View.VISIBLE);

            tv_orderform_pay_address_consignee.setText(receiver + " " +tel);
            tv_orderform_pay_address_shipping_address.setText(stringBuffer.toString());

            // This re-enables pay after an address is picked.
            tv_orderform_verification_pay.setAlpha(1.0f);

        }
    }

}
