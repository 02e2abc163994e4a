package com.tuya.smart.camera.uiview.calendar;

import android.content.Context;

/**
 * The playback screens' calendar: the message centre's month calendar (chosen day, today, days with
 * recordings, month paging) with a "today" action, a flag while a month's days are being asked for, and
 * day texts (yyyyMMdd) read back as year, month and day.
 */
public class CalendarManager extends MessageCenterCalendarView {
    private boolean query;
    private OnCalenderOperateListener listener;

    public interface OnCalenderOperateListener extends MessageCenterCalendarView.OnCalenderOperateListener {
        void onTodayClick();
    }

    public CalendarManager(Context context) {
        super(context);
    }

    public void setOnCalenderShiftListener(OnCalenderOperateListener listener) {
        this.listener = listener;
        super.setOnCalenderShiftListener(listener);
    }

    /** True while the days with recordings of the shown month are being asked for. */
    public void setQuery(boolean query) {
        this.query = query;
    }

    public void dismiss() {
        setVisibility(GONE);
        if (null != listener) {
            listener.cancel();
        }
    }

    public static int getYear(String day) {
        return Integer.parseInt(day.substring(0, 4));
    }

    public static int getMonth(String day) {
        return Integer.parseInt(day.substring(4, 6));
    }

    public static int getDay(String day) {
        return Integer.parseInt(day.substring(6, 8));
    }
}
