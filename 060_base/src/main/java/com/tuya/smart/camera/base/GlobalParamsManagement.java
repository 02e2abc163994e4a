/*
 * Holds process-wide camera settings in one lazily created shared instance: the Application, the
 * selected home id, and a theme id forwarded to Constants. Until the setters run, getApplication
 * returns null and getCurrentHomeId returns 0.
 */
package com.tuya.smart.camera.base;

import android.app.Application;

import com.tuya.smart.camera.base.utils.Constants;

public class GlobalParamsManagement {
    /**
     * Volatile lets other threads see a fully constructed instance after the unlocked check.
     */
    private static volatile GlobalParamsManagement instance = null;

    private Application application;

    private long currentHomeId;

    public static GlobalParamsManagement getInstance() {
        if (null == instance) {
            synchronized(GlobalParamsManagement.class) {
                // Rechecked under the lock so two threads passing the first check create only one
                // instance.
                if (null == instance) {
                    instance = new GlobalParamsManagement();
                }
            }
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void setTheme(int themeId) {
        // The theme id is written to a static field on Constants, not to this instance.
        Constants.mCurrentThemeId = themeId;
    }

    public long getCurrentHomeId() {
        return currentHomeId;
    }

    public void setCurrentHomeId(long currentHomeId) {
        this.currentHomeId = currentHomeId;
    }
}
