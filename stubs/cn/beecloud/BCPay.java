// Stand-in for the BeeCloud payment SDK (cn.beecloud.BCPay): the SDK is not served and no
// WeChat/Alipay client exists here. A payment request is not sent anywhere: it answers unpaid,
// reporting "CANCEL" to the app's callback (on the main thread, after the call returns). Only a
// test's own call to setPayResultForTest may make it report another result; the app then asks
// its backend for the order's state, as it does after a real payment.
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

public class BCPay {
    private static BCPay instance;
    private static Context context;
    private static String wechatAppId;
    private static String payResult = BCPayResult.RESULT_CANCEL;

    private BCPay() {
    }

    public static synchronized BCPay getInstance(Context ctx) {
        context = ctx;
        if (instance == null) {
            instance = new BCPay();
        }
        return instance;
    }

    public static void initWechatPay(Context ctx, String appId) {
        context = ctx;
        wechatAppId = appId;
    }

    public static boolean isWXAppInstalledAndSupported() {
        return wechatAppId != null;
    }

    public static boolean isWXPaySupported() {
        return wechatAppId != null;
    }

    public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                  Map<String, String> optional, BCCallback callback) {
        report(callback);
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                   Map<String, String> optional, BCCallback callback) {
        report(callback);
    }

    public static void clear() {
        context = null;
        instance = null;
    }

    public static void detachWechat() {
        wechatAppId = null;
    }

    /**
     * For tests only: the result the following payment requests report ("SUCCESS", "CANCEL",
     * "FAIL" or "UNKNOWN"). It stays until set again.
     */
    public static void setPayResultForTest(String result) {
        payResult = result;
    }

    private static void report(final BCCallback callback) {
        if (callback == null) return;
        final String result = payResult;
        final String detail = BCPayResult.RESULT_CANCEL.equals(result) ? "no payment client" : "";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(new BCPayResult(result, detail));
            }
        });
    }
}
