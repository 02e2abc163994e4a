package com.tuya.smart.migration.contact;

/**
 * Status strings compared with transferStatus in migration messages. The loading screen starts at
 * DEVICE_CONFIG_INIT and leaves on FINISH or FAILED. NONE is sent when a retry restarts the flow.
 */
public final class MigrationState {
    public static final String NONE = "NONE";
    public static final String DEVICE_CONFIG_INIT = "DEVICE_CONFIG_INIT";
    public static final String DEVICE_DATA_INIT = "DEVICE_DATA_INIT";
    public static final String OS_CONFIG_INIT = "OS_CONFIG_INIT";
    public static final String FINISH = "FINISH";
    public static final String FAILED = "FAILED";

    /**
     * this migration is M_GW_DEVICE_CONFIG_INIT_FAIL at DEVICE_CONFIG_INIT stage
     */
    public static final String M_GW_DEVICE_CONFIG_INIT_FAIL = "M_GW_DEVICE_CONFIG_INIT_FAIL";
    /**
     * this migration is M_GW_DEVICE_DATA_INIT_FAIL at DEVICE_DATA_INIT stage
     */
    public static final String M_GW_DEVICE_DATA_INIT_FAIL = "M_GW_DEVICE_DATA_INIT_FAIL";
    /**
     * this migration is M_GW_OS_CONFIG_INIT_FAIL at OS_CONFIG_INIT stage
     */
    public static final String M_GW_OS_CONFIG_INIT_FAIL = "M_GW_OS_CONFIG_INIT_FAIL";
    /**
     * this migration is M_GW_TIMEOUT_FAIL
     */
    public static final String M_GW_TIMEOUT_FAIL = "M_GW_TIMEOUT_FAIL";
}
