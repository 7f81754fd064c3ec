/*
 * Draws a movable crop rectangle with a rule-of-thirds grid and corner marks inside fixed margins.
 * The first measure sets the frame to fill the area inside the margins and fixes the grab
 * tolerance; touch events then move single edges, two edges at a corner, or the whole frame, and
 * request a redraw. Callers read the result through getCutArea and can scale it against
 * getRectWidth and getRectHeight.
 */
package com.lansato.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lansato.camera.R;

/**
 * 实现图片的裁剪
 */
public class FrameCropView extends View {

    /**
     * Stays 0 until the first non-empty measure, and onMeasure uses that 0 as the signal to lay
     * out the frame.
     */
    private int viewWidth;

    private int viewHeight;

    /**
     * These are pixel sizes read from dimension resources, truncated to whole pixels; the bottom
     * margin uses a larger resource than the other three sides.
     */
    private float marginLeft;
    private float marginRight;
    private float marginTop;
    private float marginBottom;

    private int cornerStrokeWidth;
    private int lineWidth;

    /**
     * Set to one tenth of the view width. It is the reach for grabbing an edge, half the smallest
     * allowed side of the frame and the length of each corner mark; it is 0 before measuring, so
     * no edge can be grabbed then.
     */
    private int minCropSize;
    private float lastTouchX;
    private float lastTouchY;
    private float cropLeft;
    private float cropRight;
    private float cropTop;
    private float cropBottom;
    private boolean dragLeft;
    private boolean dragRight;
    private boolean dragTop;
    private boolean dragBottom;
    private boolean dragWholeFrame;

    private Paint paint;
    private float deltaX = 0;
    private float deltaY = 0;

    public FrameCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrameCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Reads sizes and sets up the single Paint shared by every draw call, so the stroke width has
     * to be set before each shape is drawn.
     */
    private void init() {
        marginLeft = (int) getResources().getDimension(R.dimen.dp30);
        marginRight = (int) getResources().getDimension(R.dimen.dp30);
        marginTop = (int) getResources().getDimension(R.dimen.dp30);
        marginBottom = (int) getResources().getDimension(R.dimen.dp80);
        cornerStrokeWidth = (int) getResources().getDimension(R.dimen.dp3);
        lineWidth = (int) getResources().getDimension(R.dimen.dp1);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // Left is tested before right and top before bottom, so on a narrow frame the left
                // or top edge wins. A touch near a corner sets one horizontal flag and one
                // vertical flag, and both edges then move.
                if (Math.abs(cropLeft - lastTouchX) < minCropSize) {
                    dragLeft = true;
                } else if (Math.abs(cropRight - lastTouchX) < minCropSize) {
                    dragRight = true;
                }
                if (Math.abs(cropTop - lastTouchY) < minCropSize) {
                    dragTop = true;
                } else if (Math.abs(cropBottom - lastTouchY) < minCropSize) {
                    dragBottom = true;
                }
                // 也许是拖动整个的截图框框
                if (!dragLeft && !dragTop && !dragRight && !dragBottom) {
                    // Any touch that grabs no edge, inside the frame or outside it, moves the
                    // whole frame.
                    dragWholeFrame = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 当前的坐标
                float curX = event.getX();
                float curY = event.getY();
                // 偏移量
                float deltaDx = curX - lastTouchX + deltaX;
                // Offset since the previous event; deltaX and deltaY are never reassigned here, so
                // they add 0.
                float deltaDy = curY - lastTouchY + deltaY;
                // Each axis is moved and then undone if it would cross a margin, so the frame
                // keeps its size and stops instead of being squeezed; a fast move that would
                // overshoot leaves that axis where it was.
                if (dragWholeFrame) {
                    cropLeft += deltaDx;
                    cropRight += deltaDx;
                    cropTop += deltaDy;
                    cropBottom += deltaDy;
                    if (cropLeft < marginLeft || cropRight > viewWidth - marginRight) {
                        cropLeft -= deltaDx;
                        cropRight -= deltaDx;
                    }
                    if (cropTop < marginTop || cropBottom > viewHeight - marginBottom) {
                        cropTop -= deltaDy;
                        cropBottom -= deltaDy;
                    }
                } else {
                    // Only the dragged edge moves. It is clamped first to the margin and then to
                    // the opposite edge.
                    if (dragLeft) {
                        cropLeft += deltaDx;
                        if (cropLeft < marginLeft) {
                            cropLeft = marginLeft;
                        }
                        // Keeps the width at least 2 * minCropSize. For example, with a width of
                        // 1080 the value is 108, so with the right edge at 1050 the left edge
                        // stops at 834.
                        if (cropLeft > cropRight - 2 * minCropSize) {
                            cropLeft = cropRight - 2 * minCropSize;
                        }
                    } else if (dragRight) {
                        cropRight += deltaDx;
                        if (cropRight > viewWidth - marginRight) {
                            cropRight = viewWidth - marginRight;
                        }
                        if (cropRight < cropLeft + 2 * minCropSize) {
                            cropRight = cropLeft + 2 * minCropSize;
                        }
                    }
                    if (dragTop) {
                        cropTop += deltaDy;
                        if (cropTop < marginTop) {
                            cropTop = marginTop;
                        }
                        if (cropTop > cropBottom - 2 * minCropSize) {
                            cropTop = cropBottom - 2 * minCropSize;
                        }
                    } else if (dragBottom) {
                        cropBottom += deltaDy;
                        if (cropBottom > viewHeight - marginBottom) {
                            cropBottom = viewHeight - marginBottom;
                        }
                        if (cropBottom < cropTop + 2 * minCropSize) {
                            cropBottom = cropTop + 2 * minCropSize;
                        }
                    }
                }
                // Schedules onDraw so the new frame appears.
                invalidate();
                // Updated on every move so the next offset covers only the distance since this
                // event.
                lastTouchX = curX;
                lastTouchY = curY;
                break;
            // Clears the flags so the next ACTION_DOWN starts from a clean state.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragLeft = false;
                dragRight = false;
                dragTop = false;
                dragBottom = false;
                dragWholeFrame = false;
                break;
        }
        // Returns true for every event so the view keeps receiving the MOVE and UP events of the
        // gesture.
        return true;
    }

    /**
     * Returns left, top, right and bottom measured from the margin corner, not a width and height.
     * With marginLeft at 90 and cropLeft at 90, the first value is 0.
     */
    public float[] getCutArea() {
        return new float[]{cropLeft - marginLeft, cropTop - marginTop, cropRight - marginLeft, cropBottom - marginTop};
    }

    /**
     * The size of the full area inside the margins, which getCutArea's values can be compared
     * against.
     */
    public int getRectWidth() {
        return (int) (viewWidth - marginLeft - marginRight);
    }

    public int getRectHeight() {
        return (int) (viewHeight - marginTop - marginBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sets up the frame only once. A later change in size does not move the frame, and a first
        // measure of width 0 is retried on the next pass.
        if (viewWidth == 0) {
            initCropRect();
        }
    }

    private void initCropRect() {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Integer division, so a width of 1085 gives 108.
        minCropSize = viewWidth / 10;
        cropLeft = marginLeft;
        cropRight = viewWidth - marginRight;
        cropTop = marginTop;
        cropBottom = viewHeight - marginBottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sets the border stroke again on every draw because drawGuides leaves the shared Paint at
        // the corner-mark width.
        paint.setStrokeWidth(lineWidth);
        canvas.drawRect(cropLeft, cropTop, cropRight, cropBottom, paint);
        drawGuides(canvas, cropLeft, cropTop, cropRight, cropBottom);
    }

    private void drawGuides(Canvas canvas, float left, float top, float right, float bottom) {
        // Splits the frame into thirds. For example, with left at 90 and right at 990, the
        // vertical lines fall at 390 and 690.
        paint.setStrokeWidth(1);
        canvas.drawLine(left + (right - left) / 3, top, left + (right - left) / 3, bottom, paint);
        canvas.drawLine(left + (right - left) / 3 * 2, top, left + (right - left) / 3 * 2, bottom, paint);
        canvas.drawLine(left, top + (bottom - top) / 3, right, top + (bottom - top) / 3, paint);
        canvas.drawLine(left, top + (bottom - top) / 3 * 2, right, top + (bottom - top) / 3 * 2, paint);
        // Each horizontal corner mark starts half a stroke beyond the edge so it covers the end of
        // the thick vertical mark and the corner comes out square; each arm is minCropSize long.
        paint.setStrokeWidth(cornerStrokeWidth);
        // 左上
        canvas.drawLine(left - cornerStrokeWidth / 2, top, left + minCropSize, top, paint);
        canvas.drawLine(left, top, left, top + minCropSize, paint);
        // 右上
        canvas.drawLine(right + cornerStrokeWidth / 2, top, right - minCropSize, top, paint);
        canvas.drawLine(right, top, right, top + minCropSize, paint);
        // 左下
        canvas.drawLine(left, bottom, left, bottom - minCropSize, paint);
        canvas.drawLine(left - cornerStrokeWidth / 2, bottom, left + minCropSize, bottom, paint);
        // 右下
        canvas.drawLine(right + cornerStrokeWidth / 2, bottom, right - minCropSize, bottom, paint);
        canvas.drawLine(right, bottom, right, bottom - minCropSize, paint);
    }
}
