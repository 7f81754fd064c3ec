/*
 * A callback for a long press on a list item, returning a boolean to the caller.
 */
package com.galveria.talkart.customview.recycle.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener
{
	boolean onItemLongClick(RecyclerView.ViewHolder viewHolder, View view, int position);
}
