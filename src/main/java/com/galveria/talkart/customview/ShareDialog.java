/*
 * Shows a full-screen share sheet and turns each tap into either a ShareSDK share (WeChat chat,
 * WeChat Moments or Sina Weibo) or a Message posted to the caller's Handler (collect, copy link,
 * or the ll_paintFd action). The caller must call initData before any tap, because onClick reads
 * mData and the Handler actions send to mHandler. Every tap first copies values from mData into
 * instance fields, choosing which ones by the numeric "type". The chosen share method then builds
 * its ShareParams from those fields. ShareSDK results come back as Messages with arg1 codes 1, 2
 * or 3 and reach handleMessage. handleMessage shows a toast, and on success reports the share
 * using the shareType stored by the last share method.
 */
package com.galveria.talkart.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galveria.talkart.R;
import com.galveria.talkart.hx.http.RequestShareCount;
import com.galveria.talkart.redenvelope.TalkartRedEnvelopePop;
import com.galveria.talkart.utils.TalkartVerificationUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own buttons, receives ShareSDK results through PlatformActionListener, and acts
 * as the Handler.Callback that UIHandler hands those results back to.
 */
public class ShareDialog extends Dialog implements View.OnClickListener, PlatformActionListener, Handler.Callback {

    /**
     * Static because the constructor passes it to super(), which runs before instance fields are
     * initialised.
     */
    private static int theme = R.style.dialog_style;

    /**
     * These text fields start as empty strings, so missing data shows up as blank text in the
     * share messages. onClick only overwrites fields whose keys are present, so values from an
     * earlier tap stay in place when a later map lacks the key.
     */
    private String author = "";
    private String size = "";
    private String content = "";
    private String imagePath = "";
    private Bitmap bmp;
    private String titlePIc = "";
    private String id = "";
    /**
     * Sent back unchanged in the "position" Bundle entry of every Message posted to mHandler, so
     * the caller can tell which item the dialog was opened for.
     */
    private int position;
    private String logo = "";
    private String starting_price = "";
    private String nickname = "";
    private String title = "";
    private Handler mHandler;
    /**
     * Selects the content branch in onClick and in all three share methods. It stays 0 when mData
     * has no "type", and then no branch matches, so only the URL and title URL are set.
     */
    private int type;
    /**
     * Starts as an empty map so the containsKey checks in onClick do nothing before initData runs.
     * initData then swaps in the caller's map by reference.
     */
    private Map<String, Object> mData = new HashMap<>();
    /**
     * Read once in the constructor. Later login changes do not re-show the collect and copy-link
     * buttons of a dialog that already exists.
     */
    private boolean isLogin = true;
    /**
     * Set at the end of each share method and read in handleMessage on success, where it is sent
     * along with the share count request.
     */
    private String shareType = "";
    private Context mContext;
    private LinearLayout ll_paintFd;
    private LinearLayout ll_weixin;
    private LinearLayout ll_weixinFd;
    private LinearLayout ll_sina;
    private LinearLayout ll_collect;
    private LinearLayout ll_copychain;
    private LinearLayout cancel;
    /**
     * Built in the constructor from the context cast to Activity. A non-Activity context therefore
     * throws ClassCastException when the dialog is created.
     */
    private TalkartRedEnvelopePop talkartRedEnvelopePop;

    public ShareDialog(Context context) {
        super(context, theme);
        // The cast means this dialog may only be created with an Activity context.
        this.talkartRedEnvelopePop = new TalkartRedEnvelopePop((Activity) context);
        isLogin = TalkartVerificationUtil.getIsLogin();
        mContext = context;

        // Inflated without a parent and set as content on both the window and the dialog.
        // MATCH_PARENT makes the sheet fill the screen, and the AnimBottom style animates it.
        View from = LayoutInflater.from(context).inflate(R.layout.share_popwindow_layout, null);
        Window window = getWindow();
        window.setContentView(from);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.AnimBottom);
        setContentView(from);

        ll_paintFd = (LinearLayout) from.findViewById(R.id.ll_paint_fd);
        // Kept local because they are only touched below, to relabel the ll_paintFd button for
        // users who are not logged in.
        ImageView ivPaintFd = (ImageView) from.findViewById(R.id.iv_paint_fd);
        TextView tvPaintFd = (TextView) from.findViewById(R.id.tv_paint_fd);
        ll_weixin = (LinearLayout) from.findViewById(R.id.ll_weixin);
        ll_weixinFd = (LinearLayout) from.findViewById(R.id.ll_weixin_fd);

        ll_sina = (LinearLayout) from.findViewById(R.id.ll_sina);
        ll_collect = (LinearLayout) from.findViewById(R.id.ll_collect);
        ll_copychain = (LinearLayout) from.findViewById(R.id.ll_copy_chain);
        cancel = (LinearLayout) from.findViewById(R.id.btn_cancle);

        ll_paintFd.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_weixinFd.setOnClickListener(this);
        ll_sina.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        cancel.setOnClickListener(this);
        ll_copychain.setOnClickListener(this);

        // 收藏，未登录隐藏
        if (!isLogin) {
            ll_collect.setVisibility(View.INVISIBLE);
            ll_copychain.setVisibility(View.INVISIBLE);
            ivPaintFd.setImageResource(R.drawable.copy_chain);
            tvPaintFd.setText(mContext.getString(R.string.Copy_link));
        }
    }

    /**
     * Must run before the dialog is shown. Without it the Handler actions in onClick would call
     * sendMessage on a null mHandler.
     */
    public void initData(Handler mHandler, int position, Map<String, Object> data) {
        this.mHandler = mHandler;
        this.position = position;
        mData = data;
    }

    @Override
    public void onClick(View arg0) {
        if (mData.containsKey("type")) {
            // Adding "" accepts an Integer or a String stored under "type", for example 7 or "7"
            // both give 7. A null or non-numeric value throws NumberFormatException.
            type = Integer.parseInt(mData.get("type") + "");
        }
        if (mData.containsKey("id")) {
            // Direct casts to String. A value of another type throws ClassCastException when any
            // button is tapped.
            id = (String) mData.get("id");
        }
        if (mData.containsKey("logo")) {
            logo = (String) mData.get("logo");
        }
        if (mData.containsKey("content")) {
            content = (String) mData.get("content");
            // A 25-character description becomes its first 20 characters plus "...", giving 23
            // characters. Text of exactly 20 characters is kept as it is.
            if (content.length() > 20) {
                content = content.substring(0, 20) + "...";
            }
        }
        if (mData.containsKey("starting_price")) {
            starting_price = (String) mData.get("starting_price");
        }
        if (mData.containsKey("nickname")) {
            nickname = (String) mData.get("nickname");
        }
        // 尺寸
        try {
            String size1 = mData.get("size1").toString();
            String size2 = mData.get("size2").toString();
            if (!TextUtils.isEmpty(size1) && !TextUtils.isEmpty(size2)) {
                size = size1 + "*" + size2 + "cm";
            } else {
                size = "";
            }
        } catch (Exception e) {

        }

        // Types 1, 2, 6 and 7 take the author and the first picture, and 10 and 11 take the title
        // and the first picture. Type 3 only decodes the launcher bitmap and relies on logo,
        // nickname and content set above.
        if (type == 1) {
            if (mData.containsKey("author")) {
                author = "" + mData.get("author");
            }
            if (mData.containsKey("pictures")) {
                // Unchecked cast to ArrayList. Only index 0 is used, and a null or empty list
                // leaves imagePath as it was.
                ArrayList<String> picture = (ArrayList<String>) mData.get("pictures");
                if (picture != null && picture.size() > 0) {
                    imagePath = picture.get(0);
                }
            }
            titlePIc = mContext.getResources().getResourceName(R.drawable.pai_text);
        } else if (type == 2) {// 出售
            if (mData.containsKey("author")) {
                author = "" + mData.get("author");
            }
            if (mData.containsKey("pictures")) {
                ArrayList<String> picture = (ArrayList<String>) mData.get("pictures");
                if (picture != null && picture.size() > 0) {
                    imagePath = picture.get(0);
                }
            }
        } else if (type == 3) {
            bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
        } else if (type == 6) {// 求鉴定
            if (mData.containsKey("author")) {
                author = "" + mData.get("author");
            }
            if (mData.containsKey("pictures")) {
                ArrayList<String> picture = (ArrayList<String>) mData.get("pictures");
                if (picture != null && picture.size() > 0) {
                    imagePath = picture.get(0);
                }
            }
        } else if (type == 7) {// 求赞
            if (mData.containsKey("author")) {
                author = "" + mData.get("author");
            }
            if (mData.containsKey("pictures")) {
                ArrayList<String> picture = (ArrayList<String>) mData.get("pictures");
                if (picture != null && picture.size() > 0) {
                    imagePath = picture.get(0);
                }
            }
        } else if (type == 10) {
            title = mData.get("title") + "";
            if (mData.containsKey("pictures")) {
                ArrayList<String> picture = (ArrayList<String>) mData.get("pictures");
                if (picture != null && picture.size() > 0) {
                    imagePath = picture.get(0);
                }
            }
        } else if (type == 11) {// 拍拍
            title = mData.get("title") + "";
            if (mData.containsKey("pictures")) {
                ArrayList<String> picture = (ArrayList<String>) mData.get("pictures");
                if (picture != null && picture.size() > 0) {
                    imagePath = picture.get(0);
                }
            }
        }

        // Dispatch happens after the field refresh above, so every button, cancel included, first
        // re-reads mData, and the share methods always see current values.
        switch (arg0.getId()) {
            case R.id.btn_cancle:// 取消
                dismiss();
                break;
            case R.id.ll_paint_fd: // 未登录时为复制链接
                // Logged-in users get code 7, the ll_paintFd action. Logged-out users get code 21,
                // matching the copy-link relabel in the constructor.
                if (isLogin) {
                    Message collect = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    collect.setData(bundle);
                    collect.what = 7;
                    mHandler.sendMessage(collect);
                } else {
                    Message collect = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    collect.setData(bundle);
                    collect.what = 21;
                    mHandler.sendMessage(collect);
                }
                dismiss();
                break;
            case R.id.ll_weixin: // 微信
                // dismiss() runs right after the share starts. The result still arrives later
                // through the listener methods below, because the listener is this dialog object
                // and not its window.
                shareWe();
                dismiss();
                break;
            case R.id.ll_weixin_fd:
                shareCircleFriend();
                dismiss();
                break;
            case R.id.ll_sina:
                SinaWeibo();
                dismiss();
                break;
            case R.id.ll_collect:
                Message collect = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                collect.setData(bundle);
                // Code 6 is the collect action. Like every Handler message here, it carries only
                // the position, and the caller looks up the item itself.
                collect.what = 6;
                mHandler.sendMessage(collect);
                dismiss();
                break;
            case R.id.ll_copy_chain:// 复制链接
                Message copyLink = new Message();
                Bundle b = new Bundle();
                b.putInt("position", position);
                copyLink.setData(b);
                copyLink.what = 21;
                mHandler.sendMessage(copyLink);
                dismiss();
                break;
        }
    }

    /**
     * 分享到微信
     */
    private void shareWe() {
        // Builds a web-page card. Titles are fixed phrases around nickname or author, and the text
        // lists fields one per line. For type 2 with size "" and price "0", the text is the author
        // line followed by the negotiable-price line.
        Platform.ShareParams sps = new Platform.ShareParams();
        sps.setShareType(Platform.SHARE_WEBPAGE);
        StringBuffer sb = new StringBuffer();

        if (type == 1) {
            sps.setTitle("【" + nickname + "】的藏品开拍啦！");
            sb.append("作者：" + author + "\n").append("尺寸：" + size + "\n").append("起拍价：" + starting_price + "\n");
            sps.setImageUrl(imagePath);
            sps.setText(sb.toString());
        } else if (type == 2) {// 出售
            sps.setTitle("【" + nickname + "】的藏品开卖啦！");
            sb.append("作者：" + author + "\n");
            if (!TextUtils.isEmpty(size)) {
                sb.append("尺寸：" + size + "\n");
            }
            // A price that is empty or exactly "0" is shown as negotiable. Any other string, even
            // "0.00", is printed as the price.
            if (!TextUtils.isEmpty(starting_price) && !starting_price.equals("0")) {
                sb.append("价格：" + starting_price + "\n");
            } else {
                sb.append("价格: " + "价格协商");
            }
            sps.setImageUrl(imagePath);
            sps.setText(sb.toString());
        } else if (type == 3) {
            sps.setImageUrl(logo);
            sps.setTitle(nickname);
            sps.setText(content);
        } else if (type == 6) {// 求鉴定
            sps.setImageUrl(imagePath);
            sps.setTitle("【" + author + "】作品求鉴定");
            sb.append("作者：" + author + "\n").append("相关描述：" + content + "\n");
            sps.setText(sb.toString());
        } else if (type == 7) {// 求赞
            sps.setImageUrl(imagePath);
            sps.setTitle("【" + author + "】作品求赞啦！");
            sb.append("作者：" + author + "\n").append("相关描述：" + content + "\n");
            sps.setText(sb.toString());
        } else if (type == 10) {
            sps.setImageUrl(imagePath);
            sps.setTitle("【" + nickname + "】的藏品开卖啦！");
            sb.append(title + "\n").append("价格：" + starting_price + "\n").append("相关描述：" + content + "\n");
            sps.setImageUrl(imagePath);
        } else if (type == 11) {// 拍拍
            sps.setImageUrl(imagePath);
            sps.setTitle("【" + nickname + "】的藏品开拍啦！");
            sb.append(title + "\n").append("起拍价：" + starting_price + "\n").append("相关描述：" + content + "\n");
            sps.setImageUrl(imagePath);
        }

        // Each branch above only fills title, text and image. The link target is always the id and
        // type URL, while logo is passed as the title URL.
        sps.setUrl(getUrlByid(id, type));
        sps.setTitleUrl(logo);// 标题可连接地址
        final Platform pt = ShareSDK.getPlatform(Wechat.NAME);
        pt.setPlatformActionListener(this); // 设置分享事件回调
        pt.share(sps);
        // Stored only after share() returns. handleMessage sends whatever value was stored last
        // when it reports a success.
        shareType = "wxhaoyou";
    }

    /**
     * 分享到微信的朋友圈
     */
    private void shareCircleFriend() {
        Platform.ShareParams sps = new Platform.ShareParams();
        sps.setShareType(Platform.SHARE_WEBPAGE);
        StringBuffer sb = new StringBuffer();
        if (type == 1) {
            // Moments titles put the whole summary into one line. With nickname N, author A, size
            // 60*40cm and price 500, the title is the opening phrase, then A, 作品, 60*40cm, 500 and
            // the closing call to join.
            sps.setTitle("【" + nickname + "】的藏品开拍啦！" + author + "作品" + size + starting_price + "起拍。点击参与!");
            sb.append("作者：" + author + "\n尺寸：" + size + " \n起拍价：" + starting_price);
            sps.setImageUrl(imagePath);
            sps.setText(sb.toString());
        } else if (type == 2) {
            // The same string serves as both title and text. With size 60*40cm and price 500, it
            // ends "60*40cm  500元点击参与". A price of "0" swaps the amount for the negotiable phrase.
            sb.append(("【" + nickname + "】的藏品开卖啦！" + author + "作品"));
            if (!TextUtils.isEmpty(size)) {
                sb.append(size + "  ");
            }
            if (!TextUtils.isEmpty(starting_price) && !starting_price.equals("0")) {
                sb.append(starting_price + "元");
            } else {
                sb.append("价格协商");
            }
            sb.append("点击参与");
            sps.setTitle(sb.toString());
            sps.setImageUrl(imagePath);
            sps.setText(sb.toString());
        } else if (type == 3) {
            sb.append("【" + nickname + "】分享内容：" + content);
            sps.setTitle(sb.toString());
            sps.setImageUrl(logo);
            sps.setText(content);
        } else if (type == 6) {// 求鉴定
            sb.append("【" + author + "】作品求鉴定！");
            sps.setTitle(sb.toString());
            sps.setImageUrl(imagePath);
            // Reuses the buffer for the text after the title has been taken from it.
            sb.setLength(0);
            sb.append("作者：" + author + "\n相关描述：" + content);
            sps.setText(sb.toString());
        } else if (type == 7) {// 求赞
            sb.append("【" + author + "】作品求赞啦！");
            sps.setTitle(sb.toString());
            sps.setImageUrl(imagePath);
            sb.setLength(0);
            sb.append("作者：" + author + "\n相关描述：" + content);
            sps.setText(sb.toString());
        } else if (type == 10) {
            sb.append(title + "  ");
            if (!TextUtils.isEmpty(starting_price) && !starting_price.equals("0")) {
                sb.append(starting_price + "元");
            } else {
                sb.append("价格协商");
            }
            sb.append("点击参与");
            sps.setTitle(sb.toString());
            sps.setImageUrl(imagePath);
        } else if (type == 11) {// 拍拍
            sb.append(title);
            if (!TextUtils.isEmpty(starting_price) && !starting_price.equals("0")) {
                // For type 11 the price is added only when it is non-empty and not "0". Otherwise
                // the title goes straight from the item title to the call to join, with no
                // fallback wording.
                sb.append(starting_price + "起拍");
            }
            sb.append("点击参与");
            sps.setTitle(sb.toString());
            sps.setImageUrl(imagePath);
        }

        sps.setUrl(getUrlByid(id, type));
        sps.setTitleUrl(logo); // 标题可连接地址
        final Platform pt = ShareSDK.getPlatform(WechatMoments.NAME);
        pt.setPlatformActionListener(this); // 设置分享事件回调
        pt.share(sps);
        shareType = "pengyouquan";
    }

    /**
     * Weibo posts repeat the heading as the first text line and carry the share link inside the
     * text, because the URL is appended at the end rather than set with setUrl.
     */
    private void SinaWeibo() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        StringBuffer sb = new StringBuffer();
        if (type == 1) {
            sp.setTitle("【" + nickname + "】的藏品开拍啦！");
            sb.append("【" + nickname + "】的藏品开拍啦！" + "\n");
            sb.append("作者：" + author + "\n");
            sb.append("尺寸：" + size + "\n");
            sb.append("起拍价：" + starting_price + "\n");
            sb.append("相关描述：" + content + "\n");
            sp.setImageUrl(imagePath);
        } else if (type == 2) {
            sp.setTitle("【" + nickname + "】的藏品开卖啦！");
            sb.append("【" + nickname + "】的藏品开卖啦！" + "\n");
            sb.append("作者：" + author + "\n");
            if (!TextUtils.isEmpty(size)) {
                sb.append("尺寸：" + size + "\n");
            }
            if (!TextUtils.isEmpty(starting_price) && !starting_price.equals("0")) {
                // Unlike the WeChat texts, the amount has no label and no newline, so the
                // description line follows it directly.
                sb.append(starting_price + "元");
            } else {
                sb.append("价格协商");
            }
            sb.append("相关描述：" + content + "\n");
            sp.setImageUrl(imagePath);
        } else if (type == 3) {
            sp.setTitle(nickname);
            sp.setImageUrl(logo);
            sb.append("【" + nickname + "】分享内容：" + content + "\n");
        } else if (type == 6) {// 求鉴定
            sp.setImageUrl(imagePath);
            sp.setTitle("【" + author + "】作品求鉴定!");
            sb.append("【" + author + "】作品求鉴定!" + "\n");
            sb.append("作者：" + author + "\n");
        } else if (type == 7) {// 求赞
            sp.setImageUrl(imagePath);
            sp.setTitle("【" + author + "】作品求赞啦！");
            sb.append("【" + author + "】作品求赞啦！" + "\n");
            sb.append("作者：" + author + "\n");
            sb.append("相关描述：" + content + "\n");
        } else if (type == 10) {
            sp.setImageUrl(imagePath);
            sp.setTitle("【" + nickname + "】的藏品开卖啦！");
            sb.append(title + "\n");
            sb.append("价格：" + starting_price + "\n");
            sb.append("相关描述：" + content + "\n");
            sp.setImageUrl(imagePath);
        } else if (type == 11) {// 拍拍
            sp.setImageUrl(imagePath);
            sp.setTitle("【" + nickname + "】的藏品开拍啦！");
            sb.append(title + "\n");
            sb.append("起拍价：" + starting_price + "\n");
            sb.append("相关描述：" + content + "\n");
            sp.setImageUrl(imagePath);
        }

        // The URL is appended right after the last line. For type 3, the text is the nickname
        // heading with the content and a newline, followed immediately by the link.
        sp.setText(sb.append(getUrlByid(id, type)).toString());
        // Both the venue name and the site are the app_name string resource.
        sp.setVenueName(mContext.getString(R.string.app_name));
        sp.setSite(mContext.getString(R.string.app_name));
        sp.setTitleUrl(logo); // 标题可连接地址
        final Platform pt = ShareSDK.getPlatform(SinaWeibo.NAME);
        pt.setPlatformActionListener(this); // 设置分享事件回调
        pt.SSOSetting(true);
        pt.share(sp);
        shareType = "weibo";
    }

    /**
     * 包装分享后的url
     */
    private String getUrlByid(String id, int type) {
        // id and type are concatenated without URL encoding, and the type parameter is fixed at 2.
        // For example, id "88" with type 7 gives query parameters id=88, type=2 and itype=7.
        String url = "https://share.example/?r=default/share/index&id=" + id + "&type=2&itype=" + type;
        return url;
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        // The three listener callbacks share one scheme. arg1 is the result code (1 complete, 2
        // error, 3 cancel), arg2 is the ShareSDK action, and obj is the platform. UIHandler is
        // given this dialog as callback, so handleMessage processes the message.
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = arg1;
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = arg1;
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        // The error is only printed. The message carries code 2 and the action but no platform
        // object.
        arg2.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = arg1;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The action name is computed first, but every handled case then replaces it with its own
        // toast text.
        String text = actionToString(msg.arg2);
        switch (msg.arg1) {
            case 1: {
                // 成功
                text = "分享成功";
                ToastUtil.makeTextSuccess(mContext, text);
                // The share count is reported only when an item id was read from mData. The
                // arguments are the id, the fixed sort "info" and the platform tag stored by the
                // last share method.
                if (!TextUtils.isEmpty(id)) {
                    RequestShareCount.instance.shareCount(id, shareSort(), shareType, new RequestShareCount.ShareCountListen() {
                        @Override
                        public void shareCount(HashMap<String, String> data) {
                            String rewid = data.get("rewid");
                            // The red-envelope popup opens only when the response carries a
                            // non-empty rewid. It is given an empty first argument plus the user
                            // logo, the user name and the message from the same response.
                            if (!TextUtils.isEmpty(rewid)) {
                                String uname = data.get("uname");
                                String ulogo = data.get("ulogo");
                                String message = data.get("message");
                                talkartRedEnvelopePop.redOpen("", ulogo, uname, message, rewid);
                            }
                        }
                    });
                }
                // Only success dismisses here. A failure or cancel only shows a toast.
                dismiss();
            }
            break;
            case 2: {// 失败
                text = "分享失败";
                ToastUtil.makeTextError(mContext, text);
            }
            break;
            case 3: {// 取消
                text = "分享已取消";
                ToastUtil.makeText(mContext, text);
            }
            break;
        }
        // Returning false signals that this callback did not fully consume the message.
        return false;
    }

    /**
     * Maps ShareSDK Platform action constants to their constant names for display, and returns
     * UNKNOWN for any other value.
     */
    public static String actionToString(int action) {
        switch (action) {
            case Platform.ACTION_AUTHORIZING: {
                return "ACTION_AUTHORIZING";
            }
            case Platform.ACTION_GETTING_FRIEND_LIST: {
                return "ACTION_GETTING_FRIEND_LIST";
            }
            case Platform.ACTION_FOLLOWING_USER: {
                return "ACTION_FOLLOWING_USER";
            }
            case Platform.ACTION_SENDING_DIRECT_MESSAGE: {
                return "ACTION_SENDING_DIRECT_MESSAGE";
            }
            case Platform.ACTION_TIMELINE: {
                return "ACTION_TIMELINE";
            }
            case Platform.ACTION_USER_INFOR: {
                return "ACTION_USER_INFOR";
            }
            case Platform.ACTION_SHARE: {
                return "ACTION_SHARE";
            }
            default: {
                return "UNKNOWN";
            }
        }
    }

    /**
     * 分享排序类型
     *
     * @return info 默认
     */
    public String shareSort() {
        // Always "info". It is passed as the sort argument of the share count request in
        // handleMessage.
        return "info";
    }
}
