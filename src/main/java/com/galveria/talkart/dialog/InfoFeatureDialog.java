/*
 * Shows a modal dialog, 80% of the screen wide, in which the user gives a reason either by picking
 * one label from a grid or by typing free text, and then passes that reason to a listener. The
 * constructor inflates the layout, binds the views with ButterKnife and decides whether the toggle
 * between the two modes is shown. setData then fills the grid with two labels per row and puts the
 * dialog in label mode. Label clicks go through setSelect, which keeps at most one label selected
 * and remembers it in selectLabView. onViewClicked handles cancel, the mode toggle and confirm,
 * and confirm reads whichever input is currently visible.
 */
package com.galveria.talkart.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.TalkartLabelView;
import com.galveria.talkart.utils.DensityUtils;
import com.galveria.talkart.utils.ShapeDrawableUtil;
import com.galveria.talkart.utils.ToastUtil;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class InfoFeatureDialog extends Dialog {
    @BindView(R.id.iv_dialog_icon)
    ImageView ivDialogIcon;
    @BindView(R.id.tv_dialog_alert_title)
    TextView tvDialogAlertTitle;
    @BindView(R.id.ll_dialog_alert_title)
    LinearLayout llDialogAlertTitle;
    @BindView(R.id.tv_admin_del_change)
    ImageView tvAdminDelChange;
    @BindView(R.id.ll_admin_del)
    LinearLayout llAdminDel;
    @BindView(R.id.et_admin_del_text)
    EditText etAdminDelText;
    @BindView(R.id.tv_admin_del_cancel)
    TalkartLabelView tvAdminDelCancel;
    @BindView(R.id.tv_admin_del_confirm)
    TalkartLabelView tvAdminDelConfirm;
    /**
     * The label currently selected, or null when none is selected; setData resets it and confirm
     * reads its title.
     */
    private TalkartLabelView selectLabView;
    /**
     * Every label created by getLableView since the last setData; setSelect walks it so that all
     * labels but the clicked one are deselected.
     */
    private List<TalkartLabelView> labelViews = new ArrayList<>();
    @BindView(R.id.tv_dialog_alert_hint)
    TextView tv_dialog_alert_hint;

    View assitantView;
    Activity ac;
    /**
     * Only read in the constructor, where it decides whether the mode toggle's container is shown.
     */
    boolean isChange;

    /**
     * hint replaces the layout's own hint text only when it is non-empty, so null or "" keeps
     * whatever the layout declares.
     */
    public InfoFeatureDialog(Activity context, String hint, boolean isChange) {
        super(context, R.style.dialog_style2);
        this.ac=context;
        this.isChange=isChange;
        // Inflated with no parent and bound before setContentView; binding works this early
        // because the views are looked up inside assitantView itself.
        assitantView = LayoutInflater.from(context).inflate(R.layout.dialog_info_feature, null);
        ButterKnife.bind(this, assitantView);
        setContentView(assitantView);
        DensityUtils.applyFont(context, assitantView);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Width is 80% of the display width in pixels, e.g. a 1080 px wide screen gives int(1080 *
        // 0.8) = 864 px.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(layoutParams);
        // Touches outside the dialog don't dismiss it; the cancel and confirm branches of
        // onViewClicked call dismiss.
        setCanceledOnTouchOutside(false);


        if (!TextUtils.isEmpty(hint)) {
            tv_dialog_alert_hint.setText(hint);
        }
        // The toggle's parent is hidden or shown rather than the toggle alone, so its whole
        // container disappears when isChange is false.
        if (isChange){
            ((View) tvAdminDelChange.getParent()).setVisibility(View.VISIBLE);
        }else {
            ((View) tvAdminDelChange.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the grid from scratch, so a second call drops the old labels and the old selection.
     * With 5 titles: i=0 starts row 1, i=1 joins it, i=2 starts row 2, i=3 joins it, i=4 starts
     * row 3 alone. An empty list leaves the grid empty.
     */
    public void setData(List<String> list) {
        llAdminDel.removeAllViews();
        labelViews.clear();
        selectLabView = null;
        LinearLayout ll = null;
        // Two labels per row
        for (int i = 0; i < list.size(); i++) {
            // Each even index starts a new horizontal row, so ll is always set before it is used
            // for an odd index.
            if (i % 2 == 0) {
                ll = new LinearLayout(getContext());
                ll.setBackgroundColor(ContextCompat.getColor(ac, R.color.shuohua_gray_5));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only rows after the first get a 15dp top gap, so the grid has no extra space
                // above its first row.
                if (llAdminDel.getChildCount() != 0) {
                    layoutParams.setMargins(0, DensityUtils.dip2px(getContext(), 15), 0, 0);
                }
                ll.setOrientation(LinearLayout.HORIZONTAL);
                llAdminDel.addView(ll, layoutParams);
            }
            // Width 0 with weight 1 splits each row evenly between its labels, and a lone label in
            // the last row takes the whole width; every label is 40dp tall.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, DensityUtils.dip2px(getContext(), 40));
            layoutParams.weight = 1;
            // The second label in a row gets a 15dp left gap; the first sits flush with the row's
            // start.
            if (ll.getChildCount() != 0) {
                layoutParams.setMargins(DensityUtils.dip2px(getContext(), 15), 0, 0, 0);
            }
            ll.addView(getLableView(list.get(i)), layoutParams);
        }

        // Puts the toggle into its label-mode look, the same as the first branch of the toggle
        // case in onViewClicked, so that a later toggle click switches to text mode.
        tvAdminDelChange.setBackground(ShapeDrawableUtil.getRoundDrawable(ContextCompat.getColor(ac, R.color.shuohua_gray_10)));
        tvAdminDelChange.setImageResource(R.drawable.icon_bottom_bar_comment);
        llAdminDel.setVisibility(View.VISIBLE);
        etAdminDelText.setVisibility(View.GONE);
    }

    /**
     * Builds one styled label, registers it in labelViews and routes its clicks to setSelect;
     * filled style with the gray colors when unselected and the pai_color background with white
     * text when selected.
     */
    private View getLableView(String title) {
        TalkartLabelView talkartLabelView = new TalkartLabelView(getContext());
        talkartLabelView.setTitle(title);
        talkartLabelView.setTitleSize(DensityUtils.sp2px(getContext(), 13));
        talkartLabelView.setRound(DensityUtil.dip2px(getContext(), 30));
        talkartLabelView.setDefaulStyle(Paint.Style.FILL);
        talkartLabelView.setSelectStyle(Paint.Style.FILL);
        talkartLabelView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        talkartLabelView.setDefaulBgColor(ContextCompat.getColor(getContext(), R.color.shuohua_gray_4));
        talkartLabelView.setDefaulTitleColor(ContextCompat.getColor(getContext(), R.color.shuohua_gray_1));
        talkartLabelView.setSelectBgColor(ContextCompat.getColor(getContext(), R.color.pai_color));
        talkartLabelView.setSelectTitleColor(ContextCompat.getColor(getContext(), R.color.white));
        labelViews.add(talkartLabelView);

        talkartLabelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelect(talkartLabelView);
            }
        });
        return talkartLabelView;

    }

    // Single choice: only the clicked label stays selected
    private void setSelect(TalkartLabelView selectLabView) {
        // Stored so that confirm can read the chosen title later.
        this.selectLabView = selectLabView;
        for (TalkartLabelView view : labelViews) {
            if (this.selectLabView == view) {
                view.setSelect(true);
            } else {
                view.setSelect(false);
            }

        }
    }

    /**
     * One handler for all three buttons, dispatched by view id; the listeners are attached by
     * InfoFeatureDialog_ViewBinding.
     */
    @OnClick({R.id.tv_admin_del_cancel, R.id.tv_admin_del_change, R.id.tv_admin_del_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_admin_del_cancel:
                dismiss();
                break;
            case R.id.tv_admin_del_change:
                // The grid's visibility tells the mode: a hidden grid means text mode, so a click
                // switches back to labels; otherwise it shows the text field and turns the toggle
                // into a red close button.
                if (llAdminDel.getVisibility() == View.GONE) {
                    tvAdminDelChange.setBackground(ShapeDrawableUtil.getRoundDrawable(ContextCompat.getColor(ac, R.color.shuohua_gray_10)));
                    tvAdminDelChange.setImageResource(R.drawable.icon_bottom_bar_comment);
                    llAdminDel.setVisibility(View.VISIBLE);
                    etAdminDelText.setVisibility(View.GONE);
                } else {
                    tvAdminDelChange.setBackground(ShapeDrawableUtil.getRoundDrawable(ContextCompat.getColor(ac, R.color.shuohua_red)));
                    tvAdminDelChange.setImageResource(R.drawable.icon_close_white);
                    llAdminDel.setVisibility(View.GONE);
                    etAdminDelText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_admin_del_confirm:
                StringBuffer sb = new StringBuffer();
                // The text field's visibility picks the source: the selected label's title in
                // label mode (nothing appended when no label is selected), or the typed text in
                // text mode.
                if (etAdminDelText.getVisibility() == View.GONE) {
                    if (selectLabView != null) {
                        sb.append(selectLabView.getTitle());
                    }
                } else {
                    sb.append(etAdminDelText.getText().toString());
                }
                // An empty reason shows a toast and returns, so the dialog stays open and the
                // listener is not called; text made only of spaces has non-zero length and passes
                // this check.
                if (TextUtils.isEmpty(sb)) {
                    ToastUtil.makeText(getContext(), "请选择删除原因");
                    return;
                }
                // The listener is optional; the dialog is dismissed after a non-empty reason
                // whether or not a listener is set.
                if (adminDelDialogListen != null) {
                    adminDelDialogListen.adminDelListen(sb.toString());
                }
                dismiss();
                break;
        }
    }

    /**
     * Set through setAdminDelDialogListen; it stays null until then.
     */
    AdminDelDialogListen adminDelDialogListen;

    public void setAdminDelDialogListen(AdminDelDialogListen adminDelDialogListen) {
        this.adminDelDialogListen = adminDelDialogListen;
    }

    public interface AdminDelDialogListen {
        void adminDelListen(String reason);
    }
}
