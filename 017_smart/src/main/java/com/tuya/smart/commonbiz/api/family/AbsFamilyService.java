package com.tuya.smart.commonbiz.api.family;

import androidx.annotation.UiThread;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public abstract class AbsFamilyService extends MicroService {
    /**
     * Home id 0 marks that there is no family. Compare against this constant, not a literal.
     */
    public static final long NONE_FAMILY_ID = 0;

    @UiThread
    public abstract void registerFamilyShiftObserver(OnFamilyChangeObserver observer);

    @UiThread
    public abstract void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer);

    /**
     * Shift to specified family
     *
     * @param homeId
     * @param homeName
     */
    public abstract void shiftCurrentFamily(long homeId, String homeName);

    /**
     * Get the details of the specified family.
     *
     * @param iTuyaHomeResultCallback
     * @param isNew                   Whether to cache the platform interface
     */
    public abstract void getHomeDetail(ITuyaHomeResultCallback iTuyaHomeResultCallback, boolean isNew);

    /**
     * Obtain the ITuyaHome object of the current family
     * This method is not thread safe and it is recommended to only use it in UI threads
     */
    public abstract ITuyaHome getTuyaHome();


    /**
     * Pass this same getter instance to cancelRequestCurrentFamilyInfo to drop it before it is
     * answered.
     */
    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter gettedCallback);

    public abstract void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter gettedCallback);


    /**
     * Get the current family id
     * This method is not thread safe and it is recommended to only use it in UI threads
     */
    public abstract long getCurrentHomeId();

    public abstract String getCurrentHomeName();

    /**
     * Get the home details of swipe
     * This method is not thread safe and it is recommended to only use it in UI threads
     */
    public abstract List<HomeBean> getCurrentHomeBeanList();

    public abstract void onLogin();

    public abstract void onLogout();

    @Override
    public abstract void onDestroy();

    /**
     * Detail observers are a separate list from the family shift observers registered above.
     */
    public abstract void registerFamilyDetailObserver(OnFamilyDetailObserver onFamilyDetailObserver);

    public abstract void unregisterFamilyDetailObserver(OnFamilyDetailObserver onFamilyDetailObserver);


    /**
     * dismiss home
     *
     * @param homeId
     * @param iResultCallback
     */
    public abstract void dismissHome(long homeId, IResultCallback iResultCallback);

    /**
     * removeMember and leaveHome take the same home id, member id and callback. The outcome
     * arrives only through the callback.
     */
    public abstract void removeMember(long homeId, long memberId, IResultCallback iResultCallback);

    public abstract void leaveHome(long homeId, long memberId, IResultCallback iResultCallback);

    public abstract void processInvitation(long homeId, boolean isAgree, IResultCallback callback);
}
