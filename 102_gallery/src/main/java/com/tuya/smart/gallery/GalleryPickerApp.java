/*
 * Routes to the picker activity and copies the caller's bundle into its extras. A result is asked
 * for only with a positive request code from an Activity; a non-Activity context adds
 * FLAG_ACTIVITY_NEW_TASK, which Android requires there.
 */
package com.tuya.smart.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;

public class GalleryPickerApp extends ModuleApp {
    @Override
    public void route(Context context, String schemePath, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, GalleryPickerAct.class);
        intent.putExtras(bundle);

        if (requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
