/*
 * A dismissible tip row with text and a close icon that shows itself and then fades out. show()
 * runs one alpha animator that makes the row VISIBLE at start and GONE at end. The animator is
 * created on the first show and restarted on later ones. The close icon cancels it and hides the
 * row. Detaching cancels it and drops it, so the next show builds a new one.
 */
package com.tuya.smart.camera.uiview.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;

public class MobileNetworkTipLayout extends LinearLayout {
    private TextView mTip;
    private ImageView mClose;
    private ObjectAnimator alphaAnimator;
    public MobileNetworkTipLayout(Context context) {
        super(context);
        initView( context );
    }

    public MobileNetworkTipLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView( context );
    }

    public MobileNetworkTipLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView( context );
    }

    private void initView(Context context) {
        View  view= LayoutInflater.from(context).inflate(R.layout.camera_mobile_network_tip_layout,this,true);
        mTip = (TextView) view.findViewById(R.id.camera_network_tip);
        mClose = (ImageView) view.findViewById(R.id.camera_network_tip_close);
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Cancel also triggers onAnimationEnd, which sets GONE as well, so the row is
                    // hidden either way.
                    if (alphaAnimator != null) {
                        alphaAnimator.cancel();
                    }
                    setVisibility(View.GONE);
            }
        });


    }

    public void setText(String text) {
        if( null != mTip ) {
            mTip.setText(text);
        }

    }

    public void show() {
        alphaAnimation();
    }

    /**
     * 移动网络提示 动画
     */
    private void alphaAnimation() {
        if (alphaAnimator != null) {
            // Cancel then start restarts from the first keyframe. The end listener sets GONE on
            // cancel, and the start listener sets VISIBLE right after.
            alphaAnimator.cancel();
            alphaAnimator.start();
        } else {
            // Keyframes are evenly spaced in animation fraction, so alpha stays 1 for the first
            // two thirds and falls to 0 in the last third of the 10000 ms run.
            alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 1, 1, 0);
            alphaAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            alphaAnimator.setDuration(10000);
            alphaAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if( alphaAnimator != null ) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
    }
}
