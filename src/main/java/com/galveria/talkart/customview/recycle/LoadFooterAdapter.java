/*
 * Defines a list footer contract: a subclass inflates the footer view, then restyles it as normal,
 * loading, failed or out of data when told which state applies.
 */
package com.galveria.talkart.customview.recycle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadFooterAdapter
{
    public abstract View getFooterView(LayoutInflater inflater,ViewGroup parent);

    public abstract void loadFailState(RecyclerView.ViewHolder holder);

    public abstract void loadingState(RecyclerView.ViewHolder holder);

    public abstract void noMoreDataState(RecyclerView.ViewHolder holder);

    public abstract void normalState(RecyclerView.ViewHolder holder);
}
