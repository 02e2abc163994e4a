/*
 * Process-wide entry point for starting and stopping Bluetooth device scans. It looks up the
 * registered scan service once. Each start method then builds a list of scan types (single devices
 * only, all three kinds, or types the caller chooses) and forwards it to that service with the
 * callback and an optional timeout. Found devices reach the caller through the callback, and that
 * same callback object is passed to stopBlueScan to end the scan.
 */
package com.tuya.smart.activator.bluescan.api;

import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.api.service.MicroServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TyBlueScanDeviceManager {

    /**
     * Volatile so that a thread taking the unsynchronized fast path in getInstance sees a fully
     * constructed instance.
     */
    private static volatile TyBlueScanDeviceManager mInstance;
    private TyBlueScanService tyBlueScanService;

    /**
     * The service is resolved once here by its class name, so every call on this manager goes to
     * the same service object.
     */
    private TyBlueScanDeviceManager() {
        tyBlueScanService = (TyBlueScanService) MicroServiceManager.getInstance().
                findServiceByInterface(TyBlueScanService.class.getName());
    }

    public static TyBlueScanDeviceManager getInstance() {
        // Checked twice: the outer check skips locking once the instance exists, and the inner one
        // stops two racing threads from each building an instance.
        if (mInstance == null) {
            synchronized (TyBlueScanDeviceManager.class) {
                if (mInstance == null) {
                    mInstance = new TyBlueScanDeviceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 扫描单蓝牙设备 SINGLE
     */
    public void startBLEWIFIScan(OnScanCallback onScanCallback) {
        List<ScanType> mScanList = new ArrayList<>();
        mScanList.add(ScanType.SINGLE);
        tyBlueScanService.startBlueScan(mScanList, onScanCallback);
    }

    /**
     * 扫描单蓝牙设备 SINGLE
     *
     * @param timeOutMs      扫描超时时间
     */
    public void startBLEWIFIScan(long timeOutMs, OnScanCallback onScanCallback) {
        List<ScanType> mScanList = new ArrayList<>();
        mScanList.add(ScanType.SINGLE);
        tyBlueScanService.startBlueScan(mScanList, timeOutMs, onScanCallback);
    }

    /**
     * 全量扫描 SINGLE, SIG_MESH, MESH
     */
    public void startAllTypeScan(OnScanCallback onScanCallback) {
        List<ScanType> mScanType = new ArrayList<>();
        mScanType.add(ScanType.SINGLE);
        mScanType.add(ScanType.SIG_MESH);
        mScanType.add(ScanType.MESH);
        tyBlueScanService.startBlueScan(mScanType, onScanCallback);
    }

    /**
     * 全量扫描 SINGLE, SIG_MESH, MESH
     *
     * @param timeOutMs      扫描超时时间
     */
    public void startAllTypeScan(long timeOutMs, OnScanCallback onScanCallback) {
        List<ScanType> mScanType = new ArrayList<>();
        mScanType.add(ScanType.SINGLE);
        mScanType.add(ScanType.SIG_MESH);
        mScanType.add(ScanType.MESH);
        tyBlueScanService.startBlueScan(mScanType, timeOutMs, onScanCallback);
    }

    /**
     * 根据需求扫描，未传入扫描类型时不扫描
     */
    public void startDIYTypeScan(OnScanCallback onScanCallback, ScanType... scanType) {
        // With no types given, the service is not called for this request, so the callback
        // receives nothing.
        if (scanType.length == 0) return;
        tyBlueScanService.startBlueScan(Arrays.asList(scanType), onScanCallback);
    }

    /**
     * 根据需求扫描，未传入扫描类型时不扫描
     *
     * @param timeoutMs      扫描超时时间
     */
    public void startDIYTypeScan(long timeoutMs, OnScanCallback onScanCallback, ScanType... scanType) {
        if (scanType.length == 0) return;
        tyBlueScanService.startBlueScan(Arrays.asList(scanType), timeoutMs, onScanCallback);
    }

    /**
     * The callback is the only argument the service receives, so pass the same object that was
     * given to the start call.
     */
    public void stopBlueScan(OnScanCallback onScanCallback) {
        tyBlueScanService.stopBlueScan(onScanCallback);
    }

}
