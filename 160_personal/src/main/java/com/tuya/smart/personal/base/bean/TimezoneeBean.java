/*
 * Pairs a timezone's display text with its id. It gives the search view the text to match on and
 * the label to show for each entry that TimeZoneBusiness.requestTimeZone lists.
 */
package com.tuya.smart.personal.base.bean;

import androidx.annotation.Keep;

import com.tuya.smart.uispecs.component.searchview.ISearchBean;

import java.io.Serializable;

@Keep
public class TimezoneeBean implements Serializable,ISearchBean {
    private String display;
    private String timezoneId;
    private String[] str;

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    /**
     * Builds a one-element array from display on the first call and returns that same array on
     * every later call.
     */
    @Override
    public String[] getFilterName() {
        if(str==null){
            str=new String[]{display};
        }
        return str;
    }

    @Override
    public String getShowName() {
        // For example, display "Berlin" and id "Europe/Berlin" give "Berlin(Europe/Berlin)".
        return display+ "(" + timezoneId +")";
    }
}
