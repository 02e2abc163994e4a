/*
 * Draws a ring whose arc shows a value from 0 to 100, with the rounded value and a percent sign in
 * its centre, or, while spinning, a 60° arc that goes round once a second. Values are clamped
 * before they are stored or used as animation ends. currentValue is changed by setValue or by the
 * value animator's updates, and spinAngle by the spin animator; onDraw reads both. The state field
 * decides what onDraw draws, and setState passes only real changes to the listener as the view
 * moves between IDLE, ANIMATING and SPINNING.
 */
package com.tuya.smart.uispecs.component.circleprogress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring showing a value 0..100 as an arc with the number in the middle. spin() turns a short
 * arc round until stopSpinning(); setValueAnimated moves the arc to a value. Each change of
 * AnimationState goes to the listener.
 */
public class CircleProgressView extends View {

    private static final long DEFAULT_ANIMATION_MS = 900;
    private static final float MAX_VALUE = 100f;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint spinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();

    /**
     * Shown value; setValue clamps it to 0..100, and animations run between clamped ends.
     */
    private float currentValue;
    private float spinAngle;
    /**
     * The running value animation, or null; there is at most one, because each new animation
     * cancels the old one first.
     */
    private ValueAnimator valueAnimator;
    private TimeInterpolator valueInterpolator;
    /**
     * 0 or less means the text size follows the ring, at a quarter of its side.
     */
    private float fixedTextSize;
    private ValueAnimator spinAnimator;
    private AnimationState state = AnimationState.IDLE;
    private AnimationStateChangedListener listener;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(0x33000000);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(0xFF1989FA);
        spinPaint.setStyle(Paint.Style.STROKE);
        spinPaint.setStrokeCap(Paint.Cap.ROUND);
        spinPaint.setColor(0xFF1989FA);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setBarWidth(7);
    }

    public void setOnAnimationStateChangedListener(AnimationStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Repeated states are dropped, so the listener hears each change once; setValue while IDLE,
     * for example, calls nobody.
     */
    private void setState(AnimationState newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onAnimationStateChanged(newState);
            }
        }
    }

    public float getCurrentValue() {
        return currentValue;
    }

    public void setValue(float value) {
        // Cancelling marks the old animator as cancelled, so its end handler leaves the state
        // alone; the move out of ANIMATING is made on the next lines instead.
        cancelValueAnimation();
        if (state == AnimationState.ANIMATING) {
            setState(AnimationState.IDLE);
        }
        currentValue = clamp(value);
        invalidate();
    }

    public void setValueAnimated(float value) {
        setValueAnimated(value, DEFAULT_ANIMATION_MS);
    }

    public void setValueAnimated(float value, long duration) {
        // Starts from the value shown now, so a new target given mid-animation carries on from
        // where the arc is rather than jumping.
        setValueAnimated(currentValue, value, duration);
    }

    /** Moves the arc from one value to another over the given time (the interpolator set, if any). */
    public void setValueAnimated(float from, float value, long duration) {
        cancelValueAnimation();
        float target = clamp(value);
        valueAnimator = ValueAnimator.ofFloat(clamp(from), target);
        // Negative durations become 0.
        valueAnimator.setDuration(Math.max(0, duration));
        if (valueInterpolator != null) {
            valueAnimator.setInterpolator(valueInterpolator);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            // Per-animator flag. cancel() raises onAnimationCancel and then onAnimationEnd.
            // Without the flag, a replaced animator would set IDLE just before its replacement
            // sets ANIMATING again, and the listener would hear a needless pair of changes.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The ANIMATING check leaves SPINNING alone if spin() was called while the value
                // was still moving.
                if (!cancelled && state == AnimationState.ANIMATING) {
                    setState(AnimationState.IDLE);
                }
            }
        });
        // State is set before start(), so the listener hears ANIMATING before any update arrives.
        setState(AnimationState.ANIMATING);
        valueAnimator.start();
    }

    private void cancelValueAnimation() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    public void spin() {
        // The spin animator is built once and reused; calling start() on the existing one runs it
        // again from 0°.
        if (spinAnimator == null) {
            spinAnimator = ValueAnimator.ofFloat(0f, 360f);
            spinAnimator.setDuration(1000);
            // Runs 0..360 over 1000 ms, repeating with a linear interpolator, so the arc turns at
            // a steady 360° per second until stopSpinning or detach cancels it.
            spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
            spinAnimator.setInterpolator(new LinearInterpolator());
            spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    spinAngle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // A running value animation is not cancelled here; it keeps updating currentValue while
        // only the spin arc is drawn.
        setState(AnimationState.SPINNING);
        spinAnimator.start();
    }

    public void stopSpinning() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        // Only SPINNING falls back to IDLE; any other state is kept.
        if (state == AnimationState.SPINNING) {
            setState(AnimationState.IDLE);
        }
        // Redraw so the bar and the number replace the spin arc.
        invalidate();
    }

    public void setBarWidth(int barWidth) {
        // The width is in dp: 7, the constructor's value, is 21 px at density 3. Rim, bar and spin
        // arc share the same width.
        float px = barWidth * getResources().getDisplayMetrics().density;
        rimPaint.setStrokeWidth(px);
        barPaint.setStrokeWidth(px);
        spinPaint.setStrokeWidth(px);
        invalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    /** The bar takes the first colour given (no gradient is drawn). */
    public void setBarColor(int[] colors) {
        if (colors != null && colors.length > 0) {
            setBarColor(colors[0]);
        }
    }

    public void setValueInterpolator(TimeInterpolator interpolator) {
        valueInterpolator = interpolator;
    }

    /** Rim stroke width in pixels (setBarWidth sets both in dp). */
    public void setRimWidth(int rimWidth) {
        // Unlike setBarWidth this is not multiplied by density, so 6 gives 6 px on any screen.
        rimPaint.setStrokeWidth(rimWidth);
        invalidate();
    }

    public void setRimShader(Shader shader) {
        rimPaint.setShader(shader);
        invalidate();
    }

    /** No contour is drawn; the size is accepted and ignored. */
    public void setContourSize(float size) {
    }

    /** Text size in pixels; 0 keeps the size that follows the ring. */
    public void setTextSize(int textSize) {
        fixedTextSize = textSize;
        invalidate();
    }

    public void setSpinBarColor(int color) {
        spinPaint.setColor(color);
        invalidate();
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    private static float clamp(float value) {
        // For example, -5 gives 0, 150 gives 100, and 42.5 stays as it is.
        return Math.max(0f, Math.min(MAX_VALUE, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the rim stroke keeps the stroke, which is centred on the path, inside
        // the view. The ring sits in the top-left square whose side is the smaller of width and
        // height.
        float inset = rimPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        circleBounds.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
        if (state == AnimationState.SPINNING) {
            // A fixed 60° arc that starts at 12 o'clock when spinAngle is 0. The early return
            // skips the bar and the number while spinning.
            canvas.drawArc(circleBounds, spinAngle - 90, 60, false, spinPaint);
            return;
        }
        // Starts at 12 o'clock (-90°) and sweeps clockwise in proportion to the value: 25 sweeps
        // 90°.
        canvas.drawArc(circleBounds, -90, 360f * currentValue / MAX_VALUE, false, barPaint);
        // With no fixed size the text is a quarter of the ring's side, for example 50 px for a 200
        // px ring.
        textPaint.setTextSize(fixedTextSize > 0 ? fixedTextSize : size / 4f);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down and
        // centres the glyphs vertically on the ring.
        float textY = circleBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        // The value is rounded for display: 66.6 shows as 67%.
        canvas.drawText(Math.round(currentValue) + "%", circleBounds.centerX(), textY, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops animation updates on detach; state leaves ANIMATING here because the cancel flag
        // keeps the end handler from doing it.
        cancelValueAnimation();
        if (state == AnimationState.ANIMATING) {
            setState(AnimationState.IDLE);
        }
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
