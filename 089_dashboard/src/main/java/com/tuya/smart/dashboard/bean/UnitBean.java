package com.tuya.smart.dashboard.bean;

import java.util.Map;

/**
 * The units one dashboard field can be shown in: label → the value sent back when it is chosen.
 */
public class UnitBean {

    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
