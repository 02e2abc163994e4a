package com.tuya.smart.commonbiz.api.infrared;

/**
 * Stored per home: whether each infrared gateway's sub devices are shown in the device list.
 */
public interface IInfraredSubDevDisplaySettings {

    boolean get(Long homeId, String devId);

    boolean remove(Long homeId, String gwId);

    boolean update(Long homeId, String gwId, Boolean shown);
}
