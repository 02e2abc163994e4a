package com.tuya.smart.api.module;

import android.content.Context;
import android.os.Bundle;

/**
 * ModuleAppManager creates subclasses by reflection, so they need a public no-argument
 * constructor.
 */
public abstract class ModuleApp {


    public abstract void route(Context ctx, String url, Bundle extras, int requestCode);


    /**
     * override this method to process for event that you concerning
     *
     * @param eventName event name
     * @param paramsBundle event params
     */
    public void invokeEvent(String eventName, Bundle paramsBundle) {
    }
}
