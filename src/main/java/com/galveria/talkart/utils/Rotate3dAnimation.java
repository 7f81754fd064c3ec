/*
 * Provides a Y-axis rotation animation with optional Z depth, plus two helpers that start
 * ready-made animations on a view. applyTransformation builds each frame's matrix from the final
 * fields. mCamera is only created in initialize, which the animation framework calls before any
 * frame, so the matrix step depends on that order. createInstance gives a zero-rotation object
 * that only serves as the receiver for applyRotation and topVbottom, and each of those builds and
 * starts its own animation.
 */
package com.galveria.talkart.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * 绕 Y 轴的 3D 旋转动画（带景深），以及图标的上下跳动。
 */
public class Rotate3dAnimation extends Animation {

    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private final float mDepthZ;
    private final boolean mReverse;
    private Camera mCamera;

    public static Rotate3dAnimation createInstance() {
        return new Rotate3dAnimation(0, 0, 0, 0, 0, false);
    }

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
        mReverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The angle is interpolated linearly: from 0 to 180 at interpolatedTime 0.5, this gives 90
        // degrees.
        float degrees = mFromDegrees + ((mToDegrees - mFromDegrees) * interpolatedTime);
        Matrix matrix = t.getMatrix();
        mCamera.save();
        // With reverse, the depth grows from 0 to mDepthZ; otherwise it starts at mDepthZ and
        // returns to 0 by the end.
        if (mReverse) {
            mCamera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
        } else {
            mCamera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
        }
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // Moving the pivot to the origin before the rotation and back after it makes the view turn
        // about (mCenterX, mCenterY) rather than its top-left corner.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }

    /**
     * 图标 imageView 绕自身中心从 start 度转到 end 度（container 为它所在的布局；position 未用到，保留调用方的参数）
     */
    public void applyRotation(View container, ImageView imageView, int position, float start, float end) {
        float centerX = imageView.getWidth() / 2.0f;
        float centerY = imageView.getHeight() / 2.0f;
        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 0f, false);
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        imageView.startAnimation(rotation);
    }

    /**
     * 图标从原位置跳到 (toX, toY) 偏移处再落回
     */
    public void topVbottom(View view, float fromX, float toX, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(300);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
