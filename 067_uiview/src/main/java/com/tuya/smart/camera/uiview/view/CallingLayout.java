/*
 * Pulses its own opacity while calling is set, and the flag lets the owner ask whether a call is
 * shown.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * The "talking" indicator over the live view: it pulses while a two-way call is on.
 */
public class CallingLayout extends LinearLayout {
    private boolean calling;

    public CallingLayout(Context context) {
        super(context);
    }

    public CallingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCalling(Context context) {
        calling = true;
        // The alpha fades from 1 to 0.3 over 600 ms and back again, without end, so one full pulse
        // takes 1.2 s.
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.3f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }

    public void stopCalling() {
        calling = false;
        // An AlphaAnimation only changes drawing, so clearing it returns the view to its own
        // alpha.
        clearAnimation();
    }

    public boolean isCalling() {
        return calling;
    }
}
