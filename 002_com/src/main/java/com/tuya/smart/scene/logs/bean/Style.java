/*
 * Enum holding one constant, TYPE_FEW, and nothing else.
 */
package com.tuya.smart.scene.logs.bean;

public enum Style {
    TYPE_FEW
}
