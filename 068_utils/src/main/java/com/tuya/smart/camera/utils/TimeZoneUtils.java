package com.tuya.smart.camera.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A camera's time zone (the device's own, else the phone's) and times shown in it.
 */
public final class TimeZoneUtils {
    private TimeZoneUtils() {
    }

    public static TimeZone getTimeZone(Context context, String devId) {
        DeviceBean device = devId == null ? null : TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device != null && !TextUtils.isEmpty(device.getTimezoneId())) {
            return TimeZone.getTimeZone(device.getTimezoneId());
        }
        return TimeZone.getDefault();
    }

    /** A time zone's offset from GMT, e.g. "Asia/Kolkata" gives "+05:30". */
    public static String getTimezoneGCMById(String zoneId) {
        return TyCommonUtil.getTimezoneGCMById(zoneId);
    }

    /** The time of day in the camera's zone: "13:05:09", or "01:05:09 PM" on a 12-hour phone. */
    public static String timeHMSFormat(long millis, boolean is24Hours, Context context, String devId) {
        SimpleDateFormat format = new SimpleDateFormat(is24Hours ? "HH:mm:ss" : "hh:mm:ss a", Locale.getDefault());
        format.setTimeZone(getTimeZone(context, devId));
        return format.format(new Date(millis));
    }
}
