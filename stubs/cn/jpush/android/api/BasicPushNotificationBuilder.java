/*
 * Stand-in for the JPush (Jiguang) Android push SDK, cn.jpush.android (not served). There is no
 * push service here: JPushInterface says what arrives and how.
 */
package cn.jpush.android.api;

import android.content.Context;

/**
 * Look of the notifications the SDK would show.
 */
public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
