/*
 * Refresh header that drives a Lottie animation and a status label from swipe callbacks. Once
 * inflated, it loads the pull animation and tints the themed stroke layers. While dragging, onMove
 * scrubs the animation by pull distance. onPrepare, onRelease and onComplete then swap in the
 * pull, looping refresh and one-shot done animations. mStatus links onPrepare to onComplete, so
 * the done step plays at most once per prepare.
 */
package com.tuya.smart.uispecs.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.uispecs.component.customrefreshheadlayout.R;
import com.tuya.smart.uispecs.component.swipetoloadlayout.SwipeRefreshHeaderLayout;

import java.util.List;

public class CustomRefreshHeadLayout extends SwipeRefreshHeaderLayout {

    /**
     * Asset names passed to setAnimation; the pull asset is loaded at inflation and replayed in
     * onPrepare.
     */
    private static final String ANI_PULL                = "homepage_ani_refresh_pull.json";
    private static final String ANI_REFRESH             = "homepage_ani_refresh_refresh.json";
    private static final String ANI_DONE                = "homepage_ani_refresh_done.json";
    /**
     * Values for mStatus: INIT until the first onPrepare, START after it, CONMPLETE once the done
     * animation has played.
     */
    private static final int STATUS_INIT                = 0;
    private static final int STATUS_START               = 1;
    private static final int STATUS_CONMPLETE           = 2;
    private LottieAnimationView ivRefresh;
    private TextView tvRefresh;
    /**
     * Pull distance in pixels at which onMove stops scrubbing and opens the full progress range.
     */
    private int mHeaderHeight;
    private int mStatus                                 = STATUS_INIT;

    public static final String TAG = "UISPECS_CUSTOM_REFRESH";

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
        // Every constructor reads this, so onMove has a threshold before any drag.
        mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.uispecs_refresh_pull_offset);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both views must exist in the inflated layout; the later callbacks use them without null
        // checks.
        ivRefresh = findViewById(R.id.iv_load);
        tvRefresh = findViewById(R.id.tvRefresh);

        ivRefresh.setAnimation(ANI_PULL);
        ivRefresh.loop(true);

        // Layer name matched at depth 2 of each key path; matching strokes return the theme color
        // on every frame.
        String key = "Tuya Theme Stroke 1";
        int color1 = ContextCompat.getColor(getContext(), R.color.ty_theme_color_b1_n1);
        // Tint the themed stroke layers of the animation once it is loaded
        ivRefresh.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onCompositionLoaded(LottieComposition composition) {

                // The wildcard resolves key paths against the loaded composition, which is why
                // tinting waits for this listener.
                List<KeyPath> keyPaths = ivRefresh.resolveKeyPath(new KeyPath("**"));
                for (KeyPath keyPath : keyPaths) {
                    if (keyPath.matches(key, 2)) {
                        ivRefresh.addValueCallback(keyPath,  LottieProperty.STROKE_COLOR , new SimpleLottieValueCallback<Integer>() {
                            @Override
                            public Integer getValue(LottieFrameInfo<Integer> frameInfo) {
                                return color1;
                            }
                        });
                    }
                }
            }
        });
    }

    private void startAni(String fileName, boolean isLoop) {
        // Cancel first so the running animation stops before the new asset replaces it.
        ivRefresh.cancelAnimation();
        ivRefresh.setAnimation(fileName);
        ivRefresh.loop(isLoop);
        ivRefresh.playAnimation();
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Movement reported after completion is ignored, leaving the done animation untouched.
        if (!isComplete) {
            if (y >= mHeaderHeight) {
                L.i(TAG, "1");
                tvRefresh.setText(R.string.ty_home_tip_refresh_start);
                this.ivRefresh.setMinAndMaxProgress(0, 1);
            } else if (y < mHeaderHeight) {
                L.i(TAG, "2");
                tvRefresh.setText(R.string.ty_home_tip_refreshing);
                // The progress window is one pixel wide, so the shown frame follows the finger:
                // with a 100 px header and y = 40, it spans 0.39 to 0.40.
                this.ivRefresh.setMinAndMaxProgress((float) (y - 1) / mHeaderHeight, (float) y / mHeaderHeight);
                this.ivRefresh.resumeAnimation();
            }
        }
    }

    @Override
    public void onRefresh() {
        L.d(TAG, "onRefresh()");
        tvRefresh.setText(R.string.ty_home_tip_refreshing);
    }

    @Override
    public void onComplete() {
        L.d(TAG,"onComplete() " + mStatus);
        // Only acts after onPrepare; a second onComplete finds CONMPLETE and does nothing.
        if (mStatus == STATUS_START) {
            tvRefresh.setText(R.string.ty_home_tip_refresh_over);
            startAni(ANI_DONE, false);
            mStatus = STATUS_CONMPLETE;
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onPrepare() {
        L.d(TAG, "onPrepare()");
        // Plays once without looping and arms onComplete.
        startAni(ANI_PULL, false);
        mStatus = STATUS_START;
    }

    @Override
    public void onRelease() {
        L.d(TAG, "onRelease()");
        // Loops until another startAni call, such as the done animation in onComplete, replaces
        // it.
        startAni(ANI_REFRESH, true);
    }

}
