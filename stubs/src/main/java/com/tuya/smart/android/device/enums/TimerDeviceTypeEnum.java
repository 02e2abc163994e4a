// Stand-in for the cloud SDK's timer target kind: a device or a group.
package com.tuya.smart.android.device.enums;

public enum TimerDeviceTypeEnum {
    DEVICE,
    GROUP
}
