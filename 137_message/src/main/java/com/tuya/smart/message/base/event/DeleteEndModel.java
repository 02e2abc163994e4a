package com.tuya.smart.message.base.event;

/**
 * The alarms of one source (srcId) were all deleted while its list was open.
 */
public class DeleteEndModel {
    public String srcId;
}
