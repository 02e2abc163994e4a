/*
 * Declares a micro-service whose implementation opens the effective-period screen from an
 * activity, given an intent and an integer code.
 */
package com.tuya.smart.scene.precondition.api;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.api.service.MicroService;

public abstract class PreconditionService  extends MicroService {

    /**
     * 前往生效时段
     */
    public abstract void gotoEffectivePeriod(Activity activity, Intent intent, int code);
}
