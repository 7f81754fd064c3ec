/*
 * An image view that reads a shape, a border colour and width, and four corner radii from XML
 * attributes into fields inherited from BaseImageView, and drops its drawable when detached.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.galveria.talkart.R;

/**
 * ImageView with rounded border
 *
 */
public class RoundAngleImageView extends BaseImageView {

    public RoundAngleImageView( Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
        sharedConstructor(context, attrs);
    }

    public RoundAngleImageView( Context context, AttributeSet attrs ) {
        super(context, attrs);
        sharedConstructor(context, attrs);
    }

    /**
     * This constructor skips sharedConstructor, so every field keeps the value BaseImageView gives
     * it.
     */
    public RoundAngleImageView( Context context ) {
        super(context);
    }

    /**
     * Init the view attributes based on XML or default values
     *
     * @param context The Context object
     * @param attrs   The set of attributes to extract values from
     */
    private void sharedConstructor( Context context, AttributeSet attrs ) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView );

        // When the attribute is absent, the shape defaults to 1, and the border colour and width
        // default to 0.
        mShape = array.getInt(R.styleable.RoundAngleImageView_mm_shape, 1);
        borderColor = array.getColor(R.styleable.RoundAngleImageView_mm_borderColor, 0);
        borderWidth = array.getDimensionPixelSize(R.styleable.RoundAngleImageView_mm_borderWidth, 0);
        roundRadius = array.getDimensionPixelSize(R.styleable.RoundAngleImageView_mm_roundRadius, 0);
        // -1 marks a corner radius that is not set, which then falls back to roundRadius
        leftTopRadius = array.getDimensionPixelSize(R.styleable.RoundAngleImageView_mm_leftTopRadius, -1);
        // For example, roundRadius 8px with leftTopRadius unset gives 8px, while an explicit 0
        // stays 0 because only -1 falls back.
        if(leftTopRadius == -1){
            leftTopRadius = roundRadius;
        }
        rightTopRadius = array.getDimensionPixelSize(R.styleable.RoundAngleImageView_mm_rightTopRadius, -1);
        if(rightTopRadius == -1){
            rightTopRadius = roundRadius;
        }
        rightBottomRadius = array.getDimensionPixelSize(R.styleable.RoundAngleImageView_mm_rightBottomRadius, -1);
        if(rightBottomRadius == -1){
            rightBottomRadius = roundRadius;
        }
        leftBottomRadius = array.getDimensionPixelSize(R.styleable.RoundAngleImageView_mm_leftBottomRadius, -1);
        if(leftBottomRadius == -1){
            leftBottomRadius = roundRadius;
        }
        onlyDrawBorder = array.getBoolean(R.styleable.RoundAngleImageView_mm_onlyDrawBorder, true);
        // The TypedArray must not be read after recycle, so all attributes are copied into fields
        // first.
        array.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The drawable is not restored on re-attach; a view that is attached again needs its image
        // set again.
        setImageDrawable(null);
    }
}
