/*
 * Interface for the mesh more-page and group features. It returns untyped presenters, a device
 * info model and a panel manager. It also declares unbind, info-query and group-dismiss operations
 * whose results are passed to an IResultCallback.
 */
package com.tuya.smart.mesh;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;

public interface IBlueMeshMoreManager {
    //Mesh面板更多页
    Object getMeshMorePresenter(Context context, Intent intent, Object impl);
    //Mesh群组面板
    Object getMeshGroupPanelPresenter(Context context, Intent intent, Object impl);

    //Mesh详情页 模型
    Object getMeshDevInfoModel(Context context, SafeHandler safeHandler, String devId, String fromType);

    /**
     * Returns an untyped manager built from the Context alone.
     */
    Object getMeshPanelManager(Context context);

    /**
     * 解绑子设备
     */
    void unBindMeshSubDevice(String bizType, String devId, IResultCallback callback);

    /**
     * 查询子设备信息
     */
    void queryMeshDeviceInfo(String bizType, String devId, ArrayList<Object> dpIds, IResultCallback callback);

    /**
     * Takes the whole GroupBean rather than an id, with the outcome given to the callback.
     */
    void dismissMeshGroup(GroupBean groupBean, IResultCallback callback);
}
