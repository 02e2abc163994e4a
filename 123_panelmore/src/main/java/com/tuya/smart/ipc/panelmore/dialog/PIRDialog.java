/*
 * A dialog whose content is filled by a listener supplied from outside. convertView passes the
 * view holder and the dialog to that listener and does nothing while none is set. The setter
 * returns the dialog so that calls can be chained.
 */
package com.tuya.smart.ipc.panelmore.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.dialog.BaseDialog;
import com.tuya.smart.camera.uiview.dialog.IViewConvertListener;
import com.tuya.smart.camera.uiview.dialog.ViewHolder;

/**
 * pir dialog
 */
@Deprecated
public class PIRDialog extends BaseDialog {
    private IViewConvertListener mViewConvertListener;

    @Override
    public void convertView(ViewHolder viewHolder, BaseDialog baseDialog) {
        if (mViewConvertListener != null) {
            mViewConvertListener.convertView(viewHolder, baseDialog);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public PIRDialog setmViewConvertListener(IViewConvertListener mViewConvertListener) {
        this.mViewConvertListener = mViewConvertListener;
        return this;
    }
}
