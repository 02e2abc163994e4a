package com.tuya.smart.bluemesh.model;

import android.content.Context;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;
import com.tuya.smart.bluemesh.callback.IMeshGetEnableGroupCallback;
import com.tuya.smart.bluemesh.callback.IMeshOperateGroupListener;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Group addresses of a mesh and the moves of devices into and out of a mesh group.
 */
public class MeshGroupDeviceListModel extends BaseModel {

    /**
     * A classic mesh has eight group addresses, 8001 to 8008.
     */
    private static final String[] LOCAL_IDS = {"8001", "8002", "8003", "8004", "8005", "8006", "8007", "8008"};

    public MeshGroupDeviceListModel(Context context) {
        super(context);
    }

    protected String[] getLocalIds() {
        return LOCAL_IDS;
    }

    /**
     * The first group address that no group of the mesh holds; all taken fails with a message to show.
     */
    public void getEnableGroupId(String meshId, IMeshGetEnableGroupCallback callback) {
        Set<String> used = new HashSet<>();
        List<GroupBean> groups = TuyaHomeSdk.getDataInstance().getMeshGroupList(meshId);
        if (groups != null) {
            for (GroupBean group : groups) {
                used.add(group.getLocalId());
            }
        }
        for (String localId : getLocalIds()) {
            if (!used.contains(localId)) {
                callback.onSuccess(localId);
                return;
            }
        }
        callback.onFail(mContext.getString(R.string.ty_mesh_ble_group_full));
    }

    /**
     * Adds the devices to the group, then takes the others out, one at a time. Each result is told with the
     * number of devices done so far; at the end the listener gets the devices that failed (fail type 0 for an
     * add, 1 for a removal).
     */
    public void operateDevice(ITuyaGroup group, List<DeviceBean> addBeans, List<DeviceBean> removeBeans,
                              IMeshOperateGroupListener listener) {
        List<DeviceBean> all = new ArrayList<>(addBeans);
        all.addAll(removeBeans);
        next((ITuyaBlueMeshGroup) group, all, addBeans.size(), 0, new ArrayList<MeshGroupFailBean>(), listener);
    }

    private void next(final ITuyaBlueMeshGroup group, final List<DeviceBean> all, final int addCount, final int index,
                      final ArrayList<MeshGroupFailBean> failList, final IMeshOperateGroupListener listener) {
        if (index >= all.size()) {
            listener.operateFinish(failList);
            return;
        }
        final DeviceBean bean = all.get(index);
        final boolean add = index < addCount;
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                failList.add(new MeshGroupFailBean(bean, add ? 0 : 1));
                listener.operateFail(bean, index + 1);
                next(group, all, addCount, index + 1, failList, listener);
            }

            @Override
            public void onSuccess() {
                listener.operateSuccess(bean, index + 1);
                next(group, all, addCount, index + 1, failList, listener);
            }
        };
        if (group == null) {
            callback.onError("group_not_found", null);
        } else if (add) {
            group.addDevice(bean.getDevId(), callback);
        } else {
            group.removeDevice(bean.getDevId(), callback);
        }
    }

    @Override
    public void onDestroy() {
    }
}
