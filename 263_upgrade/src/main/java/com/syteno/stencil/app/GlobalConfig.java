package com.syteno.stencil.app;

import android.app.Application;
import android.content.pm.PackageManager;

import com.tuya.smart.api.MicroContext;

/**
 * Facts about the running app.
 */
public class GlobalConfig {

    /**
     * Debug-only behaviour (web pages outside the white list get the JS bridge, env tag header)
     * is off in this build.
     */
    public static boolean DEBUG = false;

    /**
     * The app's version name from its package, or "" when the package can't be read.
     */
    public static String getVersionName() {
        try {
            String name = MicroContext.getApplication().getPackageManager()
                    .getPackageInfo(MicroContext.getApplication().getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static Application getApplication() {
        return MicroContext.getApplication();
    }

    /**
     * The build flavour; this app is built without flavours.
     */
    public static String getFlavor() {
        return "";
    }
}
