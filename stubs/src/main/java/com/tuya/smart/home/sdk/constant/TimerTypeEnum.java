// Stand-in for the cloud SDK's timer owner kind.
package com.tuya.smart.home.sdk.constant;

public enum TimerTypeEnum {
    DEVICE,
    DEVICE_GROUP,
    MESH,
    MESH_GROUP
}
