/*
 * Declares the abstract micro-service contract around the current family (home): switching it,
 * reading its id, name and home list, and fetching its detail. It also covers membership actions
 * that report through IResultCallback, room lookups by device or group, and the lifecycle hooks.
 * Separate register/unregister pairs exist for the shift, detail and toolbar observers.
 */
package com.tuya.smart.commonbiz.api.family;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public abstract class AbsFamilyService extends MicroService {

    /**
     * Because it is a static final long with a constant initializer, this 0L value is a
     * compile-time constant and is copied into callers when they compile.
     */
    public static final long NONE_FAMILY_ID = 0L;

    @UiThread
    public abstract void registerFamilyShiftObserver(OnFamilyChangeObserver observer);

    @UiThread
    public abstract void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer);

    public abstract void shiftCurrentFamily(long homeId, String homeName);

    /**
     * The boolean sits after the callback and, going by its name, chooses between a network load
     * and an existing copy.
     */
    public abstract void getHomeDetail(ITuyaHomeResultCallback callback, boolean forceLoadNet);

    public abstract ITuyaHome getTuyaHome();

    public abstract void requestCurrentFamilyInfo(final OnCurrentFamilyGetter onCurrentFamilyGetter);

    /**
     * Cancelling takes the same getter type as the request above, so a caller keeps the instance
     * it passed in order to cancel it.
     */
    public abstract void cancelRequestCurrentFamilyInfo(final OnCurrentFamilyGetter onCurrentFamilyGetter);

    public abstract long getCurrentHomeId();

    public abstract String getCurrentHomeName();

    public abstract List<HomeBean> getCurrentHomeBeanList();

    public abstract void onLogin();

    public abstract void onLogout();

    public abstract void onDestroy();

    public abstract void registerFamilyDetailObserver(final OnFamilyDetailObserver observer);

    public abstract void unregisterFamilyDetailObserver(final OnFamilyDetailObserver observer);

    public abstract void dismissHome(long homeId, IResultCallback callback);

    public abstract void removeMember(long homeId, long memberId, IResultCallback callback);

    public abstract void leaveHome(long homeId, long uid, IResultCallback callback);

    public abstract void processInvitation(long homeId, boolean agree, IResultCallback callback);

    @Nullable
    public abstract RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId);

    @Nullable
    public abstract RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId);

    public abstract void registerFamilyUpdateToolBarObserver(final OnFamilyUpdateToolBarObserver observer);

    public abstract void unRegisterFamilyUpdateToolBarObserver(final OnFamilyUpdateToolBarObserver observer);

    public abstract void updateToolbar(boolean show);
}
