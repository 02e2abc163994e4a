/*
 * Draws a pulsing ripple: a filled translucent core circle with fading rings that move outward,
 * inside a square fitted to the measured space. Drawing and the Runnable form a loop: each onDraw
 * posts run after 80 ms, and run advances the ring offset and requests another draw.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class RippleView extends View implements Runnable {
    private int circleColor = Color.argb(100, 83, 111, 237);
    private Paint circlePaint;
    /**
     * Spacing in pixels between rings, and the period of count, which cycles 0, 2, ..., 68 and
     * then wraps to 0.
     */
    private int mInterval = 70;
    private int count = 0;
    private int mainRadius;
    private int mMaxRadius;
    private int centerX;
    private int centerY;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
    }

    @Override
    public void run() {
        // Drops any other pending post of this runnable, so only one step is queued even if
        // several draws each posted one.
        removeCallbacks(this);
        count += 2;
        count = count % mInterval;
        postInvalidate();
    }

    private void drawCircle(Canvas canvas) {
        // Restores the full color, including its alpha of 100, because the ring loop leaves the
        // paint at the last ring's alpha.
        circlePaint.setColor(circleColor);
        canvas.drawCircle(centerX, centerY, mainRadius, circlePaint);
        int i = count;
        // With a 100 px side, mMaxRadius is 50 and mainRadius 24, so a ring is drawn only while
        // its offset is below 26. Alpha falls linearly from 255 toward 0 as the offset nears
        // mMaxRadius.
        while (i <= mMaxRadius && mainRadius+i < mMaxRadius) {
            circlePaint.setAlpha(255 * (mMaxRadius - i) / mMaxRadius);
            canvas.drawCircle(centerX, centerY, mainRadius+i, circlePaint);
            i += mInterval;
        }

        // Keeps the animation going for as long as the view keeps being drawn.
        postDelayed(this, 80);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthResult;
        int heightResult;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            widthResult = 100;
        } else {
            widthResult = MeasureSpec.getSize(widthMeasureSpec);
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightSpecMode == MeasureSpec.UNSPECIFIED) {
            heightResult = 100;
        } else {
            heightResult = MeasureSpec.getSize(heightMeasureSpec);
        }
        // Uses the smaller side for both, so the circles fit.
        if(widthResult > heightResult){
            widthResult = heightResult;
        }else {
            heightResult = widthResult;
        }
        mMaxRadius = widthResult / 2;
        // Integer division rounds down first: a 100 px side gives 100/8 = 12, times 2 = 24.
        mainRadius = widthResult / 8 * 2;
        setMeasuredDimension(widthResult, heightResult);
        centerX = widthResult / 2;
        centerY = heightResult / 2;
    }
}
