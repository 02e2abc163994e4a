/*
 * Declares setting, loading, publishing and discarding a chosen screen region given by corner
 * coordinates.
 */
package com.tuya.smart.ipc.panelmore.model;

public interface IScreenNapShotModel extends IPanelMoreModel{
    void setScreenNapShot(int x1, int y1, int x2, int y2);

    void getScreenNapShot();

    void publishScreenNapshot();

    void cancelSnapshot();

    String getDevId();
}
