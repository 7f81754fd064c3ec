/*
 * Highlights the group title tab for the selected outer page. On each selection every tab is reset
 * to a gray background and gray text, and then the tab whose index equals the page gets
 * highlight-colored text on white.
 */
package com.galveria.talkart.hx.chatx.Expression;

import android.content.Context;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;

public class MySmileGroupOnPageChangeListener implements ViewPager.OnPageChangeListener {


    TextView[] views;
    Context context;

    public MySmileGroupOnPageChangeListener(TextView[] views, Context context) {
        this.views = views;
        this.context = context;
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * 当新的页面被选中时调用
     */
    public void onPageSelected(int arg0) {
        //设置组标题选中状态
        for (int i = 0; i < views.length; i++) {
            views[i].setBackgroundResource(R.drawable.add_btn_graybg);
            views[i].setTextColor(context.getResources().getColor(R.color.shuohua_gray_1));
            // A page index at or past views.length matches no tab, so every tab stays gray.
            if (arg0 == i) {
                views[i].setTextColor(context.getResources().getColor(R.color.shuohua_ka));
                views[i].setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
    }
}
