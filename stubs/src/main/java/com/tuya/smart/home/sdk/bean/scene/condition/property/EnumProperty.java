// Stand-in for the cloud SDK's enum property: value keys and their labels.
package com.tuya.smart.home.sdk.bean.scene.condition.property;

import java.util.Map;

public class EnumProperty implements IProperty {
    private Map<String, String> enums;

    public Map<String, String> getEnums() {
        return enums;
    }

    public void setEnums(Map<String, String> enums) {
        this.enums = enums;
    }
}
