/*
 * Maps camera features onto numbered device data points (dps) and serves them through a shared
 * DpCamOperatorManager cache. Writes go through dpOperate. It has the manager encode a dp id and
 * value, stamps the caller's OperatorMsgBean with that id and command, and publishes it on the
 * ITuyaDevice. A failed publish is reported at once; success comes later, when the device's dp
 * report reaches mTuyaDeviceListener.onDpUpdate, which refreshes the cache and may complete the
 * pending message. Getters and isSupport checks only query that cache by dp id, while a separate
 * ITuyaOta instance checks for and runs firmware upgrades and keeps progress and upgrade info in
 * fields its listener resets.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.android.camera.api.ITuyaHomeCamera;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.camerasdk.bean.CameraUpgradeInfoBean;
import com.tuya.smart.camera.camerasdk.bean.OperatorMsgBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.camera.camerasdk.mode.DoorBellRingMode;
import com.tuya.smart.camera.camerasdk.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.camerasdk.mode.FPSMode;
import com.tuya.smart.camera.camerasdk.mode.MemoryCruiseMode;
import com.tuya.smart.camera.camerasdk.mode.MemoryTimeCruiseMode;
import com.tuya.smart.camera.camerasdk.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.camera.camerasdk.mode.NightStatusMode;
import com.tuya.smart.camera.camerasdk.mode.PIRMode;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.mode.RecordMode;
import com.tuya.smart.camera.camerasdk.mode.SoundSensitivityMode;
import com.tuya.smart.camera.camerasdk.util.BaseTuyaCamera;
import com.tuya.smart.camera.camerasdk.util.CRC32;
import com.tuya.smart.camera.camerasdk.util.CameraEventSender;
import com.tuya.smart.camera.camerasdk.util.CameraUtils;
import com.tuya.smart.camera.camerasdk.util.IntToButeArray;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Every ICameraMqtt operation here is keyed by a dp id string. The same id is used to publish, to
 * read the cache, to test support and to match incoming reports, so a feature's setter, getter and
 * support check must keep using the identical id.
 */
public class DpCamera implements ICameraMqtt {

    private final static String TAG = "DpCamera";
    public static final String QUERY_REQ_TYPE = "reqType";
    public static final String QUERY_REQ_DATA = "data";
    public static final String REQ_TYPE_WIFI_SIGNAL = "sigQry";

    private DeviceBean mDeviceBean;
    /**
     * Holds the last OTA progress value from iOtaListener.onProgress. It is reset to 0 when an
     * upgrade succeeds or fails, and getFirewareUpgradePercent returns it as it stands.
     */
    private int mFirmwarePrecess = 0;
    /**
     * Holds the dp schema and the cached current values. It is created even when the DeviceBean is
     * null, so the cache queries below never see a null manager.
     */
    private DpCamOperatorManager mDpCamOperatorManager;
    /**
     * Null until the first successful checkFirmwareVersionUpdate. requestFirmwareUpgrade marks it,
     * and it is cleared when an OTA ends either way and in onDestroy.
     */
    private CameraUpgradeInfoBean mUpgradeInfoBean;
    /**
     * Null when the constructor got a null DeviceBean and after onDestroy; the device calls check
     * it first.
     */
    private ITuyaDevice mTuyaDevice;

    private ITuyaOta tuyaOta;
    /**
     * Tracks pending commands. Its onClearMsg answer decides whether a single-dp report counts as
     * the reply to a command.
     */
    private BaseTuyaCamera.OnOperatorMsgListener mOnOperatorMsgListener;

    /**
     * Field initializers run right after super(), so mTuyaDeviceListener and iOtaListener already
     * exist when they are registered below. With a null deviceBean, only the manager and the
     * listener are set, and the device and OTA objects stay null.
     */
    public DpCamera(DeviceBean deviceBean, BaseTuyaCamera.OnOperatorMsgListener listener) {
        super();
        this.mDeviceBean = deviceBean;
        mDpCamOperatorManager = new DpCamOperatorManager(deviceBean);
        if (deviceBean != null) {
            mTuyaDevice = generateTuyaDevice(mDeviceBean.getDevId());
            mTuyaDevice.registerDevListener(mTuyaDeviceListener);
            // 创建OTA管理实例
            tuyaOta = TuyaHomeSdk.newOTAInstance(deviceBean.getDevId());
            tuyaOta.setOtaListener(iOtaListener);
        }
        mOnOperatorMsgListener = listener;
    }

    private ITuyaDevice generateTuyaDevice(String devId) {
        return TuyaHomeSdk.newDeviceInstance(devId);
    }

    /**
     * Encodes and publishes one dp write. The bean is stamped before the null check, so a caller
     * still gets its id and command code recorded even when nothing is sent. A null bean, as from
     * startPtz and stopPtz, means no pending-message tracking, but a failure is still reported
     * through notifyFailByID.
     */
    private void dpOperate(final String dpClassId, Object value, final OperatorMsgBean bean) {
        String dps = mDpCamOperatorManager.generateDps(dpClassId, value);
        if (bean != null) {
            bean.setId(dpClassId);
            bean.setCommandCode(dps);
        }
        L.d(TAG, "dpOperate " + dps);
        //devbean有值且ITuyaCameraDevice为null,去空处理
        if (mTuyaDevice == null) {
            return;
        }
        // onSuccess does nothing. Success is only reported once the device echoes the dp and
        // onDpUpdate calls notifySuccByID, so a publish that is accepted but never echoed gets no
        // success notice from here.
        mTuyaDevice.publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                //指令下发失败此时清空当前指定dp
                if (mOnOperatorMsgListener != null && bean != null) {
                    mOnOperatorMsgListener.onClearMsg(bean.getId());
                }
                L.e(TAG, "dpOperate error " + s + " msg " + s1);
                //通知接口调用失败
                mDpCamOperatorManager.notifyFailByID(dpClassId, s, s1);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Asks the device to report one dp. Both callbacks are empty, so the value can reach the cache
     * only through a later onDpUpdate, and errors are not passed on. The request methods that call
     * this depend on that report, or on notifyTimeout when none arrives.
     */
    public void requestDpValue(String dpId) {
        //devbean有值且ITuyaCameraDevice为null,去空处理
        if (mTuyaDevice == null) {
            return;
        }
        mTuyaDevice.getDp(dpId, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Dp reports refresh the cache and may complete pending commands. Removal, online, network and
     * info changes are forwarded as CameraEventSender success events keyed by mDeviceBean's id
     * rather than the devId argument; this listener is only registered when that bean is non-null.
     */
    protected IDevListener mTuyaDeviceListener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dpStr) {
            L.d(TAG, "onDpUpdate devId:" + devId + "  dps " + dpStr);
            Map<String, Object> dps = null;
            // A report that fails to parse is logged and dropped: dps stays null, and nothing is
            // cached or notified.
            try {
                dps = CameraUtils.toMap(dpStr);
            } catch (JSONException e) {
                L.e(TAG, e.toString());
            }
            if (dps != null) {
                //收集更新后的dp集合
                mDpCamOperatorManager.updateDps(dps);
                //集合大小大于1时dp为多个,不再逐个通知
                if (dps.size() > 1) {
                    return;
                }
                Set<Map.Entry<String, Object>> entrys = dps.entrySet();
                //处理指定dp mqtt消息成功后的缓存清理
                for (Map.Entry<String, Object> entry : entrys) {
                    if (null != mOnOperatorMsgListener && mOnOperatorMsgListener.onClearMsg(entry.getKey())) {
                        mDpCamOperatorManager.notifySuccByID(entry.getKey());
                    } else if ((!"161".equals(entry.getKey()))
                            && (!"174".equals(entry.getKey()))
                            && (!"175".equals(entry.getKey()))
                            && (!"176".equals(entry.getKey()))
                            && (!"177".equals(entry.getKey()))
                            && (!"179".equals(entry.getKey()))
                            && (!"178".equals(entry.getKey()))
                            && (!"105".equals(entry.getKey()))
                            && (!"145".equals(entry.getKey()))
                            && (!"149".equals(entry.getKey()))
                            && (!"154".equals(entry.getKey()))) {
                        continue;
                    } else {
                        mDpCamOperatorManager.notifySuccByID(entry.getKey());
                    }
                }
            }
        }

        @Override
        public void onRemoved(String devId) {
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(),
                    CameraNotifyModel.ACTION.DEVICE_REMOVE, CameraNotifyModel.SUB_ACTION.NONE);
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            // The online flag is passed on as the event's payload; onNetworkStatusChanged does the
            // same with its status.
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(),
                    CameraNotifyModel.ACTION.DEVICE_STATUS, CameraNotifyModel.SUB_ACTION.NONE, online);
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(),
                    CameraNotifyModel.ACTION.NETWORK_STATUS, CameraNotifyModel.SUB_ACTION.NONE, status);
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(),
                    CameraNotifyModel.ACTION.DEVICE_UPDATE, CameraNotifyModel.SUB_ACTION.NONE);
        }

    };

    /**
     * Both terminal callbacks reset progress to 0 and drop the cached upgrade info, so
     * getUpGradeInfo returns null until checkFirmwareVersionUpdate runs again. The type argument
     * is not used.
     */
    private IOtaListener iOtaListener = new IOtaListener() {
        @Override
        public void onSuccess(int type) {
            mFirmwarePrecess = 0;
            mUpgradeInfoBean = null;
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(),
                    CameraNotifyModel.ACTION.FIRMWARE_UPGRADE, CameraNotifyModel.SUB_ACTION.OVER ,null);
        }

        @Override
        public void onFailure(int type, String code, String error) {
            mFirmwarePrecess = 0;
            mUpgradeInfoBean = null;
            // A failure is sent with SUB_ACTION.START and carries the SDK's code and message.
            CameraEventSender.sendFailEvent(mDeviceBean.getDevId(),
                    CameraNotifyModel.ACTION.FIRMWARE_UPGRADE, CameraNotifyModel.SUB_ACTION.START, code, error);
        }

        @Override
        public void onProgress(int type, int progress) {
            // Stored so getFirewareUpgradePercent can answer without a request, and also sent as
            // the payload of a PROGRESS event.
            mFirmwarePrecess = progress;
            L.d(TAG, " getOTA onProgress " + mFirmwarePrecess);
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(),
                    CameraNotifyModel.ACTION.FIRMWARE_UPGRADE, CameraNotifyModel.SUB_ACTION.PROGRESS,
                    mFirmwarePrecess);
        }
    };

    @Override
    public void updateDevice(DeviceBean deviceBean) {
    }

    @Override
    public int getFirewareUpgradePercent() {
        return mFirmwarePrecess;
    }

    @Override
    public void enableMotionTrackingSwitch(boolean isOpen, OperatorMsgBean bean) {
        // The switch and mode setters all follow this shape: a fixed dp id and the boxed value
        // passed to dpOperate, which leaves it to the manager to turn the value into the dps
        // string.
        dpOperate("161", isOpen, bean);
    }

    @Override
    public boolean isMotionTrackingOpen() {
        // A missing or non-Boolean cache entry gives false here. Several getters below cast
        // directly instead, so they require a Boolean to be cached.
        Object object = mDpCamOperatorManager.queryCurValueByID("161");
        if (null != object && object instanceof Boolean) {
            return (Boolean) object;
        }
        return false;
    }

    @Override
    public void publishMemoryPoint(String memoryPoint, OperatorMsgBean bean) {
        dpOperate("178", memoryPoint, bean);
    }

    @Override
    public boolean isHumanFilterOpen() {
        // Reads dp 170, for which this class publishes nothing. instanceof is false for null, so
        // an empty cache gives false.
        Object object = mDpCamOperatorManager.queryCurValueByID("170");
        if (object instanceof Boolean) {
            return (boolean) object;
        }
        return false;
    }

    @Override
    public void enableHumanFilterSwitch(boolean isOpen, OperatorMsgBean bean) {

    }

    @Override
    public void enableCameraCruiseSwitch(boolean isOpen, OperatorMsgBean bean) {
        // Cruise dps 174 to 177 are on onDpUpdate's list of ids notified without a pending
        // message, so a change reported by the device for them still reaches listeners.
        dpOperate("174", isOpen, bean);
    }

    @Override
    public boolean isCameraCruiseOpen() {
        Object object = mDpCamOperatorManager.queryCurValueByID("174");
        if (object instanceof Boolean) {
            return (boolean) object;
        }
        return false;
    }

    @Override
    public void setCruiseMode(MemoryCruiseMode mode, OperatorMsgBean bean) {
        // Enum modes are passed as plain objects; DpCamOperatorManager.generateDps decides how
        // they become dp values.
        dpOperate("175", mode, bean);
    }

    @Override
    public Object getCruiseMode() {
        return mDpCamOperatorManager.queryCurValueByID("175");
    }

    @Override
    public void setCruiseTimeMode(MemoryTimeCruiseMode mode, OperatorMsgBean bean) {
        dpOperate("176", mode, bean);
    }

    @Override
    public Object getCruiseTimeMode() {
        return mDpCamOperatorManager.queryCurValueByID("176");
    }

    @Override
    public void setCruiseCustomTime(String timeStr, OperatorMsgBean bean) {
        dpOperate("177", timeStr, bean);
    }

    @Override
    public String getCruiseCustomTime() {
        // The cached value is cast without a check, so it must be a String or null; null is
        // returned as null.
        return (String) mDpCamOperatorManager.queryCurValueByID("177");
    }

    @Override
    public boolean isShowCollection() {
        // Depends on schema support for dp 178, the same id that publishMemoryPoint writes.
        return mDpCamOperatorManager.querySupportByID("178");
    }

    @Override
    public boolean isShowCruiseSet() {
        return mDpCamOperatorManager.querySupportByID("174");
    }

    @Override
    public void formatSdcard(OperatorMsgBean bean) {
        // Formatting and unmounting always send true; neither has a false form here.
        dpOperate("111", true, bean);
    }

    @Override
    public void umountSdcard(OperatorMsgBean bean) {
        dpOperate("112", true, bean);
    }

    @Override
    public void startPtz(PTZDirection direction) {
        // PTZ commands pass no bean, so they are neither tracked nor cleared. startPtz sends the
        // direction to 119, while stopPtz writes true to a different id, 116.
        dpOperate("119", direction, null);
    }

    @Override
    public void stopPtz() {
        dpOperate("116", true, null);
    }

    @Override
    public CameraUpgradeInfoBean getUpGradeInfo() {
        // Returns null until a check succeeds, and again after an OTA ends or onDestroy.
        return mUpgradeInfoBean;
    }

    /**
     * Fetches OTA info and uses only the first entry. A new CameraUpgradeInfoBean is built only
     * when none is cached or the entry's status is 1. Otherwise the cached builder fields stay as
     * they were, and only the wrapped UpgradeInfoBean is replaced by setInfoBean. A REQUEST_STATUS
     * event then carries the raw entry.
     */
    @Override
    public void checkFirmwareVersionUpdate() {
        if (tuyaOta == null) {
            return;
        }
        tuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                // A null or empty list is ignored without an event, and any earlier info stays in
                // place.
                if (list == null || list.isEmpty()) {
                    return;
                }
                UpgradeInfoBean upgradeInfoBean = list.get(0);
                if (null != upgradeInfoBean) {
                    if (null == mUpgradeInfoBean || upgradeInfoBean.getUpgradeStatus() == 1) {
                        mUpgradeInfoBean = new CameraUpgradeInfoBean.Builder()
                                .lastUpgradeTime(upgradeInfoBean.getLastUpgradeTime())
                                .currentVersion(upgradeInfoBean.getCurrentVersion())
                                .version(upgradeInfoBean.getVersion())
                                .desc(upgradeInfoBean.getDesc())
                                .firmwareDeployTime(upgradeInfoBean.getFirmwareDeployTime())
                                .build();
                    }
                    // Runs on both paths, so after any successful check getInfoBean returns the
                    // latest entry, even when the builder fields come from an earlier check.
                    mUpgradeInfoBean.setInfoBean(upgradeInfoBean);
                    CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(),
                            CameraNotifyModel.ACTION.FIRMWARE_UPGRADE, CameraNotifyModel.SUB_ACTION.REQUEST_STATUS
                            ,upgradeInfoBean);

                }
            }

            @Override
            public void onFailure(String s, String s1) {
                // A failure is only logged: no event is sent, and the cached info is kept.
                L.d(TAG, " s " + s + " s1 " + s1);
            }
        });
    }

    @Override
    public void requestFirmwareUpgradePercent() {

    }

    /**
     * Starts the OTA, marks the cached entry's status as 2 before any progress arrives, and sends
     * a START event. The check on mTuyaDevice also guards tuyaOta, because both are set in the
     * constructor's non-null branch and both are cleared in onDestroy.
     */
    @Override
    public void requestFirmwareUpgrade() {
        //设备为null处理
        if (mTuyaDevice == null) {
            return;
        }
        tuyaOta.startOta();
        if (null != mUpgradeInfoBean) {
            // Relies on setInfoBean having run on the cached bean, which
            // checkFirmwareVersionUpdate does each time it creates or keeps one.
            mUpgradeInfoBean.getInfoBean().setUpgradeStatus(2);
        }
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(),
                CameraNotifyModel.ACTION.FIRMWARE_UPGRADE, CameraNotifyModel.SUB_ACTION.START);
    }


    /**
     * Status requests write nothing. They set the bean's id to the dp being watched, blank its
     * command code and ask for that dp, so the bean must be non-null. The answer completes through
     * onDpUpdate when a single-dp report for 179 arrives.
     */
    @Override
    public void requestCruiseStatus(OperatorMsgBean bean) {
        L.d(TAG, "requestCruiseStatus "+bean);
        bean.setCommandCode("");
        bean.setId("179");
        requestDpValue("179");
    }

    @Override
    public void requestFormatStatus(OperatorMsgBean bean) {
        bean.setCommandCode("");
        bean.setId("117");
        L.d(TAG, "requestFormatStatus "+bean);
        requestDpValue("117");
    }

    /**
     * The Wi-Fi signal does not come back as a dp report. The listener writes the string into the
     * manager's cache under TransferWifiSignal.ID and sends success or failure directly, so
     * getWifiSignalValue reads that string. The early return happens before the bean is touched,
     * so the bean stays unstamped once the device is gone.
     */
    @Override
    public void requestWifiSignal(OperatorMsgBean bean) {
        //devbean有值且ITuyaCameraDevice为null,去空处理
        if (mTuyaDevice == null) {
            return;
        }
        bean.setCommandCode("");
        bean.setId(TransferWifiSignal.ID);
        mTuyaDevice.requestWifiSignal(new WifiSignalListener() {
            @Override
            public void onSignalValueFind(String s) {
                mDpCamOperatorManager.updateValueCache(TransferWifiSignal.ID, s);
                mDpCamOperatorManager.notifySuccByID(TransferWifiSignal.ID);
            }

            @Override
            public void onError(String s, String s1) {
                mDpCamOperatorManager.notifyFailByID(TransferWifiSignal.ID, s, s1);
            }
        });
    }

    /**
     * Publishes a wake message to the topic "m/w/" plus the device id, for example "m/w/abc" for
     * the id "abc". The payload is the CRC32 of the local key's bytes, taken in the platform
     * default charset and turned into a byte array by IntToButeArray. It goes through the shared
     * camera instance, not mTuyaDevice, so it needs mDeviceBean but not mTuyaDevice.
     */
    @Override
    public void enableWirelessWake() {
        int crcsum = CRC32.getChecksum(mDeviceBean.getLocalKey().getBytes());
        String topicId = "m/w/" + mDeviceBean.getDevId();
        byte[] bytes = IntToButeArray.intToByteArray(crcsum);
        ITuyaHomeCamera homeCamera = TuyaHomeSdk.getCameraInstance();
        homeCamera.publishWirelessWake(topicId, bytes);
    }

    @Override
    public Object getTemperatureSignalValue() {
        // Support is checked first, so an unsupported sensor yields null even if the cache holds a
        // value for the id.
        if (mDpCamOperatorManager.querySupportByID("142")) {
            return mDpCamOperatorManager.queryCurValueByID("142");
        } else {
            return null;
        }
    }

    @Override
    public Object getHumiditySignalValue() {
        if (mDpCamOperatorManager.querySupportByID("143")) {
            return mDpCamOperatorManager.queryCurValueByID("143");
        } else {
            return null;
        }
    }

    @Override
    public void startCalibrate(OperatorMsgBean bean) {
        dpOperate("132", true, bean);
    }

    @Override
    public void enableElectricLock(boolean isOpen, OperatorMsgBean bean) {
        dpOperate("153", isOpen, bean);
    }

    @Override
    public void enableRestartDevice(boolean isRestart, OperatorMsgBean bean) {
        dpOperate("162", isRestart, bean);
    }

    @Override
    public void enableIndicatorLight(boolean isOpen, OperatorMsgBean bean) {
        dpOperate("101", isOpen, bean);
    }

    @Override
    public void enableMirror(boolean isMirror, OperatorMsgBean bean) {
        dpOperate("103", isMirror, bean);
    }

    @Override
    public void enableWaterMark(boolean isOpen, OperatorMsgBean bean) {
        dpOperate("104", isOpen, bean);
    }

    @Override
    public void enableSleep(boolean isSleep, OperatorMsgBean bean) {
        // 105 is also on onDpUpdate's notify list, so a lone report for it is notified whether or
        // not a command is pending.
        dpOperate("105", isSleep, bean);
    }

    @Override
    public void enableMovementCheckRecord(boolean isOpen, OperatorMsgBean bean) {
        dpOperate("113", isOpen, bean);
    }

    @Override
    public void enableMovementCheck(boolean isOpen, OperatorMsgBean bean) {
        dpOperate("134", isOpen, bean);
    }

    @Override
    public void enableSDCardRecordSwitch(boolean isOpen, OperatorMsgBean bean) {
        dpOperate("150", isOpen, bean);
    }

    @Override
    public void enableWDR(boolean isOpen, OperatorMsgBean bean) {
        dpOperate("107", isOpen, bean);
    }

    @Override
    public void enableSoundCheck(boolean isOpen, OperatorMsgBean bean) {
        dpOperate("139", isOpen, bean);
    }

    @Override
    public void enableBulbSwitch(boolean isOpen, OperatorMsgBean bean) {
        dpOperate("138", isOpen, bean);
    }

    @Override
    public void setIRNightMode(NightStatusMode mode, OperatorMsgBean bean) {
        dpOperate("108", mode, bean);
    }

    @Override
    public void setFPS(FPSMode mode, OperatorMsgBean bean) {
        dpOperate("131", mode, bean);
    }

    @Override
    public void setSoundSensitivity(SoundSensitivityMode mode, OperatorMsgBean bean) {
        dpOperate("140", mode, bean);
    }

    @Override
    public void setMotionMonitorSensitivityMode(MotionMonitorSensitivityMode mode, OperatorMsgBean bean) {
        dpOperate("106", mode, bean);
    }

    @Override
    public void setRecodeMode(RecordMode mode, OperatorMsgBean bean) {
        dpOperate("151", mode, bean);
    }

    @Override
    public void setMotionMonitorSeparation(String minutes, OperatorMsgBean bean) {
        dpOperate("133", minutes, bean);
    }

    @Override
    public void setMotionMonitorTimePiece(String value, OperatorMsgBean bean) {
        dpOperate("114", value, bean);
    }

    @Override
    public void setMotionMonitorAllTime(boolean enable, OperatorMsgBean bean) {
        dpOperate("135", enable, bean);
    }

    @Override
    public void setElectricLowPowerTipValue(int value, OperatorMsgBean bean) {
        // The int is passed on unchecked. getMinElectricTip and getMaxElectricTip expose the
        // schema range that callers can use to bound it.
        dpOperate("147", value, bean);
    }

    @Override
    public void setChimeValue(ChimeMode mode, OperatorMsgBean bean) {
        dpOperate("165", mode, bean);
    }

    @Override
    public void setChimeTimeValue(int value, OperatorMsgBean bean) {
        dpOperate("166", value, bean);
    }

    @Override
    public void setPIR(PIRMode pirmode, OperatorMsgBean bean) {
        dpOperate("152", pirmode, bean);
    }

    @Override
    public void setDoorBellRingExistStatus(DoorBellRingMode mode, OperatorMsgBean bean) {
        dpOperate("155", mode, bean);
    }

    @Override
    public Object getMinElectricTip() {
        return mDpCamOperatorManager.queryMinValueByID("147");
    }

    @Override
    public Object getMaxElectricTip() {
        return mDpCamOperatorManager.queryMaxValueByID("147");
    }

    @Override
    public boolean isElectricLock() {
        // Casts the cached value straight to boolean, so a Boolean must be cached for 153. A null
        // entry throws NullPointerException on unboxing, and there is no fallback to false as in
        // isSleepOpen; the getters below that cast the same way share this rule.
        return (boolean) mDpCamOperatorManager.queryCurValueByID("153");
    }

    @Override
    public boolean isMirrorEnable() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("103");
    }

    @Override
    public boolean isMotionMonitorOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("134");
    }

    @Override
    public boolean isSDCardRecordSwitch() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("150");
    }

    @Override
    public boolean isSleepOpen() {
        Object isSleep = mDpCamOperatorManager.queryCurValueByID("105");
        if (isSleep != null && isSleep instanceof Boolean) {
            return (boolean) isSleep;
        }
        return false;
    }

    @Override
    public boolean isIndicatorLightOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("101");
    }

    @Override
    public boolean isWaterMarkOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("104");
    }

    @Override
    public boolean isWDROpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("107");
    }

    @Override
    public boolean isSoundCheckOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("139");
    }

    @Override
    public boolean isMotionMonitorRecordOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("113");
    }

    @Override
    public boolean isBulbOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("138");
    }

    @Override
    public boolean isMotionMonitorAllTimeOpen() {
        return (boolean) mDpCamOperatorManager.queryCurValueByID("135");
    }

    @Override
    public String getMotionMonitorTimePieceValue() {
        return (String) mDpCamOperatorManager.queryCurValueByID("114");
    }

    @Override
    public Object getNightModeValue() {
        return mDpCamOperatorManager.queryCurValueByID("108");
    }

    @Override
    public Object getFPSValue() {
        return mDpCamOperatorManager.queryCurValueByID("131");
    }

    @Override
    public Object getSDCardStatusValue() {
        // Dp 110 is the one requestSDCardStatus asks the device to report.
        return mDpCamOperatorManager.queryCurValueByID("110");
    }

    @Override
    public Object getDoorBellPicture() {
        return mDpCamOperatorManager.queryCurValueByID("154");
    }

    /**
     * Same request pattern as requestCruiseStatus, but the bean's timeout limit is set to 0, where
     * the SD status and wireless-wake requests use 10000.
     */
    @Override
    public void requestSDCardStorage(OperatorMsgBean bean) {
        bean.setCommandCode("");
        bean.setId("109");
        bean.setTimeoutLimit(0);
        L.d(TAG, "DpSDStorage "+bean);
        requestDpValue("109");
    }

    @Override
    public Object getSDCardStorageValue() {
        return mDpCamOperatorManager.queryCurValueByID("109");
    }

    @Override
    public Object getMotionMonitorSeparationValue() {
        return mDpCamOperatorManager.queryCurValueByID("133");
    }

    @Override
    public void requestSDCardStatus(OperatorMsgBean bean) {
        bean.setCommandCode("");
        bean.setId("110");
        bean.setTimeoutLimit(10000);
        L.d(TAG, "DpSDStatus "+bean);
        requestDpValue("110");
    }

    @Override
    public void requestWirelessWakeValue(OperatorMsgBean bean) {
        bean.setCommandCode("");
        bean.setId("149");
        bean.setTimeoutLimit(10000);
        requestDpValue("149");
    }

    @Override
    public Object getMotionMonitorSensitivityValue() {
        return mDpCamOperatorManager.queryCurValueByID("106");
    }

    @Override
    public Object getRecordModelValue() {
        return mDpCamOperatorManager.queryCurValueByID("151");
    }

    @Override
    public Object getPIR() {
        return mDpCamOperatorManager.queryCurValueByID("152");
    }

    @Override
    public Object getDoorBellRingStatus() {
        return mDpCamOperatorManager.queryCurValueByID("155");
    }

    @Override
    public Object getSoundSensitivityValue() {
        return mDpCamOperatorManager.queryCurValueByID("140");
    }

    @Override
    public Object getWifiSignalValue() {
        return mDpCamOperatorManager.queryCurValueByID(TransferWifiSignal.ID);
    }

    @Override
    public Object getElectricValue() {
        return mDpCamOperatorManager.queryCurValueByID("145");
    }

    @Override
    public Object getElectricModeValue() {
        return mDpCamOperatorManager.queryCurValueByID("146");
    }

    @Override
    public Object getChimeValue() {
        return mDpCamOperatorManager.queryCurValueByID("165");
    }

    @Override
    public Object getChimeTimeValue() {
        return mDpCamOperatorManager.queryCurValueByID("166");
    }

    @Override
    public Object getElectricLowPowerTipValue() {
        return mDpCamOperatorManager.queryCurValueByID("147");
    }

    @Override
    public Object isWirelessAwake() {
        // Returns the raw cached object for 149, not a boolean, despite the is prefix.
        return mDpCamOperatorManager.queryCurValueByID("149");
    }

    @Override
    public boolean isSupportMotionMonitor() {
        return mDpCamOperatorManager.querySupportByID("134");
    }

    @Override
    public boolean isSupportStorage() {
        return mDpCamOperatorManager.querySupportByID("109");
    }

    @Override
    public boolean isSupportTemperatrue() {
        return mDpCamOperatorManager.querySupportByID("142");
    }

    @Override
    public boolean isSupportHumidity() {
        return mDpCamOperatorManager.querySupportByID("143");
    }

    @Override
    public boolean isSupportPTZ() {
        return mDpCamOperatorManager.querySupportByID("119");
    }

    @Override
    public boolean isSupportSleep() {
        return mDpCamOperatorManager.querySupportByID("105");
    }

    @Override
    public boolean isSupportIndicatorLight() {
        return mDpCamOperatorManager.querySupportByID("101");
    }

    @Override
    public boolean isSupportWifi() {
        return mDpCamOperatorManager.querySupportByID("137");
    }

    @Override
    public boolean isSupportMirror() {
        return mDpCamOperatorManager.querySupportByID("103");
    }

    @Override
    public boolean isSupportWaterMark() {
        return mDpCamOperatorManager.querySupportByID("104");
    }

    @Override
    public boolean isSupportWDR() {
        return mDpCamOperatorManager.querySupportByID("107");
    }

    @Override
    public boolean isSupportNightMode() {
        return mDpCamOperatorManager.querySupportByID("108");
    }

    @Override
    public boolean isSupportFPSSet() {
        return mDpCamOperatorManager.querySupportByID("131");
    }

    @Override
    public boolean isSupportCalibration() {
        return mDpCamOperatorManager.querySupportByID("132");
    }

    /**
     * Checks the same id, 109, as isSupportStorage, so the two always give the same answer.
     */
    @Override
    public boolean isSupportStorageQuery() {
        return mDpCamOperatorManager.querySupportByID("109");
    }

    @Override
    public boolean isSupportStorageFormat() {
        return mDpCamOperatorManager.querySupportByID("111");
    }

    @Override
    public boolean isSupportStorageUmount() {
        return mDpCamOperatorManager.querySupportByID("112");
    }

    @Override
    public boolean isSupportMotionMonitorRecord() {
        return mDpCamOperatorManager.querySupportByID("113");
    }

    @Override
    public boolean isSupportMotionMonitorSeparation() {
        return mDpCamOperatorManager.querySupportByID("133");
    }

    @Override
    public boolean isSupportMotionMonitorSensitivity() {
        return mDpCamOperatorManager.querySupportByID("106");
    }

    @Override
    public boolean isSupportSoundCheck() {
        return mDpCamOperatorManager.querySupportByID("139");
    }

    @Override
    public boolean isSupportSoundSensitivity() {
        return mDpCamOperatorManager.querySupportByID("140");
    }

    @Override
    public boolean isSupportBulb() {
        return mDpCamOperatorManager.querySupportByID("138");
    }

    @Override
    public boolean isSupportChime() {
        return mDpCamOperatorManager.querySupportByID("165");
    }

    @Override
    public boolean isSupportChimeTime() {
        return mDpCamOperatorManager.querySupportByID("166");
    }

    /**
     * The only support check not based on the dp schema: it tests bit 0x2000 of the device
     * attribute, and it needs mDeviceBean to be non-null. For example, an attribute of 0x2001
     * gives true, and 0x0001 gives false.
     */
    @Override
    public boolean isSupportCloudStorage() {
        return (0L != (mDeviceBean.getAttribute() & 0x2000L));
    }

    @Override
    public boolean isSupportMotionMonitorAllTimeOpen() {
        return mDpCamOperatorManager.querySupportByID("135");
    }

    @Override
    public boolean isSupportMotionMonitorTimePiece() {
        return mDpCamOperatorManager.querySupportByID("114");
    }

    @Override
    public boolean isSupportSDcardStatus() {
        return mDpCamOperatorManager.querySupportByID("110");
    }

    @Override
    public boolean isSupportElectric() {
        return mDpCamOperatorManager.querySupportByID("145");
    }

    @Override
    public boolean isSupportElectricMode() {
        return mDpCamOperatorManager.querySupportByID("146");
    }

    @Override
    public boolean isSupportElectricLowPowerTip() {
        return mDpCamOperatorManager.querySupportByID("147");
    }

    @Override
    public boolean isSupportWirelessAwake() {
        return mDpCamOperatorManager.querySupportByID("149");
    }

    @Override
    public boolean isSupportSdCardRecordSwitch() {
        return mDpCamOperatorManager.querySupportByID("150");
    }

    @Override
    public boolean isSupportRecordModel() {
        return mDpCamOperatorManager.querySupportByID("151");
    }

    @Override
    public boolean isSupportDuplex() {
        return mDpCamOperatorManager.querySupportByID("136");
    }

    @Override
    public boolean isSupportElectricLock() {
        return mDpCamOperatorManager.querySupportByID("153");
    }

    @Override
    public boolean isSupportPIR() {
        return mDpCamOperatorManager.querySupportByID("152");
    }

    @Override
    public boolean isSupportDoorBellPicture() {
        return mDpCamOperatorManager.querySupportByID("154");
    }

    @Override
    public boolean isSupportDoorBellRingStatus() {
        return mDpCamOperatorManager.querySupportByID("155");
    }

    @Override
    public boolean isSupportDoorBellRingSoundsSelect() {
        return mDpCamOperatorManager.querySupportByID("156");
    }

    @Override
    public boolean isSupportMotionTracking() {
        return mDpCamOperatorManager.querySupportByID("161");
    }

    @Override
    public void setDoorBellRingSound(DoorBellRingSoundsMode mode, OperatorMsgBean bean) {
        dpOperate("156", mode, bean);
    }

    @Override
    public Object getDoorBellRingSounds() {
        return mDpCamOperatorManager.queryCurValueByID("156");
    }

    @Override
    public void setDoorBellRingVolume(int value, OperatorMsgBean bean) {
        dpOperate("157", value, bean);
    }

    @Override
    public Object getDoorBellRingVolume() {
        return mDpCamOperatorManager.queryCurValueByID("157");
    }

    @Override
    public Object getChimeMaxRunTime() {
        // The chime run-time bounds come from the schema range of dp 166, the same id that
        // setChimeTimeValue writes.
        return mDpCamOperatorManager.queryMaxValueByID("166");
    }

    @Override
    public Object getChimeMinRunTIme() {
        return mDpCamOperatorManager.queryMinValueByID("166");
    }

    @Override
    public boolean isSupportDoorBellRingVolume() {
        return mDpCamOperatorManager.querySupportByID("157");
    }

    @Override
    public boolean isSupportRestartDevice() {
        return mDpCamOperatorManager.querySupportByID("162");

    }

    @Override
    public ArrayList<Object> getMotionMonitorSeparationRangeList() {
        // Returns the manager's list of allowed values for 133, the id that
        // setMotionMonitorSeparation writes.
        return mDpCamOperatorManager.getRangeListByID("133");
    }


    @Override
    public boolean isSupportTocoDeviceVolume() {
        return mDpCamOperatorManager.querySupportByID("160");
    }

    @Override
    public boolean isSupportMotionDesignateScreenSwitch() {
        return mDpCamOperatorManager.querySupportByID("168");
    }

    @Override
    public Object getMotionDesignateScreenSwitch() {
        return mDpCamOperatorManager.queryCurValueByID("168");
    }

    @Override
    public void enableMotionDesignateScreenCheck(boolean isOpen, OperatorMsgBean bean) {
        dpOperate("168", isOpen, bean);
    }

    @Override
    public boolean isSupportMotionDesignateScreenSetting() {
        return mDpCamOperatorManager.querySupportByID("169");
    }

    @Override
    public Object getMotionDesignateScreenSetting() {
        return mDpCamOperatorManager.queryCurValueByID("169");
    }

    @Override
    public void requestMotionDesignatedScreenSetting(String region, OperatorMsgBean bean) {
        // Writes the region string to dp 169 unchanged; getMotionDesignateScreenSetting reads the
        // same id back.
        dpOperate("169", region, bean);
    }

    @Override
    public boolean isSupportCRYSoundSwitch() {
        return mDpCamOperatorManager.querySupportByID("167");
    }

    @Override
    public boolean isCrySoundOpen() {
        // Same direct cast as isElectricLock, so a Boolean must be cached for 167.
        return (boolean) mDpCamOperatorManager.queryCurValueByID("167");
    }

    @Override
    public void enableCrySoundCheck(boolean isOpen, OperatorMsgBean bean) {
        dpOperate("167", isOpen, bean);
    }

    /**
     * Fails the given id through the manager with a fixed code and message, as a publish error
     * would, and returns whatever notifyFailByID reports.
     */
    @Override
    public boolean notifyTimeout(String id) {
        return mDpCamOperatorManager.notifyFailByID(id, "11012", "request timeout.");
    }

    /**
     * Null when no DeviceBean was given and after onDestroy.
     */
    @Override
    public ITuyaDevice getTuyaDevice() {
        return mTuyaDevice;
    }

    /**
     * Releases the device and OTA objects. The manager and the listener stay, so cached values can
     * still be read. Afterwards, dpOperate, requestDpValue, requestWifiSignal and both OTA calls
     * return early, while enableWirelessWake does not use these objects.
     */
    @Override
    public void onDestroy() {
        if (mTuyaDevice != null) {
            mTuyaDevice.onDestroy();
        }
        mTuyaDevice = null;
        mUpgradeInfoBean = null;
        if (tuyaOta != null) {
            tuyaOta.onDestroy();
            tuyaOta = null;
        }
    }

    @Override
    public boolean isSupportFullColor() {

        return mDpCamOperatorManager.querySupportByID("180");

    }

    @Override
    public boolean isFullColorOpen() {
        // Uses the guarded pattern, so an absent or non-Boolean entry for 180 reads as false.
        Object isFullColor = mDpCamOperatorManager.queryCurValueByID("180");
        if (isFullColor instanceof Boolean) {
            return (boolean) isFullColor;
        }
        return false;
    }

    @Override
    public void enableFullColor(boolean isOpen, OperatorMsgBean bean) {
        dpOperate("180", isOpen, bean);
    }
}
