// Stand-in for the cloud SDK's enum data-point property: its values in schema order.
package com.tuya.smart.android.device.bean;

import java.util.LinkedHashSet;
import java.util.Set;

public class EnumSchemaBean {
    private Set<String> range = new LinkedHashSet<>();

    public Set<String> getRange() {
        return range;
    }

    public void setRange(Set<String> range) {
        this.range = range;
    }
}
