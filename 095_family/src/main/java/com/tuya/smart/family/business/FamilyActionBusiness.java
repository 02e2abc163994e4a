/*
 * Sends family events to other modules by looking up their service interfaces through
 * MicroServiceManager on each call. Creating a family notifies the homepage service, and a
 * location change notifies the dashboard service. No state is kept between calls.
 */
package com.tuya.smart.family.business;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.homepage.api.AbsHomepageService;

public class FamilyActionBusiness {

    public void sendAddFamilyEvent() {
        // When the lookup yields null, the event is dropped without any error, so the caller
        // cannot tell whether anyone received it.
        AbsHomepageService homepageService = MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (homepageService != null) {
            homepageService.onCreateFamilySuccess();
        }
    }
    public void sendChangeFamilyLocationEvent(long familyId, double latitude, double longitude, String country, String province, String city, String address) {
        AbsDashboardService dashboardService = MicroServiceManager.getInstance().findServiceByInterface(AbsDashboardService.class.getName());
        if (dashboardService != null) {
            dashboardService.onFamilyLocationChanged(latitude, longitude, country, province, city, address);
        }
    }
}
