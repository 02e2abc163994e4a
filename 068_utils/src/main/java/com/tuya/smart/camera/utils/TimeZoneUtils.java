package com.tuya.smart.camera.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times shown for a camera in the camera's own time zone (the device's time zone id; the phone's when
 * the device has none).
 */
public final class TimeZoneUtils {
    private TimeZoneUtils() {
    }

    public static TimeZone getTimeZone(Context context, String devId) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (null != device && !TextUtils.isEmpty(device.getTimezoneId())) {
            return TimeZone.getTimeZone(device.getTimezoneId());
        }
        return TimeZone.getDefault();
    }

    private static String format(long timeInMillis, String pattern, Context context, String devId) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(getTimeZone(context, devId));
        return format.format(new Date(timeInMillis));
    }

    /** "AM" or "PM" of the time. */
    public static String timeAMPM(long timeInMillis, Context context, String devId) {
        return format(timeInMillis, "a", context, devId);
    }

    /** The time as HH:mm (24 hours) or h:mm (12 hours). */
    public static String timeHMFormat(long timeInMillis, boolean is24, Context context, String devId) {
        return format(timeInMillis, is24 ? "HH:mm" : "h:mm", context, devId);
    }
}
