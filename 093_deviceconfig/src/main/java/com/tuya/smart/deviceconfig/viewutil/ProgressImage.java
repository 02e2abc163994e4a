/*
 * Shows a step picture and spins it with one lazily built ObjectAnimator on the rotation property:
 * a full turn every 3000 ms, linear and endless. Detaching from the window cancels the animator.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture of the current pairing step, turning while the step runs.
 */
public class ProgressImage extends AppCompatImageView {
    private ObjectAnimator mAnimator;

    public ProgressImage(Context context) {
        super(context);
    }

    public ProgressImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageAndStart(int resId) {
        setImageResource(resId);
        if (mAnimator == null) {
            mAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            mAnimator.setDuration(3000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
        }
        // A repeat call only swaps the picture; the running turn is not restarted from zero.
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // Cancelling stops the endless animator, which would otherwise keep running after the
            // view is gone. The view stays at its last angle, and the next setImageAndStart starts
            // the turn again.
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
