/*
 * Adds numeric range, step, scale and unit accessors to a dp parse bean.
 */
package com.tuya.smart.commonbiz.bean;

public interface INumDpParseBean extends IDpParseBean {

    int getMax();

    int getMin();

    int getStep();

    int getScale();

    String getUnit();

}
