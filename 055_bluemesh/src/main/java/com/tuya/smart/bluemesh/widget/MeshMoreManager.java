/*
 * Routes mesh panel operations to either a SIG mesh or a blue mesh SDK instance and forwards the
 * caller's IResultCallback. Each operation first looks up cached data, either the mesh bean for a
 * group or the DeviceBean for a device, and picks the mesh family from it. The factory methods
 * construct presenters, a device info model and a panel manager, casting the untyped view or
 * context to the type each constructor needs.
 */
package com.tuya.smart.bluemesh.widget;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.bluemesh.manager.TYRCTMeshPanelManager;
import com.tuya.smart.bluemesh.model.MeshDevInfoModel;
import com.tuya.smart.bluemesh.presenter.MeshDevPanelMorePresenter;
import com.tuya.smart.bluemesh.presenter.MeshGroupPanelMorePresenter;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeSet;

public class MeshMoreManager implements IBlueMeshMoreManager {

    /**
     * The group is SIG mesh when the SIG mesh instance knows the group's mesh id. Otherwise it is
     * blue mesh. A null groupBean leaves mGroup null, so nothing is dismissed and the callback is
     * never invoked.
     */
    public void dismissMeshGroup(GroupBean groupBean, IResultCallback callback){
        ITuyaBlueMeshGroup mGroup = null;
        if (groupBean != null) {
            if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {
                mGroup = TuyaHomeSdk
                        .newSigMeshGroupInstance(groupBean.getId());
            } else {
                mGroup = TuyaHomeSdk
                        .newBlueMeshGroupInstance(groupBean.getId());
            }
        }

        if(mGroup != null){
            mGroup.dismissGroup(callback);
        }
    }

    public void queryMeshDeviceInfo(String meshId, String devId, ArrayList<Object> dpIdArray, IResultCallback callback) {

        // Null or empty input fails with 11002 before any lookup.
        if(dpIdArray == null || dpIdArray.isEmpty()) {
            callback.onError("11002","dpId is empty");
            return;
        }
        // Only the first id drives the blue mesh query. For example, dpIdArray [1, 2] gives dpId
        // "1" and dpSet {"1"}. String.valueOf accepts non-String elements here.
        String dpId = String.valueOf(dpIdArray.get(0));
        Set<String> dpSet = new TreeSet<>();
        dpSet.add(dpId);
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (devBean == null) {
            callback.onError("11002","device is not found");
            return;
        }
        // Anything not flagged as blue mesh falls into the SIG mesh branch below.
        if(devBean.isBlueMesh()) {
            final String vendorId = ParseMeshUtils.getVenderIdFromDp(dpSet, devBean.getCategory());
            DpsParseBean dpsParseBean = ParseMeshUtils.getTuyaMeshParse(vendorId, dpId);
            // A null parse bean means no query mapping exists for this vendor id and dp id,
            // reported as 11004.
            if(dpsParseBean != null) {
                final ITuyaBlueMeshDevice meshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);
                meshDevice.publishDps(vendorId, devBean.getNodeId(), dpsParseBean, callback);
            } else {
                callback.onError("11004","this dpId not support query");
            }
        }else {
            // SIG mesh query: every requested dp id is sent with a null value
            LinkedHashMap<String, Object> dpMap = new LinkedHashMap<>();
            // Unlike the blue mesh branch, every id in dpIdArray is queried here. The elements
            // must be Strings, or the cast throws ClassCastException.
            for (Object queryId : dpIdArray) {
                dpMap.put((String) queryId, null);
            }

            // WriteMapNullValue keeps the null entries in the JSON. For ids "1" and "2" the
            // payload is {"1":null,"2":null}; without it the nulls would be dropped and the
            // payload would be {}.
            TuyaHomeSdk.newSigMeshDeviceInstance(meshId).publishDps(devBean.getNodeId(),
                    devBean.getCategory(),
                    JSONObject.toJSONString(dpMap,
                    SerializerFeature.WriteMapNullValue), callback);
        }
    }

    @Override
    public MeshDevPanelMorePresenter getMeshMorePresenter(Context context, Intent activityData, Object view) {
        // The view must implement IPanelMoreView, or the cast throws.
        return new MeshDevPanelMorePresenter(context, activityData, (IPanelMoreView) view);
    }

    @Override
    public MeshGroupPanelMorePresenter getMeshGroupPanelPresenter(Context context, Intent activityData, Object view) {
        return new MeshGroupPanelMorePresenter(context, activityData, (IPanelMoreView) view);
    }

    @Override
    public MeshDevInfoModel getMeshDevInfoModel(Context context, SafeHandler handler, String mMeshId, String devId) {
        return new MeshDevInfoModel(context, handler, mMeshId, devId);
    }

    public Object getMeshPanelManager(Context context) {
        // Only a ReactApplicationContext is accepted; any other Context makes the cast throw.
        return new TYRCTMeshPanelManager((ReactApplicationContext)context);
    }


    public void unBindMeshSubDevice(String meshId, final String devId, final IResultCallback callback) {
        // A device missing from the cache fails with 13003 before any mesh instance is created.
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (devBean == null) {
            callback.onError("13003","device_not_exist");
            return;
        }

        ITuyaBlueMeshDevice mTuyaBlueMesh = null;
        // The mesh family comes from the device's own SIG mesh flag, not from meshId.
        if (devBean.isSigMesh()) {
            mTuyaBlueMesh = TuyaHomeSdk.newSigMeshDeviceInstance(meshId);
        } else {
            mTuyaBlueMesh = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);
        }

        mTuyaBlueMesh.removeMeshSubDev(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);

            }

            @Override
            public void onSuccess() {
                // The caller is notified first, and the removal is broadcast only after a
                // successful unbind; errors skip DeviceServiceManager entirely.
                callback.onSuccess();
                DeviceServiceManager.onDeviceRemoved(devId);
            }
        });
    }


}
