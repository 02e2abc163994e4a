/*
 * Draws a multi-series line chart from strings: the Y labels are numeric and set the value range,
 * the X labels name the columns, and a map from series key to value strings is paired with an
 * optional map of key to color. Setters only store values. onMeasure rebuilds the paints and then
 * initData, which derives padding, axis height, column spacing in pixels and, when an outside
 * width has been set, the column count and drawing width. onDraw draws the X labels, the axes and
 * grid, the lines and the tips, in that order. The first step fills mPointsX and the snapped touch
 * column that the later steps read. When tips are on, a touch listener records the finger x and
 * redraws.
 */
package com.tuya.smart.uispecs.component.multiLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.uispecs.component.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class MultiLineChart extends View {

    private int mXAxisPerWidth;//每个点的x轴间距 单位为dp
    /**
     * Spacing in dp as given to setXAxisPerWidth; initData converts it to pixels in
     * mXAxisPerWidth.
     */
    private int mXAxisPerWidthDp;
    private String[] mYAxis = new String[0];//Y轴刻度
    private int mYAxisTextColor = Color.parseColor("#8E9091");//Y轴文字颜色
    private float mYAxisFontSize = 14;//Y轴文字字体大小
    private String[] mXAxis = new String[0];//X轴刻度
    private int mXAxisTextColor = Color.parseColor("#8E9091");//X轴文字颜色
    private float mXAxisFontSize = 12;//X轴文字字体大小
    private int mPaddingTop;//距离顶部高度
    private int mPaddingBottom;//距离底部高度
    private int mYAxisPaddingLeft;//Y轴刻度 距离左侧的padding
    private int mWidth;
    private int mHeight;
    /**
     * Sizes from setWidth and setHeight; when positive they override the measured width and height
     * in initData.
     */
    private int mOutsideWidth;
    private int mOutsideHeight;
    private int mYAxisHeight;//Y轴高度

    private Paint mXAxisPaint = new Paint();
    private Paint mYAxisPaint = new Paint();
    private Paint mGridPaint = new Paint();
    private Paint mAxisPaint = new Paint();
    private Paint mLinePaint = new Paint();
    private Path mPath = new Path();

    private Paint mTipsPaint = new Paint(); //提示数据画笔
    private Paint mTipsShadowPaint = new Paint(); //提示阴影画笔
    private Paint mYTipsShadowPaint = new Paint(); //Y轴提示阴影画笔
    private Paint mTipsPointPaint = new Paint(); //提示圈圈点画笔
    private float mTouchX;//手指触摸位置
    /**
     * x of the column the touch snapped to, or -1 when no column is near; reset on every draw.
     */
    private float mTouchRealX;//理论位置
    private int mTouchRealIndex;
    private boolean mIsShowTips = false;
    /**
     * Toggles on each tip draw, so one draw shows the tips and the next hides them.
     */
    private boolean mIsTipsShow = false;
    /**
     * Half the pixel width of one labelled interval; used both as the snap tolerance around a
     * column and as the half width of the shaded column.
     */
    private float mXShowInterval;

    private Map<String,String> mPointsColorMap = new HashMap<>();//每条线对应的颜色
    private Map<String, String[]> mPointsMap = new HashMap<>();//点Y轴数据
    /**
     * Pixel x of each column slot, rebuilt on every draw.
     */
    private int[] mPointsX;//点X
    private int mXAxisInterval = 1; //x轴文字间隔几个点显示，对于密集的图表

    private int mAxisLineColor = Color.parseColor("#58C7ED");
    private boolean mIsShowGrid;
    private int mGridColor = Color.parseColor("#58C7ED");
    private static final float mLineStrokeWidth = 2;
    private static final float mAxisStrokeWidth = 1;
    private static final float mGridStrokeWidth = 1;

    private String mYAxisUnit = "";//y轴单位
    private int mXAxisNum;//x轴上点的数量(占位)
    /**
     * Width of the last Y label, which initData uses as the width of the label column.
     */
    private int mYItemMaxWidth;

    private static final String mNoDataMsg = "no data";
    private static String mDefaultLineColor = "#58C7ED";
    private Context mContext;

    public MultiLineChart(Context context) {
        this(context, null);
    }

    public MultiLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Width must be EXACTLY, and AT_MOST throws; UNSPECIFIED keeps the previous mWidth, which
     * starts at 0. An AT_MOST height is accepted only when setHeight gave a positive value. Setter
     * values take effect here because the paints and data are rebuilt on every measure.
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
        // initPaint must run first, because initData measures the last Y label with mYAxisPaint
        // and needs its text size already set.
        initPaint();
        initData();
        setMeasuredDimension(mWidth, mHeight);
        Log.e("onMeasure", "onMeasure");
    }

    private void initData() {
        if(mOutsideHeight > 0) {
            mHeight = mOutsideHeight;
        }
        // Top padding is half of the Y font size plus 2dp, and bottom padding is the X font size
        // plus 9dp, which leaves room for the X labels.
        mPaddingTop = dip2px(mYAxisFontSize + 2) / 2;
        mPaddingBottom = dip2px(mXAxisFontSize + 9);
        mYAxisPaddingLeft = dip2px(10);
        mYAxisHeight = mHeight - mPaddingBottom;
        mXAxisPerWidth = dip2px(mXAxisPerWidthDp);
        // Integer arithmetic, so 45px spacing with an interval of 1 gives 45 / 2 = 22.
        mXShowInterval = mXAxisPerWidth * mXAxisInterval / 2;
        // The width of the last label is used as the label column width, or 0 with no Y labels.
        mYItemMaxWidth = mYAxis.length > 0 ? (int) mYAxisPaint.measureText(mYAxis[mYAxis.length - 1]) : 0;
        if(mOutsideWidth > 0) {
            // The result is ceil(outside / spacing) + 1. With 500px and 60px spacing: 8 + 1 + 1 =
            // 10 slots. When that is more than the label count, the chart fills the outside width
            // minus the left padding and label column; otherwise it widens to spacing × (labels −
            // 1). Without setWidth, mXAxisNum stays 0 and onDraw shows "no data".
            int num = mOutsideWidth / mXAxisPerWidth + (mOutsideWidth % mXAxisPerWidth == 0 ? 0 : 1) + 1;
            if(num > mXAxis.length) {//真实的数量
                mXAxisNum = num;
                mWidth = mOutsideWidth - mYAxisPaddingLeft - mYItemMaxWidth;
            } else {
                mXAxisNum = mXAxis.length;
                mWidth = mXAxisPerWidth * (mXAxisNum - 1);
            }
        }
        // Runs on every measure, so each call replaces the earlier listener.
        setOnTouchClick();
    }

    private void setOnTouchClick() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The handler always returns false, so the touch is never consumed; with tips off,
                // nothing is recorded.
                if(!mIsShowTips) {
                    return false;
                }
                mTouchX = event.getX();
                invalidate();
                return false;
            }
        });
    }

    private void initPaint() {
        mXAxisPaint.setTextSize(dip2px(mXAxisFontSize));
        mXAxisPaint.setColor(mXAxisTextColor);
        mXAxisPaint.setAntiAlias(true);
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);

        // The grid and tip paints are set up only if their flags are on when measuring.
        if(mIsShowGrid) {
            mGridPaint.setColor(mGridColor);
            mGridPaint.setStrokeWidth(dip2px(mGridStrokeWidth));
            mGridPaint.setAntiAlias(true);
            mGridPaint.setStyle(Paint.Style.STROKE);
        }

        mAxisPaint.setColor(mAxisLineColor);
        mAxisPaint.setStrokeWidth(dip2px(mAxisStrokeWidth));
        mAxisPaint.setAntiAlias(true);
        mAxisPaint.setStyle(Paint.Style.STROKE);

        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dip2px(mLineStrokeWidth));

        if(mIsShowTips) {
            mTipsShadowPaint.setColor(Color.parseColor("#FFFFFF"));
            mTipsShadowPaint.setStyle(Paint.Style.FILL);
            mTipsShadowPaint.setAntiAlias(true);
            // Alpha values are out of 255, so this box is nearly opaque and the column shade below
            // is about one fifth.
            mTipsShadowPaint.setAlpha(230);

            mYTipsShadowPaint.setColor(Color.parseColor("#FFFFFF"));
            mYTipsShadowPaint.setStyle(Paint.Style.FILL);
            mYTipsShadowPaint.setAntiAlias(true);
            mYTipsShadowPaint.setAlpha(51);

            mTipsPaint.setTextSize(dip2px(12));
            mTipsPaint.setColor(Color.parseColor("#4A4A4A"));
            mTipsPaint.setAntiAlias(true);

            mTipsPointPaint.setAntiAlias(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty X axis, Y axis, series map or point count draws "no data" centered and nothing else.
        if (mXAxis.length == 0 || mYAxis.length == 0 || mPointsMap.isEmpty() || mXAxisNum == 0) {
            int textLength = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth / 2 - textLength / 2, mHeight / 2, mXAxisPaint);
            return;
        }
        // This order is required, because drawXTextAndYAxis builds mPointsX and mTouchRealX, which
        // the later steps read.
        drawXTextAndYAxis(canvas);
        drawYTextAndXAxis(canvas);
        drawLine(canvas);
        drawTips(canvas);
    }

    /**
     * Slot i sits at i × spacing, except the last slot, which is pinned to mWidth. Labels are
     * drawn only at interior indices that are multiples of the interval; the first label and the
     * last label are skipped. With interval 2 and 8 labels, labels appear at 2, 4 and 6.
     */
    private void drawXTextAndYAxis(Canvas canvas) {
        mPointsX = new int[mXAxisNum];
        // Centers the X label baseline within the bottom padding, below the axis.
        int xItemY = (mPaddingBottom + dip2px(mXAxisFontSize)) / 2 + mYAxisHeight;//x轴底部文字Y坐标
        mTouchRealX = -1;
        for (int i = 0; i < mXAxisNum; i++) {
            mPointsX[i] = i == mXAxisNum - 1 ? mWidth : i * mXAxisPerWidth;
            boolean isShowY = i%mXAxisInterval == 0;
            if(i != 0 && i < mXAxis.length - 1 && isShowY) {
                canvas.drawText(mXAxis[i], mPointsX[i] - mXAxisPaint.measureText(mXAxis[i]) / 2, xItemY, mXAxisPaint);
            }
            if(i != 0) {
                // Touch snapping happens only inside this grid branch, so tips can appear only
                // when the grid is on, and only at labelled columns that are not pinned.
                if (mIsShowGrid && mPointsX[i] == i * mXAxisPerWidth && isShowY) {
                    mPath.reset();
                    mPath.moveTo(mPointsX[i], mPaddingTop);
                    mPath.lineTo(mPointsX[i], mYAxisHeight);
                    canvas.drawPath(mPath, mGridPaint);
                    if (mIsShowTips && i != mXAxis.length - 1) {
                        // With 60px spacing and interval 1 the tolerance is 30. A touch at 100
                        // snaps to the slot at 120, because 90 < 100 < 150.
                        if (mPointsX[i] + mXShowInterval > mTouchX && mPointsX[i] - mXShowInterval < mTouchX) {
                            mTouchRealX = mPointsX[i];
                            mTouchRealIndex = i;
                        }
                    }
                }
            }
        }
    }

    private void drawYTextAndXAxis(Canvas canvas) {
        // A single Y label sits at the bottom. Uses integer spacing, e.g. a 400px axis with 16px top
        // padding and 5 labels gives 384 / 4 = 96.
        int yInterval = mYAxis.length > 1 ? (mYAxisHeight - mPaddingTop) / (mYAxis.length - 1) : 0;//Y轴刻度之间间隔
        // Index 0 is the bottom axis, drawn with the axis paint. Interior levels get grid lines
        // when the grid is on, and the top level gets no line. Each line runs from half a dp left
        // of the first slot to the last slot.
        for (int i = 0; i < mYAxis.length; i++) {
            float yy = mYAxisHeight - i * yInterval;
            mPath.reset();
            mPath.moveTo(mPointsX[0] - dip2px(1) / 2, yy);
            mPath.lineTo(mPointsX[mXAxisNum - 1], yy);
            if (i == 0) {
                canvas.drawPath(mPath, mAxisPaint);
            } else if (mIsShowGrid && i != mYAxis.length - 1) {
                canvas.drawPath(mPath, mGridPaint);
            }
        }
    }

    private void drawLine(Canvas canvas) {
        // Float.valueOf throws on non-numeric labels; the range runs from the first label to the
        // last.
        float realYAxisValue = Float.valueOf(mYAxis[mYAxis.length - 1]) - Float.valueOf(mYAxis[0]);//Y轴数值范围
        for (Map.Entry<String, String[]> entry : mPointsMap.entrySet()) {
            String key = entry.getKey();
            String[] values = entry.getValue();
            String color = mDefaultLineColor;
            if(!TextUtils.isEmpty(mPointsColorMap.get(key))) {
                color = mPointsColorMap.get(key);
            }
            mLinePaint.setColor(Color.parseColor(color));
            mPath.reset();
            // Each value is drawn at the slot with the same index, so a series may hold no more
            // values than mXAxisNum.
            for (int i = 0; i < values.length; i++) {
                // Maps the first label's value to the axis bottom and the last label's value to
                // mPaddingTop. With labels 0 to 100, an axis height of 400 and top padding 16, the
                // value 25 gives 75 / 100 × 384 + 16 = 304.
                float y = (realYAxisValue - (Float.valueOf(values[i]) - Float.valueOf(mYAxis[0])))/ realYAxisValue * (mYAxisHeight - mPaddingTop) + mPaddingTop;

                if(i == 0) {
                    mPath.moveTo(mPointsX[i], y);
                } else {
                    mPath.lineTo(mPointsX[i], y);
                }
            }
            canvas.drawPath(mPath, mLinePaint);
        }
    }

    /**
     * Every touch event redraws, so successive draws alternate between showing and hiding the
     * tips.
     */
    private void drawTips(Canvas canvas) {
        if(mIsTipsShow) {//隐藏提示
            mIsTipsShow = false;
        } else {//显示提示
            if(mTouchRealX < 0 || mXAxis.length <= mTouchRealIndex) {
                return;
            }
            mIsTipsShow = true;

            canvas.drawRect(mTouchRealX - mXShowInterval, 0, mTouchRealX + mXShowInterval, mYAxisHeight, mYTipsShadowPaint);

            // The box height is the text size times (series + 1), plus 24dp, plus 4dp for each
            // series after the first.
            float h = mTipsPaint.getTextSize() * (mPointsMap.size() + 1) + dip2px(24 + 4 * (mPointsMap.size() - 1));//矩形高 文字高度 + 圆圈高 + 间隔

            float left, top, right, bottom;
            // The 80dp-wide box goes 4dp to the right of the column when it fits within mWidth,
            // otherwise to the left.
            if(mTouchRealX + dip2px(84) < mWidth) {//显示在右侧
                left = mTouchRealX + dip2px(4);
                top = (mYAxisHeight - h) / 2;
                right = mTouchRealX + dip2px(84);
                bottom = (mYAxisHeight + h) / 2;
            } else {//显示在左侧
                left = mTouchRealX - dip2px(84);
                top = (mYAxisHeight - h) / 2;
                right = mTouchRealX - dip2px(4);
                bottom = (mYAxisHeight + h) / 2;
            }
            RectF tipsRect = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(tipsRect, 4, 4, mTipsShadowPaint);
            // A header line shows the X label, then each series gets a colored dot and its value
            // with the unit in 16dp rows. This reads values[mTouchRealIndex], so each series needs
            // an entry at that index.
            canvas.drawText(mXAxis[mTouchRealIndex], left + dip2px(8), top + dip2px(20), mTipsPaint);
            int j = 0;
            for (Map.Entry<String, String[]> entry : mPointsMap.entrySet()) {
                String key = entry.getKey();
                String[] values = entry.getValue();
                String color = mDefaultLineColor;
                if (!TextUtils.isEmpty(mPointsColorMap.get(key))) {
                    color = mPointsColorMap.get(key);
                }
                mTipsPointPaint.setColor(Color.parseColor(color));
                canvas.drawCircle(left + dip2px(8), top + dip2px(36) + j * dip2px(16), dip2px(2), mTipsPointPaint);
                canvas.drawText(values[mTouchRealIndex] + mYAxisUnit, left + dip2px(16), top + dip2px(40) + j * dip2px(16), mTipsPaint);
                j ++;
            }
        }
    }

    /**
     * Stored truncated to int and read only on the next measure; this setter does not request a
     * layout.
     */
    public void setWidth(float width) {
        mOutsideWidth = (int) width;
    }

    public void setHeight(float height) {
        mOutsideHeight = (int) height;
    }

    public void setXItem(String[] xItem) {
        mXAxis = xItem;
    }

    public void setYItem(String[] yItem) {
        mYAxis = yItem;
    }

    public void setYAxisTextColor(int yAxisTextColor) {
        mYAxisTextColor = yAxisTextColor;
    }

    public void setYAxisFontSize(float yAxisFontSize) {
        mYAxisFontSize = yAxisFontSize;
    }

    public void setXAxisTextColor(int xAxisTextColor) {
        mXAxisTextColor = xAxisTextColor;
    }

    public void setXAxisFontSize(float xAxisFontSize) {
        mXAxisFontSize = xAxisFontSize;
    }

    public void setXAxisPerWidth(float xAxisPerWidth) {
        mXAxisPerWidthDp = (int) xAxisPerWidth;
    }

    public void setAxisLineColor(int axisLineColor) {
        mAxisLineColor = axisLineColor;
    }

    private int dip2px(float dpValue) {
        return Utils.convertDpToPixel(mContext, dpValue);
    }

    public void setIsShowGrid(boolean isShowGrid) {
        mIsShowGrid = isShowGrid;
    }

    public void setGridColor(int gridColor) {
        mGridColor = gridColor;
    }

    public void setPointsMap(Map<String, String[]> pointsMap) {
        mPointsMap = pointsMap;
    }

    public void setPointsColorMap(Map<String, String> pointsColorMap) {
        mPointsColorMap = pointsColorMap;
    }

    public void setIsShowTips(boolean isShowTips) {
        mIsShowTips = isShowTips;
    }

    public void setYAxisUnit(String YAxisUnit) {
        mYAxisUnit = YAxisUnit;
    }

    /**
     * Used as a modulus in drawXTextAndYAxis and as a multiplier in initData, so it must be at
     * least 1.
     */
    public void setXAxisInterval(int XAxisInterval) {
        mXAxisInterval = XAxisInterval;
    }
}
