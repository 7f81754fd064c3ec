/*
 * A pull-to-refresh frame layout that hands touch handling to a linked list fragment while that
 * fragment reports its menu as shown. Interception and touch handling both check the fragment
 * reference set through setFragment. When no fragment is set, or the menu is hidden, the base
 * class handles every event unchanged.
 */
package com.galveria.talkart.works.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galveria.talkart.works.view.fragment.TalkartInfoListFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MaiListRelativeLayout extends PtrClassicFrameLayout{
    public MaiListRelativeLayout(Context context) {
        super(context);
    }

    public MaiListRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaiListRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否进行拦截事件分发
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while the menu is shown stops this container from taking over the
        // gesture, so child views keep receiving it.
        if(null != talkartInfoListFragment){
            if(talkartInfoListFragment.menuShow()){
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        }else{
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(null !=  talkartInfoListFragment){
            if(talkartInfoListFragment.menuShow()){
                // While the menu is shown, the fragment's result decides whether the event is
                // consumed, and the base class's pull handling is skipped.
                return talkartInfoListFragment.fragmentTouchEvent(event);
            }
            return super.onTouchEvent(event);
        }else{
            return super.onTouchEvent(event);
        }
    }

    /**
     * Null until setFragment is called; both touch paths check for null before using it.
     */
    TalkartInfoListFragment talkartInfoListFragment;
    public void setFragment(TalkartInfoListFragment talkartInfoListFragment){
        this.talkartInfoListFragment = talkartInfoListFragment;
    }
}
