/*
 * Supplies the share content for an auction preview page to the ShareUtilDialog base class. The
 * constructor fixes which kind of page is shared, and setData fills the title, texts, image and
 * id. The overridden getters feed these values to the base class's share actions, which onClick
 * picks by the tapped row.
 */
package com.galveria.talkart.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.galveria.talkart.R;

/**
 * 拍品预展分享
 */
public class AuctionPreviewShareDialog extends ShareUtilDialog {

    private String img;
    private String title;
    private String text;
    private String id;
    private String action;
    private String weixinText;

    public static final String ACTION_ORG_LIST = "org_list";
    public static final String ACTION_ORG = "org";//机构
    public static final String ACTION_SHOW_LIST = "show_list";//预展
    public static final String ACTION_SHOW = "show";//预展

    /**
     * action should be one of the ACTION_ constants, because shareType maps it to the type code
     * sent in the share link.
     */
    public AuctionPreviewShareDialog(Context context, String action) {
        super(context);
        this.action = action;
    }

    public void setData(String img, String title, String text, String weixinText, String id) {
        this.img = img;
        this.title = title;
        this.text = text;
        this.id = id;
        this.weixinText = weixinText;
    }


    /**
     * Maps the action to a type code: org_list gives 21, org 22, show_list 23 and show 24; any
     * other action gives an empty string.
     */
    @Override
    public String shareType() {
        if (action.equals(ACTION_ORG_LIST)) {
            return "21";

        } else if (action.equals(ACTION_ORG)) {
            return "22";

        } else if (action.equals(ACTION_SHOW_LIST)) {
            return "23";

        } else if (action.equals(ACTION_SHOW)) {
            return "24";

        } else {
            return "";
        }
    }

    @Override
    public String shareId() {
        return id;
    }

    @Override
    public String shareTitle() {
        return title;
    }

    @Override
    public String shareText() {
        return text;
    }

    /**
     * Builds the share link from shareId and shareType, so an org action with id 8 ends with
     * id=8&type=2&itype=22.
     */
    @Override
    public String shareUrl() {
        return "https://www.artshare.example/?r=default/share/index&id=" + shareId() + "&type=2&itype=" + shareType();
    }

    @Override
    public String SharePhotoUrl() {
        return img;
    }

    /**
     * Always decodes the app launcher icon from resources, whatever image was set.
     */
    @Override
    public Bitmap ShareSdkPhotoData() {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
    }

    @Override
    public String getShareTitleForWeixin() {
        return weixinText;
    }

    @Override
    public String shareShuohuaTitle() {
        return this.title;
    }

    @Override
    public String shareShuohuaText() {
        return this.text;
    }

    /**
     * The WeChat, Moments and Weibo rows share through the base class and leave closing to
     * shareResultState, while copy, friends, collect and cancel close the sheet right away. The
     * friends row sends to friends when logged in and copies the link when not.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_weixin://微信好友
                shareWeixin();
                break;
            case R.id.ll_weixin_fd://朋友圈
                shareWeixinFriendCircle();
                break;
            case R.id.ll_sina:
                SinaWeibo();
                break;
            case R.id.ll_copy_chain://复制链接
                copy();
                dismiss();
                break;
            case R.id.ll_paint_fd://好友
                if (isLogin) {//已登录
                    friends(context);
                } else {//未登录
                    copy();
                }
                dismiss();
                break;
            case R.id.ll_collect://收藏
                collect();
                dismiss();
                break;
            case R.id.btn_cancle://取消
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the sheet only after a successful share, so a failed share leaves it open for another
     * try.
     */
    @Override
    public void shareResultState(boolean b) {
        if (b) {
            dismiss();
        }
    }

    @Override
    public int selectHuayouId() {
        return 5510;
    }

    @Override
    public String shareHxBody() {
        return "[预展]";
    }

    @Override
    public String shareUserLogo() {
        return "";
    }

}
