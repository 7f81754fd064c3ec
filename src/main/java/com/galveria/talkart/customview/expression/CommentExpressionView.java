/*
 * Top-level expression panel with two outer pages: the recently used expressions as a single grid
 * page, and the full expression set split into pages. Each outer page is a
 * CommentExPressionItemView with its own inner pager and dots. A row of title tabs switches
 * between the outer pages. Call setInputView once the panel exists so that taps in any grid write
 * into that field.
 */
package com.galveria.talkart.customview.expression;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPagerAdapter;
import com.galveria.talkart.hx.chatx.Expression.MySmileGroupOnPageChangeListener;
import com.galveria.talkart.hx.chatx.Expression.Smile;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentExpressionView extends LinearLayout {

    private ViewPager vp_square_smile;
    private LinearLayout ll_square_smile_index;

    List<View> smile;

    public CommentExpressionView(Context context) {
        this(context,null);
    }

    public CommentExpressionView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommentExpressionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_item, this, true);


        vp_square_smile = (ViewPager) findViewById(R.id.vp_square_smile);
        ll_square_smile_index = (LinearLayout) findViewById(R.id.ll_square_smile_index);

        ll_square_smile_index.setGravity(Gravity.LEFT);

        // 近期
        List<String> recentBQList = ExpressionDataUtil.getInstance().getRecentBQList();

        smile = new ArrayList<>();


        // The recent list is wrapped as a one-page group, so all recent entries share one grid.
        // The grid copies them when it is built, so expressions picked later appear only in panels
        // built afterwards.
        List<List<String>> recentPages = new ArrayList<>();
        recentPages.add(recentBQList);
        CommentExPressionItemView commentExPressionItemView = new CommentExPressionItemView(getContext(), recentPages);
        smile.add(commentExPressionItemView);

        // 表情包
        List<List<String>> smileData = ExpressionDataUtil.getInstance().getSmileData();
        CommentExPressionItemView commentExPressionItemView2 = new CommentExPressionItemView(getContext(), smileData);
        smile.add(commentExPressionItemView2);


        vp_square_smile.setAdapter(new ExpressionPagerAdapter(smile));

        vp_square_smile.addOnPageChangeListener(new MySmileGroupOnPageChangeListener(setSmileIndex(ll_square_smile_index, vp_square_smile),getContext()));

    }

    /**
     * Passes the same EditText to both outer pages. The cast relies on smile holding
     * CommentExPressionItemView instances, as initView fills it.
     */
    public void setInputView(EditText editText){
        for (View v: smile) {
            ((CommentExPressionItemView)v).setInputView(editText);
        }
    }


    /**
     * Builds one tab per title from Smile.instance.getSmuleIndex(), so the tab count follows that
     * list rather than the number of pages here; tapping tab i moves the outer pager to page i.
     * The first tab starts highlighted with the accent text color on white, and the rest are grey
     * on a grey background. The returned TextViews go to the page-change listener.
     */
    public TextView[] setSmileIndex(LinearLayout ll_square_smile_index, ViewPager viewPager){

        List<String> smuleIndex = Smile.instance.getSmuleIndex();

        TextView[] index = new TextView[smuleIndex.size()];
        ll_square_smile_index.removeAllViews();

        for(int i=0;i< smuleIndex.size();i++){
            String title = smuleIndex.get(i);

            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_smile_group_index, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    DensityUtils.dp2px(getContext(),35));
            // WRAP_CONTENT width with weight 1 lets the tabs share the row's remaining width
            // equally; each tab is 35dp tall.
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);

            TextView textView =  (TextView) view.findViewById(R.id.tv_smile_group_index_title);
            textView.setText(title);


            if(i == 0){
                textView.setTextColor(getContext().getResources().getColor(R.color.shuohua_ka));
                view.setBackgroundResource(R.color.white);
            }else{
                view.setBackgroundResource(R.drawable.add_btn_graybg);
                textView.setTextColor(getContext().getResources().getColor(R.color.shuohua_gray_1));
            }

            index[i] = textView;

            ll_square_smile_index.addView(view);

            textView.setOnClickListener(new MyOnClick(viewPager, i));

        }

        return index;

    }

    class MyOnClick implements OnClickListener{
        /**
         * Page position this tab selects, fixed when the tab is built.
         */
        private int index = 0;

        private ViewPager viewPager;

        public MyOnClick(ViewPager viewPager,int index){
            this.index = index;
            this.viewPager = viewPager;
        }


        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }



}
