/*
 * Draws a circular status indicator: a stroked ring that grows clockwise from the top, then either
 * a check mark or a vertical line with a dot below it. loadSuccess and loadFial clear all progress
 * values and paths, record the status, then run an AnimatorSet that plays the shared ring animator
 * before a one-off mark animator. Each animator only writes its progress field and invalidates;
 * onDraw reads those fields and the status to decide what to trace, taking every coordinate from
 * the view width.
 */
package com.tuya.smart.uispecs.component.loading;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.util.Utils;
import com.tuya.smart.uispecs.loading.R;

public class CustomStatusView extends View {


    public enum StatusEnum {
        Loading, LoadingSuccess, LoadingFailure
    }

    private float mStrokeWidth;
    private int mStrokeColor;
    private Paint mPaint;

    private Path mPathCircle;
    /**
     * Receives the visible segments and is cleared only in resetPath, so the finished ring stays
     * in it and is still drawn under the mark appended later.
     */
    private Path mPathCircleDst;
    private PathMeasure mPathMeasure;

    private Path successPath;
    private Path failLinePath;

    /**
     * Progress fractions from 0 to 1, written by the animator update listeners and zeroed by
     * resetPath; onDraw multiplies them by the current path length.
     */
    private float circleValue;
    private float successValue;
    private float failValueLine;

    /**
     * Null until loadSuccess or loadFial runs; onDraw treats every value other than
     * LoadingSuccess, including null and Loading, as failure.
     */
    private StatusEnum mStatus;
    /**
     * Created once and reused as the first step of every AnimatorSet the start methods build.
     */
    private ValueAnimator circleAnimator;
    private AnimatorSet mAnimatorSet;
    private Context mContext;

    public CustomStatusView(Context context) {
        this(context, null);
    }

    public CustomStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomStatusView, defStyleAttr, 0);
        // The fallback 7 is read as pixels, not dp.
        mStrokeWidth = array.getDimension(R.styleable.CustomStatusView_csvStrokeWidth, 7);
        mStrokeColor = array.getColor(R.styleable.CustomStatusView_csvStrokeColor, getDefaultStrokeColor());
        array.recycle();
        mContext = context;

        initPaint();
        initPath();
        initAnim();
    }

    private int getDefaultStrokeColor() {
        return TyTheme.INSTANCE.B1().N5().getN1();
    }

    private void initAnim() {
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

        // Only the ring is drawn until the ring animator reaches exactly its end value 1; that is
        // also when the set starts the mark animator.
        if (circleValue < 1) {
            // Both sides come from getWidth, so the ring assumes a square view; insetting by the
            // stroke width keeps the stroke inside the bounds. With width 87 and stroke 7 the rect
            // is (7, 7, 80, 80).
            RectF rectF = new RectF(mStrokeWidth, mStrokeWidth, getWidth() - mStrokeWidth, getWidth() - mStrokeWidth);
            // Angle 270 is the top of the oval and the sweep runs clockwise, so the ring grows
            // clockwise from twelve o'clock.
            mPathCircle.addArc(rectF, 270, 360);
            mPathMeasure.setPath(mPathCircle, false);
            // Takes the first circleValue share of the ring's length; at 0.5 the top-starting half
            // circle is appended to mPathCircleDst.
            mPathMeasure.getSegment(0, circleValue * mPathMeasure.getLength(), mPathCircleDst, true);
            canvas.drawPath(mPathCircleDst, mPaint);
        } else if (circleValue == 1) {
            if (mStatus == StatusEnum.LoadingSuccess) {
                // Points are fractions of the width truncated to int: with width 87 they are (26,
                // 46), (38, 57), (60, 33).
                successPath.moveTo((int) (getWidth() * 0.3), (int) (getWidth() * 0.54));
                successPath.lineTo((int) (getWidth() * 0.44), (int) (getWidth() * 0.66));
                successPath.lineTo((int) (getWidth() * 0.7), (int) (getWidth() * 0.39));
                mPathMeasure.nextContour();
                mPathMeasure.setPath(successPath, false);
                mPathMeasure.getSegment(0, successValue * mPathMeasure.getLength(), mPathCircleDst, true);
                canvas.drawPath(mPathCircleDst, mPaint);
            } else {


                // Vertical line at the horizontal centre from 35% to 55% of the width; with width
                // 87 it runs from y 30 to y 47 at x 43.5.
                failLinePath.moveTo(getWidth() / 2f, (int) (getWidth() * 0.35));
                failLinePath.lineTo(getWidth() / 2f, (int) (getWidth() * 0.55));
                mPathMeasure.nextContour();
                mPathMeasure.setPath(failLinePath, false);
                mPathMeasure.getSegment(0, failValueLine * mPathMeasure.getLength(), mPathCircleDst, true);
                canvas.drawPath(mPathCircleDst, mPaint);
                // The dot appears only after the line animation ends; with the round cap it
                // renders as a disc of the stroke width, at (43, 56) for width 87.
                if (failValueLine == 1) {
                    canvas.drawPoint(getWidth() / 2, (int) (getWidth() * 0.65), mPaint);
                }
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

    private void resetPath() {
        // Zeroing the fractions makes the next frame start from an empty ring, and clearing the
        // paths drops geometry appended on earlier frames.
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
     * 加载成功
     */
    public void loadSuccess() {
        resetPath();
        setStatue(StatusEnum.LoadingSuccess);
        startSuccessAnim(null);
    }

    /**
     * 加载成功
     *
     * @param listenerAdapter 回调
     */
    public void loadSuccess(AnimatorListenerAdapter listenerAdapter) {
        resetPath();
        setStatue(StatusEnum.LoadingSuccess);
        startSuccessAnim(listenerAdapter);
    }

    /**
     * 加载失败
     */
    public void loadFial() {
        resetPath();
        setStatue(StatusEnum.LoadingFailure);
        startFailureAnim(null);
    }

    /**
     * 加载失败
     *
     * @param listenerAdapter 回调
     */
    public void loadFial(AnimatorListenerAdapter listenerAdapter) {
        resetPath();
        setStatue(StatusEnum.LoadingFailure);
        startFailureAnim(listenerAdapter);
    }


    private void startFailureAnim(AnimatorListenerAdapter animatorListenerAdapter) {

        ValueAnimator failure = ValueAnimator.ofFloat(0, 1);
        failure.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                failValueLine = (float) animation.getAnimatedValue();
                invalidate();
            }
        });


        // Cancelling the old set stops its animators, including the shared circleAnimator, before
        // that animator joins the new set.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        mAnimatorSet = animatorSet;
        // The ring runs first and the line starts when it ends; setDuration on the set applies to
        // each child, so each takes 400 ms, about 800 ms in all.
        animatorSet.play(failure).after(circleAnimator);
        animatorSet.setDuration(400);
        if(null != animatorListenerAdapter) {
            // The listener is on the set, so its end callback fires only after both the ring and
            // the mark have finished.
            animatorSet.addListener(animatorListenerAdapter);
        }
        animatorSet.start();

    }

    private void startSuccessAnim(AnimatorListenerAdapter animatorListenerAdapter) {

        ValueAnimator success = ValueAnimator.ofFloat(0, 1);
        success.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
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
        animatorSet.play(success).after(circleAnimator);
        animatorSet.setDuration(400);
        if(null != animatorListenerAdapter) {
            animatorSet.addListener(animatorListenerAdapter);
        }
        animatorSet.start();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Used for any mode other than EXACTLY; under AT_MOST it is capped at the limit. For
        // example, at density 2 with a 7 px stroke, the default is 80 + 7 = 87 px.
        int defaultWidth = (int) (Utils.convertDpToPixel(mContext, 40) + mStrokeWidth);
        // Height falls back to the same default, so an unconstrained view is square, matching
        // onDraw, which sizes everything from the width.
        int defaultHeight = defaultWidth;

        int width;
        int height;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(defaultWidth, widthSize);
        } else {
            width = defaultWidth;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(defaultHeight, heightSize);
        } else {
            height = defaultHeight;
        }
        setMeasuredDimension(width, height);
    }
}
