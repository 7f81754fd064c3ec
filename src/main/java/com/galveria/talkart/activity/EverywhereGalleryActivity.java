/*
 * Lists galleries by city and moves the rows of the user's current province to the top, with a
 * letter side bar for jumping through the list. onCreate starts a location request and a gallery
 * request together. The gallery response and the first location fix both call setListviewData.
 * That method builds the list only once datas exists, and uses desc, if set, to choose the
 * province that goes first. The ordered list datato backs the adapter, the scroll header and item
 * clicks, and a tap opens CityGalleryListActivity for the chosen city.
 */
package com.galveria.talkart.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.galveria.talkart.R;
import com.galveria.talkart.adapter.EverywhereGalleryAdapter;
import com.galveria.talkart.customview.SideBar;
import com.galveria.talkart.httputil.ResponseFactory;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.utils.LocationUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EverywhereGalleryActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
        SideBar.OnTouchingLetterChangedListener {

    /**
     * Keys read from each row map; the province key also feeds the floating header while
     * scrolling.
     */
    public static final String NUMBER = "number";
    public static String CITY_ID = "city_id";
    public static String CITY_NAME = "cities_name";
    public static String PROVINCE_NAME = "province_name";

    private int requestIdEverywhereGallery;

    private ListView listView;
    private TextView tv_pname, dialog;
    private SideBar sideBar;
    /**
     * datato is datas reordered with the located province first. List positions, the scroll header
     * and clicks all index into it.
     */
    private ArrayList<Map<String, String>> datato;
    private ArrayList<Map<String, String>> datas;
    private EverywhereGalleryAdapter adapter;
    /**
     * Side bar labels taken from each row's city value. The field is never cleared, so each
     * rebuild appends to it, and setChars then removes the duplicates.
     */
    private ArrayList<String> chars = new ArrayList<String>();

    private String itemProvinceName;

    private String cityId;
    private String cityName;
    private String provinceName;
    private String number;
    private boolean isVisible;
    //定位回调监听器
    private AMapLocationListener locationListener;

    private String longitude, latitude;
    /**
     * Location text from the AMap extras. Only the part before the first 省 is used, as the
     * province name.
     */
    private String desc;

    /**
     * Lets only the first location fix that carries extras rebuild the list. Later fixes still
     * update longitude, latitude and desc.
     */
    private boolean isFirstLoaction = true;

    LocationUtil locationUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_everywhere_gallery);
        setTitle(R.string.everywhere_gallery, true, R.string.back, true,
                R.string.vacancy);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        tv_pname = (TextView) findViewById(R.id.tv_pname);
        dialog = (TextView) findViewById(R.id.dialog);

        sideBar = (SideBar) findViewById(R.id.sidebar);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(this);

        //查询网络与GPS状态
        NetworkInfo netWorkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isEnableWifi = netWorkInfo != null && netWorkInfo.isConnectedOrConnecting();
        NetworkInfo netWorkInfoGprs = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isEnableGprs = netWorkInfoGprs != null && netWorkInfoGprs.isConnectedOrConnecting();

        boolean isEnableGps = ((LocationManager) getSystemService(LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Location and the gallery request run in parallel, so the list may be built before desc
        // is known. The first fix then rebuilds it in province order.
        locationUtil = new LocationUtil(EverywhereGalleryActivity.this, getLocationListener());
        locationUtil.startLocation();

        loadData();
    }

    private void loadData() {
        HashMap params = new HashMap();
        params.put("r","default/set/placeGallery");
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {
            @Override
            public void requestSuccessful(String response) {
                try {
                    Bundle bundle = ResponseFactory.parsePlaceGalleryResult(response);
                    // State 1 means the provinces list is present; any other state shows the
                    // server message instead. A parse error is only printed.
                    if (bundle.getInt("state") == 1) {
                        datas = (ArrayList<Map<String, String>>) bundle.getSerializable("provinces");
                        setListviewData();
                    } else {
                        String message = bundle.getString("message");
                        ToastUtil.makeText(EverywhereGalleryActivity.this, message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure() {

            }
        });

    }

    private void setListviewData() {

        // Returns while the gallery data has not arrived. If the location fix came first, desc is
        // kept and the later response uses it.
        if (datas == null){
            return;
        }
        datato = new ArrayList<Map<String, String>>();
        ArrayList<Map<String, String>> temp = new ArrayList<Map<String, String>>();
        String province_name = "";
        // Example: desc "AB省CD" gives province_name "AB". Without 省, or before any fix,
        // province_name stays empty and the rows keep their server order.
        if (desc != null && desc.contains("省")){
            int i = desc.indexOf("省");
            province_name = desc.substring(0,i);
        }
        Log.i("截取到的字符串",province_name);
        for (int i = 0; i < datas.size(); i++) {
            Map<String, String> map = datas.get(i);
            itemProvinceName = map.get(PROVINCE_NAME);
            chars.add(map.get("city"));
            // Stable split: matching rows keep their relative order at the top, and the rest
            // follow in their original order after addAll. Each row needs a province name, because
            // equals is called on it.
            if (itemProvinceName.equals(province_name)){
                datato.add(map);
            }else {
                temp.add(map);
            }
        }
        datato.addAll(temp);
        // A new adapter is created on each build, so a second build replaces the first list
        // completely.
        adapter = new EverywhereGalleryAdapter(this, datato);
        listView.setAdapter(adapter);
        setChars();
        sideBar.init(listView, chars);
    }

    /**
     * Removes later duplicates in place, keeping the first occurrence of each value and the
     * original order. The inner loop runs backwards, so removing index j does not shift the
     * indices still to be checked. Example: [A, B, A, C, B] becomes [A, B, C].
     */
    private void setChars() {
        if (chars.size() > 0) {
            for (int i = 0; i < chars.size(); i++) {
                for (int j = chars.size() - 1; j > i; j--) {
                    if (chars.get(i).equals(chars.get(j))) {
                        chars.remove(j);
                    }
                }
            }
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character of the side bar letter is looked up; -1 from the adapter means
        // no section starts with it, and the list stays where it is.
        if (s == null || s.equals("")) {
            return;
        }
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg2 is the clicked position in datato, which follows the adapter's order.
        Map<String, String> map = datato.get(arg2);
        cityId = map.get(CITY_ID);
        cityName = map.get(CITY_NAME);
        provinceName = map.get(PROVINCE_NAME);
        number = map.get(NUMBER);

        // Only the city id and name are passed to the next screen.
        Intent intent = new Intent(EverywhereGalleryActivity.this, CityGalleryListActivity.class);
        intent.putExtra("id", cityId);
        intent.putExtra("name", cityName);
        startActivity(intent);
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        // arg1 is the first visible position. The header shows that row's province, and the side
        // bar highlights that row's province_pyin value.
        if (datato != null && datato.size() > arg1 ) {
            String pname = datato.get(arg1).get(PROVINCE_NAME);
            tv_pname.setText(pname);
            tv_pname.setVisibility(View.VISIBLE);
        }
        if (adapter != null && datato != null && datato.size() > arg1) {
            String pyin = datato.get(arg1).get("province_pyin");
            sideBar.setSelectedLight(pyin);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop whenever the screen pauses.
        locationUtil.stopLocation();
    }


    /**
     * Creates the listener once and reuses it. Each fix records its coordinates, but only a fix
     * that carries extras sets desc and can trigger the first rebuild.
     */
    private AMapLocationListener getLocationListener() {
        if (locationListener == null) {
            locationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    longitude = String.valueOf(amapLocation.getLongitude());
                    latitude = String.valueOf(amapLocation.getLatitude());
                    //省
                    if (amapLocation.getExtras() != null) {
                        Bundle bundle = amapLocation.getExtras();
                        desc = bundle.getString("desc");
                        if (isFirstLoaction) {
                            isFirstLoaction = false;
                            setListviewData();
                        }
                    }
                }
            };
        }
        return locationListener;
    }
}
