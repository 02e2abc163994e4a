package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tuya.smart.camera.uiview.utils.DensityUtil;

/**
 * The pull-to-refresh header of a horizontal list: its visible size grows as the list is pulled
 * sideways; past its full size (the spinner's) a release refreshes. States: 0 pulling, 1 ready to
 * refresh, 2 refreshing.
 */
public class RecyclerViewHeader extends LinearLayout {
    private final ProgressBar mProgressBar;
    private final int mRealityHeight = DensityUtil.dip2px(48);
    private int mState;

    public RecyclerViewHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(mRealityHeight, mRealityHeight));
        setVisibleHeight(0);
    }

    public int getVisibleHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return lp == null ? 0 : Math.max(lp.width, 0);
    }

    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        }
        lp.width = Math.max(height, 0);
        setLayoutParams(lp);
    }

    public int getRealityHeight() {
        return mRealityHeight;
    }

    public void setState(int state) {
        mState = state;
        mProgressBar.setIndeterminate(state == 2);
    }

    public int getState() {
        return mState;
    }
}
