/*
 * Stand-in for the EaseMob (Hyphenate) chat SDK, io.hyphenate:hyphenate-chat. The real SDK needs
 * native code and the EaseMob cloud; this stand-in keeps everything on the device (in memory) and
 * sends nothing out.
 */
package com.hyphenate.push;

import android.content.Context;

/**
 * Which vendor push channels the SDK should use. Only recorded; the stand-in pushes nothing.
 */
public class EMPushConfig {
    private final boolean vivo;
    private final boolean meizu;
    private final boolean mi;
    private final boolean oppo;
    private final boolean huawei;

    private EMPushConfig(Builder builder) {
        vivo = builder.vivo;
        meizu = builder.meizu;
        mi = builder.mi;
        oppo = builder.oppo;
        huawei = builder.huawei;
    }

    public boolean isVivoPushEnabled() {
        return vivo;
    }

    public boolean isMeiZuPushEnabled() {
        return meizu;
    }

    public boolean isMiPushEnabled() {
        return mi;
    }

    public boolean isOppoPushEnabled() {
        return oppo;
    }

    public boolean isHWPushEnabled() {
        return huawei;
    }

    public static class Builder {
        private boolean vivo;
        private boolean meizu;
        private boolean mi;
        private boolean oppo;
        private boolean huawei;

        public Builder(Context context) {
        }

        public Builder enableVivoPush() {
            vivo = true;
            return this;
        }

        public Builder enableMeiZuPush(String appId, String appKey) {
            meizu = true;
            return this;
        }

        public Builder enableMiPush(String appId, String appKey) {
            mi = true;
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            oppo = true;
            return this;
        }

        public Builder enableHWPush() {
            huawei = true;
            return this;
        }

        public EMPushConfig build() {
            return new EMPushConfig(this);
        }
    }
}
