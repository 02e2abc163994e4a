/*
 * Forwards a room-relation change to the homepage service when one is registered; with no service
 * the notification is dropped without error.
 */
package com.tuya.smart.panel.base.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.homepage.api.AbsHomepageService;

public final class HomeServiceManager {

    private HomeServiceManager() {
    }

    public static void onRoomRelationChanged() {
        AbsHomepageService homepageService = MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (null == homepageService) {
            return;
        }
        homepageService.onRoomRelationChanged();
    }
}
