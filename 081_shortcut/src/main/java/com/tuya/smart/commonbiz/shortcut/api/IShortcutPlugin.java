/*
 * Defines a generic launcher-shortcut plugin whose Params type supplies the shortcut id, owner
 * context, launch intent, optional extras, icon and label. Callers can check platform support,
 * check whether a shortcut is already pinned, and request pinning with a context and those params.
 */
package com.tuya.smart.commonbiz.shortcut.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IShortcutPlugin<T extends IShortcutPlugin.Params> {

    /**
     *
     * 判断设备是否支持快捷方式放置
     */
    boolean isRequestPinShortcutSupported(@NonNull Context context);

    boolean hasPinnedShortcut(@NonNull Context context, T params);

    /**
     * 创建快捷方式
     * @param params  快捷方式创建参数
     * @return 触发快捷方式创建的结果
     */
    boolean requestPinShortcut(@NonNull Context context, T params);


    interface Params {

        /**
         * Expected to be stable per target so that already-pinned checks can match.
         */
        String shortcutId();

        @NonNull
        Context getOwnerContext();

        @NonNull
        Intent launchIntent();

        @Nullable
        Bundle getExtParams();

        Bitmap icon();

        @NonNull
        String getLabel();

    }

}
