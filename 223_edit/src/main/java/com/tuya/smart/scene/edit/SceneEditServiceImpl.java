/*
 * Opens the four scene editing screens (smart edit, smart add, manual edit and manual add), each
 * through an explicit Intent aimed at one activity class. Every method starts the activity for a
 * result when requestCode is above zero, and otherwise starts it plainly, in both cases through
 * ActivityUtils. The Bundle methods copy the bundle into a new Intent. The Intent overloads reuse
 * the caller's Intent and choose the fourth ActivityUtils argument from its "extra_isSmartCreate"
 * flag. The two add methods also reset the shared current scene in SceneDataModelManager before
 * launching.
 */
package com.tuya.smart.scene.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.edit.api.SceneEditService;
import com.syteno.stencil.utils.ActivityUtils;

public class SceneEditServiceImpl extends SceneEditService {

    /**
     * Always passes 0 as the transition argument; only the Intent overloads can pass 3.
     */
    public void gotoSmartEditActivity(Activity context, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, SmartEditActivity.class);
        // A requestCode of 0 or below takes the plain start path, so no result comes back to the
        // caller.
        if (requestCode > 0) {
            ActivityUtils.startActivityForResult(context, intent, requestCode, 0, false);
        } else {
            ActivityUtils.startActivity(context, intent, 0, false);
        }
    }

    public void gotoSmartEditActivity(@NonNull Activity context, Intent intent, int requestCode) {
        // A null Intent is replaced by an empty one, so the flag read below falls back to false.
        if (null == intent) {
            intent = new Intent();
        }
        // setClass overwrites any component the caller already set, while the caller's extras stay
        // on the Intent.
        intent.setClass(context, SmartEditActivity.class);
        boolean isSmartCreate = intent.getBooleanExtra("extra_isSmartCreate", false);
        if (requestCode > 0) {
            // When "extra_isSmartCreate" is true, 3 is passed instead of 0; with requestCode 5 and
            // the flag set, the call becomes startActivityForResult(context, intent, 5, 3, false).
            ActivityUtils.startActivityForResult(context, intent, requestCode, isSmartCreate ? 3 : 0, false);
        } else {
            ActivityUtils.startActivity(context, intent, isSmartCreate ? 3 : 0, false);
        }
    }

    public void gotoSmartAddActivity(Activity context, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, SmartAddActivity.class);
        // Replaces the manager's current edit bean with a new SmartSceneBean before launch; the
        // edit methods leave the existing bean in place.
        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(new SmartSceneBean());
        if (requestCode > 0) {
            ActivityUtils.startActivityForResult(context, intent, requestCode, 0, false);
        } else {
            ActivityUtils.startActivity(context, intent, 0, false);
        }
    }

    public void gotoManulEditActivity(Activity context, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ManualEditActivity.class);
        intent.putExtras(bundle);
        if (requestCode > 0) {
            ActivityUtils.startActivityForResult(context, intent, requestCode, 0, false);
        } else {
            ActivityUtils.startActivity(context, intent, 0, false);
        }
    }

    /**
     * Uses the same null handling, flag read and 0-or-3 choice as the Intent overload of
     * gotoSmartEditActivity, but targets ManualEditActivity.
     */
    public void gotoManulEditActivity(Activity context, Intent intent, int requestCode) {
        if (null == intent) {
            intent = new Intent();
        }
        intent.setClass(context, ManualEditActivity.class);
        boolean isSmartCreate = intent.getBooleanExtra("extra_isSmartCreate", false);
        if (requestCode > 0) {
            ActivityUtils.startActivityForResult(context, intent, requestCode, isSmartCreate ? 3 : 0, false);
        } else {
            ActivityUtils.startActivity(context, intent, isSmartCreate ? 3 : 0, false);
        }
    }

    public void gotoManulAddActivity(Activity context, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ManualAddActivity.class);
        intent.putExtras(bundle);
        // As in gotoSmartAddActivity, the shared bean is reset before the manual add screen
        // starts.
        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(new SmartSceneBean());
        if (requestCode > 0) {
            ActivityUtils.startActivityForResult(context, intent, requestCode, 0, false);
        } else {
            ActivityUtils.startActivity(context, intent, 0, false);
        }
    }
}
