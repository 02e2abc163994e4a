/*
 * Singleton that manages one Bluetooth mesh for the current home and passes mesh events to
 * per-device listeners stored by device id. startClient finds the first mesh of the current home
 * and hands it to initMesh if none is held, then starts the client connection after a one-second
 * delay. initMesh registers the internal IMeshDevListener, which maps node ids to sub-device beans
 * and forwards dp, status, info and removal events. onDestroy undoes initMesh and cancels any
 * pending delayed start. mBlueMeshBean and mTuyaBlueMesh are the shared state that every path
 * reads.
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
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.manager.FamilyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeshClientManager {

    public static final String TAG = "MeshClientManager";
    /**
     * 2 * 60 * 1000 = 120000 ms, passed to the client as the search time when the delayed start
     * runs.
     */
    private static final long BLE_SEARCH_TIME = 2 * 60 * 1000L;
    /**
     * Per-mesh device instance created in initMesh; the event listener uses it to turn node ids
     * into device beans.
     */
    private ITuyaBlueMeshDevice mTuyaBlueMesh;
    /**
     * Mesh currently held: null means not initialized. initMesh sets it and onDestroy clears it.
     */
    private BlueMeshBean mBlueMeshBean;

    /**
     * Holds one listener per device id, and registering the same id again replaces the earlier
     * listener.
     */
    private Map<String, IDevListener> mListenerMap = new HashMap<>();

    private static final long HANDLER_DELAY_MILLIS = 1000;

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * the delayed start runs on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * The holder class is loaded on the first getInstance call, and class initialization makes the
     * single instance without explicit locking.
     */
    private static class ViewHolder {
        private static MeshClientManager instance = new MeshClientManager();
    }

    public static MeshClientManager getInstance() {
        return ViewHolder.instance;
    }

    /**
     * 피어메쉬 장치 상태 모니터링
     */
    private IMeshDevListener iMeshDevListener = new IMeshDevListener() {

        @Override
        public void onDpUpdate(String nodeId, String dpStr, boolean isFromLocal) {
            // Dp updates are dropped while no mesh is held; the node id is converted to a device
            // id because listeners are stored by device id.
            if (mBlueMeshBean != null) {
                DeviceBean meshDevBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(nodeId);
                if (meshDevBean != null) {
                    IDevListener listener = mListenerMap.get(meshDevBean.getDevId());
                    if (listener != null) {
                        listener.onDpUpdate(meshDevBean.getDevId(), dpStr);
                    }
                }

            }
        }

        @Override
        public void onStatusChanged(List<String> onLine, List<String> offLine, String bleMeshId) {
            if (onLine != null) {
                L.d(TAG, "onStatusChanged  onLine:" + onLine.toString());
            }
            if (offLine != null) {
                L.d(TAG, "onStatusChanged  offline:" + offLine.toString());
            }

            if (onLine != null) {
                for (String nodeId : onLine) {
                    DeviceBean meshDevBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(nodeId);
                    if (meshDevBean != null) {
                        notifyDeviceStatusChange(meshDevBean, meshDevBean.getIsOnline());
                    }
                }
            }
            if (offLine != null) {
                for (String nodeId : offLine) {
                    DeviceBean meshDevBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(nodeId);
                    if (meshDevBean != null) {
                        notifyDeviceStatusChange(meshDevBean, meshDevBean.getIsOnline());
                    }
                }
            }
        }

        // Raw data and per-node network status events are ignored.
        @Override
        public void onRawDataUpdate(byte[] bytes) {

        }

        @Override
        public void onNetworkStatusChanged(String nodeId, boolean status) {


        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.d(TAG, "onDevInfoUpdate:" + devId);
            IDevListener listener = mListenerMap.get(devId);
            if (listener != null) {
                listener.onDevInfoUpdate(devId);
            }
        }

        @Override
        public void onRemoved(String devId) {
            L.d(TAG, "onRemoved:" + devId);
            IDevListener listener = mListenerMap.get(devId);
            if (listener != null) {
                listener.onRemoved(devId);
            }
        }
    };

    /**
     * 장치 상태 변경 통보
     *
     * @param deviceBean     장치object
     * @param status         온라인 상태
     */
    private void notifyDeviceStatusChange(DeviceBean deviceBean, boolean status) {
        if (deviceBean.isBleMeshWifi()) {
            IDevListener listener = mListenerMap.get(deviceBean.getDevId());
            if (listener != null) {
                listener.onStatusChanged(deviceBean.getDevId(), status);
            }

            if (mBlueMeshBean != null) {
                List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getSubDeviceBean(mBlueMeshBean.getMeshId());
                for (DeviceBean bean : deviceBeans) {
                    listener = mListenerMap.get(bean.getDevId());
                    if (listener != null) {
                        listener.onStatusChanged(bean.getDevId(), bean.getIsOnline());
                    }
                }
            }

        } else {
            IDevListener listener = mListenerMap.get(deviceBean.getDevId());
            if (listener != null) {
                listener.onStatusChanged(deviceBean.getDevId(), status);
            }
        }
    }

    /**
     * 메쉬를 시작합니다.
     */
    public void startClient() {
        L.e(TAG, "startClient");
        boolean isMeshSupport = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_need_blemesh_support);
        if (!isMeshSupport) {
            L.e(TAG, "mesh not support");
            return;
        }

        // BLUETOOTH_ADMIN and BLUETOOTH must both pass this check.
        boolean canUseBlutooth = PermissionUtil.checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH_ADMIN) && PermissionUtil.checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH);
        if (!canUseBlutooth) {
            L.e(TAG, "bluetooth permission not define");
            return;
        }

        // A mesh is looked up only when none is held. A home id of 0 is treated as no current
        // home, and only the first mesh in the home's list is used.
        if (mBlueMeshBean == null) {
            BlueMeshBean blueMeshBean = null;
            if (FamilyManager.getInstance().getCurrentHomeId() != 0L) {
                ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
                if (iTuyaHome.getHomeBean() == null) {
                    // If the home bean is not loaded yet, this returns without logging.
                    return;
                }
                List<BlueMeshBean> blueMeshBeans = iTuyaHome.getHomeBean().getMeshList();
                if (blueMeshBeans != null && !blueMeshBeans.isEmpty()) {
                    blueMeshBean = blueMeshBeans.get(0);
                }
            }

            if (blueMeshBean != null) {
                initMesh(blueMeshBean);
            } else {
                L.e(TAG, "blueMeshBean is null");
                return;
            }
        }

        List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mBlueMeshBean.getMeshId());
        // A mesh with no devices gets no connection attempt.
        if (deviceBeans != null && !deviceBeans.isEmpty()) {
            //延迟1s开始连接
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TuyaHomeSdk.getTuyaBlueMeshClient().startClient(mBlueMeshBean, BLE_SEARCH_TIME);
                }
            }, HANDLER_DELAY_MILLIS);
        }
    }

    /**
     * 메쉬 실행을 중지하십시오.
     */
    public void stopClient() {
        TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
    }

    /**
     * 메쉬 장치 검색 시작
     */
    public void startSearch() {
        TuyaHomeSdk.getTuyaBlueMeshClient().startSearch();
    }

    /**
     * 메쉬 장치 검색 중지
     */
    public void stopSearch() {
        TuyaHomeSdk.getTuyaBlueMeshClient().stopSearch();
    }

    /**
     * 메쉬 모듈을 시작합니다.
     *
     * @param blueMeshBean
     */
    public void initMesh(BlueMeshBean blueMeshBean) {
        L.d(TAG, "initMesh");
        if (mBlueMeshBean != null && blueMeshBean != null) {
            onDestroy();
        }
        if (blueMeshBean != null && !TextUtils.isEmpty(blueMeshBean.getMeshId())) {
            mBlueMeshBean = blueMeshBean;
            mTuyaBlueMesh = TuyaHomeSdk.newBlueMeshDeviceInstance(blueMeshBean.getMeshId());
            // The listener is registered before the client initMesh call, with GlobalConfig.DEBUG
            // passed through as the client flag.
            mTuyaBlueMesh.registerMeshDevListener(iMeshDevListener);
            TuyaHomeSdk.getTuyaBlueMeshClient().initMesh(mBlueMeshBean.getMeshId(), GlobalConfig.DEBUG);
        }
    }

    /**
     * 피어리소스를 해제하면 모니터링 객체와 클라이언트가 실행되지 않습니다.
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mBlueMeshBean != null) {
            TuyaHomeSdk.getTuyaBlueMeshClient().destroyMesh(mBlueMeshBean.getMeshId());
        }
        if (mTuyaBlueMesh != null) {
            mTuyaBlueMesh.unRegisterMeshDevListener();
            mTuyaBlueMesh.onDestroy();
        }
        mBlueMeshBean = null;
        stopClient();
    }

    /**
     * 피어 장치 개별 모니터링
     *
     * @param devId    mesh 서브ID
     * @param listener 장치대기열 청취자
     */
    public void registerMeshDevListener(String devId, IDevListener listener) {
        // Replaces any listener already registered for this id.
        mListenerMap.put(devId, listener);
    }

    /**
     * 메쉬 장치 모니터링 취소
     *
     * @param devId    장치ID
     * @param listener 장치대기열 청취자
     */
    public void unregisterMeshDevListener(String devId, IDevListener listener) {
        // Removes the entry only when it equals the given listener, so a late unregister does not
        // drop a newer listener registered for the same id.
        IDevListener tempListener = mListenerMap.get(devId);
        if (tempListener != null && listener.equals(tempListener)) {
            mListenerMap.remove(devId);
        }
    }

    /**
     * 메쉬 이웃 상태를 동시에 업데이트합니다.
     */
    public void requestMeshStatus() {
        // When connected, a local online-status query runs and both callbacks are empty, so its
        // outcome is not reported. Otherwise startClient runs, reusing the held mesh or looking
        // one up.
        if (TuyaHomeSdk.getTuyaBlueMeshClient().getStatus() == MeshClientStatusEnum.CONNECTED) {
            if (mTuyaBlueMesh != null) {
                mTuyaBlueMesh.queryAllOnLineStatusByLocal(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        } else {
            startClient();
        }
    }

}
