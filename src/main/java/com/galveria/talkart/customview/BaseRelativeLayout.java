/*
 * A RelativeLayout that sends every touch event, in both the intercept pass and its own
 * onTouchEvent, through one lazily created GestureDetector. It reports the detector's result as
 * the handled flag. The shared listener treats only a rightward fling as consumed, so that gesture
 * can be taken away from child views. Left, up and down flings and double taps return false.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Description:普通的相对布局，重写其触摸事件
 */
public class BaseRelativeLayout extends RelativeLayout {
    public BaseRelativeLayout(Context context) {
        super(context);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /*手势识别器*/
      GestureDetector gestureDetector;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector is built on the first touch, not in the constructors. Whichever handler
        // runs first creates it, and both then share that instance and its gesture state.
        if(gestureDetector==null){
            gestureDetector =new GestureDetector(getContext(),new simpleGestureListener());
        }
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(gestureDetector==null){
            gestureDetector =new GestureDetector(getContext(),new simpleGestureListener());
        }
        return gestureDetector.onTouchEvent(event);
    }

    private  class simpleGestureListener extends GestureDetector.SimpleOnGestureListener{
        /**
         * FLING_MIN_DISTANCE is in the same pixel units as MotionEvent.getX and getY. The
         * differences below are measured between the first and the latest event of the fling.
         */
        final int FLING_MIN_DISTANCE=100,FLING_MIN_VELOCITY=200;
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            /*
            * MotionEvent 1:down,2:move
            * */
            if(event1==null||event2==null){
                return false;
            }
            float div_x=event2.getX()-event1.getX();
            float div_y=event2.getY()-event1.getY();
            /*判断滑动方向，只消费向右的滑动*/
            if(div_x>FLING_MIN_DISTANCE&&Math.abs(velocityX)>Math.abs(velocityY)){
                //right
                return true;
            }
            else if(div_x<-FLING_MIN_DISTANCE&&Math.abs(velocityX)>Math.abs(velocityY)){
               //left
            }
            else if(div_y>FLING_MIN_DISTANCE&&Math.abs(velocityX)<Math.abs(velocityY)){
               //down

            }
            else if(div_y<-FLING_MIN_DISTANCE&&Math.abs(velocityX)>Math.abs(velocityY)){
               //up
            }




            // Every branch except the rightward one falls through to here.
            return false;
        }



        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }
    }
}
