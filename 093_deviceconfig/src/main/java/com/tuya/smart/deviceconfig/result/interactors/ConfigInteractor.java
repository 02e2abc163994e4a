/*
 * Contract for reading how many times EZ network configuration has failed.
 */
package com.tuya.smart.deviceconfig.result.interactors;

public interface  ConfigInteractor{
    /**
     * 获取EZ配网失败的次数
     * @return 配网失败次数
     */
    public int getEZConfigFailureCounts();
}
