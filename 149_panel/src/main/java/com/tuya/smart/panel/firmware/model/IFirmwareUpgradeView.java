/*
 * View contract for a firmware check: it is told whether an update exists and is asked for the
 * current version.
 */
package com.tuya.smart.panel.firmware.model;

import com.tuya.smart.android.mvp.view.IView;

public interface IFirmwareUpgradeView extends IView {
    /**
     * 暂无可用固件更新
     */
    void noUpdate();

    /**
     * 有可用固件更新
     */
    void hasUpdate(String changelog);

    String getNowVersion();

}
