/*
 * Keeps one shared connection to a SIG mesh network and passes its device events on to listeners
 * kept per device. startClient finds the mesh, taking it from the current home when none is bound
 * yet. initMesh then binds a mesh device instance and registers iMeshDevListener, and the SDK
 * client scans for and connects to the network. Screens register an IDevListener under a device
 * id. Mesh callbacks resolve the node id to a device bean and call the listener stored under that
 * bean's device id. onDestroy undoes initMesh and stops the client.
 */
package com.tuya.smart.bluemesh.manager;

import android.Manifest;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.syteno.stencil.utils.PermissionUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.manager.FamilyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SigMeshClientManager {
    public static final String TAG = "SigMeshClientManager";

    //蓝牙搜索时间
    private static final long BLE_SEARCH_TIME = 1000 * 60 * 2;

    private static final long HANDLER_DELAY_MILLIS = 200;

    private ITuyaBlueMeshDevice mTuyaSigMesh;
    /**
     * Mesh bound by initMesh. It is null before the first init and after onDestroy, and onDpUpdate
     * treats null as a sign to drop events.
     */
    private SigMeshBean mSigMeshBean;
    /**
     * Maps a device id to exactly one listener, so registering again for the same id replaces the
     * earlier listener.
     */
    private Map<String, IDevListener> mListenerMap = new HashMap<>();

    private Handler mHandler = new Handler();

    public static SigMeshClientManager getInstance() {
        return ViewHolder.instance;
    }

    /**
     * The nested class is initialised on the first getInstance call, so the singleton is created
     * lazily and only once, under the JVM's class-initialisation locking.
     */
    private static class ViewHolder {
        private static SigMeshClientManager instance = new SigMeshClientManager();
    }

    /**
     * 需要声明蓝牙权限
     */
    public void startClient() {
        L.e(TAG, "startClient mSigMeshBean = " + mSigMeshBean);
        // Needs both the resource flag and the two Bluetooth permissions declared in the manifest.
        // If either is missing, the call returns without touching the mesh.
        boolean isMeshSupport = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_need_blemesh_support);
        if (!isMeshSupport) {
            L.e(TAG, "mesh not support");
            return;
        }
        if (!PermissionUtil.checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH_ADMIN)
                || !PermissionUtil.checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH)){
            L.e(TAG, "permission not define");
            return;
        }

        //可能没有这个，所以再次使用homeid进行获取是否存在，不存在直接返回。
        if (mSigMeshBean == null) {
            SigMeshBean sigMeshBean = null;
            L.d(TAG, "FamilyManager.getInstance().getCurrentHomeId() = " + FamilyManager.getInstance().getCurrentHomeId());
            // A current home id of 0 means there is no home. sigMeshBean then stays null, and the
            // check below ends the call.
            if (FamilyManager.getInstance().getCurrentHomeId() != 0){
                ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
                if (tuyaHome.getHomeBean() == null) {
                    L.e(TAG, "getHomeBean is null");
                    return;
                }
                List<SigMeshBean> meshList = tuyaHome.getHomeBean().getSigMeshList();
                if (meshList != null && !meshList.isEmpty()) {
                    //目前都使用第一个。
                    sigMeshBean = meshList.get(0);
                }
            }
            if (sigMeshBean == null) {
                L.e(TAG, "SigMeshBean is null");
                return;
            }
            // initMesh stores the bean in mSigMeshBean, which the device lookup below reads.
            initMesh(sigMeshBean);
        }

        // The client is started only when the mesh already has devices. It then searches for
        // BLE_SEARCH_TIME, which is 1000 * 60 * 2 = 120000 ms, or two minutes.
        List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mSigMeshBean.getMeshId());
        if (deviceBeans != null && !deviceBeans.isEmpty()) {
            TuyaHomeSdk.getTuyaSigMeshClient().startClient(mSigMeshBean, BLE_SEARCH_TIME);
        }
    }

    /**
     * 关闭蓝牙连接
     */
    public void stopClient() {
        TuyaHomeSdk.getTuyaSigMeshClient().stopClient();
    }

    /**
     * 开启扫描
     */
    public void startSearch() {
        TuyaHomeSdk.getTuyaSigMeshClient().startSearch();
    }


    /**
     * 关闭扫描
     */
    public void stopSearch() {
        TuyaHomeSdk.getTuyaSigMeshClient().stopSearch();
    }

    /**
     * When a mesh is already bound and a non-null bean arrives, the current mesh is torn down
     * first. A null argument skips that teardown and returns, leaving the current mesh bound. A
     * bean with an empty mesh id also returns, but only after any bound mesh has already been
     * destroyed.
     */
    public void initMesh(SigMeshBean sigMeshBean) {
        L.d(TAG, "initMesh mSigMeshBean = " + mSigMeshBean);
        if (mSigMeshBean != null && sigMeshBean != null) {
            onDestroy();
        }
        if (sigMeshBean == null || TextUtils.isEmpty(sigMeshBean.getMeshId())) {
            return;
        }
        mSigMeshBean = sigMeshBean;
        mTuyaSigMesh = TuyaHomeSdk.newSigMeshDeviceInstance(sigMeshBean.getMeshId());
        mTuyaSigMesh.registerMeshDevListener(iMeshDevListener);
        TuyaHomeSdk.getTuyaSigMeshClient().initMesh(mSigMeshBean.getMeshId(), GlobalConfig.DEBUG);
    }

    /**
     * destroyMesh must run while mSigMeshBean still holds the mesh id, which is why the field is
     * cleared afterwards. mTuyaSigMesh keeps its reference until the next initMesh replaces it.
     */
    public void onDestroy() {
        if (mSigMeshBean != null) {
            TuyaHomeSdk.getTuyaSigMeshClient().destroyMesh(mSigMeshBean.getMeshId());
        }
        if (mTuyaSigMesh != null) {
            mTuyaSigMesh.unRegisterMeshDevListener();
            mTuyaSigMesh.onDestroy();
        }
        mSigMeshBean = null;
        stopClient();
    }

    /**
     * 需要在需要使用的界面进行使用，并在onDestory中释放
     *
     * @param listener
     */
    public void registerMeshDevListener(String devId, IDevListener listener) {
        mListenerMap.put(devId, listener);
    }

    /**
     * Removes the entry only when the given listener equals the stored one. This way a screen
     * releasing an old listener does not drop a newer one registered for the same device.
     */
    public void unregisterMeshDevListener(String devId, IDevListener listener) {
        IDevListener oldListener = mListenerMap.get(devId);
        if (oldListener != null){
            if (listener.equals(oldListener)) {
                mListenerMap.remove(devId);
            }
        }
    }

    private IMeshDevListener iMeshDevListener = new IMeshDevListener() {
        @Override
        public void onDpUpdate(String nodeId, String dps, boolean isFromLocal) {
            //使用node 找到bean ,然后发送事件。
            if (mSigMeshBean == null) {
                return;
            }

            // The node id is resolved to a sub-device bean, because listeners are keyed by device
            // id rather than node id.
            DeviceBean deviceBean = mTuyaSigMesh.getMeshSubDevBeanByNodeId(nodeId);
            if (deviceBean != null) {
                IDevListener iDevListener = mListenerMap.get(deviceBean.getDevId());
                if (iDevListener != null) {
                    iDevListener.onDpUpdate(deviceBean.getDevId(), dps);
                }
            }
        }

        @Override
        public void onStatusChanged(List<String> onLine, List<String> offline, String otaDevId) {
            if (onLine != null) {
                L.d(TAG, "onStatusChanged  onLine:" + onLine.toString());
            }
            if (offline != null) {
                L.d(TAG, "onStatusChanged  offline:" + offline.toString());
            }
            // Both lists are handled the same way. The status sent is the bean's own online flag,
            // not the list the id arrived in.
            if (onLine != null) {
                for (String subDevId : onLine) {
                    DeviceBean deviceBean = mTuyaSigMesh.getMeshSubDevBeanByNodeId(subDevId);
                    if (deviceBean != null) {
                        notifyDeviceStatusChange(deviceBean, deviceBean.getIsOnline());
                    }
                }
            }

            if (offline != null) {
                for (String subDevId : offline) {
                    DeviceBean deviceBean = mTuyaSigMesh.getMeshSubDevBeanByNodeId(subDevId);
                    if (deviceBean != null) {
                        notifyDeviceStatusChange(deviceBean, deviceBean.getIsOnline());
                    }
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
        }

        @Override
        public void onRawDataUpdate(byte[] data) {
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.d(TAG, "onDevInfoUpdate:" + devId);
            IDevListener iDevListener = mListenerMap.get(devId);
            if (iDevListener != null) {
                iDevListener.onDevInfoUpdate(devId);
            }
        }

        @Override
        public void onRemoved(String devId) {
            L.d(TAG, "onRemoved:" + devId);
            IDevListener iDevListener = mListenerMap.get(devId);
            if (iDevListener != null) {
                iDevListener.onRemoved(devId);
            }
        }
    };

    private void notifyDeviceStatusChange(DeviceBean deviceBean, boolean status) {
        // When isBleMeshWifi is true, every sub-device listed under this device id gets the same
        // status as well. For example, such a device with two sub-devices can fire up to three
        // onStatusChanged calls, one for each id that has a listener.
        if (deviceBean.isBleMeshWifi()) {
            IDevListener iDevListener = mListenerMap.get(deviceBean.getDevId());
            if (iDevListener != null) {
                iDevListener.onStatusChanged(deviceBean.getDevId(), status);
            }
            List<DeviceBean> meshdevices = TuyaHomeSdk.getDataInstance().getSubDeviceBean(deviceBean.getDevId());
            for (DeviceBean meshdevice : meshdevices) {
                iDevListener = mListenerMap.get(meshdevice.getDevId());
                if (iDevListener != null) {
                    iDevListener.onStatusChanged(meshdevice.getDevId(), status);
                }
            }
        } else {
            IDevListener iDevListener = mListenerMap.get(deviceBean.getDevId());
            if (iDevListener != null) {
                iDevListener.onStatusChanged(deviceBean.getDevId(), status);
            }
        }
    }

    public void requestMeshStatus() {
        // When the client is connected, the online state of all devices is queried locally with no
        // callback. Otherwise startClient is retried, which may connect and start a scan.
        if (TuyaHomeSdk.getTuyaSigMeshClient().getStatus() == MeshClientStatusEnum.CONNECTED) {
            if (mTuyaSigMesh != null) {
                mTuyaSigMesh.queryAllOnLineStatusByLocal(null);
            }
        } else {
            startClient();

        }
    }
}
