// Stand-in for the cloud SDK's home data loader: reads homes from the in-memory cloud.
package com.tuya.sdk.home.model;

import android.content.Context;

import com.tuya.sdk.home.presenter.TuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.List;

public class HomeCacheModel {
    private final InMemoryCloud cloud = InMemoryCloud.get();

    public HomeCacheModel(Context context) {
    }

    private void home(long homeId, TuyaGetHomeListCallback<HomeBean> callback) {
        final HomeBean home = cloud.home(homeId);
        if (callback != null) {
            InMemoryCloud.main(() -> {
                if (home != null) {
                    callback.onSuccess(home);
                } else {
                    callback.onFailure(InMemoryCloud.ERR_NOT_FOUND, "no such home");
                }
            });
        }
    }

    public void getHomeDetailInfo(long homeId, TuyaGetHomeListCallback<HomeBean> callback) {
        // This and getHomeDataFromLocal read the same store entry, so the detail path and the
        // local-cache path give the same bean.
        home(homeId, callback);
    }

    public void getHomeDataFromLocal(long homeId, TuyaGetHomeListCallback<HomeBean> callback) {
        home(homeId, callback);
    }

    public void reFreshHomeDeviceList(long homeId, TuyaGetHomeListCallback<Boolean> callback) {
        // Nothing is fetched again: success only says that the home exists in the store.
        final boolean known = cloud.home(homeId) != null;
        if (callback != null) {
            InMemoryCloud.main(() -> {
                if (known) {
                    callback.onSuccess(true);
                } else {
                    callback.onFailure(InMemoryCloud.ERR_NOT_FOUND, "no such home");
                }
            });
        }
    }

    /** Writes device names and values back to the store's devices of that home. */
    public void replaceDeviceResponse(long homeId, List<DeviceRespBean> devices, List<ProductBean> products) {
        // homeId and products are ignored; any listed device found in the store is updated,
        // whatever home it is in.
        if (devices == null) {
            return;
        }
        for (DeviceRespBean r : devices) {
            DeviceBean d = cloud.device(r.getDevId());
            if (d != null) {
                synchronized (cloud) {
                    if (r.getName() != null) {
                        d.setName(r.getName());
                    }
                    if (r.getDps() != null) {
                        d.getDps().putAll(r.getDps());
                    }
                    d.setDisplayOrder(r.getDisplayOrder());
                }
            }
        }
    }

    public void onDestroy() {
    }
}
