/*
 * A bare view holder that only wraps an item view.
 */
package com.galveria.talkart.customview.recycle;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerHolder extends RecyclerView.ViewHolder
{
	public RecyclerHolder(View itemView)
	{
		super(itemView);
	}
}
