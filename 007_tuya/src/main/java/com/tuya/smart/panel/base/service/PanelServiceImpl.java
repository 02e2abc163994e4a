/*
 * Forwards scan results to a newly created RNPanelEventManager and destroys the held manager when
 * the service is destroyed.
 */
package com.tuya.smart.panel.base.service;

import com.tuya.smart.panel.base.presenter.RNPanelEventManager;
import com.tuya.smart.panelapi.AbsPanelService;
import com.syteno.stencil.event.type.ScanEventModel;

public class PanelServiceImpl extends AbsPanelService {

    private RNPanelEventManager mManager;

    @Override
    public void sendScanResult(ScanEventModel scanResult) {
        // Each call overwrites the field, so onDestroy reaches only the manager from the last
        // call.
        mManager = new RNPanelEventManager();
        mManager.scanResult(scanResult);
    }

    @Override
    public void onDestroy() {
        if (mManager != null) {
            mManager.onDestroy();
            mManager = null;
        }
    }
}
