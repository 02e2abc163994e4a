/*
 * Custom view drawing a pill-shaped progress bar: a grey track, a gradient fill of width ×
 * progress / (max − min), and optionally a radial-gradient highlight swept across the filled part.
 * setCurrentProgress animates mProgress to the new value over 700 ms and invalidates on each
 * frame. onSizeChanged records the size, rebuilds the fill shader and highlight rect, and clears
 * the cached rects that onDraw rebuilds lazily. The sweep is an endless 1-second ObjectAnimator
 * started once by setFlowAnim and retargeted by updateAnimLen as progress changes.
 */
package com.tuya.smart.panel.newota.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.newota.model.AnimRectF;

public class DynamicProgressBar extends View {


    /**
     * Volatile because animator callbacks write it while onDraw reads it.
     */
    private volatile int mProgress;
    /**
     * Only max − min enters the width math, and progress is not offset by min; the two must
     * differ, since every width computation divides by their difference.
     */
    private int mMin = 0, mMax = 100;
    private int startColor, endColor;
    private Paint backgroundPaint;
    private Paint progressPaint;
    /**
     * Used only as the gradient's start and end insets; both stay 0 and the drawn rects ignore
     * them.
     */
    private int leftPadding = 0, rightPadding = 0;
    private RectF rectF;
    private RectF currentRect;
    private int mWidth, mHeight;
    private boolean isSupportAnim = true;
    private int animStartColor, animEndColor;


    private Paint flowPaint;
    private AnimRectF flowRect;
    private RadialGradient radialGradient;
    ObjectAnimator objectAnimator;
    private ValueAnimator progressAnimator;

    public DynamicProgressBar(Context context) {
        super(context);
        init();
    }

    public DynamicProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Resources.Theme theme = context.getTheme();
        // Theme attributes are read with no default style resource; init recycles the array after
        // reading.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.DynamicProgressBar, 0, 0);
        init(typedArray);
    }

    public DynamicProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.DynamicProgressBar, defStyleAttr, 0);
        init(typedArray);
    }

    private void init(TypedArray typedArray) {
        if (typedArray != null) {
            // Missing attributes fall back to a 0–100 range and the default gradient colours given
            // here.
            mMax = typedArray.getInt(R.styleable.DynamicProgressBar_max, 100);
            mMin = typedArray.getInt(R.styleable.DynamicProgressBar_min, 0);
            startColor = typedArray.getColor(R.styleable.DynamicProgressBar_gradientFromColor, Color.parseColor("#01D6FF"));
            endColor = typedArray.getColor(R.styleable.DynamicProgressBar_gradientEndColor, Color.parseColor("#017CFF"));
            typedArray.recycle();
        }
        init();
    }


    /**
     * Sets the highlight colours and creates the three paints; the fill shader waits for
     * onSizeChanged because it needs the width.
     */
    private void init() {
        animStartColor = Color.parseColor("#D0FFFFFF");
        animEndColor = Color.parseColor("#40FFFFFF");
        initBackgroundPaint();
        initProgressPaint();
        initFlowPaint();
    }


    public void setSupportAnim(boolean supportAnim) {
        isSupportAnim = supportAnim;
    }

    private void initProgressPaint() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    private void initBackgroundPaint() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#e5e5e5"));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeWidth(1);
    }

    private void initFlowPaint() {
        flowPaint = new Paint();
        flowPaint.setStyle(Paint.Style.FILL);
        flowPaint.setColor(Color.parseColor("#FFFFFF"));
    }

    public void setAnimStartColor(int color) {
        animStartColor = color;
    }

    public void setAnimEndColor(int color) {
        animEndColor = color;
    }

    public void setMax(int max) {
        mMax = max;
    }

    public int getMax() {
        return mMax;
    }

    /**
     * Builds the shader from the current size, so before layout it spans zero width. The
     * startColor and endColor fields are left unchanged, and onSizeChanged replaces this shader
     * with one built from those fields.
     */
    public void setGradientColor(int startColor, int endColor) {
        LinearGradient linearGradient = new LinearGradient(leftPadding, mHeight / 2, mWidth - rightPadding, mHeight / 2, startColor, endColor, Shader.TileMode.REPEAT);
        progressPaint.setShader(linearGradient);
    }

    /**
     * Starts the sweep if enabled, then animates from the shown value to progress over 700 ms,
     * cancelling any earlier animation so only one writes mProgress.
     */
    public void setCurrentProgress(int progress) {
        if (isSupportAnim) {
            setFlowAnim();
        }

        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(mProgress, progress);
        progressAnimator.setDuration(700);
        progressAnimator.setTarget(mProgress);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (int) animation.getAnimatedValue();
                if (isSupportAnim) {
                    setFlowAnim();
                    // Retargets the sweep to the final progress, not to this frame's value.
                    updateAnimLen(progress);
                }
                postInvalidate();
            }
        });
        progressAnimator.start();
    }


    public int getProgress() {
        return mProgress;
    }

    public void setMin(int min) {
        mMin = min;
    }

    public int getMin() {
        return mMin;
    }


    public void setFlowAnim() {
        // Starts the sweep at most once. It waits until progress is non-zero and onSizeChanged has
        // made flowRect, and it returns early whenever objectAnimator already exists, even after
        // stopAnim.
        if (mProgress == 0) return;
        if (objectAnimator != null) return;
        if (flowRect == null) return;
        // Integer division happens first: width 300, range 100, progress 40 gives 3 × 40 = 120,
        // while width 250 gives 2 × 40 = 80.
        int maxAnimLen = mWidth / (mMax - mMin) * mProgress;
        L.d("rect", "maxAnimLen:" + maxAnimLen + " width:" + mWidth);
        if (objectAnimator == null)
            objectAnimator = ObjectAnimator.ofFloat(flowRect, "location", 0, mWidth / (mMax - mMin) * mProgress);
        L.d("rect", "flowRect left:" + flowRect.left + "  right:" + flowRect.right);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
        // Each frame rebuilds a radial gradient of radius 100 centred on flowRect's current
        // horizontal midpoint, then redraws.
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radialGradient = new RadialGradient((flowRect.left + flowRect.right) / 2, mHeight / 2f, 100, animStartColor, animEndColor, Shader.TileMode.MIRROR);
                postInvalidate();
            }
        });
    }

    /**
     * Changes the running sweep's end value with the same integer formula as setFlowAnim.
     */
    private void updateAnimLen(int progress) {
        int maxAnimLen = mWidth / (mMax - mMin) * progress;
        if (objectAnimator != null) {
            objectAnimator.setFloatValues(0, maxAnimLen);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        LinearGradient linearGradient = new LinearGradient(leftPadding, mHeight / 2, mWidth - rightPadding, mHeight / 2, startColor, endColor, Shader.TileMode.REPEAT);
        progressPaint.setShader(linearGradient);
        // Highlight rect spans the full height with zero width; the sweep animator changes it
        // through its location property.
        flowRect = new AnimRectF(0, 0, 0, mHeight);
        // Cached rects are dropped so onDraw rebuilds them at the new size.
        rectF = null;
        currentRect = null;
    }


    /**
     * Ends the sweep only if it is running.
     */
    public void stopAnim() {
        if (objectAnimator != null && objectAnimator.isRunning()) {
            objectAnimator.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //背景色
        if (rectF == null) {
            // Built from the size at first draw after each size change and reused after that.
            rectF = new RectF(0, 0, mWidth, mHeight);
        }
        // A corner radius of half the height gives round ends.
        canvas.drawRoundRect(rectF, mHeight / 2, mHeight / 2, backgroundPaint);
        //current layer
        if (currentRect == null) {
            // Width 300, range 100, progress 40 puts the fill's right edge at 120; later frames
            // only move that edge.
            currentRect = new RectF(0, 0, (float) mWidth * mProgress / (mMax - mMin), mHeight);
        } else {
            currentRect.right = (float) mWidth * mProgress / (mMax - mMin);
        }
        canvas.drawRoundRect(currentRect, mHeight / 2, mHeight / 2, progressPaint);

        //气泡动画流动动画
        if (isSupportAnim) {
            // radialGradient stays null until the sweep's first frame.
            flowPaint.setShader(radialGradient);
            canvas.drawRect(flowRect, flowPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (objectAnimator != null)
            objectAnimator.end();
    }
}
