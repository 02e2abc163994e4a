/*
 * Interface for the control-board model: talk and recording state, the device id, function clicks
 * and the preview function list.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import com.tuya.smart.camera.base.bean.ControlFuncBean;

import java.util.List;

public interface IControlBoardModel {

    boolean isTalking();

    boolean isRecording();

    String getDevId();

    void onFuncClick(String funId);

    List<ControlFuncBean> getPreviewFuncList();
}
