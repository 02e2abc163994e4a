/*
 * Reads the values a panel screen was launched with from its activity's intent extras, with one
 * static accessor per extra. Each accessor first checks for a null activity and then falls back to
 * a fixed default. That default is also what the accessor returns when the extra is missing, so
 * callers always get a value of the declared type.
 */
package com.tuya.smart.panel.base.utils;

import android.app.Activity;
import androidx.annotation.Nullable;

public class PanelActivityParameterUtil {

    /**
     * Only these four keys are kept as constants. The other accessors pass their keys inline as
     * literals, so renaming one of those keys means editing its accessor directly.
     */
    private static final String EXTRA_HOME_ID = "home_id";
    private static final String EXTRA_IS_UNIVERSAL_PANEL = "isUniversalPanel";
    private static final String EXTRA_LOCATION_LAT = "lat";
    private static final String EXTRA_LOCATION_LON = "lon";

    @Nullable
    public static String getPanelDeviceID(Activity activity) {
        String result = null;
        if(activity != null) {
            result = activity.getIntent().getStringExtra("devId");
        }
        return result;
    }

    public static boolean isVDevice(Activity activity) {
        boolean result = false;
        if(activity != null) {
            result = activity.getIntent().getBooleanExtra("isVDevice", false);
        }
        return result;
    }

    /**
     * The default here is -1, not 0. It is returned both for a null activity and for a missing
     * "extra_group_id" extra, so any check for "no group" must compare against -1.
     */
    public static long getGroupId(Activity activity) {
        long result = -1;
        if(activity != null) {
            result = activity.getIntent().getLongExtra("extra_group_id", -1);
        }
        return result;
    }

    @Nullable
    public static String getUIPath(Activity activity) {
        String result = null;
        if(activity != null) {
            result = activity.getIntent().getStringExtra("uiPath");
        }
        return result;
    }

    @Nullable
    public static String getUIID(Activity activity) {
        String result = null;
        if(activity != null) {
            result = activity.getIntent().getStringExtra("uiid");
        }
        return result;
    }

    @Nullable
    public static String getUIVersion(Activity activity) {
        String result = null;
        if(activity != null) {
            result = activity.getIntent().getStringExtra("uiVERSION");
        }
        return result;
    }

    /**
     * The value returned is the "ble_address" extra.
     */
    @Nullable
    public static String getBLEUUID(Activity activity) {
        String result = null;
        if(activity != null) {
            result = activity.getIntent().getStringExtra("ble_address");
        }
        return result;
    }

    public static boolean isShareData(Activity activity) {
        boolean result = false;
        if(activity != null) {
            result = activity.getIntent().getBooleanExtra("share", false);
        }
        return result;
    }

    public static boolean isDebug(Activity activity) {
        boolean result = false;
        if(activity != null) {
            result = activity.getIntent().getBooleanExtra("debug", false);
        }
        return result;
    }

    public static boolean isSplit(Activity activity) {
        boolean result = false;
        if(activity != null) {
            result = activity.getIntent().getBooleanExtra("is_split", false);
        }
        return result;
    }

    public static boolean isNeedCamera(Activity activity) {
        boolean result = false;
        if(activity != null) {
            result = activity.getIntent().getBooleanExtra("needCamera", false);
        }
        return result;
    }

    /**
     * Unlike getGroupId, the home id defaults to 0, both when there is no activity and when the
     * extra is absent.
     */
    public static long getHomeId(Activity activity) {
        long homeId = 0;
        if (activity != null) {
            homeId = activity.getIntent().getLongExtra(EXTRA_HOME_ID, 0);
        }
        return homeId;
    }

    /**
     * Reads the same "devId" extra as getPanelDeviceID. The two differ only for a null activity:
     * this one returns an empty string, while getPanelDeviceID returns null.
     */
    public static String getDeviceId(Activity activity) {
        String devId = "";
        if (activity != null) {
            devId = activity.getIntent().getStringExtra("devId");
        }
        return devId;
    }

    public static boolean isUniversalPanel(Activity activity) {
        boolean result = false;
        if (activity != null) {
            result = activity.getIntent().getBooleanExtra(EXTRA_IS_UNIVERSAL_PANEL, false);
        }
        return result;
    }

    /**
     * Latitude and longitude are read independently and each defaults to 0.0. A launch without
     * location data therefore reads as the coordinates 0.0, 0.0.
     */
    public static double getLat(Activity activity) {
        double result = 0.0;
        if (activity != null) {
            result = activity.getIntent().getDoubleExtra(EXTRA_LOCATION_LAT, 0.0);
        }
        return result;
    }

    public static double getLon(Activity activity) {
        double result = 0.0;
        if (activity != null) {
            result = activity.getIntent().getDoubleExtra(EXTRA_LOCATION_LON, 0.0);
        }
        return result;
    }


}
