/*
 * Asks the personal-center service, looked up again on each call, for the URL it builds from a
 * title; getEchoUrl and getGoogleUrl differ only in which service method they call.
 */
package com.tuya.smart.panel.base.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.personalcenter.api.PersonalService;

public class PanelActionBusiness {

    public static final String TAG = "PanelActionBusiness";
    public static final String PERSONAL_PROVIDER = "PersonalProvider";
    public static final String SHARE_PROVIDER = "ShareProvider";

    /**
     * Needs a registered PersonalService, since the lookup result is called directly.
     */
    public String getEchoUrl(String title) {
        PersonalService personalService = (PersonalService) MicroServiceManager.getInstance().findServiceByInterface(PersonalService.class.getName());
        return personalService.getEchoUrl(title);
    }

    public String getGoogleUrl(String title) {
        PersonalService personalService = (PersonalService) MicroServiceManager.getInstance().findServiceByInterface(PersonalService.class.getName());
        return personalService.getGoogleUrl(title);
    }
}
