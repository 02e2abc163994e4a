/*
 * Draws a 75dp square split into mSwitchNum equal vertical cells, each with a short mark near the
 * bottom. When mOpenPosition names a cell, that cell is filled, outlined and marked in openColor.
 * Both setters invalidate, so onDraw repaints the background first and the open cell on top. The
 * two draw methods share one Paint, and the open cell's mark relies on the stroke width that
 * drawBackground set.
 */
package com.tuya.smart.control.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class LinkSwitch extends View {
    private Paint mPaint;
    /**
     * Cell count. It must be at least 1, because both draw methods divide 75dp by it.
     */
    private int mSwitchNum = 1;
    /**
     * 1-based index of the open cell; 0, the default, draws no open cell.
     */
    private int mOpenPosition;
    private Context mContext;
    private int closeColor = Color.parseColor("#73ffffff");
    private int openColor = Color.parseColor("#ffffff");
    private int width;
    private int markWidth;
    private float radius;
    /**
     * Radii for Path.addRoundRect are x/y pairs for the top-left, top-right, bottom-right and
     * bottom-left corners. radiiLeft rounds only the left corners and radiiRight only the right.
     */
    private float[] radiiLeft;
    private float[] radiiRight;
    private float[] radiiAll;
    private float[] radiiNone;

    public LinkSwitch(Context context) {
        this(context, null);
    }

    public LinkSwitch(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        mPaint = new Paint();
        width = dp2px(1);
        markWidth = dp2px(8);
        radius = dp2px(4);
        radiiLeft = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        radiiRight = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
        radiiAll = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        radiiNone = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    }

    public void setSwitchNum(int switchNum) {
        mSwitchNum = switchNum;
        invalidate();
    }

    public void setOpenPosition(int position) {
        mOpenPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        if (mOpenPosition > 0) {
            drawOpenSwitch(canvas);
        }
    }

    //绘制开启的开关
    private void drawOpenSwitch(Canvas canvas) {
        Path path = new Path();

        //绘制白色覆盖
        mPaint.setColor(closeColor);
        mPaint.setStyle(Paint.Style.FILL);
        // Example at density 2 with 3 cells: 75dp is 150px, so each cell is 50px. Open cell 2 then
        // spans x 52 to 100 after the 2px stroke inset.
        int unitWidth = dp2px(75) / mSwitchNum;
        RectF rectF = new RectF(unitWidth * (mOpenPosition - 1) + width, width, unitWidth * mOpenPosition, dp2px(75));

        // Only corners that touch the panel's outer corners are rounded: a single cell on all
        // sides, the first cell on the left, the last on the right, a middle cell on none.
        if (mSwitchNum == 1) {
            path.addRoundRect(rectF, radiiAll, Path.Direction.CW);
        } else if (mOpenPosition == 1) {
            path.addRoundRect(rectF, radiiLeft, Path.Direction.CW);
        } else if (mOpenPosition == mSwitchNum) {
            path.addRoundRect(rectF, radiiRight, Path.Direction.CW);
        } else {
            path.addRoundRect(rectF, radiiNone, Path.Direction.CW);
        }
        canvas.drawPath(path, mPaint);

        //绘制开启点
        mPaint.setColor(openColor);
        int markMargin = (unitWidth - markWidth) / 2;
        // This equals the cell start plus markMargin, which centers the mark. With 50px cells and
        // a 16px mark the margin is 17, so cell 2 gives 16 + 17*3 = 67 = 50 + 17.
        int markStartX = markWidth * (mOpenPosition - 1) + markMargin * (2 * mOpenPosition - 1);
        canvas.drawLine(markStartX, dp2px(60), markStartX + markWidth, dp2px(60), mPaint);

        //绘制组成
        mPaint.setStyle(Paint.Style.STROKE);

        // The path still holds the rectangle added above, so the same shape is added again and
        // stroked, outlining the open cell in openColor over its fill.
        if (mSwitchNum == 1) {
            path.addRoundRect(rectF, radiiAll, Path.Direction.CW);
        } else if (mOpenPosition == 1) {
            path.addRoundRect(rectF, radiiLeft, Path.Direction.CW);
        } else if (mOpenPosition == mSwitchNum) {
            path.addRoundRect(rectF, radiiRight, Path.Direction.CW);
        } else {
            path.addRoundRect(rectF, radiiNone, Path.Direction.CW);
        }
        canvas.drawPath(path, mPaint);
    }


    //绘制灯背景
    private void drawBackground(Canvas canvas) {
        mPaint.setStrokeWidth(width);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(closeColor);

        RectF rectF = new RectF(width, width, dp2px(75), dp2px(75));
        canvas.drawRoundRect(rectF, radius, radius, mPaint);

        int unitWidth = dp2px(75) / mSwitchNum;
        //绘制中间分隔线
        for (int i = 1; i < mSwitchNum; i++) {
            // Dividers open-1 and open are the open cell's left and right edges, which
            // drawOpenSwitch outlines itself. With 3 cells and cell 2 open, no divider is drawn.
            if (i == mOpenPosition - 1 || i == mOpenPosition) {
                continue;
            }
            canvas.drawLine(unitWidth * i, width, unitWidth * i, dp2px(75), mPaint);
        }
        //绘制启动点
        int markMargin = (unitWidth - markWidth) / 2;
        for (int i = 1; i <= mSwitchNum; i++) {
            if (i == mOpenPosition) {
                continue;
            }
            int markStartX = markWidth * (i - 1) + markMargin * (2 * i - 1);
            canvas.drawLine(markStartX, dp2px(60), markStartX + markWidth, dp2px(60), mPaint);
        }
    }

    /**
     * Rounds to the nearest pixel: 75dp at density 2.625 is 196.875, plus 0.5 gives 197.375,
     * truncated to 197.
     */
    private int dp2px(float dpVal) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5f);
    }
}
