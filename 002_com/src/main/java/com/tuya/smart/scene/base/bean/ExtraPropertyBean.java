/*
 * Holds a function's extra properties as strings: countdown, rgba, function code and two percent
 * values, each with a plain getter and setter and a public string constant.
 */
package com.tuya.smart.scene.base.bean;

public class ExtraPropertyBean {
    /**
     * Each constant's text equals the name of the field it pairs with, e.g.
     * EXTRA_PROPERY_PERCENT_1 is "percent1" for the percent1 field, so the key and the field name
     * must change together.
     */
    public static final String EXTRA_PROPERY_COUNTDOWN = "countdown";
    public static final String EXTRA_PROPERY_RGBA = "rgba";
    public static final String EXTRA_PROPERY_FUNCTION_CODE = "functionCode";
    public static final String EXTRA_PROPERY_PERCENT = "percent";
    public static final String EXTRA_PROPERY_PERCENT_1 = "percent1";

    public String countdown;
    public String rgba;
    public String functionCode;
    public String percent;
    public String percent1;


    public String getRgba() {
        return rgba;
    }

    public void setRgba(String rgba) {
        this.rgba = rgba;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getPercent1() {
        return percent1;
    }

    public void setPercent1(String percent1) {
        this.percent1 = percent1;
    }
}
