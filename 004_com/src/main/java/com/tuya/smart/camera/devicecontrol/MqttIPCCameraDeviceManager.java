/*
 * Forwards capability queries, state reads and setting commands for one camera to a DpCamera
 * controller, and keeps a first-in, first-out list of OperatorMsgBean records for the commands it
 * sends. Most command methods create a bean stamped with the current time, append it to that list
 * and pass it along with the request. DpCamera reports replies through the OnOperatorMsgListener,
 * whose onClearMsg removes the bean with the matching id. In this class only getAPModel uses the
 * timed variant, which also posts a POLL message to a main-looper Handler; that handler checks the
 * oldest bean every three seconds and passes it to notifyTimeout once it has expired. Reads return
 * false, null, 0 or "" when no controller is set, and onDestroy cancels the polling before it
 * releases the controller.
 */
package com.tuya.smart.camera.devicecontrol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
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
import com.tuya.smart.camera.devicecontrol.operate.DpCamera;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each instance builds exactly one controller in its constructor and never replaces it. The
 * pending list, the lock and the poll handler all belong to this instance, so two managers for the
 * same device track their requests separately.
 */
public class MqttIPCCameraDeviceManager implements ITuyaMqttCameraDeviceManager {
    private static final String TAG = "MqttIPCCameraDeviceManager";
    /**
     * Delay in milliseconds between poll steps. Because each step reports at most one expired
     * bean, three beans that have already expired are reported at about 0, 3000 and 6000 ms after
     * polling starts.
     */
    public final static long MS_POLL_INTERVAL = 3000;
    /**
     * Message what code for the poll, not a duration. It is only compared in handleMessage and
     * passed to removeMessages in onDestroy, so any value unused by other messages on this handler
     * would work.
     */
    public final static int POLL = 1000;

    /**
     * Controller that sends each request and answers the support and state queries. It is set once
     * by the constructor, and most methods still check it against null before use, choosing a
     * neutral default when it is missing.
     */
    protected ITuyaMqttCameraDeviceController mMQTTCamera;
    /**
     * Pending command records in creation order. Both generate methods append to it, onClearMsg
     * removes by id, and checkCmdTimeout removes from the head only. onDestroy does not empty it.
     */
    private List<OperatorMsgBean> mOperatorMsgCache = new ArrayList<>();

    /**
     * Held only around the head check-and-remove in checkCmdTimeout. The appends in the generate
     * methods and the scan and remove in onClearMsg run without it.
     */
    private final Object mLock = new Object();

    /**
     * Poll handler bound to the main looper, so handleMessage and the notifyTimeout call it makes
     * always run on the main thread, whichever thread made the timed request.
     */
    private TimeCheckHandler mHandler;

    /**
     * Convenience form that passes device type 0 to the full constructor.
     */
    public MqttIPCCameraDeviceManager(String devId, Object arg) {
        this(devId, arg, 0);
    }

    /**
     * mOnOperatorMsgListener is a field initializer and is assigned before this body runs, so
     * DpCamera receives a non-null listener here. The handler uses Looper.getMainLooper(), so this
     * constructor needs no looper of its own and can run on any thread.
     */
    public MqttIPCCameraDeviceManager(String devId, Object arg, int deviceType) {
        // devId, arg and deviceType go straight to DpCamera; this class does not read them again.
        mMQTTCamera = new DpCamera(devId, mOnOperatorMsgListener, arg, deviceType);
        mHandler =  new TimeCheckHandler(Looper.getMainLooper());
    }

    /**
     * Creates the record for one command and queues it without starting the poll. A bean made here
     * leaves the list when onClearMsg matches its id. It can also leave when a poll started by a
     * timed request finds it at the head and expired.
     */
    protected OperatorMsgBean generateOperatorMsgBean() {
        // The bean is created with System.currentTimeMillis(); how it derives its id and decides
        // isTimeout is up to OperatorMsgBean.
        OperatorMsgBean operatorMsgBean = new OperatorMsgBean(System.currentTimeMillis());
        // Appending at the tail keeps the list in creation order, which is what lets
        // checkCmdTimeout look only at index 0.
        mOperatorMsgCache.add(operatorMsgBean);
        return operatorMsgBean;
    }

    /**
     * Same as generateOperatorMsgBean, but it also starts the poller. Each call queues its own
     * POLL message, and each of those keeps rescheduling itself while the list is non-empty.
     */
    protected OperatorMsgBean generateOperatorMsgBeanWithTimeOut() {
        OperatorMsgBean operatorMsgBean = new OperatorMsgBean(System.currentTimeMillis());
        mOperatorMsgCache.add(operatorMsgBean);

        // The first check is queued without delay. If the head bean has not expired yet, that step
        // reports nothing and, because the list is non-empty, re-posts itself 3000 ms later.
        mHandler.sendEmptyMessage(POLL);
        return operatorMsgBean;
    }

    /**
     * Removes and returns the head bean when it reports itself timed out. It returns null when the
     * list is empty or the head is still live. Only index 0 is tested, so with [A live, B expired]
     * the result is null. After onClearMsg removes A, the next poll returns B.
     */
    private OperatorMsgBean checkCmdTimeout() {
        synchronized (mLock) {
            if (mOperatorMsgCache.isEmpty()) {
                return null;
            }
            OperatorMsgBean msgBean = mOperatorMsgCache.get(0);
            if (msgBean.isTimeout()) {
                // remove(0) returns the element it removed, so the caller receives the same bean
                // that was just tested.
                return mOperatorMsgCache.remove(0);
            }
        }
        return null;
    }

    // Polls the oldest pending command and reports it once it has timed out
    class TimeCheckHandler extends Handler {
        /**
         * Bound to the looper the manager passes, which is always the main looper.
         */
        TimeCheckHandler(Looper looper) {
            super(looper);
        }

        /**
         * One poll step: report at most one expired bean, then reschedule while anything is still
         * pending. The isEmpty check runs outside mLock after the report. A bean cleared between
         * the two calls can therefore end the chain one step early.
         */
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what code are ignored.
            if (msg.what == POLL) {
                L.d(TAG, "check time out...");
                OperatorMsgBean msgBean = checkCmdTimeout();
                if (msgBean != null) {
                    // The bean is already off the list when its id is reported. A reply that
                    // arrives later for the same id finds nothing in onClearMsg, which then
                    // returns false.
                    mMQTTCamera.notifyTimeout(msgBean.getId());
                }

                // When the list empties, no further message is posted and the chain ends until the
                // next timed request. Beans added by generateOperatorMsgBean sit in the same list,
                // so they also keep the chain running.
                if (!mOperatorMsgCache.isEmpty()) {
                    // Posts through mHandler, the same instance handling this message, so
                    // onDestroy's removeMessages(POLL) also cancels this rescheduled step.
                    mHandler.sendEmptyMessageDelayed(POLL, MS_POLL_INTERVAL);
                }
            }
        }
    }

    /**
     * Given to DpCamera in the constructor so the controller can drop the record for a reply it
     * has matched. As a field initializer it exists before the constructor body passes it on.
     */
    private DpCamera.OnOperatorMsgListener mOnOperatorMsgListener = new DpCamera.OnOperatorMsgListener() {

        // Removes the earliest pending bean whose id equals the given id and reports whether one
        // was found. A null or empty id returns false without touching the list. With duplicate
        // ids, one call removes only the first, and a second call with the same id removes the
        // next.
        @Override
        public boolean onClearMsg(String id) {
            if (TextUtils.isEmpty(id)) {
                return false;
            }

            OperatorMsgBean targetMsgRecord = null;
            // A linear scan in creation order; the break keeps the first match. It runs without
            // mLock, unlike checkCmdTimeout.
            for (OperatorMsgBean msgRecord : mOperatorMsgCache) {
                // A bean with a null id can never match here; it leaves the list only through
                // checkCmdTimeout once it is at the head and expired.
                if (null == msgRecord.getId()) continue;
                if (msgRecord.getId().equals(id)) {
                    targetMsgRecord = msgRecord;
                    break;
                }
            }

            if (targetMsgRecord != null) {
                // Removing after the loop, rather than inside it, avoids changing the list while
                // the for-each iterator is still in use, which would throw
                // ConcurrentModificationException.
                mOperatorMsgCache.remove(targetMsgRecord);
            }
            L.d(TAG, "onClearMsg " + id + " found " + (targetMsgRecord != null) + " size " + mOperatorMsgCache.size());
            return targetMsgRecord != null;
        }

    };

    /**
     * Registration is passed straight to the controller; the manager keeps no listener state of
     * its own.
     */
    @Override
    public void registorTuyaDeviceListener() {
        if (null != mMQTTCamera) {
            mMQTTCamera.registorTuyaDeviceListener();
        }
    }

    /**
     * Undoes registorTuyaDeviceListener on the controller; calling it without a controller does
     * nothing.
     */
    @Override
    public void unRegistorTuyaDeviceListener() {
        if (null != mMQTTCamera) {
            mMQTTCamera.unRegistorTuyaDeviceListener();
        }
    }

    /**
     * Capability queries like this return false when no controller is set. Each isSupport method
     * in this class uses that same false default.
     */
    @Override
    public boolean isSupportPTZ() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportPTZ();
        }
        return false;
    }

    @Override
    public boolean isSupportStopPTZ() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportStopPTZ();
        }
        return false;
    }

    /**
     * Returns null, not an empty list, when no controller is set. The same holds for each range
     * getter that returns a List here, so callers must check for null before iterating.
     */
    @Override
    public List<String> getPtzDirection() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getPtzDirection();
        }
        return null;
    }

    /**
     * Gated on isSupportPTZ. On a device without PTZ the call does nothing, and no bean is created
     * or queued.
     */
    @Override
    public void startPtz(PTZDirection type) {
        if (null != mMQTTCamera && mMQTTCamera.isSupportPTZ()) {
            mMQTTCamera.startPtz(type, generateOperatorMsgBean());
        }
    }

    /**
     * Gated on the separate stop capability, not on isSupportPTZ. No bean is sent, so a stop never
     * adds to the pending list and never times out.
     */
    @Override
    public void stopPtz() {
        if (null != mMQTTCamera && mMQTTCamera.isSupportStopPTZ()) {
            mMQTTCamera.stopPtz();
        }
    }

    /**
     * Gated on isSupportStorageFormat. The unmount, format-status, Wi-Fi signal and calibration
     * requests that follow are sent with a bean but without any capability check.
     */
    @Override
    public void formatSdcard() {
        if (null != mMQTTCamera && mMQTTCamera.isSupportStorageFormat()) {
            mMQTTCamera.formatSdcard(generateOperatorMsgBean());
        }
    }

    @Override
    public void umountSdcard() {
        if (null != mMQTTCamera) {
            mMQTTCamera.umountSdcard(generateOperatorMsgBean());
        }
    }

    /**
     * Queues a bean for the status request; the manager does not read or wait for the reply
     * itself.
     */
    @Override
    public void requestFormatStatus() {
        if (null != mMQTTCamera) {
            mMQTTCamera.requestFormatStatus(generateOperatorMsgBean());
        }
    }

    @Override
    public void requestWifiSignal() {
        if (null != mMQTTCamera) {
            mMQTTCamera.requestWifiSignal(generateOperatorMsgBean());
        }
    }

    /**
     * Only the null check guards this; isSupportCalibration is not consulted before sending.
     */
    @Override
    public void startCalibrate() {
        if (null != mMQTTCamera) {
            mMQTTCamera.startCalibrate(generateOperatorMsgBean());
        }
    }

    /**
     * Returns without waiting for the device. Until DpCamera clears it by id, the bean queued here
     * is the only record of the request, and isIndicatorLightOpen is answered by the controller,
     * not by this call.
     */
    @Override
    public void enableIndicatorLight(boolean enable) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableIndicatorLight(enable, generateOperatorMsgBean());
        }
    }

    /**
     * Uses the same bean path as the switch setters; isSupportRestartDevice is not checked before
     * sending.
     */
    @Override
    public void enableRestartDevice(boolean enable) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableRestartDevice(enable, generateOperatorMsgBean());
        }
    }

    @Override
    public void enableElectricLock(boolean enable) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableElectricLock(enable, generateOperatorMsgBean());
        }
    }

    @Override
    public void enableMirror(boolean enable) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableMirror(enable, generateOperatorMsgBean());
        }
    }

    @Override
    public void enableWaterMark(boolean enable) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableWaterMark(enable, generateOperatorMsgBean());
        }
    }

    @Override
    public void enableSleep(boolean enable) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableSleep(enable, generateOperatorMsgBean());
        }
    }

    @Override
    public void enableMovementCheckRecord(boolean enable) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableMovementCheckRecord(enable, generateOperatorMsgBean());
        }
    }

    @Override
    public void enableMovementCheck(boolean enable) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableMovementCheck(enable, generateOperatorMsgBean());
        }
    }

    /**
     * Sends the switch state with a new bean; isSupportOnvif is not consulted, so the controller
     * alone decides what an unsupported device gets.
     */
    @Override
    public void enableOnvif(boolean enable) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableOnvif(enable, generateOperatorMsgBean());
        }

    }

    /**
     * The map goes to the controller as given; no keys or values are checked here, and an empty
     * map is forwarded too.
     */
    @Override
    public void onvifChangePwd(Map<String, String> pwdMapValue) {
        if (null != mMQTTCamera) {
            mMQTTCamera.onvifChangePwd(pwdMapValue, generateOperatorMsgBean());
        }
    }

    @Override
    public void enableSDCardRecordSwitch(boolean enable) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableSDCardRecordSwitch(enable, generateOperatorMsgBean());
        }
    }


    @Override
    public void enableWDR(boolean enable) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableWDR(enable, generateOperatorMsgBean());
        }
    }

    @Override
    public void enableSoundCheck(boolean enable) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableSoundCheck(enable, generateOperatorMsgBean());
        }
    }

    @Override
    public void enableBulbSwitch(boolean enable) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableBulbSwitch(enable, generateOperatorMsgBean());
        }
    }

    /**
     * The enum value is passed through unchanged; isSupportNightMode is not checked first.
     */
    @Override
    public void setIRNightMode(NightStatusMode nightStatusMode) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setIRNightMode(nightStatusMode, generateOperatorMsgBean());
        }
    }

    /**
     * Returns the controller's value only when it is an Integer. A null or any other type, for
     * example a Long or a String, yields 0. The getter is called a second time for the cast, so
     * the returned number comes from that second call.
     */
    @Override
    public int getMinElectricTip() {
        if (null != mMQTTCamera) {
            Object obj = mMQTTCamera.getMinElectricTip();
            if (obj instanceof Integer) {
                return (Integer) mMQTTCamera.getMinElectricTip();
            }
        }
        return 0;
    }

    /**
     * Same Integer test and 0 default as getMinElectricTip, so 0 also stands for unavailable. The
     * controller's getter is likewise called twice.
     */
    @Override
    public int getMaxElectricTip() {
        if (null != mMQTTCamera) {
            Object obj = mMQTTCamera.getMaxElectricTip();
            if (obj instanceof Integer) {
                return (Integer) mMQTTCamera.getMaxElectricTip();
            }
        }
        return 0;
    }

    /**
     * Same Integer test and 0 default. A caller that divides the max-minus-min span by this step
     * must guard against 0, which is returned whenever the value is missing.
     */
    @Override
    public int getStepElectricTip() {
        if (null != mMQTTCamera) {
            Object obj = mMQTTCamera.getStepElectricTip();
            if (obj instanceof Integer) {
                return (Integer) mMQTTCamera.getStepElectricTip();
            }
        }
        return 0;
    }

    /**
     * Forwards the FPS mode with a bean; isSupportFPSSet is left to the caller.
     */
    @Override
    public void setFPS(FPSMode fps) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setFPS(fps, generateOperatorMsgBean());
        }
    }

    /**
     * Forwards the sensitivity mode with a bean without checking isSupportSoundSensitivity.
     */
    @Override
    public void setSoundSensitivity(SoundSensitivityMode soundSensitivityMode) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setSoundSensitivity(soundSensitivityMode, generateOperatorMsgBean());
        }
    }

    @Override
    public void setMotionMonitorSensitivityMode(MotionMonitorSensitivityMode sensitivityMode) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setMotionMonitorSensitivityMode(sensitivityMode, generateOperatorMsgBean());
        }
    }

    /**
     * The mode goes to the controller's setRecodeMode unchanged and is queued like the other
     * setters.
     */
    @Override
    public void setRecodeMode(RecordMode mode) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setRecodeMode(mode, generateOperatorMsgBean());
        }
    }

    /**
     * The seconds value stays a String and is passed on unparsed. An empty or non-numeric string
     * is not rejected here.
     */
    @Override
    public void setMotionMonitorSeparation(String seconds) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setMotionMonitorSeparation(seconds, generateOperatorMsgBean());
        }
    }

    /**
     * Like setMotionMonitorSeparation, the seconds string is forwarded as is; any parsing or
     * validation happens in the controller.
     */
    @Override
    public void setMotionMonitorTimePiece(String seconds) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setMotionMonitorTimePiece(seconds, generateOperatorMsgBean());
        }
    }

    /**
     * Sends the all-time switch state with a bean; isSupportMotionMonitorAllTimeOpen is not
     * checked.
     */
    @Override
    public void setMotionMonitorAllTime(boolean enable) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setMotionMonitorAllTime(enable, generateOperatorMsgBean());
        }
    }

    /**
     * No check against getMinElectricTip, getMaxElectricTip or getStepElectricTip is made here. A
     * value of 5 with a minimum of 10 is forwarded as 5.
     */
    @Override
    public void setElectricLowPowerTipValue(int value) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setElectricLowPowerTipValue(value, generateOperatorMsgBean());
        }
    }

    /**
     * Forwards the PIR mode with a bean; the choices a device offers come from getPIRModeRange.
     */
    @Override
    public void setPIR(PIRMode value) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setPIR(value, generateOperatorMsgBean());
        }
    }

    /**
     * State reads like this return false without a controller, so false cannot tell "off" from
     * "unavailable". Pair it with the matching isSupport query when that matters.
     */
    @Override
    public boolean isElectricLock() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isElectricLock();
        }
        return false;
    }

    @Override
    public boolean isMirrorEnable() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isMirrorEnable();
        }
        return false;
    }

    @Override
    public boolean isMotionMonitorOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isMotionMonitorOpen();
        }
        return false;
    }

    @Override
    public boolean isOnvifOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isOnvifOpen();
        }
        return false;
    }

    @Override
    public boolean isSDCardRecordSwitch() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSDCardRecordSwitch();
        }
        return false;
    }

    @Override
    public boolean isSleepOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSleepOpen();
        }
        return false;
    }

    @Override
    public boolean isIndicatorLightOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isIndicatorLightOpen();
        }
        return false;
    }

    @Override
    public boolean isWaterMarkOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isWaterMarkOpen();
        }
        return false;
    }

    @Override
    public boolean isWDROpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isWDROpen();
        }
        return false;
    }

    @Override
    public boolean isSoundCheckOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSoundCheckOpen();
        }
        return false;
    }

    @Override
    public boolean isMotionMonitorRecordOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isMotionMonitorRecordOpen();
        }
        return false;
    }

    @Override
    public boolean isBulbOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isBulbOpen();
        }
        return false;
    }

    @Override
    public boolean isMotionMonitorAllTimeOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isMotionMonitorAllTimeOpen();
        }
        return false;
    }

    @Override
    public boolean isSupportWifi() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportWifi();
        }
        return false;
    }

    /**
     * String getters here return "" without a controller, whereas the Object getters return null.
     */
    @Override
    public String getMotionMonitorTimePieceValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMotionMonitorTimePieceValue();
        }
        return "";
    }

    /**
     * Object getters pass the controller's raw value through untyped. The caller must know the
     * expected type and handle null, which is also what a missing controller produces.
     */
    @Override
    public Object getNightModeValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getNightModeValue();
        }
        return null;
    }

    @Override
    public Object getMicSensitivityValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMicSensitivityValue();
        }
        return null;
    }

    @Override
    public Object getDeviceVolumeValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getDeviceVolumeValue();
        }
        return null;
    }

    @Override
    public Object getMaxDeviceVolumeValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMaxDeviceVolumeValue();
        }
        return null;
    }

    @Override
    public Object getMinDeviceVolumeValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMinDeviceVolumeValue();
        }
        return null;
    }

    /**
     * Step getters return 0 when no controller is set. With a volume span of 0 to 100 and a step
     * of 0, a division by the step fails, so callers must guard against it.
     */
    @Override
    public int getDeviceVolumeValueStep() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getDeviceVolumeValueStep();
        }
        return 0;
    }

    @Override
    public Object getFPSValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getFPSValue();
        }
        return null;
    }

    /**
     * Delegates to the controller's requestSDCardStatus with a new bean. Unlike formatSdcard, it
     * makes no capability check.
     */
    @Override
    public void requestSDStatus() {
        if (null != mMQTTCamera) {
            mMQTTCamera.requestSDCardStatus(generateOperatorMsgBean());
        }
    }

    /**
     * Delegates to requestSDCardStorage with a new bean; getSDCardStorageValue is the matching
     * read.
     */
    @Override
    public void requestSDStorage() {
        if (null != mMQTTCamera) {
            mMQTTCamera.requestSDCardStorage(generateOperatorMsgBean());
        }
    }

    @Override
    public Object getSDCardStorageValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getSDCardStorageValue();
        }
        return null;
    }

    @Override
    public Object getMotionMonitorSeparationValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMotionMonitorSeparationValue();
        }
        return null;
    }

    @Override
    public Object getMotionMonitorSensitivityValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMotionMonitorSensitivityValue();
        }
        return null;
    }

    @Override
    public Object getRecordModelValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getRecordModelValue();
        }
        return null;
    }

    @Override
    public Object getSoundSensitivityValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getSoundSensitivityValue();
        }
        return null;
    }

    @Override
    public Object getTemperatureSignalValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getTemperatureSignalValue();
        }
        return null;
    }

    @Override
    public Object getHumiditySignalValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getHumiditySignalValue();
        }
        return null;
    }

    @Override
    public Object getWifiSignalValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getWifiSignalValue();
        }
        return null;
    }

    @Override
    public Object getElectricValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getElectricValue();
        }
        return null;
    }

    @Override
    public Object getElectricModeValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getElectricModeValue();
        }
        return null;
    }

    @Override
    public Object getElectricLowPowerTipValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getElectricLowPowerTipValue();
        }
        return null;
    }

    @Override
    public Object getPIR() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getPIR();
        }
        return null;
    }

    @Override
    public Object getDoorBellPicture() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getDoorBellPicture();
        }

        return null;
    }

    @Override
    public boolean isSupportMotionMonitor() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportMotionMonitor();
        }
        return false;
    }

    @Override
    public boolean isSupportOnvif() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportOnvif();
        }
        return false;
    }

    @Override
    public boolean isSupportOnvifChangePwd() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportOnvifChangePwd();
        }
        return false;
    }

    @Override
    public boolean isSupportStorage() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportStorage();
        }
        return false;
    }

    @Override
    public boolean isSupportSleep() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportSleep();
        }
        return false;
    }

    @Override
    public boolean isSupportIndicatorLight() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportIndicatorLight();
        }
        return false;
    }

    @Override
    public boolean isSupportMirror() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportMirror();
        }
        return false;
    }

    @Override
    public boolean isSupportWaterMark() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportWaterMark();
        }
        return false;
    }

    @Override
    public boolean isSupportWDR() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportWDR();
        }
        return false;
    }

    @Override
    public boolean isSupportNightMode() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportNightMode();
        }
        return false;
    }

    @Override
    public boolean isSupportFPSSet() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportFPSSet();
        }
        return false;
    }

    @Override
    public boolean isSupportCalibration() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportCalibration();
        }
        return false;
    }

    @Override
    public boolean isSupportStorageFormat() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportStorageFormat();
        }
        return false;
    }

    @Override
    public boolean isSupportStorageUmount() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportStorageUmount();
        }
        return false;
    }

    @Override
    public boolean isSupportMotionMonitorRecord() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportMotionMonitorRecord();
        }
        return false;
    }

    @Override
    public boolean isSupportMotionMonitorSeparation() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportMotionMonitorSeparation();
        }
        return false;
    }

    @Override
    public boolean isSupportMotionMonitorSensitivity() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportMotionMonitorSensitivity();
        }
        return false;
    }

    @Override
    public boolean isSupportSoundCheck() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportSoundCheck();
        }
        return false;
    }

    @Override
    public boolean isSupportSoundSensitivity() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportSoundSensitivity();
        }
        return false;
    }

    @Override
    public boolean isSupportBulb() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportBulb();
        }
        return false;
    }

    @Override
    public boolean isSupportCloudStorage() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportCloudStorage();
        }
        return false;
    }

    @Override
    public Object getSDCardStatusValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getSDCardStatusValue();
        }
        return null;
    }

    @Override
    public boolean isSupportSDcardStatus() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportSDcardStatus();
        }
        return false;
    }

    @Override
    public boolean isSupportMotionMonitorAllTimeOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportMotionMonitorAllTimeOpen();
        }
        return false;
    }

    @Override
    public boolean isSupportMotionMonitorTimePiece() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportMotionMonitorTimePiece();
        }

        return false;
    }

    @Override
    public boolean isSupportElectric() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportElectric();
        }
        return false;
    }

    @Override
    public boolean isSupportElectricMode() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportElectricMode();
        }
        return false;
    }

    @Override
    public boolean isSupportElectricLowPowerTip() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportElectricLowPowerTip();
        }
        return false;
    }

    /**
     * Delegates to the controller's isSupportTemperatrue and returns false without a controller.
     */
    @Override
    public boolean isSupportTemperature() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportTemperatrue();
        }
        return false;
    }

    @Override
    public boolean isSupportHumidity() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportHumidity();
        }
        return false;
    }

    @Override
    public boolean isSupportWirelessAwake() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportWirelessAwake();
        }
        return false;
    }

    /**
     * Checks support through this class's own isSupportWirelessAwake, which repeats the null
     * check, so the controller is asked for support before the bean is created.
     */
    @Override
    public void requestWirelessWakeValue() {
        if (null != mMQTTCamera && isSupportWirelessAwake()) {
            mMQTTCamera.requestWirelessWakeValue(generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportSdCardRecordSwitch() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportSdCardRecordSwitch();
        }
        return false;
    }

    @Override
    public boolean isSupportRecordModel() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportRecordModel();
        }
        return false;
    }

    /**
     * Returns the controller's isWirelessAwake as an Object, or null without a controller, so
     * callers must not unbox it without a check.
     */
    @Override
    public Object isWirelessAwakeValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isWirelessAwake();
        }
        return null;
    }

    @Override
    public boolean isSupportElectricLock() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportElectricLock();
        }
        return false;
    }

    @Override
    public boolean isSupportPIR() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportPIR();
        }
        return false;
    }

    /**
     * Sent without a bean, so this request never appears in the pending list and cannot be timed
     * out or cleared.
     */
    @Override
    public void enableWirelessWake() {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableWirelessWake();
        }
    }

    /**
     * The list comes straight from the controller as an ArrayList of Object; null without a
     * controller.
     */
    @Override
    public ArrayList<Object> getMotionMonitorSeparationRangeList() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMotionMonitorSeparationRangeList();
        }
        return null;
    }

    /**
     * Forwards the ring mode with a bean; isSupportDoorBellRingStatus is not checked first.
     */
    @Override
    public void setDoorBellRingExistStatus(DoorBellRingMode doorBellRingMode) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setDoorBellRingExistStatus(doorBellRingMode, generateOperatorMsgBean());
        }
    }

    @Override
    public Object getDoorBellRingStatus() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getDoorBellRingStatus();
        }
        return null;
    }

    @Override
    public boolean isSupportDoorBellRingStatus() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportDoorBellRingStatus();
        }
        return false;
    }

    /**
     * Answered by the controller's isSupportDoorBellRingSoundsSelect.
     */
    @Override
    public boolean isSupportDoorBellRingSounds() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportDoorBellRingSoundsSelect();
        }
        return false;
    }

    /**
     * Forwarded to the controller's setDoorBellRingSound with a new bean; the allowed values come
     * from getBellRingSoundModeRange.
     */
    @Override
    public void setDoorBellRingSounds(DoorBellRingSoundsMode doorBellRingSoundsMode) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setDoorBellRingSound(doorBellRingSoundsMode, generateOperatorMsgBean());
        }
    }

    @Override
    public Object getDoorBellRingSounds() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getDoorBellRingSounds();
        }
        return null;
    }

    @Override
    public boolean isSupportDoorBellRingVolume() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportDoorBellRingVolume();
        }
        return false;
    }

    @Override
    public boolean isSupportRestartDevice() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportRestartDevice();
        }
        return false;
    }

    /**
     * The volume int is forwarded without clamping; no range is checked here.
     */
    @Override
    public void setDoorBellRingVolume(int value) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setDoorBellRingVolume(value, generateOperatorMsgBean());
        }
    }

    @Override
    public Object getDoorBellRingVolume() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getDoorBellRingVolume();
        }
        return null;
    }

    @Override
    public boolean isSupportTocoDeviceVolume() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportTocoDeviceVolume();
        }
        return false;
    }

    @Override
    public void enableMotionTracking(boolean isOpen) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableMotionTrackingSwitch(isOpen, generateOperatorMsgBean());
        }
    }

    /**
     * Reads the controller's isMotionTrackingOpen, the same source as isMotionTrackingOpen below,
     * so the two methods always agree.
     */
    @Override
    public boolean isMotionTracking() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isMotionTrackingOpen();
        }
        return false;
    }

    /**
     * Returns the same value as isMotionTracking.
     */
    @Override
    public boolean isMotionTrackingOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isMotionTrackingOpen();
        }
        return false;
    }

    @Override
    public boolean isSupportMotionTracking() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportMotionTracking();
        }
        return false;
    }

    /**
     * Has no null check and relies on the constructor having assigned mMQTTCamera, which both
     * constructors do with a new DpCamera.
     */
    @Override
    public ITuyaDevice getTuyaDevice() {
        return mMQTTCamera.getTuyaDevice();
    }

    /**
     * Call once when the camera is no longer used. Queued POLL messages are removed first, so no
     * further poll step reaches the controller after it is destroyed. The pending list is left in
     * place, and a timed request made after this would post POLL again.
     */
    @Override
    public void onDestroy() {
        mHandler.removeMessages(POLL);
        if (null != mMQTTCamera) {
            mMQTTCamera.onDestroy();
        }
    }

    /**
     * Forwards the chime mode with a bean; getChimeRange lists the values the controller offers.
     */
    @Override
    public void setChimeValue(ChimeMode chimeMode) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setChimeValue(chimeMode, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportChime() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportChime();
        }
        return false;
    }

    @Override
    public boolean isSupportChimeTime() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportChimeTime();
        }
        return false;
    }

    /**
     * The run time is forwarded without checking it against getChimeMinRunTime or
     * getChimeMaxRunTime.
     */
    @Override
    public void setChimeTimeValue(int value) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setChimeTimeValue(value, generateOperatorMsgBean());
        }
    }

    @Override
    public Object getChimeTimeValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getChimeTimeValue();
        }
        return null;
    }

    @Override
    public Object getChimeValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getChimeValue();
        }
        return null;
    }

    @Override
    public List<String> getChimeRange() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getChimeRange();
        }
        return null;
    }

    /**
     * Delegates to the controller's getChimeMinRunTIme; null without a controller.
     */
    @Override
    public Object getChimeMinRunTime() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getChimeMinRunTIme();
        }
        return null;
    }

    @Override
    public Object getChimeMaxRunTime() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getChimeMaxRunTime();
        }
        return null;
    }

    @Override
    public void addMemoryPoint(String pointName) {

    }

    @Override
    public void deleteMemoryPoint(String pointName) {
        if (null != mMQTTCamera) {
            mMQTTCamera.publishMemoryPoint(pointName, generateOperatorMsgBean());
        }
    }

    /**
     * The point name is forwarded as given with a bean, and no support check is made.
     */
    @Override
    public void publishMemoryPoint(String pointName) {
        if (null != mMQTTCamera) {
            mMQTTCamera.publishMemoryPoint(pointName, generateOperatorMsgBean());
        }
    }

    /**
     * Sends the filter switch with a bean; isSupportHumanFilter is left to the caller.
     */
    @Override
    public void enableHumanFilterSwitch(boolean isOpen) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableHumanFilterSwitch(isOpen, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isHumanFilterOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isHumanFilterOpen();
        }
        return false;
    }

    @Override
    public boolean isSupportHumanFilter() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportHumanFilter();
        }
        return false;
    }

    /**
     * Same pattern as the human filter: the state goes with a new bean and no capability check.
     */
    @Override
    public void enablePetFilterSwitch(boolean isOpen) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enablePetFilterSwitch(isOpen, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isPetFilterOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isPetFilterOpen();
        }
        return false;
    }

    @Override
    public boolean isSupportPetFilter() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportPetFilter();
        }
        return false;
    }

    /**
     * Sends the cruise switch with a bean; isSupportCameraCruiseOpen is not consulted.
     */
    @Override
    public void enableCameraCruiseSwitch(boolean open) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableCameraCruiseSwitch(open, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isCameraCruiseOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isCameraCruiseOpen();
        }
        return false;
    }

    @Override
    public boolean isSupportCameraCruiseOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportCameraCruiseOpen();
        }
        return false;
    }

    /**
     * Forwards the cruise mode with a bean; isSupportCruiseMode is not checked here.
     */
    @Override
    public void setCruiseMode(MemoryCruiseMode memoryMode) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setCruiseMode(memoryMode, generateOperatorMsgBean());
        }
    }

    /**
     * Like getTuyaDevice, this has no null check and relies on the constructor always having set
     * the controller.
     */
    @Override
    public Object getCruiseMode() {
        return mMQTTCamera.getCruiseMode();
    }

    @Override
    public boolean isSupportCruiseMode() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportCruiseMode();
        }
        return false;
    }

    /**
     * Forwards the timed cruise mode with a bean; the custom time itself is sent separately
     * through setCruiseCustomTime.
     */
    @Override
    public void setCruiseTimeMode(MemoryTimeCruiseMode memoryTimeMode) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setCruiseTimeMode(memoryTimeMode, generateOperatorMsgBean());
        }
    }

    @Override
    public Object getCruiseTimeMode() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getCruiseTimeMode();
        }
        return null;
    }

    @Override
    public boolean isSupportCruiseTimeMode() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportCruiseTimeMode();
        }
        return false;
    }

    /**
     * The time string is forwarded as given; no format is checked here.
     */
    @Override
    public void setCruiseCustomTime(String date) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setCruiseCustomTime(date, generateOperatorMsgBean());
        }
    }

    /**
     * Returns "" rather than null without a controller, matching the other String getters.
     */
    @Override
    public String getCruiseCustomTime() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getCruiseCustomTime();
        }
        return "";
    }

    @Override
    public boolean isSupportCruiseCustomTime() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportCruiseCustomTime();
        }
        return false;
    }

    @Override
    public boolean isShowCollection() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isShowCollection();
        }
        return false;
    }

    @Override
    public boolean isShowCruiseSet() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isShowCruiseSet();
        }
        return false;
    }

    /**
     * Queues a bean for the status request; isSupportCruiseStates is not checked before sending.
     */
    @Override
    public void requestCruiseStatus() {
        if (null != mMQTTCamera) {
            mMQTTCamera.requestCruiseStatus(generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportCruiseStates() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportCruiseStates();
        }
        return false;
    }

    @Override
    public boolean isSupportMirrorFlip() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportMirrorFlip();
        }
        return false;
    }

    @Override
    public Object getMirrorFlipMode() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMirrorFlipMode();
        }
        return null;
    }

    /**
     * Forwards the flip mode with a bean; getMirrorFlipModeRange gives the values the controller
     * offers.
     */
    @Override
    public void setMirrorFlipMode(CameraFlipMode mode) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setMirrorFlipMode(mode, generateOperatorMsgBean());
        }
    }

    @Override
    public List<String> getMirrorFlipModeRange() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMirrorFlipModeRange();
        }
        return null;
    }

    @Override
    public boolean isSupportDisplayAdjustSharpness() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportDisplayAdjustSharpness();
        }
        return false;
    }

    /**
     * Progress, step and unit for sharpness are read separately. The limits come from
     * getMinDpDisplayAdjustSharpness and getMaxDpDisplayAdjustSharpness further down.
     */
    @Override
    public Object getDisplayAdjustSharpnessProgress() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getDisplayAdjustSharpnessProgress();
        }
        return null;
    }

    @Override
    public int getDisplaySharpnessStep() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getDisplaySharpnessStep();
        }
        return 0;
    }

    @Override
    public String getDisplaySharpnessUnit() {
        if (mMQTTCamera != null) {
            return mMQTTCamera.getDisplaySharpnessUnit();
        }
        return "";
    }

    /**
     * The progress is neither clamped to the controller's limits nor rounded to its step. With a
     * step of 10, a value of 55 is forwarded as 55.
     */
    @Override
    public void setDisplayAdjustSharpnessProgress(int progress) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setDisplayAdjustSharpnessProgress(progress, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportSdCardRecordLoopSwitch() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportSdCardRecordLoopSwitch();
        }
        return false;
    }

    @Override
    public boolean isSDCardRecordLoopSwitch() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSDCardRecordLoopSwitch();
        }
        return false;
    }

    /**
     * Sends the loop-recording flag with a bean; isSupportSdCardRecordLoopSwitch is not checked.
     */
    @Override
    public void enableSDCardRecordLoopSwitch(boolean isLoop) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableSDCardRecordLoopSwitch(isLoop, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportMotionDesignateScreenSwitch() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportMotionDesignateScreenSwitch();
        }
        return false;
    }

    /**
     * The cast unboxes the controller's Object, so the controller must return a Boolean. A null
     * result throws NullPointerException and any other type throws ClassCastException. Only a
     * missing controller returns false.
     */
    @Override
    public boolean getMotionDesignateScreenSwitch() {
        if (null != mMQTTCamera) {
            return (boolean) mMQTTCamera.getMotionDesignateScreenSwitch();
        }
        return false;
    }

    /**
     * Delegates to the controller's enableMotionDesignateScreenCheck with a new bean.
     */
    @Override
    public void enableMotionDesignatedSwitch(boolean isOpen) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableMotionDesignateScreenCheck(isOpen, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportMotionDesignateScreenSetting() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportMotionDesignateScreenSetting();
        }
        return false;
    }

    @Override
    public Object getMotionDesignateScreenSetting() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMotionDesignateScreenSetting();
        }
        return null;
    }

    /**
     * The setting string is forwarded unparsed with a bean; getMotionDesignateScreenSetting reads
     * the stored value.
     */
    @Override
    public void requestMotionDesignatedScreenSetting(String value) {
        if (null != mMQTTCamera) {
            mMQTTCamera.requestMotionDesignatedScreenSetting(value, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportCRYSoundSwitch() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportCRYSoundSwitch();
        }
        return false;
    }

    @Override
    public boolean isCrySoundOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isCrySoundOpen();
        }
        return false;
    }

    /**
     * Sends the cry-detection switch with a bean; isSupportCRYSoundSwitch is left to the caller.
     */
    @Override
    public void enableCrySoundCheck(boolean isOpen) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableCrySoundCheck(isOpen, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportFullColor() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportFullColor();
        }
        return false;
    }

    @Override
    public boolean isFullColorOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isFullColorOpen();
        }
        return false;
    }

    /**
     * Sends the full-colour switch with a bean and no support check.
     */
    @Override
    public void enableFullColor(boolean isOpen) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableFullColor(isOpen, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportAlertSiren() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportAlertSiren();
        }
        return false;
    }

    /**
     * The controller method takes the bean first and the status second, the reverse of the enable
     * methods, so the argument order must be kept when editing.
     */
    @Override
    public void requestAlertSiren(boolean status) {
        if (null != mMQTTCamera) {
            mMQTTCamera.requestAlertSiren(generateOperatorMsgBean(), status);
        }
    }

    @Override
    public boolean isOpenAlertSiren() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isOpenAlertSiren();
        }
        return false;
    }

    @Override
    public boolean isOpenFaceRecognition() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isOpenFaceRecognition();
        }
        return false;
    }

    /**
     * Forwards the face-recognition switch with a bean; isSupportFaceRecognition is not checked.
     */
    @Override
    public void enableFaceRecognition(boolean isOpen) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableFaceRecognition(isOpen, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportFaceRecognition() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportFaceRecognition();
        }
        return false;
    }

    @Override
    public boolean isSupportAIValueAddedService() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportAIValueAddedService();
        }
        return false;
    }

    @Override
    public boolean isSupportAntiFlicker() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportAntiFlicker();
        }
        return false;
    }

    /**
     * Forwards the anti-flicker mode with a bean; allowed values come from
     * getAntiFlickerModeRange.
     */
    @Override
    public void setAntiFlicker(AntiFlickerMode value) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setAntiFlicker(value, generateOperatorMsgBean());
        }
    }

    @Override
    public Object getAntiFlicker() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getAntiFlicker();
        }
        return null;
    }

    /**
     * Delegates to the controller's getAntiFlickModeRange; null without a controller.
     */
    @Override
    public List<String> getAntiFlickerModeRange() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getAntiFlickModeRange();
        }
        return null;
    }

    @Override
    public boolean isSupportCameraFocus() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportCameraFocus();
        }
        return false;
    }

    /**
     * Sends the focus direction with a bean, so each focus step adds one entry to the pending
     * list.
     */
    @Override
    public void setCameraFocus(CameraFocus focus) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setCameraFocus(focus, generateOperatorMsgBean());
        }
    }

    /**
     * Sent without a bean and without checking isSupportStopFocus, so a stop is never tracked or
     * timed out.
     */
    @Override
    public void stopCameraFocus() {
        if (null != mMQTTCamera) {
            mMQTTCamera.stopCameraFocus();
        }
    }

    /**
     * Answered by the controller's isSupportCameraStopFocus.
     */
    @Override
    public boolean isSupportStopFocus() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportCameraStopFocus();
        }
        return false;
    }

    @Override
    public boolean isSupportDisplayAdjustBright() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportDisplayAdjustBright();
        }
        return false;
    }

    @Override
    public Object getDisplayAdjustBrightProgress() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getDisplayAdjustBrightProgress();
        }
        return null;
    }

    /**
     * Like the sharpness setter, no clamping to getMinDisplayAdjustBright or
     * getMaxDisplayAdjustBright and no rounding to getDisplayBrightStep is done here.
     */
    @Override
    public void setDisplayAdjustBrightProgress(int progress) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setDisplayAdjustBrightProgress(progress, generateOperatorMsgBean());
        }
    }

    @Override
    public int getDisplayBrightStep() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getDisplayBrightStep();
        }
        return 0;
    }

    @Override
    public String getDisplayBrightUnit() {
        if (mMQTTCamera != null) {
            return mMQTTCamera.getDisplayBrightUnit();
        }
        return "";
    }

    @Override
    public boolean isSupportDisplayAdjustContrast() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportDisplayAdjustContrast();
        }
        return false;
    }

    @Override
    public Object getDisplayAdjustContrastProgress() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getDisplayAdjustContrastProgress();
        }
        return null;
    }

    /**
     * Forwards the contrast value unclamped; the limits are read through
     * getMinDpDisplayAdjustContrast and getMaxDpDisplayAdjustContrast.
     */
    @Override
    public void setDisplayAdjustContrastProgress(int progress) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setDisplayAdjustContrastProgress(progress, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportSirenVolumeProgress() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportSirenVolumeProgress();
        }
        return false;
    }

    /**
     * The siren volume int is forwarded unclamped with a bean; the limits come from
     * getMinDpSirenVolumeContrast and getMaxDpSirenVolumeContrast.
     */
    @Override
    public void setSirenVolumeProgress(int progress) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setSirenVolumeProgress(progress, generateOperatorMsgBean());
        }
    }

    @Override
    public Object getSirenVolumeProgress() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getSirenVolumeProgress();
        }
        return null;
    }

    /**
     * Returns 0 when no controller is set, so callers must guard any division by the step.
     */
    @Override
    public int getSirenVolumeStep() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getSirenVolumeStep();
        }
        return 0;
    }

    @Override
    public String getSirenVolumeUnit() {
        if (mMQTTCamera != null) {
            return mMQTTCamera.getSirenVolumeUnit();
        }
        return "";
    }

    @Override
    public boolean isSupportSirenDurationProgress() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportSirenDurationProgress();
        }
        return false;
    }

    /**
     * The duration is forwarded without checking it against getMinDpSirenDurationContrast,
     * getMaxDpSirenDurationContrast or getStepSirenDuration.
     */
    @Override
    public void setSirenDurationProgress(int progress) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setSirenDurationProgress(progress, generateOperatorMsgBean());
        }
    }

    @Override
    public Object getSirenDurationProgress() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getSirenDurationProgress();
        }
        return null;
    }

    @Override
    public boolean isSupportVideoLayout() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportVideoLayout();
        }
        return false;
    }

    @Override
    public List<String> getVideoLayoutRange() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getVideoLayoutRange();
        }
        return null;
    }

    @Override
    public Object getVideoLayoutValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getVideoLayoutValue();
        }
        return null;
    }

    /**
     * Forwards the layout mode with a bean; getVideoLayoutRange lists the values the controller
     * offers.
     */
    @Override
    public void setVideoLayoutMode(VideoLayoutMode value) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setVideoLayoutMode(value, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportSdCardRecordMuteSwitch() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportSdCardRecordMuteSwitch();
        }
        return false;
    }

    @Override
    public boolean isSDCardRecordMuteSwitch() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSDCardRecordMuteSwitch();
        }
        return false;
    }

    /**
     * Sends the mute flag for SD recording with a bean and no support check.
     */
    @Override
    public void enableSDCardRecordMuteSwitch(boolean mute) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableSDCardRecordMuteSwitch(mute, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportTriggerSiren() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportTriggerSiren();
        }
        return false;
    }

    @Override
    public boolean isTriggerSireOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isTriggerSireOpen();
        }
        return false;
    }

    /**
     * Delegates to the controller's enableTriggerSire with a new bean.
     */
    @Override
    public void enableTriggerSire(boolean isOpen) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableTriggerSire(isOpen, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportObjectOutline() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportObjectOutline();
        }
        return false;
    }

    @Override
    public boolean isObjectOutlineOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isObjectOutlineOpen();
        }
        return false;
    }

    /**
     * Delegates to the controller's enableObjectOut with a new bean; isSupportObjectOutline is not
     * consulted.
     */
    @Override
    public void enableObjectOut(boolean isOpen) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableObjectOut(isOpen, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportPresetPointSwitch() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportPresetPointSwitch();
        }
        return false;
    }

    @Override
    public boolean isSupportPresetAction() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportPresetAction();
        }
        return false;
    }

    /**
     * The preset key is forwarded as given with a bean; no check against getPresetSetPoints is
     * made.
     */
    @Override
    public void setPresetAction(String presetKey) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setPresetAction(presetKey, generateOperatorMsgBean());
        }
    }

    @Override
    public List<String> getPresetSetPoints() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getPresetSetPoints();
        }
        return null;
    }

    /**
     * The value string goes to the controller unparsed; isSupportPresetPointSwitch is not
     * consulted.
     */
    @Override
    public void setPresetSet(String value) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setPresetSet(value, generateOperatorMsgBean());
        }
    }

    @Override
    public List<String> getNightModeRange() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getNightModeRange();
        }
        return null;
    }

    @Override
    public List<String> getMicSensitivityRange() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMicSensitivityRange();
        }
        return null;
    }

    @Override
    public List<String> getPIRModeRange() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getPIRModeRange();
        }
        return null;
    }

    @Override
    public List<String> getBellRingSoundModeRange() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getBellRingSoundModeRange();
        }
        return null;
    }

    @Override
    public boolean isSupportStationIndicatorLight() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportStationIndicatorLight();
        }
        return false;
    }

    @Override
    public boolean isStationIndicatorOpen() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isStationIndicatorOpen();
        }
        return false;
    }

    /**
     * Sends the station indicator state with a bean; isSupportStationIndicatorLight is left to the
     * caller.
     */
    @Override
    public void enableStationIndication(boolean enabled) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableStationIndication(enabled, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportStationStorageType() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportStationStorageType();
        }
        return false;
    }

    @Override
    public Object getStationStorageType() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getStationStorageType();
        }
        return null;
    }

    @Override
    public boolean isSupportStationSDStorage() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportStationSDStorage();
        }
        return false;
    }

    /**
     * Unlike the station format, uninstall and format-status requests, this one and
     * requestStationSDState send no bean, so they never enter the pending list.
     */
    @Override
    public void requestStationSDStorage() {
        if (null != mMQTTCamera) {
            mMQTTCamera.requestStationSDStorage();
        }
    }

    @Override
    public boolean isSupportStationSDState() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportStationSDState();
        }
        return false;
    }

    /**
     * Sent without a bean; the result is read through getStationSDState.
     */
    @Override
    public void requestStationSDState() {
        if (null != mMQTTCamera) {
            mMQTTCamera.requestStationSDState();
        }
    }

    @Override
    public Object getStationSDState() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getStationSDState();
        }
        return null;
    }

    @Override
    public boolean isSupportStationSDFormat() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportStationSDFormat();
        }
        return false;
    }

    /**
     * Queues a bean for the station card format; isSupportStationSDFormat is not checked here.
     */
    @Override
    public void formatStationSdcard() {
        if (null != mMQTTCamera) {
            mMQTTCamera.formatStationSdcard(generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportStationSDUninstall() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportStationSDUninstall();
        }
        return false;
    }

    /**
     * Queues a bean for the uninstall; isSupportStationSDUninstall is left to the caller.
     */
    @Override
    public void uninstallStationSdcard() {
        if (null != mMQTTCamera) {
            mMQTTCamera.uninstallStationSdcard(generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportStationSDFormatStatus() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportStationSDFormatStatus();
        }
        return false;
    }

    @Override
    public void requestStationSDFormatStatus() {
        if (null != mMQTTCamera) {
            mMQTTCamera.requestStationSDFormatStatus(generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportStationStorageCurSet() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportStationStorageCurSet();
        }
        return false;
    }

    @Override
    public Object getStationStorageCurSet() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getStationStorageCurSet();
        }
        return null;
    }

    /**
     * Forwards the storage mode with a bean; getStationStorageCurSet reads the value the
     * controller reports.
     */
    @Override
    public void setStationStorageCurSet(StationStorageMode mode) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setStationStorageCurSet(mode, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportStationAlertSiren() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportStationAlertSiren();
        }
        return false;
    }

    /**
     * Like requestAlertSiren, the controller takes the bean first and the status second.
     */
    @Override
    public void requestStationAlertSiren(boolean status) {
        if (null != mMQTTCamera) {
            mMQTTCamera.requestStationAlertSiren(generateOperatorMsgBean(), status);
        }
    }

    @Override
    public boolean isOpenStationAlertSiren() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isOpenStationAlertSiren();
        }
        return false;
    }

    @Override
    public boolean isSupportCameraMode() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportCameraMode();
        }
        return false;
    }

    @Override
    public boolean isSupportVoiceVolume() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportVoiceVolume();
        }
        return false;
    }

    @Override
    public boolean isSupportMicSensitivity() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportMicSensitivity();
        }
        return false;
    }

    /**
     * The sensitivity arrives as a String and is forwarded unparsed; valid values come from
     * getMicSensitivityRange.
     */
    @Override
    public void setMicSensitivity(String value) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setMicSensitivity(value, generateOperatorMsgBean());
        }
    }

    /**
     * The volume int is forwarded with a bean and no range check.
     */
    @Override
    public void setMicVolume(int value) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setMicVolume(value, generateOperatorMsgBean());
        }

    }

    @Override
    public Object getCameraModeValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getCameraModeValue();
        }
        return null;
    }

    /**
     * The bean goes first and the mode second, matching the controller's parameter order.
     */
    @Override
    public void setCameraWorkMode(CameraWorkMode value) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setCameraWorkMode(generateOperatorMsgBean(), value);
        }
    }

    @Override
    public boolean isSupportRestartStationDevice() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportRestartStationDevice();
        }
        return false;
    }

    /**
     * Queues a bean for the station restart; isSupportRestartStationDevice is not checked first.
     */
    @Override
    public void enableRestartStationDevice(boolean enable) {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableRestartStationDevice(enable, generateOperatorMsgBean());
        }
    }


    @Override
    public boolean isSupportWifiSwitch() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportWifiSwitch();
        }
        return false;
    }

    /**
     * Returns null without a controller, so a caller building a slider from min and max must check
     * both for null.
     */
    @Override
    public Object getMinDisplayAdjustBright() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMinDisplayAdjustBright();
        }

        return null;
    }

    @Override
    public Object getMaxDisplayAdjustBright() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMaxDisplayAdjustBright();
        }

        return null;
    }

    @Override
    public Object getMinDpDisplayAdjustContrast() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMinDpDisplayAdjustContrast();
        }
        return null;
    }

    @Override
    public Object getMaxDpDisplayAdjustContrast() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMaxDpDisplayAdjustContrast();
        }
        return null;
    }

    @Override
    public Object getMinDpDisplayAdjustSharpness() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMinDpDisplayAdjustSharpness();
        }
        return null;
    }

    @Override
    public Object getMaxDpDisplayAdjustSharpness() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMaxDpDisplayAdjustSharpness();
        }
        return null;
    }

    /**
     * Returns 0 without a controller, the same default as the other step getters.
     */
    @Override
    public int getDisplayContrastStep() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getDisplayContrastStep();
        }
        return 0;
    }

    @Override
    public String getDisplayContrastUnit() {
        if (mMQTTCamera != null) {
            return mMQTTCamera.getDisplayContrastUnit();
        }

        return "";
    }
    @Override
    public boolean isSupportNightVisionMode() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportNightVisionMode();
        }
        return false;
    }

    @Override
    public Object getNightVisionModeValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getNightVisionModeValue();
        }
        return null;
    }

    @Override
    public List<String> getNightVisionModeRange() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getNightVisionModeRange();
        }
        return null;
    }

    /**
     * Forwards the night-vision mode with a bean; getNightVisionModeRange lists the allowed
     * values.
     */
    @Override
    public void setNightVisionMode(NightVisionMode nightVisionModeMode) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setNightVisionMode(nightVisionModeMode, generateOperatorMsgBean());
        }

    }

    @Override
    public boolean isSupportSirenSound() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportSirenSound();
        }
        return false;
    }

    @Override
    public Object getSirenSoundValue() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getSirenSoundValue();
        }
        return null;
    }

    @Override
    public List<String> getSirenSoundRange() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getSirenSoundRange();
        }
        return null;
    }

    /**
     * The sound value string is forwarded unparsed; getSirenSoundRange lists what the controller
     * accepts.
     */
    @Override
    public void setSirenSoundValue(String value) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setSirenSoundValue(value, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportElectricReportCap() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportElectricReportCap();
        }
        return false;
    }

    @Override
    public Object getElectricReportCap() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getElectricReportCap();
        }
        return null;
    }
    // ap mode

    @Override
    public void getAPModel() {
        // The only request in this class that uses the timed bean, so it also starts the
        // main-looper poll. If no reply clears the bean, notifyTimeout receives its id once it
        // reaches the head and reports itself expired. It is gated on isSupportAPModel.
        if (null != mMQTTCamera && mMQTTCamera.isSupportAPModel()) {
            mMQTTCamera.getAPModel(generateOperatorMsgBeanWithTimeOut());
        }
    }

    @Override
    public Object getCurrentApModel() {
        // Not a pure read: before returning the controller's AP model, it sends a time sync with
        // the current Unix time in whole seconds, which queues a bean when the device supports
        // syncing.
        if (null != mMQTTCamera && mMQTTCamera.isSupportAPModel()) {
            Long time = System.currentTimeMillis();
            // Integer division drops the milliseconds, so 12345678 ms becomes "12345".
            String timeNow = String.valueOf(time / 1000);
            // setAPsyncTime checks isSupportAPsyncTime itself. On devices without it this step
            // does nothing, and the model is still returned.
            setAPsyncTime(timeNow);
            return mMQTTCamera.getApModel();
        }
        return null;
    }

    @Override
    public void enableAPSwitch(String ssid) {
        // Gated on isSupportAPSwitch rather than isSupportAPModel; the ssid is forwarded as given.
        if (null != mMQTTCamera && mMQTTCamera.isSupportAPSwitch()) {
            mMQTTCamera.enableAPSwitch(ssid, generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportAPsyncTime() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportAPsyncTime();
        }
        return false;
    }

    @Override
    public void setAPsyncTime(String time) {
        // The time string is forwarded unparsed with a plain bean, so this request does not start
        // the poll.
        if (null != mMQTTCamera && mMQTTCamera.isSupportAPsyncTime()) {
            mMQTTCamera.setAPsyncTime(time, generateOperatorMsgBean());
        }
    }

    @Override
    public Object getMinDpSirenVolumeContrast() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMinDpSirenVolumeContrast();
        }
        return null;
    }

    @Override
    public Object getMaxDpSirenVolumeContrast() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMaxDpSirenVolumeContrast();
        }
        return null;
    }

    @Override
    public Object getMinDpSirenDurationContrast() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMinDpSirenDurationContrast();
        }
        return null;
    }

    @Override
    public Object getMaxDpSirenDurationContrast() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getMaxDpSirenDurationContrast();
        }
        return null;
    }

    /**
     * Returns 0 without a controller; guard before dividing a duration span by it.
     */
    @Override
    public int getStepSirenDuration() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getStepSirenDuration();
        }
        return 0;
    }

    /**
     * Returns "" rather than null without a controller.
     */
    @Override
    public String getUnitSirenDuration() {
        if (mMQTTCamera != null) {
            return mMQTTCamera.getUnitSirenDuration();
        }
        return "";
    }

    @Override
    public boolean isSupportOnvifIp() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportOnvifIp();
        }
        return false;
    }

    @Override
    public Object getOnvifIp() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getOnvifIp();
        }
        return null;
    }

    @Override
    public boolean isSupportDoorBellFeedback() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportDoorBellFeedback();
        }
        return false;
    }

    /**
     * Unlike the other setters, which return silently, this one logs when no controller is set.
     */
    @Override
    public void setDoorBellFeedback(DoorBellFeedbackMode mode) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setDoorBellFeedback(mode, generateOperatorMsgBean());
        } else {
            L.i(TAG, "setDoorBellFeedback failed");
        }
    }

    @Override
    public boolean isSupportRemoteUnlock() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportRemoteUnlock();
        }
        return false;
    }

    @Override
    public boolean isSupportRemoteUnlockRequest() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportRemoteUnlockRequest();
        }
        return false;
    }

    @Override
    public void sendRemoteUnlockRequest() {
        // Sent with a bean but without checking isSupportRemoteUnlockRequest.
        if (null != mMQTTCamera) {
            mMQTTCamera.sendRemoteUnlockRequest(generateOperatorMsgBean());
        }
    }

    @Override
    public boolean isSupportRemoteUnlockResult() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportRemoteUnlockResult();
        }
        return false;
    }

    @Override
    public boolean isSupportRemoteUnlockMonitor() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportRemoteUnlockMonitor();
        }
        return false;
    }

    @Override
    public boolean isSupportRemoteUnlockBluetooth() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportRemoteUnlockBluetooth();
        }
        return false;
    }

    /**
     * Passes the flag straight to the controller with no bean, so nothing is queued or tracked.
     */
    @Override
    public void processDpSDStatus(boolean enabled) {
        if (null != mMQTTCamera) {
            mMQTTCamera.processDpSDStatus(enabled);
        }
    }

    @Override
    public boolean isSupportMotionLinked() {
        // Short-circuit form of the same null check: false without a controller, otherwise the
        // controller's answer.
        return null != mMQTTCamera && mMQTTCamera.isSupportMotionLinked();
    }

}
