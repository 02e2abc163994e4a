/*
 * Builds the rn directory path under the app's files dir and the versioned base-bundle path inside
 * it. It copies the packaged asset split/base.jsbundle to that path when the file does not exist
 * yet.
 */
package com.tuya.smart.panel.reactnative.utils;

import com.tuya.smart.api.MicroContext;
import com.syteno.stencil.app.Wgine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SplitBundleFileUtil {
    public static final String BASE_BUNDLE = "base.jsbundle";

    public static String storageBasePath() {
        return MicroContext.getApplication().getFilesDir().getAbsolutePath()
                + File.separator
                + "rn";
    }

    /**
     * Gives <filesDir>/rn/<appVersion>base.jsbundle, so each app version gets its own copy.
     */
    public static String currentVersionBaseBundlePath() {
        return storageBasePath()
                + File.separator
                + Wgine.appVersion
                + BASE_BUNDLE;
    }


    public static void createStorageBasePathIfNeed() {
        File file = new File(storageBasePath());
        if (!file.exists()) {
            // mkdir creates only this last level; the files dir above it already exists.
            file.mkdir();
        }
    }


    public static boolean copyBaseBundleIfNeed() {
        String baseBundlePath = currentVersionBaseBundlePath();
        File baseBundleFile = new File(baseBundlePath);
        // Any existing file is taken as complete, and true is returned without copying.
        if (!baseBundleFile.exists()) {
            try {
                baseBundleFile.createNewFile();
                try (InputStream inputStream = MicroContext.getApplication().getAssets().open("split/" + BASE_BUNDLE);
                     OutputStream outputStream = new FileOutputStream(baseBundleFile)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    // The asset is copied in 1 KB chunks until read returns 0 or -1.
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                }
            } catch (Exception e) {
                // A partial file is removed on failure so that the next call tries the copy again.
                if (baseBundleFile.exists()){
                    try {
                        baseBundleFile.delete();
                    } catch (Exception delEx) {

                    }
                }
                return false;
            }
        }
        return true;
    }

}
