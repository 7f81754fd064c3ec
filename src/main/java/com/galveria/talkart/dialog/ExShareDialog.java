/*
 * Supplies one item's title, text, image, id and link to the share dialog, based on the item's
 * type string, and handles the chosen share target. setData must be called before use, because the
 * type-based methods call equals on type directly. The overridden methods expose these values to
 * the ShareUtilDialog base. shareResultState closes the dialog on success and passes both outcomes
 * to the optional ShareCallBack.
 */
package com.galveria.talkart.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.galveria.talkart.R;

public class ExShareDialog extends ShareUtilDialog {

    String type;

    String shareId;

    String img;

    String title;

    String content;

    public ExShareDialog(Context context) {
        super(context);
    }

    /**
     * Stores the share fields and hides the collect option. Content is capped at 100 characters
     * plus "...", so a 150-character text becomes 103 characters; null becomes an empty string, so
     * shareText never returns null.
     */
    public void setData(String type, String shareId, String img, String title, String content) {
        this.type = type;
        this.shareId = shareId;
        this.title = title;
        this.img = img;
        // INVISIBLE rather than GONE keeps the option's slot, so the other targets do not shift.
        ll_collect.setVisibility(View.INVISIBLE);
        if (content != null) {
            if (content.length() > 100) {
                this.content = content.substring(0, 100) + "...";
            } else {
                this.content = content;
            }
        } else {
            this.content = "";
        }
    }

    /**
     * The three external targets leave closing to shareResultState, while the in-app, copy and
     * collect options dismiss at once.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_weixin_fd:
                shareWeixinFriendCircle();
                break;
            case R.id.ll_weixin:
                shareWeixin();
                break;
            case R.id.ll_sina:
                SinaWeibo();
                break;
            case R.id.ll_paint_fd:
                // When the user is not logged in, this option falls back to copying the link.
                if (isLogin) {
                    friends(null);
                } else {
                    copy();
                }
                dismiss();
                break;
            case R.id.ll_copy_chain:
                copy();
                dismiss();
                break;
            case R.id.ll_collect:
                collect();
                dismiss();
                break;
            case R.id.btn_cancle:
                dismiss();
                break;
        }
    }

    /**
     * Optional listener that may stay null; shareResultState checks for null before calling it.
     */
    private ShareCallBack callBack;

    public interface ShareCallBack {
        void shareCallBack(boolean isSucess);
    }

    public void setShareData(ShareCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public String shareType() {
        // Maps the type to a fixed code string, which shareUrl uses; an unknown type gives an
        // empty string.
        if (type.equals("collectibles")) {
            return "24";
        } else if (type.equals("organization")) {// 机构
            return "111";
        } else if (type.equals("artist")) {// 个人艺术家
            return "110";
        } else if (type.equals("exhibition")) {// 展览
            return "116";
        } else if (type.equals("exhibinfo")) {// 作品
            return "117";
        } else if (type.equals("exhibliveinfo")) {// 展览直播作品
            return "118";
        }
        return "";
    }

    @Override
    public String shareSort() {
        return type;
    }

    /**
     * Label prefix for each type; both work types share one label, and an unknown type gives an
     * empty string.
     */
    @Override
    public String shareHxBody() {
        if (type.equals("collectibles")) {
            return "[预展]";
        } else if (type.equals("organization")) {// 机构
            return "[机构]";
        } else if (type.equals("artist")) {// 个人艺术家
            return "[艺术家]";
        } else if (type.equals("exhibition")) {// 展览
            return "[展览]";
        } else if (type.equals("exhibinfo")) {// 作品
            return "[作品]";
        } else if (type.equals("exhibliveinfo")) {// 展览直播作品
            return "[作品]";
        }
        return "";
    }

    @Override
    public String shareId() {
        return shareId;
    }

    @Override
    public String shareTitle() {
        return title;
    }

    @Override
    public String shareText() {
        return content;
    }

    @Override
    public String shareUrl() {
        // The link is built from the id and the type code; with an unknown type the itype
        // parameter is left empty.
        return "https://www.share.example/?r=default/share/index&id=" + shareId()
                + "&type=2&itype=" + shareType();
    }

    @Override
    public String shareUserLogo() {
        return null;
    }

    @Override
    public String SharePhotoUrl() {
        return img;
    }

    /**
     * Artists get the title and content joined with a label; every other type, including the two
     * explicit branches, gets them joined by two spaces.
     */
    @Override
    public String getShareTitleForWeixin() {
        if (type.equals("artist")) {// 个人艺术家
            return title + "简介：" + content;
        } else if (type.equals("exhibition")) {// 展览
            return title + "  " + content;
        } else if (type.equals("exhibinfo")) {// 作品
            return title + "  " + content;
        }
        return title + "  " + content;
    }

    @Override
    public String shareShuohuaTitle() {
        return title;
    }

    @Override
    public String shareShuohuaText() {
        return content;
    }

    @Override
    public void shareResultState(boolean isSucess) {
        // A failed share leaves the dialog open so the user can pick another target.
        if (isSucess) {
            dismiss();
        }
        if (callBack != null) {
            callBack.shareCallBack(isSucess);
        }
    }

    @Override
    public Bitmap ShareSdkPhotoData() {
        return null;
    }

    @Override
    public int selectHuayouId() {
        return 13001;
    }
}
