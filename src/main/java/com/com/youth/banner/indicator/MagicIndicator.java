/*
 * Banner forwards every pager event here, already mapped to data indexes, and each call goes on to
 * the current navigator or is dropped when there is none. setNavigator swaps the shown child: the
 * old navigator is told it is detached, and the new one is added as the only child at wrap size
 * and told it is attached.
 */
package com.com.youth.banner.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.com.youth.banner.indicator.abs.IPagerNavigator;

/**
 * Holder of the banner's page indicator: it shows its IPagerNavigator (which must be a View) and
 * hands the pager's page changes on to it.
 */
public class MagicIndicator extends FrameLayout {

    /**
     * Null until setNavigator; while null the forwarding methods do nothing.
     */
    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    public IPagerNavigator getNavigator() {
        return mNavigator;
    }

    public void setNavigator(IPagerNavigator navigator) {
        // Setting the same navigator again does nothing, so it is not removed and added back.
        if (mNavigator == navigator) {
            return;
        }
        if (mNavigator != null) {
            mNavigator.onDetachFromMagicIndicator();
        }
        mNavigator = navigator;
        // Drops the old navigator's view. A navigator that isn't a View is still stored and
        // receives events, but it is never shown or told it is attached.
        removeAllViews();
        if (mNavigator instanceof View) {
            View v = (View) mNavigator;
            // A view can have only one parent, so it is taken out of any earlier one before
            // addView.
            if (v.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) v.getParent()).removeView(v);
            }
            addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mNavigator.onAttachToMagicIndicator();
        }
    }
}
