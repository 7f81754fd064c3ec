/*
 * Sets up push delivery at startup. init starts JPush, registers notification style 1, then picks
 * one vendor channel by the device maker string and posts that channel's registration id to the
 * server through TalkartSettingRequest; if no vendor matches, it posts JPush's own id instead.
 * Depending on the channel, a vendor id is posted right away or from an SDK callback. Each helper
 * instance also hands out one lazily created PushManager, JpushMeMsgCount and JpushTalkartDialog,
 * forwards listener registration to that PushManager, and wraps JPush notification clearing and
 * silence hours.
 */
package com.galveria.talkart.jpush;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.galveria.talkart.R;
import com.galveria.talkart.dao.TalkartSettingRequest;
import com.galveria.talkart.utils.LogUtil;
import com.galveria.talkart.utils.MobileInfoUtils;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.hms.push.HmsMessaging;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class JpushHelper {
    private final Context context;
    private PushManager pushManager;
    private JpushMeMsgCount jpushMeMsgCount;
    private JpushTalkartDialog jpushTalkartDialog;
    /**
     * Cached JPush id, read once in init and read again by getRegistrationID while it stays null
     * or empty.
     */
    private String registrationId;

    public JpushHelper(Context context) {
        this.context = context;
    }

    public void init() {
        JPushInterface.setDebugMode(true);
        // 初始化 JPush
        JPushInterface.init(context);
        registrationId = JPushInterface.getRegistrationID(context);
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = R.drawable.icon_notify;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;  //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为铃声、震动、呼吸灯闪烁都要
        // Stored under builder id 1, so notifications that use builder 1 get this icon,
        // auto-cancel, and the sound, vibration and light defaults.
        JPushInterface.setPushNotificationBuilder(1, builder);

        LogUtil.i("jpush---" + MobileInfoUtils.getMobileType());
        // Only one branch runs. Each vendor branch posts its own vendor id, or none in the Huawei
        // case, and only the fallback posts the JPush id under the "jpush" label. The comparisons
        // are exact and case-sensitive, so a lower-case "xiaomi" would fall through to the
        // fallback.
        if (MobileInfoUtils.getMobileType().equals("Xiaomi")) {
            initXiaoMiPush();
        } else if (MobileInfoUtils.getMobileType().equals("HUAWEI")) {
            initHuaWei();
        } else if (MobileInfoUtils.getMobileType().equals("Meizu")) {
            initMeizu();
        } else if (MobileInfoUtils.getMobileType().equals("OPPO") || MobileInfoUtils.getMobileType().equals("OnePlus")) {
            // OPPO and OnePlus share the Heytap SDK; registration is tried only when isSupportPush
            // reports true, and otherwise no id is posted at all.
            HeytapPushManager.init(context, false);
            boolean support = HeytapPushManager.isSupportPush();
            if (support) {
                initOppoPush();
            }
        } else if (MobileInfoUtils.getMobileType().equals("vivo")) {
            initVivoPush();
        } else {
            TalkartSettingRequest.getInstance().registrationIdPost("jpush", registrationId);
        }
    }

    private void initXiaoMiPush() {
        // registerPush runs only in the main process, but the current id is read and posted in
        // every process that reaches this method.
        if (shouldInit()) {
            MiPushClient.registerPush(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        }
        LogUtil.i("jpush---xiaomi--" + MiPushClient.getRegId(context));
        TalkartSettingRequest.getInstance().registrationIdPost("xiaomi", MiPushClient.getRegId(context));
    }

    /**
     * True only when a running-process entry has this process's pid and a name equal to the
     * package name, which is the default name of an app's main process; false when no entry
     * matches.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initHuaWei() {
        // Only turns on automatic token setup; this method posts no id.
        HmsMessaging.getInstance(context).setAutoInitEnabled(true);
    }

    private void initMeizu() {
        com.meizu.cloud.pushsdk.PushManager.switchPush(context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY", com.meizu.cloud.pushsdk.PushManager.getPushId(context), 0, true);
        String pushId = com.meizu.cloud.pushsdk.PushManager.getPushId(context);
        // With no stored id, registration is requested and nothing is posted here; an existing id
        // is posted at once.
        if (TextUtils.isEmpty(pushId)) {
            com.meizu.cloud.pushsdk.PushManager.register(context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        } else {
            TalkartSettingRequest.getInstance().registrationIdPost("meizu", pushId);
        }
    }

    private void initOppoPush() {
        // The callback posts a non-empty id when registration answers, and the id read just below
        // is also posted if it is already known, so the server may receive the same id twice.
        HeytapPushManager.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", new ICallBackResultService() {
            @Override
            public void onRegister(int responseCode, String regId) {
                LogUtil.i("jpush---oppo token:" + regId);
                if (!TextUtils.isEmpty(regId)) {
                    TalkartSettingRequest.getInstance().registrationIdPost("oppo", regId);
                }
            }

            @Override
            public void onUnRegister(int i) {

            }

            @Override
            public void onGetPushStatus(int i, int i1) {

            }

            @Override
            public void onGetNotificationStatus(int i, int i1) {

            }

            @Override
            public void onSetPushTime(int i, String s) {

            }
        });
        String regId = com.coloros.mcssdk.PushManager.getInstance().getRegisterID();
        LogUtil.i("jpush---oppo token:" + regId);
        if (!TextUtils.isEmpty(regId)) {
            TalkartSettingRequest.getInstance().registrationIdPost("oppo", regId);
        }
    }

    private void initVivoPush() {
        PushClient.getInstance(context).initialize();
        // Only state 0 leads to a post, and the id read at that point is posted without an
        // emptiness check.
        PushClient.getInstance(context).turnOnPush(state -> {
            if (state == 0) {
                String regId = PushClient.getInstance(context).getRegId();
                TalkartSettingRequest.getInstance().registrationIdPost("vivo", regId);
            }
        });
    }

    /**
     * Each of these three getters creates its object on the first call and returns that same
     * object afterwards.
     */
    public JpushMeMsgCount getJpushMeMsgCount() {
        if (jpushMeMsgCount == null) {
            jpushMeMsgCount = new JpushMeMsgCount();
        }
        return jpushMeMsgCount;
    }

    public JpushTalkartDialog getJpushTalkartDialog() {
        if (jpushTalkartDialog == null) {
            jpushTalkartDialog = new JpushTalkartDialog(context);
        }
        return jpushTalkartDialog;
    }

    public PushManager getJpushManager() {
        if (pushManager == null) {
            pushManager = new PushManager();
        }
        return pushManager;
    }

    public String getRegistrationID() {
        // Reads from JPush again whenever the cached id is null or empty, so a later call can
        // return an id that was not yet available during init.
        if (TextUtils.isEmpty(registrationId)) {
            registrationId = JPushInterface.getRegistrationID(context);
        }
        return registrationId;
    }

    public void clearNotificationById(int notificationId) {
        JPushInterface.clearNotificationById(context, notificationId);
    }

    public void registerJpushListen(JpushListen listener) {
        getJpushManager().registerJpushListen(listener);
    }

    public void unRegisterJpushListen(JpushListen listener) {
        getJpushManager().unRegisterJpushListen(listener);
    }

    /**
     * @param type 1 全时段，2 23到8点
     */
    public void setSilenceTime(int type) {
        // Type 1 silences 00:00 to 23:59, and type 2 silences 23:00 to 08:00, a range that crosses
        // midnight; any other value passes identical start and end times of 00:00.
        if (type == 1) {
            JPushInterface.setSilenceTime(context, 0, 0, 23, 59);
        } else if (type == 2) {
            //免打扰23点到8点
            JPushInterface.setSilenceTime(context, 23, 0, 8, 0);
        } else {
            JPushInterface.setSilenceTime(context, 0, 0, 0, 0);
        }
    }

}
