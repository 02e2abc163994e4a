/*
 * Carries the outcome of an unlock-mode operation to UnlockModeListener.onResult. The two
 * constructors fill different field sets: one sets method and type, the other sets lock user and
 * unlock slot details. Any field a constructor skips keeps its Java default until assigned
 * directly.
 */
package com.tuya.smart.optimus.lock.api.bean;

public class UnlockModeResponse {
    /**
     * Possible values for unlockMethod; nothing in this class restricts the field to them.
     */
    public final static String UNLOCK_METHOD_CREATE = "unlock_method_create";
    public final static String UNLOCK_METHOD_MODIFY = "unlock_method_modify";
    public final static String UNLOCK_METHOD_DELETE = "unlock_method_delete";

    public String unlockMethod;
    public String unlockType;
    public int stage;
    public boolean admin;
    public boolean success;
    public int lockUserId;
    public int unlockId;
    public int times;
    public int status;
    public int failedStage;
    public String unlockModeId;

    /**
     * Leaves admin, success, lockUserId, unlockId, times, failedStage and unlockModeId at false, 0
     * or null.
     */
    public UnlockModeResponse(String unlockMethod, String unlockType, int stage, int status) {
        this.unlockMethod = unlockMethod;
        this.unlockType = unlockType;
        this.stage = stage;
        this.status = status;
    }

    /**
     * Leaves unlockMethod, unlockType and unlockModeId null, success false and failedStage 0.
     */
    public UnlockModeResponse(int stage, boolean admin, int lockUserId, int unlockId, int times, int status) {
        this.stage = stage;
        this.admin = admin;
        this.lockUserId = lockUserId;
        this.unlockId = unlockId;
        this.times = times;
        this.status = status;
    }


    @Override
    public String toString() {
        return "UnlockModeResponse{" +
                "unlockMethod=" + unlockMethod +
                ", unlockType=" + unlockType +
                ", stage=" + stage +
                ", admin=" + admin +
                ", success=" + success +
                ", lockUserId=" + lockUserId +
                ", lockId=" + unlockId +
                ", times=" + times +
                ", status=" + status +
                ", failedStage=" + failedStage +
                ", unlockModeId=" + unlockModeId +
                '}';
    }
}
