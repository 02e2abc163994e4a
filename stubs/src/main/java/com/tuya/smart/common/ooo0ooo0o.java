// Stand-in for the SDK's geofence plug-in (obfuscated name kept), bound to the application.
package com.tuya.smart.common;

import android.app.Application;

public class ooo0ooo0o implements oo000ooooo {
    private final Application application;

    public ooo0ooo0o(Application application) {
        this.application = application;
    }
}
