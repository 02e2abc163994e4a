/*
 * Bridges the panel module to the Bluetooth mesh service. The presenter getters look the service
 * up, cast what it returns to the panel's presenter types, and return null when the service is
 * absent. The more-screen presenters and the dismiss, unbind and query operations go through
 * getBlueMeshMoreManager, so they need both the service and its manager. Getters report absence by
 * returning null; operations report it through the caller's callback.
 */
package com.tuya.smart.panel.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;

public final class MeshServiceManager {

    private MeshServiceManager() {
    }

    public static RNPanelPresenter getMeshPanelPresenter(Activity mActivity, String devId) {
        // The result is cast to RNPanelPresenter, so the service must return that type.
        BlueMeshService blueMeshService = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (null != blueMeshService) {
            return (RNPanelPresenter) blueMeshService.getMeshPanelPresenter(mActivity, devId);
        } else {
            return null;
        }
    }

    public static RNPanelPresenter getMeshGroupPanelPresenter(Activity mActivity, String devId, long groupId) {
        BlueMeshService blueMeshService = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (null != blueMeshService) {
            return (RNPanelPresenter) blueMeshService.getMeshGroupPanelPresenter(mActivity, devId, groupId);
        } else {
            return null;
        }
    }

    /**
     * Used by every method below; it returns null when the mesh service is not registered or
     * returns no manager.
     */
    public static IBlueMeshMoreManager getBlueMeshMoreManager() {
        BlueMeshService blueMeshService = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (null != blueMeshService) {
            return blueMeshService.getBlueMeshMoreManager();
        } else {
            return null;
        }
    }

    public static PanelMorePresenter getMeshMorePresenter(Context context, Intent activityData, IPanelMoreView view) {
        IBlueMeshMoreManager manager = getBlueMeshMoreManager();
        if (null != manager) {
            return (PanelMorePresenter) manager.getMeshMorePresenter(context, activityData, view);
        }
        return null;
    }

    public static PanelMorePresenter getMeshGroupMorePresenter(Context context, Intent activityData, IPanelMoreView view) {
        IBlueMeshMoreManager manager = getBlueMeshMoreManager();
        if (null != manager) {
            // The group more-presenter comes from the manager's getMeshGroupPanelPresenter method.
            return (PanelMorePresenter) manager.getMeshGroupPanelPresenter(context, activityData, view);
        }
        return null;
    }

    public static void dismissMeshGroup(GroupBean groupBean, IResultCallback callback) {
        IBlueMeshMoreManager manager = getBlueMeshMoreManager();
        if (null != manager) {
            manager.dismissMeshGroup(groupBean, callback);
        } else {
            // With no manager, the callback gets onError with an empty code and the message
            // "MeshMoreManager not find", so the callback must be non-null. Callers therefore
            // handle a missing manager the same way as a failed request.
            callback.onError("", "MeshMoreManager not find");
        }
    }

    public static void unBindMeshSubDevice(String meshId, String devId, IResultCallback callback) {
        IBlueMeshMoreManager manager = getBlueMeshMoreManager();
        if (null != manager) {
            manager.unBindMeshSubDevice(meshId, devId, callback);
        } else {
            callback.onError("", "MeshMoreManager not find");
        }
    }

    /**
     * dpIdArray is handed to the manager as it is.
     */
    public static void queryMeshDeviceInfo(String meshId, String devId, ArrayList<Object> dpIdArray, IResultCallback callback) {
        IBlueMeshMoreManager manager = getBlueMeshMoreManager();
        if (null != manager) {
            manager.queryMeshDeviceInfo(meshId, devId, dpIdArray, callback);
        } else {
            callback.onError("", "MeshMoreManager not find");
        }
    }
}
