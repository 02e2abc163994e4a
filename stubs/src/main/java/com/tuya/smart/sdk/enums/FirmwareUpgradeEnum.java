// Stand-in for the device SDK's firmware kind enum (no constants are named yet).
package com.tuya.smart.sdk.enums;

public enum FirmwareUpgradeEnum {
}
