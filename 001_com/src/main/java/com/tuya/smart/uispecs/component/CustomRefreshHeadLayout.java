/*
 * Drives a pull-to-refresh header, made of a Lottie animation and a status text, through the
 * phases the surrounding swipe layout reports. onPrepare starts the pull animation and marks a
 * pull as started. onMove then scrubs that animation in step with the drag distance, and onRelease
 * switches to the looping refresh animation. onComplete plays the done animation only for a pull
 * that went through onPrepare, and only once.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.swipetoloadlayout.SwipeRefreshHeaderLayout;

/**
 * 自定义刷新下拉布局
 */
public class CustomRefreshHeadLayout extends SwipeRefreshHeaderLayout {

    /**
     * 下拉 asset 资源
     */
    private static final String ANI_PULL = "homepage_ani_refresh_pull.json";
    /**
     * 刷新 asset 资源
     */
    private static final String ANI_REFRESH = "homepage_ani_refresh_refresh.json";
    /**
     * 恢复 asset 资源
     */
    private static final String ANI_DONE = "homepage_ani_refresh_done.json";

    private static final int STATUS_INIT = 0;
    private static final int STATUS_START = 1;
    private static final int STATUS_CONMPLETE = 2;
    private LottieAnimationView ivRefresh;



    private TextView tvRefresh;
    private int mHeaderHeight;
    private int mStatus = 0;

    public CustomRefreshHeadLayout(Context context) {
        super(context);

        init();
    }

    public CustomRefreshHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CustomRefreshHeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Drag distance at which the header counts as fully pulled; onMove divides y by it.
        mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.uispecs_refresh_pull_offset);
    }

    /**
     * 当视图完全加载后调用
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Needs children with ids iv_load and tvRefresh in the inflated layout; the pull animation
        // is loaded here so it is ready before the first move.
        ivRefresh = (LottieAnimationView) findViewById(R.id.iv_load);
        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        ivRefresh.setAnimation(ANI_PULL);
        ivRefresh.loop(true);
    }

    private void startAni(String fileName, boolean isLoop) {
        // Cancelling first stops the previous file before the new one is loaded.
        ivRefresh.cancelAnimation();
        ivRefresh.setAnimation(fileName);
        ivRefresh.loop(isLoop);
        ivRefresh.playAnimation();
    }

    public static final String TAG = "UISPECS_CUSTOM_REFRESH";
    /**
     * 移动时 回调
     * @param y
     * @param isComplete   是否首页刷新完成
     * @param automatic    是否自动回调引起
     */
    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {

        // Moves reported after completion are ignored, so they cannot disturb the done animation.
        if (!isComplete) {
            if (y >= mHeaderHeight) {
                Log.i(TAG, "1");
                tvRefresh.setText(R.string.ty_home_tip_refresh_start);
                ivRefresh.setMinAndMaxProgress(0, 1);
            } else if (y < mHeaderHeight) {
                Log.i(TAG, "2");
                tvRefresh.setText(R.string.ty_home_tip_refreshing);
                // Limits playback to a window that ends at the drag fraction: with mHeaderHeight
                // 200 and y 100 it spans 0.495 to 0.5, so the shown frame follows the finger.
                ivRefresh.setMinAndMaxProgress((y - 1) / (float) mHeaderHeight, y / (float) mHeaderHeight);
                ivRefresh.resumeAnimation();
            }
        }
    }

    @Override
    public void onReset() {
    }

    /**
     * 下拉准备时回调
     */
    @Override
    public void onPrepare() {
        Log.d(TAG, "onPrepare()");
        startAni(ANI_PULL,false);
        mStatus = STATUS_START;
    }

    /**
     * 下拉刷新动作时回调
     */
    @Override
    public void onRelease() {
        Log.d(TAG, "onRelease()");
        startAni(ANI_REFRESH,true);
    }


    /***
     * 开始刷新时回调
     */
    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh()");
        tvRefresh.setText(R.string.ty_home_tip_refreshing);
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete() " + mStatus);
        // Switching to STATUS_CONMPLETE makes repeat calls do nothing until the next onPrepare.
        if (mStatus == STATUS_START) {
            tvRefresh.setText(R.string.ty_home_tip_refresh_over);
            startAni(ANI_DONE,false);
            mStatus = STATUS_CONMPLETE;
        }
    }

}
