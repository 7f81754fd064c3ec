/*
 * Sets up the chat SDK client for the app. onInit creates the notifier, and only in the main
 * process does it initialize the SDK with cached options, start login and register the group,
 * message, connection and incoming-call listeners. Screens attach their own callbacks through the
 * set and remove methods, which forward to the listener objects held here. Logout runs off the
 * calling thread and retries through the SDK callback a bounded number of times.
 */
package com.galveria.talkart.hx;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.galveria.talkart.EventBus.Bus;
import com.galveria.talkart.EventBus.HomeRefreshEvent;
import com.galveria.talkart.hx.chatListener.TalkartConnectionErrorListener;
import com.galveria.talkart.hx.chatListener.TalkartFriendChangeListener;
import com.galveria.talkart.hx.chatListener.TalkartGroupChangeListener;
import com.galveria.talkart.hx.chatListener.TalkartGroupRemoveListener;
import com.galveria.talkart.hx.chatListener.TalkartMessageListener;
import com.galveria.talkart.hx.chatx.CallReceiver;
import com.galveria.talkart.hx.http.RequestHxLogin;
import com.galveria.talkart.hx.listener.HXConnectionListener;
import com.galveria.talkart.hx.listener.HXContactListener;
import com.galveria.talkart.hx.listener.HXGroupListener;
import com.galveria.talkart.hx.listener.HXMessageListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.push.EMPushConfig;

import java.util.Iterator;
import java.util.List;

public class TalkartHXHelper {
    /**
     * Remaining logout attempts. hxLogout sets it to 5 and each attempt decrements it, so one
     * hxLogout makes at most five logout calls.
     */
    private int AUTO_LOGOUT_COUNT = 5;
    private Context appContext;
    private RequestHxLogin requestHxLogin;
    private HxSendMsgUtil hxSendMsgUtil;
    private HxContactUtil hxContactUtil;

    private TalkarkHXNotify notify;
    public TalkartHXHelper(Context context) {
        appContext = context;
    }

    /**
     * 环信初始化
     */
    public synchronized boolean onInit() {
        // The notifier is created in every process, but everything after depends on this being the
        // main process, which is named after the package. In any other process onInit returns
        // false, and hxContactUtil, requestHxLogin and the listeners stay null.
        notify = new TalkarkHXNotify().init(appContext);
        String processAppName = getAppName(android.os.Process.myPid());
        // if there is application has remote service, application:onCreate() maybe called twice
        if (processAppName != null &&
            processAppName.equalsIgnoreCase(this.getAppProcessName())) {

            EMClient.getInstance().init(appContext, getEMOptions());
            //环信联系人监听

            hxContactUtil = new HxContactUtil(this);
            // set debug mode in development process
            EMClient.getInstance().setDebugMode(true);
            //登录
            requestHxLogin = new RequestHxLogin(appContext);
            requestHxLogin.startLogin();
            initListener();
            return true;
        }
        return false;
    }

    /**
     * Created on first request and reused afterwards.
     */
    public HxSendMsgUtil getHxSendMsgUtil(){
        if(hxSendMsgUtil == null){
            hxSendMsgUtil = new HxSendMsgUtil();
        }
        return hxSendMsgUtil;
    }

    public HxContactUtil getHxContactUtil(){
        return hxContactUtil;
    }

    public Context getContext(){
        return appContext;
    }

    EMOptions options;

    /**
     * @return 配置环信相关的 参数
     */
    public EMOptions getEMOptions() {
        // Options are built once and cached, so the SDK init and any later caller share the same
        // instance.
        if (options != null) return options;
        EMPushConfig.Builder builder = new EMPushConfig.Builder(appContext);
        // 第三方推送
        builder.enableVivoPush()
            .enableMeiZuPush("YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")
            .enableMiPush("YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")
            .enableOppoPush("YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
            .enableHWPush(); // 华为推送

        options = new EMOptions();
        // Auto-login is off, so a session starts only through RequestHxLogin.startLogin.
        options.setAutoLogin(false);
        //设置 推送
        options.setPushConfig(builder.build());

        options.setAppKey("YOUR_HX_APP_KEY");
        //设置自动接受加好友邀请
        options.setAcceptInvitationAlways(true);
        // 设置是否需要已读回执
        options.setRequireAck(true);
        // 设置是否需要已送达回执
        options.setRequireDeliveryAck(true);
        return options;
    }

    /**
     * Creates the login requester on demand, so login can still start when onInit took the
     * non-main-process path.
     */
    public void startLogin() {
        if (requestHxLogin == null) {
            requestHxLogin = new RequestHxLogin(appContext);
        }
        requestHxLogin.startLogin();
    }

    public TalkarkHXNotify getTalkarkHXNotify() {
        return notify;
    }

    /**
     * Resets the attempt budget, then logs out on a new thread. Passing true to the SDK logout
     * also unbinds the push token.
     */
    public void hxLogout() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                AUTO_LOGOUT_COUNT = 5;
                logout();

            }
        }.start();
    }

    /**
     * Each failure re-enters this method from the SDK callback until the budget reaches zero.
     * Success posts a refresh event on the app's bus.
     */
    private void logout() {
        if (AUTO_LOGOUT_COUNT == 0) {
            return;
        }
        AUTO_LOGOUT_COUNT--;
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                Bus.get().post(new HomeRefreshEvent(7010));
            }

            @Override
            public void onError(int i, String s) {
                logout();
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    // 来访的消息处理监听
    private HXMessageListener messageListener;
    //连接监听
    private HXConnectionListener connectionListener;
    // 来访者联系人处理监听
    private HXContactListener contactListener;

    private HXGroupListener groupListener;
    private CallReceiver callReceiver;

    /**
     * Listener objects are created once and reused, but each call adds them to the SDK again and
     * registers the call receiver again.
     */
    protected void initListener() {
        if (groupListener == null) {
            groupListener = new HXGroupListener(this);
        }
        EMClient.getInstance().groupManager().addGroupChangeListener(groupListener);

        //message listener
        if (messageListener == null) {
            messageListener = new HXMessageListener(this);
        }
        EMClient.getInstance().chatManager().addMessageListener(messageListener);

        // connection
        if (connectionListener == null) {
            connectionListener = new HXConnectionListener();
        }
        EMClient.getInstance().addConnectionListener(connectionListener);

        //注册电话广播监听
        IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        }
        // The filter uses the action the SDK broadcasts for incoming calls, so CallReceiver
        // receives them.
        appContext.registerReceiver(callReceiver, callFilter);
    }


    /**
     * Scans running processes for the given pid and returns that process's name. The
     * package-manager lookup runs before the name is assigned, so a process name that is not an
     * installed package name throws, the exception is swallowed, and the result stays null. Null
     * is also returned when no process matches.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = appContext.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    CharSequence c = pm.getApplicationLabel(pm.getApplicationInfo(info.processName,
                        PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    public String getAppProcessName() {
        return appContext.getPackageName();
    }

    /***
     *
     *
     * 连接监听
     * **/

    public void setHXConnectionErrorListener(TalkartConnectionErrorListener connectionErrorListener) {
        // Does nothing if the connection listener has not been created yet, unlike the group and
        // message setters, which create the listeners first.
        if(connectionListener!=null){
            this.connectionListener.setTalkartConnectionErrorListener(connectionErrorListener);
        }
    }

    /***
     *
     *
     * 群组监听
     * **/

    public void setGroupRemoveListener(TalkartGroupRemoveListener groupRemoveListener) {
        // Calling initListener here registers the SDK listeners on demand when onInit has not done
        // so.
        if (groupListener == null) {
            initListener();
        }
        groupListener.addGroupRemoveListener(groupRemoveListener);
    }

    public void removeGroupRemoveListener(TalkartGroupRemoveListener groupRemoveListener) {
        if (groupListener == null) {
            initListener();
        }
        groupListener.removeGroupRemoveListener(groupRemoveListener);
    }

    public void setTalkartGroupChangeListener(TalkartGroupChangeListener listener) {
        if (groupListener == null) {
            initListener();
        }
        groupListener.addGroupChangeListener(listener);
    }

    public void removeTalkartGroupChangeListener(TalkartGroupChangeListener listener) {
        if (groupListener == null) {
            initListener();
        }
        groupListener.removeGroupChangeListener(listener);
    }




    /***
     *
     *
     * 消息监听
     * **/
    public void setTalkartMessageListener(TalkartMessageListener messageListener) {
        if (this.messageListener == null) {
            initListener();
        }

        this.messageListener.setTalkartMessageListener(messageListener);
    }



    /***
     *
     *
     * 好友监听
     * **/
    public void setTalkartFriendChangeListener(TalkartFriendChangeListener friendChangeListener) {
        // Requires onInit to have taken the main-process path; otherwise hxContactUtil is null.
        hxContactUtil.setTalkartFriendChangeListener(friendChangeListener);
    }

    public boolean isVoiceCalling;
    public boolean isVideoCalling;
}
