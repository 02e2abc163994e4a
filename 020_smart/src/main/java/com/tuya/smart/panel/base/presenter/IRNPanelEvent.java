/*
 * Declares the callbacks a panel receives for device, online, local-online, network and Bluetooth
 * changes, alarm timers, published data points, scan and general events, plus a teardown hook.
 */
package com.tuya.smart.panel.base.presenter;

import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.syteno.stencil.event.type.ScanEventModel;

public interface IRNPanelEvent {
    void deviceChanged();

    void notifyDevOnline(boolean online);

    void notifyDevLocalOnline(boolean isLocalOnline);

    void networkChanged(boolean online);

    void alarmTimerUpdate();

    void publishDps(String message);

    void scanResult(ScanEventModel model);

    void notifyBluetoothChanged(boolean connected);

    void generalEvent(GeneralEventModel model);

    void onDestroy();

}
