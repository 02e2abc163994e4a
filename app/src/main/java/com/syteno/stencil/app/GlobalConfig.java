package com.syteno.stencil.app;

import android.content.pm.PackageManager;

import com.tuya.smart.api.MicroContext;

/**
 * Facts about the running app.
 */
public class GlobalConfig {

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
}
