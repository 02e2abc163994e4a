/*
 * Routes scene-action navigation requests to the screens of this module, with one method per
 * screen. The Intent-taking methods reuse the caller's Intent. They keep whatever extras it
 * already carries, point it at the target class, and start it through ActivityUtils with the same
 * 0 and false arguments. The two choose methods go through TemplateActivityUtils instead, pairing
 * the target activity with a .mist template name, the caller's model object and the "family"
 * argument.
 */
package com.tuya.smart.scene.action;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.mistbase.utils.TemplateActivityUtils;
import com.tuya.smart.scene.action.activity.ActionChooseActivity;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.ChooseManualActivity;
import com.tuya.smart.scene.action.activity.ChooseSmartActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.HouseSceneActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.action.api.AbsSceneActionService;
import com.syteno.stencil.utils.ActivityUtils;

public class SceneActionServiceImpl extends AbsSceneActionService {

    @Override
    public void gotoHouseSceneActivity(Activity activity, boolean isTaskTop) {
        // A fresh Intent is built here, so nothing from the caller reaches HouseSceneActivity as
        // an extra.
        Intent intent = new Intent(activity, HouseSceneActivity.class);
        ActivityUtils.startActivity(activity, intent,0, false);
    }

    @Override
    public void gotoActionChooseActivity(Activity context,Intent intent) {
        // setClass changes the caller's Intent in place rather than copying it. The extras the
        // caller put on it, such as those ActionChooseActivity reads, travel with it, and the
        // caller's own object now targets this activity.
        intent.setClass(context,ActionChooseActivity.class);
        ActivityUtils.startActivity(context, intent,0, false);
    }

    @Override
    public void gotoDelayActivity(Activity context,Intent intent) {
        intent.setClass(context,DelayActivity.class);
        ActivityUtils.startActivity(context, intent,0, false);
    }

    @Override
    public void gotoDeviceChooseActivity(Activity context,Intent intent) {
        intent.setClass(context,DeviceChooseActivity.class);
        ActivityUtils.startActivity(context, intent,0, false);
    }

    @Override
    public void gotoPushOperatorActivity(Activity context,Intent intent) {
        intent.setClass(context,PushOperatorActivity.class);
        ActivityUtils.startActivity(context, intent,0, false);
    }

    @Override
    public void gotoActionCreateListActivity(Activity context,Intent intent) {
        intent.setClass(context,ActionCreateListActivity.class);
        ActivityUtils.startActivity(context, intent,0, false);
    }

    @Override
    public void gotoChooseManualActivity(Activity context,Object mistModel) {
        // The .mist name picks the template that ChooseManualActivity renders first; that activity
        // swaps it for an empty-state template when showEmpty is called.
        TemplateActivityUtils.gotoActivity(ChooseManualActivity.class,
                context,
                "scene_choose_manual.mist",
                mistModel, "family");
    }

    @Override
    public void gotoChooseSmartActivity(Activity context,Object mistModel) {
        TemplateActivityUtils.gotoActivity(ChooseSmartActivity.class,
                context,"scene_choose_smart.mist",
                mistModel,"family");
    }
}
