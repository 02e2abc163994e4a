/*
 * Routes two targets to GeneralMapActivity for a result. "map_location_setting" forwards the
 * caller's bundle unchanged, while "family_location_setting" also sets the boolean extra
 * familyUpdate to true. Any other target is silently ignored.
 */
package com.tuya.smart.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.map.ui.GeneralMapActivity;
import com.syteno.stencil.utils.ActivityUtils;

public class MapModuleApp extends ModuleApp {
    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (TextUtils.equals(target, "map_location_setting")) {
            Intent intent = new Intent(context, GeneralMapActivity.class);
            intent.putExtras(bundle);
            // The context is cast to Activity, so these targets must be routed from an Activity.
            // The fourth argument is 0 here and 3 in the family branch.
            ActivityUtils.startActivityForResult((Activity) context, intent,
                    requestCode, 0, false);
        } else if (TextUtils.equals(target, "family_location_setting")) {
            Intent intent = new Intent(context, GeneralMapActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("familyUpdate", true);
            ActivityUtils.startActivityForResult((Activity) context, intent,
                    requestCode, 3, false);
        }
    }
}
