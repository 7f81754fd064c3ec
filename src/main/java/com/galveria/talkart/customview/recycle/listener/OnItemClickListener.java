/*
 * A callback for a tap on a list item, given its holder, view and position.
 */
package com.galveria.talkart.customview.recycle.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener
{
	void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position);
}
