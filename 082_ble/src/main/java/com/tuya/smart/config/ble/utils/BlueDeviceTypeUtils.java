/*
 * Declares a utility class with no fields or methods.
 */
package com.tuya.smart.config.ble.utils;

public class BlueDeviceTypeUtils {
}
