/*
 * Shows a recording indicator: a timer view and an icon, both inflated from one layout into this
 * row, with the icon animated while recording runs. startRecordRefresh starts the timer, starts
 * the icon animation and makes the row visible. stopRecordRefresh stops the timer, clears the icon
 * animation and hides the row with GONE, so the two calls work as a pair.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;

public class ChronometerLayout extends LinearLayout {
    private TuyaChronometer mTimer;
    private ImageView mRecordIv;
    private Animation myAnimation;
    public ChronometerLayout(Context context) {
        super(context);
        initView(context);
    }

    public ChronometerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public ChronometerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this row makes the inflated views its children, so the lookups below find
        // the icon and the timer inside this row.
        View view= LayoutInflater.from(context).inflate(R.layout.chronometer_view,this,true);
        mRecordIv = (ImageView) view.findViewById(R.id.iv_record_tip);
        mTimer = (TuyaChronometer)view.findViewById( R.id.camera_record_timer);
    }

    public void startRecordRefresh( Context context) {
        mTimer.start();
        // The animation is loaded on the first start only and reused by every later start, so the
        // context passed later only matters the first time.
        if (myAnimation == null )
            myAnimation = AnimationUtils.loadAnimation(context, R.anim.record_anim);
        mRecordIv.startAnimation(myAnimation);
        setVisibility(View.VISIBLE);
    }

    public void stopRecordRefresh() {
        if( null != mTimer ) {
            mTimer.stop();
        }
        mRecordIv.clearAnimation();
        setVisibility( View.GONE );
    }
}
