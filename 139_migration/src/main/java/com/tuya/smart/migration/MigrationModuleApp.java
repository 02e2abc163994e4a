/*
 * Routes this module's navigation requests to its activities and copies the caller's bundle into
 * the launching intent as extras. The "GatewayMigration" path picks a page from the bundle's
 * "transferStatus": the three initialising states open the loading page, and any other value opens
 * the code-input page, including a missing one, since TextUtils.equals with null is false. Other
 * paths are looked up in a static map.
 */
package com.tuya.smart.migration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.migration.activity.MigrationLoadingActivity;
import com.tuya.smart.migration.activity.SubDeviceMigrationActivity;

import java.util.HashMap;
import java.util.Map;

public class MigrationModuleApp extends ModuleApp {

    /**
     * Keyed by the MigrationModuleRouter path constants. It is filled once in the static block at
     * class load and is only read in route.
     */
    private static final Map<String, Class<? extends Activity>> activityMap = new HashMap<>();

    static {
        activityMap.put(MigrationModuleRouter.ACTIVITY_IN_MIGRATION, MigrationLoadingActivity.class);
        activityMap.put(MigrationModuleRouter.ACTIVITY_INPUT_CODE_MIGRATION, SubDeviceMigrationActivity.class);
    }

    @Override
    public void route(Context context, String path, Bundle bundle, int target) {
        if (TextUtils.equals(path,"GatewayMigration")){
            String state = bundle.getString("transferStatus");
            // migration still initialising: show the loading page
            if (TextUtils.equals(state, "DEVICE_DATA_INIT")
                    || TextUtils.equals(state, "DEVICE_CONFIG_INIT")
                    || TextUtils.equals(state, "OS_CONFIG_INIT")){
                Intent intent = new Intent(context, MigrationLoadingActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }else {
                Intent intent = new Intent(context, SubDeviceMigrationActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }else {
            Class<? extends Activity> clazz = activityMap.get(path);
            Intent intent = new Intent(context, clazz);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
