/*
 * Keeps the current panel version in a static field with a plain getter and setter. It starts at
 * OLD_PANEL_VERSION and is independent of Constants.mCurrentPanelVersion, which starts at 2.
 */
package com.tuya.smart.camera.base.utils;

public final class PanelVersionUtil {
    private static int mCurrentPanelVersion = Constants.OLD_PANEL_VERSION;

    private PanelVersionUtil() {
    }


    public static int getCurrentPanelVersion() {
        return mCurrentPanelVersion;
    }

    public static void setCurrentPanelVersion(int version) {
        mCurrentPanelVersion = version;
    }

}
