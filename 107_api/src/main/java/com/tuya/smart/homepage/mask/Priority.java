package com.tuya.smart.homepage.mask;

/**
 * The order in which guide mask anchors are shown; no value is named in the tree.
 */
public enum Priority {
}
