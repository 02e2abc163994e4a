package com.syteno.stencil.utils;

import com.tuya.smart.android.common.utils.FileUtil;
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

    /** The folder name of a panel UI. */
    public static String generateRNFileDirName(String uiId, String uiVersion, String appRnVersion) {
        return uiId + "_" + uiVersion;
    }

    /** The folder of a panel UI. */
    public static String rnUIStoragePath(String uiPath) {
        return RNUIPath(uiPath);
    }

    /** Whether the panel UI has been downloaded (its JS bundle is there). */
    public static boolean isRNUIExists(String uiId, String uiVersion, String appRnVersion) {
        return new File(RNUIMainPath(generateRNFileDirName(uiId, uiVersion, appRnVersion))).isFile();
    }

    /** Whether the business part of a split panel UI has been downloaded. */
    public static boolean isRNSplitUIExists(String uiId, String uiVersion, String appRnVersion) {
        return isRNUIExists(uiId, uiVersion, appRnVersion);
    }

    /** Removes the unfinished downloads (folders without their JS bundle) of the panel UI. */
    public static void checkRNsUI(String uiId) {
        File[] dirs = new File(rnRoot()).listFiles();
        if (dirs == null) {
            return;
        }
        for (File dir : dirs) {
            if (dir.getName().startsWith(uiId + "_") && !new File(dir, MAIN_BUNDLE).isFile()) {
                FileUtil.delete(dir);
            }
        }
    }

    /** Removes an unfinished download (a folder without its page) of the web panel UI. */
    public static void checkTheUi(String ui, boolean isRN) {
        File dir = isRN ? new File(rnUIStoragePath(ui)) : new File(WebViewUtils.h5UIPath(ui));
        if (dir.isDirectory() && !new File(dir, isRN ? MAIN_BUNDLE : WebViewUtils.INDEX).isFile()) {
            FileUtil.delete(dir);
        }
    }

    public static boolean isI18nExists(String productId, long i18nTime) {
        return new File(getI18nFileName(productId, i18nTime)).isFile();
    }
}
