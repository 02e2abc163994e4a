/*
 * Finds the home and room of a panel's device. The home id comes from the activity intent, the
 * home is looked up in the SDK's cached data, and its rooms are scanned for the device id. A value
 * of -1 means unknown, for either id. The single instance is made on first use by the holder
 * class.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.app.Activity;
import android.util.Pair;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class FamilyManager {

    private FamilyManager() {}

    public static FamilyManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM initializes Holder on the first getInstance call, which creates the instance exactly
     * once.
     */
    static class Holder {
        static final FamilyManager INSTANCE = new FamilyManager();
    }

    /**
     * 获取intent中的家庭id和房间id
     * @param activity 当前panelactivity
     * @param deviceId 当前设备id
     * */
    public Pair<Long, Long> getHomeIdAndRoomId(Activity activity, String deviceId) {
        // Without a "home_id" extra the home id is -1, and the room id then also stays -1.
        long homeId = activity.getIntent().getLongExtra("home_id", -1);
        HomeBean bean = getCurrentHomeBean(homeId);
        long roomId = -1;
        if (bean != null) {
            RoomBean roomBean = getDeviceInRoomBean(deviceId, bean);
            if (roomBean != null) {
                roomId = roomBean.getRoomId();
            }
        }

        // Example: home_id 5 with the device in room 12 gives (5, 12); if the home is found but no
        // room lists the device, the result is (5, -1).
        return new Pair<>(homeId, roomId);
    }

    /**
     * 获取当前家庭bean
     * */
    private HomeBean getCurrentHomeBean(long homeId) {
        HomeBean homeBean = null;
        if (homeId != -1) {
            homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        }
        return homeBean;
    }

    /**
     * 获取当前使用中的设备在房间的bean
     * @param devId 设备id
     * @param curHomeBean 当前家庭bean
     * */
    private RoomBean getDeviceInRoomBean(final String devId, final HomeBean curHomeBean) {
        // The rooms list is iterated directly, so it must not be null.
        List<RoomBean> roomBeans = curHomeBean.getRooms();
        RoomBean desBean = null;
            for (RoomBean roomBean : roomBeans) {
                List<DeviceBean> deviceBeans = roomBean.getDeviceList();
                if (deviceBeans == null || deviceBeans.isEmpty()) {
                    continue;
                }
                for (DeviceBean deviceBean : deviceBeans) {
                    // Every listed device must have a non-null id, since equals is called on it.
                    if (deviceBean.getDevId().equals(devId)) {
                        desBean = roomBean;
                        // This break leaves only the inner loop, so the scan goes on; if several
                        // rooms list the device, the last one wins.
                        break;
                    }
                }
            }
        return desBean;
    }
}
