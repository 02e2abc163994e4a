/*
 * Handles module URL routing: a "DashboardAction" request whose bundle action is the
 * temperature-unit event makes the dashboard service reload its data for the family service's
 * current home.
 */
package com.tuya.smart.dashboard;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.dashboard.api.AbsDashboardService;

/**
 * @ description:
 * ModuleApp 入口
 *
 */
public class DashboardApp extends ModuleApp {

    private static final String EVENT_CHANGE_TEMPERATURE_UNIT = "temperature_update";

    @Override
    public void route(Context context, String urlPath, Bundle bundle, int requestCode) {
        // Any other path or action is ignored; for this path the bundle must be non-null, because
        // getString is called on it directly.
        if ("DashboardAction".equals(urlPath)) {
            String action = bundle.getString("action");
            if (EVENT_CHANGE_TEMPERATURE_UNIT.equals(action)) {
                AbsDashboardService mDashboardService = (AbsDashboardService) MicroServiceManager.getInstance().findServiceByInterface(AbsDashboardService.class.getName());
                AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                // Both services are looked up on each call, and if either is not registered the
                // refresh is skipped without notice.
                if (mDashboardService != null && familyService != null) {
                    mDashboardService.getData(familyService.getCurrentHomeId());
                }
            }
        }
    }

}
