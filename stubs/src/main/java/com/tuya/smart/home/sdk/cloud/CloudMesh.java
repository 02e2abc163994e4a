// Stand-in for the cloud SDK's mesh manager: the home's mesh networks and a mesh node's firmware modules come from the
// in-memory cloud; there is no radio, so a firmware transfer to a node never reaches it.
package com.tuya.smart.home.sdk.cloud;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.bluemesh.IRequestMeshListCallback;
import com.tuya.smart.sdk.api.bluemesh.IRequestSigMeshListCallback;
import com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;

/**
 * Serves the home's mesh lists and a device's upgrade modules from the in-memory cloud, where the
 * SDK fetches them from its servers. Each answer comes on the main thread, and an unknown home or
 * device gets the not-found code. getSigMeshBean always gives null, and an OTA from otaOf always
 * fails through its listener.
 */
public class CloudMesh implements com.tuya.smart.home.sdk.api.ITuyaSigMeshManager {
    public static final CloudMesh INSTANCE = new CloudMesh();
    private final InMemoryCloud cloud = InMemoryCloud.get();

    /** A Sig mesh network in reach of the phone: none (no radio here). */
    @Override
    public BlueMeshBean getSigMeshBean(String meshId) {
        return null;
    }

    /** The home's mesh networks, as the cloud lists them. */
    public void requestMeshList(long homeId, IRequestMeshListCallback callback) {
        HomeBean h = cloud.home(homeId);
        if (h == null) {
            InMemoryCloud.main(() -> callback.onError(InMemoryCloud.ERR_NOT_FOUND, InMemoryCloud.message(InMemoryCloud.ERR_NOT_FOUND)));
            return;
        }
        ArrayList<BlueMeshBean> list = new ArrayList<>(h.getMeshList());
        InMemoryCloud.main(() -> callback.onSuccess(list));
    }

    public void requestSigMeshList(long homeId, IRequestSigMeshListCallback callback) {
        HomeBean h = cloud.home(homeId);
        if (h == null) {
            InMemoryCloud.main(() -> callback.onError(InMemoryCloud.ERR_NOT_FOUND, InMemoryCloud.message(InMemoryCloud.ERR_NOT_FOUND)));
            return;
        }
        ArrayList<SigMeshBean> list = new ArrayList<>(h.getSigMeshList());
        InMemoryCloud.main(() -> callback.onSuccess(list));
    }

    public void requestUpgradeInfo(String devId, final IRequestUpgradeInfoCallback callback) {
        final boolean known = cloud.device(devId) != null;
        final ArrayList<BLEUpgradeBean> list = new ArrayList<>(CloudOta.modules(cloud, devId, BLEUpgradeBean.class));
        InMemoryCloud.main(() -> {
            if (known) {
                callback.onSuccess(list);
            } else {
                callback.onError(InMemoryCloud.ERR_NOT_FOUND, InMemoryCloud.message(InMemoryCloud.ERR_NOT_FOUND));
            }
        });
    }

    public static ITuyaBlueMeshOta otaOf(final TuyaBlueMeshOtaBuilder builder) {
        return new ITuyaBlueMeshOta() {
            @Override
            public void startOta() {
                CloudBleManager.INSTANCE.log("meshOta", "no radio: node of " + builder.getDevId() + " not in reach");
                if (builder.getListener() != null) {
                    InMemoryCloud.main(() -> builder.getListener().onFail(CloudBleManager.NOT_IN_REACH, "the device is not in reach"));
                }
            }

            @Override
            public void onDestroy() {
            }
        };
    }
}
