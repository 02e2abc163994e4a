/*
 * Defines the MVP pieces for binding locks: a view that shows a DoorLockBean list and is told when
 * a bind succeeds, a model that fetches the list and binds one lock, and two message codes.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.contract;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;

import java.util.List;

public interface DoorbellRemoteUnlockBindContract {
    int MSG_REQUEST_BINDABEL_LIST = 0x1004;
    int MSG_REQUEST_BIND_LOCK = 0x1006;

    interface IDoorbellRemoteUnlockBindView extends IView {
        void showBindList(List<DoorLockBean> lockBeanList);

        void bindSuccess();
    }

    interface IDoorbellRemoteUnlockBindModel {
        void getBindList(String devId);

        void bindDoorLock(String devId, String doorLockId);
    }
}
