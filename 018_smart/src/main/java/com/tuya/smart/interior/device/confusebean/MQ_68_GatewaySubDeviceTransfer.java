package com.tuya.smart.interior.device.confusebean;

import java.util.List;

/**
 * Fields are public and may each be null until filled.
 */
public class MQ_68_GatewaySubDeviceTransfer {

    /**
     * 转移的子设备 ID 列表
     */
    public List<String> subDevIds;

    /**
     * 源 gwId
     */
    public String sourceGwId;

    /**
     * 目的 gwId
     */
    public String targetGwId;

    /**
     * 转移状态
     */
    public String transferStatus;
}
