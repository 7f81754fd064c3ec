/*
 * Builds a horizontal row of five order-status tabs, each inflated from one item layout holding an
 * icon, a label and a count badge. init() must run before setSelect() or updateNumber(), because
 * it creates the list of per-tab view maps they read. A tap on a tab goes through myOnclick to
 * setSelect(), which highlights that tab, resets the rest and notifies the registered listener.
 * setNumber() and updateNumber() fill the badges and cap them at 99.
 */
package com.galveria.talkart.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderListTopMenuView extends LinearLayout {
    /**
     * One map per tab in display order, keyed "item_view", "img_view", "text_view" and "num_view";
     * the index in this list is the tab position.
     */
    private ArrayList<HashMap<String, View>> views;
    /**
     * The three arrays are parallel by tab index; the loop in init() runs over menuText.length, so
     * the icon arrays must be at least as long.
     */
    String[] menuText = {"待付款", "待发货", "待收货", "待评价", "退款退货"};
    int[] defaultImg = {R.drawable.icon_me_order_2, R.drawable.icon_me_order_1, R.drawable.icon_me_order_3, R.drawable.icon_me_order_4, R.drawable.icon_me_order_5};
    int[] onImg = {R.drawable.icon_me_order_2_2, R.drawable.icon_me_order_1_2, R.drawable.icon_me_order_3_2, R.drawable.icon_me_order_4_2, R.drawable.icon_me_order_5_2};
    LayoutInflater layoutInflater;
    OrderListTopMenuOnclick orderListTopMenuOnclick;

    public OrderListTopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderListTopMenuView(Context context) {
        super(context);
    }

    public void init() {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
        if (views == null) {
            views = new ArrayList<HashMap<String, View>>();
        }
        views.clear();
        // The context must be an Activity or this cast throws. The screen width minus 10dp is
        // split evenly, e.g. 1080px minus 30px (10dp at 3x density) is 1050, giving 210px per tab;
        // integer division drops any remainder.
        int width = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dip2px(getContext(), 10.0F);
        int perWidth = width / menuText.length;
        for (int i = 0; i < menuText.length; i++) {
            HashMap<String, View> viewHashMap = new HashMap<String, View>();
            // Inflated with no parent, so the item's size comes only from the layout params given
            // to addView below.
            View view = layoutInflater.inflate(R.layout.layout_order_list_top_menu, null);
            ImageView iv_order_list_top_img = (ImageView) view.findViewById(R.id.iv_order_list_top_img);
            TextView tv_order_list_top_text = (TextView) view.findViewById(R.id.tv_order_list_top_text);
            TextView tv_order_list_top_num = (TextView) view.findViewById(R.id.tv_order_list_top_num);
            iv_order_list_top_img.setImageResource(defaultImg[i]);
            tv_order_list_top_text.setText(menuText[i]);
            DensityUtils.applyFont(getContext(), tv_order_list_top_text);
            DensityUtils.applyFont(getContext(), tv_order_list_top_num);
            tv_order_list_top_num.setText("");
            tv_order_list_top_num.setVisibility(View.GONE);
            viewHashMap.put("item_view", view);
            viewHashMap.put("img_view", iv_order_list_top_img);
            viewHashMap.put("text_view", tv_order_list_top_text);
            viewHashMap.put("num_view", tv_order_list_top_num);
            // Each listener keeps its own copy of i, so a tap reports the position of the tab it
            // was made for.
            view.setOnClickListener(new myOnclick(i));
            views.add(viewHashMap);
            addView(view, new ViewGroup.LayoutParams(perWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Also called from code, not only on taps, and each call notifies the listener. An index
     * outside 0 to 4 leaves every tab in its default look but is still passed to the listener.
     */
    public void setSelect(int selectIndex) {
        for (int i = 0; i < views.size(); i++) {
            HashMap<String, View> viewHashMap = views.get(i);
            ImageView iv_order_list_top_img = (ImageView) viewHashMap.get("img_view");
            TextView tv_order_list_top_text = (TextView) viewHashMap.get("text_view");
            TextView tv_order_list_top_num = (TextView) viewHashMap.get("num_view");
            if (selectIndex == i) {//当前点击
                iv_order_list_top_img.setImageResource(onImg[i]);
                tv_order_list_top_text.setTextColor(getResources().getColor(R.color.pai_color));
            } else {
                iv_order_list_top_img.setImageResource(defaultImg[i]);
                tv_order_list_top_text.setTextColor(getResources().getColor(R.color.shuohua_gray_1));
            }
        }
        if (orderListTopMenuOnclick != null) {
            orderListTopMenuOnclick.orderListTopMenuOnclick(selectIndex);
        }
    }

    class myOnclick implements OnClickListener {
        private int index;

        public myOnclick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            setSelect(index);
        }
    }

    /**
     * 更新数量
     */
    public void setNumber(ArrayList<Integer> numberList) {
        // A list longer than the tab count throws IndexOutOfBoundsException; a shorter one leaves
        // the remaining badges unchanged.
        for (int i = 0; i < numberList.size(); i++) {
            updateNumber(i, numberList.get(i));
        }
    }

    public void updateNumber(int index, int num) {
        TextView tv_order_list_top_num = (TextView) views.get(index).get("num_view");
        // Only an exact zero hides the badge; 5 shows "5", 150 shows "99", and a negative count is
        // shown as written.
        if (num == 0) {
            tv_order_list_top_num.setVisibility(View.GONE);
            tv_order_list_top_num.setText("");
        } else {
            tv_order_list_top_num.setVisibility(View.VISIBLE);
            tv_order_list_top_num.setText((num > 99 ? "99" : num) + "");//超过99以99显示
        }
    }

    /**
     * Passing null is allowed; setSelect() skips the callback when no listener is set.
     */
    public void setOrderListTopMenuOnclick(OrderListTopMenuOnclick orderListTopMenuOnclick) {
        this.orderListTopMenuOnclick = orderListTopMenuOnclick;
    }

    public interface OrderListTopMenuOnclick {
        /**
         * Receives the tab index passed to setSelect(), normally 0 to 4 in the order of menuText.
         */
        void orderListTopMenuOnclick(int position);
    }
}
