package com.tuya.smart.panel.base.interactor;

import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;

/**
 * The offline reminder of a device: whether it is offered, whether it is on, and switching it.
 */
public interface OffLineInteractor {

    void updateOfflineStatus(String hdId, boolean status, UpdateOfflineStatusListener listener);

    void getOffLineStatus(String hdId, OffLineStatusCallback callback);

    void getIsSupportOffLine(String devId, IsSupportOffLineCallback callback);

    interface UpdateOfflineStatusListener {
        void onUpdateSuccess(UpdateOffLineBean updateOffLineBean);

        void onUpdateFailure(boolean result);
    }

    interface OffLineStatusCallback {
        void offLineStatus(boolean isOffLineWarn);
    }

    interface IsSupportOffLineCallback {
        void isSupportOffLine(boolean isSupport);
    }
}
