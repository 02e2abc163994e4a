// Stand-in for the cloud SDK's temperature unit of an account.
package com.tuya.smart.sdk.enums;

public enum TempUnitEnum {
    Celsius,
    Fahrenheit
}
