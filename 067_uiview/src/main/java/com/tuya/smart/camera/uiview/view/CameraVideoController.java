/*
 * Frame that holds two inflated controller layouts, one for live view and one for playback,
 * stacked at full size. Both start hidden, and no method in this class shows either one.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;

public class CameraVideoController extends FrameLayout {
    private View mLiveLayout;
    private View mPlaybackLayout;

    public CameraVideoController(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CameraVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both children share one MATCH_PARENT params object, so they fill the frame and overlap;
        // playback is added last, so it draws on top.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Inflated with a null parent, so each XML root's own layout attributes are dropped and
        // the params set below are used instead.
        mPlaybackLayout = inflater.inflate(R.layout.video_playback_newui_controller_layout,null);
        mPlaybackLayout.setLayoutParams(layoutParams);
        mLiveLayout = inflater.inflate(R.layout.video_live_newui_controller_layout,null);
        mLiveLayout.setLayoutParams(layoutParams);
        addView(mLiveLayout);
        addView(mPlaybackLayout);
        mLiveLayout.setVisibility(GONE);
        mPlaybackLayout.setVisibility(GONE);
    }

}
