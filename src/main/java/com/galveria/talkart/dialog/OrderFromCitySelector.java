/*
 * Provides a bottom popup for choosing an order address in two modes that share one instance. The
 * constructor requests the full list of provinces and their children, saves the raw response under
 * address_list and groups the entries by parent id. In ACTION_SHOW_STAIR mode the province, city
 * and area pickers are shown: picking a province fills the city picker, and picking a city loads
 * its areas through getAreaById, from areaCacheMap or from a request whose answer lands in
 * requestSuccessful. Confirming in that mode reports the three selections and starts a street
 * request for the chosen area. ACTION_SHOW_SECOND then shows only the street picker, so it is
 * meant to follow a confirmed stair selection.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TalkartScrollerNumberPicker;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.LogUtil;
import com.galveria.talkart.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFromCitySelector implements View.OnClickListener, VolleyBaseHttp.VolleyHttpRequestListener {
    /**
     * showPopupWindow shows the three-level pickers for any action other than ACTION_SHOW_SECOND,
     * but onClick reports a city only when the action equals this value; any other string reports
     * the street instead.
     */
    public static String ACTION_SHOW_STAIR = "action_show_stair";
    public static String ACTION_SHOW_SECOND = "action_show_second";
    private RelativeLayout rl_back, rl_add;
    private TextView tv_title_name;
    private View view;
    private PopupWindow pw;
    private Activity activity;
    private TalkartScrollerNumberPicker snp_province, snp_city, snp_area,snp_street;

    /**
     * Entries whose pid is "0", each a map of id, name and pid.
     */
    private ArrayList<HashMap<String,String>> provinceStringList;
    /**
     * Every entry with a pid other than "0", grouped into lists keyed by that pid; each list is
     * created together with its first entry, so none is empty.
     */
    private HashMap<String,ArrayList<HashMap<String,String>>> cityStringList;
    /**
     * One list instance that is cleared and refilled for each area load and handed to snp_area.
     */
    private ArrayList<HashMap<String,String>> areaStringList;
    private ArrayList<HashMap<String,String>> streetStringList;//街道信息

    private SharedPreferenceUtil spUtil;

    /**
     * Id of the selected area, used as the parent id of the street request on confirm; it stays
     * empty until an area is chosen or defaulted.
     */
    private String areaId = "";

    private OrderFromCitySelectorListener orderFromCitySelectorListener;

    /**
     * Area lists keyed by the id passed to getAreaById, consulted before any network request.
     */
    private HashMap<String,ArrayList<HashMap<String,String>>> areaCacheMap;

    /**
     * Mode stored by showPopupWindow and read by onClick on confirm.
     */
    private String showAction = "";

    public OrderFromCitySelector(Activity activity){
        this.activity = activity;
        this.spUtil = SharedPreferenceUtil.init(MyApplication.getInstance().getApplicationContext(), "login_sp", Context.MODE_APPEND);
        provinceStringList = new ArrayList<>();
        cityStringList = new HashMap<>();
        areaStringList = new ArrayList<>();
        streetStringList = new ArrayList<>();
        areaCacheMap = new HashMap<>();
        // The data request starts before the views exist; its callback only fills the lists, and
        // the pickers receive them in showPopupWindow, so opening the popup before the response
        // arrives shows an empty province picker.
        initData();
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(activity).inflate(R.layout.layout_orderfrom_city_selector, null);
        DensityUtils.applyFont(activity,view);
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        rl_add = (RelativeLayout) view.findViewById(R.id.rl_add);
        tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);

        snp_province = (TalkartScrollerNumberPicker) view.findViewById(R.id.snp_province);
        snp_province.setOnSelectListener(new TalkartScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, HashMap<String, String> text) {
                provinceText = text;
                String provinceId = text.get("id");
                ArrayList<HashMap<String, String>> cityList = cityStringList.get(provinceId);
                if (cityList != null){
                    snp_city.setData(cityList);
                    snp_city.setDefault(0);
                    cityText = cityList.get(0);
                    String cityId = cityText.get("id");
                    getAreaById(cityId);
                }else{
                    snp_city.setData(null);
                    getAreaById(text.get("id"));
                }
            }

            @Override
            public void selecting(int id, HashMap<String, String> text) {

            }
        });
        snp_city = (TalkartScrollerNumberPicker) view.findViewById(R.id.snp_city);
        snp_city.setOnSelectListener(new TalkartScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, HashMap<String, String> text) {
                // Changing the city reloads the area picker, which resets the area selection to
                // its first entry.
                cityText = text;
                String cityId = text.get("id");
                getAreaById(cityId);
            }

            @Override
            public void selecting(int id, HashMap<String, String> text) {

            }
        });
        snp_area = (TalkartScrollerNumberPicker) view.findViewById(R.id.snp_area);
        snp_area.setOnSelectListener(new TalkartScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, HashMap<String, String> text) {
                areaText = text;
                // Kept separately from areaText because the street request on confirm needs only
                // the id.
                areaId = text.get("id");
            }

            @Override
            public void selecting(int id, HashMap<String, String> text) {

            }
        });

        snp_street = (TalkartScrollerNumberPicker) view.findViewById(R.id.snp_street);
        snp_street.setOnSelectListener(new TalkartScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, HashMap<String, String> text) {
                // Reported to the listener when confirming in street mode.
                streetText = text;
            }

            @Override
            public void selecting(int id, HashMap<String, String> text) {

            }
        });

        rl_back.setOnClickListener(this);
        rl_add.setOnClickListener(this);
        tv_title_name.setText("城市");

        // The popup fills the screen; the layout_popup panel holds the controls and the space
        // above it acts as the outside area.
        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Compares the touch y with the panel's top in the root view's coordinates: with
                // the panel top at 900 a tap at y 400 dismisses, while a tap at y 1000 does not.
                int height = view.findViewById(R.id.layout_popup).getTop();

                int y = (int) event.getY();
                if (y < height) {
                    pw.dismiss();
                }
                // Touches that reach this listener are always consumed, whether or not they
                // dismiss the popup.
                return true;
            }
        });
        // A background drawable is set so that outside touches and the back key dismiss the popup
        // on older Android versions.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setAnimationStyle(R.style.AnimBottom);
    }

    private void initData() {
        if (TextUtils.isEmpty("")){
            HashMap<String, String> params = new HashMap<>();
            params.put("r","order/order/getCityCodeList");
            volleyBaseHttp.sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
                @Override
                public void requestSuccessful(String response) {
                    // The raw response is stored before parsing, so it is saved even if parsing
                    // fails.
                    spUtil.put("address_list",response);
                    analysisAddress(response);
                }

                @Override
                public void requestFailure() {

                }
            });
        }else{
            analysisAddress("");
        }
    }

    /**
     * Splits a flat array into provinces and child lists: {id "1", pid "0"} becomes a province,
     * and {id "12", pid "1"} is appended to cityStringList under "1". A parse failure stops the
     * loop and keeps the entries already added.
     */
    private void analysisAddress(String addressString) {
        try {
            JSONArray setArray = new JSONArray(addressString);
            for (int i = 0; i < setArray.length(); i++) {
                JSONObject addressObject = setArray.getJSONObject(i);
                String addressId = addressObject.optString("id");
                String addressName = addressObject.optString("name");
                String parentId = addressObject.optString("pid");
                HashMap<String,String> addressHashMap = new HashMap<>();
                addressHashMap.put("id",addressId);
                addressHashMap.put("name",addressName);
                addressHashMap.put("pid",parentId);
                if (parentId.equals("0")){
                    provinceStringList.add(addressHashMap);
                }else{
                    ArrayList<HashMap<String, String>> strings = cityStringList.get(parentId);
                    if (strings == null){
                        strings = new ArrayList<>();
                    }
                    strings.add(addressHashMap);
                    // The put is needed for a list created on this pass; for an existing list it
                    // replaces the entry with the same object.
                    cityStringList.put(parentId,strings);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void dismissPopupWindow() {
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }

    /**
     * Sets the mode and the visible pickers before showing; stair mode also resets the pickers to
     * the first province, its first city and that city's areas each time it opens.
     */
    public void showPopupWindow(String action){
        this.showAction = action;
        if (showAction.equals(ACTION_SHOW_SECOND)){
            snp_province.setVisibility(View.GONE);
            snp_city.setVisibility(View.GONE);
            snp_area.setVisibility(View.GONE);
            snp_street.setVisibility(View.VISIBLE);
        }else{
            snp_province.setVisibility(View.VISIBLE);
            snp_city.setVisibility(View.VISIBLE);
            snp_area.setVisibility(View.VISIBLE);
            snp_street.setVisibility(View.GONE);
            // Until the address list has loaded no selection is made; get(0) throws when the
            // first province has no city entry.
            snp_province.setData(provinceStringList);
            if (!provinceStringList.isEmpty()) {
                snp_province.setDefault(0);
                String provinceId = provinceStringList.get(0).get("id");
                provinceText = provinceStringList.get(0);
                ArrayList<HashMap<String, String>> cityList = cityStringList.get(provinceId);
                snp_city.setData(cityList);
                snp_city.setDefault(0);
                cityText = cityList.get(0);
                String cityId = cityText.get("id");
                getAreaById(cityId);
            }
        }
        // Anchored to the activity's decor view at the bottom of the screen.
        pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Current selections passed to the listener; they start null and are set by the picker
     * callbacks or by the first-entry defaults in showPopupWindow and getAreaById.
     */
    private HashMap<String,String> provinceText;
    private HashMap<String,String> cityText;
    private HashMap<String,String> areaText;
    private HashMap<String,String> streetText;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add:
                if (showAction.equals(ACTION_SHOW_STAIR)){
                    // Nothing is reported while no province is selected (the list had not loaded).
                    if (orderFromCitySelectorListener != null && provinceText != null){
                        orderFromCitySelectorListener.orderFromCitySelectorCity(provinceText,cityText,areaText);
                    }
                    // The street request runs even without a listener, so the street picker is
                    // filled for a later ACTION_SHOW_SECOND; with no area chosen yet areaId is
                    // sent empty.
                    getStreetById(areaId);
                }else{
                    if (orderFromCitySelectorListener != null){
                        orderFromCitySelectorListener.orderFromCitySelectorStreet(streetText);
                    }
                }
                dismissPopupWindow();
                break;
            case R.id.rl_back:
                dismissPopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * One HTTP helper for all requests; area responses all go to this class's requestSuccessful,
     * so when two are pending the last one to arrive fills the area picker.
     */
    VolleyBaseHttp volleyBaseHttp = new VolleyBaseHttp();
    /**
     * The parameter shadows the areaId field; the field is updated through this.areaId only when
     * an area list is applied.
     */
    private void getAreaById(String areaId) {
        ArrayList<HashMap<String, String>> hashMaps = areaCacheMap.get(areaId);
        if (hashMaps != null){
            areaStringList.clear();
            areaStringList.addAll(hashMaps);
            snp_area.setData(areaStringList);
            snp_area.setDefault(0);
            areaText = areaStringList.get(0);
            this.areaId = areaStringList.get(0).get("id");
        }else{
            HashMap<String, String> params = new HashMap<>();
            params.put("r","order/order/getAddress");
            // "le" carries the parent id whose children are requested; getStreetById sends an area
            // id with the same route.
            params.put("le",areaId);
            volleyBaseHttp.sendGetString(params,this);
        }
    }

    @Override
    public void requestSuccessful(String response) {
        try {
            JSONArray cityArray = new JSONArray(response);
            areaStringList.clear();
            for (int i = 0; i < cityArray.length(); i++) {
                JSONObject areaObject = cityArray.getJSONObject(i);
                String areaId = areaObject.optString("id");
                String areaName = areaObject.optString("name");
                String parentId = areaObject.optString("pid");
                HashMap<String,String> addressHashMap = new HashMap<>();
                addressHashMap.put("id",areaId);
                addressHashMap.put("name",areaName);
                addressHashMap.put("pid",parentId);
                areaStringList.add(addressHashMap);
            }
            snp_area.setData(areaStringList);
            if (!areaStringList.isEmpty()) {
                snp_area.setDefault(0);
                areaText = areaStringList.get(0);
                this.areaId = areaStringList.get(0).get("id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestFailure() {

    }


    /**
     * Uses its own listener so street responses do not reach the area handler above.
     */
    private void getStreetById(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("r","order/order/getAddress");
        params.put("le",id);
        volleyBaseHttp.sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    JSONArray streetArray = new JSONArray(response);
                    streetStringList.clear();
                    for (int i = 0; i < streetArray.length(); i++) {
                        JSONObject areaObject = streetArray.getJSONObject(i);
                        String areaId = areaObject.optString("id");
                        String areaName = areaObject.optString("name");
                        String parentId = areaObject.optString("pid");
                        HashMap<String,String> addressHashMap = new HashMap<>();
                        addressHashMap.put("id",areaId);
                        addressHashMap.put("name",areaName);
                        addressHashMap.put("pid",parentId);
                        streetStringList.add(addressHashMap);
                    }
                    snp_street.setData(streetStringList);
                    snp_street.setDefault(0);
                    // An empty response makes get(0) throw; the catch below logs it with the
                    // requested id and streetText keeps its old value.
                    streetText = streetStringList.get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("收货地址错误"+id);
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * May be left unset; onClick checks for null before each callback.
     */
    public void setOrderFromCitySelectorListener(OrderFromCitySelectorListener orderFromCitySelectorListener){
        this.orderFromCitySelectorListener = orderFromCitySelectorListener;
    }

    /**
     * orderFromCitySelectorCity fires on confirm in ACTION_SHOW_STAIR mode,
     * orderFromCitySelectorStreet on confirm in the other mode; each map holds id, name and pid.
     */
    public interface OrderFromCitySelectorListener{
        void orderFromCitySelectorStreet(HashMap<String,String> streetText);
        void orderFromCitySelectorCity(HashMap<String, String> provinceText, HashMap<String, String> cityText, HashMap<String, String> areaText);
    }

}
