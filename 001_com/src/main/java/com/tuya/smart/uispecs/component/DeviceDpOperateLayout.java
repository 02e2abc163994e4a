/*
 * Shows one data-point operation as an icon and a label, inflated from
 * uispecs_item_device_dp_operate, with a mask view that is drawn over them and starts hidden.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

public class DeviceDpOperateLayout extends LinearLayout {

    private ImageView iv;
    private TextView tv;
    private View mVMask;

    public DeviceDpOperateLayout(Context context) {
        super(context);
        init(context);
    }

    public DeviceDpOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DeviceDpOperateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.uispecs_item_device_dp_operate, this, true);
        iv = findViewById(R.id.iv_quick_dp1_icon);
        tv = findViewById(R.id.tv_quick_dp1_text);
        mVMask = findViewById(R.id.v_mask);
        // The mask stays hidden until showMask is called with true.
        mVMask.setVisibility(GONE);
    }

    public void setDpIcon(int resId) {
        iv.setImageResource(resId);
    }

    public void setDpText(String val) {
        tv.setText(val);
    }

    public void showMask(boolean isShow, int maskResId) {
        // The background is set only when showing; hiding keeps the last background for a later
        // showMask(true).
        if (isShow) {
            mVMask.setVisibility(VISIBLE);
            mVMask.setBackgroundResource(maskResId);
        } else {
            mVMask.setVisibility(GONE);
        }
    }

    public void showMask(boolean isShow) {
        // Toggles visibility only, reusing whatever background setMaskBgResId or the other
        // overload set last.
        if (isShow) {
            mVMask.setVisibility(VISIBLE);
        } else {
            mVMask.setVisibility(GONE);
        }
    }

    public void setMaskBgResId(int maskResId) {
        // Changes the mask image without changing whether the mask is visible.
        mVMask.setBackgroundResource(maskResId);
    }
}
