/*
 * Wraps the Tuya SDK OTA object for one camera as a process-wide singleton: it checks for new
 * firmware, starts an upgrade, and keeps progress and upgrade info that callers read back.
 * checkFirmwareVersionUpdate fills the cached upgrade info and requestFirmwareUpgrade starts OTA;
 * the SDK then reports through the listener, which updates progress or clears the cache. Each
 * outcome is broadcast through CameraEventSender under the FIRMWARE_UPGRADE action, tagged with
 * this instance's identity hash. onDestroy releases the SDK object and clears the singleton so the
 * next getInstance builds a new one.
 */
package com.tuya.smart.camera.devicecontrol.ota;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.devicecontrol.bean.CameraUpgradeInfoBean;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

import java.util.List;

/**
 * Manage the firmware upgrade request, status query and progress query.
 */
public final class IPCOTAManager  implements IIPCOTAManager {
    private static final String TAG = "IPCOTAManager";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile IPCOTAManager ipcotaManager;
    private ITuyaOta tuyaOta;
    private DeviceBean mDeviceBean;
    /**
     * Last progress value reported by the SDK listener; reset to 0 when the upgrade succeeds or
     * fails.
     */
    private int mFirmwarePrecess = 0;
    private long otaStartTimeStamp = 0;
    private CameraUpgradeInfoBean mUpgradeInfoBean;

    /**
     * get the instance of IPCOTAManager.
     *
     * @param devId the device id
     * @return the instance
     */
    public static IPCOTAManager getInstance(String devId) {
        // Only the first call creates the manager; later calls return that one whatever devId they
        // pass, until onDestroy clears it.
        if (ipcotaManager == null) {
            synchronized (IPCOTAManager.class) {
                if (ipcotaManager == null) {
                    ipcotaManager = new IPCOTAManager(devId);
                }
            }
        }
        return ipcotaManager;
    }

    public static void setIpcOtaManager(IPCOTAManager ipcotaManager) {
        IPCOTAManager.ipcotaManager = ipcotaManager;
    }

    private IPCOTAManager(String devId) {
        // With a null devId or an unknown device, tuyaOta and mDeviceBean stay null and every SDK
        // call and event below is skipped.
        if (null == devId) {
            return;
        }
        this.mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (null == mDeviceBean) {
            return;
        }
        tuyaOta = TuyaHomeSdk.newOTAInstance(devId);
        // iOtaListener is set by a field initializer, which runs before this constructor body, so
        // it is already non-null here.
        tuyaOta.setOtaListener(iOtaListener);
    }


    private IOtaListener iOtaListener = new IOtaListener() {
        @Override
        public void onSuccess(int type) {
            // Success and failure both end the upgrade, so progress and the cached info are
            // cleared and the next check rebuilds the info.
            mFirmwarePrecess = 0;
            mUpgradeInfoBean = null;
            if (null != mDeviceBean) {
                CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.FIRMWARE_UPGRADE
                        , CameraNotifyModel.SUB_ACTION.OVER, null, System.identityHashCode(IPCOTAManager.this));
            }
        }

        @Override
        public void onFailure(int otaType, String code, String error) {
            mFirmwarePrecess = 0;
            mUpgradeInfoBean = null;
            if (null != mDeviceBean) {
                // Failure is reported under the START sub-action, carrying the SDK's code and
                // error text.
                CameraEventSender.sendFailEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.FIRMWARE_UPGRADE
                        , CameraNotifyModel.SUB_ACTION.START, code, error, System.identityHashCode(IPCOTAManager.this));
            }
        }

        @Override
        public void onProgress(int type, int progress) {
            mFirmwarePrecess = progress;
            L.d(TAG, " getOTA onProgress " + mFirmwarePrecess);
        }

        @Override
        public void onTimeout(int type) {

        }

        @Override
        public void onFailureWithText(int type, String code, OTAErrorMessageBean bean) {

        }

    };

    @Override
    public void requestFirmwareUpgrade() {
        if (null != tuyaOta) {
            tuyaOta.startOta();
        }
        otaStartTimeStamp = System.currentTimeMillis();

        if (null != mUpgradeInfoBean) {
            // Sets the cached info's status to 2 at once, without waiting for the next status
            // check.
            mUpgradeInfoBean.getInfoBean().setUpgradeStatus(2);
        }

        if (null != mDeviceBean) {
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId()
                    , CameraNotifyModel.ACTION.FIRMWARE_UPGRADE
                    , CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(this));
        }
    }

    @Override
    public void checkFirmwareVersionUpdate() {
        if (null != tuyaOta && null != mDeviceBean) {
            tuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> list) {
                    // Only the first entry is used. An empty list is ignored.
                    if (list.isEmpty()) {
                        return;
                    }
                    UpgradeInfoBean upgradeInfoBean = list.get(0);
                    if (null == upgradeInfoBean) {
                        return;
                    }
                    if (null == mUpgradeInfoBean || upgradeInfoBean.getUpgradeStatus() == 1) {
                        //build a new one if there is none yet or the upgrade status is 1
                        mUpgradeInfoBean = new CameraUpgradeInfoBean.Builder()
                                .lastUpgradeTime(upgradeInfoBean.getLastUpgradeTime())
                                .currentVersion(upgradeInfoBean.getCurrentVersion())
                                .version(upgradeInfoBean.getVersion())
                                .desc(upgradeInfoBean.getDesc())
                                .firmwareDeployTime(upgradeInfoBean.getFirmwareDeployTime())
                                .build();
                    }
                    // Whether rebuilt or kept, the wrapper always takes the latest SDK bean; for
                    // example, after requestFirmwareUpgrade set status 2, a check returning status
                    // 2 keeps the existing wrapper and only swaps this inner bean.
                    mUpgradeInfoBean.setInfoBean(upgradeInfoBean);
                    CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId()
                            , CameraNotifyModel.ACTION.FIRMWARE_UPGRADE
                            , CameraNotifyModel.SUB_ACTION.REQUEST_STATUS, upgradeInfoBean
                            , System.identityHashCode(IPCOTAManager.this));

                }

                @Override
                public void onFailure(String s, String s1) {
                    // Failures only log the SDK's two strings; no event is sent and the cached
                    // info stays as it was.
                    L.d(TAG, " s " + s + " s1 " + s1);
                }
            });
        }

    }

    @Override
    public CameraUpgradeInfoBean getUpGradeInfo() {
        return mUpgradeInfoBean;
    }

    @Override
    public void onDestroy() {
        if (null != tuyaOta) {
            tuyaOta.onDestroy();
        }
        // Clearing the singleton lets the next getInstance create a manager for a possibly
        // different device.
        setIpcOtaManager(null);
    }

    @Override
    public int getFirewareUpgradePercent() {
        return mFirmwarePrecess;
    }
}
