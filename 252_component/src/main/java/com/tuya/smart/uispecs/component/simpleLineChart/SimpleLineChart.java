/*
 * Draws a line chart on top of the sizing and Y scale that YAxisView provides. On each draw it
 * rebuilds the Y labels, then draws dashed grid lines with Y labels, X labels in the bottom band,
 * a filled area under the series, the segments joining the points, and ringed markers with their
 * values. Each point is a numeric string parsed with Double.valueOf and is placed at the X
 * position of the X label with the same index. When the X labels, Y labels or points are empty, it
 * draws only a centred "no data".
 */
package com.tuya.smart.uispecs.component.simpleLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.tuya.smart.android.common.utils.L;

public class SimpleLineChart extends YAxisView {

    /**
     * When false, the Y label text and the "0" label are skipped, but the dashed grid lines are
     * still drawn.
     */
    private boolean mYAxisIsShow = true;
    //   X轴
    private String[] mXAxis = new String[0];
    //  X轴字体颜色
    private int mXAxisTextColor = Color.parseColor("#8E9091");
    private float mXAxisFontSize = 12;
    /**
     * X label spacing in dp from setXAxisintervalWidth; zero or below means the spacing is derived
     * from the view width.
     */
    private int mOutsideXAxisIntervalWidth = 0;


    private int mPointColor = Color.parseColor("#8E9091");
    /**
     * Each entry must parse with Double.valueOf; entry i is plotted at mXItemX[i].
     */
    private String[] mPoints = new String[]{};
    private int mPointTextColor = Color.parseColor("#8E9091");
    private float mPointFontSize = 14;
    private int mShadowColor = 0;
    /**
     * Fraction from 0 to 1, multiplied by 255 to give the alpha of the area under the line; the
     * default 0 draws it fully transparent.
     */
    private float mShadowColorOpacity = 0;

    /**
     * Dashes and gaps of 20 px each for the horizontal grid lines.
     */
    DashPathEffect effect = new DashPathEffect(new float[]{20, 20}, 1);

    private Paint mXAxisPaint = new Paint();
    private Paint mDottedPaint = new Paint();

    private static final float mStrokeWidth = 2;
    private static final float mPointRadius = 5;
    private static final String mNoDataMsg = "no data";

    public SimpleLineChart(Context context) {
        super(context, null);
    }

    public SimpleLineChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SimpleLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onDraw(Canvas canvas) {
        // Runs before the empty checks so the labels follow the latest setYAxisMax and setYAxisNum
        // values.
        setYItem();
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

        if (mPoints == null || mPoints.length == 0) {
            int textLength = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth / 2 - textLength / 2, mHeight / 2, mXAxisPaint);
            return;
        }
        // Splits the plot height into length+1 bands, so grid lines fall at bands 1..length and
        // the baseline is mYAxisHeight; e.g. height 500 with 4 labels gives 100, with lines at
        // 100, 200, 300 and 400.
        int YItemIntervalHeight = mYAxisHeight / (mYAxis.length + 1);

        mDottedPaint.setColor(Color.parseColor("#7A8FAC"));
        mDottedPaint.setStrokeWidth(dip2px(1));
        mDottedPaint.setStyle(Paint.Style.STROKE);
        mDottedPaint.setPathEffect(effect);
        // Set after setColor because setColor also replaces the alpha, leaving lines at 15%
        // opacity.
        mDottedPaint.setAlpha((int) (255 * 0.15));

        Path mDottedPath = new Path();
        L.e("wing", mHeight + "");
        for (int i = 0; i < mYAxis.length; i++) {
            float yy = (i + 1) * YItemIntervalHeight;
            mDottedPath.reset();
            mDottedPath.moveTo(0, yy);
            mDottedPath.lineTo(mWidth, yy);
            if (mYAxisIsShow) {
                // The label sits 6dp above its grid line and 10dp from the left edge.
                canvas.drawText(mYAxis[i], dip2px(10), yy - dip2px(6), mYAxisPaint);
            }
            canvas.drawPath(mDottedPath, mDottedPaint);
        }

        if (mYAxisIsShow) {
            canvas.drawText("0", dip2px(10), mYAxisHeight - dip2px(6), mYAxisPaint);
        }

        int[] mXItemX = new int[mXAxis.length];
        L.e("wing", mXItemX.length + "");
        // The width of the top Y label, measured with the X paint, shifts every X label right past
        // the Y label column.
        int XItemInterverX = (int) mXAxisPaint.measureText(mYAxis[0]);
        // 5dp left margin; without a custom spacing, the remaining width is split evenly, e.g.
        // 1005 px width, 5 px margin and 5 labels give 200 px.
        int dotXInterval = dip2px(5);
        //用户设置X轴间隔
        int XAxisIntervalWidth = mOutsideXAxisIntervalWidth > 0 ? dip2px(mOutsideXAxisIntervalWidth)
                : (mWidth - dotXInterval) / mXAxis.length;
        // Baseline of the X labels: half the bottom band plus the Y font size, measured below the
        // plot area.
        int XItemY = (dip2px(mBottomHeight) + dip2px(mYAxisFontSize)) / 2 + mYAxisHeight;
        // Each stored X is the label's centre shifted right by dotXInterval plus 10 px; points,
        // segments and the shaded area all use these coordinates.
        for (int i = 0; i < mXAxis.length; i++) {
            //绘制x轴
            canvas.drawText(mXAxis[i], i * XAxisIntervalWidth + XItemInterverX + dotXInterval, XItemY, mXAxisPaint);
            //存储数据
            mXItemX[i] = (int) (i * XAxisIntervalWidth + XItemInterverX +
                    mXAxisPaint.measureText(mXAxis[i]) / 2 + dotXInterval + 10);
        }

        //点与连线的画笔
        Paint pointPaint = new Paint();
        pointPaint.setColor(mPointColor);
        pointPaint.setAntiAlias(true);

        Paint pointInnerPaint = new Paint();
        pointInnerPaint.setColor(Color.WHITE);
        pointInnerPaint.setAntiAlias(true);

        Paint logPaint = new Paint();
        logPaint.setColor(mPointColor);
        logPaint.setAntiAlias(true);
        logPaint.setStrokeWidth(dip2px(mStrokeWidth));

        Paint pointTextPaint = new Paint();
        pointTextPaint.setTextSize(dip2px(mPointFontSize));
        pointTextPaint.setColor(mPointTextColor);
        pointTextPaint.setAntiAlias(true);

        Path path = new Path();
        // Starting on the baseline below the first X makes the closed path cover the area under
        // the series.
        path.moveTo(mXItemX[0], mYAxisHeight);

        //超出最大值一个Y轴分隔距离对齐，这样最高点点的圆和序列最大值有一个圆点间隔距离
        int value = 0;
        // Stretches the scale one band above the max, matching the length+1 bands; with max 100
        // and 4 labels it gives 125, so 100 maps to 500*25/125 = 100 (top line) and 50 maps to 300
        // (the "50" line).
        float realYAxisMax = mYAxisMax * (mYAxisNum + 1) / mYAxisNum;
        for (int i = 0; i < mPoints.length; i++) {
            String pointString = mPoints[i];

            //Y轴与Y轴文案对齐
            int pointY = (int) ((realYAxisMax - Double.valueOf(pointString)) / realYAxisMax *
                    mYAxisHeight);
            path.lineTo(mXItemX[i], pointY);
            // Each segment runs from the previous point's Y, kept in value, to the current point;
            // the first point only extends the path.
            if (i > 0) {
                //连线
                canvas.drawLine(mXItemX[i - 1], value, mXItemX[i], pointY, logPaint);
            }
            value = pointY;
        }

        // The default fill style paints the closed path as a solid area; setAlpha after setColor
        // overrides the colour's own alpha.
        Paint p = new Paint();
        p.setColor(mShadowColor);
        p.setAlpha((int) (255 * mShadowColorOpacity));
        // Drops to the baseline under the last X label, then closes back to the start.
        path.lineTo(mXItemX[mXAxis.length - 1], mYAxisHeight);
        path.close();
        canvas.drawPath(path, p);

        // Drawn after the shaded area and segments so the markers and values sit on top.
        for (int i = 0; i < mPoints.length; i++) {
            String pointString = mPoints[i];
            int pointY = (int) ((realYAxisMax - Double.valueOf(pointString)) / realYAxisMax *
                    mYAxisHeight);
            path.lineTo(mXItemX[i], pointY);
            //绘制点
            canvas.drawCircle(mXItemX[i], pointY, dip2px(mPointRadius), pointPaint);
            // A 3dp white disc inside the 5dp disc leaves a ring in the point colour.
            canvas.drawCircle(mXItemX[i], pointY, dip2px(mPointRadius - 2), pointInnerPaint);

            //绘制数值
            canvas.drawText(pointString, mXItemX[i] - dip2px(10), pointY - dip2px(10),
                    pointTextPaint);
        }
    }


    /**
     * Taken in dp and converted at draw time; zero or below restores automatic spacing.
     */
    public void setXAxisintervalWidth(int w) {
        mOutsideXAxisIntervalWidth = w;
    }

    /**
     * Each setter only stores its value; the change shows on the next onDraw.
     */
    public void setXItem(String[] XItem) {
        mXAxis = XItem;
    }

    public void setXAxisTextColor(int XAxisTextColor) {
        this.mXAxisTextColor = XAxisTextColor;
    }

    public void setXAxisFontSize(float XAxisFontSize) {
        this.mXAxisFontSize = XAxisFontSize;
    }

    public void setPointColor(int pointColor) {
        this.mPointColor = pointColor;
    }

    public void setPoints(String[] points) {
        this.mPoints = points;
    }

    public void setPointTextColor(int pointTextColor) {
        this.mPointTextColor = pointTextColor;
    }

    public void setPointFontSize(float pointFontSize) {
        this.mPointFontSize = pointFontSize;
    }

    public void setShadowColor(int shadowColor) {
        this.mShadowColor = shadowColor;
    }

    public void setShadowColorOpacity(float shadowColorOpacity) {
        this.mShadowColorOpacity = shadowColorOpacity;
    }

    public void setYAxisIsShow(boolean YAxisIsShow) {
        this.mYAxisIsShow = YAxisIsShow;
    }


}
