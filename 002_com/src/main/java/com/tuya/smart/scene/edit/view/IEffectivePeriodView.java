/*
 * Declares the view side of an MVP screen for an effective time period: start, end and repeat
 * texts, week and date labels, a location bean, an error message and a time zone.
 */
package com.tuya.smart.scene.edit.view;

import com.tuya.smart.android.mvp.view.IView;
import com.syteno.stencil.bean.PlaceFacadeBean;

/**
 * View Interface for entering valid time period
 */
public interface IEffectivePeriodView extends IView {
    String getStartTime();

    void setStartTime(String startTimeStr);

    String getEndTime();

    void setEndTime(String endTimeStr);

    String getRepeatText();

    void setRepeatText(String repeat);

    void setWeekText(String weekText);

    void setDateText(String date);

    void showErrorMessage(String cityName);

    void setLocation(PlaceFacadeBean bean);

    String getTimeZone();
}
