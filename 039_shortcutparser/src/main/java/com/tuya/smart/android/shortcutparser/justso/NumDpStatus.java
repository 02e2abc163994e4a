package com.tuya.smart.android.shortcutparser.justso;

import com.tuya.smart.android.shortcutparser.api.INumDpControl;

/**
 * Status of a value dp, formatted from its schema property (percent, scale, unit).
 */
public class NumDpStatus extends BaseDpStatus {
    public NumDpFormatter formatter;

    public NumDpStatus(String dpId, Object dpValue, String property, INumDpControl.SHOW_TYPE showType) {
        super(dpId, dpValue);
        formatter = new NumDpFormatter(property, showType);
        setDisplayStatus(formatter.formatValue(dpValue));
    }
}
