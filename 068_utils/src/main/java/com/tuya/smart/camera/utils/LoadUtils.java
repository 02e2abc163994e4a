/*
 * Loads a native library by name through the diff plugin, if one is registered.
 */
package com.tuya.smart.camera.utils;

import com.tuya.smart.ipc.panel.api.IIpcDiffPlugin;

public final class LoadUtils {
    private LoadUtils() {
    }

    /**
     * Without a registered plugin the call is skipped silently.
     */
    public static void loadLibrary(String libName) {
        IIpcDiffPlugin plugin = DiffServiceUtil.getDiffPlugin();
        if (null != plugin) {
            plugin.loadLibrary(libName);
        }
    }
}
