/*
 * Draws three stroked blue circles centred in the view, all driven by one shared fraction.
 * startRippleAnimation makes a repeating 0→1 animator on its first call and reuses it after that.
 * Each frame stores the fraction and redraws. stopRippleAnimation cancels the animator and sets
 * the fraction to 0, so the rings freeze in place.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings spreading from the centre while a search runs.
 */
public class RippleView extends View {
    private static final int RINGS = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.parseColor("#1989FA"));
    }

    public void startRippleAnimation() {
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(2000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.addUpdateListener(a -> {
                mFraction = (float) a.getAnimatedValue();
                invalidate();
            });
        }
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // With fraction 0 the rings still draw, at radii 0, 1/3 and 2/3 of max and with alpha 255,
        // 170 and 85.
        mFraction = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the shorter side keeps even the largest ring inside the view.
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // Rings are a third of a cycle apart and wrap with % 1: at fraction 0.5 they sit at
            // 0.5, 0.833 and 0.167 of max.
            float f = (mFraction + (float) i / RINGS) % 1f;
            // Alpha falls as a ring grows: f = 0.833 gives about 42, so rings fade out at the
            // edge.
            mPaint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, mPaint);
        }
    }
}
