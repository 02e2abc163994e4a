/*
 * Contract for a screen that shows and edits an effective time period, with getters for the start
 * time, end time, time zone, interval and city name, and setters to display them.
 */
package com.tuya.smart.scene.precondition.view;

import com.tuya.smart.android.mvp.view.IView;
import com.syteno.stencil.bean.PlaceFacadeBean;

public interface IEffectivePeriodView extends IView {
    String getStartTime();

    String getEndTime();

    String getTimeZone();

    void setStartTime(String startTime);

    void setEndTime(String endTime);

    void setTimeZoneId(String locationTimeZone);

    void initChooseState(String selectState);

    void setLocationCityName(String locationCityName);

    /**
     * Overload of the String version that takes a place bean instead of a ready city name.
     */
    void setLocationCityName(PlaceFacadeBean locationPlaceBean);

    String getTimeInterval();

    void setRepeateTime(String time);

    String getLocationCityName();

    void showGotoSetFamilyPosition();
}
