package com.tuya.smart.sdk;

/**
 * Ordinals follow declaration order; appending keeps existing ordinals unchanged.
 */
public enum SaasSdkType {
    HOME_SDK, // 家庭sdk
    CONSTRUCTION, // 工程sdk
    COMMERCIAL_LIGHTING // 商照sdk
}
