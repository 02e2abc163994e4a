// Stand-in for the cloud SDK's data-point statistics periods.
package com.tuya.smart.android.device.enums;

public enum DataPointTypeEnum {
    DAY, WEEK, MONTH
}
