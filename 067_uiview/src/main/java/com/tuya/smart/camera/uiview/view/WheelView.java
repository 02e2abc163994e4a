/*
 * A joystick-style control: a translucent disc, four white marker dots around its center, and a
 * knob that follows the finger but stays inside the disc. onMeasure makes the view square and
 * derives the center and both radii from its side. onTouchEvent moves the knob and reports its
 * position to the listener. When the finger lifts or the gesture is cancelled, the knob snaps back
 * to the center.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.utils.DensityUtil;

public class WheelView extends View implements View.OnTouchListener {
    /**
     * Gap between the knob's rest edge and each marker dot, passed through DensityUtil.dip2px.
     */
    private static final int POINT_SPACE = 16;
    private int mainColor;
    private int innerColor;
    private int pointColor;

    /**
     * Knob center in view pixels; it rests at the view center.
     */
    private int xPosition;
    private int yPosition;

    private int mainRadius;
    private int innerRadius;
    private int pointRadius = DensityUtil.dip2px(2);

    private Paint mainPaint;
    private Paint innerPaint;
    private Paint pointPaint;
    private int centerX;
    private int centerY;

    private OnWheelMoveListener onWheelMoveListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Translucent dark gray disc, a nearly transparent black knob and opaque white dots.
        mainColor = Color.argb(70, 49, 49, 51);
        innerColor = Color.argb(10, 0, 0, 0);
        pointColor = Color.rgb(255, 255, 255);
        initView();
    }

    private void initView() {
        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setColor(mainColor);

        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(innerColor);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawMainCircle(canvas);
        drawInnerCircle(canvas);
        drawPoint(canvas);
    }

    private void drawPoint(Canvas canvas) {
        // The dots lie right, left, above and below the center, at the knob radius plus the gap,
        // marking the knob's rest edge.
        canvas.drawCircle(centerX + innerRadius + DensityUtil.dip2px(POINT_SPACE), centerY, pointRadius, pointPaint);
        canvas.drawCircle(centerX - innerRadius - DensityUtil.dip2px(POINT_SPACE), centerY, pointRadius, pointPaint);
        canvas.drawCircle(centerX, centerY - innerRadius - DensityUtil.dip2px(POINT_SPACE), pointRadius, pointPaint);
        canvas.drawCircle(centerX, centerY + innerRadius + DensityUtil.dip2px(POINT_SPACE), pointRadius, pointPaint);
    }

    private void drawInnerCircle(Canvas canvas) {
        canvas.drawCircle(xPosition, yPosition, innerRadius, innerPaint);
    }

    private void drawMainCircle(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, mainRadius, mainPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width;
        int height;
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no constraint, a side falls back to 100 pixels.
        if (wSpecMode == MeasureSpec.UNSPECIFIED) {
            width = 100;
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        int hSpecMone = MeasureSpec.getMode(heightMeasureSpec);
        if (hSpecMone == MeasureSpec.UNSPECIFIED) {
            height = 100;
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }

        // The smaller side is used for both, so the control is square.
        if (width > height) {
            width = height;
        } else {
            height = width;
        }

        // A 500-pixel side gives a main radius of 200 and an inner radius of 80 (200 / 5 = 40,
        // times 2), using integer division.
        mainRadius = (width - 100) / 2;
        innerRadius = mainRadius / 5 * 2;

        setMeasuredDimension(width, height);
        centerX = width / 2;
        centerY = height / 2;
        // Each measure pass puts the knob back at the center.
        xPosition = centerX;
        yPosition = centerY;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false, so nothing is consumed through this listener path.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        xPosition = (int) event.getX();
        yPosition = (int) event.getY();
        // A touch outside the disc is projected onto its rim along the same direction. For
        // example, center (250,250), radius 200 and touch (650,250) give unit direction (1,0) and
        // knob (450,250).
        if (Math.sqrt((xPosition - centerX) * (xPosition - centerX) + (yPosition - centerY) * (yPosition - centerY)) > mainRadius) {
            double yRate = (yPosition - centerY) / Math.sqrt((xPosition - centerX) * (xPosition - centerX) + (yPosition - centerY) * (yPosition - centerY));
            double xRate = (xPosition - centerX) / Math.sqrt((xPosition - centerX) * (xPosition - centerX) + (yPosition - centerY) * (yPosition - centerY));
            yPosition = (int) (mainRadius * yRate) + centerY;
            xPosition = (int) (mainRadius * xRate) + centerX;
        }

        if (onWheelMoveListener != null) {
            // The listener gets absolute view coordinates, not offsets from the center.
            onWheelMoveListener.onValueChanged(xPosition, yPosition);
        }

        invalidate();

        // On release or cancel, the listener first gets the last knob position and then the
        // center.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            xPosition = centerX;
            yPosition = centerY;
            if (onWheelMoveListener != null) {
                onWheelMoveListener.onValueChanged(xPosition, yPosition);
            }

            invalidate();
        }
        // Consuming every event keeps the whole gesture coming to this view.
        return true;
    }

    public void setOnWheelMoveListener(OnWheelMoveListener onWheelMoveListener) {
        this.onWheelMoveListener = onWheelMoveListener;
    }

    public interface OnWheelMoveListener {
        void onValueChanged(int x, int y);
    }
}
