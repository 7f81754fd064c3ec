package com.galveria.talkart.dialog;

import android.content.Context;

import java.util.Map;

/**
 * The share dialog of the artwork detail page: ShareDialog, with the page's names for filling it
 * and for its two title-bar share buttons (WeChat chat, WeChat moments).
 */
public class ShareDialog2 extends ShareDialog {

    public ShareDialog2(Context context) {
        super(context);
    }

    public void setShareData(Map<String, Object> map) {
        setData(map);
    }

    public void shareToWeixin() {
        shareWeixin();
    }

    public void shareToMoments() {
        shareWeixinFriendCircle();
    }
}
