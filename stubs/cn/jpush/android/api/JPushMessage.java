/*
 * Stand-in for the JPush (Jiguang) Android push SDK, cn.jpush.android (not served). There is no
 * push service here: JPushInterface says what arrives and how.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * Result of a tag, alias or mobile-number operation.
 */
public class JPushMessage {
    public String alias;
    public Set<String> tags;
    public int errorCode;
    public int sequence;
    public String mobileNumber;

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', tags=" + tags + ", errorCode=" + errorCode + ", sequence=" + sequence + ", mobileNumber='" + mobileNumber + "'}";
    }
}
