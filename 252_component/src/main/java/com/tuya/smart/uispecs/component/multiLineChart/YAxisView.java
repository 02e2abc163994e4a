/*
 * Draws a Y axis as a vertical line with labels stacked in a column to its left, and sets up the
 * shared geometry that MultiLineChart builds on: paddings, plot height, label column width and
 * mXPoints. Every measure reruns initPaint and then initData, and the first drawing step fills
 * mXPoints[0] for the steps after it.
 */
package com.tuya.smart.uispecs.component.multiLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

public class YAxisView extends com.tuya.smart.uispecs.component.simpleLineChart.YAxisView {
    protected String[] mXAxis = {};
    protected float mXAxisFontSize = 12f;
    protected int mAxisLineColor = Color.parseColor("#58C7ED");
    protected int mPaddingTop, mPaddingBottom;
    protected int mYAxisPaddingLeft, mYItemMaxWidth;
    protected Paint mAxisPaint = new Paint();
    protected Path mPath = new Path();
    protected int[] mXPoints;
    protected static final float mAxisStrokeWidth = 1;

    public YAxisView(Context context) {
        this(context, null);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Paints go first because initData measures label text with mYAxisPaint.
        initPaint();
        initData();
    }

    protected void initData() {
        if (mOutsideHeight > 0) {
            mHeight = mOutsideHeight;
        }
        // Leaves half a Y label height above the top label.
        mPaddingTop = dip2px(mYAxisFontSize + 2) / 2;
        // Leaves room below the plot for the X labels plus 9dp.
        mPaddingBottom = dip2px(mXAxisFontSize + 9);
        mYAxisPaddingLeft = dip2px(10);
        // Bottom of the plot, where the X axis and the first Y label sit.
        mYAxisHeight = mHeight - mPaddingBottom;
        // The last Y label is taken as the widest, or 0 with no Y labels.
        mYItemMaxWidth = mYAxis.length > 0 ? (int) mYAxisPaint.measureText(mYAxis[mYAxis.length - 1]) : 0;
        if (mYItemMaxWidth > 0) {
            // Width of the label column, reaching the middle of the axis stroke.
            mWidth = mYItemMaxWidth + mYAxisPaddingLeft + dip2px(mAxisStrokeWidth) / 2;
        }
    }

    protected void initPaint() {
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);
        mAxisPaint.setColor(mAxisLineColor);
        mAxisPaint.setStrokeWidth(dip2px(mAxisStrokeWidth));
        mAxisPaint.setAntiAlias(true);
        mAxisPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paints are refreshed on each draw, so color setters apply without a new measure.
        initPaint();
        // Nothing is drawn unless both X and Y labels are present.
        if (mXAxis.length == 0 || mYAxis.length == 0) {
            return;
        }
        drawYAxis(canvas);
        drawYText(canvas);
    }

    private void drawYAxis(Canvas canvas) {
        mXPoints = new int[mXAxis.length];
        // The axis sits just right of the label column; only this entry is set here.
        mXPoints[0] = mYItemMaxWidth + mYAxisPaddingLeft;
        mPath.reset();
        mPath.moveTo(mXPoints[0], mPaddingTop);
        // Extends half a stroke below the plot so it meets the horizontal axis line.
        mPath.lineTo(mXPoints[0], mYAxisHeight + dip2px(mAxisStrokeWidth) / 2);
        canvas.drawPath(mPath, mAxisPaint);
    }

    private void drawYText(Canvas canvas) {
        // A single Y label sits at the bottom; integer spacing.
        int yInterval = mYAxis.length > 1 ? (mYAxisHeight - mPaddingTop) / (mYAxis.length - 1) : 0;
        for (int i = 0; i < mYAxis.length; i++) {
            float yy = mYAxisHeight - i * yInterval;
            mPath.reset();
            mPath.moveTo(mXPoints[0] - dip2px(mAxisStrokeWidth) / 2, yy);
            mPath.lineTo(mWidth, yy);
            // Each label is centered in the label column, with its baseline 4dp below its level.
            canvas.drawText(mYAxis[i], (mYItemMaxWidth + mYAxisPaddingLeft - mYAxisPaint.measureText(mYAxis[i])) / 2, yy + dip2px(4), mYAxisPaint);
        }
    }

    public void setXItem(String[] xItem) {
        // mXPoints is sized from this array on the next draw.
        mXAxis = xItem;
    }

    public void setYItem(String[] yItem) {
        // Labels run bottom to top; MultiLineChart reads the first as the lowest value and the
        // last as the highest.
        mYAxis = yItem;
    }

    public void setAxisLineColor(int axisLineColor) {
        mAxisLineColor = axisLineColor;
    }

    public void setXAxisFontSize(float xAxisFontSize) {
        // Used in initData for the bottom padding, so it applies on the next measure.
        mXAxisFontSize = xAxisFontSize;
    }
}
