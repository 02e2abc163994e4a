package com.syteno.stencil.app;

import com.tuya.smart.utils.ActivityStackUtil;

/**
 * App-wide screen handling.
 */
public class Constant {

    /** Closes every screen but the one in front. */
    public static void finishOtherActivity() {
        ActivityStackUtil.finishOtherActivity();
    }
}
