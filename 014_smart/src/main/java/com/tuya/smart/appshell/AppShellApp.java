/*
 * Answers only the "home" target. A "show_dialog" event shows a confirm dialog over the activity
 * in front; any other route starts the tab shell activity with the route's extras.
 */
package com.tuya.smart.appshell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;

/**
 * The "home" target: opens the tab shell (the "tab" extra picks its tab; "killOther" leaves it the
 * only screen). With event_type "show_dialog" it shows the given dialog over the screen in front
 * instead.
 */
public class AppShellApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (!"home".equals(target)) {
            return;
        }
        if ("show_dialog".equals(bundle.getString("event_type"))) {
            // With no activity in front, nothing is shown, and the method still returns without
            // starting the shell.
            Activity fore = ActivityStackUtil.getForeActivity();
            if (fore != null) {
                FamilyDialogUtils.showConfirmDialog(fore, bundle.getString("dialog_title"), bundle.getString("dialog_txt"),
                        bundle.getString("confirm_button"), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            // Both listeners are empty, so neither button triggers anything
                            // further here.
                            @Override
                            public void onConfirmClick() {
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
            }
            return;
        }
        Intent intent = new Intent(context, AppShellActivity.class);
        intent.putExtras(bundle);
        // CLEAR_TOP with SINGLE_TOP reuses a running shell and drops the screens above it, instead
        // of stacking a second shell.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A non-activity context cannot start an activity without NEW_TASK. CLEAR_TASK added
        // alongside it empties the task first, which leaves the shell as the only screen.
        if (TextUtils.equals("true", bundle.getString("killOther")) || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }
}
