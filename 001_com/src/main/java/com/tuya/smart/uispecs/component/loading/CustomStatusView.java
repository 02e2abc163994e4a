/*
 * Draws a round loading mark that sweeps a circle and then draws either a check for success or a
 * vertical line and dot for failure. loadSuccess and loadFial reset the shared paths and progress
 * values, set the status, and start an AnimatorSet that runs the circle animator followed by the
 * mark animator. Each animation update stores its progress in a field and invalidates the view.
 * onDraw reads those fields: below 1 it draws that share of the circle, and at exactly 1 it draws
 * that share of the mark for the current status. A single PathMeasure and one destination path are
 * reused for both stages.
 */
package com.tuya.smart.uispecs.component.loading;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.smart.uispecs.R;

/**
 * 加载的状态view Loading状态中有一个Path的路径动画。
 * 当加载成功调用loadSuccess()后，会在100%的时候绘制对号路径动画。
 */
public class CustomStatusView extends View {
    //画笔
    private Paint mPaint;
    //圆圈的Path
    private Path mPathCircle;
    //正确对号的Path
    private Path successPath;
    //失败线条的Path
    private Path failLinePath;
    //上下文
    private Context mContext;
    //路径测量
    private PathMeasure mPathMeasure;
    //线条的动画进度
    private float circleValue, successValue, failValueLine;
    //实际要绘制的圆圈Path
    private Path mPathCircleDst;
    //画笔的宽度
    private float mStrokeWidth;
    //画笔的颜色
    private int mStrokeColor;
    //动画状态
    private StatusEnum mStatus;
    //圆圈动画
    private ValueAnimator circleAnimator;
    /**
     * The set currently running, kept so that a new success or failure call can cancel it before
     * starting its own.
     */
    private AnimatorSet mAnimatorSet;

    public CustomStatusView(Context context) {
        this(context, null);
    }

    public CustomStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the stroke width and color from attributes, falling back to 7 px and the white
        // color resource; the array is recycled once read.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomStatusView, defStyleAttr, 0);
        mStrokeWidth = typedArray.getDimension(R.styleable.CustomStatusView_csvStrokeWidth, 7);
        mStrokeColor = typedArray.getColor(R.styleable.CustomStatusView_csvStrokeColor, context.getResources().getColor(R.color.white));
        typedArray.recycle();
        mContext = context;
        // initPaint reads mStrokeWidth and mStrokeColor, so it has to run after the attributes are
        // read.
        initPaint();
        initPath();
        initAnim();
    }

    /**
     * 圆圈的动画
     */
    private void initAnim() {
        // Created once and reused by every new AnimatorSet, which sets its duration.
        circleAnimator = ValueAnimator.ofFloat(0, 1);
        circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circleValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //加载状态下的圆圈动画
        if (circleValue < 1) {
            // The bounding square uses the width for both axes, inset by one stroke width on each
            // side; for width 100 and stroke 7, it spans 7 to 93.
            RectF rectF = new RectF(mStrokeWidth, mStrokeWidth, getWidth() - mStrokeWidth, getWidth() - mStrokeWidth); //矩形
            // The arc starts at 270 degrees, the top, and sweeps one full clockwise turn.
            mPathCircle.addArc(rectF, 270, 360);
            mPathMeasure.setPath(mPathCircle, false);
            //绘制圆圈实际路径，由于线条过粗，所以在宽度的基础上在减去一个线条宽度
            mPathMeasure.getSegment(0, circleValue * mPathMeasure.getLength(), mPathCircleDst, true);
            canvas.drawPath(mPathCircleDst, mPaint);
        }
        //圆圈完成后的成功或失败动画
        else if (circleValue == 1) {
            if (mStatus == StatusEnum.LoadingSuccess) {
                // The check's points are fractions of the width; for width 100, they run from
                // (30,54) to (44,66) to (70,39).
                successPath.moveTo((int) (getWidth() * 0.3), (int) (getWidth() * 0.54));
                successPath.lineTo((int) (getWidth() * 0.44), (int) (getWidth() * 0.66));
                successPath.lineTo((int) (getWidth() * 0.7), (int) (getWidth() * 0.39));
                mPathMeasure.nextContour();
                mPathMeasure.setPath(successPath, false);
                // The segment is appended to mPathCircleDst, which still holds the finished
                // circle, so the circle stays drawn under the check.
                mPathMeasure.getSegment(0, successValue * mPathMeasure.getLength(), mPathCircleDst, true);
                canvas.drawPath(mPathCircleDst, mPaint);
            } else {
                // The failure mark is a vertical line at the center from 35% to 55% of the width;
                // a dot at 65% is added once the line is complete.
                failLinePath.moveTo(getWidth() / 2, (int) (getWidth() * 0.35));
                failLinePath.lineTo(getWidth() / 2, (int) (getWidth() * 0.55));
                mPathMeasure.nextContour();
                mPathMeasure.setPath(failLinePath, false);
                mPathMeasure.getSegment(0, failValueLine * mPathMeasure.getLength(), mPathCircleDst, true);
                canvas.drawPath(mPathCircleDst, mPaint);
                if (failValueLine == 1) canvas.drawPoint(getWidth() / 2, (int) (getWidth() * 0.65), mPaint);

            }

        }
    }

    private void initPath() {
        mPathCircle = new Path();
        mPathCircleDst = new Path();
        mPathMeasure = new PathMeasure();
        successPath = new Path();
        failLinePath = new Path();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(mStrokeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 重置path
     * 每次启动动画的时候必须调用
     */
    private void resetPath() {
        // Setting circleValue to 0 sends onDraw back to the circle stage; clearing the paths stops
        // new segments from stacking on top of old ones.
        circleValue = 0;
        successValue = 0;
        failValueLine = 0;
        mPathCircle.reset();
        mPathCircleDst.reset();
        successPath.reset();
        failLinePath.reset();
    }


    private void setStatue(StatusEnum statue) {
        this.mStatus = statue;
    }

    /**
     * 成功的动画
     */
    public void loadSuccess() {
        // The reset must come before the animation starts so that the first frame draws from an
        // empty path.
        resetPath();
        setStatue(StatusEnum.LoadingSuccess);
        startSuccessAnim();
    }


    public void loadFial() {
        resetPath();
        setStatue(StatusEnum.LoadingFailure);
        startFailureAnim();
    }

    /**
     * 失败的动画
     */
    private void startFailureAnim() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                failValueLine = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Cancelling the earlier set stops any circle or mark from a previous call that is still
        // running.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        mAnimatorSet = animatorSet;
        //圆圈动画结束再执行失败动画
        animatorSet.play(valueAnimator).after(circleAnimator);
        // The set's duration applies to each child animation, so the circle and the mark each take
        // 400 ms, one after the other.
        animatorSet.setDuration(400);
        animatorSet.start();

    }

    private void startSuccessAnim() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                successValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        mAnimatorSet = animatorSet;
        //圆圈动画结束再执行对号动画
        animatorSet.play(valueAnimator).after(circleAnimator);
        animatorSet.setDuration(400);
        animatorSet.start();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int measureWidth = 0;
        if (wSpecMode == MeasureSpec.EXACTLY) {
            measureWidth = wSpecSize;
        } else {
            // When the size is not exact, the view asks for 40 dip converted by Utils.dip2px plus
            // one stroke width, the same for both sides, capped at an AT_MOST limit.
            measureWidth = (int) (Utils.dip2px(mContext, 40) + mStrokeWidth);
            if (wSpecMode == MeasureSpec.AT_MOST) measureWidth = Math.min(measureWidth, wSpecSize);
        }

        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int measureHeight = 0;
        if (hSpecMode == MeasureSpec.EXACTLY) {
            measureHeight = hSpecSize;
        } else {
            // Height follows the same rule as width, but onDraw sizes everything from the width,
            // so a taller view leaves empty space below the drawing.
            measureHeight = (int) (Utils.dip2px(mContext, 40) + mStrokeWidth);
            if (hSpecMode == MeasureSpec.AT_MOST) measureHeight = Math.min(measureHeight, hSpecSize);
        }

        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * 加载状态值，加载中，成功，失败
     */
    public enum StatusEnum {
        /**
         * onDraw draws the check only for LoadingSuccess; every other value takes the failure
         * branch once the circle is complete.
         */
        Loading, LoadingSuccess, LoadingFailure
    }
}
