/*
 * Photo album panel button. Unlike the other panel buttons it starts in ENABLE status and sets no
 * content description. Each getControlBean call copies the current status into the cached bean,
 * and a tap sends empty message 91300 to the handler.
 */
package com.tuya.smart.camera.base.func;

import android.os.Handler;

import com.tuya.smart.camera.base.R;
import com.tuya.smart.camera.base.bean.ControlFuncBean;

/**
 * 相册
 */
public class PhotosFunc extends BasePanelFunc {
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.ENABLE;

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        controlFuncBean.setStatus(status);

        return controlFuncBean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }


    @Override
    public void onOperate(String id, Handler handler) {
        // It sends no path or id, because the album needs no data from this button.
        handler.sendEmptyMessage(91300);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_operation_album_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_photo_album;
    }
}
