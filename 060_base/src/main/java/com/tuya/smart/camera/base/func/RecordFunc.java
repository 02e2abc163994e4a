/*
 * Video-record panel button. The constructor turns the uid into a recording path once. Every tap
 * sends message 91294 with that path to the given handler, which starts or stops the recording.
 * Like the other panel buttons, its status field is copied into the shared cached bean each time
 * getControlBean is called.
 */
package com.tuya.smart.camera.base.func;

import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.R;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.utils.IPCCameraUtils;

/**
 * 录制视频功能
 */
public class RecordFunc extends BasePanelFunc {
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;
    private String mVideoPath;

    public RecordFunc(String uid) {
        // The path is computed once per instance, so every tap hands the handler the same string.
        mVideoPath = IPCCameraUtils.recordPath(uid);
    }

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        controlFuncBean.setContentDescription("tuya_ipc_preview_record");
        controlFuncBean.setStatus(status);

        return controlFuncBean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }


    @Override
    public void onOperate(String id, Handler handler) {
        Message msg = new Message();
        // The handler must read msg.obj as the String path for this code, just as it does for the
        // snapshot code 91295.
        msg.what = 91294;
        msg.obj = mVideoPath;
        handler.sendMessage(msg);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_operation_record_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_record;
    }
}
