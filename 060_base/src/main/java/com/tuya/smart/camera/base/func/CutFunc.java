/*
 * Screenshot button for the preview panel. The constructor computes a snapshot path from the uid
 * once. Each tap sends message 91295 to the given handler with that path, and the handler does the
 * rest. Status is kept in a field and copied into the shared cached bean on every getControlBean
 * call, so a setStatus change shows only when the bean is fetched again.
 */
package com.tuya.smart.camera.base.func;

import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.R;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.utils.IPCCameraUtils;

/**
 * 截图功能
 */
public class CutFunc extends BasePanelFunc {
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;
    private String mPicturePath;
    public CutFunc(String uid) {
        mPicturePath = IPCCameraUtils.recordSnapshotPath(uid);
    }

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean controlFuncBean = super.getControlBean();
        controlFuncBean.setContentDescription("tuya_ipc_preview_snap");
        // Written on every fetch because the base class caches the bean and never updates it.
        controlFuncBean.setStatus(status);

        return controlFuncBean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }


    @Override
    public void onOperate(String id, Handler handler) {
        // The path travels in msg.obj, so the handler must cast it back to String for what 91295.
        Message msg = new Message();
        msg.what = 91295;
        msg.obj = mPicturePath;
        handler.sendMessage(msg);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_operation_photo_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_screenshot;
    }
}
