package com.tuya.smart.commonbiz.bean;

public interface IDpParseBean extends IDpDisplayBean {


    /**
     * Current value setters take Object. getDps(Object) builds the publish JSON for any given
     * value.
     */
    void updateCurDpValue(Object value);

    Object getCurDpValue();

    void setCurDpValue(Object value);

    String getDpId();

    String getIconFont();

    String getStatus();

    String getName();

    String getShowType();

    String getDps();

    /**
     * get publish dps json object string
     *
     * @param value current dp value
     * @return dps json object string
     */
    String getDps(Object value);

    String getType();
}
