/*
 * A compound view that shows a month calendar under a year-month label with previous and next
 * arrows, keeps browsing between a fixed first month and the current month, and turns the selected
 * day or today into strings. init inflates the layout, points the Calendar at the current month
 * and calls initCalendarView. That method records the allowed range and a home month, wires the
 * arrows, and gives the Calendar a Handler that calls reset for any message it receives. Each
 * arrow click moves the Calendar, recomputes which arrows show and the label, then notifies the
 * listener. setTimeZone recomputes the range end and the home month, and reset returns to that
 * home month whenever the window stops being visible.
 */
package com.tuya.smart.camera.uiview.calendar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class MessageCenterCalendarView extends LinearLayout {
    private View calendarView;

    private TextView yearMonthTxt;
    private ImageView left;
    private ImageView right;
    private Calendar mCalendar;
    private Handler mHandler;
    /**
     * Month on display as last read by updateYearAndMonth; the arrow handlers pass these fields to
     * the listener.
     */
    private int year;
    private int month;
    /**
     * Range bounds in yyyyMMdd form: startTime is START_TIME and endTime is today, so
     * monthButtonShift can take fixed substrings from them.
     */
    private String startTime;
    private String endTime;
    /**
     * Home month captured when the range is set, which reset returns the Calendar to.
     */
    private int nowYear;
    private int nowMonth;
    private OnCalenderOperateListener mOnCalenderOperateListener;

    public MessageCenterCalendarView(Context context) {
        this(context, null);
    }

    public MessageCenterCalendarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCenterCalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, inflate returns this view itself, so later lookups search the
        // inflated children.
        calendarView = LayoutInflater.from(context).inflate(R.layout.camera_message_center_calendar, this, true);
        mCalendar = calendarView.findViewById(R.id.id_calendar);
        int curYear = getCurYear();
        int curMonth = getCurMonth();
        String end = getTodayString();
        // The Calendar must be on the current month before initCalendarView, because that method
        // reads getYear and getMonth as the home month.
        mCalendar.setYear(curYear);
        mCalendar.setMonth(curMonth);
        initCalendarView(START_TIME, end);
    }

    public void resetSelectCurrentDay() {
        if (null != mCalendar) {
            mCalendar.resetSelectCurrentDay();
        }
    }

    public interface OnCalenderOperateListener {
        public void onPreMonthClick(int year, int month);
        public void onNextMonthClick(int year, int month);
        public void cancel();
    }

    public void setOnCalenderShiftListener(OnCalenderOperateListener listener){
        mOnCalenderOperateListener = listener;
    }

    /**
     * Only the Calendar's selected fields change here; the displayed month and the arrows are left
     * as they are.
     */
    public void setCurrentSelectedDay(int year, int month, int day) {
        mCalendar.setSelectedYear(year);
        mCalendar.setSelectedMonth(month);
        mCalendar.setSelectedDay(day);
    }

    /**
     * After the zone changes, today's string and the home month are read again, so the range end,
     * the label and the arrow state follow the new zone.
     */
    public void setTimeZone(TimeZone tz) {
        mCalendar.setTimeZone(tz);
        String end = getTodayString();
        startTime = START_TIME;
        endTime = end;
        nowYear = mCalendar.getYear();
        nowMonth = mCalendar.getMonth();
        updateYearAndMonth();
        monthButtonShift(START_TIME, end);
    }

    /**
     * 获取当前选中日
     */
    public String getSelectDayString() {
        // Builds year-MM-dd from the Calendar's selection, padding one-digit values with a zero,
        // so month 5 gives "05" while day 12 stays "12".
        int year = mCalendar.getSelectedYear();

        StringBuilder dayStr = new StringBuilder();
        dayStr.append(year).append("-");

        int month = mCalendar.getSelectedMonth();
        if (month < 10) {
            dayStr.append("0").append(month);
        } else {
            dayStr.append(month);
        }
        dayStr.append("-");
        int day = mCalendar.getSelectedDay();
        if(day < 10){
            dayStr.append("0").append(day);
        }else{
            dayStr.append(day);
        }
        return dayStr.toString();
    }

    public void addUsableDays(Map<String, List<String>> hasDataDaysMap) {
        // Each key and its list go to the Calendar one at a time; the casts expect String keys and
        // List<String> values, and a single invalidate after the loop redraws once.
        Iterator iter = hasDataDaysMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            mCalendar.addUsableDays((String) entry.getKey(), (List<String>) entry.getValue());
        }
        mCalendar.invalidate();
    }

    public int getCurMonth() {
        return mCalendar.getNowMonth();
    }

    public int getCurYear() {
        return mCalendar.getNowYear();
    }

    public int getCurDay() {
        return mCalendar.getNowDay();
    }

    /**
     * 初始化calendar view
     */

    private void initCalendarView(String start, String end) {
        startTime = start;
        endTime = end;
        nowYear = mCalendar.getYear();
        nowMonth = mCalendar.getMonth();
        yearMonthTxt = (TextView) calendarView.findViewById(R.id.id_tv_year_month);
        left = (ImageView) calendarView.findViewById(R.id.btn_left);
        right = (ImageView) calendarView.findViewById(R.id.btn_right);

        // A Handler built with no Looper argument binds to the thread running init; any message
        // the Calendar sends resets the view to the home month.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                reset();
            }
        };

        mCalendar.setmHandler(mHandler);

        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month moves first so that monthButtonShift and updateYearAndMonth see the
                // new month, and the listener gets the year and month fields just refreshed.
                mCalendar.preMonth();
                monthButtonShift(startTime, endTime);
                updateYearAndMonth();
                if (null != mOnCalenderOperateListener) {
                    mOnCalenderOperateListener.onPreMonthClick(year, month);
                }
            }
        });

        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendar.nextMonth();
                monthButtonShift(startTime, endTime);
                updateYearAndMonth();
                if (null != mOnCalenderOperateListener) {
                    mOnCalenderOperateListener.onNextMonthClick(year, month);
                }
            }
        });

        updateYearAndMonth();
        monthButtonShift(start, end);
    }

    public void setOnChooseListener(Calendar.OnChooseListener listener) {
        if (mCalendar != null) {
            mCalendar.setOnChooseListener(listener);
        }
    }

    /**
     * Moves the Calendar back to the home month, then refreshes the label and the arrows in the
     * same order as a click, and redraws.
     */
    public void reset() {
        if (mCalendar != null) {
            mCalendar.resetYearAndMonth(nowYear, nowMonth);
            updateYearAndMonth();
            monthButtonShift(startTime, endTime);
            mCalendar.invalidate();
        }
    }

    /**
     * Same value as getChooseDayString2 but built from the Calendar's current day rather than its
     * selection.
     */
    public String getTodayString2() {
        StringBuilder str = new StringBuilder();
        int month = mCalendar.getNowMonth();
        String monthStr;
        if (month < 10) {
            monthStr = "0" + mCalendar.getNowMonth();
        } else {
            monthStr = "" + mCalendar.getNowMonth();
        }

        int day = mCalendar.getNowDay();
        String dayStr;
        if (day < 10) {
            dayStr = "0" + mCalendar.getNowDay();
        } else {
            dayStr = "" + mCalendar.getNowDay();
        }

        str.append(mCalendar.getNowYear()).append("-")
                .append(monthStr).append("-").append(dayStr);
        return str.toString();
    }

    private void updateYearAndMonth() {
        year = mCalendar.getYear();
        month = mCalendar.getMonth();
        if (month < 10) {
            // Month 3 is shown as the year, a full-width dash, then "03".
            yearMonthTxt.setText(year + "－" + "0" + month);
        } else {
            yearMonthTxt.setText(year + "－" + month);
        }
    }

    private static final int JUDGE_NUM = 10;
    /**
     * Substring bounds for yyyyMMdd strings: year is characters 0 to 4, month 4 to 6.
     */
    private static final int STR_YEAR_END = 4;
    private static final int STR_MONTH_END = 6;
    private static final int MONTH_IN_YEAR = 12;
    /**
     * First month that can be browsed, in the same yyyyMMdd form as getTodayString; its day digits
     * are not read.
     */
    private static final String START_TIME = "20160101";

    /**
     * Turns each month into year times 12 plus month, so START_TIME gives 2016*12+1 = 24193. At or
     * before the start the left arrow hides, at or after the end the right arrow hides, otherwise
     * both show. If start and end fall in the same month, the first branch wins and only the right
     * arrow shows.
     */
    private void monthButtonShift(String start, String end) {
        int startYear = Integer.parseInt(start.substring(0, STR_YEAR_END));
        int endYear = Integer.parseInt(end.substring(0, STR_YEAR_END));

        int minmonth = Integer.parseInt(start.substring(STR_YEAR_END, STR_MONTH_END));
        int maxmonth = Integer.parseInt(end.substring(STR_YEAR_END, STR_MONTH_END));

        int curMonth = mCalendar.getMonth();
        int curYear = mCalendar.getYear();
        if (curMonth + curYear * MONTH_IN_YEAR <= minmonth + startYear * MONTH_IN_YEAR) {
            right.setVisibility(VISIBLE);
            left.setVisibility(GONE);
        } else if (curMonth + curYear * MONTH_IN_YEAR >= maxmonth + endYear * MONTH_IN_YEAR) {
            right.setVisibility(GONE);
            left.setVisibility(VISIBLE);
        } else {
            right.setVisibility(VISIBLE);
            left.setVisibility(VISIBLE);
        }

    }

    /**
     * Compact yyyyMMdd form of the selected day; the year is not padded, only month and day below
     * 10 are.
     */
    public String getChooseDayString() {
        String monthStr;
        int month = mCalendar.getSelectedMonth();
        if (month < 10) {
            monthStr = "0" + mCalendar.getSelectedMonth();
        } else {
            monthStr = "" + mCalendar.getSelectedMonth();
        }

        String dayStr;
        int day = mCalendar.getSelectedDay();
        if (day < 10) {
            dayStr = "0" + mCalendar.getSelectedDay();
        } else {
            dayStr = "" + mCalendar.getSelectedDay();
        }

        return mCalendar.getSelectedYear() + monthStr + dayStr;
    }

    /**
     * Dashed variant of getChooseDayString, giving the same text as getSelectDayString.
     */
    public String getChooseDayString2() {
        String monthStr;
        int month = mCalendar.getSelectedMonth();
        if (month < 10) {
            monthStr = "0" + mCalendar.getSelectedMonth();
        } else {
            monthStr = "" + mCalendar.getSelectedMonth();
        }

        String dayStr;
        int day = mCalendar.getSelectedDay();
        if (day < 10) {
            dayStr = "0" + mCalendar.getSelectedDay();
        } else {
            dayStr = "" + mCalendar.getSelectedDay();
        }

        return mCalendar.getSelectedYear() + "-" + monthStr + "-" + dayStr;
    }

    /**
     * Today as yyyyMMdd from the Calendar's now fields; init and setTimeZone use it as the range
     * end, and monthButtonShift reads it with fixed substrings.
     */
    public String getTodayString() {
        String monthStr;
        int month = mCalendar.getNowMonth();
        if (month < 10) {
            monthStr = "0" + mCalendar.getNowMonth();
        } else {
            monthStr = "" + mCalendar.getNowMonth();
        }

        String dayStr;
        int day = mCalendar.getNowDay();
        if (day < 10) {
            dayStr = "0" + mCalendar.getNowDay();
        } else {
            dayStr = "" + mCalendar.getNowDay();
        }

        return mCalendar.getNowYear() + monthStr + dayStr;
    }

    /**
     * Static form of the compact string: getDayString with month 4 and day 7 appends the year,
     * then "04", then "07".
     */
    public static String getDayString(int year, int month, int day) {
        StringBuilder builder = new StringBuilder();
        builder.append(getYearMonthString(year, month));

        if (day < 10) {
            builder.append("0");
        }
        builder.append(String.valueOf(day));

        return builder.toString();
    }

    /**
     * Pads only values below 10, so a month of 0 or below still yields a single digit or a sign.
     */
    public static String getYearMonthString(int year, int month) {
        StringBuilder builder = new StringBuilder();
        builder.append(String.valueOf(year));

        if (month < 10) {
            builder.append("0");
        }
        builder.append(String.valueOf(month));

        return builder.toString();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Going invisible returns the view to the home month and then drops the Handler's pending
        // messages, so a queued message cannot reset it again later.
        if (visibility!= VISIBLE) {
            reset();
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
