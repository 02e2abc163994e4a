/*
 * Screen callbacks that ScanDevicePresenter invokes for timeouts, Bluetooth shutdown and the start
 * of a scan.
 */
package com.tuya.smart.activator.bluescan.ui.viewcallback;

public interface IScanDeviceView {

    void showNoDeviceFind5s(); //5s没有发现设备显示在底部

    void showNoDeviceFind(); //60s没有发现设备

    void bluetoothClose();

    void startScan();

}
