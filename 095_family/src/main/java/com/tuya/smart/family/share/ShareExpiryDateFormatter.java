/*
 * Formats remaining hours as a localized days or hours string, and returns empty text for a null
 * context or a non-positive value.
 */
package com.tuya.smart.family.share;

import android.content.Context;

import com.tuya.smart.family.R;

public class ShareExpiryDateFormatter {
    public static String getDatePeriod(Context context, long hour) {
        if (context == null || hour <= 0) {
            return "";
        }
        long hours = hour;
        long days = hours / 24;
        long leftHours = hours % 24;
        if (days > 0) {
            // Partial days round up: 50 hours gives 3 days and 24 gives 1, while 23 stays as 23
            // hours.
            days += leftHours > 0 ? 1 : 0;
            return context.getResources().getString(R.string.family_member_time_remain_days, days);
        }
        return context.getResources().getString(R.string.family_member_time_remain_hours, hours);
    }
}
