/*
 * Supplies the share dialog with the content of one user's photo album: owner id, titles, text,
 * image URL and link. setData stores those values, and the share* overrides build their strings
 * from them, so setData must run before any share action. onClick sends each button to the
 * matching share action in ShareUtilDialog and closes the dialog where needed. The collect option
 * is hidden for albums.
 */
package com.galveria.talkart.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.galveria.talkart.R;

public class PhotoAlbumShareDialog extends ShareUtilDialog {

    /**
     * A fixed request code, handed to the base dialog through selectHuayouId.
     */
    public static final int REQUEST_CODE_CHOISE_CONTACT = 0x315D;
    String uid = "";
    String name = "";
    String img = "";
    String content = "";

    public PhotoAlbumShareDialog(Context context) {
        super(context);
        // INVISIBLE rather than GONE, so the collect slot keeps its space and the other options do
        // not shift.
        ll_collect.setVisibility(View.INVISIBLE);
    }

    /**
     * @param id          分享id
     * @param name        分享昵称
     * @param bitmap      分享图片
     * @param description 分享描述
     */
    public void setData(String id, String name, String bitmap, String description) {
        uid = id;
        this.name = name;
        img = bitmap;
        // Descriptions over 100 characters are cut and get "..." appended; a 250-character
        // description becomes 103 characters, while exactly 100 are kept whole. description must
        // not be null, because length() is called on it.
        if (description.length() > 100) {
            content = description.substring(0, 100) + "...";
        } else {
            content = description;
        }
    }

    @Override
    public String shareId() {
        return uid;
    }

    @Override
    public String shareTitle() {
        return name + "的相册,快来看";
    }

    @Override
    public String shareText() {
        return content;
    }

    @Override
    public String shareType() {
        return "florilegia";
    }

    @Override
    public String shareUserLogo() {
        return null;
    }

    @Override
    public String getShareTitleForWeixin() {
        // Newlines are replaced with two spaces, so the text shared to WeChat stays on one line.
        return name + "的相册,快来看！" + content.replace("\n", "  ");
    }

    @Override
    public String shareShuohuaTitle() {
        return name + "的相册,快来看";
    }

    @Override
    public String shareShuohuaText() {
        return name + "的相册,快来看！" + content.replace("\n", "  ");
    }

    @Override
    public String shareUrl() {
        // The album link is built from the owner id that setData stored.
        return "https://www.share-host.example/?r=default/share/florilegia&ownerid=" + shareId();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle:
                dismiss();
                break;
            case R.id.ll_weixin:
                shareWeixin();
                break;
            case R.id.ll_weixin_fd:
                shareWeixinFriendCircle();
                break;
            case R.id.ll_paint_fd:
                // Logged-in users share to a friend; otherwise the link is copied. The dialog
                // closes either way.
                if (isLogin) {
                    friends(null);
                } else {
                    copy();
                }
                dismiss();
                break;
            case R.id.ll_sina:
                SinaWeibo();
                break;
            case R.id.ll_copy_chain:
                copy();
                dismiss();
                break;
            case R.id.ll_collect:
                collect();
                dismiss();
                break;
        }

    }

    @Override
    public void shareResultState(boolean statue) {
        // Only a successful share closes the dialog; after a failure it stays open to try again.
        if (statue) {
            dismiss();
        }
    }

    @Override
    public Bitmap ShareSdkPhotoData() {
        // No bitmap is supplied; the image is given by URL through SharePhotoUrl instead.
        return null;
    }

    @Override
    public String SharePhotoUrl() {
        return img;
    }

    @Override
    public int selectHuayouId() {
        return REQUEST_CODE_CHOISE_CONTACT;
    }

    @Override
    public String shareHxBody() {
        return "[相册]";
    }


}
