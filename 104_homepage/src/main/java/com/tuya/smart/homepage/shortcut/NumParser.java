/*
 * Exposes a numeric dp bean's max, min, step, scale and unit for a shortcut control and builds the
 * command string for a chosen value.
 */
package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.INumDpParseBean;

/**
 * description : 解析Value型dp
 */

public class NumParser extends BaseShortcutDataParser<INumDpParseBean> {

    /**
     * Read once in the constructor and never updated afterwards, so getCurValue returns the value
     * at construction time.
     */
    private int mCurrentValue = 0;

    public NumParser(String uiId, INumDpParseBean dpParseBean) {
        super(uiId, dpParseBean);

        // Expects a non-null bean whose current value is an Integer, because the cast to int
        // unboxes it.
        mCurrentValue = (int) dpParseBean.getCurDpValue();
    }

    @Override
    public String getTitle() {
        if (mData != null) {
            return mData.getName();
        }
        return "";
    }

    public int getMax() {
        return mData.getMax();
    }

    public int getMin() {
        return mData.getMin();
    }

    public int getStep() {
        return mData.getStep();
    }

    public int getScale() {
        return mData.getScale();
    }

    public int getCurValue() {
        return mCurrentValue;
    }

    public String getDps(int curValue) {
        return mData == null ? "" : mData.getDps(curValue);
    }

    public String getUnit() {
        return mData.getUnit();
    }

}
