/*
 * Declares the abstract contract of a microservice that tracks the user's currently selected
 * family (home) and its rooms, exposing its id, name, detail and the full home list. Callers
 * subscribe through paired register and unregister methods for family shifts, detail changes and
 * toolbar visibility. Membership operations such as dismissing a home, removing a member, leaving
 * or answering an invitation take an IResultCallback. Login, logout and destroy hooks are declared
 * for an implementation to manage its state.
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

/**
 * Being abstract, it holds no state itself; every method besides the constant is left to a
 * subclass.
 */
public abstract class AbsFamilyService extends MicroService {
    /**
     * Zero-valued home id exposed publicly, so callers can compare ids such as the result of
     * getCurrentHomeId against one shared constant.
     */
    public static final long NONE_FAMILY_ID = 0;

    /**
     * 注册家庭切换监听
     *
     * @param observer
     */
    @UiThread
    public abstract void registerFamilyShiftObserver(OnFamilyChangeObserver observer);

    /**
     * 取消注册家庭切换监听
     *
     * @param observer
     */
    @UiThread
    public abstract void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer);

    /**
     * 触发切换家庭事件
     *
     * @param homeId
     * @param homeName
     */
    public abstract void shiftCurrentFamily(long homeId, String homeName);

    /**
     * 获取选中家庭的具体信息
     *
     * @param callback
     */
    public abstract void getHomeDetail(ITuyaHomeResultCallback callback, boolean isCallShift);

    /**
     * 获取家庭信息，基于tuya home create
     */
    public abstract ITuyaHome getTuyaHome();

    /**
     * 获取当前家庭信息
     *
     * @param observer
     */
    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter observer);

    /**
     * 取消家庭信息的异步获取
     *
     * @param observer
     */
    public abstract void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter observer);

    /**
     * 获取当前家庭id
     *
     * @return id
     */
    public abstract long getCurrentHomeId();

    /**
     * 获取当前家庭名称
     */
    public abstract String getCurrentHomeName();

    /**
     * 获取当前用户所有家庭列表
     * @return
     */
    public abstract List<HomeBean> getCurrentHomeBeanList();

    /**
     * These lifecycle hooks take no arguments, so any per-user family state must be kept by the
     * implementation between onLogin, onLogout and onDestroy.
     */
    public abstract void onLogin();

    public abstract void onLogout();

    public abstract void onDestroy();

    /**
     * Accepts the base detail observer type; OnFamilyDetailExObserver instances also fit here,
     * since that interface extends it.
     */
    public abstract void registerFamilyDetailObserver(OnFamilyDetailObserver onFamilyDetailObserver);

    public abstract void unregisterFamilyDetailObserver(OnFamilyDetailObserver onFamilyDetailObserver);

    // 解散家庭
    public abstract void dismissHome(long homeId, IResultCallback calllback);

    // 移除成员
    public abstract void removeMember(long homeId, long memberId, IResultCallback calllback);

    // 退出家庭
    public abstract void leaveHome(long homeId, long homeUid, IResultCallback calllback);

    // 处理邀请
    public abstract void processInvitation(long homeId,boolean accept, IResultCallback calllback);

    /**
     * 通过devId在当前选中家庭信息下获取对应的roombean
     *
     * @param devId
     * @return
     */
    @Nullable
    public abstract RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId);

    /**
     * 通过gid在当前选中家庭下获取对应roombean
     *
     * @param groupId
     * @return
     */
    @Nullable
    public abstract RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId);

    /**
     * 注册家庭 Toolbar 发生改变时监听
     *
     * @param observer
     */
    public abstract void registerFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer);

    /**
     * Counterpart of registerFamilyUpdateToolBarObserver; pass the same instance that was
     * registered.
     */
    public abstract void unRegisterFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer);

    /**
     * Takes a single boolean flag, matching the parameter of
     * OnFamilyUpdateToolBarObserver.onToolbarUpdate.
     */
    public abstract void updateToolbar(boolean show);
}
