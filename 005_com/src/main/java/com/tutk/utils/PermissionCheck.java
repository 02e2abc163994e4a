/*
 * Checks that the running app's package name is accepted by a native routine in tutk_media, and
 * signals failure by throwing rather than returning. check finds the current Application through
 * reflection on ActivityThread and passes its package name with the caller's permitted name to
 * native code.
 */
package com.tutk.utils;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;

public final class PermissionCheck {
    static {
        System.loadLibrary("tutk_media");
    }

    private static native int checkPackageName(String packageName,
            String permissiblePackageName);

    public static void check(String permissiblePackageName) {
        Application app = getApplication();

        if (app == null) {
            throw new UnknownError("Unknown Application!");
        }

        int result = PermissionCheck.checkPackageName(app.getPackageName(),
                permissiblePackageName);

        // Only -1 counts as a rejection; any other native result lets check return normally.
        if (result == -1) {
            throw new UnknownError("Please use permissible package name!");
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static Application getApplication() {
        Application application = null;
        // The four reflection exceptions are caught and turned into null, which check reports as
        // an unknown application.
        try {
            Class atClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object atObject = atClass.getMethod("currentActivityThread")
                    .invoke(null, (Object[]) null);
            application = (Application) atClass.getMethod("getApplication")
                    .invoke(atObject, (Object[]) null);
            return application;
        } catch (ClassNotFoundException | NoSuchMethodException |
                InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }
}
