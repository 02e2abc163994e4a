// Stand-in for the cloud SDK's timer status change: switch on, switch off, delete.
package com.tuya.smart.home.sdk.constant;

public enum TimerUpdateEnum {
    OPEN,
    CLOSE,
    DELETE
}
