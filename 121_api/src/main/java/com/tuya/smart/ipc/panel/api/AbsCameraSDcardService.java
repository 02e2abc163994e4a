/*
 * Declares an abstract service that reports a device's SD card status as an integer code.
 */
package com.tuya.smart.ipc.panel.api;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsCameraSDcardService extends MicroService {

    public abstract int getSDcardStatus(String devId);


    /**
     * TF卡可用性检查
     */
    public abstract boolean isSDcardEfficient(String devId);


}
