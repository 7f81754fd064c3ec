/*
 * An Application that starts the app's SDKs and holds shared state. onCreate first sets the static
 * instance, then the font, logging, crash reporting and OkGo. It builds an OkHttp client for
 * Fresco, starts the chat helper, ffmpeg and MobSDK, and passes map privacy consent if the user
 * agreed. init() then moves the database, speech, X5, push, emoji, draft and saved-location setup
 * onto an io thread. The class also keeps an activity stack, the current location, a per-user
 * greenDAO session and the User-Agent header value, and supplies CameraX's configuration.
 */
package com.galveria.talkart.dao;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.ServiceSettings;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.data.TalkartDraftData;
import com.galveria.talkart.greendao.DaoMaster;
import com.galveria.talkart.greendao.DaoSession;
import com.galveria.talkart.httputil.HttpsUtils;
import com.galveria.talkart.httputil.OkGoUtil;
import com.galveria.talkart.hx.TalkartHXHelper;
import com.galveria.talkart.hx.TalkartHXModel;
import com.galveria.talkart.hx.chatx.Expression.SmileUtils;
import com.galveria.talkart.jpush.JpushHelper;
import com.galveria.talkart.utils.FileUtils;
import com.galveria.talkart.utils.FontUtils;
import com.galveria.talkart.utils.SharedPreferenceUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.iflytek.cloud.SpeechUtility;
import com.mob.MobSDK;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;

public class MyApplication extends MultiDexApplication implements CameraXConfig.Provider {
    /**
     * Null until onCreate runs, so getInstance is usable only after application start.
     */
    public static MyApplication instance;
    public static HashMap<String, String> Strs = new HashMap<String, String>();

    public static final String ACTION = "action";
    public static final String ACTION_ALL = "action_all";
    public static final String ACTION_SHOW_LIST = "action_show_list";
    public static final String ID = "id";
    public static final String ACTION_ORG = "action_org";
    public static final String ADMIN = "406,351,1766,1705";
    public static final String adminId = "1766";

    public Context context;
    private TalkartHXHelper hxSDKHelper;//环信
    private JpushHelper jpushHelper;//极光推送
    private DaoSession mDaoSession;//数据库对象
    public static Typeface face;
    //获取当前最上层的activity
    public List<Activity> activitys = new ArrayList<Activity>();
    public String showActivityName = "";
    public boolean kickOff = false;

    public Set<String> downloadImgSet = new HashSet<String>();

    /**
     * Captured when the Application object is constructed.
     */
    public long time = System.currentTimeMillis();

    /**
     * Empty strings mean no known position.
     */
    String longitude = "";
    String latitude = "";

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // Set before any SDK setup, so helpers that call getInstance during onCreate get this
        // object.
        instance = this;
        context = MyApplication.this;

        /**改变默认字体为fzy.ttf*/
        face = Typeface.createFromAsset(getAssets(), "fonts/fzy.ttf");
        // Replaces the system default typeface with the same asset font held in face.
        FontUtils.getInstance().replaceSystemDefaultFontFromAsset(MyApplication.this, "fonts/fzy.ttf");

        Logger.addLogAdapter(new AndroidLogAdapter());

        // The false flag turns off Bugly's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        /**OkGo框架初始化*/
        new OkGoUtil(MyApplication.this);

        /**fresco 的 OkHttp 初始化（抓取 Image 请求日志）*/
        Set<RequestListener> listeners = new HashSet<>();
        listeners.add(new RequestLoggingListener());
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(null, null, null);

        // This client serves only Fresco image loads, with retry on connection failure, a 30 s
        // connect timeout and 100 s read and write timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)//错误重连
                .connectTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(100L, TimeUnit.SECONDS)
                .readTimeout(100L, TimeUnit.SECONDS)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Hostname checks go to the platform's default verifier.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Each request drops its User-Agent and sends
                        // "appVersion:<versionName>,devices:<Build.MODEL>" from getHeader, plus
                        // Connection: close.
                        return chain.proceed(chain.request().newBuilder()
                                .removeHeader("User-Agent")
                                .addHeader("Connection", "close")
                                .addHeader("User-Agent", getInstance().getHeader())
                                .build());
                    }
                })
                .protocols(Collections.unmodifiableList(Arrays.asList(Protocol.HTTP_1_1, Protocol.HTTP_2)))
                .build();
        // Fresco fetches through the client above, and downsampling decodes large images at
        // reduced size.
        Fresco.initialize(this, OkHttpImagePipelineConfigFactory.newBuilder(this, okHttpClient)
                .setDownsampleEnabled(true)//启用压缩图片，加载更快
                .setRequestListeners(listeners)
                .build());

        /**环信初始化*/
        hxSDKHelper = new TalkartHXHelper(MyApplication.getInstance());
        hxSDKHelper.onInit();

        // true turns on ffmpeg logging.
        RxFFmpegInvoke.getInstance().setDebug(true);//控制ffmpeg打印log,初始化Ffmpeg

        MobSDK.init(instance);

        /**高德定位与搜索：用户已同意隐私协议（启动页记下的 agreement）时每次启动都告知高德（清单里没有高德 key，它自己存不下这份同意）*/
        if (SharedPreferenceUtil.init(this, "share_info", 0).getBoolean("agreement")) {
            // Consent is passed to the map location and search SDKs on every launch, but only when
            // the stored agreement flag is true.
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, true);
            ServiceSettings.updatePrivacyShow(this, true, true);
            ServiceSettings.updatePrivacyAgree(this, true);
        }

        // Runs last, so everything above is ready before background setup starts.
        init();

    }

    /**
     * 其他业务初始化
     */
    private void init() {
        // The observable emits no items and only completes; an exception in any step goes to the
        // empty onError and is dropped, and the steps after it do not run.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {

                /**建立数据库并获取模型*/
                MyApplication.this.setDatabase();

                /**讯飞语音初始化*/
                SpeechUtility.createUtility(context, "appid=YOUR_IFLYTEK_APP_ID");

                /**X5内核初始化*/
                initTBS();

                /**极光推送初始化*/
                getJpushHelper();

                /**初始化表情包*/
                SmileUtils.init();

                /**初始化草稿*/
                TalkartDraftData.getInstance();


                // Saved as "longitude,latitude", e.g. "116.4,39.9" gives longitude "116.4" and
                // latitude "39.9"; these fields are written from the io thread.
                String location = getModel().getLocation();
                if (!TextUtils.isEmpty(location) && location.contains(",")) {
                    MyApplication.this.longitude = location.split(",")[0];
                    MyApplication.this.latitude = location.split(",")[1];
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer value) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Returns the last added activity, or null when none is registered.
     */
    public Activity getActivity() {
        if (activitys == null || activitys.size() == 0) {
            return null;
        }
        return activitys.get(activitys.size() - 1);
    }


    /**
     * Lets the X5 core download over mobile data; both init callbacks are empty, so completion is
     * not tracked.
     */
    private void initTBS() {
        QbSdk.setDownloadWithoutWifi(true);//控制下载的权限
        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean b) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), preInitCallback);
    }


    TalkartHXModel model;

    /**
     * Created lazily without locking, and called both from the io thread in init and from
     * setLocation.
     */
    public TalkartHXModel getModel() {
        if (model == null) {
            model = new TalkartHXModel(MyApplication.this);
        }
        return model;
    }

    public TalkartHXHelper getHXSDKHelper() {
        return hxSDKHelper;
    }

    /**
     * Synchronized so the io-thread call in init and any other caller share one initialized
     * helper.
     */
    public synchronized JpushHelper getJpushHelper() {
        if (jpushHelper == null) {
            jpushHelper = new JpushHelper(MyApplication.this);
            jpushHelper.init();
        }
        return jpushHelper;
    }

    public static MyApplication getInstance() {
        return instance;
    }


    /**
     * 添加Activity
     */
    public void addActivity(Activity activity) {
        // Duplicates are skipped, so an activity appears at most once.
        if (!activitys.contains(activity)) {
            activitys.add(activity);
        }
    }

    public void popActivity(Activity activity) {
        activitys.remove(activity);
    }

    /**
     * 关闭程序
     */
    public void exit() {
        if (activitys != null && activitys.size() > 0) {
            for (Activity activity : activitys) {
                activity.finish();
            }
        }
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的_版本号
     */
    public String getAppVersion() {
        // Returns an empty string if the package lookup fails.
        String version = "";
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {

        }
        return version;
    }


    /**
     * 保存闪退信息到本地
     */
    public void save(String errorinfo) {
        try {
            // Appends to TalkartLog.txt; the path is built by plain concatenation, so getCrashPath
            // must end with a separator.
            String fileName = "TalkartLog" + ".txt";

            String folderPath = FileUtils.getCrashPath();

            FileOutputStream fos = new FileOutputStream(folderPath + fileName, true);
            // getBytes uses the platform default charset.
            fos.write(errorinfo.toString().getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前用户对应的数据模型
     */
    public void setDatabase() {
        // One database per user: uid "42" gives "42notes", and no uid gives "notes".
        UserInfoBean infoBean = UserInfoBean.getUserInfo(context);
        String dbName = infoBean.getUid();
        if (dbName != null && !TextUtils.isEmpty(dbName)) {
            dbName += "notes";
        } else {
            dbName = "notes";
        }
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, dbName, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        mDaoSession = new DaoMaster(db).newSession();
    }

    /**
     * 获取用户数据模型对象
     */
    public DaoSession getDaoSession() {
        // Null until setDatabase finishes on the io thread started by init.
        return mDaoSession;
    }

    /**
     * "0.0" clears the field, yet the raw pair is still saved; ("0.0","0.0") leaves both fields
     * empty but stores "0.0,0.0". A null argument throws at equals.
     */
    public void setLocation(String _longitude, String _latitude) {
        if (_longitude.equals("0.0")) {
            longitude = "";
        } else {
            longitude = _longitude;
        }
        if (_latitude.equals("0.0")) {
            latitude = "";
        } else {
            latitude = _latitude;
        }
        if (!TextUtils.isEmpty(_longitude) && !TextUtils.isEmpty(_latitude))
            getModel().setLocation(_longitude + "," + _latitude);
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Format is "appVersion:<versionName>,devices:<Build.MODEL>", with an empty version if lookup
     * fails.
     */
    public String getHeader() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("appVersion:" + MyApplication.getInstance().getAppVersion()).append(",");
        buffer.append("devices:" + Build.MODEL);
        return buffer.toString();
    }

    public static Typeface getFontFace() {
        return face;
    }

    @Override
    public CameraXConfig getCameraXConfig() {
        // CameraX uses the default Camera2-based configuration.
        return Camera2Config.defaultConfig();
    }
}
