/*
 * Declares a microservice contract for delivering a ScanEventModel scan result and for handling
 * teardown.
 */
package com.tuya.smart.panelapi;

import com.tuya.smart.api.service.MicroService;
import com.syteno.stencil.event.type.ScanEventModel;

public abstract class AbsPanelService extends MicroService {

    public abstract void sendScanResult(ScanEventModel eventModel);

    /**
     * Redeclaring onDestroy as abstract forces every concrete subclass to implement it.
     */
    @Override
    public abstract void onDestroy();
}
