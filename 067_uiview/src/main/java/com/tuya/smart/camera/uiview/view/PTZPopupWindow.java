/*
 * Panel that hosts the PTZ control view under a title row, inflated into itself from a layout.
 * Tapping the title row hides the panel and clears its shown flag. The flag is only a plain field:
 * nothing here sets it to true, so code that reveals the panel must call setShow(true) itself.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;

/**
 * 云台控制弹出框
 */

public class PTZPopupWindow extends LinearLayout implements View.OnClickListener{
    private Context mContext;
    private LinearLayout mLvCameraPTZTitle;
    private PTZControlView mControlView;
    /**
     * Tracks shown state apart from the real visibility; only setShow and the title-row click
     * change it.
     */
    private boolean isShow;

    public PTZPopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PTZPopupWindow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public PTZPopupWindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        initView();
    }

    /**
     * Forwards the listener to the inner control view, which every constructor looks up through
     * initView before this can be called.
     */
    public void setmPtzLisenter(PTZControlView.OnPTZTouchLisenter mPtzLisenter) {
        mControlView.setmOnPTZTouchLisenter(mPtzLisenter);
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    private void initView() {
        // Attaches the inflated children to this layout, so the findViewById lookups below search
        // its own subtree.
        LayoutInflater.from(mContext).inflate(R.layout.camera_dialog_ptz_control_big, this, true);
        mLvCameraPTZTitle = (LinearLayout) findViewById(R.id.ptz_title_layout);
        mLvCameraPTZTitle.setOnClickListener(this);
        mControlView = (PTZControlView) findViewById(R.id.ptz_control);

    }

    @Override
    public void onClick(View v) {
        // Only the title row has this class as its click listener; the id check keeps other views
        // from closing the panel.
        if (R.id.ptz_title_layout == v.getId()){
            setVisibility(GONE);
            setShow(false);
        }
    }
}
