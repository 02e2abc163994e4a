package com.tuya.smart.upgrade.sqlite.model;

/**
 * A downloaded update waiting to be installed: its message, upgrade level and the local file.
 */
public class UpdateDO {
    public String message;
    public int upgradeLevel;
    public String dowloadFile;

    public int getUpgradeLevel() {
        return upgradeLevel;
    }
}
