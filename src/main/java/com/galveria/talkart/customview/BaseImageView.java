/*
 * Draws the image clipped to a rounded rectangle or a circle, with an optional fill behind it and
 * an optional border on top. Subclasses set the protected shape, radius, colour and border fields,
 * and onDraw reads them on every frame. buildPath rebuilds the one shared Path for each pass:
 * first at the view's edges for the fill and the clip, then inset by half the border width for the
 * stroke.
 */
package com.galveria.talkart.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that clips its picture to a shape and can draw a border around it. Subclasses fill
 * the fields: mShape 1 = rectangle with the four corner radii, 2 = circle; borderWidth/borderColor
 * for the border; onlyDrawBorder false also fills the shape with borderColor behind the picture.
 */
public class BaseImageView extends ImageView {

    public static final int SHAPE_ROUND_RECT = 1;
    public static final int SHAPE_CIRCLE = 2;

    protected int mShape = SHAPE_ROUND_RECT;
    protected int borderColor;
    protected int borderWidth;
    protected int roundRadius;
    protected int leftTopRadius;
    protected int rightTopRadius;
    protected int rightBottomRadius;
    protected int leftBottomRadius;
    /**
     * When true, borderColor is used only for the stroke. When false, the whole shape is also
     * filled with borderColor before the picture is drawn.
     */
    protected boolean onlyDrawBorder = true;

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rebuilds the shared path inside the view bounds shrunk by inset on every side. A circle
     * takes half the shorter side as its radius, so a 200x120 view with inset 0 gets a circle of
     * radius 60 at (100, 60).
     */
    private void buildPath(float inset) {
        path.reset();
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (mShape == SHAPE_CIRCLE) {
            float r = Math.min(rect.width(), rect.height()) / 2f;
            path.addCircle(rect.centerX(), rect.centerY(), r, Path.Direction.CW);
        } else {
            // Path.addRoundRect expects an x and a y radius for each corner, clockwise from
            // top-left. Each corner's single radius is therefore repeated, giving round rather
            // than elliptical corners.
            float[] radii = {leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
                    rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius};
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout there is nothing to clip to, so the plain ImageView drawing is used.
        if (getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        buildPath(0);
        // A borderColor of 0 is fully transparent, so the fill is skipped in that case.
        if (!onlyDrawBorder && borderColor != 0) {
            borderPaint.setStyle(Paint.Style.FILL);
            borderPaint.setColor(borderColor);
            canvas.drawPath(path, borderPaint);
        }
        // The clip is saved and restored so that the border drawn afterwards is not cut by it.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // border inside the view. With borderWidth 4 the path sits 2 px in and the stroke
            // covers 0 to 4 px.
            buildPath(borderWidth / 2f);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            canvas.drawPath(path, borderPaint);
        }
    }
}
