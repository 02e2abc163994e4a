/*
 * Narrows the shortcut plugin to device models and adds a check on whether a given device can be
 * pinned in a context.
 */
package com.tuya.smart.commonbiz.shortcut;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

/**
 * 设备快捷功能实现
 */
public interface IDeviceShortcutPlugin extends IShortcutPlugin<DeviceModel> {

    boolean canPinShortcut(@NonNull Context context, DeviceModel params);

}
