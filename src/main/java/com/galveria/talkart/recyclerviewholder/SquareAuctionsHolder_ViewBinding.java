/*
 * ButterKnife binding for SquareAuctionsHolder. The constructor fills each of the seventeen view
 * fields by looking up its id in the item view and checking its class. It then resolves the five
 * unit strings through the item view's context resources. Every required lookup throws with the
 * quoted field name in its message if the id is absent or the view has another class, so a layout
 * lacking any of these ids fails when the holder is built, not at first use. unbind clears the
 * view fields and works only once; a second call throws because target is already null.
 */
package com.galveria.talkart.recyclerviewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SquareAuctionsHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, when it is set to null to mark the bindings as
     * cleared.
     */
    private SquareAuctionsHolder target;

    public SquareAuctionsHolder_ViewBinding(SquareAuctionsHolder target, View source) {
        this.target = target;

        // The quoted text is used only in the failure message and names the field being assigned.
        target.ivSquareMainImg = Utils.findRequiredViewAsType(source, R.id.iv_square_main_img, "field 'ivSquareMainImg'", SimpleDraweeView.class);
        target.tvSquareMainAuthor = Utils.findRequiredViewAsType(source, R.id.tv_square_main_author, "field 'tvSquareMainAuthor'", TextView.class);
        target.tvSquareMainType = Utils.findRequiredViewAsType(source, R.id.tv_square_main_type, "field 'tvSquareMainType'", TextView.class);
        target.tvSquareMainSize = Utils.findRequiredViewAsType(source, R.id.tv_square_main_size, "field 'tvSquareMainSize'", TextView.class);
        target.tvSquareMainTimeDay = Utils.findRequiredViewAsType(source, R.id.tv_square_main_time_day, "field 'tvSquareMainTimeDay'", TextView.class);
        target.tvSquareMainTimeDayT = Utils.findRequiredViewAsType(source, R.id.tv_square_main_time_day_t, "field 'tvSquareMainTimeDayT'", TextView.class);
        target.tvSquareMainTimeHours = Utils.findRequiredViewAsType(source, R.id.tv_square_main_time_hours, "field 'tvSquareMainTimeHours'", TextView.class);
        target.tvSquareMainTimeHoursT = Utils.findRequiredViewAsType(source, R.id.tv_square_main_time_hours_t, "field 'tvSquareMainTimeHoursT'", TextView.class);
        target.tvSquareMainTimeMinutes = Utils.findRequiredViewAsType(source, R.id.tv_square_main_time_minutes, "field 'tvSquareMainTimeMinutes'", TextView.class);
        target.tvSquareMainTimeMinutesT = Utils.findRequiredViewAsType(source, R.id.tv_square_main_time_minutes_t, "field 'tvSquareMainTimeMinutesT'", TextView.class);
        target.tvSquareMainTimeSecond = Utils.findRequiredViewAsType(source, R.id.tv_square_main_time_second, "field 'tvSquareMainTimeSecond'", TextView.class);
        target.tvSquareMainTimeSecondT = Utils.findRequiredViewAsType(source, R.id.tv_square_main_time_second_t, "field 'tvSquareMainTimeSecondT'", TextView.class);
        target.llSquareMainTime = Utils.findRequiredViewAsType(source, R.id.ll_square_main_time, "field 'llSquareMainTime'", LinearLayout.class);
        target.tvSquareMainPrice = Utils.findRequiredViewAsType(source, R.id.tv_square_main_price, "field 'tvSquareMainPrice'", TextView.class);
        target.ivPhotoGvLikeImg = Utils.findRequiredViewAsType(source, R.id.iv_photo_gv_like_img, "field 'ivPhotoGvLikeImg'", ImageView.class);
        target.tvPhotoGvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_photo_gv_like_number, "field 'tvPhotoGvLikeNumber'", TextView.class);
        target.llPhotoGvLike = Utils.findRequiredViewAsType(source, R.id.ll_photo_gv_like, "field 'llPhotoGvLike'", LinearLayout.class);

        // The strings come from the source view's context rather than the holder's stored
        // Activity, so they are resolved from that view's resources at bind time and need no later
        // lookup.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.month = res.getString(R.string.month);
        target.days = res.getString(R.string.days);
        target.hour = res.getString(R.string.hour);
        target.minute = res.getString(R.string.minute);
        target.seconds = res.getString(R.string.seconds);
    }

    @Override
    public void unbind() {
        SquareAuctionsHolder target = this.target;
        // Rejects a repeated unbind before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind fail the check above.
        this.target = null;

        // Only the seventeen view fields are reset here; the five string fields keep their values
        // after unbind.
        target.ivSquareMainImg = null;
        target.tvSquareMainAuthor = null;
        target.tvSquareMainType = null;
        target.tvSquareMainSize = null;
        target.tvSquareMainTimeDay = null;
        target.tvSquareMainTimeDayT = null;
        target.tvSquareMainTimeHours = null;
        target.tvSquareMainTimeHoursT = null;
        target.tvSquareMainTimeMinutes = null;
        target.tvSquareMainTimeMinutesT = null;
        target.tvSquareMainTimeSecond = null;
        target.tvSquareMainTimeSecondT = null;
        target.llSquareMainTime = null;
        target.tvSquareMainPrice = null;
        target.ivPhotoGvLikeImg = null;
        target.tvPhotoGvLikeNumber = null;
        target.llPhotoGvLike = null;
    }
}
