// Stand-in for the cloud SDK's BLE-mesh configuration and clients: the mesh networks are kept per home in the
// in-memory cloud (CloudMesh lists them); with no radio an activation run finds no device and finishes empty.
package com.tuya.smart.home.sdk.cloud;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.blemesh.builder.TuyaSigMeshActivatorBuilder;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;

public final class CloudBlueMeshConfig {
    public static final CloudBlueMeshConfig INSTANCE = new CloudBlueMeshConfig();

    private CloudBlueMeshConfig() {
    }

    public ITuyaBlueMeshActivator newActivator(TuyaBlueMeshActivatorBuilder b) {
        return new Run(b.getTuyaBlueMeshActivatorListener());
    }

    public ITuyaBlueMeshActivator newWifiActivator(TuyaBlueMeshActivatorBuilder b) {
        return new Run(b.getTuyaBlueMeshActivatorListener());
    }

    public ITuyaBlueMeshActivator newSigActivator(TuyaSigMeshActivatorBuilder b) {
        return new Run(b.getTuyaBlueMeshActivatorListener());
    }

    /** No radio: the run hears no device and finishes. */
    static final class Run implements ITuyaBlueMeshActivator {
        private final ITuyaBlueMeshActivatorListener listener;
        private final Runnable finish;
        private Handler handler;

        Run(ITuyaBlueMeshActivatorListener listener) {
            this.listener = listener;
            this.finish = () -> {
                if (this.listener != null) {
                    this.listener.onFinish();
                }
            };
        }

        @Override
        public void startActivator() {
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(finish, CloudActivator.BIND_MS);
        }

        @Override
        public void stopActivator() {
            if (handler != null) {
                handler.removeCallbacks(finish);
            }
        }
    }

    /**
     * A mesh client (the phone's connection to one mesh network): it holds the mesh it was set up for and whether it
     * is connecting. There is no radio, so no node answers and it never gets connected.
     */
    public static final class Client {
        private String meshId;
        private MeshClientStatusEnum status = MeshClientStatusEnum.DISCONNECTED;

        public synchronized void initMesh(String meshId, boolean debug) {
            this.meshId = meshId;
            status = MeshClientStatusEnum.DISCONNECTED;
        }

        public synchronized void destroyMesh(String meshId) {
            if (meshId != null && meshId.equals(this.meshId)) {
                this.meshId = null;
                stopClient();
            }
        }

        /** Looks for the mesh's nodes for searchTime ms; none is heard. */
        public synchronized void startClient(BlueMeshBean mesh, long searchTime) {
            if (mesh != null && mesh.getMeshId() != null && mesh.getMeshId().equals(meshId)) {
                status = MeshClientStatusEnum.CONNECTING;
                CloudBleManager.INSTANCE.log("meshClient", "no radio: no node of " + meshId + " in reach");
            }
        }

        public synchronized void stopClient() {
            status = MeshClientStatusEnum.DISCONNECTED;
        }

        /** No radio: a search for new nodes hears none. */
        public void startSearch() {
            CloudBleManager.INSTANCE.log("meshClient", "no radio: search of " + meshId + " hears nothing");
        }

        public void stopSearch() {
        }

        public synchronized MeshClientStatusEnum getStatus() {
            return status;
        }

        public synchronized String getMeshId() {
            return meshId;
        }
    }

    /** Creates a mesh network in the home. */
    public static <T extends BlueMeshBean> T create(long homeId, T mesh, String name) {
        InMemoryCloud c = InMemoryCloud.get();
        mesh.setMeshId("mesh" + c.newId());
        mesh.setName(name);
        mesh.setCode(name);
        synchronized (c) {
            HomeBean h = c.home(homeId);
            if (h == null) {
                throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such home");
            }
            if (mesh instanceof SigMeshBean) {
                h.getSigMeshList().add((SigMeshBean) mesh);
            } else {
                h.getMeshList().add(mesh);
            }
        }
        return mesh;
    }
}
