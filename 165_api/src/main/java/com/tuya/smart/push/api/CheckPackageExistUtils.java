/*
 * Answers two startup questions for each push channel: whether its optional module's entry class
 * is on the classpath, and whether its configuration value is non-empty. Module presence is probed
 * by class name through reflection, so a module can be missing from the build without any
 * compile-time reference to it breaking. Configuration comes either from the app manifest's
 * meta-data through getMetaString or from string resources, both read through the application
 * returned by MicroContext. Class and meta-data lookups turn failures into a false or empty
 * answer, and each check logs its result.
 */
package com.tuya.smart.push.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;

public class CheckPackageExistUtils {
    /**
     * existClass looks these names up as plain strings, so renaming or moving a module's entry
     * class makes its check return false without any compile error.
     */
    private static final String XG_APP = "com.tuya.push.xg.XGApp";
    private static final String OPPO_APP = "com.tuya.smart.push.oppo.OppoApp";
    private static final String VIVO_APP = "com.tuya.smart.push.vivo.VivoApp";
    private static final String FCM_APP = "com.tuya.smart.fcmpush.FcmApp";
    private static final String UMENG_APP = "com.tuya.smart.push.UmengApp";
    private static final String TUYA_PUSH_APP = "com.tuya.smart.push.tuya_push.TuyaPushAggregationApp";

    public static boolean vivoPackageExist() {
        return existClass(VIVO_APP);
    }

    public static boolean umengPackageExist() {
        return existClass(UMENG_APP);
    }

    public static boolean xgPackageExist() {
        return existClass(XG_APP);
    }

    public static boolean fcmPackageExist() {
        return existClass(FCM_APP);
    }

    public static boolean tuyaPushPackageExist() {
        return existClass(TUYA_PUSH_APP);
    }

    public static boolean oppoPackageExist() {
        return existClass(OPPO_APP);
    }

    /**
     * Class.forName also initializes the class, so its static initializers run on the first
     * successful probe. Only ClassNotFoundException is caught; a class that is found but fails to
     * initialize throws an Error out of this method.
     */
    private static boolean existClass(String name) {
        boolean exist = false;
        try {
            Class<?> clazz = Class.forName(name);
            // forName never returns null, so this is true whenever no exception was thrown.
            exist = null != clazz;
            L.i("CheckPackageExistUtils", name + " exist：" + exist);
        } catch (ClassNotFoundException e) {
            // exist is still false at this point, so this log always ends in false.
            L.w("CheckPackageExistUtils", name + " not exist：" + exist);
        }
        return exist;
    }

    /**
     * Returns true when SENDER_ID is missing or empty in the manifest meta-data, and also when the
     * lookup fails, because getMetaString then returns an empty string.
     */
    public static boolean senderIdEmpty() {
        boolean senderIdEmpty = TextUtils.isEmpty(getMetaString("SENDER_ID", MicroContext.getApplication()));
        L.i("CheckPackageExistUtils", "senderIdEmpty : " + senderIdEmpty);
        return senderIdEmpty;
    }

    public static boolean umengKeyEmpty() {
        boolean umengKeyEmpty = TextUtils.isEmpty(getMetaString("UMENG_APPKEY", MicroContext.getApplication()));
        L.i("CheckPackageExistUtils", "umengKeyEmpty : " + umengKeyEmpty);
        return umengKeyEmpty;
    }

    /**
     * The resource-based checks read a string resource instead of meta-data and return true for an
     * empty value; unlike getMetaString, they have no try block around the lookup.
     */
    public static boolean xgKeyEmpty() {
        boolean xgKeyEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.xg_access_id));
        L.i("CheckPackageExistUtils", "xgKeyEmpty : " + xgKeyEmpty);
        return xgKeyEmpty;
    }

    public static boolean vivoKeyEmpty() {
        boolean vivoKeyEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.vivo_app_id));
        L.i("CheckPackageExistUtils", "vivoKeyEmpty : " + vivoKeyEmpty);
        return vivoKeyEmpty;
    }

    public static boolean oppoKeyEmpty() {
        boolean oppoKeyEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.oppo_app_id));
        L.i("CheckPackageExistUtils", "oppoKeyEmpty : " + oppoKeyEmpty);
        return oppoKeyEmpty;
    }

    public static boolean huaweiAppIdEmpty() {
        boolean huaweiAppIdEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.huawei_app_id));
        L.i("CheckPackageExistUtils", "huaweiAppIdEmpty : " + huaweiAppIdEmpty);
        return huaweiAppIdEmpty;
    }

    public static boolean miAppIdEmpty() {
        boolean miAppIdEmpty = TextUtils.isEmpty(MicroContext.getApplication().getString(R.string.mi_app_id));
        L.i("CheckPackageExistUtils", "miAppIdEmpty : " + miAppIdEmpty);
        return miAppIdEmpty;
    }

    /**
     * Reads a meta-data string from this app's own manifest. The empty starting value survives
     * only when the lookup throws, for example when the manifest has no meta-data and
     * info.metaData is null. When meta-data exists but lacks the key, or holds the key as a
     * number, Bundle.getString returns null instead. Callers therefore need to treat null and
     * empty alike, as TextUtils.isEmpty does.
     */
    public static String getMetaString(String name, Context context) {
        String value = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = info.metaData.getString(name);
        } catch (Exception e) {
            L.w("CheckPackageExistUtils", e.getMessage());
        }
        return value;
    }
}
