/*
 * List view contract that adds showing and hiding a low-power dialog.
 */
package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.camera.base.view.IBaseListView;

public interface ICameraElectricView extends IBaseListView {

    void showLowPowerDialog();

    void hideLowPowerDialog();

}
