/*
 * Pairs an unlock type name with a password number; used inside Record entries and WifiLockUser
 * lists.
 */
package com.tuya.smart.optimus.lock.api.bean;

public class UnlockRelation {
    public String unlockType;
    public int passwordNumber;

    @Override
    public String toString() {
        return "UnlockRelation{" +
                "unlockType=" + unlockType +
                ", passwordNumber=" + passwordNumber +
                '}';
    }
}
