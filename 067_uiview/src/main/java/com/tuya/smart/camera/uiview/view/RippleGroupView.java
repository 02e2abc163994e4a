/*
 * Layout from ripple_group_view that switches between a listening indicator and a ripple display
 * around a central image. showMonidicator shows the indicator, stops the wave animations and hides
 * every image. showWaveAnimation hides the indicator, shows the images and starts wave 1 at once.
 * A Handler starts waves 2 and 3 after 600 and 1200 ms, staggering three identical endless
 * scale-and-fade ripples. clearWaveAnimation stops the waves and drops any pending starts.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tuya.smart.camera.uiview.R;

public class RippleGroupView extends RelativeLayout {
    private Monindicator monindicator;
    private ImageView mNormal;
    private ImageView mWave1;
    private ImageView mWave2;
    private ImageView mWave3;
    private AnimationSet mAnimationSet1;
    private AnimationSet mAnimationSet2;
    private AnimationSet mAnimationSet3;

    /**
     * Delay between successive wave starts, in milliseconds.
     */
    private static final int OFFSET = 600;

    private static final int MSG_WAVE2_ANIMATION = 2;
    private static final int MSG_WAVE3_ANIMATION = 3;

    public RippleGroupView(Context context) {
        super(context);
        initView(context);
    }

    public RippleGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RippleGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.ripple_group_view, this, true);
        monindicator = (Monindicator) v.findViewById(R.id.monidicator);
        mNormal = (ImageView) v.findViewById(R.id.normal);
        mWave1 = (ImageView) v.findViewById(R.id.wave1);
        mWave2 = (ImageView) v.findViewById(R.id.wave2);
        mWave3 = (ImageView) v.findViewById(R.id.wave3);

        // Each wave gets its own AnimationSet, so the staggered start times don't reset one
        // another.
        mAnimationSet1 = initAnimationSet();
        mAnimationSet2 = initAnimationSet();
        mAnimationSet3 = initAnimationSet();
    }

    /**
     * 设置涟漪动画效果
     * 动画包括 缩放、透明度变化
     */
    private AnimationSet initAnimationSet() {
        AnimationSet as = new AnimationSet(true);
        // Scale from 1 to 1.5 about the centre and alpha from 1 to 0.1, both over 1800 ms and
        // repeating forever. The 600 ms stagger is a third of a cycle, so the three rings stay
        // evenly spaced.
        ScaleAnimation sa = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        sa.setDuration(1800);
        sa.setRepeatCount(Animation.INFINITE);
        AlphaAnimation aa = new AlphaAnimation(1, 0.1f);
        aa.setDuration(1800);
        aa.setRepeatCount(Animation.INFINITE);
        as.addAnimation(sa);
        as.addAnimation(aa);
        return as;
    }

    private AnimationSet initAnimationSet2() {
        AnimationSet as = new AnimationSet(true);
        TranslateAnimation ta = new TranslateAnimation(0f, 0f, 0f, -86f);
        ta.setDuration(OFFSET);
        ta.setRepeatCount(0);
        AlphaAnimation aa = new AlphaAnimation(1, 0.1f);
        aa.setDuration(OFFSET);
        aa.setRepeatCount(0);
        as.addAnimation(ta);
        as.addAnimation(aa);
        return as;
    }

    /**
     * 显示监听动画，隐藏所有ImageView
     */
    public void showMonidicator() {
        setVisibility(VISIBLE);
        // 变成声纹
        monindicator.setVisibility(VISIBLE);

        // The waves repeat forever, so they are cleared explicitly rather than merely hidden.
        mWave1.clearAnimation();
        mWave2.clearAnimation();
        mWave3.clearAnimation();

        mWave1.setVisibility(View.GONE);
        mWave2.setVisibility(View.GONE);
        mWave3.setVisibility(View.GONE);
        mNormal.setVisibility(View.GONE);
    }

    public void dismissMonidicator(){
        monindicator.setVisibility(GONE);
    }

    /**
     * 展示涟漪动画
     */
    public void showWaveAnimation() {

        dismissMonidicator();

        mWave1.setVisibility(View.VISIBLE);
        mWave2.setVisibility(View.VISIBLE);
        mWave3.setVisibility(View.VISIBLE);
        mNormal.setVisibility(View.VISIBLE);

        mWave1.startAnimation(mAnimationSet1);
        // Wave 2 starts at 600 ms and wave 3 at 1200 ms through messages handled in mHandler.
        mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, OFFSET);
        mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, OFFSET*2);
    }

    public void clearWaveAnimation() {
        mWave1.clearAnimation();
        mWave2.clearAnimation();
        mWave3.clearAnimation();
        // Removing pending messages stops waves 2 and 3 from starting after a stop within the
        // first 1200 ms. Visibility is left as it is.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that built the view, so the delayed
     * starts run there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAVE2_ANIMATION:
                    mWave2.startAnimation(mAnimationSet2);
                    break;
                case MSG_WAVE3_ANIMATION:
                    mWave3.startAnimation(mAnimationSet3);
                    break;
            }
        }
    };

    public void clearTranslateAnimation(){
        // Clears only the central image's animation; the wave images are untouched.
        mNormal.clearAnimation();
    }

    public void setImage(int res){
        // res is a drawable resource id for the central image.
        mNormal.setImageResource(res);
    }
}
