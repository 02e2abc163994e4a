/*
 * Draws a line chart from string point values: dashed horizontal grid lines with Y labels, X
 * labels in a bottom band, a shaded area under the line, and ringed points showing their values.
 * Callers set data and styles through setters; onMeasure fixes the view size and plot height, and
 * each onDraw rebuilds the Y labels from the maximum and tick count and lays everything else out
 * from them. Points take their X position from the X label at the same index, and their Y position
 * from a scale one tick taller than mYAxisMax, so a value equal to the maximum lands on the top
 * grid line.
 */
package com.tuya.smart.uispecs.component.simpleLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tuya.smart.uispecs.component.util.Utils;

public class SimpleLineChart extends View {

    private String[] mYAxis = {};//y轴坐标
    private float mYAxisMax;//y轴最大值
    private int mOutsideWidth;//外部设置的宽
    private int mOutsideHeight;//外部设置的高
    /**
     * Fixed spacing between X labels, in dp; zero or less means the width is split evenly among
     * the labels.
     */
    private int mOutsideXAxisIntervalWidth = 0;/*-----------------------------x轴刻度宽------------------------*/

    /**
     * Height in pixels of the plot area above the bottom label band; it is also the baseline where
     * the value zero is drawn.
     */
    private int mYAxisHeight;
    private int mYAxisNum;//y轴刻度个数
    private int mYAxisTextColor = Color.parseColor("#8E9091");//y轴字体颜色
    private float mYAxisFontSize = 14;//y轴字体大小
    private boolean mYAxisIsShow = true;//是否显示 Y轴刻度值
    private String[] mXAxis = {};
    private int mXAxisTextColor = Color.parseColor("#8E9091");//x轴字体颜色
    private float mXAxisFontSize = 12;//x轴字体大小
    private int mPointColor = Color.parseColor("#8E9091");//点的颜色
    private String[] mPoints = {};//点的坐标值
    private int mPointTextColor = Color.parseColor("#8E9091");//点的文字颜色
    private float mPointFontSize = 14;//点的文字大小
    /**
     * The shadow color and opacity fill the area under the line; with both left at zero the fill
     * is fully transparent.
     */
    private int mShadowColor = 0;//阴影颜色
    private float mShadowColorOpacity = 0;//阴影透明度
    private int mWidth, mHeight;
    /**
     * Height in dp of the bottom band that holds the X labels.
     */
    private static final int mBottomHeight = 40;
    private Context mContext;
    private Paint mXAxisPaint = new Paint();
    private Paint mYAxisPaint = new Paint();

    /**
     * Dashes and gaps of 20 pixels each for the horizontal grid lines.
     */
    DashPathEffect mEffect = new DashPathEffect(new float[]{20, 20}, 1);
    private Paint mDottedPaint = new Paint();

    private static final float mStrokeWidth = 2.0f;
    private static final float mPointRadius = 5.0f;
    private static final String mNoDataMsg = "no data";

    public SimpleLineChart(Context context) {
        this(context, null);
    }

    public SimpleLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Only an exact width is accepted; an exact height is required unless setHeight gave a
     * positive value. Sizes set through setWidth and setHeight are in dp and override the measured
     * ones. In any other mode the earlier size is kept, which starts at 0.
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
        // For example, a 300-pixel view at a density of 2 leaves 300 − 80 = 220 pixels for the
        // plot.
        mYAxisHeight = mHeight - dip2px(mBottomHeight);
        setMeasuredDimension(mWidth, mHeight);
        Log.e("onMeasure", "onMeasure");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw, so changes to the maximum or tick count show up on the next
        // redraw.
        setYItem();
        // With no X or Y labels, only a centered "no data" message is drawn.
        if (mXAxis.length == 0 || mYAxis.length == 0) {
            int textLength = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth / 2 - textLength / 2, mHeight / 2, mXAxisPaint);
            return;
        }
        mXAxisPaint.setTextSize(dip2px(mXAxisFontSize));
        mXAxisPaint.setColor(mXAxisTextColor);
        mXAxisPaint.setAntiAlias(true);

        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);

        // With no points, the same centered "no data" message is drawn and nothing else.
        if (null == mPoints || mPoints.length == 0) {
            int textLength = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth / 2 - textLength / 2, mHeight / 2, mXAxisPaint);
            return;
        }

        // Splits the plot height into one more slot than there are labels, so the labels sit on
        // the inner lines and the baseline stays for zero; 500 pixels and 4 labels give lines at
        // 100, 200, 300 and 400.
        int yInterval = mYAxisHeight / (mYAxis.length + 1);
        /* --------------------------------------虚线，横向------------------------------------*/

        mDottedPaint.setColor(Color.parseColor("#7A8FAC"));
        mDottedPaint.setStrokeWidth(dip2px(1));
        mDottedPaint.setStyle(Paint.Style.STROKE);
        mDottedPaint.setPathEffect(mEffect);
        // Alpha 38 of 255 keeps the grid lines faint.
        mDottedPaint.setAlpha(38);
        Path path = new Path();
        Log.e("wing", mHeight + "");
        // Labels run from largest at the top down, each drawn 6dp above its own dashed line.
        for (int i = 0; i < mYAxis.length; i++) {
            float yy = (i + 1) * yInterval;
            path.reset();
            path.moveTo(0, yy);
            path.lineTo(mWidth, yy);
            if (mYAxisIsShow) {
                canvas.drawText(mYAxis[i], dip2px(10), yy - dip2px(6), mYAxisPaint);
            }
            canvas.drawPath(path, mDottedPaint);
        }
        /* --------------------------------------画Y轴刻度-----------------------------------*/
        if (mYAxisIsShow) {
            // The zero label belongs to the baseline, which has no dashed line of its own.
            canvas.drawText("0", dip2px(10), mYAxisHeight - dip2px(6), mYAxisPaint);
        }

        /* --------------------------------------画X轴刻度-----------------------------------*/
        int[] xPoints = new int[mXAxis.length];
        Log.e("wing", xPoints.length + "");
        // X labels start after the width of the top Y label, so they clear the column of Y labels.
        int xItemX = (int) mXAxisPaint.measureText(mYAxis[0]);
        int xOffset = dip2px(5);
        // Without a set spacing, the width less a 5dp left inset is shared equally: 1005 pixels, a
        // 5-pixel inset and 4 labels give 250 pixels each.
        int xInterval = mOutsideXAxisIntervalWidth > 0 ? dip2px(mOutsideXAxisIntervalWidth) : (mWidth - xOffset) / mXAxis.length;
        // Puts the label baseline in the bottom band, half of 40dp plus the font size below the
        // plot; with the 14dp default that is 27dp below.
        int xItemY = (dip2px(mBottomHeight) + dip2px(mYAxisFontSize)) / 2 + mYAxisHeight;
        for (int i = 0; i < mXAxis.length; i++) {
            canvas.drawText(mXAxis[i], i * xInterval + xItemX + xOffset, xItemY, mXAxisPaint);
            // Each point's X is the center of its label plus 10 pixels, so points match X labels
            // by index.
            xPoints[i] = (int) (i * xInterval + xItemX + mXAxisPaint.measureText(mXAxis[i]) / 2 + xOffset + 10);
        }
        /* --------------------------------------画point-----------------------------------*/
        Paint pointPaint = new Paint();
        pointPaint.setColor(mPointColor);
        pointPaint.setAntiAlias(true);

        Paint pointPaint1 = new Paint();
        pointPaint1.setColor(Color.WHITE);
        pointPaint1.setAntiAlias(true);

        Paint linePaint = new Paint();
        linePaint.setColor(mPointColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(dip2px(mStrokeWidth));

        Paint lineTextPaint = new Paint();
        lineTextPaint.setTextSize(dip2px(mPointFontSize));
        lineTextPaint.setColor(mPointTextColor);
        lineTextPaint.setAntiAlias(true);

        Path path1 = new Path();
        // The shadow path starts on the baseline under the first point so the fill closes down to
        // the axis.
        path1.moveTo(xPoints[0], mYAxisHeight);
        int lastx = 0, lasty = 0, nowx = 0, nowy = 0;
        // Scale is one tick above the maximum: a maximum of 100 with 4 ticks gives 125.
        float realYAxisMax = mYAxisMax * (mYAxisNum + 1) / mYAxisNum;
        for (int i = 0; i < mPoints.length; i++) {
            String pointString = mPoints[i];
            nowx = xPoints[i];
            // Flips and scales the value so bigger values sit higher; with a 125 scale and
            // 500-pixel plot, 100 gives y = 100 (the top grid line) and 0 gives 500 (the
            // baseline). Each value must parse as a number, or Double.valueOf throws.
            nowy = (int) ((realYAxisMax - Double.valueOf(pointString)) / (realYAxisMax) * (mYAxisHeight));
            path1.lineTo(nowx, nowy);
            // A segment needs a previous point, so the first point draws no line.
            if (i > 0) {
                canvas.drawLine(lastx, lasty, nowx, nowy, linePaint);
            }
            lastx = nowx;
            lasty = nowy;
        }

        Paint p = new Paint();
        p.setColor(mShadowColor);
        // Opacity from 0 to 1 becomes an alpha from 0 to 255, set after the color so it replaces
        // the color's own alpha.
        p.setAlpha((int) (255 * mShadowColorOpacity));
        // Drops from the last X label back to the baseline before closing, so the filled shape is
        // the area under the line.
        path1.lineTo(xPoints[mXAxis.length - 1], mYAxisHeight);
        path1.close();
        canvas.drawPath(path1, p);

        // Markers and value text are drawn after the fill so they sit on top of it.
        for (int i = 0; i < mPoints.length; i++) {
            String pointString = mPoints[i];
            nowx = xPoints[i];
            nowy = (int) ((realYAxisMax - Double.valueOf(pointString)) / (realYAxisMax) * (mYAxisHeight));
            path1.lineTo(nowx, nowy);
            canvas.drawCircle(nowx, nowy, dip2px(mPointRadius), pointPaint);
            // A white disc 2dp smaller over the colored one leaves a colored ring.
            canvas.drawCircle(nowx, nowy, dip2px(mPointRadius - 2), pointPaint1);
            // The value text sits 10dp left of and 10dp above the point.
            canvas.drawText(pointString, nowx - dip2px(10), nowy - dip2px(10), lineTextPaint);
        }
    }

    /**
     * Builds the tick labels from the top down, each a whole-number multiple of max/num; a maximum
     * of 100 with 4 ticks gives 100, 75, 50, 25. If either value is zero or less, the previous
     * labels stay, which start empty.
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
        // This and the other setters only store a value; it is read on the next measure or draw.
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
     * 设置X轴刻度 宽度
     *
     * @param w
     */
    public void setXAxisintervalWidth(int w) {
        this.mOutsideXAxisIntervalWidth = w;
    }


    /**
     * 设置X轴坐标值
     *
     * @param xItem
     */
    public void setXItem(String[] xItem) {
        // The X label count sets how many points get a position, matched by index with setPoints.
        this.mXAxis = xItem;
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
     * 设置X轴颜色
     *
     * @param xAxisTextColor
     */
    public void setXAxisTextColor(int xAxisTextColor) {
        this.mXAxisTextColor = xAxisTextColor;
    }

    /**
     * 设置X轴字体大小
     *
     * @param xAxisFontSize
     */
    public void setXAxisFontSize(float xAxisFontSize) {
        this.mXAxisFontSize = xAxisFontSize;
    }

    /**
     * 设置点的颜色
     *
     * @param pointColor
     */
    public void setPointColor(int pointColor) {
        this.mPointColor = pointColor;
    }

    /**
     * 设置每个点的值
     *
     * @param points
     */
    public void setPoints(String[] points) {
        // Values are numeric strings, drawn as given above each point and parsed to place it.
        mPoints = points;
    }

    /**
     * 设置点的文字颜色
     *
     * @param pointTextColor
     */
    public void setPointTextColor(int pointTextColor) {
        this.mPointTextColor = pointTextColor;
    }

    /**
     * 设置点的文字大小
     *
     * @param pointFontSize
     */
    public void setPointFontSize(float pointFontSize) {
        this.mPointFontSize = pointFontSize;
    }

    /**
     * 阴影颜色
     *
     * @param shadowColor
     */
    public void setShadowColor(int shadowColor) {
        this.mShadowColor = shadowColor;
    }

    /**
     * 阴影透明度
     *
     * @param shadowColorOpacity
     */
    public void setShadowColorOpacity(float shadowColorOpacity) {
        this.mShadowColorOpacity = shadowColorOpacity;
    }

    /**
     * 是否显示Y轴刻度
     *
     * @param yAxisIsShow
     */
    public void setYAxisIsShow(boolean yAxisIsShow) {
        this.mYAxisIsShow = yAxisIsShow;
    }

    /**
     * Converts a dp value to whole pixels through Utils, using this view's context.
     */
    private int dip2px(float dpValue) {
        return Utils.convertDpToPixel(mContext, dpValue);
    }

}
