// Stand-in for the BLE scanner library: there is no radio; a scan hears the advertisement of each BLE device in
// pairing mode (CloudBleManager.advertisementRecord) once, then stops at the end of its duration.
package com.tuya.sdk.blescan;

import android.content.Context;

import com.tuya.smart.home.sdk.cloud.CloudBleManager;

public final class TuyaBleScanner implements ITuyaBleScanner {
    private ScanRequest running;

    private TuyaBleScanner() {
    }

    public static ITuyaBleScanner newInstance(Context context) {
        return new TuyaBleScanner();
    }

    @Override
    public void addScanRequest(ScanRequest request) {
        stopScan();
        running = request;
        request.response.onScanStart();
        CloudBleManager.INSTANCE.advertise(request.duration, request.response::onDeviceFounded, () -> {
            if (running == request) {
                running = null;
                request.response.onScanStop();
            }
        });
    }

    @Override
    public void stopScan() {
        ScanRequest r = running;
        running = null;
        if (r != null) {
            CloudBleManager.INSTANCE.stopAdvertising();
            r.response.onScanCancel();
        }
    }
}
