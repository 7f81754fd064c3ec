/*
 * Shows a full-screen bottom popup with two linked pickers for choosing a place and reports the
 * choice through OnSelectingListener. The constructor builds the popup, then asks RequestCityCode
 * for data; its JSON reply arrives in requestCityCodeCallback, is parsed by analysisCity into the
 * outer-picker names, a map of inner lists and a name-to-id map, and initData then fills both
 * pickers. Changing the outer picker reloads the inner one. Confirming looks up the chosen inner
 * name in the id map, passes both to the listener and closes the popup.
 */
package com.galveria.talkart.customview;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.hx.http.RequestCityCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示城市选择
 */
public class CitySelector implements View.OnClickListener, RequestCityCode.RequestCityCodeCallback {
    /**
     * Message code that the handler turns into a selected(true) call on the listener.
     */
    private final static int REFRESH_VIEW = 0x001;
    View view;
    TextView tv_title_name;
    RelativeLayout rl_back, rl_add;
    PopupWindow pw;
    NumberPickerView province;
    NumberPickerView city;
    RequestCityCode requestCityCode;
    private String[] provinces;
    /**
     * Maps each outer-picker name to the array the inner picker shows; it stays null until the
     * first data reply is parsed.
     */
    private Map<String, String[]> cityMaps;
    /**
     * Inner-picker name to id; because it is keyed by name only, a name that appears twice keeps
     * the id parsed last.
     */
    private Map<String, String> cityIdMap = new HashMap<String, String>();
    private OnSelectingListener onSelectingListener;
    String selectCityName = "";
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_VIEW:
                    if (onSelectingListener != null) {

                        onSelectingListener.selected(true);
                    }
                    break;
            }
        }
    };
    private Activity ac;
    /**
     * Data loading starts here, so the pickers stay empty until the callback runs; set a listener
     * before the user can confirm.
     */
    public CitySelector(Activity ac) {
        this.ac = ac;
        requestCityCode = new RequestCityCode();
        requestCityCode.setRequestCityCodeCallback(this);
        initView();
    }

    /**
     * Callback for the host screen; selectedData receives the inner-picker name and the id found
     * for it.
     */
    public interface OnSelectingListener {

        public void selected(boolean selected);

        public void selectedData(String provinceName, String cityIds);
    }

    /**
     * A reply that is not valid JSON is only logged, which leaves the pickers unchanged.
     */
    @Override
    public void requestCityCodeCallback(String result) {
        try {
            analysisCity(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 城市选择初始化
     */
    private void initView() {

        view = LayoutInflater.from(ac).inflate(R.layout.city_picker, null);
        rl_back = view.findViewById(R.id.rl_back);
        rl_add = view.findViewById(R.id.rl_add);
        tv_title_name = view.findViewById(R.id.tv_title_name);
        province = view.findViewById(R.id.province);
        city = view.findViewById(R.id.city);
        rl_back.setOnClickListener(this);
        rl_add.setOnClickListener(this);
        tv_title_name.setText("城市");
        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置触摸外面时消失
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        // Handles touches on the dimmed area above the panel.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch higher than the panel's top edge closes the popup; returning true
                // consumes every touch on the root view.
                int height = view.findViewById(R.id.layout_popup).getTop();
                int y = (int) event.getY();
                if (y < height) {
                    pw.dismiss();
                }
                return true;
            }
        });

        // A background drawable is set so that the outside-touch setting above takes effect.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setAnimationStyle(R.style.AnimBottom);
        //城市数据获取
        requestCityCode.init();

    }

    /**
     * 窗口显示时关闭窗口
     */
    public void dismissPopupWindow() {
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }

    /**
     * 显示窗口
     */
    public void showPopupWindow() {
        pw.showAtLocation(ac.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_back:
                dismissPopupWindow();
                break;

            case R.id.rl_add:
                if (onSelectingListener != null) {
                    // The label shown in the inner picker is the key used to look up its id.
                    String selectedCity = city.getContentByCurrValue();
                    selectCityName = selectedCity;
                    onSelectingListener.selectedData(selectedCity, cityIdMap.get(selectedCity));
                }
                dismissPopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 解析城市接口数据
     *
     * @param cityResult
     * @throws JSONException
     */
    private void analysisCity(String cityResult) throws JSONException {

        // 省份名称
        ArrayList<String> list = new ArrayList<String>();
        // Holds each outer name with its inner names until they are converted to arrays below.
        Map<String, ArrayList<String>> listArray = new HashMap<String, ArrayList<String>>();
        // Expected shape: an object whose values are arrays of objects, each keyed by an outer
        // name whose value is an array of {name, id} entries; for example
        // {"g":[{"P":[{"name":"X","id":"7"}]}]} gives provinces ["P"], cityMaps {P:[X]} and
        // cityIdMap {X:7}.
        JSONObject jsonObject = new JSONObject(cityResult);
        Iterator<String> districtKeys = jsonObject.keys();
        while (districtKeys.hasNext()) {
            String city = districtKeys.next();
            JSONArray array = jsonObject.optJSONArray(city);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                Iterator<String> nameKeys = obj.keys();
                // 每个对象只取第一个键
                if (nameKeys.hasNext()) {
                    String cityName = nameKeys.next();
                    // Outer names are collected in reading order, so the picker shows them in that
                    // order.
                    list.add(cityName);
                    JSONArray districtArray = obj.optJSONArray(cityName);
                    ArrayList<String> districtList = new ArrayList<String>();

                    for (int j = 0; j < districtArray.length(); j++) {
                        obj = districtArray.getJSONObject(j);
                        String dis = obj.optString("name");

                        String ids = obj.optString("id");
                        cityIdMap.put(dis, ids);
                        districtList.add(dis);
                    }
                    listArray.put(cityName, districtList);
                }
            }
        }
        // 省份
        provinces = list.toArray(new String[list.size()]);
        // 地区
        cityMaps = new HashMap<String, String[]>();

        Iterator<String> keys = listArray.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            ArrayList<String> values = listArray.get(key);
            cityMaps.put(key, values.toArray(new String[values.size()]));
        }
        // Fills the pickers only after every map has been built.
        initData();
    }

    private void initData() {
        province.refreshByNewDisplayedValues(provinces);
        // The inner picker starts with the list for the first outer entry, matching the outer
        // picker's initial position.
        city.refreshByNewDisplayedValues(cityMaps.get(provinces[0]));

        province.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // The outer picker's current label selects which inner array is shown.
                String proStr = picker.getContentByCurrValue();
                city.refreshByNewDisplayedValues(cityMaps.get(proStr));
            }
        });
    }
    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }


}
