/*
 * Wraps a raw configuration string; exist is true exactly when that string is non-null, and NONE
 * is the shared absent value.
 */
package com.tuya.smart.android.tangram.model;

import androidx.annotation.Nullable;

public class ConfigValue {
    /**
     * null object
     */
    public static final ConfigValue NONE = new ConfigValue(null);

    private String rawData;
    private boolean exist;

    public ConfigValue(@Nullable String rawData) {
        exist =rawData!=null;
        this.rawData = rawData;
    }

    public String rawData() {
        return rawData;
    }

    public boolean exist() {
        return exist;
    }
}
