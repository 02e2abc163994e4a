/*
 * A static initializer passes two library names, in order, to the library loader before the native
 * find_contours call is made, which turns a Bitmap into a ContoursResult.
 */
package com.tuya.smart.panel.reactnative.view.pointMap;

import android.graphics.Bitmap;

import com.tuya.smart.security.load.TuyaLibraryLoader;

public class PointJniUtil {
    static {
        TuyaLibraryLoader.securityLoadLibrary("gnustl_shared");

        TuyaLibraryLoader.securityLoadLibrary("pointmap-lib");
    }

    public static native ContoursResult find_contours(Bitmap bitmap);

}
