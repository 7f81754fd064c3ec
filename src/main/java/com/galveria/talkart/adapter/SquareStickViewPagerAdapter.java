/*
 * Pages through a fixed list of prebuilt views, each view serving as its own page key.
 * instantiateItem adds the view at a position to the container and returns it, destroyItem removes
 * it, and isViewFromObject compares by identity.
 */
package com.galveria.talkart.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class SquareStickViewPagerAdapter extends PagerAdapter {
	private List<View> views;

	public SquareStickViewPagerAdapter(List<View> views) {
		super();
		this.views = views;
	}


	@Override
	public int getCount() {
		return views.size();
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}


	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
