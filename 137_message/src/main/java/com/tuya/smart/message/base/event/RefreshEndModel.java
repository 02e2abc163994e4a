package com.tuya.smart.message.base.event;

/**
 * The alarms of one source (srcId) were read while its list was open.
 */
public class RefreshEndModel {
    public String srcId;
}
