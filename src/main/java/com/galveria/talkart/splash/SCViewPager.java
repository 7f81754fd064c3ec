/*
 * A ViewPager that forwards each scroll callback to every registered SCViewAnimation, passing the
 * current page index and the offset fraction. Animations are added through addAnimation and run in
 * the order added, after the pager's own scroll handling.
 */
package com.galveria.talkart.splash;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class SCViewPager extends ViewPager {
    private ArrayList<SCViewAnimation> mViewAnimation = new ArrayList<SCViewAnimation>();

    public SCViewPager(Context context) {
        super(context);
    }

    public SCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This method is used to add an animation
     * 
     * @param a
     */
    public void addAnimation(SCViewAnimation a) {
        mViewAnimation.add(a);
    }

    @Override
    public void onPageScrolled(int current, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(current, positionOffset, positionOffsetPixels);

        for (int i = 0; i < mViewAnimation.size(); i++) {
            // positionOffset runs from 0 toward 1 as the pager moves from page current toward
            // current + 1.
            mViewAnimation.get(i).applyAnimation(current, positionOffset);
        }
    }
}
