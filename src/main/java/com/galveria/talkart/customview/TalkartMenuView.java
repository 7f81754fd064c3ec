/*
 * Builds a horizontal row of equal-width menu titles, each with an arrow that rotates to show
 * which menu is open. setMenu replaces all children from a list of titles and wires each item's
 * click first to showMenu and then to the MenuOnClick callback. The callback receives the item's
 * position in the title list. showMenuArrow holds the single open arrow and is shared by showMenu
 * and closeMenu, so at most one arrow stays turned.
 */
package com.galveria.talkart.customview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *            带旋转箭头的横向菜单控件
 */
public class TalkartMenuView extends LinearLayout {
    MenuOnClick onClick;
    List<TextView> menuTitleViews;
    public TalkartMenuView(Context context) {
        super(context);
    }

    public TalkartMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TalkartMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMenu(List<String> menus, boolean showDivider) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        removeAllViews();
        menuTitleViews = new ArrayList<>();
        for (int i = 0; i < menus.size(); i++) {
            // 分割线
            if (i != 0 && showDivider) {
                View view = new View(getContext());
                view.setBackgroundResource(R.color.line_color);
                LayoutParams layoutParams = new LayoutParams(DensityUtils.dip2px(getContext(), 0.5f), DensityUtils.dip2px(getContext(), 18));
                addView(view, layoutParams);
            }
            // 文字
            View view = inflater.inflate(R.layout.layout_ex_sort_top_menu_item, null);
            final TextView tv_ex_sort_top_menu_title = (TextView) view.findViewById(R.id.tv_ex_sort_top_menu_title);
            menuTitleViews.add(tv_ex_sort_top_menu_title);
            tv_ex_sort_top_menu_title.setText(menus.get(i));
            final ImageView iv_ex_sort_top_menu_arrow = (ImageView) view.findViewById(R.id.iv_ex_sort_top_menu_arrow);
            // index counts titles, not children, so dividers never shift the value the callback
            // receives; for example, the third title reports 2.
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu(iv_ex_sort_top_menu_arrow);
                    if (null != onClick) {
                        onClick.menuOnclick(index);
                    }
                }
            });
            // Zero width with weight 1 splits the row's remaining width evenly among the title
            // items, while dividers keep their fixed width.
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            addView(view, layoutParams);
        }
    }

    public void closeMenu() {
        // Turns the open arrow back from 180 to 0 degrees over 400ms and then clears
        // showMenuArrow.
        ObjectAnimator animator = ObjectAnimator.ofFloat(showMenuArrow, "rotation", 180, 0);
        animator.setDuration(400);
        animator.start();
        showMenuArrow = null;
    }

    View showMenuArrow;
    private void showMenu(View v) {
        // Tapping the open item again just closes it. Tapping another item closes the old arrow
        // first, then turns the new one from 0 to 180 degrees and records it.
        if (v == showMenuArrow) {
            closeMenu();
            return;
        }
        if (null != showMenuArrow) {
            closeMenu();
        }
        showMenuArrow = v;
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", 0, 180);
        animator.setDuration(400);
        animator.start();
    }

    public void setMenuOnClick(MenuOnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * 描述：接口回调
     */
    public interface MenuOnClick {
        void menuOnclick(int index);
    }
}
