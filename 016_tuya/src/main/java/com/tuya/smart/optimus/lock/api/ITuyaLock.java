/*
 * Declares the asynchronous operations of a smart lock: a remote-unlock handshake, lock users and
 * their unlock methods, dynamic and temporary passwords, and record queries by offset and row
 * count. Every result is delivered through an ITuyaResultCallback rather than returned. The
 * handshake has two parts: setRemoteUnlockListener receives incoming requests, and
 * replyRemoteUnlock sends the answer afterwards.
 */
package com.tuya.smart.optimus.lock.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.lock.api.bean.LockUser;
import com.tuya.smart.optimus.lock.api.bean.Record;
import com.tuya.smart.optimus.lock.api.bean.TempPassword;
import com.tuya.smart.optimus.lock.api.bean.UnlockRelation;

import java.io.File;
import java.util.List;

/**
 * In TuyaLockDevice, each instance serves one device id. For addUser and updateUser, a null or
 * non-existent file is allowed and results in an empty avatar value. The Boolean passed by
 * replyRemoteUnlock reports that the publish succeeded, not which answer was sent.
 */
public interface ITuyaLock {
    /**
     * 设置远程开门监听
     */
    void setRemoteUnlockListener(RemoteUnlockListener listener);

    /**
     * 通知开关状态
     *
     * @param unlock   true 远程开门成功  false 远程开门失败
     */
    void replyRemoteUnlock(boolean unlock, ITuyaResultCallback<Boolean> callback);

    /**
     * 获取锁成员
     */
    void getUsers(ITuyaResultCallback<List<LockUser>> callback);

    /**
     * 添加锁成员
     *
     * @param userName        用户名
     * @param file            头像文件
     * @param callback        返回用户ID
     */
    void addUser(String userName, File file, List<UnlockRelation> unlockRelations, ITuyaResultCallback<String> callback);

    /**
     * 修改锁成员
     *
     * @param userId          用户Id
     * @param userName        用户名
     * @param file            头像
     */
    void updateUser(String userId, String userName, File file, List<UnlockRelation> unlockRelations, ITuyaResultCallback<Boolean> callback);

    /**
     * 删除锁成员
     */
    void deleteUser(String userId, ITuyaResultCallback<Boolean> callback);

    /**
     * 获取动态密码
     */
    void getDynamicPassword(ITuyaResultCallback<String> callback);

    /**
     * 创建临时密码
     */
    void createTempPassword(TempPasswordBuilder tempPasswordBuilder, ITuyaResultCallback<Boolean> callback);

    /**
     * 获取临时密码列表
     */
    void getTempPasswords(ITuyaResultCallback<List<TempPassword>> callback);

    /**
     * 删除临时密码
     */
    void deleteTempPassword(int password, ITuyaResultCallback<Boolean> callback);

    /**
     * 获取胁迫告警记录
     */
    void getHijackRecords(int offset, int rows, ITuyaResultCallback<Record> callback);

    /**
     * 获取开门及其他告警记录
     *
     * @param usertypes 用户类型
     */
    void getRecords(List<String> usertypes, int offset, int rows, ITuyaResultCallback<Record> callback);
}
