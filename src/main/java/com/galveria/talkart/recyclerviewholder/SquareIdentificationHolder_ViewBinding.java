/*
 * Fills each view field of SquareIdentificationHolder by looking up its id in the row view and
 * casting the view to the field's type, and clears those fields again on unbind. The constructor
 * does every lookup at once, so the row layout must contain each listed id.
 */
package com.galveria.talkart.recyclerviewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SquareIdentificationHolder_ViewBinding implements Unbinder {
    private SquareIdentificationHolder target;

    /**
     * Keeps the holder so that unbind can later reach the same fields.
     */
    public SquareIdentificationHolder_ViewBinding(SquareIdentificationHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // it uses the quoted field name in that error message.
        target.ivSquareMainImg = Utils.findRequiredViewAsType(source, R.id.iv_square_main_img, "field 'ivSquareMainImg'", SimpleDraweeView.class);
        target.tvSquareMainAuthor = Utils.findRequiredViewAsType(source, R.id.tv_square_main_author, "field 'tvSquareMainAuthor'", TextView.class);
        target.tvSquareMainInfo = Utils.findRequiredViewAsType(source, R.id.tv_square_main_info, "field 'tvSquareMainInfo'", TextView.class);
        target.tvSquareMainRemark = Utils.findRequiredViewAsType(source, R.id.tv_square_main_remark, "field 'tvSquareMainRemark'", TextView.class);
        target.tvSquareMainButton = Utils.findRequiredViewAsType(source, R.id.tv_square_main_button, "field 'tvSquareMainButton'", TextView.class);
        target.ivPhotoGvLikeImg = Utils.findRequiredViewAsType(source, R.id.iv_photo_gv_like_img, "field 'ivPhotoGvLikeImg'", ImageView.class);
        target.tvPhotoGvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_photo_gv_like_number, "field 'tvPhotoGvLikeNumber'", TextView.class);
        target.llPhotoGvLike = Utils.findRequiredViewAsType(source, R.id.ll_photo_gv_like, "field 'llPhotoGvLike'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SquareIdentificationHolder target = this.target;
        // The target is nulled before the fields, so a second unbind call finds null and throws
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSquareMainImg = null;
        target.tvSquareMainAuthor = null;
        target.tvSquareMainInfo = null;
        target.tvSquareMainRemark = null;
        target.tvSquareMainButton = null;
        target.ivPhotoGvLikeImg = null;
        target.tvPhotoGvLikeNumber = null;
        target.llPhotoGvLike = null;
    }
}
