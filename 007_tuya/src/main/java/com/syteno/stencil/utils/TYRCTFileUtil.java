package com.syteno.stencil.utils;

import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;

/**
 * Where RN panels keep their files: each panel UI ("uiId_version") in its own folder with its JS
 * bundle, the panels' icon font, and each product's i18n file.
 */
public class TYRCTFileUtil {
    static final String MAIN_BUNDLE = "main.jsbundle";

    static String rnRoot() {
        return new File(TuyaSdk.getApplication().getFilesDir(), "rn").getAbsolutePath();
    }

    /** The folder of a panel UI. */
    public static String RNUIPath(String uiPath) {
        return rnRoot() + File.separator + uiPath;
    }

    /** The JS bundle of a panel UI. */
    public static String RNUIMainPath(String uiPath) {
        return RNUIPath(uiPath) + File.separator + MAIN_BUNDLE;
    }

    public static String getFontsFileName() {
        return new File(new File(TuyaSdk.getApplication().getFilesDir(), "fonts"), "iconfont.ttf").getAbsolutePath();
    }

    public static void deleteFontsFile() {
        new File(getFontsFileName()).delete();
    }

    /** The i18n file of a product as of its i18n time stamp. */
    public static String getI18nFileName(String productId, long i18nTime) {
        return new File(new File(TuyaSdk.getApplication().getFilesDir(), "i18n"), productId + "_" + i18nTime).getAbsolutePath();
    }
}
