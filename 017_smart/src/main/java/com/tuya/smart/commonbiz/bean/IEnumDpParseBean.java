package com.tuya.smart.commonbiz.bean;

import java.util.ArrayList;

/**
 * A data point of enum type: its values, and the names shown for them in the same order.
 */
public interface IEnumDpParseBean extends IDpParseBean {

    ArrayList<Object> getRangList();

    ArrayList<String> getDisplayNameList();
}
