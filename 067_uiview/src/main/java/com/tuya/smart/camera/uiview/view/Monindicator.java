/*
 * Three identical dots in a centered horizontal row pulse in alpha as a busy indicator. The pulse
 * starts as soon as the constructor builds the dots. When attached, the pulse is restarted only if
 * it is not already running, and it is cancelled on detach. Calling aphliaAnimation again cancels
 * the current set and replaces it with a fresh one.
 */
package com.tuya.smart.camera.uiview.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.utils.DensityUtil;

public class Monindicator extends LinearLayout {

    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    private AnimatorSet bouncer;

    public Monindicator(Context context) {
        super(context);
        initView( context );
    }

    public Monindicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView( context );
    }

    public Monindicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView( context );
    }

    private void initView(Context context) {
        setOrientation( HORIZONTAL );
        setGravity( Gravity.CENTER );
        imageView1 = new ImageView( context );
        imageView1.setImageResource( R.drawable.camera_dicator );
        // 2 dp padding on each side spaces neighbouring dots 4 dp apart.
        imageView1.setPadding( DensityUtil.dip2px( 2 ), DensityUtil.dip2px( 2 ), DensityUtil.dip2px( 2 ), DensityUtil.dip2px( 2 ) );
        imageView2 = new ImageView( context );
        imageView2.setImageResource( R.drawable.camera_dicator );
        imageView2.setPadding( DensityUtil.dip2px( 2 ), DensityUtil.dip2px( 2 ), DensityUtil.dip2px( 2 ), DensityUtil.dip2px( 2 ) );
        imageView3 = new ImageView( context );
        imageView3.setImageResource( R.drawable.camera_dicator );
        imageView3.setPadding( DensityUtil.dip2px( 2 ), DensityUtil.dip2px( 2 ), DensityUtil.dip2px( 2 ), DensityUtil.dip2px( 2 ) );
        addView( imageView1 );
        addView( imageView2 );
        addView( imageView3 );
        aphliaAnimation();
    }

    public void aphliaAnimation() {

        // The first dot goes 1 to 0 to 1, while the second and third start dimmer (0.6 and 0.3)
        // and brighten. These different starting levels make the three dots pulse out of step.
        ObjectAnimator alphaAnimator =
                ObjectAnimator.ofFloat(imageView1, "alpha", 1f, 0, 1f);
        // A repeat count of 1000 gives 1001 cycles; at 700 ms each, the pulse runs about 700.7 s
        // unless cancelled.
        alphaAnimator.setRepeatCount( 1000 );
        ObjectAnimator scaleAAnimator2 =
                ObjectAnimator.ofFloat(imageView2, "alpha", 0.6f, 1f,0.6f);
        scaleAAnimator2.setRepeatCount( 1000 );
        ObjectAnimator scaleAAnimator3 =
                ObjectAnimator.ofFloat(imageView3, "alpha", 0.3f, 1f,0.3f);
        scaleAAnimator3.setRepeatCount( 1000 );

        if (bouncer != null) {
            bouncer.cancel();
        }
        bouncer = new AnimatorSet();
        bouncer.play(alphaAnimator).with(scaleAAnimator2).with(scaleAAnimator3);
        // The set's duration overrides each child's duration, so all three run 700 ms per cycle.
        bouncer.setDuration(700);
        bouncer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isStarted check keeps a set already running from the constructor from restarting.
        // After a detach has cancelled the set, reattaching starts it again from the beginning.
        if (bouncer != null && !bouncer.isStarted()) {
            bouncer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (bouncer != null) {
            bouncer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
