// Stand-in: TODO
package com.tuya.smart.android.device.enums;

public enum DataPointTypeEnum {
}
