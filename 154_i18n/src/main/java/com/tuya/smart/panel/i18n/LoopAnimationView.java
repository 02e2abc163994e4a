/*
 * Base class for views driven by a linear 0-to-1 ValueAnimator, plus helpers for dp conversion and
 * text measurement. Subclasses supply the repeat count, repeat mode and delay, and receive hooks:
 * initView at construction, prepareAnimator just before each start, onAnimationUpdate2 on each
 * frame and onAnimationRepeat2 on each repeat. restart and restartWithDuration stop the current
 * animator, build a new one and start it; stopAnimation ends it.
 */
package com.tuya.smart.panel.i18n;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public abstract class LoopAnimationView extends View {

    /**
     * Holds the most recently built animator; it is null until the first restart and is replaced
     * on every restart.
     */
    public ValueAnimator animator;

    public LoopAnimationView(Context context) {
        this(context, null);
    }

    public LoopAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs during the base constructor, before the subclass's field initializers and
        // constructor body, so subclass fields are not yet assigned inside initView.
        initView();
    }

    public int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dp * scale + 0.5f);
    }

    public float measureTextWidth(Paint paint, String str) {
        // Uses the tight bounds of the drawn glyphs, so the result depends on the actual
        // characters and can differ from the advance width.
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }

    public float measureTextHeight(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }

    /**
     * 得到字体所占高度
     *
     * @param textPaint TextPaint
     * @return fontHeight
     */
    public float getFontHeight(Paint textPaint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting it gives the full line height; with ascent -28 and
        // descent 7 this returns 35, whatever characters are drawn.
        return fm.descent - fm.ascent;
    }

    private ValueAnimator startAnimator(float start, float end, long duration) {
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // A subclass can return ValueAnimator.INFINITE to loop until stopAnimation is called.
        animator.setRepeatCount(getRepeatCount());
        // Only RESTART and REVERSE are applied; any other value leaves the animator's default
        // repeat mode.
        if (ValueAnimator.RESTART == getRepeatMode()) {
            animator.setRepeatMode(ValueAnimator.RESTART);
        } else if (ValueAnimator.REVERSE == getRepeatMode()) {
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onAnimationUpdate2(animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                onAnimationRepeat2(animation);
            }
        });

        // prepareAnimator runs just before start so a subclass can reset its drawing state.
        if (!animator.isRunning()) {
            prepareAnimator();
            animator.start();
        }
        return animator;
    }

    public void restart() {
        stopAnimation();
        // Restarts with the default duration of 500 ms.
        startAnimator(0, 1f, (long) 500);
    }

    public void restartWithDuration(int ms) {
        stopAnimation();
        startAnimator(0, 1f, ms);
    }

    public void stopAnimation() {
        if (animator != null) {
            // Clears any view Animation as well; the ValueAnimator itself is stopped by the calls
            // that follow.
            clearAnimation();
            // Setting the repeat count to 0 before cancel and end keeps the animator from starting
            // another cycle.
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();

            if (getDelay() == 0) {
                animator.setRepeatCount(0);
                animator.cancel();
                animator.end();
            }
        }
    }

    public abstract void initView();

    public abstract void onAnimationUpdate2(ValueAnimator animation);

    public abstract void onAnimationRepeat2(Animator animation);

    public abstract int getDelay();

    public abstract int getRepeatMode();

    public abstract int getRepeatCount();

    public abstract void prepareAnimator();

}
