/*
 * Connects a settings store to a listener registry, and each manager owns its own pair. Updates
 * and removals go to the store first. Listeners hear about a change only when the store reports
 * success, so a rejected or no-op change notifies nobody. Reads go straight to the store, and
 * clearing drops only the store's in-memory cache.
 */
package com.tuya.smart.commonbiz.manager.infrared;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.infrared.IInfraredSubDevDisplayManager;
import com.tuya.smart.commonbiz.api.infrared.OnInfraredSubDevDisplaySettingsListener;

public class InfraredSubDevDisplayManagerImpl implements IInfraredSubDevDisplayManager {

    private static final String TAG = "InfraredSubDevDisplayManagerImpl";

    private InfraredSubDevListenerInfo mListenerInfo = new InfraredSubDevListenerInfo();
    private InfraredSubDevDisplaySettings mSettings = new InfraredSubDevDisplaySettings();

    @Override
    public void registerInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener) {
        mListenerInfo.addInfraredSubDevDisplayChangeListener(listener);
    }

    @Override
    public void unregisterInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener) {
        mListenerInfo.removeInfraredSubDevDisplayChangeListener(listener);
    }

    @Override
    public void updateInfraredSubDevDisplaySettings(Long homeId, String gwId, Boolean shown) {
        // The store returns false for an empty gwId, a null shown or saved data that cannot be
        // read back, and then nothing is sent.
        boolean isSuccess = mSettings.update(homeId, gwId, shown);
        if(isSuccess) {
            L.i(TAG, "notifyInfraredSubDevDisplaySettingsChanged");
            mListenerInfo.notifyInfraredSubDevDisplaySettingsChanged(homeId, gwId, shown);
        }
    }

    @Override
    public boolean getInfraredSubDevDisplaySettings(Long homeId, String devId) {
        // This takes a device id, not a gateway id, because the store works out the gateway
        // itself.
        return mSettings.get(homeId, devId);
    }

    @Override
    public void removeInfraredSubDevDisplaySettings(Long homeId, String gwId) {
        // This returns false when the gateway has no saved entry, so removing the same gateway
        // twice notifies only once.
        boolean isSuccess = mSettings.remove(homeId, gwId);
        if (isSuccess) {
            L.i(TAG, "notifyInfraredSubDevDisplaySettingsRemoved");
            mListenerInfo.notifyInfraredSubDevDisplaySettingsRemoved(homeId, gwId);
        }
    }

    @Override
    public void clearSettingsMemoryCache() {
        mSettings.clearMemCache();
    }
}
