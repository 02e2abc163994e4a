package com.tuya.smart.rnplugin.tyrctcurvechartview.curveLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The fixed Y axis of the body temperature chart (sized as the ui kit's Y axis, with its 40dp band kept for the X
 * labels): the given labels from the top (highest) to the bottom (lowest), and behind them the three temperature
 * areas (normal, low fever, high fever) in their colours and opacities. Celsius or Fahrenheit sets where they meet.
 */
public class YAxisView extends com.tuya.smart.uispecs.component.simpleLineChart.YAxisView {
    /** Where a low fever and a high fever begin, in Celsius and in Fahrenheit. */
    static final float LOW_FEVER_C = 37.3f, HIGH_FEVER_C = 38.5f, LOW_FEVER_F = 99.1f, HIGH_FEVER_F = 101.3f;

    protected boolean mIsCentigrade = true;
    private int mNormalAreaColor = Color.parseColor("#3ED598");
    private int mLowFeverAreaColor = Color.parseColor("#FFC542");
    private int mHighFeverAreaColor = Color.parseColor("#FF565E");
    private float mNormalOpacity = 0.1f, mLowFeverOpacity = 0.1f, mHighFeverOpacity = 0.1f;
    private final Paint mAreaPaint = new Paint();

    public YAxisView(Context context) {
        this(context, null);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Where a low fever begins in the unit shown. */
    public float lowFever() {
        return mIsCentigrade ? LOW_FEVER_C : LOW_FEVER_F;
    }

    public float highFever() {
        return mIsCentigrade ? HIGH_FEVER_C : HIGH_FEVER_F;
    }

    /** The y of a temperature: the first label at the top of the plot, the last at its bottom. */
    protected float valueToY(double value) {
        if (mYAxis.length < 2) {
            return mYAxisHeight;
        }
        double top = Double.parseDouble(mYAxis[0]);
        double bottom = Double.parseDouble(mYAxis[mYAxis.length - 1]);
        return (float) ((top - value) / (top - bottom) * mYAxisHeight);
    }

    protected void drawAreas(Canvas canvas, int width) {
        if (mYAxis.length < 2) {
            return;
        }
        float high = Math.max(0, valueToY(highFever())), low = Math.max(0, valueToY(lowFever()));
        drawArea(canvas, width, 0, high, mHighFeverAreaColor, mHighFeverOpacity);
        drawArea(canvas, width, high, low, mLowFeverAreaColor, mLowFeverOpacity);
        drawArea(canvas, width, low, mYAxisHeight, mNormalAreaColor, mNormalOpacity);
    }

    private void drawArea(Canvas canvas, int width, float top, float bottom, int color, float opacity) {
        mAreaPaint.setColor(color);
        mAreaPaint.setAlpha((int) (255 * opacity));
        canvas.drawRect(0, top, width, bottom, mAreaPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawAreas(canvas, mWidth);
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);
        for (String label : mYAxis) {
            canvas.drawText(label, dip2px(4), Math.max(valueToY(Double.parseDouble(label)), -mYAxisPaint.ascent()), mYAxisPaint);
        }
    }

    public void setYItem(String[] yItem) {
        mYAxis = yItem;
        invalidate();
    }

    public void setIsentigrade(boolean isCentigrade) {
        mIsCentigrade = isCentigrade;
        invalidate();
    }

    public void setNormalTempAreaColor(int color) {
        mNormalAreaColor = color;
    }

    public void setLowFeverTempAreaColor(int color) {
        mLowFeverAreaColor = color;
    }

    public void setHighFeverTempAreaColor(int color) {
        mHighFeverAreaColor = color;
    }

    public void setNormalTempColorOpacity(float opacity) {
        mNormalOpacity = opacity;
    }

    public void setLowFeverColorOpacity(float opacity) {
        mLowFeverOpacity = opacity;
    }

    public void setHighFeverColorOpacity(float opacity) {
        mHighFeverOpacity = opacity;
    }
}
