package com.galveria.talkart.splash;

import android.view.View;

import java.util.ArrayList;

/**
 * One view animated by the pager's scroll: each added SCPageAnimation is applied to the view while
 * the pager scrolls away from that animation's page.
 */
public class SCViewAnimation {
    private final View mView;
    private final ArrayList<SCPageAnimation> mPageAnimations = new ArrayList<SCPageAnimation>();

    public SCViewAnimation(View view) {
        mView = view;
    }

    public void addPageAnimation(SCPageAnimation animation) {
        mPageAnimations.add(animation);
    }

    /**
     * Called by SCViewPager with the left page index and its offset fraction.
     */
    public void applyAnimation(int page, float positionOffset) {
        for (int i = 0; i < mPageAnimations.size(); i++) {
            SCPageAnimation animation = mPageAnimations.get(i);
            if (animation.page == page) {
                animation.applyTransformation(mView, positionOffset);
            }
        }
    }
}
