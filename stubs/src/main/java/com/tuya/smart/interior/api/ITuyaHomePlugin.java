// Stand-in for the cloud SDK's home plugin interface.
package com.tuya.smart.interior.api;

import com.tuya.smart.home.sdk.api.IHomeCacheManager;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.interior.home.ITuyaHomeDataLocalCache;

public interface ITuyaHomePlugin {
    ITuyaHome newHomeInstance(long homeId);

    ITuyaHomeManager getHomeManagerInstance();

    ITuyaRoom newRoomInstance(long roomId);

    ITuyaHomeMember getMemberInstance();

    IHomeCacheManager getRelationInstance();

    ITuyaHomeDataLocalCache getCacheInstance();

    void onDestroy();
}
