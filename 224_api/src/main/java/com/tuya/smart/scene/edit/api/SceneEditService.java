/*
 * Abstract service for opening the smart and manual scene edit and add screens from a calling
 * Activity, with extras given as a Bundle or an Intent plus a request code.
 */
package com.tuya.smart.scene.edit.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;

/**
 * 本module作用：方便于其他模块可以唤起本模块Activity，同样本module也可以中转操作。
 */

public abstract class SceneEditService extends MicroService {

    /**
     * Smart edit has Bundle and Intent overloads, while smart add takes only a Bundle.
     */
    public abstract void gotoSmartEditActivity(Activity activity, Bundle bundle, int requestCode);

    public abstract void gotoSmartEditActivity(Activity activity, Intent intent, int requestCode);

    public abstract void gotoSmartAddActivity(Activity activity, Bundle bundle, int requestCode);

    /**
     * Manual screens follow the smart ones, with two edit overloads and one add taking a Bundle.
     */
    public abstract void gotoManulEditActivity(Activity activity, Bundle bundle, int requestCode);

    public abstract void gotoManulEditActivity(Activity activity, Intent intent, int requestCode);

    public abstract void gotoManulAddActivity(Activity activity, Bundle bundle, int requestCode);

}
