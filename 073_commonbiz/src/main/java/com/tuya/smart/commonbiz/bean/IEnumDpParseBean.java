package com.tuya.smart.commonbiz.bean;

import java.util.ArrayList;

/**
 * An enum dp: its range and the display name of each value (same index).
 */
public interface IEnumDpParseBean extends IDpParseBean {

    ArrayList<Object> getRangList();

    ArrayList<String> getDisplayNameList();
}
