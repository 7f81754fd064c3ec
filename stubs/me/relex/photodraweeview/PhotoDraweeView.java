/*
 * Stand-in for PhotoDraweeView (library me.relex:photodraweeview, not served): a Fresco
 * SimpleDraweeView that can be zoomed (pinch, double tap) and moved while zoomed. A single tap goes
 * to the OnPhotoTapListener (and to a click listener), a long press to the long-click listener.
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

public class PhotoDraweeView extends SimpleDraweeView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private boolean enableDraweeMatrix = true;
    private OnPhotoTapListener onPhotoTapListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                drawMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixBounds();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Unlike the library, a quick swipe starts no fling; the picture stops where the
            // finger leaves it.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    drawMatrix.postTranslate(-distanceX, -distanceY);
                    fixBounds();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                drawMatrix.reset();
                // Toggles between 1x and 2x around the tap; the library steps through its medium
                // and maximum scales before going back to 1x.
                if (scale < DOUBLE_TAP_SCALE - 0.01f) {
                    drawMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                fixBounds();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPhotoTapListener != null && getWidth() > 0 && getHeight() > 0) {
                    // Fractions of the whole view; the library measures them within the shown
                    // picture and calls the listener only for taps on it.
                    onPhotoTapListener.onPhotoTap(PhotoDraweeView.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                performClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    /**
     * Loads uri, showing lowResUri (may be null) until it has arrived; the zoom starts over.
     */
    public void setPhotoUri(Uri lowResUri, Uri uri, Context context) {
        drawMatrix.reset();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(lowResUri == null ? null : ImageRequest.fromUri(lowResUri))
                .setImageRequest(ImageRequest.fromUri(uri))
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo != null) {
                            update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }
                })
                .build();
        setController(controller);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    /**
     * Off: the picture is drawn as the drawee lays it out, without the zoom (e.g. while it is
     * being animated into place).
     */
    public void setEnableDraweeMatrix(boolean enable) {
        enableDraweeMatrix = enable;
        invalidate();
    }

    /**
     * A new picture of the given size has arrived: the zoom starts over.
     */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        // Both sizes are ignored, so the zoom bounds are the whole view rather than the picture's
        // area inside it, as in the library.
        drawMatrix.reset();
        invalidate();
    }

    private float getScale() {
        float[] v = new float[9];
        drawMatrix.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /**
     * Keeps the zoomed picture covering the view: no empty edge is dragged into sight.
     */
    private void fixBounds() {
        rect.set(0, 0, getWidth(), getHeight());
        drawMatrix.mapRect(rect);
        float dx = 0, dy = 0;
        if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        drawMatrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // The library lets the parent take a drag that reaches the picture's edge; here the parent
        // is kept out the whole time the picture is zoomed.
        if (getParent() != null) {
            // While zoomed, the pager around the photo must not take the drag.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (enableDraweeMatrix && !drawMatrix.isIdentity()) {
            int save = canvas.save();
            canvas.concat(drawMatrix);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
    }
}
