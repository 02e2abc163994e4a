package com.syteno.stencil.app;

/**
 * How the app is put together from the UI modules.
 */
public final class AppUiSdkConfig {

    private AppUiSdkConfig() {
    }

    /** The app shows the built-in home page (the Home tab of the shell). */
    public static boolean isUseTuyaHome() {
        return true;
    }
}
