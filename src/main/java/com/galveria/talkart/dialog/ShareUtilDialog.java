/*
 * Bottom-sheet share dialog whose subclasses supply the content through the ShareImp methods
 * (shareType, shareId, shareTitle, shareUrl and the like) and handle its clicks. It inflates the
 * share layout, wires every entry to this listener and hides entries for guests. The platform
 * methods gather content from ShareImp, push the current shareId into a ShareUtil with setSearchId
 * and hand off to it. This dialog is registered as that ShareUtil's result callback. Other paths
 * stay inside the app: picking friends, sending in-app share messages, collecting and copying the
 * link.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galveria.talkart.R;
import com.galveria.talkart.activity.ChooseFriendsActivity;
import com.galveria.talkart.bean.FriendBean;
import com.galveria.talkart.bean.TalkartFriendBean;
import com.galveria.talkart.bean.UserInfoBean;
import com.galveria.talkart.dao.MyApplication;
import com.galveria.talkart.httputil.VolleyBaseHttp;
import com.galveria.talkart.hx.http.RequestShareCount;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

//分享的工具累 需要分享实现的复写类
public abstract class ShareUtilDialog extends Dialog implements ShareImp, View.OnClickListener, ShareUtil.ShareResultCallBack {
    /**
     * Action value a caller can pass to the two-argument constructor; it matches the "news" branch
     * in initView.
     */
    public static final String ACTION_NEWS = "news";
    /**
     * Public so subclasses can reach it; initView leaves it INVISIBLE in every case.
     */
    public LinearLayout ll_collect;
    private LinearLayout ll_paintFd, ll_weixin, ll_weixinFd, ll_sina, cancel, ll_copychain;
    private ShareUtil shareUtil;
    /**
     * Read from the login state once in the constructor, so later login changes update neither
     * this flag nor the layout.
     */
    public boolean isLogin = true;
    public Context context;
    /**
     * Passed on to the friend picker and checked in initView; the one-argument constructor uses an
     * empty string.
     */
    private String action = "";

    @Override
    public String shareSort() {
        // Maps the subclass's shareType to the sort tag used in share reports. For example, 22
        // gives expo and 4 gives news; 1, 2, 3, 6, 7, 10 and 11 all give info; any other value,
        // such as 5, gives an empty string. shareType() is called once per comparison and must not
        // return null.
        return shareType().equals("21") ? "auctionPrev" :
                shareType().equals("22") ? "expo" :
                        shareType().equals("23") ? "salesroom" :
                                shareType().equals("24") ? "collectibles" :
                                        shareType().equals("florilegia") ? "xiangce" :
                                                (shareType().equals("1") || shareType().equals("2") || shareType().equals("3")
                                                        || shareType().equals("6") || shareType().equals("7") || shareType().equals("10") || shareType().equals("11")) ?
                                                        "info" : shareType().equals("4") ? "news" : "";
    }

    public ShareUtilDialog(Context context) {
        this(context, "");
    }

    public ShareUtilDialog(Context context, String action) {
        // Order matters: action, context and isLogin are set and the ShareUtil is created before
        // initView, which reads action and isLogin. The ShareUtil constructor casts the context to
        // Activity, so this dialog needs an Activity context.
        super(context, R.style.dialog_style);
        this.action = action;
        this.context = context;
        isLogin = TalkartVerificationUtil.getIsLogin();
        shareUtil = new ShareUtil(context);
        shareUtil.setShareResultCallBack(this);
        initView();
    }

    private void initView() {
        View bottomView = LayoutInflater.from(getContext()).inflate(
                R.layout.share_popwindow_layout, null);
        Window window = getWindow();
        window.setContentView(bottomView);
        // The window fills the screen and uses the bottom slide animation style.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        window.setWindowAnimations(R.style.AnimBottom);
        setContentView(bottomView);

        ll_paintFd = (LinearLayout) bottomView.findViewById(R.id.ll_paint_fd);
        ll_weixin = (LinearLayout) bottomView.findViewById(R.id.ll_weixin);
        ll_weixinFd = (LinearLayout) bottomView.findViewById(R.id.ll_weixin_fd);
        ll_sina = (LinearLayout) bottomView.findViewById(R.id.ll_sina);
        ll_collect = (LinearLayout) bottomView.findViewById(R.id.ll_collect);
        // Hidden by default, and each action branch below sets the same state, so no action makes
        // this entry visible.
        ll_collect.setVisibility(View.INVISIBLE);
        ImageView iv_paint_fd = (ImageView) bottomView.findViewById(R.id.iv_paint_fd);
        TextView tv_paint_fd = (TextView) bottomView.findViewById(R.id.tv_paint_fd);


        if ("news".equals(action)) {
            ll_collect.setVisibility(View.INVISIBLE);
        } else if ("org_list".equals(action)) {
            ll_collect.setVisibility(View.INVISIBLE);
        } else if ("org".equals(action)) {
            ll_collect.setVisibility(View.INVISIBLE);
        } else if ("show_list".equals(action)) {
            ll_collect.setVisibility(View.INVISIBLE);
        } else if ("show".equals(action)) {
            ll_collect.setVisibility(View.INVISIBLE);
        }
        ll_copychain = (LinearLayout) bottomView.findViewById(R.id.ll_copy_chain);
        cancel = (LinearLayout) bottomView.findViewById(R.id.btn_cancle);

        ll_paintFd.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_weixinFd.setOnClickListener(this);
        ll_sina.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        cancel.setOnClickListener(this);
        ll_copychain.setOnClickListener(this);
        // Guests lose the collect and copy entries, and the paint-friend entry gets the copy-link
        // icon and text; what a click does is decided in the subclass's onClick.
        if (!isLogin) {
            ll_collect.setVisibility(View.INVISIBLE);
            ll_copychain.setVisibility(View.INVISIBLE);
            iv_paint_fd.setImageResource(R.drawable.icon_share_copylink);
            tv_paint_fd.setText(context.getString(R.string.Copy_link));
        }
    }

    public void friends(Object object) {
        // Opens the friend picker in multi-select mode with groups and selected items shown and
        // nothing preselected; the request code comes from selectHuayouId().
        Intent intent = new Intent(context, ChooseFriendsActivity.class);
        intent.putExtra("action", action);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("selectedId", null);
        bundle.putBoolean("isChoiceSingle", false);
        bundle.putBoolean("isShowGroup", true);
        bundle.putBoolean("isShowSelected", true);
        intent.putExtras(bundle);
        // The result returns to whichever caller starts the picker. With null, the dialog's
        // context is used as an Activity; an Activity or an androidx Fragment starts it directly;
        // any other object starts nothing.
        if (object == null) {
            ((Activity) context).startActivityForResult(intent, selectHuayouId());
        } else if (object instanceof Activity) {
            ((Activity) object).startActivityForResult(intent, selectHuayouId());
        } else if (object instanceof Fragment) {
            ((Fragment) object).startActivityForResult(intent, selectHuayouId());
        }
    }

    //分享说画
    public void shareShuohua(ArrayList<TalkartFriendBean> talkartfriends, ArrayList<FriendBean> groupList) {
        // Keeps ShareUtil's shareId current, although the messages here are sent directly.
        setSearchId();
        if (talkartfriends != null) {
            for (TalkartFriendBean bean : talkartfriends) {
                // Each recipient gets a fresh extras map with the share type, id, title,
                // description and picture.
                HashMap<String, String> ext = new HashMap<String, String>();
                ext.put("share_type", shareType());
                ext.put("type", "share");
                ext.put("share_id", shareId()); // 要分享的xid
                ext.put("share_title", shareShuohuaTitle()); // 分享的标题

                ext.put("share_desc", shareShuohuaText()); // 分享详情
                ext.put("share_pic", SharePhotoUrl()); // 要分享的图片

                // The third argument is false for single friends and true in the group loop below.
                // A share count with channel shuohua is reported once per recipient, so sharing to
                // three friends reports three times.
                MyApplication.instance.getHXSDKHelper().getHxSendMsgUtil().sendTextMessage(
                        shareHxBody(), bean.getUid(), false, ext, false);
                RequestShareCount.instance.shareCount(shareId(), shareSort(), "shuohua");
            }
        }
        if (groupList != null) {
            for (FriendBean bean : groupList) {
                HashMap<String, String> ext = new HashMap<String, String>();
                ext.put("share_type", shareType());
                ext.put("type", "share");
                ext.put("share_id", shareId()); // 要分享的xid
                ext.put("share_title", shareShuohuaTitle()); // 分享的标题

                ext.put("share_desc", shareShuohuaText()); // 分享详情
                ext.put("share_pic", SharePhotoUrl()); // 要分享的图片

                MyApplication.instance.getHXSDKHelper().getHxSendMsgUtil().sendTextMessage(
                        shareHxBody(), bean.getUid(), true, ext, false);
                RequestShareCount.instance.shareCount(shareId(), shareSort(), "shuohua");
            }
        }
        // The dialog shows success and closes without waiting for the sends, even when both lists
        // are null or empty.
        ToastUtil.makeTextSuccess(context, "分享成功");
        dismiss();
    }

    /**
     * 做收藏的方法
     */
    public void collect() {
        // When the stored user's getMilliseconds() value is above 5, an is_forbidden broadcast is
        // sent and nothing is collected.
        if (UserInfoBean.getUserInfo(getContext()).getMilliseconds() > 5) {
            getContext().sendBroadcast(new Intent("is_forbidden"));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("r", "default/picture/collect");
        params.put("uid", UserInfoBean.getUserInfo(context).getUid());
        params.put("token", UserInfoBean.getUserInfo(context).getToken());
        params.put("id", shareId());
        // The dialog closes as soon as the request is queued. Only success shows a toast; a
        // failure gives no feedback.
        VolleyBaseHttp.getInstance().sendGetString(params, new VolleyBaseHttp.VolleyHttpRequestListener() {

            @Override
            public void requestSuccessful(String response) {
                ToastUtil.makeTextSuccess(context, "收藏成功");
            }

            @Override
            public void requestFailure() {
            }
        });
        dismiss();
    }

    public void copy() {
        // Uses the text ClipboardManager to put shareUrl() on the clipboard.
        ClipboardManager cm = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(shareUrl());
        ToastUtil.makeTextSuccess(context, "复制成功");
        dismiss();
    }

    /**
     * 分享到微信好友
     */
    public void shareWeixin() {
        // Every platform wrapper passes the title, image URL, description, link, user logo, bitmap
        // and sort tag, in that order.
        shareWeixin(shareTitle(), SharePhotoUrl(), shareText(), shareUrl(), shareUserLogo(), ShareSdkPhotoData(), shareSort());
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareWeixinFriendCircle() {
        // Moments uses getShareTitleForWeixin() instead of shareTitle().
        shareWeixinFriendCircle(getShareTitleForWeixin(), SharePhotoUrl(), shareText(), shareUrl(), shareUserLogo(), ShareSdkPhotoData(), shareSort());
    }

    /**
     * 分享到新浪微博
     */
    public void SinaWeibo() {
        // Weibo's description becomes the title, a newline, then the text, and ShareUtil appends
        // the link. For example, title T, text D and link L give T, a newline, then DL.
        shareWeibo(shareTitle(), SharePhotoUrl(), shareTitle() + "\n" + shareText(), shareUrl(), shareUserLogo(), ShareSdkPhotoData(), shareSort());
    }

    /**
     * 分享到Qzone
     */
    public void shareQzone() {
        shareQzone(shareTitle(), SharePhotoUrl(), shareText(), shareUrl(), shareUserLogo(), ShareSdkPhotoData(), shareSort());
    }

    /**
     * 分享微信好友
     */
    public void shareWeixin(String share_text, String share_img_url, String share_desc, String share_url_link, String share_user_logo, Bitmap bitmapData, String shareSort) {
        // setSearchId runs before each hand-off so that ShareUtil's success report uses the
        // subclass's current shareId.
        setSearchId();
        shareUtil.shareWeixin(share_text, share_img_url, share_desc, share_url_link, share_user_logo, bitmapData, shareSort);
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareWeixinFriendCircle(String share_text, String share_img_url, String share_desc, String share_url_link, String share_user_logo, Bitmap bitmapData, String shareSort) {
        setSearchId();
        shareUtil.shareWeixinFriendCircle(share_text, share_img_url, share_desc, share_url_link, share_user_logo, bitmapData, shareSort);
    }

    public void shareWeibo(String share_text, String share_img_url, String share_desc, String share_url_link, String share_user_logo, Bitmap bitmapData, String shareSort) {
        setSearchId();
        shareUtil.shareWeibo(share_text, share_img_url, share_desc, share_url_link, share_user_logo, bitmapData, shareSort);
    }

    public void shareQzone(String share_text, String share_img_url, String share_desc, String share_url_link, String share_user_logo, Bitmap bitmapData, String shareSort) {
        setSearchId();
        shareUtil.shareQzone(share_text, share_img_url, share_desc, share_url_link, share_user_logo, bitmapData, shareSort);
    }

    /**
     * Copies shareId() into the ShareUtil; each platform method above calls this first.
     */
    public void setSearchId() {
        shareUtil.setShareId(shareId());
    }
}
