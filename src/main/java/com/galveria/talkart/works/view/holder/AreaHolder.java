/*
 * Binds one area label row by showing the model's name and copying the caller's selection flag
 * onto the label container's selected state.
 */
package com.galveria.talkart.works.view.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.fragment.square.SquareMainBaseHolder;
import com.galveria.talkart.works.model.InfoAreaModel;

public class AreaHolder extends SquareMainBaseHolder {
    RelativeLayout rl_info_lable;
    public TextView tv_info_lable_name;

    public AreaHolder(View itemView) {
        super(itemView);
        tv_info_lable_name = itemView.findViewById(R.id.tv_info_lable_name);
        rl_info_lable = itemView.findViewById(R.id.rl_info_lable);
    }

    /**
     * Both branches set the selected state explicitly, because a recycled holder may still carry
     * the previous row's state. The caller decides which row counts as selected.
     */
    public void setData(InfoAreaModel model, boolean isSelect) {
        tv_info_lable_name.setText(model.getName());
        if (isSelect) {
            rl_info_lable.setSelected(true);
        } else {
            rl_info_lable.setSelected(false);
        }
    }
}
