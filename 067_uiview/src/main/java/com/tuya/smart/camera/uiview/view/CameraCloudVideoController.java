/*
 * Compound view for the cloud video control bar: it inflates its layout into itself and routes
 * clicks on five buttons to one OnChildClickListener by view id. The host can swap the record icon
 * and enable, dim or hide buttons by id. Clicks go through RXClickUtils with this view as the
 * IRxCallback, so rxOnClick is the single entry point for button presses.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.camera.utils.RXClickUtils;

public class CameraCloudVideoController extends FrameLayout implements RXClickUtils.IRxCallback {
    private View            mCloudLayout;
    private ImageView       mIvRecord;
    /**
     * May stay null; rxOnClick then drops clicks.
     */
    private OnChildClickListener onChildClickListener;

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public CameraCloudVideoController(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one, so init runs exactly once per
        // instance.
        this(context, null);
    }

    public CameraCloudVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraCloudVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children to this view and returns this
        // view, so mCloudLayout refers to the controller itself.
        mCloudLayout = inflater.inflate(R.layout.video_cloud_newui_controller_layout, this);
        mIvRecord = (ImageView) mCloudLayout.findViewById(R.id.iv_cloud_record);
        // Each of these ids must exist in the layout; RXClickUtils receives the looked-up view.
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_play),this);
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_snapshot),this);
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_record),this);
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_delete),this);
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_download),this);


    }


    public View getChildView(@IdRes int resID) {
        return mCloudLayout.findViewById(resID);
    }

    /**
     * true shows the recording drawable; false restores the icon resolved from the theme attribute
     * camera_record_video, so the idle icon follows the current theme.
     */
    public void recordState(boolean isPlay) {
        if (isPlay) {
            mIvRecord.setImageResource(R.drawable.camera_recording);
        } else {
            mIvRecord.setImageResource(ThemeUtils.getTypedValueByAttribute(getContext(), R.attr.camera_record_video).resourceId);
        }
    }

    /**
     * Each id must resolve in the layout, or view is null and the call throws. Disabled buttons
     * are drawn at 50% alpha and enabled ones at full alpha.
     */
    public void setChildEnabled(boolean isEnable, @IdRes int... ids) {
        for (int id : ids) {
            View view = mCloudLayout.findViewById(id);
            view.setEnabled(isEnable);
            view.setAlpha(isEnable ? 1.0f : 0.5f);
        }
    }

    public void setChildGone(@IdRes int... ids) {
        for (int id : ids) {
            View view = mCloudLayout.findViewById(id);
            view.setVisibility(GONE);
        }
    }

    /**
     * Forwards only the id, so listeners tell buttons apart by comparing it against the R.id
     * values registered in init.
     */
    @Override
    public void rxOnClick(View view) {
        if (onChildClickListener != null) {
            onChildClickListener.onCameraVideoControllerChildClick(view.getId());
        }
    }

    public interface OnChildClickListener {
        void onCameraVideoControllerChildClick(@IdRes int resId);
    }

}
