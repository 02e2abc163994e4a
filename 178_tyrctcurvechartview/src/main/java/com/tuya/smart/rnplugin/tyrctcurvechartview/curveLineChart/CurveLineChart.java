/*
 * Draws a horizontally laid-out body temperature curve on top of the Y-axis view's temperature
 * areas. Each X label gets an equal-width column, and each measured value becomes a dot at its
 * column's centre. A smooth path joins the dots, and each value is written above its dot. The
 * value's colour comes from pointTextColor, which uses the Y labels for the axis range and the
 * fever thresholds of the current unit. setXItem and setPoints redraw at once; the other setters
 * store values that onDraw reads on its next pass.
 */
package com.tuya.smart.rnplugin.tyrctcurvechartview.curveLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * The scrolling body temperature curve: one column per X label, a smooth curve through the measured points over the
 * temperature areas, each point's value written in the colour of its area (another colour when it lies outside the
 * axis), every n-th X label under the columns.
 */
public class CurveLineChart extends YAxisView {
    private String[] mXAxis = new String[0];
    private String[] mPoints = new String[0];
    private int mXIntervalNum = 1;
    private int mXAxisTextColor = Color.parseColor("#8E9091");
    private float mXAxisFontSize = 12;
    private int mPointColor = Color.parseColor("#1082FE");
    private float mPointFontSize = 12;
    private int mPointNormalTextColor = Color.parseColor("#3ED598");
    private int mPointLowFeverTextColor = Color.parseColor("#FFC542");
    private int mPointHighFeverTextColor = Color.parseColor("#FF565E");
    private int mPointOtherTextColor = Color.parseColor("#8E9091");
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CurveLineChart(Context context) {
        super(context);
    }

    public CurveLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The colour a measured value is written in: by its temperature area, or the other colour off the axis. */
    public int pointTextColor(double value) {
        // The first Y label is the top (highest) value and the last is the bottom. With labels
        // 42..35, a value of 43 or 34 gets the other colour. The check needs at least two labels.
        if (mYAxis.length >= 2 && (value > Double.parseDouble(mYAxis[0])
                || value < Double.parseDouble(mYAxis[mYAxis.length - 1]))) {
            return mPointOtherTextColor;
        }
        // The thresholds follow the unit. In Celsius, 38.5 gives high fever, 37.3 gives low fever
        // and 37.0 gives normal.
        if (value >= highFever()) {
            return mPointHighFeverTextColor;
        }
        return value >= lowFever() ? mPointLowFeverTextColor : mPointNormalTextColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mXAxis.length == 0) {
            return;
        }
        // The width is split evenly among the labels. With 700 px and 7 labels, each column is 100
        // px: a label sits at i*100+25 and a point at i*100+50.
        float column = (float) mWidth / mXAxis.length;
        drawAreas(canvas, mWidth);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(dip2px(mXAxisFontSize));
        mPaint.setColor(mXAxisTextColor);
        // Labels are drawn every mXIntervalNum columns. With 2, columns 0, 2, 4 and 6 are
        // labelled. Values below 1 act as 1, so the loop always advances.
        for (int i = 0; i < mXAxis.length; i += Math.max(1, mXIntervalNum)) {
            // Labels sit in the band under the plot, halfway down the bottom height.
            canvas.drawText(mXAxis[i], i * column + column / 4, mYAxisHeight + dip2px(mBottomHeight) / 2f, mPaint);
        }
        Path curve = new Path();
        float lastX = 0, lastY = 0;
        // Points beyond the number of X labels are not drawn, because they would have no column.
        int n = Math.min(mPoints.length, mXAxis.length);
        for (int i = 0; i < n; i++) {
            float x = i * column + column / 2, y = valueToY(Double.parseDouble(mPoints[i]));
            if (i == 0) {
                curve.moveTo(x, y);
            } else {
                // Both control points sit at the horizontal midpoint, one at the previous height
                // and one at the new one. The curve therefore leaves and enters each point flat
                // and stays between the two heights.
                curve.cubicTo((lastX + x) / 2, lastY, (lastX + x) / 2, y, x, y);
            }
            lastX = x;
            lastY = y;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dip2px(2));
        mPaint.setColor(mPointColor);
        canvas.drawPath(curve, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(dip2px(mPointFontSize));
        // Dots and texts are drawn after the stroke, so they lie on top of the curve.
        for (int i = 0; i < n; i++) {
            float x = i * column + column / 2, y = valueToY(Double.parseDouble(mPoints[i]));
            mPaint.setColor(mPointColor);
            canvas.drawCircle(x, y, dip2px(3), mPaint);
            mPaint.setColor(pointTextColor(Double.parseDouble(mPoints[i])));
            // The text starts 10 dp left of the dot and 8 dp above it.
            canvas.drawText(mPoints[i], x - dip2px(10), y - dip2px(8), mPaint);
        }
    }

    public void setXItem(String[] xItem) {
        mXAxis = xItem;
        invalidate();
    }

    public void setPoints(String[] points) {
        mPoints = points;
        invalidate();
    }

    /**
     * Values below 1 are treated as 1 when drawing.
     */
    public void setxIntervalNum(int intervalNum) {
        mXIntervalNum = intervalNum;
    }

    public void setXAxisTextColor(int color) {
        mXAxisTextColor = color;
    }

    public void setXAxisFontSize(float size) {
        mXAxisFontSize = size;
    }

    public void setPointColor(int color) {
        mPointColor = color;
    }

    public void setPointFontSize(float size) {
        mPointFontSize = size;
    }

    public void setmPointNormalTextColor(int color) {
        mPointNormalTextColor = color;
    }

    public void setmPointLowFeverTextColor(int color) {
        mPointLowFeverTextColor = color;
    }

    public void setmPointHighFeverTextColor(int color) {
        mPointHighFeverTextColor = color;
    }

    public void setmPointOtherTextColor(int color) {
        mPointOtherTextColor = color;
    }
}
