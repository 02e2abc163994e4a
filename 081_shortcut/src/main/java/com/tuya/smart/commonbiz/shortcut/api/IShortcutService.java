/*
 * Hands out a shortcut plugin per type code, possibly null; DEVICE_SHORTCUT is the one declared
 * code.
 */
package com.tuya.smart.commonbiz.shortcut.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IShortcutService {

    int DEVICE_SHORTCUT = 1;

    @Nullable
    IShortcutPlugin factory(@NonNull Context context, int shortcutType);

}
