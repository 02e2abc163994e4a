/*
 * Concrete BaseDialog that hands view setup to a listener set with setmViewConvertListener.
 * convertView forwards the holder and dialog to that listener and leaves the view untouched when
 * none is set.
 */
package com.tuya.smart.camera.uiview.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class CustomDialog extends BaseDialog {

    private IViewConvertListener mViewConvertListener;

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
            if (mViewConvertListener != null) {
                mViewConvertListener.convertView(holder, dialog);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Must be called before the view is created, since convertView runs from onCreateView; returns
     * this for chaining.
     */
    public CustomDialog setmViewConvertListener(IViewConvertListener mViewConvertListener) {
        this.mViewConvertListener = mViewConvertListener;
        return this;
    }


}
