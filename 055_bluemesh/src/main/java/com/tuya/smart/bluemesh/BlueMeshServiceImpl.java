/*
 * Serves other modules' mesh requests by dispatching each one to the older mesh client manager,
 * the SIG mesh client manager, or both. Search start and stop go to both managers. Panel
 * presenters and device listeners are chosen per device or group from what the SDK's data cache
 * says about it. Scan filtering is handed to the mesh pairing service found through
 * MicroServiceManager.
 */
package com.tuya.smart.bluemesh;

import android.app.Activity;
import android.os.Bundle;
import android.os.ParcelUuid;

import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.bluemesh.presenter.BlueMeshGroupPanelPresenter;
import com.tuya.smart.bluemesh.presenter.BlueMeshPanelPresenter;
import com.tuya.smart.bluemesh.presenter.SigMeshGroupPanelPresenter;
import com.tuya.smart.bluemesh.presenter.SigMeshPanelPresenter;
import com.tuya.smart.bluemesh.presenter.TYRCTMeshPanelPresenter;
import com.tuya.smart.bluemesh.widget.MeshMoreManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.config.mesh.api.BlueMeshConfigService;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshViewManager;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BlueMeshServiceImpl extends BlueMeshService {

    private static final String TAG = "BlueMeshServiceImpl";

    /**
     * Field initializers run before this body, so mUuids is already a list here even though it is
     * declared further down.
     */
    public BlueMeshServiceImpl() {
        mUuids.add(new ParcelUuid(MESH_PROVISIONING_UUID));
    }

    @Override
    public void startMeshSearch() {
        MeshClientManager.getInstance().startSearch();
        SigMeshClientManager.getInstance().startSearch();
    }

    @Override
    public void stopMeshSearch() {
        MeshClientManager.getInstance().stopSearch();
        SigMeshClientManager.getInstance().stopSearch();
    }

    /**
     * A scanned advertisement as a mesh device's data, or null: the mesh pairing service's filter (the same
     * provisioning service id) reads it.
     */
    @Override
    public String scanFiler(Bundle result) {
        BlueMeshConfigService configService = MicroServiceManager.getInstance().findServiceByInterface(BlueMeshConfigService.class.getName());
        // Returns null when no pairing service is registered, without looking at the result
        // bundle.
        return configService == null ? null : configService.scanFiler(result);
    }

    /**
     * No folder holds a mesh view for a screen to embed, so there is none to hand out.
     */
    @Override
    public IBlueMeshViewManager getBlueMeshViewManager(Activity activity) {
        return null;
    }

    @Override
    public Object getMeshPanelPresenter(Activity mActivity, String devId) {
        // A device missing from the cache gets the older-mesh presenter; only a cached device
        // flagged as SIG mesh selects SigMeshPanelPresenter.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device != null && device.isSigMesh()) {
            return new SigMeshPanelPresenter(mActivity, devId);
        } else {
            return new BlueMeshPanelPresenter(mActivity, devId);
        }
    }

    /**
     * Picks the SIG mesh presenter only when the group is cached and its mesh id has a SIG mesh
     * bean. Otherwise, including for an unknown groupId, it returns the older-mesh presenter.
     * devId is passed through unchanged.
     */
    public Object getMeshGroupPanelPresenter(Activity mActivity, String devId, long groupId) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null && TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {
            return new SigMeshGroupPanelPresenter(mActivity, devId, groupId);
        } else {
            return new BlueMeshGroupPanelPresenter(mActivity, devId, groupId);
        }
    }


    @Override
    public Object getTYRCTMeshPanelPresenter(Activity mActivity, String devId) {
        // Returns a new TYRCTMeshPanelPresenter for any device id, with no mesh-type check.
        return new TYRCTMeshPanelPresenter(mActivity, devId);
    }

    @Override
    public IBlueMeshMoreManager getBlueMeshMoreManager() {
        // Each call builds a new MeshMoreManager, so callers do not share one.
        return new MeshMoreManager();
    }

    @Override
    public void registerMeshDevListener(String deviceId, IDevListener iDevListener) {
        // Devices unknown to the cache, or of neither mesh type, are skipped without notice;
        // unregisterMeshDevListener repeats the same lookup, so removal is routed the same way as
        // registration.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (deviceBean != null) {
            // isBlueMesh is tested first, so a device flagged as both types goes to the older
            // manager only.
            if (deviceBean.isBlueMesh()) {
                MeshClientManager.getInstance().registerMeshDevListener(deviceId, iDevListener);
            } else if (deviceBean.isSigMesh()) {
                SigMeshClientManager.getInstance().registerMeshDevListener(deviceId, iDevListener);
            }
        }
    }

    @Override
    public void unregisterMeshDevListener(String deviceId, IDevListener iDevListener) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (deviceBean != null) {
            if (deviceBean.isBlueMesh()) {
                MeshClientManager.getInstance().unregisterMeshDevListener(deviceId, iDevListener);
            } else if (deviceBean.isSigMesh()) {
                SigMeshClientManager.getInstance().unregisterMeshDevListener(deviceId, iDevListener);
            }
        }
    }

    /**
     * The constructor adds this UUID to mUuids.
     */
    public static final UUID MESH_PROVISIONING_UUID
            = UUID.fromString("00001827-0000-1000-8000-00805f9b34fb");

    private List<ParcelUuid> mUuids = new ArrayList<>();
}
