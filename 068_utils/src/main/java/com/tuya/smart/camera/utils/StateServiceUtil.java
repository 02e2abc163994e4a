/*
 * Forwards logging and tracing calls to the IIpcDiffPlugin: APM events, camera logs, native logs,
 * full-link trace logs and SDK version logs. Each method fetches the plugin again and skips the
 * call when none is registered, so without a plugin logging does nothing. getClientTraceId is the
 * only method that returns a value.
 */
package com.tuya.smart.camera.utils;

import com.tuya.smart.ipc.panel.api.IIpcDiffPlugin;

import java.util.Map;

public final class StateServiceUtil {
    private StateServiceUtil() {
    }

    /**
     * Fetched on each call rather than cached, so a plugin registered later is picked up.
     */
    private static IIpcDiffPlugin getService() {
        return DiffServiceUtil.getDiffPlugin();
    }

    public static void sendAPMLog(String name, String value) {
        IIpcDiffPlugin plugin = getService();
        if (null != plugin) {
            plugin.sendAPMLog(name, value);
        }
    }

    public static void sendAPMLog(String name, Map maps) {
        IIpcDiffPlugin plugin = getService();
        if (null != plugin) {

            getService().sendAPMLog(name, maps);
        }
    }

    /**
     * Sends a bare extra map to the plugin's one-argument sendCameraLog; sendCameraLog below uses
     * the overload that also takes a network type.
     */
    public static void sendIPCExtraDataLog(Map extra) {
        IIpcDiffPlugin plugin = getService();
        if (null != plugin) {
            plugin.sendCameraLog(extra);
        }
    }

    public static void sendCameraLog(String netType, Map<String, Object> params) {
        IIpcDiffPlugin plugin = getService();
        if (null != plugin) {
            plugin.sendCameraLog(netType, params);
        }
    }

    public static void sendLog(String netType) {
        IIpcDiffPlugin plugin = getService();
        if (null != plugin) {
            plugin.sendLog(netType);
        }
    }

    public static void sendNativeLog(String log) {
        IIpcDiffPlugin plugin = getService();
        if (null != plugin) {
            plugin.sendNativeLog(log);
        }
    }

    /**
     * Returns the literal "sdk" as the trace id when no plugin is registered.
     */
    public static String getClientTraceId(String devId) {
        IIpcDiffPlugin plugin = getService();
        if (null != plugin) {
            return plugin.getClientTraceId(devId);
        }else{
            return "sdk";
        }
    }

    /**
     * Takes the same linkId and traceId pair that sendFullLinkLog below also takes.
     */
    public static void sendFullLinkStartLog(String linkId, Object traceId) {
        IIpcDiffPlugin plugin = getService();
        if (null != plugin) {
            plugin.sendFullLinkStartLog(linkId, traceId);
        }
    }

    /**
     * Passes all six arguments through unchanged, timeTaken and extraJsonLog included.
     */
    public static void sendFullLinkLog(String netType, String linkId, Object traceId, String log, String extraJsonLog, long timeTaken) {
        IIpcDiffPlugin plugin = getService();
        if (null != plugin) {
            plugin.sendFullLinkLog(netType, linkId, traceId, log, extraJsonLog, timeTaken);
        }
    }

    /**
     * Passes level and content to the plugin's uploadCameraLog as they are; level is not
     * range-checked here.
     */
    public static void uploadCameraLog(int level, String content) {
        IIpcDiffPlugin plugin = getService();
        if (null != plugin) {
            plugin.uploadCameraLog(level, content);
        }
    }

    public static void sendIPCSDKVisionLog(String version){
        IIpcDiffPlugin plugin = getService();
        if (null != plugin) {
            plugin.sendIPCSDKVisionLog(version);
        }
    }
}
