/*
 * Base for the app's list holders: it stores the activity and adapter, applies the app font to
 * each item view as it is built, and leaves initView and setData to subclasses. getResultString
 * builds a lot label by putting a count in place of the last "/".
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.utils.DensityUtils;

import java.util.Map;

public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    public Activity context;
    public RecyclerView.Adapter adapter;

    /**
     * The base constructor does not call this; subclasses call it themselves.
     */
    public abstract void initView();

    public abstract void setData(BaseRecyclerViewHolder holder, Map<String, Object> user);

    public BaseRecyclerViewHolder(View itemView, Activity context, RecyclerView.Adapter adapter) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;
        //处理字体
        DensityUtils.applyFont(context,itemView);
    }

    /**
     * 显示规则 :expo_LOT号/幅数
     *
     * @param original
     * @param resultLotCount
     * @return
     */
    public String getResultString(String original, String resultLotCount) {
        String resultLot;
        if (!TextUtils.isEmpty(original)) {
            // Needs a "/" in original, and only the last one is replaced: "a/b/c" with "9" gives
            // "a/b9c".
            int i = original.lastIndexOf("/");
            String preFix = original.substring(0, i);
            String sufFix = original.substring(i + 1, original.length());
            resultLot = preFix + resultLotCount + sufFix;
        } else {
            resultLot = "";
        }
        return resultLot;
    }
}
