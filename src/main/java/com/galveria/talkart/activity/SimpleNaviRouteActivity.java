/*
 * Shows a destination taken from intent extras as a marker on a 2D AMap, takes the first device
 * location fix as the start point and asks the shared AMapNavi instance for a drive route between
 * them. The activity is both the AMapNavi listener and the location listener: a location fix fills
 * mStartPoints and, while mIsFirstCalculate is still set, starts calculateDriveRoute; the
 * AMapCalcRouteResult callbacks then set mIsCalculateRouteSuccess. The navigation button opens a
 * chooser dialog that hands the destination to an installed external map app. Most navigation
 * callbacks are empty, and map lifecycle events are forwarded to the MapView.
 */
package com.galveria.talkart.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.galveria.talkart.R;
import com.galveria.talkart.dialog.DialogGetHeadPicture;
import com.galveria.talkart.utils.AmapErrorInfo;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.LocationUtil;
import com.galveria.talkart.utils.MapNaviUtils;
import com.galveria.talkart.utils.TTSController;
import com.galveria.talkart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleNaviRouteActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, AMapNaviListener, AMapLocationListener {

    /**
     * Found by the same layout id as mMapView, so both fields refer to one view and each lifecycle
     * call here reaches it through both.
     */
    protected MapView mAMapNaviView;
    /**
     * 路线计算的状态
     */
    private boolean mIsCalculateRouteSuccess = false;
    /**
     * Application-wide AMapNavi singleton; stays null if getInstance throws in initView.
     */
    private AMapNavi mAMapNavi;
    private double startlattude, startlongitude;
    /**
     * Null until the first location fix arrives in onLocationChanged; the walk route and the third
     * dialog choice read it.
     */
    private NaviLatLng mNaviStart;
    private NaviLatLng mNaviEnd;

    /**
     * 开始使用gps导航按钮
     */
    private ImageView mNaviButton;

    /**
     * Holds at most the single start point from the latest accepted fix; it is cleared before each
     * add.
     */
    private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
    /**
     * Not assigned in this class, so onInitNaviSuccess passes null way points unless a subclass
     * sets it.
     */
    protected List<NaviLatLng> mWayPointList;
    private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
    protected final List<NaviLatLng> sList = new ArrayList<NaviLatLng>();
    protected final List<NaviLatLng> eList = new ArrayList<NaviLatLng>();
    private LinearLayout ll_select_title;
    private TextView mGalleryName;
    private TextView mSnippet;
    private MapView mMapView;
    private AMap mAMap;
    private RadioGroup navi_group;
    private Marker mEndMarker;
    private double endlongitude, endlatitude;
    /**
     * Latches true after the first non-null fix, so onLocationChanged ignores every later fix.
     */
    boolean isShow = false;
    private LocationUtil locationUtil;
    private String addname;//gallery_name
    /**
     * Set in initView and cleared by any radio group change; it gates both the automatic route
     * request and the rest of the success callback.
     */
    private boolean mIsFirstCalculate;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navistart);
        DensityUtils.applyFont(this, getView());
        mAMapNaviView = (MapView) findViewById(R.id.mapView);
        // The MapView must get onCreate with the saved state before getMap is used in initView.
        mAMapNaviView.onCreate(savedInstanceState);
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        mNaviButton = (ImageView) findViewById(R.id.iv_navi_btn);
        mNaviButton.setOnClickListener(this);
        ll_select_title = (LinearLayout) findViewById(R.id.ll_title_back_s);
        ll_select_title.setOnClickListener(this);
        mGalleryName = (TextView) findViewById(R.id.gallery_name);
        mSnippet = (TextView) findViewById(R.id.snippet);
        mMapView = (MapView) findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        // If an extra is missing, parseDouble throws (NullPointerException for null,
        // NumberFormatException for text); the catch only logs it, so any coordinate not yet
        // assigned keeps its field default of 0.0.
        try {
            double lat1 = Double.parseDouble(getIntent().getStringExtra("action_value_coord_latitude"));//纬度
            double longs = Double.parseDouble(getIntent().getStringExtra("action_value_coord_longitude"));//经度
            // 初始化起点
            startlattude = lat1;
            startlongitude = longs;
            endlongitude = Double.parseDouble(getIntent().getStringExtra("action_value_coord_longitude"));//经度
            endlatitude = Double.parseDouble(getIntent().getStringExtra("action_value_coord_latitude"));//纬度
        } catch (Exception e) {
            e.printStackTrace();
        }
        mNaviEnd = new NaviLatLng(endlatitude, endlongitude);
        mEndPoints.add(mNaviEnd);

        String address = getIntent().getStringExtra("gallery_address");
        addname = getIntent().getStringExtra("gallery_name");
        mGalleryName.setText(addname);
        mSnippet.setText(address);
        mEndPoints.add(new NaviLatLng(endlatitude, endlongitude));
        if (mEndMarker != null) {
            mEndMarker.remove();
        }
        // The marker's title and snippet come from the gallery name and address extras.
        mEndMarker = mAMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ditu_small)))
                .position(new LatLng(endlatitude, endlongitude)).snippet(address).title(addname));
        // Set before location starts so the first fix triggers a route request automatically.
        mIsFirstCalculate = true;
        try {
            // getInstance declares a checked AMapException; on failure mAMapNavi stays null.
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
            mAMapNavi.addAMapNaviListener(this);
        } catch (com.amap.api.maps.AMapException e) {
            e.printStackTrace();
        }
        locationUtil = new LocationUtil(this, this);
        // Fixes are delivered to onLocationChanged, which does the route request.
        locationUtil.startLocation();
    }

    /**
     * 计算驾车路线
     */
    private void calculateDriveRoute() {
        int drivingStrategy = 0;
        try {
            // 再次强调，最后一个参数为true时代表多路径，否则代表单路径
            drivingStrategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A true result only means the request was accepted; the route itself arrives later in
        // onCalculateRouteSuccess or onCalculateRouteFailure.
        boolean success = mAMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, null, drivingStrategy);
        if (!success) {
            ToastUtil.makeTextError(this, getString(R.string.route_calculation_failure_and_check_the_parameters));
        }
    }

    /**
     * 计算步行路线
     */
    private void calculateFootRoute() {
        boolean success = mAMapNavi.calculateWalkRoute(mNaviStart, mNaviEnd);
        if (!success) {
            ToastUtil.makeTextError(this, getString(R.string.route_calculation_failure_and_check_the_parameters));
        }
    }

    private void startMap() {
        // Each override checks that its map app is installed, then passes the destination
        // coordinates and gallery name; otherwise it shows a short toast.
        DialogGetHeadPicture cardInfoDialog = new DialogGetHeadPicture(SimpleNaviRouteActivity.this) {
            @Override
            public void gaode() {
                if (MapNaviUtils.isGdMapInstalled()) {
                    MapNaviUtils.openGaoDeNavi(SimpleNaviRouteActivity.this, 0, 0, null, endlatitude, endlongitude, addname);
                } else {
                    Toast.makeText(SimpleNaviRouteActivity.this, "您还未安装高德地图", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void baidu() {
                if (MapNaviUtils.isBaiduMapInstalled()) {
                    MapNaviUtils.openBaiDuNavi(SimpleNaviRouteActivity.this, 0, 0, null, endlatitude, endlongitude, addname);
                } else {
                    Toast.makeText(SimpleNaviRouteActivity.this, "您还未安装百度地图", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void tencent() {
                if (MapNaviUtils.isTencentMapInstalled()) {
                    // mNaviStart is still null here if no location fix has arrived yet.
                    MapNaviUtils.openTencent(SimpleNaviRouteActivity.this,null,mNaviStart,addname,endlatitude,endlongitude);
                } else {
                    Toast.makeText(SimpleNaviRouteActivity.this, "您还未安装腾讯地图", Toast.LENGTH_SHORT).show();
                }

            }
        };
        cardInfoDialog.show();
    }

    /**
     * 开启gps实时导航功能
     */
    private void startGPSNavi() {
        // Only opens SimpleNaviActivity once a route result has succeeded; otherwise it tells the
        // user planning is still in progress.
        if (mIsCalculateRouteSuccess) {
            Intent gpsintent = new Intent(this, SimpleNaviActivity.class);
            Bundle gpslocation = new Bundle();
            gpslocation.putBoolean("isemulator", false);
            gpslocation.putInt("activityindex", 3);
            gpsintent.putExtras(gpslocation);
            // REORDER_TO_FRONT brings an existing SimpleNaviActivity forward instead of stacking a
            // second one.
            gpsintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(gpsintent);
        } else {
            ToastUtil.makeText(this, getString(R.string.In_the_course_of_planning));
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any selection change stops the automatic first-fix route request and makes later success
        // callbacks return early.
        mIsFirstCalculate = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_navi_btn:
                startMap();
                break;
            case R.id.ll_title_back_s:
                finish();
                break;
            default:
                break;
        }
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The activity finishes, and the key event is still passed on to super.
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onCalculateRouteFailure(int arg0) {
        // Shows the numeric error code together with the text AmapErrorInfo maps it to.
        ToastUtil.makeText(SimpleNaviRouteActivity.this, "errorInfo：" + arg0
                + ",Message：" + AmapErrorInfo.getError(arg0));
    }

    @Override
    public void onCalculateRouteSuccess(int[] arg0) {
        // Starts emulated navigation on the shared AMapNavi for the calculated route.
        mAMapNavi.startNavi(NaviType.EMULATOR);
    }


    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
        // The flag is set before the path checks, so startGPSNavi proceeds even when getNaviPath
        // returns null.
        mIsCalculateRouteSuccess = true;
        AMapNaviPath naviPath = mAMapNavi.getNaviPath();
        if (naviPath == null) {
            return;
        }
        if (!mIsFirstCalculate) {
            return;
        }
        naviPath.getAllLength();
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
        mIsCalculateRouteSuccess = false;
    }

    @Override
    public void notifyParallelRoad(int arg0) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo arg0) {

    }


    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] arg0) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo arg0) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat arg0) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] arg0) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] arg0) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onGetNavigationText(String arg0) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onGetNavigationText(int arg0, String arg1) {

    }

    @Override
    public void onGpsOpenStatus(boolean arg0) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {
        // Uses the same strategy as calculateDriveRoute; if strategyConvert throws, strategy 0 is
        // used.
        int strategy = 0;
        try {
            //再次强调，最后一个参数为true时代表多路径，否则代表单路径
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, mWayPointList, strategy);
    }


    @Override
    public void onLocationChange(AMapNaviLocation arg0) {

    }

    @Override
    public void onGpsSignalWeak(boolean arg0) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo arg0) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData arg0) {

    }

    @Override
    public void onPlayRing(int arg0) {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onStartNavi(int arg0) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void showCross(AMapNaviCross arg0) {

    }


    @Override
    public void showLaneInfo(AMapLaneInfo arg0) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] arg0, byte[] arg1, byte[] arg2) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onArrivedWayPoint(int arg0) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo arg0, AMapNaviCameraInfo arg1, int arg2) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state in the bundle it later receives in onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Location updates stop here, and onResume does not restart them.
        locationUtil.stopLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mAMapNaviView.onDestroy();
        if (mAMapNavi != null) {
            // AMapNavi is an application-wide singleton, so the listener is removed to stop it
            // calling back into a destroyed activity.
            mAMapNavi.removeAMapNaviListener(this);
        }
        // Stops any speech still playing when the screen closes.
        TTSController.getInstance(this).stopSpeaking();
    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showModeCross(AMapModelCross arg0) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null fix is skipped, and so is every fix after the first accepted one.
        if (null == amapLocation || isShow) {
            return;
        } else {
            // The camera centres on the destination, not on the device, at zoom level 19.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(endlatitude, endlongitude),
                    19));// 地图缩放到19级
            /*更新当前位置*/
            mNaviStart = new NaviLatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            mStartPoints.clear();
            mStartPoints.add(mNaviStart);
            // Only the first fix starts a route, and only if no radio change has cleared the flag.
            if (mIsFirstCalculate) {
                calculateDriveRoute();
            }
            isShow = true;
        }
    }
}
