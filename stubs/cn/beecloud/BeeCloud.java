// Stand-in for the BeeCloud payment SDK (cn.beecloud.BeeCloud): the SDK is not served.
// Only keeps the app id and secret the app registers; nothing is sent out.
package cn.beecloud;

public class BeeCloud {
    private static String appId;
    private static String appSecret;

    public static void setAppIdAndSecret(String id, String secret) {
        appId = id;
        appSecret = secret;
    }
}
