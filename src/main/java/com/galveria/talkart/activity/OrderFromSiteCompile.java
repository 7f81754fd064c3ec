/*
 * Runs a form where the user enters a contact name, phone number, a picked region/city/county, an
 * optional street and a detail address, then posts them to the server. The "action" intent extra
 * sets the mode: add and getinfo start blank, while edit fills the form from intent extras and
 * shows a delete button. Ids picked in the selector popup are kept in fields and sent on save,
 * with the labels only shown to the user. A save with state 1 ends the screen with RESULT_OK, and
 * in getinfo mode it also returns the server's saved address as extras.
 */
package com.galveria.talkart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.bean.TalkartAlertButton;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dialog.OrderFromCitySelector;
import com.galveria.talkart.dialog.TalkartAlertDialog;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.KeyBoardUtils;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.添加新地址
 * 2.编辑地址
 * 传入参数
 * action区别：action_compile_add,action_compile_edit, action_compile_getinfo
 *
 * @Description 订单来源地址编辑（填写）
 */
public class OrderFromSiteCompile extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_title_left;
    private LinearLayout rl_title_right;
    private TextView tv_title_right_text;
    private TextView tv_title_text;
    private EditText tv_order_from_site_contact_person;
    private EditText tv_order_from_site_mobile;
    private TextView tv_order_from_site_address;
    private TextView tv_order_from_site_address_street;
    private EditText tv_order_from_site_address_detail;
    private RelativeLayout rl_order_from_site_del;

    public static final String ACTION_COMPILE_ADD = "action_compile_add";
    public static final String ACTION_COMPILE_EDIT = "action_compile_edit";
    public static final String ACTION_COMPILE_GETINFO = "action_compile_getinfo";
    /**
     * Holds the "action" extra, compared against the three constants below. Any other value hides
     * the delete button and sends no "r" route on save.
     */
    private String action;
    /**
     * Empty unless the screen opened in edit mode. It is sent as "id" both when editing and when
     * deleting.
     */
    private String compileId = "";

    private OrderFromCitySelector orderFromCitySelector;
    /**
     * The id fields are what saveCompile sends. In edit mode they come from intent extras, and
     * after any selector pick they come from the selector maps.
     */
    private String regionName;
    private String regionId;
    private String cityName;
    private String cityId;
    private String countyName;
    private String countyId;
    /**
     * Set to "" whenever a new county is picked, so a street from an earlier county is never sent
     * with a new one.
     */
    private String townId;

    private VolleyBaseHttp volleyBaseHttp;
    /**
     * Built lazily by delDialog() on the first tap of the delete row, then reused.
     */
    TalkartAlertDialog delDialog;
    private String townName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_from_site_compile);
        volleyBaseHttp = new VolleyBaseHttp();
        DensityUtils.applyFont(OrderFromSiteCompile.this, getView());
        // initView must run before initData, because initData writes intent values into the views
        // it looks up.
        initView();
        initData();
    }

    private void initView() {
        rl_title_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_title_left.setOnClickListener(this);
        rl_title_right = (LinearLayout) findViewById(R.id.rl_title_right);
        rl_title_right.setOnClickListener(this);
        tv_title_right_text = (TextView) findViewById(R.id.tv_title_right_text);
        tv_title_right_text.setText("保存");
        tv_title_right_text.setTextColor(getResources().getColor(R.color.title_bg));
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText("添加新地址");
        tv_order_from_site_contact_person = (EditText) findViewById(R.id.tv_order_from_site_contact_person);
        tv_order_from_site_mobile = (EditText) findViewById(R.id.tv_order_from_site_mobile);
        tv_order_from_site_address = (TextView) findViewById(R.id.tv_order_from_site_address);
        tv_order_from_site_address.setOnClickListener(this);
        tv_order_from_site_address_street = (TextView) findViewById(R.id.tv_order_from_site_address_street);
        tv_order_from_site_address_street.setOnClickListener(this);
        tv_order_from_site_address_detail = (EditText) findViewById(R.id.tv_order_from_site_address_detail);
        rl_order_from_site_del = (RelativeLayout) findViewById(R.id.rl_order_from_site_del);
        rl_order_from_site_del.setOnClickListener(this);

        orderFromCitySelector = new OrderFromCitySelector(OrderFromSiteCompile.this);
        // The selector reports in two steps: first region/city/county together, then a street
        // (town) as a separate callback.
        orderFromCitySelector.setOrderFromCitySelectorListener(new OrderFromCitySelector.OrderFromCitySelectorListener() {
            @Override
            public void orderFromCitySelectorCity(HashMap<String, String> region, HashMap<String, String> city, HashMap<String, String> county) {
                regionName = region.get("name");
                regionId = region.get("id");
                cityName = city.get("name");
                cityId = city.get("id");
                countyName = county.get("name");
                countyId = county.get("id");
                // Builds the address label from the names. For example, region "A", city "A",
                // county "C" gives "A C", while region "A", city "B", county "C" gives "A B C".
                // This avoids repeating a city that equals its region.
                StringBuffer sb = new StringBuffer();
                sb.append(regionName + " ");
                if (!regionName.equals(cityName)) {
                    sb.append(cityName + " ");
                }
                sb.append(countyName);
                tv_order_from_site_address.setText(sb.toString());
                // Clears the street label along with townId, because the old street belongs to the
                // previous county.
                tv_order_from_site_address_street.setText("");
                townId = "";
            }

            @Override
            public void orderFromCitySelectorStreet(HashMap<String, String> sibling) {
                townId = sibling.get("id");
                tv_order_from_site_address_street.setText(sibling.get("name"));
            }
        });
    }

    private void initData() {
        action = getIntent().getStringExtra("action");
        // Only edit mode reads the address extras. Add, getinfo and unknown actions leave every
        // field empty.
        if (action.equals(ACTION_COMPILE_ADD)) {
            rl_order_from_site_del.setVisibility(View.GONE);
        } else if (action.equals(ACTION_COMPILE_EDIT)) {
            compileId = getIntent().getStringExtra("addressId");
            String name = getIntent().getStringExtra("receiver");
            tv_order_from_site_contact_person.setText(name);
            String mobile = getIntent().getStringExtra("tel");
            tv_order_from_site_mobile.setText(mobile);
            String regionNameExtra = getIntent().getStringExtra("regionName");
            regionId = getIntent().getStringExtra("regionId");
            String cityNameExtra = getIntent().getStringExtra("cityName");
            cityId = getIntent().getStringExtra("cityId");
            String countyNameExtra = getIntent().getStringExtra("countyName");
            countyId = getIntent().getStringExtra("countyId");

            // Uses the same label rule as the selector callback, so an edited address looks the
            // same as a freshly picked one. The name extras are only shown here and are not kept
            // in fields.
            StringBuffer sb = new StringBuffer();
            sb.append(regionNameExtra + " ");
            if (!regionNameExtra.equals(cityNameExtra)) {
                sb.append(cityNameExtra + " ");
            }
            sb.append(countyNameExtra);
            tv_order_from_site_address.setText(sb.toString());
            String townNameExtra = getIntent().getStringExtra("townName");
            tv_order_from_site_address_street.setText(townNameExtra);
            townId = getIntent().getStringExtra("townId");
            String address = getIntent().getStringExtra("street");
            tv_order_from_site_address_detail.setText(address);
            getIntent().getStringExtra("isDefault");
            // The delete row is shown only in edit mode, the only mode in which compileId is
            // filled.
            rl_order_from_site_del.setVisibility(View.VISIBLE);
        } else if (action.equals(ACTION_COMPILE_GETINFO)) {
            rl_order_from_site_del.setVisibility(View.GONE);
        } else {
            rl_order_from_site_del.setVisibility(View.GONE);
        }
    }

    /**
     * 保存编辑
     */
    private void saveCompile() {
        // Checks run in a fixed order, and only the first empty field shows a toast. The street is
        // not checked, so an address can be saved without a town.
        String name = tv_order_from_site_contact_person.getText().toString();
        String mobile = tv_order_from_site_mobile.getText().toString();
        // Reads the label text, not the ids, so this is non-empty only after a selector pick or an
        // edit prefill.
        String address = tv_order_from_site_address.getText().toString();
        String detailAddress = tv_order_from_site_address_detail.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.makeText(OrderFromSiteCompile.this, "请填写收货人姓名");
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtil.makeText(OrderFromSiteCompile.this, "请填写收货人电话");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtil.makeText(OrderFromSiteCompile.this, "请选择收货地址");
        } else if (TextUtils.isEmpty(detailAddress)) {
            ToastUtil.makeText(OrderFromSiteCompile.this, "请填写详细收货地址");
        } else {
            HashMap<String, String> compileParams = new HashMap<String, String>();
            // Add and getinfo use the same route. Edit uses another route and also sends the
            // existing address id.
            if (action.equals(ACTION_COMPILE_ADD)) {
                compileParams.put("r", "order/order/receiptAddress");
            } else if (action.equals(ACTION_COMPILE_EDIT)) {
                compileParams.put("id", compileId);
                compileParams.put("r", "order/order/editAddress");
            } else if (action.equals(ACTION_COMPILE_GETINFO)) {
                compileParams.put("r", "order/order/receiptAddress");
            }
            compileParams.put("uid", UserInfoBean.getUserInfo(OrderFromSiteCompile.this).getUid());
            compileParams.put("token", UserInfoBean.getUserInfo(OrderFromSiteCompile.this).getToken());
            compileParams.put("receiver", name);
            compileParams.put("tel", mobile);
            // In add mode, region, city and county stay null until the selector reports a pick.
            // Town is "" after a county pick, unless a street is chosen afterwards.
            compileParams.put("region", regionId);
            compileParams.put("city", cityId);
            compileParams.put("county", countyId);
            compileParams.put("town", townId);
            compileParams.put("address", detailAddress);
            volleyBaseHttp.sendPostString(compileParams, new VolleyBaseHttp.VolleyHttpRequestListener() {

                @Override
                public void requestSuccessful(String datas) {
                    try {
                        JSONObject object = new JSONObject(datas);
                        // optInt gives 0 when "state" is missing, so only an explicit 1 counts as
                        // success. Any other state, bad JSON or a failed request leaves the screen
                        // open with no message.
                        int state = object.optInt("state");
                        if (state == 1) {
                            if (action.equals(ACTION_COMPILE_ADD)) {
                                ToastUtil.makeTextSuccess(OrderFromSiteCompile.this, "添加成功");
                            } else if (action.equals(ACTION_COMPILE_EDIT)) {
                                ToastUtil.makeTextSuccess(OrderFromSiteCompile.this, "修改成功");
                            } else if (action.equals(ACTION_COMPILE_GETINFO)) {
                                // In getinfo mode the caller gets back the address the server
                                // saved, read from the "list" object, rather than a bare
                                // RESULT_OK.
                                JSONObject data = object.optJSONObject("list");
                                Intent intent = new Intent();
                                intent.putExtra("receiver", data.optString("receiver"));
                                intent.putExtra("tel", data.optString("tel"));
                                intent.putExtra("addressid", data.optString("addressid"));
                                intent.putExtra("address", data.optString("address"));
                                intent.putExtra("region", data.optString("region_name"));
                                intent.putExtra("city", data.optString("city_name"));
                                intent.putExtra("county", data.optString("county_name"));
                                intent.putExtra("town", data.optString("town_name"));
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                                // Returns here so the plain setResult below does not replace the
                                // intent just set.
                                return;
                            }
                            // Add and edit finish with RESULT_OK and no data, which lets the
                            // caller know it should refresh.
                            setResult(Activity.RESULT_OK);
                            finish();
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
     * 删除
     */
    private void delCompile() {
        // Removes the address with the id from edit mode. It is reached only through the confirm
        // button of the delete dialog.
        HashMap<String, String> delParams = new HashMap<String, String>();
        delParams.put("r", "order/order/dropAddress");
        delParams.put("uid", UserInfoBean.getUserInfo(OrderFromSiteCompile.this).getUid());
        delParams.put("token", UserInfoBean.getUserInfo(OrderFromSiteCompile.this).getToken());
        delParams.put("id", compileId);
        volleyBaseHttp.sendPostString(delParams, new VolleyBaseHttp.VolleyHttpRequestListener() {

            @Override
            public void requestSuccessful(String datas) {
                try {
                    JSONObject object = new JSONObject(datas);
                    int state = object.optInt("state");
                    // As with saving, the screen closes only on state 1. Other responses leave it
                    // open.
                    if (state == 1) {
                        ToastUtil.makeTextSuccess(OrderFromSiteCompile.this, "删除成功");
                        setResult(Activity.RESULT_OK);
                        finish();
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

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View view) {
        // Views are matched by id. Each listener registered in initView has its own case here.
        switch (view.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.rl_title_right:
                saveCompile();
                break;
            case R.id.rl_order_from_site_del:
                // Builds the dialog only once, so later taps reuse the same instance and listener.
                if (delDialog == null) {
                    delDialog();
                }
                delDialog.show();
                break;
            case R.id.tv_order_from_site_address:
                // Hides the soft keyboard first so it does not cover the popup. It uses the mobile
                // field as the focus anchor.
                KeyBoardUtils.closeKeybord(tv_order_from_site_mobile, OrderFromSiteCompile.this);
                // The first-level popup picks region, city and county, and reports through
                // orderFromCitySelectorCity.
                orderFromCitySelector.showPopupWindow(OrderFromCitySelector.ACTION_SHOW_STAIR);
                break;
            case R.id.tv_order_from_site_address_street:
                // A street can be picked only after a county, so this checks that the address
                // label is non-empty. In edit mode the prefilled label passes this check.
                String cityNameTemp = tv_order_from_site_address.getText().toString();
                if (TextUtils.isEmpty(cityNameTemp)) {
                    ToastUtil.makeText(OrderFromSiteCompile.this, "请先选择城市");
                    return;
                }
                // The second-level popup lists streets and reports through
                // orderFromCitySelectorStreet.
                orderFromCitySelector.showPopupWindow(OrderFromCitySelector.ACTION_SHOW_SECOND);
                break;
            default:
                break;
        }
    }

    private void delDialog() {
        delDialog = new TalkartAlertDialog(OrderFromSiteCompile.this);
        delDialog.setContent("您确定要删除此收货地址吗？");
        TalkartAlertButton btnSure = new TalkartAlertButton();
        btnSure.setText("确定删除");
        TalkartAlertButton btnAOK = new TalkartAlertButton();
        btnAOK.setText("先留着");
        // Button order sets the callback index: 0 is the confirm-delete button and 1 keeps the
        // address.
        delDialog.setButtons(btnSure, btnAOK);
        delDialog.setAlertDialogOnclick(new TalkartAlertDialog.AlertDialogOnclick() {

            @Override
            public void onAlertDialogClick(int index) {
                switch (index) {
                    case 0: // 确定删除
                        delCompile();
                        break;
                    default:
                        break;
                }
                // Dismisses for every button, including after a delete request has started. The
                // response may then close the whole screen.
                delDialog.dismiss();
            }
        });
    }
}
