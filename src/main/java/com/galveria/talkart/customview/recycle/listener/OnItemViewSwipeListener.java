/*
 * A callback reporting a swipe on the list item at a position.
 */
package com.galveria.talkart.customview.recycle.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemViewSwipeListener {

	void onItemViewSwipe(RecyclerView.ViewHolder viewHolder, int position);
	
}
