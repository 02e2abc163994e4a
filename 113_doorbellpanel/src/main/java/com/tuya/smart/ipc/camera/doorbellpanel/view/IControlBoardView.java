/*
 * Callbacks that refresh the control board or open the monitor or photo screens.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.view;

public interface IControlBoardView {

    void updateUIStatus();

    void gotoMonitionMonitorActivity(String uuid);

    void gotoPhotosActivity(String uuId);
}
