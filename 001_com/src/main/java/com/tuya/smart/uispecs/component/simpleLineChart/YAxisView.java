/*
 * Draws only the Y axis labels of a line chart, using the same measure rules, bottom band and
 * label spacing as SimpleLineChart. Setters store the maximum, tick count and styles; onMeasure
 * fixes the size and plot height, and onDraw rebuilds the labels and writes them from the top
 * down, with zero on the baseline.
 */
package com.tuya.smart.uispecs.component.simpleLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tuya.smart.uispecs.component.util.Utils;

public class YAxisView extends View {
    private String[] mYAxis = {};//y轴坐标
    private float mYAxisMax;//y轴最大值
    private int mOutsideWidth;//外部设置的宽
    private int mOutsideHeight;//外部设置的高
    /**
     * Height in pixels of the plot area above the 40dp bottom band; zero is drawn on its baseline.
     */
    private int mYAxisHeight;
    private int mYAxisNum;//y轴刻度个数
    private int mYAxisTextColor = Color.parseColor("#8E9091");//y轴字体颜色
    private float mYAxisFontSize = 14;//y轴字体大小
    private int mWidth, mHeight;
    private static final int mBottomHeight = 40;
    private Context mContext;
    private Paint mYAxisPaint = new Paint();

    public YAxisView(Context context) {
        this(context, null);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

    }

    /**
     * The width must be exact, and the height exact unless setHeight gave a positive value; sizes
     * from setWidth and setHeight are in dp and override the measured ones. In any other mode the
     * earlier size is kept, which starts at 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("width must be EXACTLY,you should set like android:width=\"200dp\"");
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST && mOutsideHeight <= 0) {
            throw new IllegalArgumentException("height must be EXACTLY,you should set like android:height=\"200dp\"");
        }
        if (mOutsideWidth > 0) {
            mWidth = dip2px(mOutsideWidth);
        }
        if (mOutsideHeight > 0) {
            mHeight = dip2px(mOutsideHeight);
        }
        // For example, a 300-pixel view at a density of 2 leaves 300 − 80 = 220 pixels above the
        // band.
        mYAxisHeight = mHeight - dip2px(mBottomHeight);
        setMeasuredDimension(mWidth, mHeight);
        Log.e("onMeasure", "onMeasure");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Labels are rebuilt first, so the check below sees the current maximum and tick count.
        setYItem();
        // Drawing fails unless both the maximum and the tick count are positive, since only then
        // does setYItem make labels.
        if (mYAxis.length == 0) {
            throw new IllegalArgumentException("X or Y items is null");
        }

        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);
        // One more slot than there are labels, as in SimpleLineChart: 500 pixels and 4 labels put
        // them at 100, 200, 300 and 400, each drawn 6dp above that line.
        int yInterval = mYAxisHeight / (mYAxis.length + 1);
        Log.e("wing", mHeight + "");
        for (int i = 0; i < mYAxis.length; i++) {
            float yy = (i + 1) * yInterval;
            canvas.drawText(mYAxis[i], dip2px(10), yy - dip2px(6), mYAxisPaint);
        }
        /* --------------------------------------画Y轴刻度-----------------------------------*/
        canvas.drawText("0", dip2px(10), mYAxisHeight - dip2px(6), mYAxisPaint);

    }

    /**
     * Labels run from largest to smallest as whole-number multiples of max/num; a maximum of 100
     * with 4 ticks gives 100, 75, 50, 25. With a maximum or count of zero or less the old labels
     * stay, which start empty.
     */
    private void setYItem() {
        if (mYAxisMax <= 0 || mYAxisNum <= 0) {
            return;
        }
        String[] ys = new String[mYAxisNum];
        for (int i = 0; i < mYAxisNum; i++) {
            ys[i] = String.valueOf((int) ((mYAxisMax / mYAxisNum) * (mYAxisNum - i)));
        }
        mYAxis = ys;
    }

    /**
     * 设置Y轴最大值
     *
     * @param yAxisMax
     */
    public void setYAxisMax(float yAxisMax) {
        // This and the other setters only store a value, read on the next measure or draw.
        this.mYAxisMax = yAxisMax;
    }

    /**
     * 设置外部宽度
     *
     * @param width
     */
    public void setWidth(int width) {
        this.mOutsideWidth = width;
    }

    /**
     * 设置外部高度
     *
     * @param height
     */
    public void setHeight(int height) {
        this.mOutsideHeight = height;
    }


    /**
     * 设置Y轴项数
     *
     * @param yAxisNum
     */
    public void setYAxisNum(int yAxisNum) {
        this.mYAxisNum = yAxisNum;
    }

    /**
     * 设置Y轴颜色
     *
     * @param yAxisTextColor
     */
    public void setYAxisTextColor(int yAxisTextColor) {
        this.mYAxisTextColor = yAxisTextColor;
    }

    /**
     * 设置Y轴字体大小
     *
     * @param yAxisFontSize
     */
    public void setYAxisFontSize(float yAxisFontSize) {
        this.mYAxisFontSize = yAxisFontSize;
    }



    /**
     * dp 转 px
     * @param dpValue
     * @return
     */
    private int dip2px(float dpValue) {
        return Utils.convertDpToPixel(mContext, dpValue);
    }
}
