/*
 * Holds Intent extra keys and helpers that start activities: through the app context, on the
 * system Wi-Fi settings screen, or for a given activity class with a bundle. The class-based
 * helper chooses between a for-result launch and a plain launch from the context type and the
 * request code.
 */
package com.tuya.smart.camera.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * devId字段
     */
    public static final String INTENT_DEVID = "devId";

    /**
     * title字段
     */
    public static final String INTENT_TITLE = "title";

    /**
     * content字段
     */
    public static final String INTENT_CONTENT = "content";

    /**
     * 消息id
     **/
    public static final String INTENT_MSGID = "msgid";

    /**
     * observer match
     **/
    public static final String ACTIVITY_MATCH = "match";

    /**
     * 针对电话门铃支持的属性是否可以唤醒
     * true 需要
     * false 不需要
     **/
    public static final String DOORBELL_WAKEUP = "doorbell_wakeup";

    /**
     * Starts from the application context returned by AppUtils, so a caller must set
     * FLAG_ACTIVITY_NEW_TASK on the intent itself.
     */
    public static void startActivity(Intent intent) {
        AppUtils.getContext().startActivity(intent);
    }

    /**
     * Returns on a null context, and launches only when some activity resolves the Wi-Fi settings
     * action, so no ActivityNotFoundException is raised; otherwise it does nothing.
     */
    public static void useOtherWifi(Context activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (null != intent.resolveActivity(activity.getPackageManager())) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return;
        }
        intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (null != intent.resolveActivity(activity.getPackageManager())) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return;
        }
    }

    /**
     * A null class does nothing. An Activity with requestCode above zero starts for result; a
     * requestCode of 0 or -1 falls back to a plain launch with no result.
     */
    public static void startActivity(Context context, Bundle bundle, int requestCode, Class<? extends Activity> clz) {

        if (null != clz) {
            Intent intent = new Intent(context, clz);
            intent.putExtras(bundle);
            if (context instanceof Activity && requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                // An Application context has no task of its own, so NEW_TASK is added; other
                // contexts launch without it.
                if (context instanceof Application) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    context.startActivity(intent);
                }
            }
        }
    }
}
