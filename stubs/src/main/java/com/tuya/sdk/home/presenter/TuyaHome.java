// Stand-in for the cloud SDK's home instance: one home of the in-memory cloud.
package com.tuya.sdk.home.presenter;

import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.cloud.CloudBlueMeshConfig;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaHome implements ITuyaHome {
    private final long homeId;
    private final InMemoryCloud cloud = InMemoryCloud.get();

    public TuyaHome(long homeId) {
        this.homeId = homeId;
    }

    static void home(HomeBean home, ITuyaHomeResultCallback callback) {
        if (callback != null) {
            InMemoryCloud.main(() -> {
                if (home != null) {
                    callback.onSuccess(home);
                } else {
                    callback.onError(InMemoryCloud.ERR_NOT_FOUND, "no such home");
                }
            });
        }
    }

    /** No firmware is upgraded in the in-memory cloud: the listener is never called. */
    @Override
    public void registerUpgradeStatusListener(com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback callback) {
    }

    @Override
    public HomeBean getHomeBean() {
        return cloud.home(homeId);
    }

    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        // Detail and local cache both read the store at call time, so the two answer alike.
        home(cloud.home(homeId), callback);
    }

    @Override
    public void getHomeLocalCache(ITuyaHomeResultCallback callback) {
        home(cloud.home(homeId), callback);
    }

    @Override
    public void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback) {
        InMemoryCloud.done(cloud.updateHome(homeId, name, lon, lat, geoName), callback);
    }

    @Override
    public void updateHome(String name, double lon, double lat, String geoName, List<String> rooms,
                           boolean overWriteRoom, IResultCallback callback) {
        String error = cloud.updateHome(homeId, name, lon, lat, geoName);
        if (error == null && rooms != null) {
            HomeBean h = cloud.home(homeId);
            List<String> existing = new ArrayList<>();
            for (RoomBean r : new ArrayList<>(h.getRooms())) {
                if (overWriteRoom && !rooms.contains(r.getName())) {
                    cloud.removeRoom(homeId, r.getRoomId());
                } else {
                    existing.add(r.getName());
                }
            }
            for (String r : rooms) {
                if (!existing.contains(r)) {
                    cloud.addRoom(homeId, r);
                }
            }
        }
        InMemoryCloud.done(error, callback);
    }

    @Override
    public void processInvitation(boolean accept, IResultCallback callback) {
        InMemoryCloud.done(cloud.processInvitation(homeId, accept), callback);
    }

    @Override
    public void dismissHome(IResultCallback callback) {
        InMemoryCloud.done(cloud.dismissHome(homeId), callback);
    }

    @Override
    public void addRoom(String name, ITuyaRoomResultCallback callback) {
        final RoomBean room = cloud.addRoom(homeId, name);
        if (callback != null) {
            InMemoryCloud.main(() -> {
                if (room != null) {
                    callback.onSuccess(room);
                } else {
                    callback.onError(InMemoryCloud.ERR_PARAM, "no such home or empty name");
                }
            });
        }
    }

    @Override
    public void removeRoom(long roomId, IResultCallback callback) {
        InMemoryCloud.done(cloud.removeRoom(homeId, roomId), callback);
    }

    @Override
    public void sortRoom(List<Long> idList, IResultCallback callback) {
        InMemoryCloud.done(cloud.sortRooms(homeId, idList), callback);
    }

    @Override
    public void createBlueMesh(String meshName, ITuyaResultCallback<BlueMeshBean> callback) {
        createMesh(new BlueMeshBean(), meshName, callback);
    }

    @Override
    public void createSigMesh(ITuyaResultCallback<SigMeshBean> callback) {
        // Sig meshes are created under the fixed name sigmesh, as this call takes no name.
        createMesh(new SigMeshBean(), "sigmesh", callback);
    }

    private <T extends BlueMeshBean> void createMesh(T mesh, String name, ITuyaResultCallback<T> callback) {
        try {
            CloudBlueMeshConfig.create(homeId, mesh, name);
        } catch (InMemoryCloud.Failure f) {
            InMemoryCloud.main(() -> callback.onError(f.code, f.getMessage()));
            return;
        }
        InMemoryCloud.main(() -> callback.onSuccess(mesh));
    }

    @Override
    public void bindNewConfigDevs(List<String> devIds, IResultCallback callback) {
        List<String> ours = new ArrayList<>();
        for (com.tuya.smart.sdk.bean.DeviceBean d : cloud.homeDevices(homeId)) {
            ours.add(d.getDevId());
        }
        String error = ours.containsAll(devIds) ? null : "a device has not joined this home";
        InMemoryCloud.done(error, callback);
    }

    @Override
    public List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> devices) {
        List<RoomBean> out = new ArrayList<>();
        for (DeviceBean d : devices) {
            RoomBean r = cloud.deviceRoom(d.getDevId());
            if (r != null && cloud.homeOfRoom(r.getRoomId()) == homeId) {
                out.add(r);
            }
        }
        return out;
    }

    @Override
    public List<RoomBean> queryRoomInfoByGroup(List<GroupBean> groups) {
        List<RoomBean> out = new ArrayList<>();
        for (GroupBean g : groups) {
            RoomBean r = cloud.groupRoom(g.getId());
            if (r != null && cloud.homeOfRoom(r.getRoomId()) == homeId) {
                out.add(r);
            }
        }
        return out;
    }

    @Override
    public void onDestroy() {
    }

    /** The home's rooms, in their order. */
    @Override
    public void queryRoomList(ITuyaGetRoomListCallback callback) {
        HomeBean h = cloud.home(homeId);
        InMemoryCloud.main(() -> {
            if (h == null) {
                callback.onError(InMemoryCloud.ERR_NOT_FOUND, InMemoryCloud.message(InMemoryCloud.ERR_NOT_FOUND));
            } else {
                callback.onSuccess(h.getRooms());
            }
        });
    }
}
