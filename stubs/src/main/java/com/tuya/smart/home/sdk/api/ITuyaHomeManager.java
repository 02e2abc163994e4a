// Stand-in for the cloud SDK's home manager interface.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface ITuyaHomeManager {
    void queryHomeList(ITuyaGetHomeListCallback callback);

    void queryHomeInfo(long homeId, ITuyaHomeResultCallback callback);

    void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                    ITuyaHomeResultCallback callback);

    void joinHomeByInviteCode(String code, IResultCallback callback);

    void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener);

    void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener);

    void onDestroy();
}
