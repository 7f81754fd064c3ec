/*
 * Connects TalkartWorkSuccessActivity's annotated fields and its click handler to the inflated
 * layout, then releases them again. The constructor looks up every view by id, fails if one is
 * missing, and stores it in the activity's field. Six views also get a listener that forwards to
 * onViewClicked, and the binding keeps its own reference to each so unbind can detach them. unbind
 * clears the activity's fields, removes those listeners, and runs the base-class unbind last.
 */
package com.galveria.talkart.works.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galveria.talkart.R;
import com.galveria.talkart.base.basemvp.TalkartBaseActivity_ViewBinding;

public class TalkartWorkSuccessActivity_ViewBinding extends TalkartBaseActivity_ViewBinding {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    private TalkartWorkSuccessActivity target;
    /**
     * References to the clickable views, held only so unbind can remove their listeners.
     */
    private View ivWorkSucceedCloseView;
    private View tvWorkSucceedInfoView;
    private View llWeixinFdView;
    private View llWeixinView;
    private View llSinaView;
    private View llPaintFdView;

    public TalkartWorkSuccessActivity_ViewBinding(TalkartWorkSuccessActivity target) {
        // An activity binds against its window's decor view, which contains the whole inflated
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public TalkartWorkSuccessActivity_ViewBinding(final TalkartWorkSuccessActivity target, View source) {
        // The base class binds its own fields first, before this class binds the screen-specific
        // views.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws with this description if the layout lacks the id, so the layout
        // and field list must stay in step.
        view = Utils.findRequiredView(source, R.id.iv_work_succeed_close, "field 'ivWorkSucceedClose' and method 'onViewClicked'");
        target.ivWorkSucceedClose = Utils.castView(view, R.id.iv_work_succeed_close, "field 'ivWorkSucceedClose'", ImageView.class);
        ivWorkSucceedCloseView = view;
        // The debouncing listener ignores further clicks that come in quick succession, so a
        // double tap does not start the info screen or the friend picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are found and cast in one step and need no extra reference.
        target.tvWorkSucceedIntegral = Utils.findRequiredViewAsType(source, R.id.tv_work_succeed_integral, "field 'tvWorkSucceedIntegral'", TextView.class);
        target.rlWorkSucceedTopMenu = Utils.findRequiredViewAsType(source, R.id.rl_work_succeed_top_menu, "field 'rlWorkSucceedTopMenu'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_work_succeed_info, "field 'tvWorkSucceedInfo' and method 'onViewClicked'");
        target.tvWorkSucceedInfo = Utils.castView(view, R.id.tv_work_succeed_info, "field 'tvWorkSucceedInfo'", TextView.class);
        tvWorkSucceedInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_weixin_fd, "field 'llWeixinFd' and method 'onViewClicked'");
        target.llWeixinFd = Utils.castView(view, R.id.ll_weixin_fd, "field 'llWeixinFd'", LinearLayout.class);
        llWeixinFdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_weixin, "field 'llWeixin' and method 'onViewClicked'");
        target.llWeixin = Utils.castView(view, R.id.ll_weixin, "field 'llWeixin'", LinearLayout.class);
        llWeixinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sina, "field 'llSina' and method 'onViewClicked'");
        target.llSina = Utils.castView(view, R.id.ll_sina, "field 'llSina'", LinearLayout.class);
        llSinaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivPaintFd = Utils.findRequiredViewAsType(source, R.id.iv_paint_fd, "field 'ivPaintFd'", ImageView.class);
        target.tvPaintFd = Utils.findRequiredViewAsType(source, R.id.tv_paint_fd, "field 'tvPaintFd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_paint_fd, "field 'llPaintFd' and method 'onViewClicked'");
        target.llPaintFd = Utils.castView(view, R.id.ll_paint_fd, "field 'llPaintFd'", LinearLayout.class);
        llPaintFdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivWorkSucceedBottomMenu = Utils.findRequiredViewAsType(source, R.id.iv_work_succeed_bottom_menu, "field 'ivWorkSucceedBottomMenu'", ImageView.class);
    }

    @Override
    public void unbind() {
        TalkartWorkSuccessActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivWorkSucceedClose = null;
        target.tvWorkSucceedIntegral = null;
        target.rlWorkSucceedTopMenu = null;
        target.tvWorkSucceedInfo = null;
        target.llWeixinFd = null;
        target.llWeixin = null;
        target.llSina = null;
        target.ivPaintFd = null;
        target.tvPaintFd = null;
        target.llPaintFd = null;
        target.ivWorkSucceedBottomMenu = null;

        // Removing the listeners drops the anonymous listeners, each of which holds the activity,
        // from views that may outlive it.
        ivWorkSucceedCloseView.setOnClickListener(null);
        ivWorkSucceedCloseView = null;
        tvWorkSucceedInfoView.setOnClickListener(null);
        tvWorkSucceedInfoView = null;
        llWeixinFdView.setOnClickListener(null);
        llWeixinFdView = null;
        llWeixinView.setOnClickListener(null);
        llWeixinView = null;
        llSinaView.setOnClickListener(null);
        llSinaView = null;
        llPaintFdView.setOnClickListener(null);
        llPaintFdView = null;

        // Called last so the base class clears its own bindings after this class.
        super.unbind();
    }
}
