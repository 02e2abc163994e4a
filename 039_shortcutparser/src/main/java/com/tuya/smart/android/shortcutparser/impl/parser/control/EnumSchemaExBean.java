package com.tuya.smart.android.shortcutparser.impl.parser.control;

import java.util.List;

/**
 * The property JSON of an enum dp schema: its range of values.
 */
public class EnumSchemaExBean {
    private List<Object> range;

    public List<Object> getRange() {
        return range;
    }

    public void setRange(List<Object> range) {
        this.range = range;
    }
}
