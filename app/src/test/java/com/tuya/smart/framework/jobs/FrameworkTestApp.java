package com.tuya.smart.framework.jobs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tuya.smart.api.module.ModuleApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test ModuleApp (in the framework tests' own framework_test_config.json): serves the target
 * "framework_test" by starting an Intent with action "framework_test" and the route extras, and
 * records the events it gets with the thread they ran on.
 */
public class FrameworkTestApp extends ModuleApp {
    public static final String TARGET = "framework_test";
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    @Override
    public void route(Context ctx, String url, Bundle extras, int requestCode) {
        Intent intent = new Intent(TARGET).putExtras(extras).putExtra("target", url);
        if (!(ctx instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    public void invokeEvent(String eventName, Bundle paramsBundle) {
        boolean main = Looper.myLooper() == Looper.getMainLooper();
        EVENTS.add(eventName + ":" + new java.util.TreeSet<>(paramsBundle.keySet()) + ":" + paramsBundle.get("login") + ":" + (main ? "main" : "worker"));
    }
}
