/*
 * Checks a list of BLE upgrade beans for available firmware. An entry counts when its upgrade
 * status is 1, and its upgrade type then tells a reminder (0) from a forced upgrade (2). Each
 * check treats a null list as empty and so returns false for it.
 */
package com.tuya.smart.bleota.utils;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;

import java.util.ArrayList;
import java.util.List;

public class OTAUpgradeUtils {
    
    /**
     * 判断bean列表中是否存在升级的固件
     */
    public static boolean isHasUpgrade(List<BLEUpgradeBean> list) {
        if (list == null) {
            list = new ArrayList();
        }
        for (BLEUpgradeBean upgradeBean : list) {
            /* 表示有更新信息 */
            if (upgradeBean.getUpgradeStatus() == 1) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 提升升级（ 升级类型是提醒升级）
     */
    public static boolean isRemindUpgrade(List<BLEUpgradeBean> list) {
        
        if (list == null) {
            list = new ArrayList();
        }
    
        // A forced entry takes precedence, so a list with both a type-0 and a type-2 entry at
        // status 1 counts as forced, not as a reminder.
        boolean isForce = isForceUpgrade(list);
        if (isForce){
            return false;
        }
        
        for (BLEUpgradeBean upgradeBean : list) {
            /* 表示提示升级 */
            if (upgradeBean.getUpgradeType() == 0 && upgradeBean.getUpgradeStatus() == 1) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 强制升级（ 升级类型是强制升级）
     */
    public static boolean isForceUpgrade(List<BLEUpgradeBean> list) {
    
    
        if (list == null) {
            list = new ArrayList();
        }
        for (BLEUpgradeBean upgradeBean : list) {
            /* 表示强制升级*/
            if (upgradeBean.getUpgradeType() == 2 && upgradeBean.getUpgradeStatus() == 1) {
                return true;
            }
        }
        return false;
    }
}
