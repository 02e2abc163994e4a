/*
 * Listener for a group operation that reports success or failure for each device with the group
 * id, plus a finish call that carries a list of failure beans.
 */
package com.tuya.smart.bluemesh.callback;

import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

public interface IMeshOperateGroupListener {

    void operateSuccess(DeviceBean deviceBean, int groupId);

    void operateFinish(ArrayList<MeshGroupFailBean> failDevIdList);

    void operateFail(DeviceBean deviceBean, int groupId);

}
