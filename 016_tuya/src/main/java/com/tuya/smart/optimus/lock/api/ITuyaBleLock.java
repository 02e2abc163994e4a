/*
 * Declares the Bluetooth lock device on top of ITuyaDevice. It covers connection state, locking
 * and unlocking, lock users, unlock modes, and paged record queries. Most operations return void
 * and deliver results through an ITuyaResultCallback. isOnline and isBLEConnected answer directly.
 * The unlock-mode methods (add, cancel fingerprint, update, delete), lock, and unlock take no
 * callback parameter.
 */
package com.tuya.smart.optimus.lock.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.lock.api.bean.Record;
import com.tuya.smart.optimus.lock.api.callback.ConnectListener;
import com.tuya.smart.optimus.lock.api.callback.UnlockModeListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.tuya.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface ITuyaBleLock extends ITuyaDevice {

    /**
     * 是否在线(蓝牙是否连接包括wifi)
     * @return
     */
    boolean isOnline();

    /**
     * 蓝牙是否连接
     * @return
     */
    boolean isBLEConnected();

    /**
     * 连接，进入就调用
     * @param listener
     */
    void connect(ConnectListener listener);

    /**
     * The listener is set separately from connect. It belongs to the unlock-mode operations below,
     * which have no callback of their own.
     */
    void setUnlockModeListener(UnlockModeListener unlockModeListener);

    void lock();

    void unlock(String password);

    void getHomeUsers(ITuyaResultCallback<List<BLELockUser>> callback);

    void getLockUsers(ITuyaResultCallback<List<BLELockUser>> callback);

    void getUser(String localKey, ITuyaResultCallback<BLELockUser> callback);

    void getCurrentUser(ITuyaResultCallback<BLELockUser> callback);

    /**
     * The avatar File and the two time bounds are passed as given. Their units are not fixed by
     * this interface.
     */
    void addLockUser(String serverInfo, boolean isAdmin,
                     boolean currentUserFlag,
                     long effectiveTime, long invalidTime,
                     File file,// avatar
                     ITuyaResultCallback<Boolean> callback);

    /**
     * Unlike addLockUser, an update names the target by lockUserId and adds the extUserEnable
     * switch.
     */
    void updateLockUser(String lockUserId,
                        boolean isAdmin,  //是否为管理员
                        String userInfo,

                        //锁扩展用户，被禁用后其所有动态密码、已绑定的开锁方式都无法进行开锁操作。
                        boolean extUserEnable,

                        long effectiveTime,
                        //用户失效时间
                        long invalidTime,
                        File file,// avatar
                        ITuyaResultCallback<Boolean> callback);


    /**
     * Deletion takes the whole BLELockUser object, not just an id as getUser and updateLockUser
     * do.
     */
    void deleteLockUser(BLELockUser lockUser, ITuyaResultCallback<Boolean> callback);

    void getDynamicPassword(ITuyaResultCallback<String> callback);

    /**
     * Each record query is paged by pageNo and pageSize and answers with a single Record per call.
     */
    void getHijackRecords(int pageNo, int pageSize, ITuyaResultCallback<Record> callback);

    /**
     * dpIds selects which data points the records come from. The other record methods fix that
     * choice themselves.
     */
    void getRecords(List<String> dpIds, int pageNo, int pageSize, ITuyaResultCallback<Record> callback);

    void getUnlockRecords(int pageNo, int pageSize, ITuyaResultCallback<Record> callback);

    void getAlarmRecords(int pageNo, int pageSize, ITuyaResultCallback<Record> callback);

    void getUnlockModeList(String lockUserId, ITuyaResultCallback<ArrayList<UnlockMode>> callback);

    /**
     * The local flag pairs with serverInfo. Per its inline note, serverInfo is fetched from the
     * server when the mode is generated locally.
     */
    void addUnlockMode(String serverInfo,  //if local generate, we get it from server
                    BLELockUser currentUser,
                    String localData,
                     String userName,
                     int type,
                     boolean local) ;


    void cancelFingerprintUnlockMode(BLELockUser user);
    /**
     * Two user identifiers are passed: mineLockUserId as a String and bleLockUserId as an int. The
     * self flag distinguishes the caller's own mode.
     */
    void updatePasswordUnlockMode(UnlockMode unlockMode, String password, String mineLockUserId, int bleLockUserId, boolean self);

    void updateUnlockModeServerInfo(UnlockMode unlockMode, String mineLockUserId, boolean self);

    void deleteUnlockMode(UnlockMode unlockMode);


}
