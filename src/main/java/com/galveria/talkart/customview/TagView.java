/*
 * A toggle button with no on/off text and a fixed background, whose checked state can be locked:
 * while setCheckEnable(false) is in force, setChecked calls are dropped and the button stays
 * unchecked.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.galveria.talkart.R;

public class TagView extends ToggleButton {
	private boolean mCheckEnable = true;

	public TagView(Context context) {
		super(context);
		init();
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TagView(Context context, AttributeSet paramAttributeSet, int defStyle) {
		super(context, paramAttributeSet, 0);
		init();
	}

	private void init() {
		setTextOn(null);
		setTextOff(null);
		setText("");
		setBackgroundResource(R.drawable.back_photo_search_lable);
	}

	public void setCheckEnable(boolean checkEnable) {
		mCheckEnable = checkEnable;
		// Calling super skips the override below, so disabling also clears a checked state, even
		// though the lock is already set.
		if (!checkEnable) {
			super.setChecked(false);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		if (mCheckEnable) {
			super.setChecked(checked);
		}
	}

}
