/*
 * An image view that spins without end after startAnim and stops after stopAnim. Nothing starts
 * the spin on its own.
 */
package com.tuya.smart.uispecs.component.rotateImg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that turns round while something is waited for.
 */
public class RotateImage extends AppCompatImageView {

    public RotateImage(Context context) {
        this(context, null);
    }

    public RotateImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        // Pivots at the view's centre (0.5 of its own width and height). With the linear
        // interpolator it turns one full circle every 1000 ms at even speed.
        RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(1000);
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        startAnimation(turn);
    }

    public void stopAnim() {
        // Removes the animation, so the image snaps back to its unturned angle.
        clearAnimation();
    }
}
