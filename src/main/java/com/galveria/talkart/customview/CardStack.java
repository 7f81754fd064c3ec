/*
 * A stack of mNumVisible overlapping FrameLayout slots, with later-added slots drawn on top,
 * filled from an Adapter starting at position mIndex. loadLast slides the top card out to the
 * left, and loadFirst steps back and slides the previous card in. Both paths rebuild every slot
 * through reset, which reloads the data, passes the new index to the CardStackChange listener and
 * asks AuctionPreviewShowListData for more items at the last position. An adapter must be set
 * before paging, because these paths call mAdapter.getCount().
 */
package com.galveria.talkart.customview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galveria.talkart.R;
import com.galveria.talkart.customview.cardstack.CardUtils;
import com.galveria.talkart.data.AuctionPreviewShowListData;

import java.util.ArrayList;

public class CardStack extends RelativeLayout {
    private int mColor = Color.WHITE;
    private int mNumVisible = 5;   //注意设置N是几，显示就是N-1
    /**
     * This value is multiplied by each slot's stack step and passed to CardUtils.move.
     */
    private int mStackMargin = -20;
    ArrayList<View> viewCollection = new ArrayList<View>();
    /**
     * Any adapter change rebuilds the stack but keeps mIndex.
     */
    private DataSetObserver mOb = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset(false);
        }
    };
    private CardStackChange cardStackChange;

    /**
     * Adapter position of the card shown in the top slot, which is the last slot.
     */
    int mIndex = 0;
    private RelativeLayout.LayoutParams baseLayout;
    private Adapter mAdapter;

    private int mContentResource = 0;

    private boolean isAnimationRunning = false;

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardStack);
            mColor = a.getColor(0, mColor);
            a.recycle();
        }
        initLayout();
    }

    public void initLayout() {
        //init empty overlying rl s

        for (int i = 0; i < mNumVisible; i++)
            viewCollection.add(new FrameLayout(getContext()));
        for (View v : viewCollection)
            addView(v);

        // Every slot gets its own clone of the first slot's default params, so no two views share
        // one LayoutParams object.
        baseLayout = (LayoutParams) viewCollection.get(0).getLayoutParams();
        baseLayout = CardUtils.cloneParams(baseLayout);
        int stackIndex = 0;
        int stackSize = viewCollection.size();


        for (View v : viewCollection) {


            // Slots 0 and 1 both map to stack step 0. With five slots, slot 3 gets step 2, which
            // gives scale(v, -(5-2-1)*5 = -10) and move(v, 2*-20 = -40, 0).
            stackIndex = viewCollection.indexOf(v);
            if (stackIndex != 0) {
                stackIndex = stackIndex - 1;
            }


            v.setLayoutParams(CardUtils.cloneParams(baseLayout));
            //add empty views here so that the one on top has an index of 0, only when adapter is set would the data be added, but still the view itself exists
            CardUtils.scale(v, -(stackSize - stackIndex - 1) * 5);
            CardUtils.move(v, stackIndex * mStackMargin, 0);
            v.setRotation(0);
        }

    }

    public void setAdapter(Adapter mAdapter) {
        if (this.mAdapter != null)
            this.mAdapter.unregisterDataSetObserver(mOb);
        this.mAdapter = mAdapter;
        // Expects a non-null adapter. The previous adapter is unregistered first, so it no longer
        // triggers resets.
        mAdapter.registerDataSetObserver(mOb);
        loadData();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void reset(boolean resetIndex) {
        if (resetIndex)
            mIndex = 0;
        // Every slot is discarded and recreated, which drops the views added by earlier loadData
        // calls and any animation offsets.
        removeAllViews();
        viewCollection.clear();
        initLayout();
        loadData();
        if (cardStackChange != null)
            cardStackChange.cardStackChange(mIndex);

        loadMoreData();
    }

    //加载更多
    private void loadMoreData() {
        // Fires only when the top card is the adapter's last item: with a count of 5, that is
        // mIndex 4.
        if (mIndex == mAdapter.getCount() -1) {
            AuctionPreviewShowListData.instance.loadMoreData();


        }
    }

    //this method is used to load the data and set the visibility
    private void loadData() { //dag: load data into empty views
        // Slot i receives position mIndex + (mNumVisible-1) - i, so the top slot (i=4) gets mIndex
        // and the bottom slot gets mIndex+4. With 3 items and mIndex 1, slots 4 and 3 show
        // positions 1 and 2, and slots 2 to 0 are hidden.
        for (int i = mNumVisible-1; i >= 0; i--) {
            ViewGroup vg = (ViewGroup) viewCollection.get(i);

            int nextIndex;
            //load data from the bottom to top
            nextIndex = mIndex + (mNumVisible-1) - i; //dag: 加载点顺序
            if (nextIndex > (mAdapter.getCount() - 1)) {
                vg.setVisibility(View.GONE);
            } else {
                vg.addView(mAdapter.getView(nextIndex, getContentView(), this)); //dag: add view to top
                vg.setVisibility(View.VISIBLE);
            }


        }
    }

    private View getContentView() {
        // A fresh inflation is passed as the convertView on each call, or null when no resource
        // was set.
        if (mContentResource != 0) return LayoutInflater.from(getContext()).inflate(mContentResource, null);
        else return null;
    }

    /**
     * 加载下一组数据
     */
    public void loadLast() {
        if (isAnimationRunning)
            return;
        // Returns when mIndex is already the last position or the adapter is empty, so mIndex
        // never passes count-1.
        if (mIndex > mAdapter.getCount() - 2) //最后那个数据
        {
            return;
        }
        // The index moves before the animation starts. The top slot keeps its old card until reset
        // runs at the end of the animation.
        mIndex++;

        onSelected((ViewGroup) viewCollection.get(viewCollection.size()-1),true);
    }

    /**
     * 加载前一组数据
     */
    public void loadFirst() {
        if (isAnimationRunning)
            return;
        // Stepping back first rebuilds the stack so the previous card sits in the top slot, then
        // animates it in from the left.
        mIndex--;
        if (mIndex < 0) {
            mIndex = 0;
            return;
        }
        reset(false);

        onSelected(viewCollection.get(viewCollection.size()-1),false);
    }

    public void onSelected(final View view,
                           final boolean isLeft) {

        isAnimationRunning = true;
        PropertyValuesHolder pvhAlpha ;
        PropertyValuesHolder pvhTransX ;
        // Outgoing: the card fades out while x runs from its current value to -(x + width), past
        // the left edge. Incoming: the card fades in while translationX runs from one parent width
        // to the left back to its resting offset.
        if (isLeft) {
            pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);

            pvhTransX = PropertyValuesHolder.ofFloat("x", view.getX(),
                    -(view.getX() + view.getWidth()));
        } else {
            pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            pvhTransX = PropertyValuesHolder.ofFloat("translationX", view.getTranslationX() - getWidth(),
                    view.getTranslationX());
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhAlpha, pvhTransX).setDuration(500);

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isLeft) {
                    // Hides the swiped slot when mNumVisible-1+mIndex is past the last position,
                    // just before reset rebuilds all slots.
                    if (mNumVisible-1+ mIndex > (mAdapter.getCount() - 1)) {
                        view.setVisibility(View.GONE);
                    }
                    reset(false);
                }
                // The flag is cleared only here, so loadLast and loadFirst calls are ignored until
                // the 500 ms animation ends.
                isAnimationRunning = false;

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    public void setContentResource(int contentResource) {
        mContentResource = contentResource;
    }


    public void setCountIndex(int countIndex) {
        // Only stores the index. The slots show the new position after the next reset or
        // setAdapter.
        this.mIndex = countIndex;

    }

    public void setCardStackChange(CardStackChange cardStackChange) {
        this.cardStackChange = cardStackChange;
    }

    /**
     * Receives mIndex after each reset.
     */
    public interface CardStackChange {
        void cardStackChange(int countIndex);
    }
}
