/*
 * A single no-argument callback asking that more items be loaded.
 */
package com.galveria.talkart.customview.recycle.listener;

public interface OnLoadListener
{
	void loadMore();
}
