/*
 * Stand-in for the EaseMob (Hyphenate) chat SDK, io.hyphenate:hyphenate-chat. The real SDK needs
 * native code and the EaseMob cloud; this stand-in keeps everything on the device (in memory) but
 * the groups, which it asks of the chat cloud that the stand-in backend plays (EMGroupManager).
 */
package com.hyphenate.push;

import android.content.Context;

/**
 * Which vendor push channels the SDK should use; the stand-in pushes nothing, so the choice is
 * only accepted.
 */
public class EMPushConfig {

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder enableVivoPush() {
            return this;
        }

        public Builder enableMeiZuPush(String appId, String appKey) {
            return this;
        }

        public Builder enableMiPush(String appId, String appKey) {
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            return this;
        }

        public Builder enableHWPush() {
            return this;
        }

        public EMPushConfig build() {
            return new EMPushConfig();
        }
    }
}
