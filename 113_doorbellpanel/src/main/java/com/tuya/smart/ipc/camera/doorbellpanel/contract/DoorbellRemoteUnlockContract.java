/*
 * Defines the MVP pieces for remote unlock: a view that shows a DoorLockBean list and is told when
 * an unbind succeeds, a model that fetches bound locks and unbinds one, and two message codes.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.contract;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;

import java.util.List;

public interface DoorbellRemoteUnlockContract {

    int MSG_REQUEST_BOUND_LIST = 0x1007;
    int MSG_REQUEST_UNBOUND = 0x1008;

    interface IDoorbellRemoteUnlockView extends IView {
        void showBindList(List<DoorLockBean> lockBeanList);

        void showUnBindSuccess();
    }

    interface IDoorbellRemoteUnlockModel {
        void getBindList(String devId);

        void unBindDoorLock(String devId, String targetDevId);
    }
}
