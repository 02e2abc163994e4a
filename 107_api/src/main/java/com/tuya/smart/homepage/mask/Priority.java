package com.tuya.smart.homepage.mask;

/**
 * The order in which guide mask anchors are shown: HIGH first.
 */
public enum Priority {
    HIGH,
    MIDDLE,
    LOW
}
