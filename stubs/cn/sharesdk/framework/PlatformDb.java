/*
 * Stand-in for ShareSDK's PlatformDb (the signed-in account of a platform). The stand-in never
 * signs in, so the account is empty; the platform's name is known.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private final Platform platform;
    private String userId;
    private String userName;
    private String userIcon;

    PlatformDb(Platform platform) {
        this.platform = platform;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getPlatformNname() {
        return platform.getName();
    }
}
