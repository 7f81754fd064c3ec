/*
 * Stand-in for the OPPO (ColorOS) push SDK, com.coloros.mcssdk (not served). There is no push
 * service here: nothing registers and nothing arrives.
 */
package com.coloros.mcssdk;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getRegisterID() {
        return "";
    }
}
