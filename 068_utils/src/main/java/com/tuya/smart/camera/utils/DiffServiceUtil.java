/*
 * Looks up the IIpcDiffPlugin service through PluginManager, for the other utilities here to
 * forward work to.
 */
package com.tuya.smart.camera.utils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.ipc.panel.api.IIpcDiffPlugin;

public final class DiffServiceUtil {
    private DiffServiceUtil() {
    }

    /**
     * May return null; each caller shown here checks for null first.
     */
    public static IIpcDiffPlugin getDiffPlugin() {
        return PluginManager.service(IIpcDiffPlugin.class);
    }
}
