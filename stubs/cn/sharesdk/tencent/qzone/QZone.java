/*
 * Stand-in for ShareSDK's QZone platform (see cn.sharesdk.framework.Platform: nothing is sent out).
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
