// Stand-in for the cloud SDK's home/room/device relation cache: relations live in the in-memory cloud.
package com.tuya.sdk.home.cache;

import com.tuya.smart.home.sdk.api.IHomeCacheManager;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public class TuyaHomeRelationCacheManager implements IHomeCacheManager {
    private static final TuyaHomeRelationCacheManager INSTANCE = new TuyaHomeRelationCacheManager();
    private final InMemoryCloud cloud = InMemoryCloud.get();

    public enum HomeDataType {
        DEVICE(6), GROUP(5);

        private final int type;

        HomeDataType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public static TuyaHomeRelationCacheManager getInstance() {
        return INSTANCE;
    }

    public HomeBean getHomeBean(long homeId) {
        return cloud.home(homeId);
    }

    /** Meshes are not modelled: the mesh of a group is its home, when one home is current. */
    public long getHomeIdByMeshId(String meshId) {
        // The meshId argument is ignored: the first home in the store's list is returned, or 0
        // when the list is empty.
        List<HomeBean> homes = cloud.homeList();
        return homes.isEmpty() ? 0 : homes.get(0).getHomeId();
    }

    public void addRoomToHome(long homeId, RoomBean room) {
        if (cloud.room(room.getRoomId()) == null) {
            // A room whose id the store lacks is added by name only, so it gets an id from the
            // store rather than the one on the given bean; a room whose id is already known is
            // left unchanged.
            cloud.addRoom(homeId, room.getName());
        }
    }

    public void removeRoom(long roomId) {
        cloud.removeRoom(cloud.homeOfRoom(roomId), roomId);
    }

    public void addDevToRoom(long roomId, String devId) {
        cloud.moveToRoom(devId, roomId);
    }

    public void addDevListToRoom(long roomId, List<String> devIds) {
        for (String id : devIds) {
            cloud.moveToRoom(id, roomId);
        }
    }

    public void removeDevFromRoom(long roomId, String devId) {
        // The roomId argument is ignored: moving to room 0 takes the device out of whichever room
        // holds it.
        cloud.moveToRoom(devId, 0);
    }

    public void addGroupToRoom(long roomId, long groupId) {
        cloud.moveToRoom(String.valueOf(groupId), roomId);
    }

    public void addGroupListToRoom(long roomId, List<Long> groupIds) {
        for (Long id : groupIds) {
            cloud.moveToRoom(String.valueOf(id), roomId);
        }
    }

    public void removeGroupFromRoom(long roomId, long groupId) {
        // The roomId argument is ignored here too: the group leaves whichever room holds it.
        cloud.moveToRoom(String.valueOf(groupId), 0);
    }

    /** Groups are created in their home already. */
    public void addGroupToHome(long homeId, long groupId) {
    }

    /**
     * Does nothing, as meshes are not modelled in the store.
     */
    public void addGroupToMesh(String meshId, long groupId) {
    }

    public void replaceDevGroupToRoom(List<DeviceAndGroupInRoomBean> bizs, long roomId) {
        RoomBean room = cloud.room(roomId);
        if (room == null) {
            return;
        }
        for (DeviceBean d : room.getDeviceList()) {
            cloud.moveToRoom(d.getDevId(), 0);
        }
        for (GroupBean g : room.getGroupList()) {
            cloud.moveToRoom(String.valueOf(g.getId()), 0);
        }
        for (DeviceAndGroupInRoomBean b : bizs) {
            cloud.moveToRoom(b.getId(), roomId);
        }
    }

    public RoomBean getRoomBeanBydevice(long homeId, String devId) {
        // homeId is ignored; the room is found from the device id alone.
        return cloud.deviceRoom(devId);
    }

    public RoomBean getRoomBeanByGroup(long groupId) {
        HomeBean h = null;
        for (HomeBean home : cloud.homeList()) {
            for (GroupBean g : home.getGroupList()) {
                if (g.getId() == groupId) {
                    h = home;
                }
            }
        }
        return h == null ? null : getRoomBeanByGroup(h.getHomeId(), groupId);
    }

    public RoomBean getRoomBeanByGroup(long homeId, long groupId) {
        HomeBean h = cloud.home(homeId);
        if (h == null) {
            return null;
        }
        for (RoomBean r : h.getRooms()) {
            for (GroupBean g : r.getGroupList()) {
                if (g.getId() == groupId) {
                    return r;
                }
            }
        }
        return null;
    }
}
