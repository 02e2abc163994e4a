// Stand-in for the home SDK entry: hands out the facades of the in-memory cloud.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaHomeSdk {
    private static final ITuyaUser USER = new ITuyaUser();

    public static ITuyaUser getUserInstance() {
        return USER;
    }

    public static ITuyaHomeManager getHomeManagerInstance() {
        return HomeCloud.get().homeManager;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return HomeCloud.get().newHome(homeId);
    }

    public static ITuyaRoom newRoomInstance(long roomId) {
        return HomeCloud.get().newRoom(roomId);
    }

    public static ITuyaHomeMember getMemberInstance() {
        return HomeCloud.get().memberManager;
    }

    public static ITuyaHomeDataManager getDataInstance() {
        return new ITuyaHomeDataManager() {
            @Override
            public DeviceBean getDeviceBean(String devId) {
                return HomeCloud.get().deviceBean(devId);
            }
        };
    }
}
