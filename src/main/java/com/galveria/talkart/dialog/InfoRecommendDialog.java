/*
 * Shows a modal dialog on the same layout as InfoFeatureDialog in which the user can select
 * several InfoRecommendModel labels at once; the mode toggle is hidden, so only the label grid is
 * used. setData stores the models, lays them out two per row, marks those whose selected status is
 * 1 as selected and tags each label with its index into the list. Label clicks go to setSelect,
 * which toggles a model in or out of selectedQueue. Confirm joins the selected models' positions
 * with commas and passes that string to the listener before dismissing.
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
import com.galveria.talkart.utils.LimitQueue;
import com.galveria.talkart.utils.ShapeDrawableUtil;
import com.galveria.talkart.works.model.InfoRecommendModel;
import com.galveria.talkart.works.view.widget.MaxScrollView;
import com.hyphenate.util.DensityUtil;

import java.util.List;

public class InfoRecommendDialog extends Dialog {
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
    @BindView(R.id.tv_dialog_alert_hint)
    TextView tv_dialog_alert_hint;
    /**
     * The scroll container around the grid; the constructor gives it a maximum height.
     */
    @BindView(R.id.maxScroll)
    MaxScrollView maxScroll;

    View assitantView;
    Activity ac;
    boolean isChange;

    /**
     * Unlike InfoFeatureDialog there is no isChange argument; the mode toggle's container is
     * always hidden, so the dialog stays in label mode.
     */
    public InfoRecommendDialog(Activity context, String hint) {
        super(context, R.style.dialog_style2);
        this.ac=context;
        this.isChange=isChange;
        assitantView = LayoutInflater.from(context).inflate(R.layout.dialog_info_feature, null);
        ButterKnife.bind(this, assitantView);
        setContentView(assitantView);
        DensityUtils.applyFont(context, assitantView);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Width is 80% of the display width in pixels, e.g. 720 px gives int(720 * 0.8) = 576 px.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);


        // A null or empty hint leaves the layout's hint text in place.
        if (!TextUtils.isEmpty(hint)) {
            tv_dialog_alert_hint.setText(hint);
        }
        maxScroll.setMaxHeight(300);
        ((View) tvAdminDelChange.getParent()).setVisibility(View.GONE);
    }

    /**
     * The models passed to setData, indexed by each label's tag; setSelect reads it, so setData
     * must run before any label can be clicked.
     */
    List<InfoRecommendModel> datas;
    /**
     * The models currently selected, in a LimitQueue; confirm iterates it to build the result.
     */
    LimitQueue<InfoRecommendModel> selectedQueue;

    /**
     * datas must not be null. Calling it again replaces both the stored list and the selection
     * queue, and rebuilds the grid from scratch.
     */
    public void setData(List<InfoRecommendModel> datas) {
        this.datas=datas;
        // Capacity is the model count plus one, e.g. 6 models give a LimitQueue of 7.
        selectedQueue=new LimitQueue<>(datas.size()+1);
        llAdminDel.removeAllViews();
        LinearLayout ll = null;
        // Two labels per row
        for (int i = 0; i < datas.size(); i++) {
            // Even indexes start a new row: with 3 models, row 1 holds indexes 0 and 1 and row 2
            // holds index 2 alone.
            if (i % 2 == 0) {
                ll = new LinearLayout(getContext());
                ll.setBackgroundColor(ContextCompat.getColor(ac, R.color.shuohua_gray_5));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 15dp top gap goes only on rows after the first.
                if (llAdminDel.getChildCount() != 0) {
                    layoutParams.setMargins(0, DensityUtils.dip2px(getContext(), 15), 0, 0);
                }
                ll.setOrientation(LinearLayout.HORIZONTAL);
                llAdminDel.addView(ll, layoutParams);
            }
            // Width 0 with weight 1 shares each row evenly; a single label in the last row fills
            // its row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, DensityUtils.dip2px(getContext(), 40));
            layoutParams.weight = 1;
            if (ll.getChildCount() != 0) {
                layoutParams.setMargins(DensityUtils.dip2px(getContext(), 15), 0, 0, 0);
            }
            InfoRecommendModel model=datas.get(i);
            TalkartLabelView talkartLabelView = getLableView(model.getTitle());
            // A status of 1 marks the model as preselected and queues it; any other value shows
            // the label unselected.
            if (model.getSelected_status()==1){
                talkartLabelView.setSelect(true);
                selectedQueue.offer(model);
            }else {
                talkartLabelView.setSelect(false);
            }
            // The tag holds the model's index in datas
            talkartLabelView.setTag(i);
            // The label is added to the current row with its weighted layout.
            ll.addView(talkartLabelView, layoutParams);
        }

        tvAdminDelChange.setBackground(ShapeDrawableUtil.getRoundDrawable(ContextCompat.getColor(ac, R.color.shuohua_gray_10)));
        tvAdminDelChange.setImageResource(R.drawable.icon_bottom_bar_comment);
        llAdminDel.setVisibility(View.VISIBLE);
        etAdminDelText.setVisibility(View.GONE);
    }

    /**
     * Returns the concrete label type so that setData can set its selection and tag; no list of
     * labels is kept here, since the selection lives in selectedQueue.
     */
    private TalkartLabelView getLableView(String title) {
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
        talkartLabelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelect(talkartLabelView);
            }
        });
        return talkartLabelView;

    }

    // Multiple choice: toggles the clicked label
    private void setSelect(TalkartLabelView selectLabView) {
        // Unboxes the Integer index set in setData, so this works only for labels built by
        // setData.
        int pos= (int) selectLabView.getTag();
        InfoRecommendModel model=datas.get(pos);
        // Membership in selectedQueue decides the toggle: a queued model is removed and its label
        // cleared, otherwise the model is queued and its label highlighted.
        if (selectedQueue.contains(model)){
            selectLabView.setSelect(false);
            selectedQueue.remove(model);
        }else {
            selectLabView.setSelect(true);
            selectedQueue.offer(model);
        }

    }

    /**
     * Same dispatch as in InfoFeatureDialog; because the toggle's container is hidden, cancel and
     * confirm are the buttons the user can reach.
     */
    @OnClick({R.id.tv_admin_del_cancel, R.id.tv_admin_del_change, R.id.tv_admin_del_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_admin_del_cancel:
                dismiss();
                break;
            case R.id.tv_admin_del_change:
                // Same two-mode toggle as InfoFeatureDialog, switching between the grid and the
                // text field.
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
                // Comma-separated positions of the selected models
                StringBuffer sb = new StringBuffer();
                // Positions are gathered only in label mode; typed text is never read. For
                // selected models with positions 3 and 7 the result is "3,7".
                if (etAdminDelText.getVisibility() == View.GONE) {
                    for (InfoRecommendModel model:selectedQueue){
                        if (sb.length()==0){
                            sb.append(model.getPosition());
                        }else {
                            sb.append(",").append(model.getPosition());
                        }
                    }
                }
                // With nothing selected an empty string is passed on; unlike InfoFeatureDialog
                // there is no toast and the dialog is still dismissed.
                if (adminDelDialogListen != null) {
                    adminDelDialogListen.adminDelListen(sb.toString());
                }
                dismiss();
                break;
        }
    }

    /**
     * Typed as InfoFeatureDialog's listener interface, so callers pass that type to
     * setAdminDelDialogListen.
     */
    InfoFeatureDialog.AdminDelDialogListen adminDelDialogListen;

    public void setAdminDelDialogListen(InfoFeatureDialog.AdminDelDialogListen adminDelDialogListen) {
        this.adminDelDialogListen = adminDelDialogListen;
    }

    public interface AdminDelDialogListen {
        void adminDelListen(String reason);
    }
}
