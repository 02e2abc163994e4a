/*
 * Describes one day of cloud recordings, identified by an uploadDay string in "yyyy-MM-dd" form,
 * along with its total duration and a selection state. The start and end of the day are recomputed
 * on each call by parsing uploadDay in timeZone and dividing the millisecond boundary by 1000 to
 * get epoch seconds. When parsing returns null, the last computed value is returned instead, which
 * starts at 0. compareTo orders days by their start.
 */
package com.tuya.smart.camera.base.bean;

import androidx.annotation.NonNull;

import com.tuya.smart.timebarview.CalendarUtils;
import com.tuya.smart.camera.utils.DateUtils;

import java.util.Date;
import java.util.TimeZone;

/**
 * data bean for day in timeline
 */
public class CloudDayBean implements Comparable<CloudDayBean> {
    private String uploadDay;
    private int sumDuration;
    private long currentDayStart;
    private long currentDayEnd;
    private STATUS status = STATUS.UN_SELECT;
    /**
     * Because every time getter reparses, changing the zone changes the start and end values
     * returned on the next call.
     */
    private TimeZone timeZone = TimeZone.getDefault();

    public int getSumDuration() {
        return sumDuration;
    }

    public void setSumDuration(int sumDuration) {
        this.sumDuration = sumDuration;
    }

    public String getUploadDay() {
        return uploadDay;
    }

    public void setUploadDay(String uploadDay) {
        this.uploadDay = uploadDay;
    }

    public String getMonthAndDay() {
        // Drops the first five characters (the year and its dash) and turns the remaining dash
        // into a dot, so "yyyy-MM-dd" becomes "MM.dd". A non-null string shorter than five
        // characters throws.
        return uploadDay == null ? null : uploadDay.substring(5).replace("-", ".");
    }

    public long getCurrentStartDayTime() {
        Date date = DateUtils.parse(uploadDay, "yyyy-MM-dd", timeZone);
        if (date != null) {
            // Also caches the result in the field, which is what a later failed parse returns.
            this.currentDayStart = CalendarUtils.getTodayStart(date.getTime(), timeZone) / 1000;
        }
        return currentDayStart;
    }

    public long getCurrentDayEndTime() {
        Date date = DateUtils.parse(uploadDay, "yyyy-MM-dd", timeZone);
        if (date != null) {
            this.currentDayEnd = CalendarUtils.getTodayEnd(date.getTime(), timeZone) / 1000;
        }
        return currentDayEnd;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    @Override
    public int compareTo(@NonNull CloudDayBean o) {
        // Recomputes both starts. Earlier days sort first, so the latest day is last, and equal
        // days return 0.
        return Long.compare(this.getCurrentStartDayTime(), o.getCurrentStartDayTime());
    }

    public static enum STATUS {
        SELECT,//选中态
        UN_SELECT
    }

    /**
     * Call this before reading start or end times, because they are computed in whatever zone is
     * set at call time.
     */
    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }
}
