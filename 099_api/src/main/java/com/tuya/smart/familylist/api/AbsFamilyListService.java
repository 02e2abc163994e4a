/*
 * Abstract micro service contract: subclasses show the family list from a context and activity,
 * and handle destruction.
 */
package com.tuya.smart.familylist.api;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsFamilyListService extends MicroService {
    public abstract void show(Context context, Activity activity);
    public abstract void onDestroy();
}
