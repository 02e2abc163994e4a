/*
 * An image view with a white background that plays a snapshot flash effect. loadImage shows a
 * picture from a file, and setFlickerAnimation shrinks the view and slides it toward a target
 * offset. alphaAnimation fades it out over 200 ms and then hides it. Both animations change this
 * one view, so setFlickerAnimation first drops a running fade and restores alpha to 1 before
 * starting. Detaching cancels the flicker set.
 */
package com.tuya.smart.camera.uiview.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;

public class FlickerImageView extends AppCompatImageView {

    AnimatorSet bouncer;
    private ObjectAnimator fader;
    public FlickerImageView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }

    public FlickerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    public FlickerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * 设置显示的图片文件
     * @param filePath
     */
    public void loadImage(String filePath) {
        File file = new File( filePath );
        // A missing file leaves the current image unchanged; nothing is reported to the caller.
        if( file.exists() ) {
          Bitmap bm =  BitmapFactory.decodeFile( filePath );
          setImageBitmap( bm );
        }
    }


    /**
     * 动画 透明度消失
     */
    public void alphaAnimation() {
        clearAnimation();
        // The fade always starts from alpha 1, whatever the current alpha is. It is kept in fader
        // so a later flicker can stop it.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1,0);
        fader = alphaAnimator;
        alphaAnimator.setDuration(200);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ObjectAnimator also calls onAnimationEnd when cancelled, so any cancel with this
                // listener attached hides the view.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        alphaAnimator.start();
    }

    /**
     * 拍照闪光动画
     * @param translatX  目标 x 偏移
     * @param translatY  目标 y 偏移
     */
    public void setFlickerAnimation(int translatX, int translatY) {
        // Defaults: shrink to 17% width and 20% height over 1000 ms.
        setFlickerAnimation(0.17f,0.2f,translatX,translatY,1000);
    }

    /**
     * 拍照闪光动画
     * @param translatX  目标 x 偏移
     * @param translatY  目标 y 偏移
     */
    public void setFlickerAnimation(float mScaleX, float mScaleY, int translatX, int translatY,long showTime) {
        requestLayout();
        if( fader != null ) {
            // Listeners are removed before cancel because cancel also triggers onAnimationEnd,
            // which would set the view GONE while the flicker is meant to show it.
            fader.removeAllListeners();
            fader.cancel();
            fader = null;
        }
        setAlpha( 1.f );
        if( bouncer != null ) {
            bouncer.cancel();
            bouncer = null;
        }
        // The four animators run together. Each starts from scale 1 and translation 0, so every
        // call restarts from the original place even if a previous flicker ended elsewhere.
        bouncer = new AnimatorSet();
        ObjectAnimator  scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, mScaleX);
        ObjectAnimator  scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, mScaleY);
        ObjectAnimator  translateYAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, translatY);
        ObjectAnimator  translateXAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, translatX);
        bouncer.play( translateYAnimator).with( translateXAnimator ).with( scaleX ).with( scaleY );

        bouncer.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Duration set on the AnimatorSet overrides each child's own duration.
        bouncer.setDuration(showTime); //设置时间
        bouncer.start(); //启动动画
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the flicker set is cancelled here; fader is left as it is.
        if( bouncer != null ) {
            bouncer.cancel();
            bouncer = null;
        }
    }
}
