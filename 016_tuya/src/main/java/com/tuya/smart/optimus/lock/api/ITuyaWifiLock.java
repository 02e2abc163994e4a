/*
 * Declares the Wi-Fi lock device on top of ITuyaDevice. All results come back through
 * ITuyaResultCallback. A remote unlock request is seen through the listener set by
 * setRemoteUnlockListener and answered with replyRemoteUnlock. Lock users, their unlock relations,
 * temporary passwords, hijacking settings and paged records are managed by separate calls.
 */
package com.tuya.smart.optimus.lock.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.lock.api.bean.Record;
import com.tuya.smart.optimus.lock.api.bean.TempPassword;
import com.tuya.smart.optimus.lock.api.bean.UnlockRelation;
import com.tuya.smart.optimus.lock.api.bean.WifiLockUser;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.io.File;
import java.util.List;

public interface ITuyaWifiLock extends ITuyaDevice {

    /**
     * Pairs with replyRemoteUnlock: the listener learns of a request, then the reply grants or
     * refuses it.
     */
    void setRemoteUnlockListener(RemoteUnlockListener remoteUnlockListener);

    /**
     * 回复开锁
     * @param unlock 是否允许开锁
     * @param callback
     */
    void replyRemoteUnlock(boolean unlock, ITuyaResultCallback<Boolean> callback);

    /**
     * Unlike the Bluetooth lock, users here are WifiLockUser objects. Adding one yields a String,
     * not a Boolean.
     */
    void getLockUsers(ITuyaResultCallback<List<WifiLockUser>> callback);

    /**
     *WifiLockUser
     * @param lockUserName
     * @param lockUserHeaderFile
     * @param unlockRelations
     * @param callback
     */
    void addLockUser(String lockUserName,
                     File lockUserHeaderFile,
                     List<UnlockRelation> unlockRelations,
                     ITuyaResultCallback<String> callback);


    /**
     *
     * @param lockUserId
     * @param lockUserName
     * @param lockUserHeaderFile
     * @param unlockRelations 修改用户、解锁方式信息
     * @param callback
     */
    void updateLockUser(String lockUserId, String lockUserName, File lockUserHeaderFile, List<UnlockRelation> unlockRelations, ITuyaResultCallback<Boolean> callback);

    /**
     * 修改家庭用户或被授权用户的解锁方式
     */
    void updateFamilyUserUnlockMode(String lockUserId, List<UnlockRelation> unlockRelations, ITuyaResultCallback<Boolean> callback);

    /**
     * 删除门锁用户
     * @param lockUserId
     * @param callback
     */
    void deleteLockUser(String lockUserId, ITuyaResultCallback<Boolean> callback);

    /**
     * The generated password arrives as a String through the callback.
     */
    void getDynamicPassword(ITuyaResultCallback<String> callback);

    /**
     * TempPasswordBuilder
     *             return new TempPasswordBuilder()
     *             .password(etPassword.getText().toString())
     *             .effectiveTime(effectiveTime.getTimeInMillis())
     *             .invalidTime(invalidTime.getTimeInMillis())
     *             .name(etPasswordName.getText().toString());

     * @param builder
     * @param callback
     */
    void createTempPassword(TempPasswordBuilder builder, ITuyaResultCallback<Boolean> callback);

    /**
     * Returns the existing temporary passwords. deleteTempPassword then names one by its int id.
     */
    void getTempPasswords(ITuyaResultCallback<List<TempPassword>> callback);

    void deleteTempPassword(int tempPasswordId, ITuyaResultCallback<Boolean> callback);

    /**
     * Hijacking settings attach to one UnlockRelation, with set and remove as separate calls.
     */
    void removeHijackingConfig(UnlockRelation unlockRelation, ITuyaResultCallback<Boolean> callback);

    void setHijackingConfig(UnlockRelation unlockRelation, ITuyaResultCallback<Boolean> callback);
    void getHijackRecords(int pageNo, int pageSize, ITuyaResultCallback<Record> callback);

    void getUnlockRecords(int pageNo, int pageSize, ITuyaResultCallback<Record> callback);

    /**
     * Same paging as the other record queries, filtered by the given data-point ids.
     */
    void getRecords(List<String> dpIds,int pageNo, int pageSize, ITuyaResultCallback<Record> callback);




}
