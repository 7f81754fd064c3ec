/*
 * PagerAdapter over a fixed list of prebuilt views. Each page's key object is the view itself, so
 * isViewFromObject is an identity check. Views are added to the container when instantiated and
 * removed when destroyed, never recreated.
 */
package com.galveria.talkart.hx.chatx.Expression;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 表情分页的 ViewPager 适配器：每页就是列表里的一个 View
 */
public class ExpressionPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ExpressionPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The view must have no parent at this point; the matching removeView in destroyItem lets
        // the same view be added again later.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
