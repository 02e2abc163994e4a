// Stand-in for the cloud SDK's mesh groups: a mesh group is a cloud group with the mesh's id and a local id (its
// address in the mesh); a local group lives only in the nodes, here the in-memory cloud's set for the mesh and local
// id. There is no radio: a known online node of the mesh joins or leaves at once, any other node fails.
package com.tuya.smart.home.sdk.cloud;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.blemesh.callback.ILocalQueryGroupDevCallback;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CloudBlueMeshGroup extends CloudGroup implements ITuyaBlueMeshGroup {
    private final InMemoryCloud cloud = InMemoryCloud.get();
    private final long groupId;
    private final String meshId;
    private final String localId;

    /** A mesh group of the cloud. */
    public CloudBlueMeshGroup(long groupId) {
        super(groupId);
        this.groupId = groupId;
        GroupBean g = cloud.group(groupId);
        this.meshId = g == null ? null : g.getMeshId();
        this.localId = g == null ? null : g.getLocalId();
    }

    /** A local group: the nodes of the mesh that hold that group address. */
    public CloudBlueMeshGroup(String localId, String meshId) {
        super(-1);
        this.groupId = -1;
        this.meshId = meshId;
        this.localId = localId;
    }

    /** Creates a mesh group in the home of the mesh, at a local id; its kind (vendor id) is the group's category. */
    public static void create(String meshId, String name, String vendorId, String localId, IAddGroupCallback callback) {
        InMemoryCloud c = InMemoryCloud.get();
        GroupBean g = null;
        synchronized (c) {
            for (HomeBean h : c.homes.values()) {
                List<BlueMeshBean> meshes = new ArrayList<>(h.getMeshList());
                meshes.addAll(h.getSigMeshList());
                for (BlueMeshBean m : meshes) {
                    if (m.getMeshId() != null && m.getMeshId().equals(meshId) && name != null && !name.isEmpty()) {
                        g = c.createGroup(h.getHomeId(), name, null, null);
                        g.setMeshId(meshId);
                        g.setLocalId(localId);
                        g.setCategory(vendorId);
                    }
                }
            }
        }
        final GroupBean made = g;
        InMemoryCloud.main(() -> {
            if (made == null) {
                callback.onError(InMemoryCloud.ERR_NOT_FOUND, InMemoryCloud.message(InMemoryCloud.ERR_NOT_FOUND));
            } else {
                callback.onSuccess(made.getId());
            }
        });
    }

    @Override
    public void addDevice(String devId, IResultCallback callback) {
        change(devId, true, callback);
    }

    @Override
    public void removeDevice(String devId, IResultCallback callback) {
        change(devId, false, callback);
    }

    private void change(String devId, boolean add, IResultCallback callback) {
        String error = null;
        synchronized (cloud) {
            DeviceBean d = cloud.device(devId);
            Collection<String> members = members();
            if (members == null) {
                error = InMemoryCloud.ERR_NOT_FOUND;
            } else if (d == null || meshId == null || !meshId.equals(d.getMeshId()) || !d.isCloudOnline()) {
                error = "DEVICE_OFFLINE";
            } else if (add && !members.contains(devId)) {
                members.add(devId);
            } else if (!add) {
                members.remove(devId);
            }
        }
        InMemoryCloud.done(error, callback);
    }

    private Collection<String> members() {
        if (groupId == -1) {
            return cloud.gatewayGroup(meshId, localId);
        }
        GroupBean g = cloud.groups.get(groupId);
        if (g != null && g.getDevIds() == null) {
            g.setDevIds(new ArrayList<>());
        }
        return g == null ? null : g.getDevIds();
    }

    @Override
    public void queryDeviceInGroupByLocal(ILocalQueryGroupDevCallback callback) {
        final List<String> nodeIds = new ArrayList<>();
        synchronized (cloud) {
            Collection<String> members = members();
            if (members != null) {
                for (String id : members) {
                    DeviceBean d = cloud.device(id);
                    if (d != null && d.getNodeId() != null) {
                        nodeIds.add(d.getNodeId());
                    }
                }
            }
        }
        InMemoryCloud.main(() -> callback.onSuccess(nodeIds));
    }
}
