// Stand-in for the cloud SDK's room requests: answered by the in-memory cloud.
package com.tuya.sdk.home.business;

import com.tuya.sdk.home.bean.RoomResponseBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;

import java.util.ArrayList;
import java.util.List;

public class RoomKitBusiness extends Business {
    private final InMemoryCloud cloud = InMemoryCloud.get();

    static RoomResponseBean toResponse(RoomBean room) {
        RoomResponseBean r = new RoomResponseBean();
        r.setId(room.getRoomId());
        r.setName(room.getName());
        r.setDisplayOrder(room.getDisplayOrder());
        return r;
    }

    private ArrayList<RoomResponseBean> rooms(long homeId) {
        HomeBean h = cloud.home(homeId);
        if (h == null) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such home");
        }
        ArrayList<RoomResponseBean> out = new ArrayList<>();
        for (RoomBean r : h.getRooms()) {
            out.add(toResponse(r));
        }
        return out;
    }

    public void queryRoomList(long homeId, ResultListener<ArrayList<RoomResponseBean>> listener) {
        answer("tuya.m.room.list", listener, () -> rooms(homeId));
    }

    public void createRoom(RoomBean bean, long homeId, ResultListener<RoomResponseBean> listener) {
        answer("tuya.m.room.add", listener, () -> {
            RoomBean r = cloud.addRoom(homeId, bean.getName());
            if (r == null) {
                throw new InMemoryCloud.Failure(InMemoryCloud.ERR_PARAM, "no such home or empty name");
            }
            return toResponse(r);
        });
    }

    public void updateRoom(long roomId, String name, ResultListener<Boolean> listener) {
        answer("tuya.m.room.name.update", listener, () -> {
            HomeKitBusiness.check(cloud.updateRoom(roomId, name));
            return true;
        });
    }

    public void removeRoom(long roomId, ResultListener<Boolean> listener) {
        answer("tuya.m.room.remove", listener, () -> {
            HomeKitBusiness.check(cloud.removeRoom(cloud.homeOfRoom(roomId), roomId));
            return true;
        });
    }

    public void sortRoom(List<Long> roomIds, ResultListener<ArrayList<RoomResponseBean>> listener) {
        answer("tuya.m.room.sort", listener, () -> {
            long homeId = roomIds.isEmpty() ? 0 : cloud.homeOfRoom(roomIds.get(0));
            HomeKitBusiness.check(cloud.sortRooms(homeId, roomIds));
            return rooms(homeId);
        });
    }
}
