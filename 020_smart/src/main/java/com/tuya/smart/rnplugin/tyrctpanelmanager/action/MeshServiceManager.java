package com.tuya.smart.rnplugin.tyrctpanelmanager.action;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;

/**
 * The panel manager's way to the mesh module (BlueMeshService): mesh panel presenters, unbinding a
 * mesh sub-device and asking mesh devices for their data points. Without the mesh module the
 * presenters are null and the actions fail through their callback.
 */
public final class MeshServiceManager {

    private MeshServiceManager() {
    }

    private static BlueMeshService service() {
        return MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
    }

    public static RNPanelPresenter getMeshPanelPresenter(Activity activity, String devId) {
        BlueMeshService service = service();
        return service == null ? null : (RNPanelPresenter) service.getMeshPanelPresenter(activity, devId);
    }

    public static RNPanelPresenter getMeshGroupPanelPresenter(Activity activity, String devId, long groupId) {
        BlueMeshService service = service();
        return service == null ? null : (RNPanelPresenter) service.getMeshGroupPanelPresenter(activity, devId, groupId);
    }

    private static IBlueMeshMoreManager moreManager() {
        BlueMeshService service = service();
        return service == null ? null : service.getBlueMeshMoreManager();
    }

    public static void unBindMeshSubDevice(String meshId, String devId, IResultCallback callback) {
        IBlueMeshMoreManager manager = moreManager();
        if (manager != null) {
            manager.unBindMeshSubDevice(meshId, devId, callback);
        } else {
            callback.onError("", "MeshMoreManager not find");
        }
    }

    public static void queryMeshDeviceInfo(String meshId, String devId, ArrayList<Object> dpIds, IResultCallback callback) {
        IBlueMeshMoreManager manager = moreManager();
        if (manager != null) {
            manager.queryMeshDeviceInfo(meshId, devId, dpIds, callback);
        } else {
            callback.onError("", "MeshMoreManager not find");
        }
    }
}
