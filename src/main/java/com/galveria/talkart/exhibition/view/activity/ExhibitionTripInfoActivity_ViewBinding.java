/*
 * Binds the views of the activity's layout to the fields of ExhibitionTripInfoActivity, working
 * from a root view that the constructor receives. The superclass binds its own fields first, then
 * each field here is looked up by resource id and cast to its declared type. Four clickable rows
 * also get debounced click listeners that all forward to the activity's single
 * onViewClicked(View). Those four row views are also kept in fields so that unbind() can detach
 * their listeners. unbind() clears every field on the activity and may run only once; a second
 * call throws.
 */
package com.galveria.talkart.exhibition.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;
import com.galveria.talkart.customview.flowlayout.FlowLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class ExhibitionTripInfoActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
    private ExhibitionTripInfoActivity target;

    private View view7f0906b6;

    private View view7f0906b4;

    private View view7f09069a;

    private View view7f090681;

    public ExhibitionTripInfoActivity_ViewBinding(
            ExhibitionTripInfoActivity target) {
        // With no explicit root, the window's decor view is used, so every id lookup searches the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public ExhibitionTripInfoActivity_ViewBinding(
            final ExhibitionTripInfoActivity target, View source) {
        // The base binding runs first and binds the superclass's fields before any of this class's
        // lookups.
        super(target, source);

        this.target = target;

        View view;
        // Each required lookup fails with an exception when the id is absent or the view has a
        // different class. The quoted string names the field in that error message.
        target.ivExFieldInfoTop = Utils
                .findRequiredViewAsType(source, R.id.iv_ex_field_info_top, "field 'ivExFieldInfoTop'",
                        SimpleDraweeView.class);
        target.ivExFieldInfoTopTitle = Utils
                .findRequiredViewAsType(source, R.id.iv_ex_field_info_top_title,
                        "field 'ivExFieldInfoTopTitle'", ImageView.class);
        target.tvExFieldInfoTopFieldtitle = Utils
                .findRequiredViewAsType(source, R.id.tv_ex_field_info_top_fieldtitle,
                        "field 'tvExFieldInfoTopFieldtitle'", TextView.class);
        target.ivExFieldInfoTopMore = Utils
                .findRequiredViewAsType(source, R.id.iv_ex_field_info_top_more,
                        "field 'ivExFieldInfoTopMore'", ImageView.class);
        target.ivExFieldInfoTopTimeContent = Utils
                .findRequiredViewAsType(source, R.id.iv_ex_field_info_top_time_content,
                        "field 'ivExFieldInfoTopTimeContent'", ImageView.class);
        target.tvExFieldInfoTopTime = Utils
                .findRequiredViewAsType(source, R.id.tv_ex_field_info_top_time,
                        "field 'tvExFieldInfoTopTime'", TextView.class);
        target.ivExFieldInfoTopAddress = Utils
                .findRequiredViewAsType(source, R.id.iv_ex_field_info_top_address,
                        "field 'ivExFieldInfoTopAddress'", ImageView.class);
        target.tvExFieldInfoTopAddress = Utils
                .findRequiredViewAsType(source, R.id.tv_ex_field_info_top_address,
                        "field 'tvExFieldInfoTopAddress'", TextView.class);
        target.tlvExFieldInfoTopTag = Utils
                .findRequiredViewAsType(source, R.id.tlv_ex_field_info_top_tag,
                        "field 'tlvExFieldInfoTopTag'", FlowLayout.class);
        target.tvExTripTime = Utils
                .findRequiredViewAsType(source, R.id.tv_ex_trip_time, "field 'tvExTripTime'",
                        TextView.class);
        // Clickable rows are fetched as plain Views first and then cast for the typed field. The
        // untyped reference is stored below, so unbind() can reach the same view.
        view = Utils.findRequiredView(source, R.id.rl_ex_trip_time, "field 'rlExTripTime' and method 'onViewClicked'");
        target.rlExTripTime = Utils
                .castView(view, R.id.rl_ex_trip_time, "field 'rlExTripTime'",
                        RelativeLayout.class);
        view7f0906b6 = view;
        // DebouncingOnClickListener lets only the first of a rapid burst of clicks through, so a
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four listeners call the same method with the clicked view, so the activity
                // must tell the rows apart by the view's id.
                target.onViewClicked(p0);
            }
        });
        target.tvExTripNz = Utils
                .findRequiredViewAsType(source, R.id.tv_ex_trip_nz, "field 'tvExTripNz'",
                        TextView.class);
        target.cbExTripNz = Utils
                .findRequiredViewAsType(source, R.id.cb_ex_trip_nz, "field 'cbExTripNz'",
                        CheckBox.class);
        view = Utils.findRequiredView(source, R.id.rl_ex_trip_nz, "field 'rlExTripNz' and method 'onViewClicked'");
        target.rlExTripNz = Utils
                .castView(view, R.id.rl_ex_trip_nz, "field 'rlExTripNz'",
                        RelativeLayout.class);
        view7f0906b4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvExTripRl = Utils
                .findRequiredViewAsType(source, R.id.tv_ex_trip_rl, "field 'tvExTripRl'",
                        TextView.class);
        target.cbExTripRl = Utils
                .findRequiredViewAsType(source, R.id.cb_ex_trip_rl, "field 'cbExTripRl'",
                        CheckBox.class);
        // Unlike rlExTripNz, this row only becomes a field; this binding attaches no click
        // listener to it.
        target.rlExTripRl = Utils
                .findRequiredViewAsType(source, R.id.rl_ex_trip_rl, "field 'rlExTripRl'",
                        RelativeLayout.class);
        target.etExTripInfoContent = Utils
                .findRequiredViewAsType(source, R.id.et_ex_trip_info_content,
                        "field 'etExTripInfoContent'", EditText.class);
        target.ivExAddTrip = Utils
                .findRequiredViewAsType(source, R.id.iv_ex_add_trip, "field 'ivExAddTrip'",
                        ImageView.class);
        target.tvExAddTrip = Utils
                .findRequiredViewAsType(source, R.id.tv_ex_add_trip, "field 'tvExAddTrip'",
                        TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_ex_add_trip, "field 'rlExAddTrip' and method 'onViewClicked'");
        target.rlExAddTrip = Utils
                .castView(view, R.id.rl_ex_add_trip, "field 'rlExAddTrip'",
                        RelativeLayout.class);
        view7f09069a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back row is wired the same way as the trip rows and shares the onViewClicked entry
        // point.
        view = Utils.findRequiredView(source, R.id.rl_aution_preview_show_back, "field 'rlAutionPreviewShowBack' and method 'onViewClicked'");
        target.rlAutionPreviewShowBack = Utils
                .castView(view, R.id.rl_aution_preview_show_back, "field 'rlAutionPreviewShowBack'",
                        RelativeLayout.class);
        view7f090681 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The share icons and the remaining views are bound as fields only, with no listeners set
        // here.
        target.ivShareWeixinFriends = Utils
                .findRequiredViewAsType(source, R.id.iv_share_weixin_friends,
                        "field 'ivShareWeixinFriends'", ImageView.class);
        target.ivShareWeixin = Utils
                .findRequiredViewAsType(source, R.id.iv_share_weixin, "field 'ivShareWeixin'",
                        ImageView.class);
        target.ivShareOther = Utils
                .findRequiredViewAsType(source, R.id.iv_share_other, "field 'ivShareOther'",
                        ImageView.class);
        target.iv_new_info_back_pic = Utils
                .findRequiredViewAsType(source, R.id.iv_new_info_back_pic,
                        "field 'iv_new_info_back_pic'", ImageView.class);
        target.rlExFieldSearch = Utils
                .findRequiredViewAsType(source, R.id.rl_ex_field_search,
                        "field 'rlExFieldSearch'", LinearLayout.class);
        target.tvTitleName = Utils
                .findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'",
                        TextView.class);
        target.rlExFieldTitle = Utils
                .findRequiredViewAsType(source, R.id.rl_ex_field_title, "field 'rlExFieldTitle'",
                        RelativeLayout.class);
        target.rlExFieldInfoTopAddress = Utils
                .findRequiredViewAsType(source, R.id.rl_ex_field_info_top_address,
                        "field 'rlExFieldInfoTopAddress'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied into a local so the field can be cleared before the views are
        // released. A second unbind() then finds null and throws instead of running twice.
        ExhibitionTripInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field drops the activity's references to the views in this layout.
        target.ivExFieldInfoTop = null;
        target.ivExFieldInfoTopTitle = null;
        target.tvExFieldInfoTopFieldtitle = null;
        target.ivExFieldInfoTopMore = null;
        target.ivExFieldInfoTopTimeContent = null;
        target.tvExFieldInfoTopTime = null;
        target.ivExFieldInfoTopAddress = null;
        target.tvExFieldInfoTopAddress = null;
        target.tlvExFieldInfoTopTag = null;
        target.tvExTripTime = null;
        target.rlExTripTime = null;
        target.tvExTripNz = null;
        target.cbExTripNz = null;
        target.rlExTripNz = null;
        target.tvExTripRl = null;
        target.cbExTripRl = null;
        target.rlExTripRl = null;
        target.etExTripInfoContent = null;
        target.ivExAddTrip = null;
        target.tvExAddTrip = null;
        target.rlExAddTrip = null;
        target.rlAutionPreviewShowBack = null;
        target.ivShareWeixinFriends = null;
        target.ivShareWeixin = null;
        target.ivShareOther = null;
        target.iv_new_info_back_pic = null;
        target.rlExFieldSearch = null;
        target.tvTitleName = null;
        target.rlExFieldTitle = null;
        target.rlExFieldInfoTopAddress = null;

        // Each anonymous listener captures target, so it is removed from its retained view before
        // the reference is dropped. This stops the views from keeping the activity reachable.
        view7f0906b6.setOnClickListener(null);
        view7f0906b6 = null;
        view7f0906b4.setOnClickListener(null);
        view7f0906b4 = null;
        view7f09069a.setOnClickListener(null);
        view7f09069a = null;
        view7f090681.setOnClickListener(null);
        view7f090681 = null;

        // The superclass releases its own fields last, the reverse of the order used in the
        // constructor.
        super.unbind();
    }
}
