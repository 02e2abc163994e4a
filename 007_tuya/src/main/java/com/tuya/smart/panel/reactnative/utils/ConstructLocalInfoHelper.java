/*
 * A single lazily created instance holds one flag. The flag starts false and turns true once
 * setupMemory is called; nothing shown sets it back.
 */
package com.tuya.smart.panel.reactnative.utils;

public class ConstructLocalInfoHelper {

    private boolean mMemoryValidated;
    private static ConstructLocalInfoHelper sInstance;
    private ConstructLocalInfoHelper() {

    }
    public static ConstructLocalInfoHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ConstructLocalInfoHelper();
        }
        return sInstance;
    }

    public void setupMemory() {
        mMemoryValidated = true;
    }

    public boolean isMemoryValidated() {
        return mMemoryValidated;
    }
}
