/*
 * Evicts a path from the Fresco image cache by handing it to the diff plugin.
 */
package com.tuya.smart.camera.utils;

import com.tuya.smart.ipc.panel.api.IIpcDiffPlugin;

public final class FrescoUtils {
    private FrescoUtils() {
    }


    /**
     * Does nothing when no plugin is registered.
     */
    public static void evictFromCache(String allPath) {
        IIpcDiffPlugin plugin = DiffServiceUtil.getDiffPlugin();
        if (null != plugin) {
            plugin.frescoEvictFromCache(allPath);
        }
    }
}
