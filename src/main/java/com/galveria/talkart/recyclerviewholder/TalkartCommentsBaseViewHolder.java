/*
 * Base for comment-list holders: it stores the row view and activity, calls DensityUtils.applyFont
 * on the row, and leaves initView and setData to subclasses.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galveria.talkart.utils.DensityUtils;

public abstract class TalkartCommentsBaseViewHolder extends RecyclerView.ViewHolder {
    public View itemView;
    public Activity activity;

    public TalkartCommentsBaseViewHolder(View itemView, Activity activity) {
        super(itemView);
        this.itemView = itemView;
        DensityUtils.applyFont(activity, itemView);
        this.activity = activity;
    }

    public abstract void initView();

    public abstract void setData();

    /**
     * Joins name onto the path before its last segment and drops that slash, so "a/b/c.jpg" with
     * "x" gives "a/bxc.jpg". An empty or null path yields "", and a non-empty path without "/"
     * throws.
     */
    public String getResultString(String path,String name){
        String resultString="";
        if (!TextUtils.isEmpty(path)){
            int sep = path.lastIndexOf("/");
            String before = path.substring(0, sep);
            String after = path.substring(sep + 1, path.length());
            resultString = before + name + after;
        }
        return resultString;
    }

}
