/*
 * Data-source contract that supplies the stored count of EZ configuration failures.
 */
package com.tuya.smart.deviceconfig.result.interactors;

public interface ConfigRepository {
    /**
     * EZ配网失败次数计数
     * @return 次数
     */
    int getEZConfigFailureCount();

}
