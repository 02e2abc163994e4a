/*
 * Holds the EAPIL app key and two mutable template strings, one high definition and one standard
 * definition. The key is read from a string resource through AppUtils.getContext() when the class
 * first loads, so that context must already be available. The templates are static, so a setter
 * call anywhere changes what every later getter returns.
 */
package com.tuya.smart.camera.utils;

public final class EapilUtil {
    private EapilUtil() {
    }

    /**
     * EAPIL
     */
    public static final String EAPIL_APP_KEY = AppUtils.getContext().getString(R.string.single_half_fish_eye_appkey_android);
    /**
     * eapil 设置模版的高清
     */
    public static String EAPIL_TEMPLE_HD = "960 540 960 1920 1080 T: 7";
    /**
     * eapil 设置模版的标清
     */
    public static String EAPIL_TEMPLE_SD = "320 180 320 640 360 T: 7";

    /**
     * Returns whatever value the last setEAPILTempleHd call stored, or the default above.
     */
    public static String getEAPILTempleHd() {
        return EAPIL_TEMPLE_HD;
    }

    public static void setEAPILTempleHd(String eapilTempleHd) {
        EAPIL_TEMPLE_HD = eapilTempleHd;
    }

    public static String getEAPILTempleSd() {
        return EAPIL_TEMPLE_SD;
    }

    public static void setEAPILTempleSd(String eapilTempleSd) {
        EAPIL_TEMPLE_SD = eapilTempleSd;
    }
}
