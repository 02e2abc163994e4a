/*
 * Runs the Wi-Fi activation of a mesh gateway and its found sub-devices. The constructor reads the
 * found devices and the mesh name from the fragment arguments that
 * AddMeshGwDialogPresenter.showConfig packs. startConfig then builds a
 * TuyaBlueMeshActivatorBuilder with the base presenter's SSID and password and the home's first
 * mesh. Per-device successes are gathered in addDevice, and onFinish turns that collection into a
 * success or a failure. Both outcomes reach the gateway dialog as page-change events through
 * TuyaConfigEventSender.
 */
package com.tuya.smart.config.mesh.presenter;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.base.bean.MeshUiBean;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class MeshBindDevicePresenter extends BindDevicePresenter {

    private static final String TAG = "MeshBindDevicePresenter jdoe";
    private ITuyaBlueMeshActivator iTuyaBlueMeshActivator;
    private ArrayList<SearchDeviceBean> foundDevice;
    private String mMeshName;


    /**
     * Devices bound in this run, in the order the activator reports them. The list is sent as the
     * result bundle, and its first entry decides the success id.
     */
    private ArrayList<MeshUiBean> addDevice = new ArrayList<>();

    public MeshBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView bindDeviceView) {
        super(activity, fragment, bindDeviceView);
        // getArguments() must be non-null here; these keys are set by
        // AddMeshGwDialogPresenter.showConfig.
        foundDevice = fragment.getArguments().getParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE");
        mMeshName = fragment.getArguments().getString("INTENT_CONFIG_MESH_NAME");
    }


    @Override
    public void startConfig() {
        // Base setup runs first; mSsid and mPassword used below are read from the base presenter.
        super.startConfig();
        L.e(TAG, "startConfig:" + mSsid + " " + foundDevice.size());
        L.e(TAG, JSONObject.toJSONString(foundDevice));
        L.e(TAG, "meshName: " + mMeshName);
        // The mesh bean comes from the home's mesh list; mMeshName is only logged.
        BlueMeshBean blueMeshBean = getFirstMesh();
        if (blueMeshBean == null) {
            L.e(TAG, "meshBean is null gw config fail");
            // With no mesh, config fails with an empty code, which takes the immediate 1002 branch
            // of onConfigFailure.
            onConfigFailure("", "");
            return;
        }
        TuyaBlueMeshActivatorBuilder tuyaBlueMeshActivatorBuilder = new TuyaBlueMeshActivatorBuilder()
                .setWifiSsid(mSsid)
                .setWifiPassword(mPassword)
                .setSearchDeviceBeans(foundDevice)
                .setVersion("2.2")
                .setBlueMeshBean(blueMeshBean)
                .setHomeId(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId())
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String mac, DeviceBean devBean) {
                        L.d(TAG, "startConfig  success mac：" + mac);
                        // Each success is converted into a MeshUiBean and reported through both
                        // the find step and the bind step of the base presenter.
                        MeshUiBean uiBean = new MeshUiBean(devBean.getName(), devBean.getDevId(), devBean.getIconUrl(), devBean.getNodeId());
                        addDevice.add(uiBean);
                        onFindDevSuccess(devBean.getDevId());
                        onBindSuccess(devBean.getDevId());
                    }

                    @Override
                    public void onError(String mac, String errorCode, String errorMsg) {
                        // Per-device errors are only logged and do not end the run; onFinish
                        // decides the outcome.
                        L.d(TAG, "mac:" + mac + "   errorCode: " + errorCode + " errorMsg: " + errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        L.d(TAG, "subDevBean onFinish: ");
                        // onFinish alone ends the run. No bound device means failure; otherwise it
                        // reports success with the first bound device id, so if A then B were
                        // bound, A is reported.
                        if (addDevice.size() == 0) {
                            onConfigFailure("", "");

                        } else {
                            onConfigSuccess(addDevice.get(0).getDeviceId());
                        }
                    }
                });
        // The activator is kept so that onDestroy can stop it.
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newWifiActivator(tuyaBlueMeshActivatorBuilder);
        iTuyaBlueMeshActivator.startActivator();
    }


    @Override
    protected void onFindDevSuccess(String devId) {
        super.onFindDevSuccess(devId);
    }

    @Override
    protected void onBindSuccess(String devId) {
        super.onBindSuccess(devId);
    }


    @Override
    protected void onConfigSuccess(String devId) {
        super.onConfigSuccess(devId);
        // After the base success handling, the result is posted 2500 ms later on mHandler,
        // carrying every collected device under the key AddMeshGwDialogPresenter reads.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle arguments = new Bundle();
                arguments.putParcelableArrayList("INTENT_CONFIG_ADD_DEVICE", addDevice);
                // 1001: device added
                TuyaConfigEventSender.sendDevConfigChangePage(1001, arguments);
            }
        }, 2500);
    }


    public void onConfigFailure(String errorCode, final String error) {
        L.d(TAG, "onConfigFailure");

        // Code "1007" sends the same 1001 page change after the same delay but without a device
        // bundle. All other codes, including the empty one, send 1002 at once.
        if ("1007".equals(errorCode)) {

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TuyaConfigEventSender.sendDevConfigChangePage(1001);
                }
            }, 2500);
        } else {
            // 1002: device add failed
            TuyaConfigEventSender.sendDevConfigChangePage(1002);
        }
    }


    public void stopConfig() {
        // Stopping only finishes the hosting activity; the activator itself is stopped by
        // onDestroy.
        mActivity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is null when startConfig never ran or returned before creating the activator.
        if (iTuyaBlueMeshActivator != null) {
            iTuyaBlueMeshActivator.stopActivator();
        }
    }

    public BlueMeshBean getFirstMesh() {
        // A home id of 0 is treated as no home. Otherwise the first mesh of the home's list is
        // returned, or null when the list is empty.
        if (TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId() != 0) {
            ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId());
            List<BlueMeshBean> list = tuyaHome.getHomeBean().getMeshList();
            if (list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }
}
