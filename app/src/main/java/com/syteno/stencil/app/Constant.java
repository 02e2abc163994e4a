package com.syteno.stencil.app;

import android.app.Activity;

import com.tuya.smart.utils.ActivityStackUtil;

/**
 * App-wide state: the screen in front.
 */
public class Constant {

    public static Activity getForeActivity() {
        return ActivityStackUtil.getForeActivity();
    }
}
