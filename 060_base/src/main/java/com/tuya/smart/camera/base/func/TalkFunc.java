/*
 * Two-way talk panel button. It starts in UN_SELECT status and copies that status into the shared
 * cached bean on each getControlBean call. A tap sends message 91293 to the handler, carrying the
 * caller's id instead of a stored path.
 */
package com.tuya.smart.camera.base.func;

import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.R;
import com.tuya.smart.camera.base.bean.ControlFuncBean;

/**
 * 双向对讲功能
 */
public class TalkFunc extends BasePanelFunc {
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        controlFuncBean.setContentDescription("tuya_ipc_preview_talk");
        controlFuncBean.setStatus(status);
        return controlFuncBean;
    }


    @Override
    public void onOperate(String id, Handler handler) {
        Message message = new Message();
        // Unlike the record and snapshot buttons, the payload is the id given by the caller, so
        // the handler sees whatever id the panel passed in.
        message.obj = id;
        message.what = 91293;
        handler.sendMessage(message);
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }
    /**
     * 获取功能显示的icon
     *
     * @return icon id
     */
    @Override
    protected int getIconResId() {
        return R.drawable.camera_operation_mic_selector;
    }

    /**
     * 获取功能显示的名称
     *
     * @return 功能名称
     */
    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_speak;
    }
}
