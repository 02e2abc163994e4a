package com.syteno.stencil.utils;

import android.app.Activity;
import android.view.WindowManager;

import java.io.File;

/**
 * Window settings for web pages; where web panels keep their pages: each panel UI ("name_version") in its own
 * folder of the deletable cache, its page index.html.
 */
public class WebViewUtils {

    /** Shows the page full screen (no status bar), or back with the status bar. */
    public static void fullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    static final String INDEX = "index.html";

    /** The folder of a web panel UI. */
    public static String h5UIPath(String ui) {
        return StorageUtil.getTuyaDeletableCacheDirectory() + "/h5/" + ui;
    }

    /** Whether the web panel UI has been downloaded (its page is there). */
    public static boolean isH5UIExists(String ui) {
        return new File(h5UIPath(ui), INDEX).isFile();
    }
}
