/*
 * Shows a bitmap fitted and centred in the view, dims everything outside a movable box, and cuts
 * out the area under that box at a fixed output size. The box's aspect ratio matches that output
 * size. setImage stores the bitmap and the output size. layoutImage works out the display matrix,
 * the image's screen rectangle and a centred box. onDraw and onTouchEvent draw and move that box,
 * and getCropImage maps it back to bitmap pixels. Layout needs a non-zero view size, so
 * onSizeChanged repeats it, and every relayout puts the box back in the centre.
 */
package com.galveria.talkart.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪图片：图片按比例居中显示，上面一个可拖动的裁剪框（宽高比为输出尺寸的比例），
 * getCropImage() 取出框内的图片并缩放到输出尺寸
 */
public class CropImageView extends View {

    private Bitmap bitmap;
    private int outWidth, outHeight;
    private final Matrix matrix = new Matrix();
    /**
     * The screen rectangle the scaled bitmap covers; the crop box is always kept inside it.
     */
    private final RectF imageRect = new RectF();
    /**
     * The box is in view coordinates, not bitmap pixels; getCropImage converts it.
     */
    private final RectF cropRect = new RectF();
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pointer position at the previous event, so each move shifts the box by the step since that
     * event, not since the press.
     */
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
    }

    /**
     * @param bitmap    要裁剪的图片
     * @param outWidth  裁剪结果的宽
     * @param outHeight 裁剪结果的高
     */
    public void setImage(Bitmap bitmap, int outWidth, int outHeight) {
        this.bitmap = bitmap;
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        // Before the first layout the view is 0x0 and layoutImage returns without change;
        // onSizeChanged does the layout later.
        layoutImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit-centre scale: for a 1080x1920 view and a 2000x1000 bitmap, scale = min(0.54, 1.92) =
        // 0.54, giving a 1080x540 image at left 0, top 690.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        imageRect.set(left, top, left + w, top + h);
        // 裁剪框取图片内最大的、符合输出比例的区域
        float ratio = (float) outWidth / outHeight;
        // Start from the image's full width and shrink to its height if needed: for a 300x400
        // output, ratio 0.75 gives ch = 1440 > 540, so ch = 540 and cw = 405.
        float cw = w, ch = w / ratio;
        if (ch > h) {
            ch = h;
            cw = h * ratio;
        }
        cropRect.set(imageRect.centerX() - cw / 2, imageRect.centerY() - ch / 2,
                imageRect.centerX() + cw / 2, imageRect.centerY() + ch / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        // These four bands cover everything above, below, left and right of the box, so only the
        // box stays undimmed.
        canvas.drawRect(0, 0, getWidth(), cropRect.top, shadePaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Returning true claims the gesture, so the following MOVE events come to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // 拖动裁剪框，不超出图片范围
                float dx = event.getX() - lastX, dy = event.getY() - lastY;
                // Clamps the step so no edge leaves the image: with the box at left 337.5 and
                // right 742.5 on an image spanning 0 to 1080, dx stays within -337.5 to 337.5.
                dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
                dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
                cropRect.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 裁剪框内的图片，缩放为 setImage 给定的输出尺寸；未设置图片时返回 null
     */
    public Bitmap getCropImage() {
        if (bitmap == null || imageRect.width() == 0) {
            return null;
        }
        // Maps screen back to bitmap pixels: in the example, scale = 2000 / 1080 ≈ 1.852, so a box
        // at x 337.5 with size 405x540 becomes x 625, y 0, size 750x1000.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, (int) ((cropRect.left - imageRect.left) * scale));
        int y = Math.max(0, (int) ((cropRect.top - imageRect.top) * scale));
        int w = Math.min(bitmap.getWidth() - x, (int) (cropRect.width() * scale));
        int h = Math.min(bitmap.getHeight() - y, (int) (cropRect.height() * scale));
        // Math.max(1, …) keeps both sizes positive, as Bitmap.createBitmap requires; the min calls
        // above keep the region inside the bitmap after rounding.
        Bitmap crop = Bitmap.createBitmap(bitmap, x, y, Math.max(1, w), Math.max(1, h));
        return Bitmap.createScaledBitmap(crop, outWidth, outHeight, true);
    }
}
