/*
 * Holds a process-wide map from room id to RoomBean behind a lazy singleton. addRoomList merges a
 * batch of rooms into the map, and updateRoomOrder writes server-returned display orders into the
 * RoomBean objects that are already cached.
 */
package com.tuya.sdk.home.cache;

import com.tuya.sdk.home.bean.RoomResponseBean;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TuyaRoomCache {
    private ConcurrentHashMap<Long, RoomBean> roomBeanHashMap = new ConcurrentHashMap<>();

    private static volatile TuyaRoomCache mInstance;

    public static TuyaRoomCache getInstance() {
        if (mInstance == null) {
            synchronized (TuyaRoomCache.class) {
                if (mInstance == null) {
                    mInstance = new TuyaRoomCache();
                }
            }
        }
        return mInstance;
    }

    private TuyaRoomCache() {
    }

    public void putRoom(Long id, RoomBean roomBean) {
        roomBeanHashMap.put(id, roomBean);
    }

    public RoomBean getRoom(Long id) {
        return roomBeanHashMap.get(id);
    }

    /**
     * Despite its name, returns a fresh copy of all cached rooms, in map iteration order.
     */
    public List<RoomBean> getHomeList() {
        List<RoomBean> homeBeanList = new ArrayList<>();
        homeBeanList.addAll(roomBeanHashMap.values());
        return homeBeanList;
    }

    public void removeRoom(long id) {
        roomBeanHashMap.remove(id);
    }

    public void clear() {
        roomBeanHashMap.clear();
    }

    /**
     * A null list is ignored. Rooms missing from the list stay cached, so this merges rather than
     * replaces, and when two beans share a room id the later one wins.
     */
    public void addRoomList(List<RoomBean> roomBeanList) {
        HashMap<Long, RoomBean> cacheMap = new HashMap<>();
        if (roomBeanList == null) {
            return;
        }

        for (RoomBean roomBean :
                roomBeanList) {
            cacheMap.put(roomBean.getRoomId(), roomBean);
        }

        replace(cacheMap);
    }

    private void replace(HashMap<Long, RoomBean> cacheMap) {
        roomBeanHashMap.putAll(cacheMap);
    }

    /**
     * Changes the cached beans in place, so any holder of them sees the new order; response
     * entries whose room id is not cached are skipped, and the list must not be null.
     */
    public void updateRoomOrder(ArrayList<RoomResponseBean> responseBeans) {
        for (RoomResponseBean bean : responseBeans) {
            RoomBean roomBean = TuyaRoomCache.getInstance().getRoom(bean.getId());
            if (roomBean != null) {
                roomBean.setDisplayOrder(bean.getDisplayOrder());
            }
        }
    }
}
