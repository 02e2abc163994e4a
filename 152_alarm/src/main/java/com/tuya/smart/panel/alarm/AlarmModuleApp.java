/*
 * Looks up the requested path in a fixed table of four timer screens and starts the matching one.
 * A path not in the table is ignored silently. When the caller is an Activity, the screen starts
 * for a result with the given request code. Otherwise it starts in a new task and the request code
 * is unused.
 */
package com.tuya.smart.panel.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.smart.panel.alarm.activity.GroupAlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes the timer targets of AlarmRouter to their screens; the incoming bundle becomes the intent's extras.
 */
public class AlarmModuleApp extends ModuleApp {

    /**
     * Filled once in the static block and only read after that.
     */
    private static final Map<String, Class<? extends Activity>> activityMap = new HashMap<>();

    static {
        activityMap.put(AlarmRouter.ACTIVITY_ALARM, AlarmActivity.class);
        activityMap.put(AlarmRouter.ACTIVITY_NEW_ALARM, NewDpAlarmActivity.class);
        activityMap.put(AlarmRouter.ACTIVITY_ADD_ALARM, AlarmSettingActivity.class);
        activityMap.put(AlarmRouter.ACTIVITY_GROUP_ALARM, GroupAlarmActivity.class);
    }

    @Override
    public void route(Context context, String path, Bundle bundle, int requestCode) {
        Class<? extends Activity> clazz = activityMap.get(path);
        if (clazz == null) {
            return;
        }
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Starting an activity from a non-Activity context requires a new task, and such a
            // context cannot receive a result.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
