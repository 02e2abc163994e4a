/*
 * Public-field bean describing one user on a lock: validity flag and timestamps, identifiers,
 * profile text, numeric status and type codes, and two lists of supported open or unlock types; it
 * has no behaviour of its own.
 */
package com.tuya.smart.sdk.optimus.lock.bean.ble;

import java.util.List;

public class BLELockUser {

    public boolean permanent;
    public long effectiveTimestamp;
    public long invalidTimestamp;
    /**
     * 阶段
     */
    public int phase;

    /**
     * 昵称
     */
    public String nickName;

    /**
     * 锁上的用户 id
     */
    public int lockUserId;

    public String uid;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 头像url
     */
    public String avatarUrl;

    /**
     * 用户状态
     */
    public int status;

    /**
     * 解锁方式属性
     */

    public int productAttribute;

    /**
     * 用户类型
     */
    public int userType;

    /**
     * 扩展字段
     */
    public String userTimeSet;

    /**
     * 用户联系方式
     */
    public String userContact;

    public List<Integer> supportOpenType;
    public List<String> supportUnlockTypes;
}
