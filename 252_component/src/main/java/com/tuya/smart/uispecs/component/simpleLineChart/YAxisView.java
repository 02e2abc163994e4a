/*
 * Base chart view that fixes the view size and builds the Y axis labels shared with subclasses.
 * onMeasure takes an exact size, or dp overrides from setWidth and setHeight, and reserves a 40dp
 * bottom band, leaving mYAxisHeight for plotting. setYItem turns the max and count into descending
 * labels, and onDraw draws only those labels and a "0" at the baseline.
 */
package com.tuya.smart.uispecs.component.simpleLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.uispecs.component.util.Utils;

public class YAxisView extends View {
    protected String[] mYAxis = new String[0];
    /**
     * Value of the top label; setYItem builds labels only when this and mYAxisNum are both
     * positive.
     */
    protected float mYAxisMax;
    //  Y轴字体颜色
    protected int mYAxisTextColor = Color.parseColor("#8E9091");
    protected float mYAxisFontSize = 14;
    protected int mYAxisNum;

    /**
     * dp reserved at the bottom of the view for X labels and excluded from mYAxisHeight.
     */
    protected static final int mBottomHeight = 40;
    protected int mWidth;
    protected int mHeight;
    /**
     * Sizes in dp from setWidth and setHeight; positive values replace the measured size.
     */
    protected int mOutsideWidth;
    protected int mOutsideHeight;
    /**
     * Plot height in px, set in onMeasure and used by all drawing code.
     */
    protected int mYAxisHeight;

    protected Paint mYAxisPaint = new Paint();

    protected Context mContext;

    public YAxisView(Context context) {
        this(context, null);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width must be EXACTLY, since AT_MOST throws; a height of AT_MOST passes only if
        // setHeight gave a positive value, and UNSPECIFIED keeps the previous size.
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //宽高须为精确值
        if (modeWidth == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else if (modeWidth == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("width must be EXACTLY,you should set like " +
                    "android:width=\"200dp\"");
        }

        if (modeHeight == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else if (modeHeight == MeasureSpec.AT_MOST && mOutsideHeight <= 0) {
            throw new IllegalArgumentException("height must be EXACTLY,you should set like " +
                    "android:height=\"200dp\"");
        }
        // Applied after the spec, so these override even an EXACTLY size.
        if (mOutsideWidth > 0) {
            mWidth = dip2px(mOutsideWidth);
        }
        if (mOutsideHeight > 0) {
            mHeight = dip2px(mOutsideHeight);
        }

        // e.g. a 300 px height where 40dp is 120 px leaves a 180 px plot.
        mYAxisHeight = mHeight - dip2px(mBottomHeight);
        setMeasuredDimension(mWidth, mHeight);

        L.e("onMeasure", "onMeasure");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setYItem();
        //绘制y轴
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);

        // Uses the same length+1 bands as the subclass grid.
        int YItemIntervalHeight = mYAxisHeight / (mYAxis.length + 1);
        L.e("wing", mHeight + "");
        for (int i = 0; i < mYAxis.length; i++) {
            float yy = (i + 1) * YItemIntervalHeight;
            canvas.drawText(mYAxis[i], dip2px(10), yy - dip2px(6), mYAxisPaint);
        }
        canvas.drawText("0", dip2px(10), mYAxisHeight - dip2px(6), mYAxisPaint);

    }

    protected void setYItem() {
        // A non-positive max or count leaves mYAxis unchanged, which starts out empty.
        if (mYAxisMax <= 0 || mYAxisNum <= 0) {
            return;
        }
        String[] yItem = new String[mYAxisNum];
        for (int i = 0; i < mYAxisNum; i++) {
            // Equal steps down from the max, truncated to int: max 100 and count 4 give "100",
            // "75", "50", "25"; max 10 and count 3 give "10", "6", "3".
            yItem[i] = String.valueOf((int) (mYAxisMax / mYAxisNum * (mYAxisNum - i)));
        }
        mYAxis = yItem;
    }

    public void setYAxisMax(float YAxisMax) {
        this.mYAxisMax = YAxisMax;
    }

    public void setWidth(int width) {
        this.mOutsideWidth = width;
    }

    public void setHeight(int height) {
        this.mOutsideHeight = height;
    }

    /**
     * The cast drops any fractional dp.
     */
    public void setWidth(float width) {
        this.mOutsideWidth = (int) width;
    }

    public void setHeight(float height) {
        this.mOutsideHeight = (int) height;
    }

    public void setYAxisNum(int YAxisNum) {
        this.mYAxisNum = YAxisNum;
    }

    /**
     * Converts with the view's context; every size in dp passes through here before drawing.
     */
    protected int dip2px(float dpValue) {
        return Utils.convertDpToPixel(mContext, dpValue);
    }

    public void setYAxisTextColor(int YAxisTextColor) {
        this.mYAxisTextColor = YAxisTextColor;
    }

    public void setYAxisFontSize(float YAxisFontSize) {
        this.mYAxisFontSize = YAxisFontSize;
    }




}
