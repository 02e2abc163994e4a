package com.syteno.stencil.utils;

import java.io.File;

/**
 * Where web panels keep their pages: each panel UI ("name_version") in its own folder of the
 * deletable cache, its page index.html.
 */
public class WebViewUtils {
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
