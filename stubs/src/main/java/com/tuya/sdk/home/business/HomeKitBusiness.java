// Stand-in for the cloud SDK's home requests: answered by the in-memory cloud.
package com.tuya.sdk.home.business;

import com.tuya.sdk.home.bean.HomeResponseBean;
import com.tuya.sdk.home.bean.RoomResponseBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;

import java.util.ArrayList;
import java.util.List;

public class HomeKitBusiness extends Business {
    private final InMemoryCloud cloud = InMemoryCloud.get();

    static void check(String error) {
        if (error != null) {
            throw new InMemoryCloud.Failure(error, InMemoryCloud.message(error));
        }
    }

    static HomeResponseBean toResponse(HomeBean h) {
        HomeResponseBean r = new HomeResponseBean();
        r.setGid(h.getHomeId());
        r.setName(h.getName());
        r.setGeoName(h.getGeoName());
        r.setLon(h.getLon());
        r.setLat(h.getLat());
        r.setDealStatus(h.getHomeStatus());
        r.setNickName(h.getInviteName());
        r.setAdmin(h.isAdmin());
        r.setRole(h.getRole());
        r.setBackground(h.getBackground());
        List<RoomResponseBean> rooms = new ArrayList<>();
        for (RoomBean room : h.getRooms()) {
            rooms.add(RoomKitBusiness.toResponse(room));
        }
        r.setRooms(rooms);
        return r;
    }

    public void getHomeList(ResultListener<ArrayList<HomeResponseBean>> listener) {
        answer("tuya.m.location.list", listener, () -> {
            if (!cloud.isLogin()) {
                throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_LOGIN, "not signed in");
            }
            ArrayList<HomeResponseBean> out = new ArrayList<>();
            for (HomeBean h : cloud.homeList()) {
                out.add(toResponse(h));
            }
            return out;
        });
    }

    public void createHome(HomeBean bean, List<String> rooms, ResultListener<HomeResponseBean> listener) {
        answer("tuya.m.location.add", listener, () -> {
            if (!cloud.isLogin()) {
                throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_LOGIN, "not signed in");
            }
            return toResponse(cloud.createHome(bean.getName(), bean.getLon(), bean.getLat(), bean.getGeoName(), rooms));
        });
    }

    public void updateHome(long homeId, String name, double lon, double lat, String geoName,
                           ResultListener<Boolean> listener) {
        answer("tuya.m.location.update", listener, () -> {
            check(cloud.updateHome(homeId, name, lon, lat, geoName));
            return true;
        });
    }

    public void dismissHome(long homeId, ResultListener<Boolean> listener) {
        answer("tuya.m.location.delete", listener, () -> {
            check(cloud.dismissHome(homeId));
            return true;
        });
    }

    /** Home order is kept as the order of the user's list; the store keeps creation order. */
    public void sortHome(List<Long> homeIds, ResultListener<Boolean> listener) {
        answer("tuya.m.location.sort", listener, () -> {
            for (Long id : homeIds) {
                if (cloud.home(id) == null) {
                    throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such home " + id);
                }
            }
            return true;
        });
    }

    /** Newly paired devices are already in their home: checks they are. */
    public void bindNewConfigDevs(long homeId, List<String> devIds, ResultListener<Boolean> listener) {
        answer("tuya.m.device.bind", listener, () -> {
            List<String> known = new ArrayList<>();
            cloud.homeDevices(homeId).forEach(d -> known.add(d.getDevId()));
            if (!known.containsAll(devIds)) {
                throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "device not in home");
            }
            return true;
        });
    }
}
