package com.tuya.smart.commonbiz.api.infrared;

/**
 * Reads and changes the infrared sub device display settings and tells listeners about changes.
 */
public interface IInfraredSubDevDisplayManager {

    void registerInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener);

    void unregisterInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener);

    void updateInfraredSubDevDisplaySettings(Long homeId, String gwId, Boolean shown);

    boolean getInfraredSubDevDisplaySettings(Long homeId, String devId);

    void removeInfraredSubDevDisplaySettings(Long homeId, String gwId);

    void clearSettingsMemoryCache();
}
