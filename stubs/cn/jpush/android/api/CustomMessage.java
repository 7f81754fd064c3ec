/*
 * Stand-in for the JPush (Jiguang) Android push SDK, cn.jpush.android (not served). There is no
 * push service here: JPushInterface says what arrives and how.
 */
package cn.jpush.android.api;

/**
 * A pass-through (custom) message.
 */
public class CustomMessage {
    public String messageId;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', extra='" + extra + "'}";
    }
}
