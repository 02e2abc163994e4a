/*
 * Maps a string key to an activity class and starts that activity with the caller's bundle as
 * extras. The kind of launch depends on the context: for-result from an activity, new-task from an
 * application context, or a plain start otherwise.
 */
package com.tuya.smart.ipc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.ipc.videoview.activity.LocalCameraVideoActivity;

import java.util.HashMap;
import java.util.Map;

public class UIVideoModuleApp extends ModuleApp {

    /**
     * Only the key "camera_video_view" is registered, so any other key makes route do nothing.
     */
    private final static Map<String, Class<? extends Activity>> ACTIVITY_MAP = new HashMap<>();

    static {
        ACTIVITY_MAP.put("camera_video_view", LocalCameraVideoActivity.class);
    }

    public void route(Context context, String activity, Bundle bundle, int requestCode) {
        Class<? extends Activity> targetActivity = ACTIVITY_MAP.get(activity);

        if (targetActivity != null) {
            Intent intent = new Intent(context, targetActivity);
            intent.putExtras(bundle);
            // A result is requested only when the caller is an activity and requestCode is
            // positive; 0 or a negative code falls through to a plain start.
            if (context instanceof Activity && requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else if (context instanceof Application) {
                // An application context has no task of its own, so the new-task flag is needed
                // for the start to be accepted.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
