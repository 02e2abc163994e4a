/*
 * Draws one month and maps taps back to its days, working out every date in a single time zone,
 * which is the device's unless setTimeZone changes it. The shown month and the selected date are
 * kept apart: paging moves only the shown month, and a tap copies it into the selection. onDraw
 * and onTouchEvent rely on the same grid built from firstOfMonth, so any change to the layout must
 * be made in both.
 */
package com.tuya.smart.camera.uiview.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * A month as a grid of days (a row a week, Sunday first). Days that hold data (addUsableDays, keyed
 * by yyyyMM, days as "dd") are drawn dark, others grey; the chosen day is ringed. A tap on a day
 * chooses it and tells the listener (whether it lies after today, how many days before today it
 * is, its weekday 1 = Sunday). The owner's handler is kept for the owner's reset.
 */
public class Calendar extends View {

    public interface OnChooseListener {
        void onSingleChoose(int year, int month, int day, boolean isOutRange, int gapToday, int week);
    }

    /**
     * Every now() and firstOfMonth() call reads this zone, so changing it also changes what counts
     * as today and where each month starts.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    /**
     * The shown month, 1 to 12 rather than java.util.Calendar's 0-based month; paging changes
     * these fields but never the selection.
     */
    private int year;
    private int month;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private final Map<String, List<String>> usableDays = new HashMap<>();
    private Handler mHandler;
    private OnChooseListener onChooseListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Calendar(Context context) {
        this(context, null);
    }

    public Calendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Calendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        year = getNowYear();
        month = getNowMonth();
        resetSelectCurrentDay();
    }

    private java.util.Calendar now() {
        return java.util.Calendar.getInstance(timeZone);
    }

    public int getNowYear() {
        return now().get(java.util.Calendar.YEAR);
    }

    public int getNowMonth() {
        return now().get(java.util.Calendar.MONTH) + 1;
    }

    public int getNowDay() {
        return now().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * Only redraws; the shown month and the selected date are not recomputed for the new zone.
     */
    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        invalidate();
    }

    public int getYear() {
        return year;
    }

    /**
     * Unlike preMonth and nextMonth, the plain setters and resetYearAndMonth don't invalidate, so
     * the caller must redraw.
     */
    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void resetYearAndMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public void preMonth() {
        month--;
        if (month < 1) {
            month = 12;
            year--;
        }
        invalidate();
    }

    public void nextMonth() {
        month++;
        if (month > 12) {
            month = 1;
            year++;
        }
        invalidate();
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public void setSelectedYear(int selectedYear) {
        this.selectedYear = selectedYear;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public void setSelectedMonth(int selectedMonth) {
        this.selectedMonth = selectedMonth;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
        invalidate();
    }

    public void resetSelectCurrentDay() {
        selectedYear = getNowYear();
        selectedMonth = getNowMonth();
        selectedDay = getNowDay();
        invalidate();
    }

    /** Days with data of the month keyed yyyyMM, each as "dd". */
    public void addUsableDays(String yearMonth, List<String> days) {
        // The list is copied and replaces any earlier list for the same key; nothing redraws until
        // the next invalidate.
        usableDays.put(yearMonth, new ArrayList<>(days));
    }

    public void setmHandler(Handler handler) {
        mHandler = handler;
    }

    public void setOnChooseListener(OnChooseListener listener) {
        onChooseListener = listener;
    }

    private java.util.Calendar firstOfMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance(timeZone);
        // clear zeroes the time fields, so the result is midnight of day 1 and the tap arithmetic
        // compares whole days.
        c.clear();
        c.set(year, month - 1, 1);
        return c;
    }

    private boolean isUsable(int day) {
        List<String> days = usableDays.get(MessageCenterCalendarView.getYearMonthString(year, month));
        // A day matches whether it is stored as "5" or "05".
        return days != null && (days.contains(String.valueOf(day)) || days.contains((day < 10 ? "0" : "") + day));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        java.util.Calendar first = firstOfMonth();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the offset is the number of empty cells before
        // day 1; a month starting on a Wednesday gives 3.
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        float cellW = getWidth() / 7f;
        // Six rows of seven cells fit every month: the worst case is an offset of 6 plus 31 days,
        // which fills 37 of the 42 cells.
        float cellH = getHeight() / 6f;
        for (int day = 1; day <= days; day++) {
            // With offset 3, day 10 falls in cell 12: column 12 % 7 = 5, row 12 / 7 = 1.
            int cell = offset + day - 1;
            float cx = (cell % 7 + 0.5f) * cellW;
            float cy = (cell / 7 + 0.5f) * cellH;
            if (year == selectedYear && month == selectedMonth && day == selectedDay) {
                paint.setColor(Color.parseColor("#FF5A28"));
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) / 2.5f, paint);
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(isUsable(day) ? Color.parseColor("#303030") : Color.parseColor("#A0A0A0"));
            }
            canvas.drawText(String.valueOf(day), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming the down event is what makes the view receive the matching up event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        java.util.Calendar first = firstOfMonth();
        // This reverses onDraw's grid: in a 700 by 600 view, a tap at (350, 250) hits row 2,
        // column 3, which is cell 17, and with offset 3 that is day 15.
        int cell = (int) (event.getY() / (getHeight() / 6f)) * 7 + (int) (event.getX() / (getWidth() / 7f));
        int day = cell - (first.get(java.util.Calendar.DAY_OF_WEEK) - 1) + 1;
        // Taps on the blank cells before day 1 or after the last day are consumed but change
        // nothing.
        if (day < 1 || day > first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) {
            return true;
        }
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        invalidate();
        java.util.Calendar chosen = firstOfMonth();
        chosen.set(java.util.Calendar.DAY_OF_MONTH, day);
        java.util.Calendar today = now();
        // Built from firstOfMonth so its time fields stay cleared, then moved to today's date,
        // giving today's midnight to compare with the chosen day's midnight.
        java.util.Calendar todayStart = firstOfMonth();
        todayStart.set(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.DAY_OF_MONTH));
        // Rounding to whole days absorbs a 23- or 25-hour day across a daylight-saving change. A
        // day three days back gives 3, today gives 0 and tomorrow gives -1, and only negative gaps
        // count as out of range.
        int gapToday = (int) Math.round((todayStart.getTimeInMillis() - chosen.getTimeInMillis()) / 86400000d);
        if (onChooseListener != null) {
            onChooseListener.onSingleChoose(year, month, day, gapToday < 0, gapToday,
                    chosen.get(java.util.Calendar.DAY_OF_WEEK));
        }
        return true;
    }
}
