/*
 * Finds the BlueMeshService micro-service by its interface name and asks it for a mesh panel
 * presenter for the given activity and device id.
 */
package com.tuya.smart.panel.base.action;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.panel.base.presenter.TYRCTPanelPresenter;

public class BlueMeshServiceManager {
    public static TYRCTPanelPresenter getTYRCTMeshPanelPresenter(Activity mActivity, String devId) {

        BlueMeshService blueMeshService = (BlueMeshService) MicroServiceManager.getInstance()
                .findServiceByInterface(BlueMeshService.class.getName());
        // Returns null when the service is not registered, so callers must handle a missing mesh
        // presenter.
        if (blueMeshService != null) {
            // The service's result is cast to TYRCTPanelPresenter, so a result of any other type
            // throws ClassCastException.
            return (TYRCTPanelPresenter) blueMeshService.getTYRCTMeshPanelPresenter(mActivity,devId);
        }

        return null;
    }
}
