/*
 * Shows an AMap 2D map whose behaviour depends on the ACTION_KEY extra: picking a point and
 * returning its coordinates and address, showing a given position, listing nearby galleries as
 * markers, or planning bus, driving or walking routes to a gallery. initView wires the map
 * listeners, location style and geocoder, then initAction sets up the screen for the chosen mode.
 * Most data moves through asynchronous callbacks. A camera stop or long press sends a point to
 * reverse geocoding, and onRegeocodeSearched writes the shared address, lat and lon fields that
 * the complete button returns. The location client is torn down after its first callback, which
 * also records startPoint for route searches; each route result replaces the previous route
 * overlay.
 */
package com.galveria.talkart.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.galveria.talkart.R;
import com.galveria.talkart.customview.RoundAngleImageView;
import com.galveria.talkart.utils.FrescoUtil;
import com.galveria.talkart.utils.Rotate3dAnimation;
import com.galveria.talkart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

import overlay.BusRouteOverlay;
import overlay.DrivingRouteOverlay;
import overlay.WalkRouteOverlay;

/*
 * 地图Activity类，主要用来显示地图信息、位置等
 */
public class MapActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener, LocationSource
        , AMap.OnMapLongClickListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener, AMapLocationListener, AMap.InfoWindowAdapter {

    public static final String ACTION_KEY = "action_key";// 请求的界面类型
    public static final String ACTION_KEY_SHOW_OTHER_POSITION = "action_key_show_other_position";// 通过其它界面类型显示地图信息
    public static final String ACTION_KEY_NEARBY_GALLERY = "action_key_nearby_gallery";// 附近的画廊
    public static final String ACTION_KEY_CHOISE_POINT = "action_key_choise_point";// 选择地点
    public static final String ACTION_KEY_NAVIGATION_GALLERY = "action_key_navigation_gallery";// 导航画廊
    public static final String ACTION_KEY_SELECT_POSITION = "action_key_select_position";// 选择地点
    public static final String ACTION_KEY_CAMERA_CITY = "action_key_camera_city";// 定位城市
    public static final String ACTION_KEY_SHOW_POSITION = "action_key_show_position";// 通过详情跳转显示地理位置
    /**
     * Extra key with no reader in this class.
     */
    public static final String ACTION_VALUE = "action_value";
    public static final String GALLERY_NAME = "gallery_name";// 美术馆名称
    public static final String GALLERY_ADDRESS = "gallery_address";// 美术馆地址
    public static final String ACTION_VALUE_POSITION_NAME = "action_value_position_name";// 定位的名称
    public static final String ACTION_VALUE_COORD_LONGITUDE = "action_value_coord_longitude";// 坐标类型的经度
    public static final String ACTION_VALUE_COORD_LATITUDE = "action_value_coord_latitude";// 坐标类型的纬度

    boolean isShow = true;// 判断是否是其它画廊,启动地图制作标记
    private Intent intent;// Intent
    private MapView mapView;// 布局中的MapView
    private ImageView iv_to_location;// 定位
    private AMap aMap;// 地图对象
    private RelativeLayout layoutNavigation;// 路线导航界面
    private Button drivingButton, busButton, walkButton;// 导航方式按钮

    /**
     * Together with lat, holds either the last reverse-geocoded point or, in navigation mode, the
     * gallery coordinate. The complete button treats 0 in either field as "no point picked yet".
     */
    private double lon; // 经度
    private double lat; // 纬度
    private ImageView _location;// 定位图片
    private String actionKey;// 请求页面关键字
    /**
     * Receives the formatted address from reverse geocoding, or the device address when a location
     * fix arrives.
     */
    private TextView tv_address_id;
    private String address;// 地址
    private LinearLayout ll_showAddress;// 根据导航方式来隐藏地址
    /**
     * The single animated marker created in initView. onRegeocodeSearched sets its title, and
     * onLocationChanged moves it to the device fix unless a camera city was passed.
     */
    private Marker marker;// 标记地点

    /**
     * 定位服务类。此类提供单次定位、持续定位、地理围栏、最后位置相关功能 注意由于不能保证可以获取到位置信息，因此所有的回调方法都有可能不被调用。
     */
    private AMapLocationClient mlocationClient;
    /**
     * 定位参数
     */
    private AMapLocationClientOption mLocationOption;
    /**
     * Set by the map in activate and cleared in deactivate. onLocationChanged forwards a fix to it
     * only while it is non-null, which is what draws the my-location dot.
     */
    private LocationSource.OnLocationChangedListener mListener;

    private final static int ROUTE_TYPE_BUS = 1;// 公交路线
    private final static int ROUTE_TYPE_DRIVING = 2;// 驾车路线
    private final static int ROUTE_TYPE_WALK = 3;// 步行路线

    private ProgressDialog progDialog;// 进度圈

    private GeocodeSearch geocoderSearch;// 地址和经纬度相互转换的工具类
    private String galleryName, galleryAddress;// 美术馆名称和美术馆地址
    /**
     * Filled from the first successful location fix when no camera city extra is present; it stays
     * null until then, and route searches pass it as the origin.
     */
    private LatLonPoint startPoint = null;// 开始定位点
    /**
     * Built from the coordinate extras in navigation mode only; it is the destination of every
     * route search and the position of the gallery marker.
     */
    private LatLonPoint endPoint = null;// 结束定位点
    private RouteSearch routeSearch;// 驾车路线、步行路径、公交路线的开销长度计算工具类。
    private DriveRouteResult driveRouteResult;// 驾车路线结果
    private BusRouteResult busRouteResult;// 公交路线结果
    private WalkRouteResult walkRouteResult;// 步行路线结果
    private BusRouteOverlay busRouteOverlay;// 公交效果
    private DrivingRouteOverlay drivingRouteOverlay;// 驾车效果
    private WalkRouteOverlay walkRouteOverlay;// 步行效果
    private String positionName;// 导航的名称
    /**
     * Lets onLocationChanged add the navigation gallery marker and move the camera to it only on
     * the first callback.
     */
    private boolean isFirstInitially = true;// 是否为第一次初始化
    /**
     * Holds the data map of the last clicked marker. getInfoWindow reads it to decide between the
     * custom window and the default one.
     */
    private Map<String, String> itemMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates the layout before initView, because initView looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_map);
        initView(savedInstanceState);
    }

    /**
     * 初始化视图数据
     */
    private void initView(Bundle savedInstanceState) {
        tv_address_id = (TextView) findViewById(R.id.tv_address_id);
        _location = (ImageView) findViewById(R.id._location);
        ll_showAddress = (LinearLayout) findViewById(R.id.ll_showAddress);
        iv_to_location = (ImageView) findViewById(R.id.iv_to_location);
        iv_to_location.setOnClickListener(this);
        layoutNavigation = (RelativeLayout) findViewById(R.id.RelativeLayout_roadsearch_top);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate before getMap is called. It must also get every later
        // lifecycle call forwarded, which onResume, onPause, onSaveInstanceState and onDestroy
        // below do.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        // 地址和经纬度相互转换的工具类
        try {
        // If construction throws, the exception is only printed, and geocoderSearch keeps its
        // previous value.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        } catch (com.amap.api.services.core.AMapException e) {
            e.printStackTrace();
        }

        /**
         * 点Marker 多图标使用
         */
        ArrayList<BitmapDescriptor> giflist = new ArrayList<>();
        // Three frames for the animated marker; the map cycles through them at the rate set by
        // period(50).
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point5));
        giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));

        // Anchoring at (0.5, 0.5) centres the icon on its position instead of resting its bottom
        // edge there.
        marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icons(giflist).period(50));

        // 长按添加标记
        aMap.setOnMapLongClickListener(this);
        // 视图中标记的点击事件
        aMap.setOnMarkerClickListener(this);
        // 重写 InfoWindow
        aMap.setInfoWindowAdapter(this);
        // 视图中信息窗口的点击事件
        aMap.setOnInfoWindowClickListener(this);
        // 移动地图事件
        aMap.setOnCameraChangeListener(this);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.point1));// 设置小圆点的图标  
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色  
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色  

        // 设置小蓝点的锚点
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeWidth(0.1f);// 设置圆形的边框粗细  
        // The style uses transparent accuracy-circle stroke and fill, so only the point1 icon
        // shows for the device location.
        aMap.setMyLocationStyle(myLocationStyle);
        // Starting angle only; the first location fix replaces it with the current camera bearing.
        aMap.setMyLocationRotateAngle(180);

        // 设置定位监听
        aMap.setLocationSource(this);
        // With this activity installed as LocationSource, enabling the location layer makes the
        // map call activate, which starts the location client.
        UiSettings uiSettings = aMap.getUiSettings();
        // 设置默认定位按钮是否显示
        uiSettings.setMyLocationButtonEnabled(false);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        aMap.setMyLocationEnabled(true);

        try {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        } catch (com.amap.api.services.core.AMapException e) {
            e.printStackTrace();
        }
        // Created up front so that showDialog and dismissDialog can use it without a null check on
        // the show side.
        progDialog = new ProgressDialog(this);

        // Runs last because it needs the views and listeners set above. It may remove the camera
        // listener just installed, or finish the activity.
        initAction();
    }

    /**
     * 不同请求的类型，赋值不同的界面
     */
    private void initAction() {
        // ACTION_KEY must be supplied. A missing extra leaves actionKey null, and the first equals
        // call then throws NullPointerException. An unknown key matches no branch and leaves the
        // generic map set up above.
        intent = getIntent();
        actionKey = intent.getStringExtra(ACTION_KEY);
        if (actionKey.equals(ACTION_KEY_CHOISE_POINT)) {
            _location.setVisibility(View.VISIBLE);
            layoutNavigation.setVisibility(View.GONE);
            // The city is forward-geocoded; onGeocodeSearched animates the camera there, and the
            // camera stop then reverse-geocodes the new centre.
            if (intent.hasExtra(ACTION_KEY_CAMERA_CITY)) {
                String city = intent.getStringExtra(ACTION_KEY_CAMERA_CITY);
                if (!TextUtils.isEmpty(city)) {
                    getLatLonPoint(city);
                }
            }
            // This title shows a complete button; clicking it returns lat, lon and address through
            // onClick.
            setTitle(R.string.gallery_address, true, R.string.back, true, R.string.complete);
            TextView tv_right = (TextView) findViewById(R.id.tv_title_right);
            tv_right.setOnClickListener(this);
        } else if (actionKey.equals(ACTION_KEY_NEARBY_GALLERY)) {// 附近美术馆
            ll_showAddress.setVisibility(View.GONE);
            layoutNavigation.setVisibility(View.GONE);
            if (getIntent().hasExtra("title")) {
                setTitle(getIntent().getStringExtra("title"), true, "", false, "");
            } else {
                setTitle(R.string.nearby_gallery, true, R.string.back, false, -1);
            }
            // The list entries are string maps. addMarkersToMap and getInfoWindow read the keys
            // latitude, longitude, name, address, logo, id, signature and distance from them.
            addMarkersToMap((ArrayList<Map<String, String>>) intent.getSerializableExtra("list"));
        } else if (actionKey.equals(ACTION_KEY_NAVIGATION_GALLERY)) {// 导航
            setTitle(R.string.navigation_gallery, true, R.string.back, false, -1);
            try {
            // The route searcher exists only in navigation mode. The route buttons and callbacks
            // are wired only here as well.
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            } catch (com.amap.api.services.core.AMapException e) {
                e.printStackTrace();
            }
            layoutNavigation.setVisibility(View.VISIBLE);
            // 导航
            busButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_transit);
            busButton.setOnClickListener(this);
            drivingButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_driving);
            drivingButton.setOnClickListener(this);
            walkButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_walk);
            walkButton.setOnClickListener(this);

            // Without both coordinates the gallery cannot be placed, so the screen shows an error,
            // closes, and returns before any parsing.
            if (!intent.hasExtra(ACTION_VALUE_COORD_LONGITUDE) || !intent.hasExtra(ACTION_VALUE_COORD_LATITUDE)) {
                ToastUtil.makeTextError(this, getString(R.string.gallery_positioning_failure));
                finish();
                return;
            }
            String longitudeText = intent.getStringExtra(ACTION_VALUE_COORD_LONGITUDE);// 经度
            String latitudeText = intent.getStringExtra(ACTION_VALUE_COORD_LATITUDE);// 纬度
            // 获取画廊名称和地址
            galleryAddress = intent.getStringExtra(GALLERY_ADDRESS);
            galleryName = intent.getStringExtra(GALLERY_NAME);
            // Double.valueOf throws NumberFormatException if the text is not numeric.
            lon = Double.valueOf(longitudeText);// 画廊经度
            lat = Double.valueOf(latitudeText);// 画廊纬度
            // LatLonPoint takes latitude first, then longitude, the reverse of the extra order
            // read above.
            endPoint = new LatLonPoint(lat, lon);
        } else if (actionKey.equals(ACTION_KEY_SHOW_POSITION)) {// 显示地理位置
            // Removing the camera listener stops later pans from reverse-geocoding the map centre
            // and overwriting the shown position.
            aMap.setOnCameraChangeListener(null);
            layoutNavigation.setVisibility(View.GONE);
            setTitle(getString(R.string.map), true, getString(R.string.back), false, "");
            if (!intent.hasExtra(ACTION_VALUE_COORD_LONGITUDE) || !intent.hasExtra(ACTION_VALUE_COORD_LATITUDE)) {
                ToastUtil.makeTextError(this, getString(R.string.positioning_failure));
                finish();
                return;
            }
            positionName = intent.getStringExtra(ACTION_VALUE_POSITION_NAME);
            String longitudeText = intent.getStringExtra(ACTION_VALUE_COORD_LONGITUDE);// 经度
            String latitudeText = intent.getStringExtra(ACTION_VALUE_COORD_LATITUDE);// 纬度
            double longitude = Double.valueOf(longitudeText);
            double latitude = Double.valueOf(latitudeText);
            LatLonPoint point = new LatLonPoint(latitude, longitude);
            // Animates the pin and requests the address of the point; onRegeocodeSearched then
            // centres the camera at zoom 19 and titles the marker with positionName.
            addMarkersToMap(convertToLatLng(point));
            getAddress(point);
        } else if (actionKey.equals(ACTION_KEY_SHOW_OTHER_POSITION)) {// 显示地理位置
            // Reset so that onRegeocodeSearched adds the fixed position marker exactly once for
            // this screen.
            isShow = true;
            aMap.setOnCameraChangeListener(null);
            layoutNavigation.setVisibility(View.GONE);
            setTitle(getString(R.string.map), true, getString(R.string.back), false, "");
            positionName = intent.getStringExtra(ACTION_VALUE_POSITION_NAME);
            String longitudeText = intent.getStringExtra(ACTION_VALUE_COORD_LONGITUDE);// 经度

            String latitudeText = intent.getStringExtra(ACTION_VALUE_COORD_LATITUDE);// 纬度
            // Both coordinate extras must be present and numeric here; Double.valueOf throws
            // otherwise.
            lon = Double.valueOf(longitudeText);// 经度
            lat = Double.valueOf(latitudeText);// 纬度
            LatLonPoint point = new LatLonPoint(lat, lon);
            // Only the address is requested; onRegeocodeSearched adds the marker and moves the
            // camera when the answer arrives.
            getAddress(point);
        } else if (actionKey.equals(ACTION_KEY_SELECT_POSITION)) {// 选择地点
            // Same flow as ACTION_KEY_CHOISE_POINT, with a different title: the centre pin is
            // visible and camera stops keep updating the chosen point.
            _location.setVisibility(View.VISIBLE);
            layoutNavigation.setVisibility(View.GONE);
            if (intent.hasExtra(ACTION_KEY_CAMERA_CITY)) {
                String stringExtra = intent.getStringExtra(ACTION_KEY_CAMERA_CITY);
                if (!TextUtils.isEmpty(stringExtra)) {
                    getLatLonPoint(stringExtra);// 根据地址获取地址和经纬度的信息
                }
            }
            setTitle(R.string.my_location, true, R.string.back, true, R.string.complete);
            TextView tv_right = (TextView) findViewById(R.id.tv_title_right);
            tv_right.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagebtn_roadsearch_tab_transit:// 公交方式
                busRoute();
                break;
            case R.id.imagebtn_roadsearch_tab_driving:// 驾车方式
                drivingRoute();
                break;
            case R.id.imagebtn_roadsearch_tab_walk:// 步行路径
                walkRoute();
                break;
            case R.id.tv_title_right:// 完成
                // Example: before any reverse geocode succeeds, lat and lon are still 0, so the
                // user is asked to long-press a point. A point lying exactly on the equator or the
                // prime meridian takes the same branch.
                if (lat == 0 || lon == 0) {// 有效范围判断
                    ToastUtil.makeText(this, getString(R.string.long_press_select_points));
                } else {
                    Intent intent = new Intent();
                    // Coordinates go back as doubles under longitude and latitude, and the
                    // formatted address as a string.
                    intent.putExtra("longitude", lon);
                    intent.putExtra("latitude", lat);
                    intent.putExtra("address", address);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Adds no marker. It animates the _location view with topVbottom and requests the address of
     * the point; the answer, and the updated lat and lon, arrive in onRegeocodeSearched.
     */
    private void addMarkersToMap(LatLng point) {
        final Rotate3dAnimation animation = Rotate3dAnimation.createInstance();
        animation.topVbottom(_location, 0.0f, 0.0f, 0.0f, -50.0f);
        getAddress(new LatLonPoint(point.latitude, point.longitude));
    }

    /*
    * 将地址信息转换为经纬度
    * */
    public void getLatLonPoint(String cityName) {
        // The city is used both as the query city and as the location name. The answer arrives in
        // onGeocodeSearched.
        GeocodeQuery query = new GeocodeQuery("", cityName);//第一个参数表示地址，第二个参数表示查询城市
        query.setLocationName(cityName);
        geocoderSearch.getFromLocationNameAsyn(query); //根据地址描述查询经纬度 异步查询
    }

    /*
    * 根据经纬度获取地址信息
    * */
    public void getAddress(LatLonPoint latLonPoint) {
        // The answer arrives in onRegeocodeSearched, which reads this query's point back to set
        // lat and lon.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, "autonavi");// 第一个参数表示一个Lating，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding resume and pause keeps the map view's rendering in step with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the map view's state here pairs with the mapView.onCreate call that receives the
        // bundle in initView.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view; the location client is released separately in onLocationChanged
        // or deactivate.
        mapView.onDestroy();// 销毁资源
    }

    /**
     * Builds one marker per gallery map and stores the map as the marker object, so onMarkerClick
     * and getInfoWindow can read it back.
     */
    private void addMarkersToMap(ArrayList<Map<String, String>> array) {
        // 初始化标记到地图中
        aMap.clear();
        if (array != null && array.size() != 0) {
            // Lists of up to 20 entries get a custom view with the gallery logo. Longer lists use
            // a fixed small icon and load no images, so 21 entries means no logo requests at all.
            if (array.size() <= 20) {
                for (int i = 0; i < array.size(); i++) {
                    final Map<String, String> map = array.get(i);
                    // Each entry needs its own inflated view, since the callback renders that view
                    // into this entry's marker icon.
                    final View gallery_mark = LayoutInflater.from(this).inflate(R.layout.gallery_mark, null);
                    final RoundAngleImageView image = (RoundAngleImageView) gallery_mark.findViewById(R.id.iv_galleryPic);
                    String galleryLogo = map.get("logo");
                    // Loading is asynchronous, so each marker appears only when its callback
                    // fires, and the final order may differ from the list order.
                    FrescoUtil.getInstance().loadImageBitmap(galleryLogo, new FrescoUtil.FrescoBitmapCallback<Bitmap>() {
                        @Override
                        public void onSuccess(Uri uri, Bitmap bitmap) {
                            image.setImageBitmap(bitmap);
                            try {
                                // A missing or non-numeric latitude or longitude throws here; the
                                // exception is printed and that entry gets no marker.
                                LatLng latLng = new LatLng(Double.parseDouble(map.get("latitude")), Double.parseDouble(map.get("longitude")));
                                // fromView renders the view as it is at this moment, so the logo
                                // must be set first, as in the line above.
                                MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(gallery_mark)).position(latLng).title(map.get("name")).snippet(map.get("address"));
                                Marker addMarker = aMap.addMarker(markerOption);
                                addMarker.setObject(map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Uri uri, Throwable throwable) {
                            // A failed logo load still adds the marker, using the view without a
                            // loaded image.
                            try {
                                LatLng latLng = new LatLng(Double.parseDouble(map.get("latitude")), Double.parseDouble(map.get("longitude")));
                                MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(gallery_mark)).position(latLng).title(map.get("name")).snippet(map.get("address"));
                                Marker addMarker = aMap.addMarker(markerOption);
                                addMarker.setObject(map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // A cancelled load adds no marker for this entry.
                        @Override
                        public void onCancel(Uri uri) {
                        }
                    });
                }
            } else {
                for (int i = 0; i < array.size(); i++) {
                    Map<String, String> map = array.get(i);
                    try {
                        LatLng latLng = new LatLng(Double.parseDouble(map.get("latitude")), Double.parseDouble(map.get("longitude")));
                        // The same parse rule applies: an entry whose coordinates fail to parse is
                        // skipped with a printed trace.
                        MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ditu_small)).position(latLng).title(map.get("name")).snippet(map.get("address"));
                        Marker addMarker = aMap.addMarker(markerOption);
                        addMarker.setObject(map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The camera centres on the first entry, when its coordinates parse, at zoom 9, however
            // many markers were actually added.
            try {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(array.get(0).get("latitude")), Double.parseDouble(array.get(0).get("longitude")))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Zoom 9 applies even when the first entry failed to parse, leaving the centre
            // unchanged.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(9));
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {// 地址和经纬度相互转换的监听 的实现
        dismissDialog();
        // 1000 is the success code. Only the first result is used, and an empty list shows a
        // no-result message.
        if (rCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                LatLonPoint latLonPoint = address.getLatLonPoint();
                LatLng point = convertToLatLng(latLonPoint);
                // In the point-picking modes this camera move ends in onCameraChangeFinish, which
                // reverse-geocodes the new centre.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 19));
            } else {
                ToastUtil.makeText(this, getString(R.string.no_result));
            }
        } else if (rCode == 27) {
            ToastUtil.makeTextError(this, getString(R.string.error_network));
        } else if (rCode == 32) {
            ToastUtil.makeTextError(this, getString(R.string.error_key));
        } else {
            ToastUtil.makeTextError(this, getString(R.string.error_other) + rCode);
        }
    }

    /**
     * 根据 LatLonPoint 获取默认的 LatLng
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {

        // A null point maps to a fixed fallback coordinate rather than failing.
        if (null == latLonPoint) {
            return new LatLng(34.268595, 108.952638);
        }
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /*
    * 根据经纬度显示地址信息
    * */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Shares the result-code handling of onGeocodeSearched. On success it fills the address
        // field and label, then copies the query's point into lat and lon.
        dismissDialog();
        if (rCode == 1000) {
            // A null or missing formatted address leaves lat, lon and address unchanged and titles
            // the marker with the no-result text.
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                address = result.getRegeocodeAddress().getFormatAddress();
                tv_address_id.setText(address);
                if (!TextUtils.isEmpty(address)) {
                    // lat and lon come from the requested point, not from the geocoded result, so
                    // they equal exactly what was sent.
                    LatLonPoint centerPoint = result.getRegeocodeQuery().getPoint();
                    lat = centerPoint.getLatitude();
                    lon = centerPoint.getLongitude();
                    // Only the show-position mode moves the camera here. The other modes keep the
                    // camera where the user left it, since the request came from that camera
                    // position.
                    if (actionKey.equals(ACTION_KEY_SHOW_POSITION)) {// 显示地址位置
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(convertToLatLng(centerPoint), 19));
                        marker.setTitle(positionName);
                    } else {
                        marker.setTitle(address);
                    }
                    // isShow limits this to one marker. The camera listener is removed in this
                    // mode, so normally only one request arrives anyway.
                    if (isShow && actionKey.equals(ACTION_KEY_SHOW_OTHER_POSITION)) {
                        isShow = false;
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.title(positionName);
                        markerOptions.snippet(address);
                        markerOptions.position(new LatLng(lat, lon));
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ditu));
                        Marker addMarker = aMap.addMarker(markerOptions);// 在指定位置添加一个
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(convertToLatLng(centerPoint), 19));
                    }
                } else {
                    marker.setTitle(getString(R.string.no_result));
                }
            } else {
                marker.setTitle(getString(R.string.no_result));
            }
        } else if (rCode == 27) {
            ToastUtil.makeTextError(this, getString(R.string.error_network));
        } else if (rCode == 32) {
            ToastUtil.makeTextError(this, getString(R.string.error_key));
        } else {
            ToastUtil.makeTextError(this, getString(R.string.error_other) + rCode);
        }
    }

    private void busRoute() {
        drivingButton.setBackgroundResource(R.drawable.mode_driving_off);
        busButton.setBackgroundResource(R.drawable.mode_transit_on);
        walkButton.setBackgroundResource(R.drawable.mode_walk_off);
        // Mode 0 is bus. startPoint is still null if no location fix has arrived yet.
        searchRouteResult(0, startPoint, endPoint);
    }

    private void drivingRoute() {
        drivingButton.setBackgroundResource(R.drawable.mode_driving_on);
        busButton.setBackgroundResource(R.drawable.mode_transit_off);
        walkButton.setBackgroundResource(R.drawable.mode_walk_off);
        // Mode 1 is driving in searchRouteResult.
        searchRouteResult(1, startPoint, endPoint);
    }

    private void walkRoute() {
        drivingButton.setBackgroundResource(R.drawable.mode_driving_off);
        busButton.setBackgroundResource(R.drawable.mode_transit_off);
        walkButton.setBackgroundResource(R.drawable.mode_walk_on);
        // Mode 2 is walking in searchRouteResult.
        searchRouteResult(2, startPoint, endPoint);
    }

    /**
     * 开始搜索路径规划方案，0为公交，1为驾车，2为步行
     */
    public void searchRouteResult(int routeType, LatLonPoint startPoint,
                                  LatLonPoint endPoint) {
        // A route type other than 0, 1 or 2 builds this pair but sends no query.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        if (routeType == 0) {// 公交路线规划
            // The query city comes from a string resource, not from the start or end point. The
            // result arrives in onBusRouteSearched.
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, getString(R.string.bj), 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (routeType == 1) {// 驾车路线规划
            // Driving mode 1, with no waypoints, avoid areas or avoid road; the result arrives in
            // onDriveRouteSearched.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 1,
                    null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == 2) {
            // Walking mode 1; the result arrives in onWalkRouteSearched.
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 1);
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    /**
     * 用 time 替换文件名中最后一个 "/"
     */
    public String getResultPath(String fileName, String time) {
        String filePath = "";
        if (fileName != null && !fileName.equals("")) {
            int position = fileName.lastIndexOf("/");
            String suffixStr = fileName.substring(0, position);
            String prefixStr = fileName.substring(position + 1,
                    fileName.length());
            filePath = suffixStr + time + prefixStr;

        }
        return filePath;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        // Closes a spinner if showDialog opened one. Only the first returned bus path is drawn.
        dismissDialog();
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                busRouteResult = result;
                BusPath busPath = busRouteResult.getPaths().get(0);
                // The other two route overlays are removed, so only one route shows at a time.
                if (drivingRouteOverlay != null) {
                    drivingRouteOverlay.removeFromMap();
                }
                if (walkRouteOverlay != null) {
                    walkRouteOverlay.removeFromMap();
                }
                busRouteOverlay = new BusRouteOverlay(this, aMap, busPath, busRouteResult.getStartPos(), busRouteResult.getTargetPos());
                // Clears anything this new overlay may already hold before drawing; zoomToSpan
                // then fits the camera to the whole route.
                busRouteOverlay.removeFromMap();
                busRouteOverlay.addToMap();
                busRouteOverlay.zoomToSpan();
            } else {
                ToastUtil.makeText(this, getString(R.string.no_result_BusRoute));
            }
        } else if (rCode == 27) {
            ToastUtil.makeTextError(this, getString(R.string.error_network));
        } else if (rCode == 32) {
            ToastUtil.makeTextError(this, getString(R.string.error_key));
        } else {
            ToastUtil.makeTextError(this, getString(R.string.error_other) + rCode);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        dismissDialog();
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                driveRouteResult = result;
                final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                // busRouteResult and busRouteOverlay are set in the same successful bus callback,
                // so a non-null result means there is an overlay to remove.
                if (busRouteResult != null) {
                    busRouteOverlay.removeFromMap();
                }
                if (walkRouteOverlay != null) {
                    walkRouteOverlay.removeFromMap();
                }

                // The final null argument passes no waypoints to the overlay. The remove, add and
                // zoom sequence matches the bus callback.
                drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos(), null);
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            } else {
                ToastUtil.makeText(this, getString(R.string.no_result));
            }
        } else if (rCode == 27) {
            ToastUtil.makeTextError(this, getString(R.string.error_network));
        } else if (rCode == 32) {
            ToastUtil.makeTextError(this, getString(R.string.error_key));
        } else {
            ToastUtil.makeTextError(this, getString(R.string.error_other) + rCode);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        dismissDialog();
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                walkRouteResult = result;
                final WalkPath walkPath = walkRouteResult.getPaths().get(0);
                // Same replacement rule as the other route callbacks: clear the bus and driving
                // overlays, then draw only the walking path.
                if (busRouteResult != null) {
                    busRouteOverlay.removeFromMap();
                }
                if (drivingRouteOverlay != null) {
                    drivingRouteOverlay.removeFromMap();
                }
                walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
                walkRouteOverlay.removeFromMap();
                walkRouteOverlay.addToMap();
                walkRouteOverlay.zoomToSpan();
            } else {
                ToastUtil.makeText(this, getString(R.string.no_result));
            }
        } else if (rCode == 27) {
            ToastUtil.makeTextError(this, getString(R.string.error_network));
        } else if (rCode == 32) {
            ToastUtil.makeTextError(this, getString(R.string.error_key));
        } else {
            ToastUtil.makeTextError(this, getString(R.string.error_other) + rCode);
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * 实现地图停止拖动事件
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // marker is created in initView, so after that both checks pass. Every camera stop then
        // reverse-geocodes the new centre, which updates lat, lon and address.
        if (marker != null) {
            LatLng point = cameraPosition.target;
            if (marker != null) {
                addMarkersToMap(point);
            }
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // itemMap must be set before showInfoWindow, because the map calls getInfoWindow, which
        // reads itemMap. Markers without an object set it to null, which selects the default
        // window.
        this.jumpPoint(marker, marker.getPosition());
        itemMap = ((Map<String, String>) marker.getObject());
        marker.showInfoWindow();
        return false;
    }

    /**
     * 实现地图长按事件
     */
    @Override
    public void onMapLongClick(LatLng point) {
        // A long press picks the pressed point exactly as a camera stop picks the centre: animate
        // the pin, then reverse-geocode.
        addMarkersToMap(point);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {// 激活定位
        mListener = listener;
        if (mlocationClient == null) {
            // 初始化定位
            try {
                mlocationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                // If the client cannot be built, the method returns quietly, no fix ever arrives,
                // and startPoint stays null.
                return;
            }
            // 初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置定位参数
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 设置定位模式为高精度模式
            mlocationClient.setLocationOption(mLocationOption);// 设置定位参数
            // Fixes arrive in onLocationChanged, which stops and destroys the client after its
            // first callback.
            mlocationClient.startLocation();// 启动定位
        }
    }

    @Override
    public void deactivate() {
        // Safe to call after onLocationChanged has already released the client, since it checks
        // for null and then nulls the field again.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 标记从上方弹跳落到指定位置
     */
    public void jumpPoint(final Marker marker, final LatLng target) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        // The offset is done in screen pixels and converted back, so the drop height looks the
        // same at every zoom level. Negative y moves the start point up the screen.
        Point startPoint = proj.toScreenLocation(target);
        startPoint.offset(0, -50);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1200;

        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // At 0 ms t is 0 and the marker sits at startLatLng; as elapsed nears 1200 ms the
                // bounce curve heads to 1, placing it on target.
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                // A linear blend of start and target. For example, t = 0.5 gives the midpoint of
                // the two longitudes, and the latitude line does the same.
                double lng = t * target.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * target.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // Reposts every 16 ms, about 60 frames a second, until the interpolated value
                // reaches 1.0.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix counts only when it is non-null and has error code 0; otherwise the camera, label
        // and markers are left alone.
        boolean located = aMapLocation != null && aMapLocation.getErrorCode() == 0;
        if (located) {
            tv_address_id.setText(aMapLocation.getAddress());
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
            // Zoom 19 is applied after centring. In navigation mode the first-callback block below
            // then animates to the gallery instead.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(19));
        }
        if (mListener != null && located) {
            mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点

            // The literal equals ACTION_KEY_CAMERA_CITY. When a city was passed, the
            // camera-geocoded city takes priority, so the animated marker and startPoint are not
            // taken from the fix.
            if (getIntent().hasExtra("action_key_camera_city")) {

            } else {
                marker.setPosition(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                float rotateAngle = aMap.getCameraPosition().bearing;
                aMap.setMyLocationRotateAngle(rotateAngle);
                // Recorded as the origin for every later bus, driving or walking search.
                startPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                markerOptions.snippet(aMapLocation.getAddress());
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ditu));
            }

            if (actionKey.equals(ACTION_KEY_CHOISE_POINT)) {
                marker.setPosition(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            }
            if (actionKey.equals(ACTION_KEY_NEARBY_GALLERY)) {
            }

        }

        if (isFirstInitially) {
            if (actionKey.equals(ACTION_KEY_NAVIGATION_GALLERY)) {// 导航界面进入显示美术馆位置
                tv_address_id.setVisibility(View.GONE);
                isFirstInitially = false;
                MarkerOptions markerOptions = new MarkerOptions();
                // convertToLatLng falls back to its fixed coordinate if endPoint is null, but
                // initAction sets it in this mode or finishes.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(convertToLatLng(endPoint), 19));
                markerOptions.position(convertToLatLng(endPoint));// 设置marker的坐标
                markerOptions.title(galleryName);// 设置png的显示标题
                markerOptions.snippet(galleryAddress);// 设置png的显示信息
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ditu));// 设置png，当其指定了一个无效的png时，将显示为默认png
                Marker addMarker = aMap.addMarker(markerOptions);// 在指定位置添加一个
            }
        }
        // Marks the device's own location in show-position mode, next to the shown position.
        if (located && actionKey.equals(ACTION_KEY_SHOW_POSITION)) {// 显示地理位置
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ditu));
            aMap.addMarker(markerOptions);// 在指定位置添加一个
        }

        // Location is one-shot: the client is stopped and destroyed after the first callback,
        // whether or not it produced a fix.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 显示进度条对话框
     */
    public void showDialog() {
        // Spinner style, cancellable by the user, with a fixed "getting address" message.
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage(getString(R.string.access_address));
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    public void dismissDialog() {
        // Every search callback calls this, so it must handle a dialog that was never shown.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null makes the map use its default info window, which happens for markers that
        // carry no gallery map.
        if (itemMap == null) {
            return null;
        }
        final View infoWindow = getLayoutInflater().inflate(
                R.layout.layout_map_nearby_gallery_info_window, null);

        TextView tv_name = (TextView) infoWindow.findViewById(R.id.tv_galleryName);
        tv_name.setText(itemMap.get("name"));

        Button btn_lookGallery = (Button) infoWindow.findViewById(R.id.go_look);
        btn_lookGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapActivity.this, GalleryShowActivity.class);
                // A non-empty signature opens the details action; otherwise the nearby action is
                // used.
                String artLibraryId = itemMap.get("signature");// 是否为画廊与美术馆
                String id = itemMap.get("id");
                // Without an id the click does nothing, because the next screen needs it.
                if (TextUtils.isEmpty(id))
                    return;
                if (artLibraryId != null && !"".equals(artLibraryId)) {
                    intent.putExtra("action", "action_key_gallery_datails");
                } else {
                    intent.putExtra("action", "action_key_gallery_nearby");
                }
                intent.putExtra("isNearBy", true);
                try {
                    // Distance is read as whole metres and sent in kilometres; for example "2500"
                    // becomes 2.5. Non-numeric text skips the extra but still opens the screen.
                    double div = Integer.parseInt(itemMap.get("distance")) / 1000.0;
                    intent.putExtra("distance", div);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
