/*
 * Gives a type name for dynamic setting items; DevFunc returns null here.
 */
package com.tuya.smart.camera.base.func;

public interface IDynamicSettingItem {

    String dynamicTypeName();
}
