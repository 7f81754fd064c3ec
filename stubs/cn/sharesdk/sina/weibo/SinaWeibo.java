/*
 * Stand-in for ShareSDK's SinaWeibo platform (see cn.sharesdk.framework.Platform: nothing is sent out).
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
