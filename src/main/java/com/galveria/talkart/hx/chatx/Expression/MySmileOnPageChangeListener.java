/*
 * Moves the dot indicator of a paged emoji group. When a page is selected, its dot gets the
 * highlighted drawable and every other dot gets the unfocused one.
 */
package com.galveria.talkart.hx.chatx.Expression;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;

public class MySmileOnPageChangeListener implements ViewPager.OnPageChangeListener {


    ImageView[] imageViews;

    public MySmileOnPageChangeListener(ImageView[] imageViews) {
        this.imageViews = imageViews;
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * 当新的页面被选中时调用
     */
    public void onPageSelected(int arg0) {
        //设置底部小点选中状态
        for (int i = 0; i < imageViews.length; i++) {
            // Indexing by page number needs one dot per page, as setSmileItemIndex builds them;
            // rewriting the same dot on each pass gives the same result.
            imageViews[arg0].setBackgroundResource(R.drawable.image_viewpager_index_pitch);
            if (arg0 != i) {
                imageViews[i].setBackgroundResource(R.drawable.page_unfocused);
            }
        }
    }
}
