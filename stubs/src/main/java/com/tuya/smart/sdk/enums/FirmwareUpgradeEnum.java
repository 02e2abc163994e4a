// Stand-in for the cloud SDK's firmware upgrade states.
package com.tuya.smart.sdk.enums;

public enum FirmwareUpgradeEnum {
    TY_UPGRADEING, TY_UPGRADE_SUCCESS, TY_UPGRADE_FAILURE, TY_UPGRADE_TIMEOUT
}
