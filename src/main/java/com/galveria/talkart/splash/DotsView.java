/*
 * Builds a row of image dots as children of this LinearLayout and marks one as selected.
 * setDotRessource must be called before setNumberOfPage, because setNumberOfPage reads both
 * drawable ids to create the dots and then selects dot 0. Later selectDot calls swap the drawables
 * on the stored dot list.
 */
package com.galveria.talkart.splash;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class DotsView extends LinearLayout {

	private Context context;
	/** 小圆点图片列表 */
	private List<ImageView> dots;
	private int mSelectedRessource;
	private int mUnSelectedRessource;
	private int numberOfPage = 0;

	public DotsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setDotRessource(int ressSelected, int ressUnSelected) {
		mSelectedRessource = ressSelected;
		mUnSelectedRessource = ressUnSelected;
	}

	public void setNumberOfPage(int pageNumber) {
		numberOfPage = pageNumber;

		dots = new ArrayList<ImageView>();

		for (int i = 0; i < numberOfPage; i++) {

			ImageView dot = new ImageView(getContext());

			dot.setImageDrawable(getResources().getDrawable(mUnSelectedRessource));

			// Each dot is 8dp square, while the 30 side margins are raw pixels rather than dp.
			LayoutParams params = new LayoutParams(DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 8));
			params.setMargins(30, 0, 30, 0);
			addView(dot, params);

			dots.add(dot);
		}

		// With zero pages the loops do nothing, so an empty indicator is accepted.
		selectDot(0);
	}

	/**
	 * This method is used to select a page
	 * 
	 * @param position
	 */
	public void selectDot(int position) {

		Resources res = getResources();
		// Every dot is redrawn: the one at position gets the selected image and all others the
		// unselected one. A position outside 0 to numberOfPage - 1 leaves every dot unselected.
		for (int i = 0; i < numberOfPage; i++) {
			int drawableId = 0;
			if (i == position) {
				drawableId = mSelectedRessource;
			} else {
				drawableId = mUnSelectedRessource;
			}

			Drawable drawable = res.getDrawable(drawableId);
			dots.get(i).setImageDrawable(drawable);
		}
	}

	public void onDestroy() {
		// Only empties the list; the dot views stay attached to this layout.
		dots.clear();
	}
}
