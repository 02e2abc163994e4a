package com.tuya.smart.commonbiz.bean;

import com.tuya.smart.sdk.bean.ProductBean;

import java.util.List;
import java.util.Map;

public interface IClientParseBean<T extends IDpParseBean> {

    /**
     * These are the possible getSwitchStatus results. 0 is SWITCH_NONE, not off, so test for
     * SWITCH_OFF explicitly.
     */
    int SWITCH_NONE = 0;
    int SWITCH_ON = 1;
    int SWITCH_OFF = 2;


    boolean isDeviceClose();

    boolean hasDpOperate();

    boolean hasSwitch();

    String getSwitchDpId();

    int getSwitchStatus();

    IDpParseBean getSwitchDpParseBean();


    List<T> getDpParseBeanList();

    /** The dps a card shows as values under its title (null when the product names none). */
    List<T> getDpDisplayBeanList();

    void update(ProductBean productBean, Map<String, Object> properties, Map<String, String> status);

}
