// Stand-in for the cloud SDK's temperature unit of a user (kept as 1 for Celsius, 2 for Fahrenheit).
package com.tuya.smart.sdk.enums;

public enum TempUnitEnum {
    Celsius(1), Fahrenheit(2);

    private final int type;

    TempUnitEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
