/*
 * Sends content to WeChat friends, WeChat Moments, Sina Weibo, QZone and QQ through ShareSDK, and
 * turns the SDK's result callbacks into UI feedback. Each share method builds a
 * Platform.ShareParams, registers this object as the platform's listener, starts the share and
 * then records a channel tag and a sort tag. The SDK callbacks only post a Message whose arg1
 * holds 1, 2 or 3. The handler then shows a toast and notifies the optional ShareResultCallBack;
 * on success it also reports the share with shareId, shareSort and shareType. Callers must set
 * shareId before a result arrives, because the success report reads it.
 */
package com.galveria.talkart.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galveria.talkart.R;
import com.galveria.talkart.hx.http.RequestShareCount;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.utils.ToastUtil;

import java.util.HashMap;

/**
 * One instance tracks one share at a time: each share call overwrites shareType and shareSort, so
 * a second share started before the first result arrives changes what the first success reports.
 */
public class ShareUtil implements PlatformActionListener {

    private Context context;

    private ShareResultCallBack shareResultCallBack;

    /**
     * Sent with the success report and read only when a success message is handled, so it must be
     * set before then, normally through setShareId.
     */
    public String shareId;
    /**
     * Channel tag written after each platform share call and passed to the success report; it is
     * empty until the first share.
     */
    private String shareType = "";
    private String shareSort = "";
    /**
     * Reward popup built from the constructor's Activity; it opens only when the success report
     * returns a non-empty rewid.
     */
    private TalkartRedEnvelopePop talkartRedEnvelopePop;

    /**
     * The context must be an Activity because it is cast for the reward popup; any other Context
     * throws ClassCastException here.
     */
    public ShareUtil(Context context) {
        talkartRedEnvelopePop = new TalkartRedEnvelopePop((Activity) context);
        this.context = context;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareResultCallBack(ShareResultCallBack shareResultCallBack) {
        this.shareResultCallBack = shareResultCallBack;
    }

    /**
     * 分享到微信好友
     */
    public void shareWeixin(String share_text, String share_img_url, String share_desc, String share_url_link, String share_user_logo, Bitmap bitmapData, String shareSort) {
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);

        Platform.ShareParams shareParams = new Platform.ShareParams();
        // A non-empty image URL takes priority; with a null or empty URL the bitmap is set, even
        // when it is null.
        if (TextUtils.isEmpty(share_img_url)) {
            shareParams.setImageData(bitmapData);
        } else {
            shareParams.setImageUrl(share_img_url);
        }
        shareParams.setText(share_desc);
        shareParams.setTitle(share_text);
        shareParams.setUrl(share_url_link);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        weixin.setPlatformActionListener(this);
        weixin.share(shareParams);
        // The tags are recorded after share() returns, and the handler reads them when it
        // processes the result message.
        shareType = "wxhaoyou";
        this.shareSort = shareSort;
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareWeixinFriendCircle(String share_text, String share_img_url, String share_desc, String share_url_link, String share_user_logo, Bitmap bitmapData, String shareSort) {
        Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(share_desc);
        shareParams.setTitle(share_text);
        shareParams.setUrl(share_url_link);

        // Unlike the WeChat friend path, a null bitmap is skipped, so with neither a URL nor a
        // bitmap no image is set.
        if (!TextUtils.isEmpty(share_img_url)) {
            shareParams.setImageUrl(share_img_url);
        } else if (bitmapData != null) {
            shareParams.setImageData(bitmapData);
        }
        // On this platform the title link carries the user logo argument.
        shareParams.setTitleUrl(share_user_logo);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        weixin.setPlatformActionListener(this);
        weixin.share(shareParams);
        shareType = "pengyouquan";
        this.shareSort = shareSort;
    }

    /**
     * 分享到新浪微博
     */
    public void shareWeibo(String share_text, String share_img_url, String share_desc, String share_url_link, String share_user_logo, Bitmap bitmapData, String shareSort) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_IMAGE);
        // The link is appended straight to the description with no separator, so a description
        // without a trailing space runs into the URL.
        shareParams.setText(share_desc + share_url_link);
        shareParams.setTitle(share_text);
        if (!TextUtils.isEmpty(share_img_url)) {
            shareParams.setImageUrl(share_img_url);
        } else if (bitmapData != null) {
            shareParams.setImageData(bitmapData);
        }
        shareParams.setUrl(share_url_link);
        shareParams.setTitleUrl(share_user_logo);
        // The app name from resources is used as both the venue name and the site.
        shareParams.setVenueName(context.getString(R.string.app_name));
        shareParams.setSite(context.getString(R.string.app_name));
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(this);
        weibo.SSOSetting(true);
        weibo.share(shareParams);
        shareType = "weibo";
        this.shareSort = shareSort;
    }

    /**
     * 分享Qzone
     */
    public void shareQzone(String share_text, String share_img_url, String share_desc, String share_url_link, String share_user_logo, Bitmap bitmapData, String shareSort) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        // The image URL is set even when it is empty, and a non-null bitmap is added as well
        // rather than chosen instead.
        shareParams.setImageUrl(share_img_url);
        shareParams.setTitle(share_text);
        shareParams.setText(Html.fromHtml(share_desc).toString());
        if (bitmapData != null) {
            shareParams.setImageData(bitmapData);
        }
        shareParams.setUrl(share_url_link);
        // The page URL and the title link both point at the shared link.
        shareParams.setTitleUrl(share_url_link);
        shareParams.setVenueName(context.getString(R.string.app_name));
        shareParams.setSite(context.getString(R.string.app_name));
        Platform weibo = ShareSDK.getPlatform(QZone.NAME);
        weibo.setPlatformActionListener(this);

        weibo.share(shareParams);
        shareType = "qzone";
        this.shareSort = shareSort;
    }

    /**
     * 分享QQ
     */
    public void shareQQ(String share_text, String share_img_url, String share_desc, String share_url_link, String share_user_logo, Bitmap bitmapData, String shareSort) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // QQ receives plain text only: the title, plus the description with the link appended. The
        // image, logo and bitmap arguments are not set on the params.
        shareParams.setShareType(Platform.SHARE_TEXT);
        shareParams.setTitle(share_text);
        shareParams.setText(share_desc + share_url_link);
        Platform weibo = ShareSDK.getPlatform(QQ.NAME);
        weibo.setPlatformActionListener(this);

        weibo.share(shareParams);
        shareType = "qq";
        this.shareSort = shareSort;
    }


    @Override
    public void onCancel(Platform platform, int arg1) {
        // Callbacks only post a message: arg1 3 means cancel, 1 success and 2 error. The handler
        // does the UI work on its own thread.
        Message msg = Message.obtain(handler);
        msg.arg1 = 3;
        msg.sendToTarget();
    }

    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        Message msg = Message.obtain(handler);
        msg.arg1 = 1;
        msg.sendToTarget();
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // The stack trace is printed before the error is posted with arg1 2.
        t.printStackTrace();
        Message msg = Message.obtain(handler);
        msg.arg1 = 2;
        msg.sendToTarget();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            actionToString(msg.arg2);
            // Any arg1 other than 1, 2 or 3 matches no case and has no effect.
            switch (msg.arg1) {
                case 1://分享成功

                    // The caller learns of success before the count request is sent, so it does
                    // not wait on the network.
                    if (shareResultCallBack != null) {
                        shareResultCallBack.shareResultState(true);
                    }

                    // Reports the share with the tags stored by the last share method. When the
                    // reply map has a non-empty rewid, the reward popup opens with that rewid and
                    // the returned ulogo, uname and message.
                    RequestShareCount.instance.shareCount(shareId, shareSort, shareType, new RequestShareCount.ShareCountListen() {
                        @Override
                        public void shareCount(HashMap<String, String> map) {
                            String rewid = map.get("rewid");
                            if (!TextUtils.isEmpty(rewid)) {
                                String uname = map.get("uname");
                                String ulogo = map.get("ulogo");
                                String message = map.get("message");
                                talkartRedEnvelopePop.redOpen("", ulogo, uname, message, rewid);
                            }
                        }
                    });
                    ToastUtil.makeTextSuccess(context, "分享成功");
                    break;
                case 2://分享失败

                    ToastUtil.makeTextError(context, "分享失败");
                    if (shareResultCallBack != null) {
                        shareResultCallBack.shareResultState(false);
                    }
                    break;
                case 3://分享取消

                    // A cancel reports false just like an error, so the callback alone cannot tell
                    // the two apart; only the toast differs.
                    if (shareResultCallBack != null) {
                        shareResultCallBack.shareResultState(false);
                    }
                    ToastUtil.makeText(context, "分享已取消");
                    break;
            }
        }
    };

    /**
     * 将action转换为String
     */
    public static String actionToString(int action) {
        // Maps action codes to names, for example 9 to ACTION_SHARE; 3, 4 and every other unlisted
        // code give UNKNOWN.
        switch (action) {
            case 1:
                return "ACTION_AUTHORIZING";
            case 2:
                return "ACTION_GETTING_FRIEND_LIST";
            case 5:
                return "ACTION_SENDING_DIRECT_MESSAGE";
            case 6:
                return "ACTION_FOLLOWING_USER";
            case 7:
                return "ACTION_TIMELINE";
            case 8:
                return "ACTION_USER_INFOR";
            case 9:
                return "ACTION_SHARE";
            default: {
                return "UNKNOWN";
            }
        }
    }

    /**
     * Receives true after a success message and false after an error or a cancel.
     */
    public interface ShareResultCallBack {
        void shareResultState(boolean isSucess);
    }
}
