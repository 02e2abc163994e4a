/*
 * Startup step that routes BLE business logs into the debug file store. When run, it looks up the
 * debug config service once and registers a log callback with the BLE manager.
 */
package com.tuya.smart.bleota;

import com.tuya.smart.android.ble.api.BleLogCallback;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.syteno.stencil.debug.AbstractDebugConfigService;

public class BlePipeLine extends AbstractPipeLineRunnable {
    private AbstractDebugConfigService debugService;

    @Override
    public void run() {
       registerLog();
    }

    private void registerLog() {
        // The lookup happens once, at registration; if no service is found, every later log line
        // is dropped by the null check in the callback.
        debugService = MicroContext.getServiceManager().findServiceByInterface(AbstractDebugConfigService.class.getName());
        TuyaHomeSdk.getBleManager().registerBusinessLog(new BleLogCallback() {
            @Override
            public void onLogPrint(String key, String msg) {
                if (debugService != null){
                    debugService.saveDebugFile(key,msg,true);
                }
            }
        });
    }
}
