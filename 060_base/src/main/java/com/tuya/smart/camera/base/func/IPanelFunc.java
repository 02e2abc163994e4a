package com.tuya.smart.camera.base.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;

/**
 * A button of a camera panel's control board (talk, record, snapshot, playback, album, alarm).
 */
public interface IPanelFunc {

    ControlFuncBean getControlBean();

    String getID();

    void setStatus(ControlFuncBean.STATUS status);

    /**
     * The button was tapped: the function tells the panel through the handler.
     */
    void onOperate(String id, Handler handler);
}
