/*
 * Fills each view field of SquareMainTopHolder from the row view and clears them all on unbind.
 * The constructor resolves all thirteen ids at once, so the layout must contain every one of them.
 * Typed fields are cast through findRequiredViewAsType, while the divider fields declared as plain
 * View use findRequiredView and need no cast. unbind may run only once per instance.
 */
package com.galveria.talkart.recyclerviewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.com.youth.banner.SquareBanner;
import com.galveria.talkart.R;
import com.galveria.talkart.customview.AutoVerticalScrollTextView;
import com.galveria.talkart.customview.square.SquareMenuRecyclerView;

public class SquareMainTopHolder_ViewBinding implements Unbinder {
    private SquareMainTopHolder target;

    public SquareMainTopHolder_ViewBinding(SquareMainTopHolder target, View source) {
        // Holds the holder so that unbind can null the same fields later.
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // field name appears in the message.
        target.vpSquareStick = Utils.findRequiredViewAsType(source, R.id.vp_square_stick, "field 'vpSquareStick'", SquareBanner.class);
        target.rvSquareMenu = Utils.findRequiredViewAsType(source, R.id.rv_square_menu, "field 'rvSquareMenu'", SquareMenuRecyclerView.class);
        target.stvSquareNews = Utils.findRequiredViewAsType(source, R.id.stv_square_news, "field 'stvSquareNews'", AutoVerticalScrollTextView.class);
        // Dividers are plain View fields, so findRequiredView is enough, and it still throws when
        // the id is absent.
        target.vSquareLine1 = Utils.findRequiredView(source, R.id.v_square_line_1, "field 'vSquareLine1'");
        target.rvSquareRecommendMenu = Utils.findRequiredViewAsType(source, R.id.rv_square_recommend_menu, "field 'rvSquareRecommendMenu'", SquareMenuRecyclerView.class);
        target.vSquareLine2 = Utils.findRequiredView(source, R.id.v_square_line_2, "field 'vSquareLine2'");
        target.rvSquareInfoMenu = Utils.findRequiredViewAsType(source, R.id.rv_square_info_menu, "field 'rvSquareInfoMenu'", SquareMenuRecyclerView.class);
        target.vSquareLine3 = Utils.findRequiredView(source, R.id.v_square_line_3, "field 'vSquareLine3'");
        target.tvSquareInterestAdd = Utils.findRequiredViewAsType(source, R.id.tv_square_interest_add, "field 'tvSquareInterestAdd'", TextView.class);
        target.vSquareLine4 = Utils.findRequiredView(source, R.id.v_square_line_4, "field 'vSquareLine4'");
        target.llSquareNuinterest = Utils.findRequiredViewAsType(source, R.id.ll_square_nuinterest, "field 'llSquareNuinterest'", LinearLayout.class);
        target.tvSquareInterest = Utils.findRequiredViewAsType(source, R.id.tv_square_interest, "field 'tvSquareInterest'", TextView.class);
        target.llSquareInterest = Utils.findRequiredViewAsType(source, R.id.ll_square_interest, "field 'llSquareInterest'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SquareMainTopHolder target = this.target;
        // Nulling target first makes any second call hit this check and throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpSquareStick = null;
        target.rvSquareMenu = null;
        target.stvSquareNews = null;
        target.vSquareLine1 = null;
        target.rvSquareRecommendMenu = null;
        target.vSquareLine2 = null;
        target.rvSquareInfoMenu = null;
        target.vSquareLine3 = null;
        target.tvSquareInterestAdd = null;
        target.vSquareLine4 = null;
        target.llSquareNuinterest = null;
        target.tvSquareInterest = null;
        target.llSquareInterest = null;
    }
}
