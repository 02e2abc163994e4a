/*
 * Fades the whole layout while a scan runs. A single animator is kept so start and stop can pair
 * up.
 */
package com.tuya.smart.uispecs.component;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The searching background: it pulses (fades in and out) while the scan runs.
 */
public class RippleBackground extends RelativeLayout {
    private ObjectAnimator mRipple;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRippleAnimation() {
        // The null check stops a second call from starting another animator on the same alpha.
        if (mRipple == null) {
            // Alpha goes from 1 to 0.6 in 1000 ms, then reverses back, repeating until stopped.
            mRipple = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.6f);
            mRipple.setDuration(1000);
            mRipple.setRepeatMode(ValueAnimator.REVERSE);
            mRipple.setRepeatCount(ValueAnimator.INFINITE);
            mRipple.start();
        }
    }

    public void stopRippleAnimation() {
        if (mRipple != null) {
            // cancel leaves alpha at whatever value it had reached, so setAlpha(1f) restores full
            // opacity. Clearing the field lets a later start build a fresh animator.
            mRipple.cancel();
            mRipple = null;
            setAlpha(1f);
        }
    }
}
