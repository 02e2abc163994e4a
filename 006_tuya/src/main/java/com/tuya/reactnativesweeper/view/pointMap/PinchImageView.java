package com.tuya.reactnativesweeper.view.pointMap;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view the user zooms with two fingers, up to a maximum scale; it can be zoomed by code
 * around a point, and a rectangle of the image marks the part the map cares about.
 */
public class PinchImageView extends AppCompatImageView {
    private final Matrix mMatrix = new Matrix();
    private final RectF mLimit = new RectF();
    private float mMaxScale = 4f;
    private float mScale = 1f;
    private final ScaleGestureDetector mDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleByPoint(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    /** The part of the image (left, right, top, bottom) that holds the map's dots. */
    public void setLimitRectF(float left, float right, float top, float bottom) {
        mLimit.set(left, top, right, bottom);
    }

    public RectF getLimitRectF() {
        return new RectF(mLimit);
    }

    /** Zooms to scale (1 to the maximum) around the point (image coordinates). */
    public void scaleByPoint(float scale, float x, float y) {
        float target = Math.max(1f, Math.min(scale, mMaxScale));
        mMatrix.postScale(target / mScale, target / mScale, x, y);
        mScale = target;
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        return true;
    }
}
