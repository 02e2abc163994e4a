// Stand-in for the cloud SDK's home manager: lists, creates and joins homes of the in-memory cloud.
package com.tuya.sdk.home.presenter;

import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public class TuyaHomeManager implements ITuyaHomeManager {
    private static final TuyaHomeManager INSTANCE = new TuyaHomeManager();
    private final InMemoryCloud cloud = InMemoryCloud.get();

    public static TuyaHomeManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void queryHomeList(ITuyaGetHomeListCallback callback) {
        final boolean login = cloud.isLogin();
        final List<HomeBean> list = cloud.homeList();
        if (callback != null) {
            InMemoryCloud.main(() -> {
                if (login) {
                    callback.onSuccess(list);
                } else {
                    callback.onError(InMemoryCloud.ERR_NOT_LOGIN, "not signed in");
                }
            });
        }
    }

    @Override
    public void queryHomeInfo(long homeId, ITuyaHomeResultCallback callback) {
        TuyaHome.home(cloud.home(homeId), callback);
    }

    @Override
    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                           ITuyaHomeResultCallback callback) {
        if (name != null && name.length() > InMemoryCloud.NAME_MAX_LENGTH) {
            if (callback != null) {
                InMemoryCloud.main(() -> callback.onError(InMemoryCloud.ERR_NAME_TOO_LONG, "The name is too long"));
            }
            return;
        }
        HomeBean home = cloud.isLogin() && name != null && !name.isEmpty()
                ? cloud.createHome(name, lon, lat, geoName, rooms) : null;
        if (home == null && callback != null) {
            final String error = cloud.isLogin() ? InMemoryCloud.ERR_PARAM : InMemoryCloud.ERR_NOT_LOGIN;
            InMemoryCloud.main(() -> callback.onError(error, InMemoryCloud.message(error)));
            return;
        }
        TuyaHome.home(home, callback);
    }

    @Override
    public void joinHomeByInviteCode(String code, IResultCallback callback) {
        String error = cloud.joinByInviteCode(code);
        if (InMemoryCloud.ERR_NOT_FOUND.equals(error)) {
            // the code the app tells the user about
            InMemoryCloud.main(() -> callback.onError("INVITATION_CODE_INVALID_OR_NOT_EXIST",
                    "The invitation code is invalid or does not exist"));
            return;
        }
        InMemoryCloud.done(error, callback);
    }

    @Override
    public void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        cloud.addHomeListener(listener);
    }

    @Override
    public void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        cloud.removeHomeListener(listener);
    }

    @Override
    public void onDestroy() {
    }
}
