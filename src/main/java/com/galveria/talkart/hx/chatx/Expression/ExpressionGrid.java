/*
 * Thin wrapper over ExpressionPagerData that builds the emoji pages for an input field and the
 * group title strip that switches between them.
 */
package com.galveria.talkart.hx.chatx.Expression;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 表情面板：按组分页的表情（第一页为最近使用），点击表情输入到 input；组名标题作为指示。
 */
public class ExpressionGrid {

    private final ExpressionPagerData pagerData;

    public ExpressionGrid(Context context, EditText input, int imageSize) {
        // pagerData is built once here, and both methods read from it.
        pagerData = new ExpressionPagerData(context, input, imageSize);
    }

    /**
     * 每组表情一页
     */
    public List<View> getPages() {
        return pagerData.getSmile();
    }

    /**
     * 在 indexLayout 中建立各组的标题，点击切换 viewPager 的页
     */
    public TextView[] createIndicators(LinearLayout indexLayout, ViewPager viewPager) {
        return pagerData.setSmileIndex(indexLayout, viewPager);
    }
}
