/*
 * Connects one camera or gateway device to the camera controller interface by sending every
 * feature through a dp operator manager. Reads come from the manager's value cache and are looked
 * up by dp name. Writes go through dpOperateByName, which has the manager encode a dps string and
 * publishes it through the ITuyaDevice built in the constructor. Device reports arrive in
 * mTuyaDeviceListener, which passes the parsed map to the manager and only then tells it which dp
 * ids succeeded, so a write is confirmed by the device's later report rather than by the publish
 * callback. Every notification carries hashCode, the identity hash of the object given to the
 * constructor. Callers must call registorTuyaDeviceListener before reports can flow, and after
 * onDestroy the dp sends and dp requests that use the device handle do nothing.
 */
package com.tuya.smart.camera.devicecontrol.operate;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.camera.api.ITuyaHomeCamera;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceController;
import com.tuya.smart.camera.camerasdk.bean.OperatorMsgBean;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.devicecontrol.mode.FPSMode;
import com.tuya.smart.camera.devicecontrol.mode.MemoryCruiseMode;
import com.tuya.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;
import com.tuya.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.devicecontrol.mode.RecordMode;
import com.tuya.smart.camera.devicecontrol.mode.SoundSensitivityMode;
import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.camera.devicecontrol.operate.dp.TransferWifiSignal;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.devicecontrol.utils.CameraConstant;
import com.tuya.smart.camera.utils.CRC32;
import com.tuya.smart.camera.utils.IntToButeArray;
import com.tuya.smart.camera.utils.JsonUtil;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DpCamera implements ITuyaMqttCameraDeviceController {
    private static final String TAG = "DpCamera";
    /**
     * Null when the constructor found no device bean. In that case every getter returns its
     * default (false, null, 0 or "") and every dp setter only logs.
     */
    private DpCamOperatorManager mDpCamOperatorManager;
    /**
     * Asked about each reported dp id and about each publish error. May be null, and then only
     * filter operators decide whether a report counts as a success.
     */
    private OnOperatorMsgListener mOnOperatorMsgListener;
    /**
     * Looked up once from the SDK data cache by devId. It stays null for an unknown id, and it is
     * the only source of the device id used in events and topics.
     */
    private DeviceBean mDeviceBean;
    /**
     * Created only when the bean exists, and set to null by onDestroy. Every publish and request
     * checks it first.
     */
    private ITuyaDevice mTuyaDevice;
    /**
     * Wraps mDeviceBean for the operator manager and for the CameraConstant enum range lookups.
     * Null when the bean is missing.
     */
    private CameraDeviceBean mCameraDeviceBean;
    /**
     * A plain int field with no link to this instance's own hashCode(). It is passed as a tag with
     * every success, failure and CameraEventSender event this class emits.
     */
    private int hashCode;

    /**
     * One listener object is shared by every registration. Its callbacks turn SDK device events
     * into manager notifications or CameraEventSender events, all tagged with hashCode.
     */
    protected IDevListener mTuyaDeviceListener = new IDevListener() {
        @Override
        public void onDpUpdate(String s, String data) {
            // Drops reports for any other device id, and drops all reports while the bean is
            // missing.
            if (null == mDeviceBean || !mDeviceBean.getDevId().equals(s)) {
                return;
            }

            L.d(TAG, "onDpUpdate - " + data);
            Map<String, Object> map = null;
            // A JSON parse failure is only logged. The map stays null, so neither the update nor
            // any notification below runs.
            try {
                map = JsonUtil.toMap(data);
            } catch (JSONException e) {
                L.d(TAG, e.toString());
            }

            if (map != null && null != mDpCamOperatorManager) {
                // The whole map goes to the manager before any per-key notification, so the new
                // values are handed over before success is announced for any of them.
                mDpCamOperatorManager.updateDps(map);
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    // onClearMsg is asked first for each key. If it returns true, meaning a
                    // pending message for that id was cleared, success is announced. Otherwise
                    // success is announced only when the manager has a filter operator for the id,
                    // and any other key is passed to updateDps without being announced. Example:
                    // data {"101":true} with no pending message and no filter operator for "101"
                    // produces no notification.
                    if (mOnOperatorMsgListener != null && mOnOperatorMsgListener.onClearMsg(entry.getKey())) {
                        mDpCamOperatorManager.notifySuccByID(entry.getKey(), hashCode);
                    } else {
                        IDpOperator dpOperator = mDpCamOperatorManager.findFilterOperatorByID(entry.getKey());
                        if (dpOperator != null) {
                            mDpCamOperatorManager.notifySuccByID(entry.getKey(), hashCode);
                        }
                    }
                }
            }
        }

        @Override
        public void onRemoved(String s) {
            // The device id comes from mDeviceBean, not from the callback argument s.
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.DEVICE_REMOVE, CameraNotifyModel.SUB_ACTION.NONE, hashCode);
        }

        @Override
        public void onStatusChanged(String s, boolean b) {
            // The online flag b travels in the event payload alongside the tag.
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.DEVICE_STATUS, CameraNotifyModel.SUB_ACTION.NONE, b, hashCode);
        }

        @Override
        public void onNetworkStatusChanged(String s, boolean b) {
            // Same pattern as onStatusChanged, but the flag carries the network status.
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.NETWORK_STATUS, CameraNotifyModel.SUB_ACTION.NONE, b, hashCode);
        }

        @Override
        public void onDevInfoUpdate(String s) {
            // Only the fact that the info changed is sent. mDeviceBean itself is not re-read here
            // or anywhere else in this class.
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.DEVICE_UPDATE, CameraNotifyModel.SUB_ACTION.NONE, hashCode);
        }
    };

    /**
     * deviceType 1 selects the gateway manager and any other value selects the camera manager. The
     * message listener is stored even when devId is unknown.
     */
    public DpCamera(String devId, OnOperatorMsgListener onOperatorMsgListener, Object object, int deviceType) {
        // The identity hash follows the object's identity, ignoring any equals or hashCode
        // override it has. A null object gives 0.
        hashCode = System.identityHashCode(object);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        if (null != mDeviceBean) {
            mCameraDeviceBean = new CameraDeviceBean();
            mCameraDeviceBean.setDeviceBean(mDeviceBean);
            // The choice made here fixes which dp set every later name lookup uses. That is why
            // station and camera methods can share dp names such as basic_indicator, siren_switch
            // and device_restart.
            if (deviceType == 1) {
                //网关
                mDpCamOperatorManager = new DpStationOperatorManager(mCameraDeviceBean);
            } else {
                // 默认摄像头
                mDpCamOperatorManager = new DpCamOperatorManager(mCameraDeviceBean);
            }
            // The device handle is built from the bean's id, so it exists only for known devices.
            mTuyaDevice = generateTuyaDevice(mDeviceBean.getDevId());
        }
        mOnOperatorMsgListener = onOperatorMsgListener;
    }


    /**
     * The single place where the SDK device handle is created.
     */
    private ITuyaDevice generateTuyaDevice(String devId) {
        return TuyaHomeSdk.newDeviceInstance(devId);
    }


    /**
     * 进行 dp 下发
     */
    private void dpOperate(String dpClassId, Object value, final OperatorMsgBean bean) {
        // Encodes the value for a dp id, not a dp name, through generateDps. It fills the caller's
        // message bean with that id and the encoded command before publishing, so the id is set
        // before the error callback can read it.
        if (null != mDpCamOperatorManager) {
            String dps = mDpCamOperatorManager.generateDps(dpClassId, value);

            if (bean != null) {
                bean.setId(dpClassId);
                bean.setCommandCode(dps);
            }

            L.d(TAG, "dpOperate " + dps);
            // Without a device handle the bean is still filled, but nothing is sent and no failure
            // is reported.
            if (null == mTuyaDevice) {
                return;
            }

            // Any exception thrown by publishDps ends the call quietly. Only the asynchronous
            // onError path reports failures.
            try {
                mTuyaDevice.publishDps(dps, new IResultCallback() {
                    @Override
                    public void onError(String errCode, String errMsg) {
                        // On a publish error the pending message for this id is released first,
                        // then the failure is reported against the dp id with the SDK's code and
                        // message.
                        if (mOnOperatorMsgListener != null && bean != null) {
                            mOnOperatorMsgListener.onClearMsg(bean.getId());
                        }
                        L.d(TAG, "dpOperate error " + errCode + " msg " + errMsg);
                        mDpCamOperatorManager.notifyFailByID(dpClassId, errCode, errMsg, hashCode);
                    }

                    // Publish success is not announced here. The success notification comes later
                    // from onDpUpdate, when the device reports the dp.
                    @Override
                    public void onSuccess() {

                    }
                });
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 进行 dp 下发 -- 不带返回值
     */
    private void dpOperateByName(String dpName, Object value, final OperatorMsgBean bean) {
        // Same flow as dpOperate, but keyed by dp name. generateDpName encodes the value, and the
        // operator found by that name supplies the dp id for the message bean.
        if (null != mDpCamOperatorManager) {
            String dps = mDpCamOperatorManager.generateDpName(dpName, value);

            IDpOperator operator = mDpCamOperatorManager.findOperatorByName(dpName);
            // The bean is filled only when the operator exists and reports support. For an
            // unsupported or unknown name the bean keeps the id and command the caller gave it.
            if (bean != null && null != operator && operator.isSupport()) {
                String dpClassId = operator.getID();
                bean.setId(dpClassId);
                bean.setCommandCode(dps);
            }

            L.i(TAG, "dpOperate " + dps);
            // A null dps from generateDpName, or a missing handle, ends the call after a log line
            // with no failure notification. A caller waiting on the bean hears nothing from this
            // path.
            if (null == mTuyaDevice || null == dps) {
                L.i(TAG, "dpOperate failed");
                return;
            }

            // No try block wraps this call, unlike dpOperate, so an exception from publishDps
            // reaches the setter's caller. onvifChangePwd is the one setter that catches it.
            mTuyaDevice.publishDps(dps, new IResultCallback() {
                @Override
                public void onError(String errCode, String errMsg) {
                    // bean.getId() is the id set above when the operator was found. Otherwise it
                    // is whatever id the caller had put in the bean.
                    if (mOnOperatorMsgListener != null && bean != null) {
                        mOnOperatorMsgListener.onClearMsg(bean.getId());
                    }
                    L.i(TAG, "dpOperate error " + errCode + " msg " + errMsg);
                    // The failure is reported by name so the manager can resolve the operator
                    // itself. dpOperate reports by id instead.
                    mDpCamOperatorManager.notifyFailByName(dpName, errCode, errMsg, hashCode);
                }

                // As in dpOperate, success is left to the device's later dp report through
                // onDpUpdate.
                @Override
                public void onSuccess() {

                }
            });
        } else {
            // Reached only when the constructor found no device bean, so no manager was built.
            L.i(TAG, "DpCamOperatorManager is null");
        }
    }


    /**
     * 注册涂鸦物模型
     */
    @Override
    public void registorTuyaDeviceListener() {
        // Without this call onDpUpdate never runs, so values requested through requestDpValue
        // never reach the manager through this listener.
        if (null != mTuyaDevice) {
            mTuyaDevice.registerDevListener(mTuyaDeviceListener);
        }
    }

    /**
     * 取消注册涂鸦物模型
     */
    @Override
    public void unRegistorTuyaDeviceListener() {
        // Does nothing after onDestroy, because the handle is null by then.
        if (null != mTuyaDevice) {
            mTuyaDevice.unRegisterDevListener();
        }
    }

    @Override
    public DeviceBean getDeviceBean() {
        return mDeviceBean;
    }

    /**
     * Asks the device to report one dp id. Both callbacks are empty, so the value and any
     * confirmation arrive only through onDpUpdate, and a request error goes unreported. The
     * request methods call this after resolving a dp name to its id.
     */
    public void requestDpValue(String dpClassId) {
        if (null == mTuyaDevice) {
            return;
        }
        mTuyaDevice.getDp(dpClassId, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Has no effect. mDeviceBean and the manager keep the bean read at construction.
     */
    @Override
    public void updateDevice(DeviceBean deviceBean) {

    }


    //***************************** ----- 分割线，以下为业务逻辑 ---- **************************************//

    @Override
    public List<String> getNightModeRange() {
        // Returns the enum values declared for the night-vision dp, as CameraConstant reads them
        // from mCameraDeviceBean. The range getters below follow the same pattern for their own dp
        // names.
        return CameraConstant.getEnumModeRang(mCameraDeviceBean, "basic_nightvision");
    }

    @Override
    public List<String> getMicSensitivityRange() {
        // Enum range for mic_sensitivity. Use it with getMicSensitivityValue and
        // setMicSensitivity.
        return CameraConstant.getEnumModeRang(mCameraDeviceBean, "mic_sensitivity");
    }

    @Override
    public List<String> getPIRModeRange() {
        // Enum range for pir_switch. setPIR and getPIR use the same dp.
        return CameraConstant.getEnumModeRang(mCameraDeviceBean, "pir_switch");
    }

    @Override
    public List<String> getBellRingSoundModeRange() {
        // Enum range for the chime ring tune, the same dp that setDoorBellRingSound writes.
        return CameraConstant.getEnumModeRang(mCameraDeviceBean, "chime_ring_tune");
    }

    @Override
    public List<String> getAntiFlickModeRange() {
        // Enum range for basic_anti_flicker, matching setAntiFlicker and getAntiFlicker.
        return CameraConstant.getEnumModeRang(mCameraDeviceBean, "basic_anti_flicker");
    }

    @Override
    public boolean isSupportCameraFocus() {
        // The manager decides support from the dp name. Without a manager the answer is false.
        if (null != mDpCamOperatorManager) {
            return mDpCamOperatorManager.querySupportByName("zoom_control");
        }
        return false;
    }

    @Override
    public void setCameraFocus(CameraFocus cameraFocus, OperatorMsgBean operatorMsgBean) {
        // The CameraFocus value is handed to generateDpName as an object, and the manager chooses
        // its encoding.
        dpOperateByName("zoom_control", cameraFocus, operatorMsgBean);
    }

    @Override
    public void stopCameraFocus() {
        // Sends true with no message bean. A publish error therefore skips onClearMsg and only
        // reports a name-based failure.
        dpOperateByName("zoom_stop", true, null);
    }

    @Override
    public boolean isSupportCameraStopFocus() {
        // The zoom_stop dp is separate from zoom_control, so a device may support focusing without
        // stopping.
        if (null != mDpCamOperatorManager) {
            return mDpCamOperatorManager.querySupportByName("zoom_stop");
        }
        return false;
    }

    @Override
    public boolean isSupportDisplayAdjustBright() {
        if (null != mDpCamOperatorManager) {
            // Brightness support. The getter, setter, min, max, step and unit below all use
            // ipc_bright.
            return mDpCamOperatorManager.querySupportByName("ipc_bright");
        }
        return false;
    }

    @Override
    public Object getDisplayAdjustBrightProgress() {
        if (null != mDpCamOperatorManager) {
            // Returns the manager's cached raw value, untyped. The caller must cast it according
            // to the dp.
            return mDpCamOperatorManager.queryCurValueByName("ipc_bright");
        }
        return null;
    }

    @Override
    public void setDisplayAdjustBrightProgress(int progress, OperatorMsgBean operatorMsgBean) {
        // No range check happens here. Callers keep progress within getMinDisplayAdjustBright,
        // getMaxDisplayAdjustBright and getDisplayBrightStep.
        dpOperateByName("ipc_bright", progress, operatorMsgBean);
    }

    @Override
    public boolean isSupportDisplayAdjustContrast() {
        if (null != mDpCamOperatorManager) {
            // Contrast support, keyed by ipc_contrast.
            return mDpCamOperatorManager.querySupportByName("ipc_contrast");
        }
        return false;
    }

    @Override
    public Object getDisplayAdjustContrastProgress() {
        if (null != mDpCamOperatorManager) {
            // Raw cached contrast value, or null without a manager.
            return mDpCamOperatorManager.queryCurValueByName("ipc_contrast");
        }
        return null;
    }

    @Override
    public void setDisplayAdjustContrastProgress(int progress, OperatorMsgBean operatorMsgBean) {
        // Keep progress within getMinDpDisplayAdjustContrast and getMaxDpDisplayAdjustContrast, in
        // multiples of getDisplayContrastStep.
        dpOperateByName("ipc_contrast", progress, operatorMsgBean);
    }


    @Override
    public boolean isSupportSirenVolumeProgress() {
        if (null != mDpCamOperatorManager) {
            // Siren volume support. The related setter, getter, step, unit, min and max all use
            // ipc_siren_volume.
            return mDpCamOperatorManager.querySupportByName("ipc_siren_volume");
        }
        return false;
    }

    @Override
    public void setSirenVolumeProgress(int progress, OperatorMsgBean operatorMsgBean) {
        // Progress goes out as an int. Its limits come from getMinDpSirenVolumeContrast and
        // getMaxDpSirenVolumeContrast.
        dpOperateByName("ipc_siren_volume", progress, operatorMsgBean);
    }

    @Override
    public Object getSirenVolumeProgress() {
        // Raw cached siren volume value.
        if (null != mDpCamOperatorManager) {
            return mDpCamOperatorManager.queryCurValueByName("ipc_siren_volume");
        }
        return null;
    }

    @Override
    public int getSirenVolumeStep() {
        if (null != mDpCamOperatorManager) {
            // Only an Integer step is passed through. Anything else, including null, gives 0.
            Object step = mDpCamOperatorManager.queryStepValueByName("ipc_siren_volume");
            if (step instanceof Integer) {
                return (int) step;
            }
        }
        return 0;
    }

    @Override
    public String getSirenVolumeUnit() {
        if (null != mDpCamOperatorManager) {
            // The unit string comes from the manager. "" is returned only when there is no
            // manager.
            return mDpCamOperatorManager.queryUnitValueByName("ipc_siren_volume");
        }
        return "";
    }




    @Override
    public boolean isSupportSirenDurationProgress() {
        if (null != mDpCamOperatorManager) {
            // Siren duration support, keyed by ipc_siren_duration.
            return mDpCamOperatorManager.querySupportByName("ipc_siren_duration");
        }
        return false;
    }

    @Override
    public void setSirenDurationProgress(int progress, OperatorMsgBean operatorMsgBean) {
        // Duration progress is sent as an int. Its bounds and step come from the siren duration
        // getters near the end of the class.
        dpOperateByName("ipc_siren_duration", progress, operatorMsgBean);
    }

    @Override
    public Object getSirenDurationProgress() {
        if (null != mDpCamOperatorManager) {
            // Raw cached duration value, or null without a manager.
            return mDpCamOperatorManager.queryCurValueByName("ipc_siren_duration");
        }
        return null;
    }

    @Override
    public boolean isSupportVideoLayout() {
        if (null != mDpCamOperatorManager) {
            // Video layout support. The range, value and setter use ipc_video_layout.
            return mDpCamOperatorManager.querySupportByName("ipc_video_layout");
        }
        return false;
    }

    @Override
    public List<String> getVideoLayoutRange() {
        // Enum values the device allows for the layout dp.
        return CameraConstant.getEnumModeRang(mCameraDeviceBean, "ipc_video_layout");
    }

    @Override
    public Object getVideoLayoutValue() {
        if (null != mDpCamOperatorManager) {
            // Cached layout value as the manager stores it.
            return mDpCamOperatorManager.queryCurValueByName("ipc_video_layout");
        }
        return null;
    }


    @Override
    public void setVideoLayoutMode(VideoLayoutMode videoLayoutMode, OperatorMsgBean operatorMsgBean) {
        // The VideoLayoutMode object is passed as is. generateDpName converts it.
        dpOperateByName("ipc_video_layout", videoLayoutMode, operatorMsgBean);
    }

    @Override
    public boolean isSupportSdCardRecordMuteSwitch() {
        // Compact form of the support check. The && short-circuits, so querySupportByName never
        // runs without a manager.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("ipc_mute_record");
    }

    @Override
    public boolean isSDCardRecordMuteSwitch() {
        if (null != mDpCamOperatorManager) {
            // An absent or non-Boolean cached value counts as off. The many boolean getters below
            // use the same rule.
            Object isExit = mDpCamOperatorManager.queryCurValueByName("ipc_mute_record");
            if (isExit instanceof Boolean) {
                return (boolean) isExit;
            }
        }
        return false;
    }

    @Override
    public void enableSDCardRecordMuteSwitch(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Writes the mute-record flag. The device's report later updates the cache read by
        // isSDCardRecordMuteSwitch.
        dpOperateByName("ipc_mute_record", enable, operatorMsgBean);
    }

    @Override
    public boolean isSupportTriggerSiren() {
        // Support for the automatic siren trigger, ipc_auto_siren.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("ipc_auto_siren");
    }

    @Override
    public boolean isTriggerSireOpen() {
        if (null != mDpCamOperatorManager) {
            // false unless a Boolean true is cached for ipc_auto_siren.
            Object isOpen = mDpCamOperatorManager.queryCurValueByName("ipc_auto_siren");
            if (isOpen instanceof Boolean) {
                return (boolean) isOpen;
            }
        }
        return false;
    }

    @Override
    public void enableTriggerSire(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Sends the flag to ipc_auto_siren.
        dpOperateByName("ipc_auto_siren", enable, operatorMsgBean);
    }

    @Override
    public boolean isSupportObjectOutline() {
        // Object outline support, keyed by ipc_object_outline.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("ipc_object_outline");
    }

    @Override
    public boolean isObjectOutlineOpen() {
        if (null != mDpCamOperatorManager) {
            // Reads the cached outline flag, treating non-Boolean as off.
            Object isOpen = mDpCamOperatorManager.queryCurValueByName("ipc_object_outline");
            if (isOpen instanceof Boolean) {
                return (boolean) isOpen;
            }
        }
        return false;
    }

    @Override
    public void enableObjectOut(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Publishes the outline flag.
        dpOperateByName("ipc_object_outline", enable, operatorMsgBean);
    }

    @Override
    public boolean isSupportPresetPointSwitch() {
        // Preset point support is judged by ipc_preset_set, the same dp whose enum range
        // getPresetSetPoints returns.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("ipc_preset_set");
    }

    @Override
    public boolean isSupportPresetAction() {
        // Preset actions use a separate dp, ipc_preset_action.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("ipc_preset_action");
    }

    @Override
    public List<String> getPresetSetPoints() {
        // The preset points are the enum range of ipc_preset_set.
        return CameraConstant.getEnumModeRang(mCameraDeviceBean, "ipc_preset_set");
    }

    @Override
    public void setPresetAction(String action, OperatorMsgBean operatorMsgBean) {
        // The action string is sent as given. The manager encodes it.
        dpOperateByName("ipc_preset_action", action, operatorMsgBean);
    }

    @Override
    public void setPresetSet(String preset, OperatorMsgBean operatorMsgBean) {
        // The preset string should be one of getPresetSetPoints.
        dpOperateByName("ipc_preset_set", preset, operatorMsgBean);
    }


    @Override
    public List<String> getPtzDirection() {
        // Directions offered for ptz_control, the dp that startPtz writes.
        return CameraConstant.getEnumModeRang(mCameraDeviceBean,
                "ptz_control");
    }

    @Override
    public List<String> getChimeRange() {
        // Chime options for chime_settings, written by setChimeValue.
        return CameraConstant.getEnumModeRang(mCameraDeviceBean,
                "chime_settings");
    }

    @Override
    public boolean isSupportMirrorFlip() {
        // Mirror-flip mode support on ipc_flip. This is separate from the basic_flip switch used
        // by enableMirror.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("ipc_flip");
    }

    @Override
    public Object getMirrorFlipMode() {
        if (null != mDpCamOperatorManager) {
            // Cached ipc_flip value, untyped.
            return mDpCamOperatorManager.queryCurValueByName("ipc_flip");
        }
        return null;
    }

    @Override
    public void setMirrorFlipMode(CameraFlipMode regionMode, OperatorMsgBean operatorMsgBean) {
        // Sends the CameraFlipMode object to ipc_flip.
        dpOperateByName("ipc_flip", regionMode, operatorMsgBean);
    }

    @Override
    public List<String> getMirrorFlipModeRange() {
        // Enum range for ipc_flip.
        return CameraConstant.getEnumModeRang(mCameraDeviceBean, "ipc_flip");
    }

    @Override
    public boolean isSupportDisplayAdjustSharpness() {
        if (null != mDpCamOperatorManager) {
            // Sharpness support, keyed by ipc_sharp.
            return mDpCamOperatorManager.querySupportByName("ipc_sharp");
        }
        return false;
    }

    @Override
    public Object getDisplayAdjustSharpnessProgress() {
        if (null != mDpCamOperatorManager) {
            // Raw cached sharpness value.
            return mDpCamOperatorManager.queryCurValueByName("ipc_sharp");
        }
        return null;
    }

    @Override
    public void setDisplayAdjustSharpnessProgress(int progress, OperatorMsgBean operatorMsgBean) {
        // Keep progress within getMinDpDisplayAdjustSharpness and getMaxDpDisplayAdjustSharpness.
        dpOperateByName("ipc_sharp", progress, operatorMsgBean);
    }

    @Override
    public boolean isSupportSdCardRecordLoopSwitch() {
        // Loop-recording support, keyed by record_loop.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("record_loop");
    }

    @Override
    public boolean isSDCardRecordLoopSwitch() {
        if (null != mDpCamOperatorManager) {
            // Non-Boolean or absent values read as off.
            Object isExit = mDpCamOperatorManager.queryCurValueByName("record_loop");
            if (isExit instanceof Boolean) {
                return (boolean) isExit;
            }
        }
        return false;
    }

    @Override
    public void enableSDCardRecordLoopSwitch(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Sends the loop flag.
        dpOperateByName("record_loop", enable, operatorMsgBean);
    }

    @Override
    public void enableMotionTrackingSwitch(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Sends the motion tracking flag. isSupportMotionTracking checks the same dp.
        dpOperateByName("motion_tracking", enable, operatorMsgBean);
    }

    @Override
    public boolean isMotionTrackingOpen() {
        // The explicit else branches give the same result as the compact form elsewhere: false
        // unless a Boolean is cached.
        if (null != mDpCamOperatorManager) {
            Object open = mDpCamOperatorManager.queryCurValueByName("motion_tracking");
            if (open instanceof Boolean) {
                return (boolean) open;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void publishMemoryPoint(String key, OperatorMsgBean operatorMsgBean) {
        // The key string is sent to memory_point_set. isShowCollection checks support for the same
        // dp.
        dpOperateByName("memory_point_set", key, operatorMsgBean);
    }

    @Override
    public boolean isSupportHumanFilter() {
        if (null != mDpCamOperatorManager) {
            // Human filter support, keyed by humanoid_filter.
            return mDpCamOperatorManager.querySupportByName("humanoid_filter");
        }
        return false;
    }

    @Override
    public boolean isHumanFilterOpen() {
        if (null != mDpCamOperatorManager) {
            // false unless a Boolean is cached for humanoid_filter.
            Object open = mDpCamOperatorManager.queryCurValueByName("humanoid_filter");
            if (open instanceof Boolean) {
                return (boolean) open;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void enableHumanFilterSwitch(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Sends the human filter flag.
        dpOperateByName("humanoid_filter", enable, operatorMsgBean);
    }

    @Override
    public void enablePetFilterSwitch(boolean enable, OperatorMsgBean operatorMsgBean) {
        // The pet filter uses the pet_detection dp.
        dpOperateByName("pet_detection", enable, operatorMsgBean);
    }

    @Override
    public boolean isPetFilterOpen() {
        if (null != mDpCamOperatorManager) {
            // Same Boolean-or-false rule, for pet_detection.
            Object open = mDpCamOperatorManager.queryCurValueByName("pet_detection");
            if (open instanceof Boolean) {
                return (boolean) open;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean isSupportPetFilter() {
        if (null != mDpCamOperatorManager) {
            // Pet filter support, keyed by pet_detection.
            return mDpCamOperatorManager.querySupportByName("pet_detection");
        }
        return false;
    }



    @Override
    public void enableCameraCruiseSwitch(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Cruise on or off. isSupportCameraCruiseOpen and isShowCruiseSet both check this dp.
        dpOperateByName("cruise_switch", enable, operatorMsgBean);
    }

    @Override
    public boolean isCameraCruiseOpen() {
        if (null != mDpCamOperatorManager) {
            // Reads cruise_switch with the Boolean-or-false rule.
            Object open = mDpCamOperatorManager.queryCurValueByName("cruise_switch");
            if (open instanceof Boolean) {
                return (boolean) open;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean isSupportCameraCruiseOpen() {
        if (null != mDpCamOperatorManager) {
            // Cruise switch support.
            return mDpCamOperatorManager.querySupportByName("cruise_switch");
        }
        return false;
    }

    @Override
    public void setCruiseMode(MemoryCruiseMode cruiseMode, OperatorMsgBean operatorMsgBean) {
        // The MemoryCruiseMode object is sent to cruise_mode.
        dpOperateByName("cruise_mode", cruiseMode, operatorMsgBean);
    }

    @Override
    public Object getCruiseMode() {
        if (null != mDpCamOperatorManager) {
            // Cached cruise_mode value.
            return mDpCamOperatorManager.queryCurValueByName("cruise_mode");
        }
        return null;
    }

    @Override
    public boolean isSupportCruiseMode() {
        if (null != mDpCamOperatorManager) {
            // Cruise mode support.
            return mDpCamOperatorManager.querySupportByName("cruise_mode");
        }
        return false;
    }

    @Override
    public void setCruiseTimeMode(MemoryTimeCruiseMode memoryTimeCruiseMode, OperatorMsgBean operatorMsgBean) {
        // Sends the time-based cruise mode object.
        dpOperateByName("cruise_time_mode", memoryTimeCruiseMode, operatorMsgBean);
    }

    @Override
    public Object getCruiseTimeMode() {
        if (null != mDpCamOperatorManager) {
            // Cached cruise_time_mode value.
            return mDpCamOperatorManager.queryCurValueByName("cruise_time_mode");
        }
        return null;
    }

    @Override
    public boolean isSupportCruiseTimeMode() {
        if (null != mDpCamOperatorManager) {
            // Support for cruise_time_mode.
            return mDpCamOperatorManager.querySupportByName("cruise_time_mode");
        }
        return false;
    }

    @Override
    public void setCruiseCustomTime(String value, OperatorMsgBean operatorMsgBean) {
        // The custom time string is sent as is to cruise_time.
        dpOperateByName("cruise_time", value, operatorMsgBean);
    }

    @Override
    public String getCruiseCustomTime() {
        if (null != mDpCamOperatorManager) {
            // Casts the cached value to String. Returns null, not "", when there is no manager.
            return (String) mDpCamOperatorManager.queryCurValueByName("cruise_time");
        }
        return null;
    }

    @Override
    public boolean isSupportCruiseCustomTime() {
        if (null != mDpCamOperatorManager) {
            // Support for cruise_time.
            return mDpCamOperatorManager.querySupportByName("cruise_time");
        }
        return false;
    }


    @Override
    public boolean isShowCollection() {
        if (null != mDpCamOperatorManager) {
            // Whether to show collection is tied to support of memory_point_set, the dp that
            // publishMemoryPoint writes.
            return mDpCamOperatorManager.querySupportByName("memory_point_set");
        }
        return false;
    }

    @Override
    public boolean isShowCruiseSet() {
        if (null != mDpCamOperatorManager) {
            // Checks the same dp as isSupportCameraCruiseOpen, so the two give the same answer for
            // the same manager state.
            return mDpCamOperatorManager.querySupportByName("cruise_switch");
        }
        return false;
    }

    @Override
    public void formatSdcard(OperatorMsgBean operatorMsgBean) {
        // Sends true as the format trigger. Format progress is read with requestFormatStatus.
        dpOperateByName("sd_format", true, operatorMsgBean);
    }

    @Override
    public void umountSdcard(OperatorMsgBean operatorMsgBean) {
        // Sends true to sd_umount, with the caller's bean.
        dpOperateByName("sd_umount", true, operatorMsgBean);
    }

    @Override
    public void startPtz(PTZDirection ptzDirection, OperatorMsgBean operatorMsgBean) {
        // Starts movement in the given direction. stopPtz ends it through a separate dp.
        dpOperateByName("ptz_control", ptzDirection, operatorMsgBean);
    }

    @Override
    public void stopPtz() {
        // No bean, so a publish error is only reported by name.
        dpOperateByName("ptz_stop", true, null);
    }


    @Override
    public void requestCruiseStatus(OperatorMsgBean operatorMsgBean) {
        L.d(TAG, "requestCruiseStatus " + operatorMsgBean);
        if (null == mDpCamOperatorManager) {
            return;
        }
        // The bean must not be null once a manager exists. The command code is cleared to ""
        // because this is a read. The id is set only when the operator is found, so onDpUpdate's
        // onClearMsg check can match the report to this bean. No timeout limit is written here,
        // unlike the SD requests.
        operatorMsgBean.setCommandCode("");
        IDpOperator dpOperator = mDpCamOperatorManager.findOperatorByName("cruise_status");
        if (null != dpOperator) {
            operatorMsgBean.setId(dpOperator.getID());
            requestDpValue(dpOperator.getID());
        }
    }

    @Override
    public boolean isSupportCruiseStates() {
        if (null != mDpCamOperatorManager) {
            // Support for reading cruise_status.
            return mDpCamOperatorManager.querySupportByName("cruise_status");
        }
        return false;
    }


    @Override
    public void requestFormatStatus(OperatorMsgBean operatorMsgBean) {
        if (null == mDpCamOperatorManager) {
            return;
        }

        // Same read pattern as requestCruiseStatus: a cleared command code, then the id and the
        // fetch only if the operator exists, otherwise only an error log.
        operatorMsgBean.setCommandCode("");

        IDpOperator dpOperator = mDpCamOperatorManager.findOperatorByName("sd_format_state");
        if (dpOperator != null) {
            operatorMsgBean.setId(dpOperator.getID());
            L.d(TAG, "requestFormatStatus " + operatorMsgBean);
            requestDpValue(dpOperator.getID());
        } else {
            L.e(TAG, "DpSDFormatStatus operator not found");
        }
    }

    @Override
    public void requestWifiSignal(OperatorMsgBean operatorMsgBean) {
        // Wi-Fi strength comes from a separate SDK call, not a dp report. Without a handle nothing
        // happens and nothing is reported.
        if (mTuyaDevice == null) {
            return;
        }

        mTuyaDevice.requestWifiSignal(new WifiSignalListener() {
            @Override
            public void onSignalValueFind(String s) {
                if (null != mDpCamOperatorManager) {
                    // The signal string is stored under TransferWifiSignal.ID before success is
                    // announced. getWifiSignalValue reads it back by that id.
                    mDpCamOperatorManager.updateValueCache(TransferWifiSignal.ID, s);
                    mDpCamOperatorManager.notifySuccByID(TransferWifiSignal.ID, hashCode);
                }
            }

            @Override
            public void onError(String s, String s1) {
                if (null != mDpCamOperatorManager) {
                    // Failure is reported by id, with the SDK's code and message.
                    mDpCamOperatorManager.notifyFailByID(TransferWifiSignal.ID, s, s1, hashCode);
                }
            }
        });
    }

    @Override
    public void enableWirelessWake() {
        // Needs both a bean and a local key. Otherwise nothing is sent and nothing is reported.
        if (null != mDeviceBean && null != mDeviceBean.getLocalKey()) {
            // The CRC32 checksum of the local key's bytes, in the platform default charset,
            // becomes a byte array through IntToButeArray. It is published to "m/w/" plus the
            // device id, so for devId "abc" the topic is "m/w/abc".
            int cRC32 = CRC32.getChecksum(mDeviceBean.getLocalKey().getBytes());
            String topicID = "m/w/" + mDeviceBean.getDevId();
            byte[] value = IntToButeArray.intToByteArray(cRC32);

            // This goes through the SDK camera instance rather than mTuyaDevice, so it still runs
            // after onDestroy.
            ITuyaHomeCamera homeCamera = TuyaHomeSdk.getCameraInstance();
            homeCamera.publishWirelessWake(topicID, value);
        }
    }

    @Override
    public Object getTemperatureSignalValue() {
        // Unlike most getters, support is checked before reading, so an unsupported sensor gives
        // null even if a value is cached.
        if (null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("sensor_temperature")) {
            return mDpCamOperatorManager.queryCurValueByName("sensor_temperature");
        } else {
            return null;
        }
    }

    @Override
    public Object getHumiditySignalValue() {
        // Same check-then-read as the temperature getter, for sensor_humidity.
        if (null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("sensor_humidity")) {
            return mDpCamOperatorManager.queryCurValueByName("sensor_humidity");
        } else {
            return null;
        }
    }

    @Override
    public void startCalibrate(OperatorMsgBean operatorMsgBean) {
        // Sends true to start PTZ calibration. isSupportCalibration checks the same dp.
        dpOperateByName("ptz_calibration", true, operatorMsgBean);
    }

    @Override
    public void enableElectricLock(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Battery lock flag. isElectricLock reads it back.
        dpOperateByName("wireless_batterylock", enable, operatorMsgBean);
    }

    @Override
    public void enableRestartDevice(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Device restart flag. enableRestartStationDevice writes the same dp.
        dpOperateByName("device_restart", enable, operatorMsgBean);
    }

    @Override
    public void enableIndicatorLight(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Indicator light flag. enableStationIndication writes the same dp name.
        dpOperateByName("basic_indicator", enable, operatorMsgBean);
    }


    @Override
    public void enableMirror(boolean enable, OperatorMsgBean operatorMsgBean) {
        // basic_flip is a plain on/off mirror, separate from the ipc_flip mode.
        dpOperateByName("basic_flip", enable, operatorMsgBean);
    }

    @Override
    public void enableWaterMark(boolean enable, OperatorMsgBean operatorMsgBean) {
        // OSD watermark flag.
        dpOperateByName("basic_osd", enable, operatorMsgBean);
    }

    @Override
    public void enableSleep(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Privacy sleep flag on basic_private.
        dpOperateByName("basic_private", enable,
                operatorMsgBean);
    }

    @Override
    public void enableMovementCheckRecord(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Motion-triggered recording flag.
        dpOperateByName("motion_record", enable,
                operatorMsgBean);
    }

    @Override
    public void enableMovementCheck(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Motion detection switch. isMotionMonitorOpen reads the same dp.
        dpOperateByName("motion_switch", enable, operatorMsgBean);
    }

    @Override
    public void enableOnvif(boolean enable, OperatorMsgBean operatorMsgBean) {
        // ONVIF switch.
        dpOperateByName("onvif_switch", enable, operatorMsgBean);
    }


    @Override
    public void onvifChangePwd(Map<String, String> map, OperatorMsgBean operatorMsgBean) {
        // A null map sends nothing. Otherwise fastjson turns the map into a JSON object for
        // generateDpName to encode. Any exception, including one from publishDps, is only printed.
        if (null != map) {
            try {
                dpOperateByName("onvif_change_pwd", JSON.toJSON(map), operatorMsgBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    public void enableSDCardRecordSwitch(boolean enable,
                                         OperatorMsgBean operatorMsgBean) {
        // SD card recording switch.
        dpOperateByName("record_switch", enable, operatorMsgBean);
    }

    @Override
    public void enableWDR(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Wide dynamic range flag.
        dpOperateByName("basic_wdr", enable, operatorMsgBean);
    }

    @Override
    public void enableSoundCheck(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Sound detection switch.
        dpOperateByName("decibel_switch",
                enable, operatorMsgBean);
    }



    @Override
    public void enableBulbSwitch(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Floodlight switch. isBulbOpen reads it back.
        dpOperateByName("floodlight_switch",
                enable, operatorMsgBean);
    }



    @Override
    public void setIRNightMode(NightStatusMode status, OperatorMsgBean operatorMsgBean) {
        // Sends the NightStatusMode object to basic_nightvision.
        dpOperateByName("basic_nightvision", status,
                operatorMsgBean);
    }

    @Override
    public void setFPS(FPSMode fpsMode, OperatorMsgBean operatorMsgBean) {
        // Uses the dp name "DpFPS", which getFPSValue and isSupportFPSSet also use.
        dpOperateByName("DpFPS", fpsMode,
                operatorMsgBean);
    }

    @Override
    public void setSoundSensitivity(SoundSensitivityMode soundSensitivityMode,
                                    OperatorMsgBean operatorMsgBean) {
        // Sound sensitivity mode object for decibel_sensitivity.
        dpOperateByName("decibel_sensitivity",
                soundSensitivityMode, operatorMsgBean);
    }



    @Override
    public void setMotionMonitorSensitivityMode(MotionMonitorSensitivityMode mode,
                                                OperatorMsgBean operatorMsgBean) {
        // Motion sensitivity mode object for motion_sensitivity.
        dpOperateByName("motion_sensitivity",
                mode, operatorMsgBean);
    }

    @Override
    public void setRecodeMode(RecordMode mode, OperatorMsgBean operatorMsgBean) {
        // RecordMode object for record_mode.
        dpOperateByName("record_mode", mode, operatorMsgBean);
    }

    @Override
    public void setMotionMonitorSeparation(String separation, OperatorMsgBean operatorMsgBean) {
        // The interval string should match one entry of getMotionMonitorSeparationRangeList.
        dpOperateByName("motion_interval", separation,
                operatorMsgBean);
    }

    @Override
    public void setMotionMonitorTimePiece(String value, OperatorMsgBean operatorMsgBean) {
        // The time-piece string is sent unchanged. getMotionMonitorTimePieceValue reads it back as
        // a String.
        dpOperateByName("motion_timer_setting", value,
                operatorMsgBean);
    }

    @Override
    public void setMotionMonitorAllTime(boolean enable, OperatorMsgBean operatorMsgBean) {
        // All-day motion monitoring flag on motion_timer_switch.
        dpOperateByName("motion_timer_switch", enable,
                operatorMsgBean);
    }

    @Override
    public void setElectricLowPowerTipValue(int value, OperatorMsgBean operatorMsgBean) {
        // Keep value within getMinElectricTip and getMaxElectricTip, stepping by
        // getStepElectricTip.
        dpOperateByName("wireless_lowpower", value,
                operatorMsgBean);
    }

    @Override
    public void setChimeValue(ChimeMode chimeMode, OperatorMsgBean operatorMsgBean) {
        // ChimeMode object for chime_settings.
        dpOperateByName("chime_settings", chimeMode,
                operatorMsgBean);
    }

    @Override
    public void setChimeTimeValue(int time, OperatorMsgBean operatorMsgBean) {
        // Chime time as an int, bounded by getChimeMinRunTIme and getChimeMaxRunTime.
        dpOperateByName("chime_time", time, operatorMsgBean);
    }

    @Override
    public void setPIR(PIRMode mode, OperatorMsgBean operatorMsgBean) {
        // PIRMode object for pir_switch.
        dpOperateByName("pir_switch", mode, operatorMsgBean);
    }

    @Override
    public void setDoorBellRingExistStatus(DoorBellRingMode mode, OperatorMsgBean operatorMsgBean) {
        // DoorBellRingMode object for doorbell_ring_exist.
        dpOperateByName("doorbell_ring_exist", mode,
                operatorMsgBean);
    }



    @Override
    public Object getMinElectricTip() {
        if (null != mDpCamOperatorManager) {
            // Minimum of wireless_lowpower as the manager reports it, untyped.
            return mDpCamOperatorManager.queryMinValueByName("wireless_lowpower");
        }
        return null;
    }

    @Override
    public Object getMaxElectricTip() {
        if (null != mDpCamOperatorManager) {
            // Maximum of wireless_lowpower.
            return mDpCamOperatorManager.queryMaxValueByName("wireless_lowpower");
        }
        return null;
    }


    @Override
    public Object getStepElectricTip() {
        if (null != mDpCamOperatorManager) {
            // Returns the step as an untyped object, unlike the int-returning siren and display
            // step getters that fall back to 0.
            return mDpCamOperatorManager.queryStepValueByName("wireless_lowpower");
        }
        return null;
    }

    @Override
    public boolean isElectricLock() {
        if (null != mDpCamOperatorManager) {
            // Battery lock state. Only a cached Boolean counts.
            Object isExit = mDpCamOperatorManager.queryCurValueByName("wireless_batterylock");
            if (isExit instanceof Boolean) {
                return (boolean) isExit;
            }
        }
        return false;
    }

    @Override
    public boolean isMirrorEnable() {
        if (null != mDpCamOperatorManager) {
            // Mirror switch state from basic_flip.
            Object isExit = mDpCamOperatorManager.queryCurValueByName("basic_flip");
            if (isExit instanceof Boolean) {
                return (boolean) isExit;
            }
        }
        return false;
    }

    @Override
    public boolean isMotionMonitorOpen() {
        if (null != mDpCamOperatorManager) {
            // Motion detection state.
            Object isExit = mDpCamOperatorManager.queryCurValueByName("motion_switch");
            if (isExit instanceof Boolean) {
                return (boolean) isExit;
            }
        }
        return false;
    }

    @Override
    public boolean isOnvifOpen() {
        if (null != mDpCamOperatorManager) {
            // ONVIF state.
            Object isExit = mDpCamOperatorManager.queryCurValueByName("onvif_switch");
            if (isExit instanceof Boolean) {
                return (boolean) isExit;
            }
        }
        return false;
    }

    @Override
    public boolean isSDCardRecordSwitch() {
        if (null != mDpCamOperatorManager) {
            // SD recording switch state.
            Object isExit = mDpCamOperatorManager.queryCurValueByName("record_switch");
            if (isExit instanceof Boolean) {
                return (boolean) isExit;
            }
        }
        return false;
    }

    @Override
    public boolean isSleepOpen() {
        if (null != mDpCamOperatorManager) {
            // Privacy sleep state.
            Object isSleep = mDpCamOperatorManager.queryCurValueByName("basic_private");
            if (isSleep instanceof Boolean) {
                return (boolean) isSleep;
            }
        }
        return false;
    }

    @Override
    public boolean isIndicatorLightOpen() {
        if (null != mDpCamOperatorManager) {
            // Indicator state. isStationIndicatorOpen reads the same dp.
            Object isExit = mDpCamOperatorManager.queryCurValueByName("basic_indicator");
            if (isExit instanceof Boolean) {
                return (boolean) isExit;
            }
        }
        return false;
    }

    @Override
    public boolean isWaterMarkOpen() {
        if (null != mDpCamOperatorManager) {
            // Watermark state.
            Object isExit = mDpCamOperatorManager.queryCurValueByName("basic_osd");
            if (isExit instanceof Boolean) {
                return (boolean) isExit;
            }
        }
        return false;
    }

    @Override
    public boolean isWDROpen() {
        if (null != mDpCamOperatorManager) {
            // WDR state.
            Object isExit = mDpCamOperatorManager.queryCurValueByName("basic_wdr");
            if (isExit instanceof Boolean) {
                return (boolean) isExit;
            }
        }
        return false;
    }

    @Override
    public boolean isSoundCheckOpen() {
        if (null != mDpCamOperatorManager) {
            // Sound detection state.
            Object isExit = mDpCamOperatorManager.queryCurValueByName("decibel_switch");
            if (isExit instanceof Boolean) {
                return (boolean) isExit;
            }
        }
        return false;
    }

    @Override
    public boolean isMotionMonitorRecordOpen() {
        if (null != mDpCamOperatorManager) {
            // Motion recording state.
            Object isExit = mDpCamOperatorManager.queryCurValueByName("motion_record");
            if (isExit instanceof Boolean) {
                return (boolean) isExit;
            }
        }
        return false;
    }

    @Override
    public boolean isBulbOpen() {
        if (null != mDpCamOperatorManager) {
            // Floodlight state.
            Object isExit = mDpCamOperatorManager.queryCurValueByName("floodlight_switch");
            if (isExit instanceof Boolean) {
                return (boolean) isExit;
            }
        }
        return false;
    }

    @Override
    public boolean isMotionMonitorAllTimeOpen() {
        if (null != mDpCamOperatorManager) {
            // All-day motion monitoring state.
            Object isExit = mDpCamOperatorManager.queryCurValueByName("motion_timer_switch");
            if (isExit instanceof Boolean) {
                return (boolean) isExit;
            }
        }
        return false;
    }

    @Override
    public String getMotionMonitorTimePieceValue() {
        if (null != mDpCamOperatorManager) {
            // Casts the cached value to String. Returns "" only when there is no manager.
            return (String) mDpCamOperatorManager.queryCurValueByName("motion_timer_setting");
        }
        return "";
    }


    @Override
    public Object getNightModeValue() {
        if (null != mDpCamOperatorManager) {
            // Cached night vision status.
            return mDpCamOperatorManager.queryCurValueByName("basic_nightvision");
        } else {
            return null;
        }
    }

    @Override
    public Object getMicSensitivityValue() {
        if (null != mDpCamOperatorManager) {
            // Cached mic sensitivity, one of getMicSensitivityRange.
            return mDpCamOperatorManager.queryCurValueByName("mic_sensitivity");
        } else {
            return null;
        }
    }

    @Override
    public int getDeviceVolumeValueStep() {
        if (null != mDpCamOperatorManager) {
            // Volume step, or 0 when it is not an Integer.
            Object step = mDpCamOperatorManager.queryStepValueByName("basic_device_volume");
            if (step instanceof Integer) {
                return (int) step;
            }
        }
        return 0;
    }

    @Override
    public Object getDeviceVolumeValue() {
        if (null != mDpCamOperatorManager) {
            // Cached device volume, the dp that setMicVolume writes.
            return mDpCamOperatorManager.queryCurValueByName("basic_device_volume");
        } else {
            return null;
        }
    }

    @Override
    public Object getMaxDeviceVolumeValue() {
        if (null != mDpCamOperatorManager) {
            // Upper bound for basic_device_volume.
            return mDpCamOperatorManager.queryMaxValueByName("basic_device_volume");
        } else {
            return null;
        }
    }

    @Override
    public Object getMinDeviceVolumeValue() {
        if (null != mDpCamOperatorManager) {
            // Lower bound for basic_device_volume.
            return mDpCamOperatorManager.queryMinValueByName("basic_device_volume");
        } else {
            return null;
        }
    }




    @Override
    public Object getFPSValue() {
        if (null != mDpCamOperatorManager) {
            // Cached frame-rate value under "DpFPS".
            return mDpCamOperatorManager.queryCurValueByName("DpFPS");
        } else {
            return null;
        }
    }

    @Override
    public Object getSDCardStatusValue() {
        if (null != mDpCamOperatorManager) {
            // Cached SD status, refreshed by requestSDCardStatus.
            return mDpCamOperatorManager.queryCurValueByName("sd_status");
        } else {
            return null;
        }
    }

    @Override
    public Object getDoorBellPicture() {
        if (null != mDpCamOperatorManager) {
            // Cached doorbell picture value.
            return mDpCamOperatorManager.queryCurValueByName("doorbell_pic");
        } else {
            return null;
        }
    }

    @Override
    public void requestSDCardStorage(OperatorMsgBean operatorMsgBean) {
        if (null != mDpCamOperatorManager) {
            // The bean is filled only with a manager. Its timeout limit is set to 0 here, while
            // requestSDCardStatus sets 10 * 1000 = 10000. This class only writes the limit into
            // the bean and never reads it.
            operatorMsgBean.setCommandCode("");

            IDpOperator dpOperator = mDpCamOperatorManager.findOperatorByName("sd_storge");
            if (dpOperator != null) {
                operatorMsgBean.setId(dpOperator.getID());
                operatorMsgBean.setTimeoutLimit(0);
                L.d(TAG, "DpSDStorage " + operatorMsgBean);
                // The result arrives through onDpUpdate and is read back with
                // getSDCardStorageValue.
                requestDpValue(dpOperator.getID());
            } else {
                L.e(TAG, "DpSDStorage operator not found");
            }
        }
    }

    @Override
    public Object getSDCardStorageValue() {
        if (null != mDpCamOperatorManager) {
            // Cached storage value under sd_storge, the name used throughout this class.
            return mDpCamOperatorManager.queryCurValueByName("sd_storge");
        } else {
            return null;
        }
    }

    @Override
    public Object getMotionMonitorSeparationValue() {
        if (null != mDpCamOperatorManager) {
            // Cached motion interval.
            return mDpCamOperatorManager.queryCurValueByName("motion_interval");
        } else {
            return null;
        }
    }

    @Override
    public void requestSDCardStatus(OperatorMsgBean operatorMsgBean) {
        if (null != mDpCamOperatorManager) {
            // The same read pattern as requestSDCardStorage, except for the timeout limit written
            // into the bean.
            operatorMsgBean.setCommandCode("");

            IDpOperator dpOperator = mDpCamOperatorManager.findOperatorByName("sd_status");
            if (dpOperator != null) {
                operatorMsgBean.setId(dpOperator.getID());
                // A 10000 limit, set only after the operator is found.
                operatorMsgBean.setTimeoutLimit(10 * 1000);
                L.d(TAG, "DpSDStatus " + operatorMsgBean);
                requestDpValue(dpOperator.getID());
            } else {
                L.e(TAG, "DpSDStatus operator not found");
            }
        }

    }

    @Override
    public void requestWirelessWakeValue(OperatorMsgBean operatorMsgBean) {
        // Publishes true to wireless_awake rather than calling requestDpValue. The result is read
        // with isWirelessAwake.
        dpOperateByName("wireless_awake", true, operatorMsgBean);
    }

    @Override
    public Object getMotionMonitorSensitivityValue() {
        if (null != mDpCamOperatorManager) {
            // Cached motion sensitivity.
            return mDpCamOperatorManager.queryCurValueByName("motion_sensitivity");
        } else {
            return null;
        }
    }

    @Override
    public Object getRecordModelValue() {
        if (null != mDpCamOperatorManager) {
            // Cached record mode.
            return mDpCamOperatorManager.queryCurValueByName("record_mode");
        } else {
            return null;
        }
    }

    @Override
    public Object getPIR() {
        if (null != mDpCamOperatorManager) {
            // Cached PIR value.
            return mDpCamOperatorManager.queryCurValueByName("pir_switch");
        } else {
            return null;
        }
    }

    @Override
    public Object getDoorBellRingStatus() {
        if (null != mDpCamOperatorManager) {
            // Cached ring status.
            return mDpCamOperatorManager.queryCurValueByName("doorbell_ring_exist");
        } else {
            return null;
        }
    }

    @Override
    public Object getSoundSensitivityValue() {
        if (null != mDpCamOperatorManager) {
            // Cached sound sensitivity.
            return mDpCamOperatorManager.queryCurValueByName("decibel_sensitivity");
        } else {
            return null;
        }
    }

    @Override
    public Object getWifiSignalValue() {
        if (null != mDpCamOperatorManager) {
            // Read by TransferWifiSignal.ID because requestWifiSignal stores the signal under that
            // id, not under a dp name.
            return mDpCamOperatorManager.queryCurValueByID(TransferWifiSignal.ID);
        } else {
            return null;
        }
    }


    @Override
    public Object getElectricValue() {
        if (null != mDpCamOperatorManager) {
            // Cached battery level.
            return mDpCamOperatorManager.queryCurValueByName("wireless_electricity");
        } else {
            return null;
        }
    }

    @Override
    public Object getElectricModeValue() {
        if (null != mDpCamOperatorManager) {
            // Cached power mode.
            return mDpCamOperatorManager.queryCurValueByName("wireless_powermode");
        } else {
            return null;
        }
    }

    @Override
    public Object getChimeValue() {
        if (null != mDpCamOperatorManager) {
            // Cached chime setting.
            return mDpCamOperatorManager.queryCurValueByName("chime_settings");
        } else {
            return null;
        }
    }

    @Override
    public Object getChimeTimeValue() {
        if (null != mDpCamOperatorManager) {
            // Cached chime time.
            return mDpCamOperatorManager.queryCurValueByName("chime_time");
        } else {
            return null;
        }
    }


    @Override
    public Object getElectricLowPowerTipValue() {
        if (null != mDpCamOperatorManager) {
            // Cached low-power threshold.
            return mDpCamOperatorManager.queryCurValueByName("wireless_lowpower");
        } else {
            return null;
        }
    }

    @Override
    public Object isWirelessAwake() {
        if (null != mDpCamOperatorManager) {
            // Returns the raw cached value rather than a boolean, so the caller must check its
            // type.
            return mDpCamOperatorManager.queryCurValueByName("wireless_awake");
        } else {
            return null;
        }
    }


    @Override
    public boolean isSupportMotionMonitor() {
        // Each support check from here on runs only when a manager exists.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("motion_switch");
    }

    @Override
    public boolean isSupportOnvif() {
        // ONVIF switch support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("onvif_switch");
    }

    @Override
    public boolean isSupportOnvifChangePwd() {
        // ONVIF password change support. onvifChangePwd writes this dp.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("onvif_change_pwd");
    }

    @Override
    public boolean isSupportStorage() {
        // Same dp as isSupportStorageQuery, so the two checks agree.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("sd_storge");
    }

    @Override
    public boolean isSupportTemperatrue() {
        // Temperature support. getTemperatureSignalValue also checks it before reading.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("sensor_temperature");
    }

    @Override
    public boolean isSupportHumidity() {
        // Humidity support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("sensor_humidity");
    }

    @Override
    public boolean isSupportPTZ() {
        // PTZ movement support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("ptz_control");
    }

    @Override
    public boolean isSupportStopPTZ() {
        // PTZ stop support, a separate dp.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("ptz_stop");
    }

    @Override
    public boolean isSupportSleep() {
        // Privacy sleep support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("basic_private");
    }

    @Override
    public boolean isSupportIndicatorLight() {
        // Indicator support. isSupportStationIndicatorLight uses the same name.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("basic_indicator");
    }

    @Override
    public boolean isSupportWifi() {
        // Checks the name "DpWifiSignal", while the signal value itself is cached under
        // TransferWifiSignal.ID.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("DpWifiSignal");
    }

    @Override
    public boolean isSupportMirror() {
        // Mirror switch support on basic_flip.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("basic_flip");
    }

    @Override
    public boolean isSupportWaterMark() {
        // Watermark support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("basic_osd");
    }

    @Override
    public boolean isSupportWDR() {
        // WDR support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("basic_wdr");
    }

    @Override
    public boolean isSupportNightMode() {
        // Night vision status support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("basic_nightvision");
    }

    @Override
    public boolean isSupportFPSSet() {
        // Frame-rate support under "DpFPS".
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("DpFPS");
    }

    @Override
    public boolean isSupportCalibration() {
        // PTZ calibration support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("ptz_calibration");
    }

    @Override
    public boolean isSupportStorageQuery() {
        // Same dp as isSupportStorage.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("sd_storge");
    }

    @Override
    public boolean isSupportStorageFormat() {
        // SD format support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("sd_format");
    }

    @Override
    public boolean isSupportStorageUmount() {
        // SD unmount support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("sd_umount");
    }

    @Override
    public boolean isSupportMotionMonitorRecord() {
        // Motion recording support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("motion_record");
    }

    @Override
    public boolean isSupportMotionMonitorSeparation() {
        // Motion interval support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("motion_interval");
    }

    @Override
    public boolean isSupportMotionMonitorSensitivity() {
        // Motion sensitivity support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("motion_sensitivity");
    }

    @Override
    public boolean isSupportSoundCheck() {
        // Sound detection support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("decibel_switch");
    }

    @Override
    public boolean isSupportSoundSensitivity() {
        // Sound sensitivity support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("decibel_sensitivity");
    }

    @Override
    public boolean isSupportBulb() {
        // Floodlight support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("floodlight_switch");
    }

    @Override
    public boolean isSupportChime() {
        // Chime settings support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("chime_settings");
    }

    @Override
    public boolean isSupportChimeTime() {
        // Chime time support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("chime_time");
    }


    @Override
    public boolean isSupportCloudStorage() {
        // Decided by a bit of the device attribute, not by a dp. Example: attribute 8192 has bit
        // 13 set and gives true, while attribute 4096 gives false.
        if (mDeviceBean != null) {
            //cloud storage:1<<13
            return (mDeviceBean.getAttribute() & (0x01 << 13)) != 0;
        }
        return false;
    }

    @Override
    public boolean isSupportMotionMonitorAllTimeOpen() {
        // All-day motion monitoring support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("motion_timer_switch");
    }

    @Override
    public boolean isSupportMotionMonitorTimePiece() {
        // Motion time-piece support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("motion_timer_setting");
    }

    @Override
    public boolean isSupportSDcardStatus() {
        // SD status support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("sd_status");
    }

    @Override
    public boolean isSupportElectric() {
        // Battery level support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("wireless_electricity");
    }

    @Override
    public boolean isSupportElectricMode() {
        // Power mode support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("wireless_powermode");
    }

    @Override
    public boolean isSupportElectricLowPowerTip() {
        // Low-power threshold support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("wireless_lowpower");
    }

    @Override
    public boolean isSupportWirelessAwake() {
        // Wireless wake support. requestWirelessWakeValue writes this dp.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("wireless_awake");
    }

    @Override
    public boolean isSupportSdCardRecordSwitch() {
        // SD recording switch support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("record_switch");
    }

    @Override
    public boolean isSupportRecordModel() {
        // Record mode support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("record_mode");
    }

    @Override
    public boolean isSupportElectricLock() {
        // Battery lock support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("wireless_batterylock");
    }

    @Override
    public boolean isSupportPIR() {
        // PIR support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("pir_switch");
    }

    @Override
    public boolean isSupportDoorBellPicture() {
        // Doorbell picture support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("doorbell_pic");
    }

    @Override
    public boolean isSupportDoorBellRingStatus() {
        // Ring status support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("doorbell_ring_exist");
    }

    @Override
    public boolean isSupportDoorBellRingSoundsSelect() {
        // Ring tune selection support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("chime_ring_tune");
    }

    @Override
    public boolean isSupportMotionTracking() {
        // Motion tracking support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("motion_tracking");
    }

    @Override
    public void setDoorBellRingSound(DoorBellRingSoundsMode doorBellRingSoundsMode, OperatorMsgBean operatorMsgBean) {
        // Ring tune mode object for chime_ring_tune.
        dpOperateByName("chime_ring_tune", doorBellRingSoundsMode,
                operatorMsgBean);
    }

    @Override
    public Object getDoorBellRingSounds() {
        if (null != mDpCamOperatorManager) {
            // Cached ring tune.
            return mDpCamOperatorManager.queryCurValueByName("chime_ring_tune");
        } else {
            return null;
        }
    }

    @Override
    public void setDoorBellRingVolume(int volume, OperatorMsgBean operatorMsgBean) {
        // Ring volume as an int.
        dpOperateByName("chime_ring_volume", volume,
                operatorMsgBean);
    }

    @Override
    public Object getDoorBellRingVolume() {
        if (null != mDpCamOperatorManager) {
            // Cached ring volume.
            return mDpCamOperatorManager.queryCurValueByName("chime_ring_volume");
        } else {
            return null;
        }
    }

    @Override
    public Object getChimeMaxRunTime() {
        if (null != mDpCamOperatorManager) {
            // Upper bound of chime_time.
            return mDpCamOperatorManager.queryMaxValueByName("chime_time");
        } else {
            return null;
        }
    }

    @Override
    public Object getChimeMinRunTIme() {
        if (null != mDpCamOperatorManager) {
            // Lower bound of chime_time.
            return mDpCamOperatorManager.queryMinValueByName("chime_time");
        } else {
            return null;
        }
    }

    @Override
    public boolean isSupportDoorBellRingVolume() {
        // Ring volume support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("chime_ring_volume");
    }

    @Override
    public boolean isSupportRestartDevice() {
        // Restart support. isSupportRestartStationDevice checks the same dp.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("device_restart");
    }

    @Override
    public ArrayList<Object> getMotionMonitorSeparationRangeList() {
        if (null != mDpCamOperatorManager) {
            // Returns the manager's range list, or null rather than an empty list when there is no
            // manager.
            return mDpCamOperatorManager.getRangeListByName("motion_interval");
        }
        return null;
    }

    @Override
    public boolean isSupportTocoDeviceVolume() {
        // Same dp as isSupportVoiceVolume.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("basic_device_volume");
    }


    @Override
    public boolean isSupportMotionDesignateScreenSwitch() {
        // Support for the motion area on/off switch.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("motion_area_switch");
    }

    @Override
    public Object getMotionDesignateScreenSwitch() {
        if (null != mDpCamOperatorManager) {
            // Returns the raw cached switch value, not a boolean.
            return mDpCamOperatorManager.queryCurValueByName("motion_area_switch");
        } else {
            return null;
        }
    }

    @Override
    public void enableMotionDesignateScreenCheck(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Writes the motion area switch.
        dpOperateByName("motion_area_switch",
                enable, operatorMsgBean);
    }

    @Override
    public boolean isSupportMotionDesignateScreenSetting() {
        // Motion area setting support, a separate dp from the switch.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("motion_area");
    }

    @Override
    public Object getMotionDesignateScreenSetting() {
        if (null != mDpCamOperatorManager) {
            // Cached motion area setting.
            return mDpCamOperatorManager.queryCurValueByName("motion_area");
        } else {
            return null;
        }
    }

    @Override
    public void requestMotionDesignatedScreenSetting(String value, OperatorMsgBean operatorMsgBean) {
        // Despite its name, this publishes the given area string rather than requesting a value.
        dpOperateByName("motion_area", value, operatorMsgBean);
    }

    @Override
    public boolean isSupportCRYSoundSwitch() {
        // Cry detection support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("cry_detection_switch");
    }

    @Override
    public boolean isCrySoundOpen() {
        if (null != mDpCamOperatorManager) {
            // Boolean-or-false rule for cry_detection_switch.
            Object isExit = mDpCamOperatorManager.queryCurValueByName("cry_detection_switch");
            if (isExit instanceof Boolean) {
                return (boolean) isExit;
            }
        }
        return false;
    }

    @Override
    public void enableCrySoundCheck(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Cry detection flag.
        dpOperateByName("cry_detection_switch", enable, operatorMsgBean);
    }

    @Override
    public boolean notifyTimeout(String key) {
        if (null != mDpCamOperatorManager) {
            // Turns a timeout for dp id key into a failure notification with the fixed code
            // "11012" and the message "request timeout.". Returns the manager's result, or false
            // without a manager.
            return mDpCamOperatorManager.notifyFailByID(key, "11012", "request timeout.", hashCode);
        }
        return false;
    }

    @Override
    public ITuyaDevice getTuyaDevice() {
        return mTuyaDevice;
    }




    @Override
    public void onDestroy() {
        // Releases the SDK handle and drops it. The listener is not unregistered here, and the
        // manager keeps its cache, so getters still answer from the last values.
        if (null != mTuyaDevice) {
            mTuyaDevice.onDestroy();
        }
        mTuyaDevice = null;
    }

    @Override
    public boolean isSupportFullColor() {
        // Full-color support on basic_shimmer.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("basic_shimmer");
    }

    @Override
    public boolean isFullColorOpen() {
        if (null != mDpCamOperatorManager) {
            // Full-color state, false unless a Boolean is cached.
            Object isFullColor = mDpCamOperatorManager.queryCurValueByName("basic_shimmer");
            if (isFullColor instanceof Boolean) {
                return (boolean) isFullColor;
            }
        }
        return false;
    }

    @Override
    public void enableFullColor(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Full-color flag.
        dpOperateByName("basic_shimmer", enable, operatorMsgBean);
    }

    @Override
    public boolean isSupportAlertSiren() {
        // Alert siren support. The station variant checks the same dp.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("siren_switch");
    }

    @Override
    public void requestAlertSiren(OperatorMsgBean operatorMsgBean, boolean open) {
        // The bean comes before the flag here, the opposite of most setters.
        dpOperateByName("siren_switch", open, operatorMsgBean);
    }

    @Override
    public boolean isOpenAlertSiren() {
        if (null != mDpCamOperatorManager) {
            // Siren state under the Boolean-or-false rule.
            Object isOpen = mDpCamOperatorManager.queryCurValueByName("siren_switch");
            if (isOpen instanceof Boolean) {
                return (boolean) isOpen;
            }
        }
        return false;
    }

    @Override
    public boolean isOpenFaceRecognition() {
        if (null != mDpCamOperatorManager) {
            // Face recognition state from ai_fr_switch.
            Object isOpen = mDpCamOperatorManager.queryCurValueByName("ai_fr_switch");
            if (isOpen instanceof Boolean) {
                return (boolean) isOpen;
            }
        }
        return false;
    }

    @Override
    public void enableFaceRecognition(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Face recognition flag.
        dpOperateByName("ai_fr_switch", enable, operatorMsgBean);
    }

    @Override
    public boolean isSupportFaceRecognition() {
        // Uses the attribute bit, not a dp. Example: 1 << 28 = 268435456, so only attributes with
        // that bit set give true.
        if (mDeviceBean == null) {
            return false;
        }
        //face recognition:1<<28
        return (mDeviceBean.getAttribute() & (0x01 << 28)) != 0;
    }

    @Override
    public boolean isSupportAIValueAddedService() {
        // Bit 15 is 32768. An attribute of 32768 gives true and an attribute of 16384 gives false.
        if (mDeviceBean == null) {
            return false;
        }
        //aiSet:1<<15
        return (mDeviceBean.getAttribute() & (0x01 << 15)) != 0;
    }

    @Override
    public boolean isSupportAntiFlicker() {
        if (null != mDpCamOperatorManager) {
            // Anti-flicker support.
            return mDpCamOperatorManager.querySupportByName("basic_anti_flicker");
        } else {
            return false;
        }
    }

    @Override
    public void setAntiFlicker(AntiFlickerMode mode, OperatorMsgBean bean) {
        // AntiFlickerMode object for basic_anti_flicker.
        dpOperateByName("basic_anti_flicker", mode, bean);
    }

    @Override
    public Object getAntiFlicker() {
        if (null != mDpCamOperatorManager) {
            // Cached anti-flicker value.
            return mDpCamOperatorManager.queryCurValueByName("basic_anti_flicker");
        } else {
            return null;
        }
    }

    @Override
    public boolean isSupportStationIndicatorLight() {
        // Same dp name as the camera indicator. Which device it affects follows from the manager
        // chosen in the constructor.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("basic_indicator");
    }

    @Override
    public boolean isStationIndicatorOpen() {
        if (null != mDpCamOperatorManager) {
            // Boolean-or-false on basic_indicator.
            Object open = mDpCamOperatorManager.queryCurValueByName("basic_indicator");
            if (open instanceof Boolean) {
                return (boolean) open;
            }
        }
        return false;
    }

    @Override
    public void enableStationIndication(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Same write as enableIndicatorLight.
        dpOperateByName("basic_indicator", enable, operatorMsgBean);
    }

    @Override
    public boolean isSupportStationStorageType() {
        // Gateway storage type support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("supported_storage");
    }

    @Override
    public Object getStationStorageType() {
        if (null != mDpCamOperatorManager) {
            // Cached supported_storage value.
            return mDpCamOperatorManager.queryCurValueByName("supported_storage");
        } else {
            return null;
        }
    }

    @Override
    public boolean isSupportStationSDStorage() {
        // Gateway storage capacity support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("storage_capacity");
    }

    @Override
    public void requestStationSDStorage() {
        if (null != mDpCamOperatorManager) {
            // Takes no bean, so nothing links the answer to a pending message. The value arrives
            // only through onDpUpdate.
            IDpOperator dpOperator = mDpCamOperatorManager.findOperatorByName("storage_capacity");
            if (dpOperator != null) {
                requestDpValue(dpOperator.getID());
            } else {
                L.e(TAG, "DpStationSDStorage operator not found");
            }
        }
    }

    @Override
    public boolean isSupportStationSDState() {
        // Gateway storage status support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("storage_status");
    }

    @Override
    public void requestStationSDState() {
        if (null != mDpCamOperatorManager) {
            // Fetches storage_status by id when the operator exists. Otherwise it only logs.
            IDpOperator dpOperator = mDpCamOperatorManager.findOperatorByName("storage_status");
            if (dpOperator != null) {
                requestDpValue(dpOperator.getID());
            } else {
                L.e(TAG, "DpStationSDStatus operator not found");
            }
        }
    }

    @Override
    public Object getStationSDState() {
        if (null != mDpCamOperatorManager) {
            // Cached gateway storage status.
            return mDpCamOperatorManager.queryCurValueByName("storage_status");
        } else {
            return null;
        }
    }

    @Override
    public boolean isSupportStationSDFormat() {
        // Gateway format support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("storage_format");
    }

    @Override
    public void formatStationSdcard(OperatorMsgBean operatorMsgBean) {
        // Sends true to storage_format.
        dpOperateByName("storage_format", true, operatorMsgBean);
    }

    @Override
    public boolean isSupportStationSDUninstall() {
        // Gateway unmount support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("storage_umount");
    }

    @Override
    public void uninstallStationSdcard(OperatorMsgBean operatorMsgBean) {
        // Sends true to storage_umount.
        dpOperateByName("storage_umount", true, operatorMsgBean);
    }

    @Override
    public boolean isSupportStationSDFormatStatus() {
        // Gateway format status support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("storage_format_status");
    }

    @Override
    public void requestStationSDFormatStatus(OperatorMsgBean operatorMsgBean) {
        if (null != mDpCamOperatorManager) {
            // Requests storage_format_status by id without touching the given bean.
            IDpOperator dpOperator = mDpCamOperatorManager.findOperatorByName("storage_format_status");
            if (dpOperator != null) {
                requestDpValue(dpOperator.getID());
            } else {
                L.e(TAG, "DpStationSDFormatStatus operator not found");
            }
        }
    }

    @Override
    public boolean isSupportStationStorageCurSet() {
        // Current storage choice support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("current_storage");
    }

    @Override
    public Object getStationStorageCurSet() {
        if (null != mDpCamOperatorManager) {
            // Cached current_storage value.
            return mDpCamOperatorManager.queryCurValueByName("current_storage");
        } else {
            return null;
        }
    }

    @Override
    public void setStationStorageCurSet(StationStorageMode stationStorageMode, OperatorMsgBean operatorMsgBean) {
        // Passes getDpValue() rather than the enum itself, so generateDpName receives the mode's
        // dp value directly.
        dpOperateByName("current_storage", stationStorageMode.getDpValue(), operatorMsgBean);
    }

    @Override
    public boolean isSupportStationAlertSiren() {
        // Same dp as isSupportAlertSiren.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("siren_switch");
    }

    @Override
    public void requestStationAlertSiren(OperatorMsgBean operatorMsgBean, boolean open) {
        // Same write as requestAlertSiren, with the bean-first argument order.
        dpOperateByName("siren_switch", open, operatorMsgBean);
    }

    @Override
    public boolean isOpenStationAlertSiren() {
        if (null != mDpCamOperatorManager) {
            // Same read as isOpenAlertSiren.
            Object isOpen = mDpCamOperatorManager.queryCurValueByName("siren_switch");
            if (isOpen instanceof Boolean) {
                return (boolean) isOpen;
            }
        }
        return false;
    }

    @Override
    public boolean isSupportCameraMode() {
        // Work mode support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("ipc_work_mode");
    }

    @Override
    public boolean isSupportVoiceVolume() {
        // Same dp as isSupportTocoDeviceVolume.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("basic_device_volume");
    }

    @Override
    public boolean isSupportMicSensitivity() {
        // Mic sensitivity support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("mic_sensitivity");
    }

    @Override
    public void setMicSensitivity(String value, OperatorMsgBean operatorMsgBean) {
        // The sensitivity string should be one of getMicSensitivityRange.
        dpOperateByName("mic_sensitivity", value, operatorMsgBean);
    }

    @Override
    public void setMicVolume(int value, OperatorMsgBean operatorMsgBean) {
        // Writes basic_device_volume, the dp behind getDeviceVolumeValue and its min, max and
        // step.
        dpOperateByName("basic_device_volume", value, operatorMsgBean);
    }

    @Override
    public Object getCameraModeValue() {
        if (null != mDpCamOperatorManager) {
            // Cached work mode.
            return mDpCamOperatorManager.queryCurValueByName("ipc_work_mode");
        } else {
            return null;
        }
    }


    @Override
    public void setCameraWorkMode(OperatorMsgBean operatorMsgBean, CameraWorkMode mode) {
        // The bean comes before the mode in this setter.
        dpOperateByName("ipc_work_mode", mode, operatorMsgBean);
    }

    @Override
    public boolean isSupportRestartStationDevice() {
        // Same dp as isSupportRestartDevice.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("device_restart");
    }

    @Override
    public void enableRestartStationDevice(boolean enable, OperatorMsgBean operatorMsgBean) {
        // Same write as enableRestartDevice.
        dpOperateByName("device_restart", enable, operatorMsgBean);
    }

    @Override
    public boolean isSupportWifiSwitch() {
        // Only support is exposed for ipc_wifi_switch. No getter or setter here uses it.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("ipc_wifi_switch");
    }

    @Override
    public Object getMinDisplayAdjustBright() {
        if (null != mDpCamOperatorManager) {
            // Brightness lower bound, untyped.
            return mDpCamOperatorManager.queryMinValueByName("ipc_bright");
        }
        return null;
    }

    @Override
    public Object getMaxDisplayAdjustBright() {
        if (null != mDpCamOperatorManager) {
            // Brightness upper bound.
            return mDpCamOperatorManager.queryMaxValueByName("ipc_bright");
        }
        return null;
    }

    @Override
    public Object getMinDpDisplayAdjustContrast() {
        if (null != mDpCamOperatorManager) {
            // Contrast lower bound.
            return mDpCamOperatorManager.queryMinValueByName("ipc_contrast");
        }
        return null;
    }

    @Override
    public Object getMaxDpDisplayAdjustContrast() {
        if (null != mDpCamOperatorManager) {
            // Contrast upper bound.
            return mDpCamOperatorManager.queryMaxValueByName("ipc_contrast");
        }
        return null;
    }

    @Override
    public Object getMinDpDisplayAdjustSharpness() {
        if (null != mDpCamOperatorManager) {
            // Sharpness lower bound.
            return mDpCamOperatorManager.queryMinValueByName("ipc_sharp");
        }
        return null;
    }

    @Override
    public Object getMaxDpDisplayAdjustSharpness() {
        if (null != mDpCamOperatorManager) {
            // Sharpness upper bound.
            return mDpCamOperatorManager.queryMaxValueByName("ipc_sharp");
        }
        return null;
    }

    @Override
    public boolean isSupportNightVisionMode() {
        // Night vision mode support, separate from the basic_nightvision status.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("nightvision_mode");
    }

    @Override
    public Object getNightVisionModeValue() {
        if (null != mDpCamOperatorManager) {
            // Cached nightvision_mode value.
            return mDpCamOperatorManager.queryCurValueByName("nightvision_mode");
        }
        return null;
    }

    @Override
    public List<String> getNightVisionModeRange() {
        // Enum range for nightvision_mode.
        return CameraConstant.getEnumModeRang(mCameraDeviceBean, "nightvision_mode");
    }

    @Override
    public void setNightVisionMode(NightVisionMode nightVisionMode, OperatorMsgBean operatorMsgBean) {
        // NightVisionMode object for nightvision_mode.
        dpOperateByName("nightvision_mode", nightVisionMode, operatorMsgBean);
    }

    @Override
    public boolean isSupportSirenSound() {
        // Siren sound support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("siren_sound");
    }

    @Override
    public Object getSirenSoundValue() {
        if (null != mDpCamOperatorManager) {
            // Cached siren_sound value.
            return mDpCamOperatorManager.queryCurValueByName("siren_sound");
        }
        return null;
    }

    @Override
    public List<String> getSirenSoundRange() {
        // Enum range for siren_sound.
        return CameraConstant.getEnumModeRang(mCameraDeviceBean, "siren_sound");
    }

    @Override
    public void setSirenSoundValue(String value, OperatorMsgBean operatorMsgBean) {
        // The sound string should be one of getSirenSoundRange.
        dpOperateByName("siren_sound", value, operatorMsgBean);
    }

    @Override
    public boolean isSupportElectricReportCap() {
        // Battery report capability support.
        return null != mDpCamOperatorManager && mDpCamOperatorManager.querySupportByName("battery_report_cap");
    }

    @Override
    public Object getElectricReportCap() {
        if (null != mDpCamOperatorManager) {
            // Cached battery_report_cap value.
            return mDpCamOperatorManager.queryCurValueByName("battery_report_cap");
        } else {
            return null;
        }
    }

    @Override
    public boolean isSupportAPModel() {
        // AP mode support.
        if (null != mDpCamOperatorManager) {
            return mDpCamOperatorManager.querySupportByName("ipc_ap_mode");
        } else {
            return false;
        }
    }

    @Override
    public void getAPModel(OperatorMsgBean operatorMsgBean) {
        if (null == mDpCamOperatorManager) {
            return;
        }

        // Despite its getter-like name, getAPModel is a read request and the bean must not be
        // null. getApModel, which differs only in letter case, returns the cached result.
        operatorMsgBean.setCommandCode("");

        IDpOperator dpOperator = mDpCamOperatorManager.findOperatorByName("ipc_ap_mode");
        if (dpOperator != null) {
            operatorMsgBean.setId(dpOperator.getID());
            // The bean id matches the operator id, so onDpUpdate can clear it on the report.
            requestDpValue(dpOperator.getID());
        } else {
            L.e(TAG, "DpApMode operator not found");
        }
    }

    @Override
    public Object getApModel() {
        if (null != mDpCamOperatorManager) {
            // Cached ipc_ap_mode value, filled after getAPModel's request is answered.
            return mDpCamOperatorManager.queryCurValueByName("ipc_ap_mode");
        } else {
            return null;
        }
    }

    @Override
    public boolean isSupportAPSwitch() {
        if (null != mDpCamOperatorManager) {
            // AP switch support.
            return mDpCamOperatorManager.querySupportByName("ipc_ap_switch");
        }
        return false;
    }

    @Override
    public void enableAPSwitch(String mode, OperatorMsgBean operatorMsgBean) {
        // The mode string is sent as is.
        dpOperateByName("ipc_ap_switch", mode, operatorMsgBean);
    }

    @Override
    public boolean isSupportAPsyncTime() {
        if (null != mDpCamOperatorManager) {
            // AP time sync support.
            return mDpCamOperatorManager.querySupportByName("ipc_ap_sync_time");
        }
        return false;
    }

    @Override
    public void setAPsyncTime(String value, OperatorMsgBean operatorMsgBean) {
        // The time string is sent as is.
        dpOperateByName("ipc_ap_sync_time", value, operatorMsgBean);
    }

    @Override
    public Object getMinDpSirenVolumeContrast() {
        if (null != mDpCamOperatorManager) {
            // Siren volume lower bound.
            return mDpCamOperatorManager.queryMinValueByName("ipc_siren_volume");
        } else {
            return null;
        }
    }

    @Override
    public Object getMaxDpSirenVolumeContrast() {
        if (null != mDpCamOperatorManager) {
            // Siren volume upper bound.
            return mDpCamOperatorManager.queryMaxValueByName("ipc_siren_volume");
        } else {
            return null;
        }
    }

    @Override
    public Object getMinDpSirenDurationContrast() {
        if (null != mDpCamOperatorManager) {
            // Siren duration lower bound.
            return mDpCamOperatorManager.queryMinValueByName("ipc_siren_duration");
        } else {
            return null;
        }
    }

    @Override
    public Object getMaxDpSirenDurationContrast() {
        if (null != mDpCamOperatorManager) {
            // Siren duration upper bound.
            return mDpCamOperatorManager.queryMaxValueByName("ipc_siren_duration");
        } else {
            return null;
        }
    }

    @Override
    public int getStepSirenDuration() {
        if (null != mDpCamOperatorManager) {
            // Integer-only step. Anything else gives 0.
            Object step = mDpCamOperatorManager.queryStepValueByName("ipc_siren_duration");
            if (step instanceof Integer) {
                return (int) step;
            }
        }
        return 0;
    }

    @Override
    public String getUnitSirenDuration() {
        if (null != mDpCamOperatorManager) {
            // Duration unit, or "" without a manager.
            return mDpCamOperatorManager.queryUnitValueByName("ipc_siren_duration");
        }
        return "";
    }

    @Override
    public boolean isSupportOnvifIp() {
        if (null != mDpCamOperatorManager) {
            // ONVIF IP support.
            return mDpCamOperatorManager.querySupportByName("onvif_ip_addr");
        } else {
            return false;
        }
    }

    @Override
    public Object getOnvifIp() {
        if (null != mDpCamOperatorManager) {
            // Cached ONVIF IP value.
            return mDpCamOperatorManager.queryCurValueByName("onvif_ip_addr");
        } else {
            return null;
        }
    }

    @Override
    public int getDisplayBrightStep() {
        if (null != mDpCamOperatorManager) {
            // Brightness step, 0 unless it is an Integer.
            Object step = mDpCamOperatorManager.queryStepValueByName("ipc_bright");
            if (step instanceof Integer) {
                return (int) step;
            }
        }
        return 0;
    }

    @Override
    public String getDisplayBrightUnit() {
        if (null != mDpCamOperatorManager) {
            // Brightness unit.
            return mDpCamOperatorManager.queryUnitValueByName("ipc_bright");
        }
        return "";
    }

    @Override
    public int getDisplayContrastStep() {
        if (null != mDpCamOperatorManager) {
            // Contrast step, 0 unless it is an Integer.
            Object step = mDpCamOperatorManager.queryStepValueByName("ipc_contrast");
            if (step instanceof Integer) {
                return (int) step;
            }
        }
        return 0;
    }

    @Override
    public int getDisplaySharpnessStep() {
        if (null != mDpCamOperatorManager) {
            // Sharpness step, 0 unless it is an Integer.
            Object step = mDpCamOperatorManager.queryStepValueByName("ipc_sharp");
            if (step instanceof Integer) {
                return (int) step;
            }
        }
        return 0;
    }

    @Override
    public String getDisplayContrastUnit() {
        if (null != mDpCamOperatorManager) {
            // Contrast unit.
            return mDpCamOperatorManager.queryUnitValueByName("ipc_contrast");
        }
        return "";
    }

    @Override
    public String getDisplaySharpnessUnit() {
        if (null != mDpCamOperatorManager) {
            // Sharpness unit.
            return mDpCamOperatorManager.queryUnitValueByName("ipc_sharp");
        }
        return "";
    }

    @Override
    public boolean isSupportDoorBellFeedback() {
        if (null != mDpCamOperatorManager) {
            // Doorbell feedback support.
            return mDpCamOperatorManager.querySupportByName("ipc_doorbell_fb");
        }
        return false;
    }


    @Override
    public void setDoorBellFeedback(DoorBellFeedbackMode feedbackMode, OperatorMsgBean operatorMsgBean) {
        // DoorBellFeedbackMode object for ipc_doorbell_fb.
        dpOperateByName("ipc_doorbell_fb",
                feedbackMode, operatorMsgBean);
    }

    @Override
    public boolean isSupportRemoteUnlock() {
        if (null != mDpCamOperatorManager) {
            // Remote unlock support, judged by ipc_db_bind_lock.
            return mDpCamOperatorManager.querySupportByName("ipc_db_bind_lock");
        }
        return false;
    }

    @Override
    public boolean isSupportRemoteUnlockRequest() {
        if (null != mDpCamOperatorManager) {
            // Unlock request support.
            return mDpCamOperatorManager.querySupportByName("unlock_request");
        }
        return false;
    }

    @Override
    public void sendRemoteUnlockRequest(OperatorMsgBean operatorMsgBean) {
        // Sends the int 0 as the dp value.
        dpOperateByName("unlock_request", 0, operatorMsgBean);
    }

    @Override
    public boolean isSupportRemoteUnlockResult() {
        if (null != mDpCamOperatorManager) {
            // Remote unlock result support.
            return mDpCamOperatorManager.querySupportByName("remote_result");
        }
        return false;
    }

    @Override
    public boolean isSupportRemoteUnlockMonitor() {
        if (null != mDpCamOperatorManager) {
            // Remote unlock monitor support.
            return mDpCamOperatorManager.querySupportByName("remote_no_dp_key");
        }
        return false;
    }

    @Override
    public boolean isSupportRemoteUnlockBluetooth() {
        if (null != mDpCamOperatorManager) {
            // Bluetooth unlock support.
            return mDpCamOperatorManager.querySupportByName("bluetooth_unlock");
        }
        return false;
    }


    @Override
    public void processDpSDStatus(boolean enbale) {
        if (null != mDpCamOperatorManager) {
            // Hands the flag to the manager unchanged. Without a manager nothing happens.
            mDpCamOperatorManager.processDpSDStatus(enbale);
        }
    }

    @Override
    public boolean isSupportMotionLinked() {
        if (null != mDpCamOperatorManager) {
            // Motion alarm indicator support.
            return mDpCamOperatorManager.querySupportByName("ipc_alarm_ind");
        }
        return false;
    }

    @Override
    public Object getSupportMotionLinked() {
        if (null != mDpCamOperatorManager) {
            // Cached ipc_alarm_ind value.
            return mDpCamOperatorManager.queryCurValueByName("ipc_alarm_ind");
        }
        return null;
    }


    /**
     * Lets the owner say, for each dp id, whether a pending operation message existed and was
     * cleared. A true answer in onDpUpdate triggers a success notification, while the answer after
     * a publish error is ignored.
     */
    public interface OnOperatorMsgListener {
        boolean onClearMsg(String id);
    }
}
