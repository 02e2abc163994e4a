/*
 * Groups the model and view contracts for sync control. The model updates a sync group or loads a
 * home's devices and has a teardown call. The view shows a DeviceSyncControlBean, toggles a text
 * state and closes.
 */
package com.tuya.smart.control.view;

import com.tuya.smart.control.bean.DeviceSyncControlBean;

public interface IDevSyncControl {
    interface IDevSyncControlModel {
        void updateSyncControlGroup(long homeId, String opType, long mcsgId, long attachMcsgId);

        void getDevList(long homeId, String devId);

        void onDestroy();
    }

    interface IDevSyncControlView {

        void showData(DeviceSyncControlBean bean);

        void updateTextState(boolean enable);

        void finishOut();
    }
}
