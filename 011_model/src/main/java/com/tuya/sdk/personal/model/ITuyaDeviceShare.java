/*
 * Declares the sharing operations for devices and meshes: granting and revoking shares for
 * members, inviting users by account, listing sent and received shares, renaming share nicknames
 * and making time-limited shares. Every method returns void. All of them except onDestroy report
 * their outcome through the callback passed as the last argument. That callback is a plain
 * IResultCallback for actions and a typed ITuyaResultCallback for queries. Members are identified
 * by a long memberId, devices by a String devId and meshes by a String meshId.
 */
package com.tuya.sdk.personal.model;

import com.tuya.smart.home.sdk.bean.DeviceType;
import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.ShareIdBean;

import java.util.List;

public interface ITuyaDeviceShare {
    void addDevShare(String devId, long memberId, IResultCallback callback);

    /**
     * The argument order here is memberId, then the list of device ids, which is the reverse of
     * addDevShare's devId, memberId order.
     */
    void addBatchDevShare(long memberId, List<String> devIds, IResultCallback callback);

    void removeDevShare(String devId, long memberId, IResultCallback callback);

    void addMeshShare( String meshId, long memberId, IResultCallback callback);

    void removeMeshShare( String meshId, long memberId, IResultCallback callback);

    void removeReceivedDevShare( String devId, IResultCallback callback);

    void addShareUserForDevs(long homeId, String countryCode, String userAccount, List<String> devIds, final ITuyaResultCallback<SharedUserInfoBean> callback);

    void queryDevShareUserList(String devId, final ITuyaResultCallback<List<SharedUserInfoBean>> callback);

    void addShare(long homeId, String countryCode, String userAccount, ShareIdBean shareIdBean, boolean autoSharing, final ITuyaResultCallback<SharedUserInfoBean> callback);

    void getUserShareInfo(long memberId, final ITuyaResultCallback<ShareSentUserDetailBean> callback);

    void getReceivedShareInfo(long memberId, final ITuyaResultCallback<ShareReceivedUserDetailBean> callback);

    void queryUserShareList(long homeId, final ITuyaResultCallback<List<SharedUserInfoBean>> callback);

    void queryShareReceivedUserList(final ITuyaResultCallback<List<SharedUserInfoBean>> callback);

    void queryShareDevFromInfo(String devId, final ITuyaResultCallback<SharedUserInfoBean> callback);

    void renameShareNickname(long memberId, String name, IResultCallback callback);

    void renameReceivedShareNickname(long memberId, String name, IResultCallback callback);

    void setShareFuture(long memberId, boolean enable, IResultCallback callback);

    void removeUserShare(long memberId, IResultCallback callback);

    void removeReceivedUserShare(long memberId, IResultCallback callback);

    /**
     * The time window is given as two long bounds after memberId and devId; the success or failure
     * arrives through the untyped callback.
     */
    void addDeviceShareByIntervalTime(long memberId, String devId, long startTime, long endTime, IResultCallback callback);

    void addMeshShareByIntervalTime(long memberId, String meshId, long startTime, long endTime, IResultCallback callback);

    /**
     * onDestroy is the only operation without a callback, so the caller gets no completion signal
     * from it.
     */
    void onDestroy();

    /**
     * The result is delivered as an Integer through the typed callback, not as a
     * SharedUserInfoBean like the other account-based adds.
     */
    void inviteShareDev(String devId, DeviceType deviceType, String countryCode, String userAccount,  ITuyaResultCallback<Integer> callback);

    void acceptSharing(final int shareId, final IResultCallback callback);
}
