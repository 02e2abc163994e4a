/*
 * Groups the time-zone model and view contracts. The model requests, holds and updates
 * TimezoneeBean data and the current zone; the view receives the list and a success callback.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.List;

public interface ITimeZoneInter {
    interface ITimeZoneModel {
        void requestTimeZoneData();

        List<TimezoneeBean> getTimeZoneList();

        void updateTimeZone(String timeZone);

        String getTimezone();
    }

    interface ITimeZoneView {

        void updateItemList(List<TimezoneeBean> list);

        void updateTimeZoneSuccess(String timeZone);
    }
}
