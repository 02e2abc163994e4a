/*
 * Deprecated chime selection view contract covering mode, runtime display and value, finish
 * display, check box reset, and page closing.
 */
package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;

@Deprecated
public interface ISelectChimeView {
    void showToast(int id);

    void setMode(ChimeMode mode);

    void displayRunTime(boolean display);

    void displayFinish(boolean display);

    void setRunTime(int runTime);

    /**
     * The add and minus controls get separate enable callbacks.
     */
    void addEnable(boolean enable);

    void minusEnable(boolean enable);

    void resetCheckBoxAndButton();

    void closePage();
}
