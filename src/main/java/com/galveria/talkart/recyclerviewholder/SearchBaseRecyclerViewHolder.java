/*
 * Abstract base for search-list row holders: it keeps the hosting Activity for subclasses and
 * requires each subclass to look up its views and to bind a row from a string-keyed map.
 */
package com.galveria.talkart.recyclerviewholder;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

public abstract class SearchBaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public Activity context;

    public SearchBaseRecyclerViewHolder(View view, Activity context) {
        super(view);
        this.context = context;
    }

    public abstract void initView();

    public abstract void setData(SearchBaseRecyclerViewHolder baseRecyclerViewHolder, Map<String, String> map);

}
