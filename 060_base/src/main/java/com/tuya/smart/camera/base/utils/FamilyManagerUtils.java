/*
 * Gives the current home id through an AbsFamilyService that is looked up lazily from
 * MicroServiceManager and cached in a static field. A failed lookup leaves the field null, so
 * every later call tries again, and while no service is found the method returns 0.
 */
package com.tuya.smart.camera.base.utils;

import android.annotation.SuppressLint;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

/**
 * 家庭工具类
 */

public final class FamilyManagerUtils {

    @SuppressLint("StaticFieldLeak")
    private static AbsFamilyService mAbsFamilyService;

    private FamilyManagerUtils() {

    }

    /**
     * 返回当前家庭id
     *
     * @return 当前家庭id，无家庭服务时返回 0
     */
    public static long getCurrentHomeId() {
        if (null == mAbsFamilyService) {
            mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance()
                    .findServiceByInterface(AbsFamilyService.class.getName());
        }

        if (mAbsFamilyService != null) {
            return mAbsFamilyService.getCurrentHomeId();
        }

        return 0;
    }

}
