/*
 * Holds a list of day strings in the capitalised public field DataDays; the setter stores the
 * caller's list reference.
 */
package com.tuya.smart.camera.ipccamerasdk.bean;

import java.util.List;

/**
 * 月数据列表类
 * <p>
 */
public class MonthDays {

    public List<String> DataDays;

    public List<String> getDataDays() {
        return DataDays;
    }

    public void setDataDays(List<String> dataDays) {
        DataDays = dataDays;
    }

}
