/*
 * Passes EZ failure-count requests straight to the repository given in the constructor and returns
 * its value unchanged; nothing is cached, so each call reads the repository again.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import com.tuya.smart.deviceconfig.result.interactors.ConfigInteractor;
import com.tuya.smart.deviceconfig.result.interactors.ConfigRepository;

public class ConfigInteractorImpl implements ConfigInteractor {

    private final ConfigRepository mConfigRepositoryImpl;

    public ConfigInteractorImpl(ConfigRepository configRepository){
        mConfigRepositoryImpl = configRepository;
    }

    @Override
    public int getEZConfigFailureCounts() {
        return mConfigRepositoryImpl.getEZConfigFailureCount();
    }
}
