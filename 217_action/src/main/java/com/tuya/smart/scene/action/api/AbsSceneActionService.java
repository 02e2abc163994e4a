/*
 * Declares the navigation entry points a scene-action microservice must provide: each method opens
 * a page from the given Activity, taking its input as an Intent, a mode flag or an untyped
 * template model.
 */
package com.tuya.smart.scene.action.api;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsSceneActionService extends MicroService {
    public abstract void gotoActionChooseActivity(Activity activity, Intent intent);

    /**
     * Takes only a boolean mode instead of an Intent, so no extras can be forwarded through this
     * signature.
     */
    public abstract void gotoHouseSceneActivity(Activity activity, boolean isMultiMode);

    public abstract void gotoDelayActivity(Activity activity, Intent intent);

    public abstract void gotoDeviceChooseActivity(Activity activity, Intent intent);

    public abstract void gotoPushOperatorActivity(Activity activity, Intent intent);

    public abstract void gotoActionCreateListActivity(Activity activity, Intent intent);

    /** The page's template data: an Intent's extras or a map of them (callers pass either). */
    public abstract void gotoChooseManualActivity(Activity activity, Object mistModel);

    public abstract void gotoChooseSmartActivity(Activity activity, Object mistModel);
}
