/*
 * Draws several line series over a shared grid: string Y labels set the value scale, X labels name
 * evenly spaced columns, and each entry of the points map becomes one colored path. Layout is
 * computed in initPaint and initData, which the base class runs on every measure, so most setters
 * take effect on the next measure; the points and color maps are read directly by onDraw. onDraw
 * runs its steps in a fixed order: drawXTextAndYAxis fills mXPoints and picks the touched column,
 * and the later steps read both. A touch only stores its X position and redraws; the tip box for
 * the nearest grid column then appears on alternate draws.
 */
package com.tuya.smart.uispecs.component.multiLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class MultiLineChart extends YAxisView {
    private String mYAxisUnit = "";
    private int mXAxisTextColor = Color.parseColor("#8E9091");
    /**
     * Column step in pixels, derived from mXAxisPerWidthDp in initData.
     */
    private int mXAxisPerWidth;
    private int mXAxisPerWidthDp;
    private int mXAxisNum;
    private int mXAxisInterval = 1;

    private float mTouchRealX;
    private int mTouchRealIndex;
    private float mTouchX;
    /**
     * Half of one shown column step: a touch within this distance of a grid column selects it, and
     * the highlight bar is twice this wide.
     */
    private float mXShowInterval;

    private boolean mIsShowTips = false;
    /**
     * Set when the last draw showed a tip box; drawTips flips it, so tips appear on every other
     * draw.
     */
    private boolean mIsTipsShow = false;
    private Map<String, String> mPointsColorMap = new HashMap<>();
    private Map<String, String[]> mPointsMap = new HashMap<>();

    private boolean mIsShowGrid;
    private int mGridColor = Color.parseColor("#58C7ED");
    private Paint mXAxisPaint = new Paint();
    private Paint mGridPaint = new Paint();
    private Paint mLinePaint = new Paint();
    private Paint mTipsPaint = new Paint();
    private Paint mTipsShadowPaint = new Paint();
    private Paint mYTipsShadowPaint = new Paint();
    private Paint mTipsPointPaint = new Paint();
    private static final float mLineStrokeWidth = 2;
    private static final float mGridStrokeWidth = 1;
    private static final String mNoDataMsg = "no data";
    private static String mDefaultLineColor = "#58C7ED";

    public MultiLineChart(Context context) {
        this(context, null);
    }

    public MultiLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData, which has already set mYItemMaxWidth for the width below.
        mXAxisPerWidth = dip2px(mXAxisPerWidthDp);
        // Example: a 100px step with interval 2 gives 100px.
        mXShowInterval = (mXAxisPerWidth * mXAxisInterval) / 2f;
        // Without a positive outside width, mXAxisNum keeps its earlier value, 0 at first, and
        // onDraw then shows only the no-data message.
        if (mOutsideWidth > 0) {
            // Columns needed to fill the outside width, rounded up, plus one for the starting
            // point. Example: 1000px at 100px per column gives 10 + 0 + 1 = 11.
            int num = mOutsideWidth / mXAxisPerWidth + (mOutsideWidth % mXAxisPerWidth == 0 ? 0 : 1) + 1;
            // With fewer labels than that, the chart stretches to the outside width less the Y
            // label column; otherwise it widens to fit every label, which makes it at least the
            // outside width.
            if (num > mXAxis.length) {
                mXAxisNum = num;
                mWidth = mOutsideWidth - mYAxisPaddingLeft - mYItemMaxWidth;
            } else {
                mXAxisNum = mXAxis.length;
                mWidth = mXAxisPerWidth * (mXAxisNum - 1);
            }
        }
        // Runs again on every measure, replacing the previous listener.
        setOnTouchClick();
    }

    private void setOnTouchClick() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mIsShowTips) {
                    return false;
                }
                mTouchX = event.getX();
                invalidate();
                // Returning false leaves the view's own touch handling in place.
                return false;
            }
        });
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        mXAxisPaint.setTextSize(dip2px(mXAxisFontSize));
        mXAxisPaint.setColor(mXAxisTextColor);
        mXAxisPaint.setAntiAlias(true);
        // Grid and tip paints are set up only if their flags are on at measure time, so
        // setIsShowGrid and setIsShowTips must be called before layout.
        if (mIsShowGrid) {
            mGridPaint.setColor(mGridColor);
            mGridPaint.setStrokeWidth(dip2px(mGridStrokeWidth));
            mGridPaint.setAntiAlias(true);
            mGridPaint.setStyle(Paint.Style.STROKE);
        }
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dip2px(mLineStrokeWidth));

        if (mIsShowTips) {
            mTipsShadowPaint.setColor(Color.parseColor("#FFFFFF"));
            mTipsShadowPaint.setStyle(Paint.Style.FILL);
            mTipsShadowPaint.setAntiAlias(true);
            mTipsShadowPaint.setAlpha(230);
            mYTipsShadowPaint.setColor(Color.parseColor("#FFFFFF"));
            mYTipsShadowPaint.setStyle(Paint.Style.FILL);
            mYTipsShadowPaint.setAntiAlias(true);
            mYTipsShadowPaint.setAlpha((int) (0.20f * 255));
            mTipsPaint.setTextSize(dip2px(12));
            mTipsPaint.setColor(Color.parseColor("#4A4A4A"));
            mTipsPaint.setAntiAlias(true);
            mTipsPointPaint.setAntiAlias(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no labels, no series or no points, only a centered message is drawn.
        if (mXAxis.length == 0 || mYAxis.length == 0 || mPointsMap.isEmpty() || mXAxisNum == 0) {
            int textLength = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth / 2f - textLength / 2f , mHeight / 2f , mXAxisPaint);
        } else {
            drawXTextAndYAxis(canvas);
            drawYTextAndXAxis(canvas);
            drawLine(canvas);
            drawTips(canvas);
        }
    }

    private void drawXTextAndYAxis(Canvas canvas) {
        mXPoints = new int[mXAxisNum];
        // X label baseline, centered in the bottom padding below the plot.
        int xItemY = (mPaddingBottom + dip2px(mXAxisFontSize)) / 2 + mYAxisHeight;
        // -1 means no column is selected unless the loop below finds one.
        mTouchRealX = -1;
        for (int i = 0; i < mXAxisNum; i++) {
            // The last column is pinned to mWidth, so its gap to the previous column can differ
            // from one step.
            mXPoints[i] = i == (mXAxisNum - 1) ? mWidth : i * mXAxisPerWidth;
            boolean isShowY = (i % mXAxisInterval == 0);
            // The first label and the label at the last index are never drawn; the others appear
            // only every mXAxisInterval columns.
            if (i != 0 && i < mXAxis.length - 1 && isShowY) {
                canvas.drawText(mXAxis[i],
                        mXPoints[i] - mXAxisPaint.measureText(mXAxis[i]) / 2,
                        xItemY, mXAxisPaint);
            }
            // The equality check skips the pinned last column unless it lands exactly on the step
            // grid.
            if (i != 0 && mIsShowGrid && mXPoints[i] == i * mXAxisPerWidth && isShowY) {
                mPath.reset();
                mPath.moveTo(mXPoints[i], mPaddingTop);
                mPath.lineTo(mXPoints[i], mYAxisHeight);
                canvas.drawPath(mPath, mGridPaint);
                // Only columns that get a grid line can be selected, so tips need the grid on.
                // Example: step 100, interval 2, touch at 250 selects column 2 at 200, since 100 <
                // 250 < 300.
                if (mIsShowTips && i != mXAxis.length - 1 && mXPoints[i] + mXShowInterval > mTouchX && mXPoints[i] - mXShowInterval < mTouchX) {
                    mTouchRealX = mXPoints[i];
                    mTouchRealIndex = i;
                }
            }
        }
    }

    private void drawYTextAndXAxis(Canvas canvas) {
        // A single Y label sits at the bottom. Integer spacing drops the remainder at the top. Example:
        // (210 - 10) / 4 = 50.
        int yInterval = mYAxis.length > 1 ? (mYAxisHeight - mPaddingTop) / (mYAxis.length - 1) : 0;
        for (int i = 0; i < mYAxis.length; i++) {
            float yy = mYAxisHeight - i * yInterval;
            mPath.reset();
            // Here mXPoints[0] is 0, so each line starts half a stroke left of the origin to cover
            // the axis joint.
            mPath.moveTo(mXPoints[0] - dip2px(mAxisStrokeWidth) / 2, yy);
            mPath.lineTo(mXPoints[mXAxisNum - 1], yy);
            // Row 0 is the X axis in axis paint; the top row is left undrawn and middle rows use
            // the grid paint when the grid is on.
            if (i == 0) {
                canvas.drawPath(mPath, mAxisPaint);
            } else {
                if (mIsShowGrid && i != (mYAxis.length - 1)) {
                    canvas.drawPath(mPath, mGridPaint);
                }
            }
        }
    }

    private void drawLine(Canvas canvas) {
        // Value span from the first to the last Y label; labels and points must parse as floats,
        // or Float.valueOf throws.
        float realYAxisValue = Float.valueOf(mYAxis[mYAxis.length - 1]) - Float.valueOf(mYAxis[0]);
        for (Map.Entry<String, String[]> entry : mPointsMap.entrySet()) {
            String key = entry.getKey();
            String[] values = entry.getValue();
            String color = mDefaultLineColor;
            // A series with no color entry, or an empty one, falls back to the default line color.
            if (!TextUtils.isEmpty(mPointsColorMap.get(key))) {
                color = mPointsColorMap.get(key);
            }
            mLinePaint.setColor(Color.parseColor(color));
            mPath.reset();
            for (int i = 0; i < values.length; i++) {
                // Maps a value into the plot, with its top at mPaddingTop. Example: labels 0 to
                // 100, mYAxisHeight 210, mPaddingTop 10, value 25 gives 75 / 100 * 200 + 10 = 160.
                float y = (realYAxisValue - (Float.valueOf(values[i]) - Float.valueOf(mYAxis[0]))) / realYAxisValue * (mYAxisHeight - mPaddingTop) + mPaddingTop;
                if (i == 0) {
                    // Point i uses column i, so series values line up with X labels by index.
                    mPath.moveTo(mXPoints[i], y);
                } else {
                    mPath.lineTo(mXPoints[i], y);
                }
            }
            canvas.drawPath(mPath, mLinePaint);
        }
    }

    private void drawTips(Canvas canvas) {
        // A draw right after one that showed tips hides them and clears the flag.
        if (mIsTipsShow) {
            mIsTipsShow = false;
        } else {
            // Either no column is selected or the selected column has no X label.
            if (mTouchRealX < 0 || mXAxis.length <= mTouchRealIndex) {
                return;
            }
            mIsTipsShow = true;
            // draw Y rect
            canvas.drawRect(mTouchRealX - mXShowInterval, 0, mTouchRealX + mXShowInterval, mYAxisHeight, mYTipsShadowPaint);
            // draw tips
            float h = mTipsPaint.getTextSize() * (mPointsMap.size() + 1) + dip2px(24 + 4 * (mPointsMap.size() - 1));

            // The box height allows one text line per series plus the title, 24dp of padding and
            // 4dp between rows; with two series, 12px text and density 1, it is 12 * 3 + 28 = 64.
            float left, top, right, bottom;
            // The box is 80dp wide with a 4dp gap, placed right of the column unless it would pass
            // mWidth, in which case it is mirrored to the left; either way it is centered
            // vertically on the plot.
            if (mTouchRealX + dip2px(84) < mWidth) {
                left = mTouchRealX + dip2px(4);
                top = (mYAxisHeight - h) / 2;
                right = mTouchRealX + dip2px(84);
                bottom = (mYAxisHeight + h) / 2;
            } else {
                left = mTouchRealX - dip2px(84);
                top = (mYAxisHeight - h) / 2;
                right = mTouchRealX - dip2px(4);
                bottom = (mYAxisHeight + h) / 2;
            }

            RectF tipsRect = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(tipsRect, 4, 4, mTipsShadowPaint);
            // The title is the column's X label; each series row is 16dp below the previous one,
            // with its dot at 36dp and its value baseline at 40dp from the box top.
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
                // Values appear as given with the unit appended; rows follow map iteration order
                // and take their colors by key.
                canvas.drawText(values[mTouchRealIndex] + mYAxisUnit,
                        left + dip2px(16), top + dip2px(40) + j * dip2px(16), mTipsPaint);
                j++;
            }
        }
    }

    public void setXAxisTextColor(int xAxisTextColor) {
        mXAxisTextColor = xAxisTextColor;
    }

    public void setXAxisPerWidth(float xAxisPerWidth) {
        // Fractional dp values are truncated.
        mXAxisPerWidthDp = (int) xAxisPerWidth;
    }

    public void setIsShowGrid(boolean isShowGrid) {
        mIsShowGrid = isShowGrid;
    }

    public void setGridColor(int gridColor) {
        mGridColor = gridColor;
    }

    public void setPointsMap(Map<String, String[]> pointsMap) {
        // Read directly by onDraw; each value holds one number string per column.
        mPointsMap = pointsMap;
    }

    public void setPointsColorMap(Map<String, String> pointsColorMap) {
        // Values go to Color.parseColor, which throws on a string it cannot parse.
        mPointsColorMap = pointsColorMap;
    }

    public void setIsShowTips(boolean isShowTips) {
        mIsShowTips = isShowTips;
    }

    public void setYAxisUnit(String yAxisUnit) {
        mYAxisUnit = yAxisUnit;
    }

    public void setXAxisInterval(int xAxisInterval) {
        // Must be at least 1, because drawing uses it as the divisor in i % mXAxisInterval.
        mXAxisInterval = xAxisInterval;
    }
}
