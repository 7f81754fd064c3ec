/*
 * Copies the views of an artist-info header layout into the fields of ExArtistInfoTopHolder, and
 * later releases them. The constructor looks up each view by resource id under the given root and
 * assigns it to the holder. Required lookups fail at bind time if the id is absent or the view has
 * another type. The last three lookups are optional and may leave their fields null. unbind clears
 * every field, and a second call throws.
 */
package com.galveria.talkart.exhibition.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TalkartPraiseView;
import com.galveria.talkart.works.view.widget.InfoFeaturesMenuTableView;
import com.galveria.talkart.works.view.widget.TalkartMainMenuView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Implements ButterKnife's Unbinder, so whoever created the binding can call unbind once the
 * holder's views are no longer needed.
 */
public class ExArtistInfoTopHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; it is kept only so unbind can reach it, and becomes null
     * once unbind runs, which marks the binding as spent.
     */
    private ExArtistInfoTopHolder target;

    /**
     * source must be the root of the inflated item layout, since every id below is searched
     * beneath it; the holder's fields are usable only after this constructor returns.
     */
    public ExArtistInfoTopHolder_ViewBinding(ExArtistInfoTopHolder target, View source) {
        this.target = target;

        // A required lookup throws with the quoted field description when the id is missing or the
        // view cannot be cast, so a layout mismatch surfaces here rather than as a later
        // NullPointerException.
        target.ivExArtisInfoTopImg = Utils.findRequiredViewAsType(source, R.id.iv_ex_artis_info_top_img, "field 'ivExArtisInfoTopImg'", SimpleDraweeView.class);
        target.ivExArtisInfoTopLogo = Utils.findRequiredViewAsType(source, R.id.iv_ex_artis_info_top_logo, "field 'ivExArtisInfoTopLogo'", SimpleDraweeView.class);
        target.tvExFieldInfoTopName = Utils.findRequiredViewAsType(source, R.id.tv_ex_field_info_top_name, "field 'tvExFieldInfoTopName'", TextView.class);
        target.tvExFieldInfoTopMark = Utils.findRequiredViewAsType(source, R.id.tv_ex_field_info_top_mark, "field 'tvExFieldInfoTopMark'", TextView.class);
        target.tvExFieldInfoTopContent = Utils.findRequiredViewAsType(source, R.id.tv_ex_field_info_top_content, "field 'tvExFieldInfoTopContent'", TextView.class);
        target.tvExFieldInfoTopContentMore = Utils.findRequiredViewAsType(source, R.id.tv_ex_field_info_top_content_more, "field 'tvExFieldInfoTopContentMore'", TextView.class);
        target.tvExAddTrip = Utils.findRequiredViewAsType(source, R.id.tv_ex_add_trip, "field 'tvExAddTrip'", TextView.class);
        target.tvExArtisInfoTopInterested = Utils.findRequiredViewAsType(source, R.id.tv_ex_artis_info_top_interested, "field 'tvExArtisInfoTopInterested'", TextView.class);
        // These two lookups do no cast, so the holder fields receive the found view as a plain
        // View.
        target.v_ex_field_info_love_line = Utils.findRequiredView(source, R.id.v_ex_field_info_love_line, "field 'v_ex_field_info_love_line'");
        target.v_ex_field_info_love = Utils.findRequiredView(source, R.id.v_ex_field_info_love, "field 'v_ex_field_info_love'");
        target.ivExLove = Utils.findRequiredViewAsType(source, R.id.iv_ex_love, "field 'ivExLove'", ImageView.class);
        // The view at this id is cast to TalkartPraiseView, so the layout must declare that widget
        // type here.
        target.llExLoveContainer = Utils.findRequiredViewAsType(source, R.id.ll_ex_love_container, "field 'llExLoveContainer'", TalkartPraiseView.class);
        target.ivExFieldInfoTitle = Utils.findRequiredViewAsType(source, R.id.iv_ex_field_info_title, "field 'ivExFieldInfoTitle'", ImageView.class);
        target.tvExOrgInfoTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_ex_org_info_top_title, "field 'tvExOrgInfoTopTitle'", TextView.class);
        target.rl_ex_field_info_top_content = Utils.findRequiredViewAsType(source, R.id.rl_ex_field_info_top_content, "field 'rl_ex_field_info_top_content'", RelativeLayout.class);
        /**
         * 个人管理目录
         */
        target.tb_holder_info_menu_management = Utils.findOptionalViewAsType(source, R.id.tb_holder_info_menu_management, "field 'tb_holder_info_menu_management'", InfoFeaturesMenuTableView.class);
        // Optional lookups return null instead of throwing when the id is not in this layout, so
        // code reading these three menu fields must allow for null.
        target.ll_holder_info_menu_layout = Utils.findOptionalViewAsType(source, R.id.ll_holder_info_menu_layout, "field 'll_holder_info_menu_layout'", LinearLayout.class);
        target.item_holder_info_main_menu = Utils.findOptionalViewAsType(source, R.id.item_holder_info_main_menu, "field 'item_holder_info_main_menu'", TalkartMainMenuView.class);

    }

    @Override
    public void unbind() {
        ExArtistInfoTopHolder target = this.target;
        // Guards against a double unbind: the first call nulls target, so any later call ends
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the holder reference first means that even a failure further down still leaves
        // the binding marked as cleared.
        this.target = null;

        // Nulling each view field stops the holder from keeping the inflated view hierarchy
        // reachable after unbinding.
        target.ivExArtisInfoTopImg = null;
        target.ivExArtisInfoTopLogo = null;
        target.tvExFieldInfoTopName = null;
        target.tvExFieldInfoTopMark = null;
        target.tvExFieldInfoTopContent = null;
        target.tvExFieldInfoTopContentMore = null;
        target.tvExAddTrip = null;
        target.tvExArtisInfoTopInterested = null;
        target.v_ex_field_info_love_line = null;
        target.v_ex_field_info_love = null;
        target.ivExLove = null;
        target.llExLoveContainer = null;
        target.ivExFieldInfoTitle = null;
        target.tvExOrgInfoTopTitle = null;
        target.rl_ex_field_info_top_content = null;
        /**
         * 个人管理:目录
         */
        target.tb_holder_info_menu_management = null;
        // The optional fields are nulled too, whether or not their lookups found anything.
        target.ll_holder_info_menu_layout = null;
        target.item_holder_info_main_menu = null;

    }
}
