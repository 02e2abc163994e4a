/*
 * Playback panel button. It starts in UN_ENABLE status until a caller changes it with setStatus
 * and fetches the bean again. Each getControlBean call writes a fixed content description and the
 * current status into the shared cached bean. A tap sends empty message 91299 to the handler.
 */
package com.tuya.smart.camera.base.func;

import android.os.Handler;

import com.tuya.smart.camera.base.R;
import com.tuya.smart.camera.base.bean.ControlFuncBean;

/**
 * 回放功能
 */
public class PlayBackFunc extends BasePanelFunc {

    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_ENABLE;

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        controlFuncBean.setContentDescription("tuya_ipc_preview_playback");
        controlFuncBean.setStatus(status);

        return controlFuncBean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status){
        this.status=status;
    }

    @Override
    public void onOperate(String id, Handler handler) {
        // This is sent even while status is UN_ENABLE; onOperate does not check status, so any
        // gating is left to the caller or handler.
        handler.sendEmptyMessage(91299);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_operation_playback_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.pps_flashback;
    }
}
