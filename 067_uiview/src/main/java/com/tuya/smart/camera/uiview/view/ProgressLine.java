/*
 * Draws a round-capped horizontal progress bar, 100 dp long and 4 dp thick, centred in the view. A
 * black track lies under a white fill whose length is LINE_LENGTH times curSum/sum, capped at the
 * full track. setTarget animates curSum through an ObjectAnimator, which calls setCurSum on every
 * frame to redraw. sum starts at 10 and curSum at 1.
 */
package com.tuya.smart.camera.uiview.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.utils.DensityUtil;

/**
 * 进度指示条
 *
 */
public class ProgressLine extends View {

    private int height;
    private int width;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float sum;
    /**
     * Pixel sizes are worked out once, when the class loads, through DensityUtil.
     */
    private static int LINE_LENGTH = DensityUtil.dip2px(100);
    private static int LINE_WIDTH = DensityUtil.dip2px(4);

    public ProgressLine(Context context) {
        super(context);
        sum = 10;
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(LINE_WIDTH);
    }

    public ProgressLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        sum = 10;
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(LINE_WIDTH);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Caches the laid-out size for onDraw, which centres the line on width/2 and height/2.
        height = getHeight();
        width = getWidth();

    }

    private float curSum = 1;
    public void setTarget(float targetSum){
        // The property name "curSum" is resolved by reflection to setCurSum and getCurSum, so
        // renaming either breaks the animation. Each call starts from the current curSum, so a
        // call made mid-animation continues from the value reached so far.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "curSum", curSum, targetSum);
        objectAnimator.start();
    }
    public void setSum(int sum) {
        // The int sum is the denominator for the fill ratio; the redraw shows the new ratio at
        // once.
        this.sum = sum;
        invalidate();
    }

    public float getSum() {
        return sum;
    }

    public void setCurSum(float curSum) {
        this.curSum = curSum;
        invalidate();
    }

    public float getCurSum() {
        return curSum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.BLACK);
        canvas.drawLine(width / 2f - LINE_LENGTH / 2f, height / 2f, width / 2f + LINE_LENGTH / 2f,
                height / 2f, paint);

        paint.setColor(Color.WHITE);
        // Example with a 100 dp track and sum 10: curSum 4 fills 40 dp, while curSum 12 would give
        // 120 dp and takes the else branch, which draws the full track.
        if (LINE_LENGTH * (curSum / sum) <= LINE_LENGTH) {
            canvas.drawLine(width / 2f - LINE_LENGTH / 2f, height / 2f,
                    width / 2f - LINE_LENGTH / 2f + (LINE_LENGTH * (curSum / sum)), height / 2f, paint);
        } else {
            canvas.drawLine(width / 2f - LINE_LENGTH / 2f, height / 2f,
                    width / 2f + LINE_LENGTH / 2f, height / 2f, paint);
        }



    }
}
