/*
 * Holds an id and a cached data slot. Subclasses fill mDesData in isDataExist, and goPanel then
 * opens a panel with that cached value.
 */
package com.tuya.smart.panelcaller.manager;

import android.app.Activity;

/**
 * @Description 等待数据组件
 */
public abstract class AbsWaitForDataManager<T, D> {
    protected T mId;
    protected D mDesData;

    public AbsWaitForDataManager(T id) {
        mId = id;
    }

    public abstract boolean isDataExist();

    public abstract void goPanel(Activity activity);
}
