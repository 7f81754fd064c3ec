/*
 * Pages a fixed list of prebuilt views in a ViewPager, with each view serving as its own page key.
 */
package com.galveria.talkart.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class CreateBankcardAdapter extends PagerAdapter{
	private List<View> views;
	
	public CreateBankcardAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity check works because instantiateItem returns the very view it adds.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		try {
			((ViewPager) container).removeView(views.get(position));
		} catch (Exception e) {
			// fall back to the previous page's view when the position is out of range
			try {
				((ViewPager) container).removeView(views.get(position-1));
			} catch (Exception e2) {
			}
		}

	}

}
