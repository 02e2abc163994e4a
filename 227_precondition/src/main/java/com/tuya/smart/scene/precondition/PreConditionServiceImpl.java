/*
 * Opens the effective-period screen with the caller's intent, or a new one when none is given, and
 * starts it for a result only when a positive request code is passed.
 */
package com.tuya.smart.scene.precondition;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.scene.precondition.activity.EffectivePeriodActivity;
import com.tuya.smart.scene.precondition.api.PreconditionService;
import com.syteno.stencil.utils.ActivityUtils;

public class PreConditionServiceImpl extends PreconditionService {

    @Override
    public void gotoEffectivePeriod(Activity activity, Intent intent, int requestCode) {
        if(null == intent){
            intent = new Intent();
        }
        intent.setClass(activity, EffectivePeriodActivity.class);
        // A request code of zero or below starts the screen without waiting for a result.
        if(requestCode > 0){
            ActivityUtils.startActivityForResult(activity, intent, requestCode, 0, false);
        }else {
            ActivityUtils.startActivity(activity, intent, 0, false);
        }
    }
}
