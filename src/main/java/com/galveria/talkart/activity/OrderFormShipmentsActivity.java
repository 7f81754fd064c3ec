/*
 * Confirms shipment of an order. It shows the order's recipient and artwork, collects a tracking
 * number and a courier name, and posts them to the server. The tracking number is typed in or,
 * unless the "type" extra is "manual" or missing, comes from a scanner screen started at launch.
 * Either way getShipmentsName runs, asking the server which courier matches the number. The
 * courier can also be picked in LogisticsCompanyActivity; both results come back through
 * onActivityResult, sorted by request code. orderType, "1" by default, chooses the order-info
 * route and is sent with the shipment; after success, other open screens are refreshed or started
 * before this one closes.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.TalkartMoneyUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFormShipmentsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_title_left;
    private TextView tv_title_text;
    private TextView tv_orderform_pay_address_consignee;// 收货人信息
    private TextView tv_orderform_pay_address_shipping_address;// 收货地址
    private SimpleDraweeView iv_orderform_pay_info_works_pic;
    private TextView iv_orderform_pay_info_works_author;
    private TextView iv_orderform_pay_info_works_size;
    private View v_orderform_pay_info_works_size;
    private TextView iv_orderform_pay_info_works_price;

    private EditText et_order_ship_number;
    private TextView tv_order_ship_name;
    private TextView tv_order_ship_send;

    private VolleyBaseHttp volleyBaseHttp;

    //快递单号自动查询请求码
    private int autoRequestCode = 9088;

    private String orderId;
    /**
     * "1" selects the ordinary order-info route and any other value selects the refund-order
     * route; the same value is also sent as "type" in both requests.
     */
    private String orderType;

    /**
     * Only SHIPMENTS_TYPE_MANUAL is compared in this class, so any other non-null type, "auto"
     * included, opens the scanner.
     */
    public static String SHIPMENTS_TYPE_AUTO = "auto";
    public static String SHIPMENTS_TYPE_MANUAL = "manual";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_shipments);
        volleyBaseHttp = new VolleyBaseHttp();
        DensityUtils.applyFont(this,getView());
        String type = getIntent().getStringExtra("type");
        orderId = getIntent().getStringExtra("orderId");
        // When the "ordertype" extra is missing, the value falls back to "1", the ordinary order
        // case.
        if(getIntent().hasExtra("ordertype")){
            orderType = getIntent().getStringExtra("ordertype");
        }else{
            orderType = "1";
        }
        // initView runs before the scanner is launched, so the fields exist by the time the scan
        // result reaches onActivityResult; initView also starts the order-info request.
        initView();
        // A null type opens no scanner and behaves like "manual".
        if (type != null){
            if (!type.equals(SHIPMENTS_TYPE_MANUAL)){
                Intent aintent= new Intent(this,ScanQRActivity.class);
                aintent.putExtra("type", ScanQRActivity.QR_TYPE_LOGISTICS_NUMBER);
                startActivityForResult(aintent,autoRequestCode);
            }
        }
    }

    private void initView() {
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("确认发货");

        tv_orderform_pay_address_consignee = (TextView) findViewById(R.id.tv_orderform_pay_address_consignee);
        tv_orderform_pay_address_shipping_address = (TextView) findViewById(R.id.tv_orderform_pay_address_shipping_address);

        iv_orderform_pay_info_works_pic = (SimpleDraweeView) findViewById(R.id.iv_orderform_pay_info_works_pic);
        iv_orderform_pay_info_works_author = (TextView) findViewById(R.id.iv_orderform_pay_info_works_author);
        iv_orderform_pay_info_works_size = (TextView) findViewById(R.id.iv_orderform_pay_info_works_size);
        v_orderform_pay_info_works_size = findViewById(R.id.v_orderform_pay_info_works_size);
        iv_orderform_pay_info_works_price = (TextView) findViewById(R.id.iv_orderform_pay_info_works_price);

        et_order_ship_number = (EditText) findViewById(R.id.et_order_ship_number);
        // afterTextChanged fires on every edit, so each keystroke sends a courier lookup for the
        // current text. The setText call in onActivityResult fires it too, so a scanned number is
        // looked up once directly and once through this watcher.
        et_order_ship_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getShipmentsName(s.toString());
            }
        });
        tv_order_ship_name = (TextView) findViewById(R.id.tv_order_ship_name);
        tv_order_ship_name.setOnClickListener(this);
        tv_order_ship_send = (TextView) findViewById(R.id.tv_order_ship_send);
        tv_order_ship_send.setOnClickListener(this);

        // Loaded after all views are bound, because the reply callback writes into them.
        getOrderInfo();
    }

    private void getOrderInfo(){
        HashMap<String,String> params = new HashMap<>();
        // For example, orderType "1" calls getOrderInfo and "2" calls getRefundOrderInfo, with the
        // same parameters either way.
        if(orderType.equals("1")){
            params.put("r","order/order/getOrderInfo");
        }else{
            params.put("r","order/order/getRefundOrderInfo");
        }
        params.put("orderid",orderId);
        params.put("type",orderType);
        params.put("uid", UserInfoBean.getUserInfo(this).getUid());
        params.put("token", UserInfoBean.getUserInfo(this).getToken());
        volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    if (jObject.optInt("state")==1){

                        String pic = jObject.optString("picture");
                        String size1 = jObject.optString("size1");
                        String size2 = jObject.optString("size2");
                        String size3 = jObject.optString("size3");
                        String about = jObject.optString("about");
                        String new_price = jObject.optString("new_price");

                        String tel = jObject.optString("tel");
                        String receiver = jObject.optString("receiver");
                        String address = jObject.optString("address");

                        // Receiver and phone share one line, separated by a space.
                        tv_orderform_pay_address_consignee.setText(receiver + " " + tel);
                        tv_orderform_pay_address_shipping_address.setText(address);

                        iv_orderform_pay_info_works_pic.setImageURI(Uri.parse(pic));
                        // A one-element list lets the full-screen viewer open this single picture
                        // at position 0.
                        final ArrayList<String> pics = new ArrayList<>();
                        pics.add(pic);
                        iv_orderform_pay_info_works_author.setText(about);

                        // For example, size1 "60", size2 "40" and size3 "" give "尺寸：60X40 CM", and
                        // size3 "5" gives "尺寸：60X40X5 CM". If either of the first two is empty,
                        // the size line and its divider are hidden.
                        if (TextUtils.isEmpty(size1) || TextUtils.isEmpty(size2)){
                            iv_orderform_pay_info_works_size.setVisibility(View.GONE);
                            v_orderform_pay_info_works_size.setVisibility(View.GONE);
                        }else{
                            String size = "尺寸：" + size1 + "X" + size2;
                            if (!TextUtils.isEmpty(size3)){
                                size = size + "X" + size3;
                            }
                            size = size + " CM";
                            iv_orderform_pay_info_works_size.setText(size);
                        }

                        iv_orderform_pay_info_works_price.setText("价格：￥" + TalkartMoneyUtil.formatMoney(new_price));

                        // The picture becomes clickable only after a successful load; a reply with
                        // another state leaves every field blank.
                        iv_orderform_pay_info_works_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(OrderFormShipmentsActivity.this,ShowBigImageActivity.class);
                                intent.putExtra("position",0);//图片的位置
                                intent.putExtra("list",pics);
                                intent.putExtra("level","/175_");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9088 is the scanner's request code and 1330 is the courier picker's. Results without
        // data are skipped, and resultCode is not checked.
        if (requestCode == autoRequestCode){
            if (data!=null){
                // The courier lookup starts first, then the field is filled, which sets off the
                // watcher's lookup as well.
                String shipments_number = data.getStringExtra("logistics_number");
                getShipmentsName(shipments_number);
                et_order_ship_number.setText(shipments_number);
            }
        }else if (requestCode == 1330){
            if (data!=null){
                // A picked courier replaces any name found by lookup, but a later edit of the
                // number runs the lookup again and can overwrite it.
                String shipments_name = data.getStringExtra("logistics_name");
                tv_order_ship_name.setText(shipments_name);
            }
        }
    }

    /**
     * A GET sent without uid or token. The first entry of "list" becomes the courier name, and an
     * empty or missing list clears the name so no courier from an earlier number is left behind.
     */
    private void getShipmentsName(String sorderno){
        HashMap<String,String> params = new HashMap<>();
        params.put("r","order/order/getShipmentOneCom");
        params.put("expressnu",sorderno);
        volleyBaseHttp.sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    JSONArray jarray = jObject.optJSONArray("list");
                    if (jarray != null && jarray.length()!=0){
                        String name = jarray.optString(0);
                        tv_order_ship_name.setText(name);
                    }else{
                        tv_order_ship_name.setText("");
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.tv_order_ship_name:
                Intent intent = new Intent(this,LogisticsCompanyActivity.class);
                // 1330 must match the branch in onActivityResult that reads "logistics_name".
                startActivityForResult(intent,1330);
                break;
            case R.id.tv_order_ship_send:
                // The number is checked before the courier; either one empty shows a prompt and
                // nothing is sent.
                String expressno = et_order_ship_number.getText().toString();
                String logistics = tv_order_ship_name.getText().toString();
                if (TextUtils.isEmpty(expressno)){
                    ToastUtil.makeText(this,"请输入物流单号");
                    return;
                }
                if (TextUtils.isEmpty(logistics)){
                    ToastUtil.makeText(this,"请选择物流公司");
                    return;
                }

                HashMap<String,String> params = new HashMap<>();
                params.put("r","order/order/shipment");
                params.put("uid", UserInfoBean.getUserInfo(this).getUid());
                params.put("token", UserInfoBean.getUserInfo(this).getToken());
                params.put("orderid",orderId);
                // The number is read from the field again, which is the same text already checked
                // as expressno.
                params.put("expressno",et_order_ship_number.getText().toString());
                params.put("logistics",logistics);
                params.put("type",orderType);
                volleyBaseHttp.sendPostString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                    @Override
                    public void requestSuccessful(String result) {
                        try {
                            JSONObject jObject = new JSONObject(result);
                            // On state 1, OrderListActivity is notified through its static
                            // instance with argument 2, but only if that screen is still alive.
                            if (jObject.optInt("state") == 1){
                                if (OrderListActivity.instance!=null){
                                    OrderListActivity.instance.updataRequest(2);
                                }

                                // For an ordinary order, the open pay screen reloads, or is
                                // started with FLAG_ACTIVITY_CLEAR_TOP if none is alive. For any
                                // other type, the pay screen is closed and the refund-info screen
                                // is reloaded or started the same way.
                                if (orderType.equals("1")) {
                                    if (OrderFormPayActivity.instance!=null){
                                        OrderFormPayActivity.instance.loadData();
                                    }else{
                                        Intent intent = new Intent(OrderFormShipmentsActivity.this,OrderFormPayActivity.class);
                                        intent.putExtra("order_form_id",orderId);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                }else{
                                    if (OrderFormPayActivity.instance!=null){
                                        OrderFormPayActivity.instance.finish();
                                    }

                                    if (OrderFormRefundInfoActivity.instance!=null){
                                        OrderFormRefundInfoActivity.instance.loadData();
                                    } else {
                                        Intent intent = new Intent(OrderFormShipmentsActivity.this,OrderFormRefundInfoActivity.class);
                                        intent.putExtra("order_form_id",orderId);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                }
                                // Closing happens only on state 1; other states, invalid JSON and
                                // network failures leave the form open with no message.
                                OrderFormShipmentsActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure() {

                    }
                });
                break;
        }
    }

}
