package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;

/**
 * The RN mesh panel's presenter of a device: the mesh device panel presenter under the name the service hands out.
 */
public class TYRCTMeshPanelPresenter extends BlueMeshPanelPresenter {

    public TYRCTMeshPanelPresenter(Activity activity, String devId) {
        super(activity, devId);
    }
}
