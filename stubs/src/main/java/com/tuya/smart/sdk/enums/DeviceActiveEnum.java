// Stand-in for the cloud SDK's enum of how a device found on the local network is activated (none are found here:
// there is no local network).
package com.tuya.smart.sdk.enums;

public enum DeviceActiveEnum {
}
