/*
 * Statistics entry points with empty bodies. Each event-id getter returns an empty string, and
 * every reporting method does nothing, so a call has no effect. The single instance is created
 * through the holder class.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class StatServiceManager {

    public static String tyEvent10000201() {
        return "";
    }

    public static String tyEvent_PANEL_BRIDGE_STARTUP_DURATION() {
        return "";
    }
    public static String tyEvent_DETAIL_LAUNCHOPTIONS() {
        return "";
    }
    private StatServiceManager(){}

    public static StatServiceManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The instance is built once, when getInstance first loads this class.
     */
    static class Holder {
        static final StatServiceManager INSTANCE = new StatServiceManager();
    }

    public void event(String eLogTag10000201, Map<String, String> map) {

    }

    public void reportJavaException() {
    }

    public static void eventLaunchOption(Bundle originBundle) {

    }

    public static void panelProfileLog(Activity activity, long start, String mode, String eventId) {

    }

    public static void eventReportJavaException(Map<String, Object> map, String crashStack) {
    }

    public static void initLogPage(Activity activity) {
    }
}
