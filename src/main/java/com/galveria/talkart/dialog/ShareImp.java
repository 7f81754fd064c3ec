/*
 * Declares what a share source supplies: type, id, titles and texts per target, link, image path
 * or bitmap, logo, request code and sort.
 */
package com.galveria.talkart.dialog;

import android.graphics.Bitmap;

public interface ShareImp {
    String shareType();

    String shareHxBody();

    String shareId();

    String shareTitle();

    String getShareTitleForWeixin();

    String shareShuohuaText();

    String shareShuohuaTitle();

    String shareText();

    String shareUrl();

    String SharePhotoUrl();

    Bitmap ShareSdkPhotoData();

    int selectHuayouId();

    String shareUserLogo();

    String shareSort();
}
