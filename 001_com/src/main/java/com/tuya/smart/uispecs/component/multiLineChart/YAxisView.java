/*
 * Draws the left-hand Y axis of a line chart: one vertical axis line plus the Y labels, spaced
 * evenly from bottom to top. The setters only store labels, colours, font sizes and an optional
 * outside height. onMeasure turns those into paints, paddings, axis height and a width sized to
 * the label column, so new values take effect on the next measure. onDraw draws only when both the
 * X and Y label arrays are non-empty, and it calls drawYAxis before drawYText because drawYAxis
 * sets mXPoints[0], the axis x position that the label pass reads.
 */
package com.tuya.smart.uispecs.component.multiLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tuya.smart.uispecs.component.util.Utils;

public class YAxisView extends View{
    //y轴的量程
    private String[] mYAxis = {};
    private int mYAxisTextColor = Color.parseColor("#8E9091");
    private float mYAxisFontSize = 14;
    //x轴的量程
    private String[] mXAxis = {};
    private float mXAxisFontSize = 12;
    private int mAxisLineColor = Color.parseColor("#58C7ED");
    private int mPaddingTop;

    /**
     * mYAxisPaint draws the label text and mAxisPaint strokes the axis line; initPaint
     * reconfigures both before every measure and draw.
     */
    private Paint mYAxisPaint = new Paint();
    private Paint mAxisPaint = new Paint();
    private Path mPath = new Path();

    /**
     * Stroke width in dp, converted with dip2px each time it is used.
     */
    private static final float mAxisStrokeWidth = 1;

    private int mWidth;
    private int mYAxisHeight;
    private int mPaddingBottom;
    /**
     * Only index 0 is used: the x of the vertical axis, written in drawYAxis and read in
     * drawYText.
     */
    private int[] mXPoints;
    private int mYAxisPaddingLeft;
    private int mYItemMaxWidth;

    private Context mContext;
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

    private int mHeight;
    /**
     * An AT_MOST width always throws, and an AT_MOST height throws unless setHeight gave a
     * positive height; UNSPECIFIED modes keep the previous mWidth and mHeight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY) {
            mWidth = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("width must be EXACTLY,you should set like android:width=\"200dp\"");
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            mHeight = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST && mOutsideHeight <= 0) {
            throw new IllegalArgumentException("height must be EXACTLY,you should set like android:height=\"200dp\"");
        }
        // initPaint must run first, because initData measures label text with mYAxisPaint's text
        // size.
        initPaint();
        initData();
        // By this point mWidth may already differ from the spec size, because initData replaces it
        // whenever a label has width.
        setMeasuredDimension(mWidth, mHeight);
        Log.e("onMeasure","onMeasure");
    }
    //外部设置Y轴高度
    private int mOutsideHeight;

    private void initData() {
        if (mOutsideHeight > 0){
            mHeight = mOutsideHeight;
        }

        // With a scale of 2 px per dp and the default font sizes, top padding is dip2px(16)/2 = 16
        // and bottom padding is dip2px(21) = 42, so a 400 px view gets an axis height of 358.
        mPaddingTop = dip2px(mYAxisFontSize + 2) / 2;
        mPaddingBottom = dip2px(mXAxisFontSize + 9);
        mYAxisPaddingLeft = dip2px(10);
        //减去底部X轴的文字高度
        mYAxisHeight = mHeight - mPaddingBottom;
        // The last label is measured and taken as the widest, so labels should grow in length
        // toward the end of the array.
        mYItemMaxWidth = mYAxis.length > 0 ? (int) mYAxisPaint.measureText(mYAxis[mYAxis.length - 1]) : 0;
        if (mYItemMaxWidth > 0) {
            //y轴最大宽度 + (左侧Y轴文字离左边框的距离) + 距离右边的偏移
            mWidth = mYItemMaxWidth + mYAxisPaddingLeft + dip2px(1) / 2;
        }
    }

    private void initPaint() {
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
        initPaint();

        // The X labels serve only to size mXPoints here; text is drawn only when Y labels exist as
        // well.
        if (mXAxis.length != 0 && mYAxis.length != 0) {
            drawYAxis(canvas);
            drawYText(canvas);
        }
    }


    /**
     * 画Y坐标系
     *
     * @param canvas
     */
    private void drawYAxis(Canvas canvas) {
        mXPoints = new int[mXAxis.length];
        //设置原点的x
        mXPoints[0] = mYItemMaxWidth + mYAxisPaddingLeft;
        /* 绘制y轴 */
        mPath.reset();
        mPath.moveTo(mXPoints[0], mPaddingTop);
        //Y轴的起始点就取 Y轴文字高度/2
        mPath.lineTo(mXPoints[0], mYAxisHeight  + dip2px(mAxisStrokeWidth) / 2);
        canvas.drawPath(mPath, mAxisPaint);

    }

    /**
     * 画Y轴的文字
     *
     * @param canvas
     */
    private void drawYText(Canvas canvas) {
        //初始化刻度值的y坐标，间距取  Y轴结束点的位置-Y轴起始点位置   /（要显示的刻度间数-1）
        int yInterval = mYAxis.length > 1 ? (mYAxisHeight - mPaddingTop) / (mYAxis.length - 1) : 0;
        // Example: axis height 358, top padding 16 and 5 labels give (358 - 16) / 4 = 85 by
        // integer division, so rows fall at 358, 273, 188, 103 and 18; a single label gets
        // interval 0.
        for (int i = 0; i < mYAxis.length; i++) {

            // Label 0 is at the bottom and each later label sits one interval higher; each text is
            // centred horizontally in the space left of the axis and drawn 4 dp below its row.
            float yy = mYAxisHeight  - i * yInterval;
            mPath.reset();
            //                横向刻度线的起始坐标
            mPath.moveTo(mXPoints[0] - dip2px(mAxisStrokeWidth) / 2, yy);
            mPath.lineTo(mWidth, yy);
            //刻度文字的y坐标为yy向下偏移4dp
            canvas.drawText(mYAxis[i], (mYItemMaxWidth + mYAxisPaddingLeft - mYAxisPaint.measureText(mYAxis[i])) / 2, yy + dip2px(4), mYAxisPaint);
        }
    }

    /**
     * 设置外部Y轴高度
     * @param height
     */
    public void setHeight(float height) {
        // Stored only; applied at the next onMeasure through initData.
        this.mOutsideHeight =(int)height;
    }

    /**
     * @param xItem x轴的字符
     */
    public void setXItem(String[] xItem) {
        mXAxis = xItem;
    }

    /**
     * @param yItem y轴的字符
     */
    public void setYItem(String[] yItem) {
        // Labels are drawn from bottom to top in array order, and the last one sets the column
        // width on the next measure.
        mYAxis = yItem;
    }



    /**
     * @param axisLineColor the color of axis line 坐标线颜色
     */
    public void setAxisLineColor(int axisLineColor) {
        // Like the other style setters, this is applied by initPaint on the next draw and does not
        // invalidate the view itself.
        mAxisLineColor = axisLineColor;
    }


    /**
     * @param yAxisTextColor the color of y label 左侧的Y轴文字颜色
     */
    public void setYAxisTextColor(int yAxisTextColor) {
        mYAxisTextColor = yAxisTextColor;
    }

    /**
     * @param yAxisFontSize the font size of y label 左侧的Y轴文字大小
     */
    public void setYAxisFontSize(float yAxisFontSize) {
        // Sizes are in dp and converted with dip2px in initPaint; the Y size also feeds the top
        // padding.
        mYAxisFontSize = yAxisFontSize;
    }


    /**
     * @param xAxisFontSize the font size of x label 底部X轴文字的大小
     */
    public void setXAxisFontSize(float xAxisFontSize) {
        mXAxisFontSize = xAxisFontSize;
    }

    /**
     * All dp-to-pixel conversion in this view goes through Utils with the stored context.
     */
    private int dip2px(float dpValue) {
        return Utils.convertDpToPixel(mContext, dpValue);
    }


}
