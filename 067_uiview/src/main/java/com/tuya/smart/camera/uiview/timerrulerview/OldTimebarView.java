package com.tuya.smart.camera.uiview.timerrulerview;

import android.content.Context;
import android.util.AttributeSet;

import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.timebarview.TimeBarView;

import java.util.Date;
import java.util.TimeZone;

/**
 * The time bar of the full-screen playback: the time bar view showing one day chosen by its date
 * (yyyy-MM-dd).
 */
public class OldTimebarView extends TimeBarView {
    private long dayInMillis = System.currentTimeMillis();

    public OldTimebarView(Context context) {
        super(context);
    }

    public OldTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OldTimebarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the day given as yyyy-MM-dd; text that is no date leaves the day as it is. */
    public void setCurrentDay(String day) {
        Date date = DateUtils.parse(day, "yyyy-MM-dd", TimeZone.getDefault());
        if (date != null) {
            dayInMillis = date.getTime();
            initData();
        }
    }

    /** Back to the shown day's start, as when the bar was first laid out. */
    public void initData() {
        setCurrentTimeConfig(dayInMillis);
    }
}
