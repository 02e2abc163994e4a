/*
 * Reads the EZ failure count from global preferences under a fixed key on every call, with no
 * caching, so a value written elsewhere shows up on the next read.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import com.tuya.smart.deviceconfig.result.interactors.ConfigRepository;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class ConfigRepositoryImpl implements ConfigRepository {


    /**
     * @return 返回key中当前EZ配网失败次数
     */
    @Override
    public int getEZConfigFailureCount() {
        int failureCount = PreferencesGlobalUtil.getInt("EZ_CONFIG_FAILURE_KEY");
        return failureCount;
    }
}
