/*
 * Routes message-centre paths to their Activities. A static table, filled once when the class
 * loads, maps each target name from MessageRouterConstants to a screen. route starts that screen
 * with the given extras.
 */
package com.tuya.smart.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.message.base.activity.message.MessageContainerActivity;
import com.tuya.smart.message.base.activity.message.MessageDetailsActivity;
import com.tuya.smart.message.base.activity.nodisturb.NodisturbSwitchActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Module entry of the message centre: maps its route targets to its screens.
 */
public class MessageApp extends ModuleApp {

    private static Map<String, Class> sActivityMap = new HashMap<>();

    static {
        sActivityMap.put(MessageRouterConstants.ACTIVITY_MESSAGE_CENTER, MessageContainerActivity.class);
        sActivityMap.put(MessageRouterConstants.ACTIVITY_MESSAGE_DETAILS, MessageDetailsActivity.class);
        sActivityMap.put(MessageRouterConstants.ACTIVITY_PUSH_SETTING, NodisturbSwitchActivity.class);
    }

    @Override
    public void route(Context context, String path, Bundle bundle, int requestCode) {
        Class clazz = sActivityMap.get(path);
        // A path not in the table is ignored without any error.
        if (clazz != null) {
            Intent intent = new Intent(context, clazz);
            intent.putExtras(bundle);
            // A result is requested only with a positive request code and an Activity context. A
            // code of 0 or a non-Activity context gives a plain start.
            if (requestCode > 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
