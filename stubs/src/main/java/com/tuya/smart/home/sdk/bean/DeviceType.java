// Stand-in for the cloud SDK's kinds of shared things (device or group).
package com.tuya.smart.home.sdk.bean;

public enum DeviceType {
    COMMON, GROUP
}
