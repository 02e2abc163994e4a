// Stand-in: TODO
package com.tuya.smart.sdk.enums;

public enum TYDevicePublishModeEnum {
}
