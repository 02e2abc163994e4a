/*
 * Stores the old database version; exec switches on it but has only a default branch, so it
 * returns without work for any version.
 */
package com.tuya.smart.personal.database.upgrade;

public class UpgradeHelper {
    private int oldVersion;

    public UpgradeHelper(int oldVersion) {
        this.oldVersion = oldVersion;
    }

    public void exec() {
        switch (oldVersion) {
            default:
                return;
        }
    }
}
