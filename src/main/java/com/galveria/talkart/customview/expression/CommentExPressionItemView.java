/*
 * Builds one group of expression pages. Each inner list of names becomes a seven-column grid page
 * in a ViewPager, with a row of dot indicators beneath it, one dot per page. The grids keep a
 * reference back to this view and read the input EditText from it on every tap. So setInputView
 * must be called before taps can insert anything; until then a tap does nothing. The dot array is
 * handed to the page-change listener.
 */
package com.galveria.talkart.customview.expression;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.galveria.talkart.R;
import com.galveria.talkart.hx.chatx.Expression.ExpressionPagerAdapter;
import com.galveria.talkart.hx.chatx.Expression.MySmileOnPageChangeListener;
import com.galveria.talkart.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentExPressionItemView extends LinearLayout {

    /**
     * Target field for inserted expressions. It is null until setInputView is called, and the grid
     * click handler returns early while it is null.
     */
    private EditText inputView;
    private ViewPager vp_square_smile;
    private LinearLayout ll_square_smile_index;
    private List<List<String>> expressionData;

    public CommentExPressionItemView(Context context,List<List<String>> expressionData) {
        super(context, null, 0);
        this.expressionData = expressionData;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_item, this, true);


        vp_square_smile = (ViewPager) findViewById(R.id.vp_square_smile);
        ll_square_smile_index = (LinearLayout) findViewById(R.id.ll_square_smile_index);
        ll_square_smile_index.setGravity(Gravity.CENTER);

        List<View> smile = new ArrayList<>();

        // One grid page per inner list, in list order. An empty outer list gives a pager with no
        // pages and no dots.
        for (List<String> s: expressionData) {
            CommentExpressionRecyclerView recyclerView = new CommentExpressionRecyclerView(getContext(),this);
            recyclerView.setData(s);
            smile.add(recyclerView);
        }

        vp_square_smile.setAdapter(new ExpressionPagerAdapter(smile));

        vp_square_smile.addOnPageChangeListener(new MySmileOnPageChangeListener(setSmileItemIndex(ll_square_smile_index, smile)));

    }

    public void setInputView(EditText editText){
        this.inputView =editText;
    }

    public EditText getInputView(){
        return inputView;
    }

    /**
     * Replaces any existing dots with one 8dp ImageView per page and returns them indexed by page
     * position. The first dot uses the selected drawable and the rest use the unfocused one; for
     * example, three pages give three dots with index 0 highlighted.
     */
    public ImageView[] setSmileItemIndex(LinearLayout ll_square_smile_index, List<View> smile){
        ImageView[] index = new ImageView[smile.size()];
        ll_square_smile_index.removeAllViews();

        int dp10 = DensityUtils.dp2px(getContext(),10);
        ImageView imageView ;
        for(int i=0;i<smile.size();i++){

            imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(),8), DensityUtils.dp2px(getContext(),8));

            // The horizontal margins are 10 raw pixels, while the vertical ones use the 10dp value
            // converted to pixels.
            layoutParams.setMargins(10,dp10,10,dp10);

            imageView.setLayoutParams(layoutParams);
            index[i] = imageView;

            if(i == 0){
                index[i].setBackgroundResource(R.drawable.image_viewpager_index_pitch);
            }else{
                index[i].setBackgroundResource(R.drawable.page_unfocused);
            }

            ll_square_smile_index.addView(index[i]);

        }

        return index;
    }

}
