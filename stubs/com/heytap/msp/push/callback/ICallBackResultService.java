/*
 * Stand-in for the Heytap (OPPO/OnePlus) push SDK, com.heytap.msp.push (not served). There is no
 * push service here: push is reported as unsupported and nothing registers.
 */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);

    void onSetPushTime(int responseCode, String pushTime);
}
