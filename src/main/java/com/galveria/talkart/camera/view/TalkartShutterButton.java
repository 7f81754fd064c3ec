/*
 * A round shutter button is drawn as an outer ring, a filled inner disc and a progress arc, and it
 * turns touches into click or long-press events. Touch handling only posts message codes to a
 * ShutterHandler. The handler updates the pressed flag and sweepAngle, starts, stops or cancels
 * progressTimer, and calls the ShutterListener. A press held past longPressThreshold becomes a
 * long press; a shorter one becomes a click. Messages with codes 6 and 7 set the arc angle and
 * force a redraw.
 */
package com.galveria.talkart.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galveria.talkart.R;
import com.galveria.talkart.utils.DensityUtils;

public class TalkartShutterButton extends View {

    private Paint outerRingPaint;
    private Paint innerPaint;
    private Paint progressPaint;
    private float outerRadius;
    private float innerRadius;
    /**
     * Measured size in px, cached by onMeasure for use in drawing.
     */
    private int viewWidth;
    private int viewHeight;
    private int progressColor;
    /**
     * initAttributes overwrites these starting values with the styled attribute or its default: 12
     * for the stroke, 0 for ringStyle and 10 for maxProgress.
     */
    private float strokeWidth = 18;
    private int ringStyle = 3; //进度条样式
    private int maxProgress = 5; //进度条最大值

    private long longPressThreshold = 500; // 长按阈值，单位毫秒
    /**
     * Wall-clock time of the last ACTION_DOWN that did not cancel; ACTION_UP measures the press
     * duration against it.
     */
    private long pressStartTime;
    private long pressEndTime;

    public ShutterListener shutterListener;

    /**
     * Created with Handler's no-argument constructor, so it runs on the Looper of the thread that
     * constructs the view; pressed and sweepAngle are changed there.
     */
    private ShutterHandler handler;
    /**
     * onTouchEvent and ShutterHandler share these codes; ShutterHandler also handles the bare
     * codes 6 and 7.
     */
    private final int codeStart = 1;
    private final int codeEnd = 2;
    private final int codeCancel = 3;
    private final int codeComplete = 4;
    private final int codeClick = 5;

    /**
     * Arc length in degrees, running clockwise from 12 o'clock; only codes 6 and 7 change it.
     */
    float sweepAngle = 0f;
    /**
     * True from the handled start message until codeEnd; it decides whether a touch means cancel
     * or end, or starts a new press.
     */
    boolean pressed = false;
    ShutterTimer.ProgressTimer progressTimer;

    public TalkartShutterButton(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TalkartShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TalkartShutterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        // Attributes are read by position within CircleButtonView: 0 ring style, 1 max progress, 2
        // progress colour, 3 stroke width. The array is recycled once they are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleButtonView);

        ringStyle = ta.getInt(0, 0);
        maxProgress = ta.getInt(1, 10);
        strokeWidth = ta.getDimension(3, 12);
        progressColor = ta.getColor(2, Color.parseColor("#6ABF66"));

        ta.recycle();

        // The outer ring and the progress arc are stroked with strokeWidth; the inner disc keeps
        // the default fill style.
        outerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerRingPaint.setColor(Color.parseColor("#DDDDDD"));
        outerRingPaint.setStrokeWidth(strokeWidth);
        outerRingPaint.setStyle(Paint.Style.STROKE);

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(ContextCompat.getColor(context, R.color.shuohua_huang));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.pai_color)); // 进度环颜色

        handler = new ShutterHandler();
        // The timer is handed this handler, and ShutterHandler starts, stops and cancels it.
        progressTimer = new ShutterTimer.ProgressTimer(handler, 10000L);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The radii come from the width only. For example, if 1dp is 2 px, a 200 px wide view
        // gives outerRadius 90 and innerRadius 70. viewWidth / 2 is integer division.
        outerRadius = viewWidth / 2 - DensityUtils.dp2px(getContext(), 5.0F);
        innerRadius = outerRadius - DensityUtils.dp2px(getContext(), 10.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both circles are centred in the view, and the arc is drawn last, on top of them.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, outerRadius, outerRingPaint);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, innerRadius, innerPaint);

        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        // The arc bounds are inset a fixed 30 px from each edge, independent of the radii. It
        // starts at -90, the top, and a positive sweepAngle runs clockwise, so 90 covers the
        // top-right quarter.
        canvas.drawArc(new RectF(30, 30, viewWidth - 30, viewHeight - 30), -90, sweepAngle, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A down while a long press is active reports a cancel instead of starting a new
                // press.
                if (pressed) {
                    handler.sendEmptyMessage(codeCancel);
                } else {
                    pressStartTime = System.currentTimeMillis();
                    // 发送长按开始事件
                    Message message = Message.obtain();
                    message.what = codeStart;
                    // The start is delayed, so the long press begins only if no up arrives within
                    // longPressThreshold.
                    handler.sendMessageDelayed(message, longPressThreshold);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (pressed) {
                    handler.sendEmptyMessage(codeEnd);
                } else {
                    pressEndTime = System.currentTimeMillis();
                    long pressDuration = pressEndTime - pressStartTime;
                    // Released after 300 ms, for example, the pending start (code 1 is codeStart)
                    // is removed and a click is reported. The other branch runs when the threshold
                    // passed but the delayed start had not yet been handled, so pressed was still
                    // false.
                    if (pressDuration < longPressThreshold) {
                        // 取消发送长按开始事件
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(codeClick);
                    } else {
                        // 发送长按结束事件
                        handler.sendEmptyMessage(codeEnd);
                    }
                }
                break;
            }
        }
        // Returning true for every event, including ones ignored here, keeps ACTION_UP coming to
        // this view after ACTION_DOWN.
        return true;
    }

    /**
     * This overloads View.setOnLongClickListener with a different parameter type; it only stores
     * the shutter listener and does not touch View's own long-click handling.
     */
    public void setOnLongClickListener(ShutterListener listener) {
        this.shutterListener = listener;
    }

    class ShutterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The press is marked active before the timer starts and the listener is notified.
                case codeStart:
                    pressed = true;
                    progressTimer.start();
                    if (shutterListener != null) {
                        shutterListener.onLongPressStart();
                    }
                    break;
                case codeComplete:
                    if (shutterListener != null) {
                        shutterListener.onProgressComplete();
                    }
                    break;
                // Clears the active flag so the next down starts a fresh press; sweepAngle is not
                // reset here.
                case codeEnd:
                    pressed = false;
                    if (shutterListener != null) {
                        shutterListener.onLongPressEnd();
                    }
                    progressTimer.stop();
                    break;
                // Cancel leaves pressed true, so the following up is still reported as a
                // long-press end and stops the timer.
                case codeCancel:
                    if (shutterListener != null) {
                        shutterListener.onCancelled();
                    }
                    progressTimer.cancel();
                    break;
                case codeClick:
                    if (shutterListener != null) {
                        shutterListener.onClick();
                    }
                    break;
                // msg.obj must be a Float here, or the cast throws; its value is used directly as
                // the arc angle in degrees.
                case 6:
                    float ratio = (float) msg.obj;
                    sweepAngle = ratio;
                    invalidate();
                    break;
                // msg.obj must be a Long; its value becomes the arc angle, and then completion is
                // reported, as with codeComplete.
                case 7:
                    long passed = (long) msg.obj;
                    sweepAngle = passed;
                    invalidate();
                    if (shutterListener != null) {
                        shutterListener.onProgressComplete();
                    }
                    break;

            }
        }
    }


    /**
     * The handler calls these one at a time on its thread, in the order it handles the codes.
     */
    public interface ShutterListener {
        // 长按开始事件
        void onLongPressStart();

        //长按结束事件
        void onLongPressEnd();

        //长按取消事件
        void onCancelled();

        // 长按进度完成事件
        void onProgressComplete();

        // 点击事件
        void onClick();
    }
}
