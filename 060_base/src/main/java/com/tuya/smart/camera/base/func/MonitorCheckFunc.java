/*
 * Motion-detection panel button. It starts in UN_SELECT status and copies its current status into
 * the shared cached bean on each getControlBean call. A tap sends empty message 91297 to the given
 * handler, which carries out the action.
 */
package com.tuya.smart.camera.base.func;

import android.os.Handler;

import com.tuya.smart.camera.base.R;
import com.tuya.smart.camera.base.bean.ControlFuncBean;

/**
 * 画面移动检测
 */
public class MonitorCheckFunc extends BasePanelFunc {
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        controlFuncBean.setContentDescription("tuya_ipc_preview_move");
        controlFuncBean.setStatus(status);

        return controlFuncBean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }


    @Override
    public void onOperate(String id, Handler handler) {
        // The id argument is ignored; the handler knows which button fired only from the message
        // code.
        handler.sendEmptyMessage(91297);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_operation_motion_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_alarm;
    }
}
