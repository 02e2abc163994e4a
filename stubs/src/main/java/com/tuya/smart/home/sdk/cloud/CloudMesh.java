// Stand-in for the cloud SDK's mesh manager: a mesh node's firmware modules come from the in-memory cloud; there is no
// radio, so a firmware transfer to a node never reaches it.
package com.tuya.smart.home.sdk.cloud;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder;
import com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;

import java.util.ArrayList;

public class CloudMesh {
    public static final CloudMesh INSTANCE = new CloudMesh();
    private final InMemoryCloud cloud = InMemoryCloud.get();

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
