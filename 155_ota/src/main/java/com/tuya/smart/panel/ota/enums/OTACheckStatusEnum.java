package com.tuya.smart.panel.ota.enums;

/**
 * What a firmware check found: no newer version, an update ready to install, or one installing.
 */
public enum OTACheckStatusEnum {
    NO_NEW_VERSION,
    READY,
    UPDATING
}
