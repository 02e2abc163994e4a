/*
 * Wraps one camera device for a multi-camera panel: it keeps the device's DeviceBean, a P2P player
 * object chosen by SDK provider, and MQTT managers used for PTZ, focus, sleep and wake.
 * setDeviceBean has to run first, because it decides isNotSupport, builds the MQTT managers and
 * creates the P2P object by reflection with this class as its listener. After that, connect,
 * startPreview, stopPreview, deinit and destroyCamera drive the session. P2P callbacks reset the
 * connect, preview and recording flags and pass disconnect and frame events to an ICameraListener.
 */
package com.tuya.smart.ipc.camera.multipanel.bean;

import androidx.annotation.NonNull;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.camera.middleware.p2p.CameraStrategy;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;

public class MutilCamera implements OnP2PCameraListener, Comparable<MutilCamera> {

    private static final String TAG = "MutilCamera";
    protected ICameraP2P mCameraP2P;
    protected DeviceBean mDeviceBean;
    private ConfigCameraBean mCameraBean;
    private int muteValue = 1;

    //preview状态;Uninitialized 未初始化;true 成功；false 失败
    public enum PreviewState {
        UNINITIALIZED,
        SUCCESS,
        FAIL;
    }

    /**
     * Callback sink set through setICameraListener: handleDisconnect comes from
     * onSessionStatusChanged and receiveFrame from each YUV frame callback.
     */
    public interface ICameraListener {
        void handleDisconnect();

        void receiveFrame();
    }

    /**
     * Cached value, refreshed from mCameraP2P.isConnecting() only when isConnect() is called and
     * cleared by onSessionStatusChanged; deinit reads the field directly, so it sees the last
     * cached value.
     */
    private boolean isConnect;
    private boolean isRecording;
    /**
     * Starts as null, not UNINITIALIZED, until setPreview, deinit or a session callback assigns
     * it, so getPreviewState can return null.
     */
    private PreviewState previewState;
    private boolean isFocused;

    /**
     * Set true when the device bean is null, its UI name is "TOSEECamera", or its provider is 1.
     */
    private boolean isNotSupport;
    private String mDevId;
    private int channelId;
    private int desplayOrder;
    private ICameraListener mICameraListener;
    /**
     * Set true by connect() before any call is made and never cleared in this class.
     */
    private boolean isConnected;

    /*MQTT*/
    protected ITuyaMqttCameraDeviceManager mMQTTCamera;
    /**
     * Created only for devices with a mesh id, using that id rather than the device id.
     */
    protected ITuyaMqttCameraDeviceManager mMQTTGWCamera;
    protected int cameraSdkProvider;

    @Override
    public int compareTo(@NonNull MutilCamera o) {
        // Reversed comparison: with this order 2 and o's order 5 the result is 3, so the camera
        // with the higher display order sorts first.
        return o.getDesplayOrder() - desplayOrder;
    }

    public void setDesplayOrder(int desplayOrder) {
        this.desplayOrder = desplayOrder;
    }

    public int getDesplayOrder() {
        return desplayOrder;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public boolean isOnline() {
        if (null != mDeviceBean) {
            return mDeviceBean.getIsOnline();
        }
        return false;
    }

    public boolean isFocused() {
        return isFocused;
    }

    public void setFocused(boolean focused) {
        isFocused = focused;
        // When focus is lost, live audio is set muted and any recording stops. isRecording is
        // cleared.
        if (null != mCameraP2P && !focused) {
            mCameraP2P.setMute(ICameraP2P.PLAYMODE.LIVE, 1, null);
            if (isRecording) {
                mCameraP2P.stopRecordLocalMp4(null);
                isRecording = false;
            }
        }
    }

    public int getMuteValue() {
        return muteValue;
    }

    public void setMuteValue(int muteValue) {
        this.muteValue = muteValue;
    }

    public void setMuteResume() {
    }

    public String getDevId() {
        return mDevId;
    }

    public String getLocalKey() {
        if (null != mDeviceBean) {
            return mDeviceBean.getLocalKey();
        }
        return null;
    }

    public boolean getIsLocalOnline() {
        if (null != mDeviceBean) {
            return mDeviceBean.getIsLocalOnline();
        }
        return false;
    }

    public DeviceBean getDeviceBean() {
        return mDeviceBean;
    }

    /**
     * Order matters: mDevId and desplayOrder are set before the unsupported checks, so they are
     * filled in even for unsupported devices. A null bean returns at once with only isNotSupport
     * set.
     */
    public void setDeviceBean(DeviceBean deviceBean) {
        mDeviceBean = deviceBean;
        if (null == mDeviceBean) {
            isNotSupport = true;
            return;
        }
        mDevId = deviceBean.devId;
        desplayOrder = deviceBean.getHomeDisplayOrder();
        if ("TOSEECamera".equals(mDeviceBean.getUiName())) {
            isNotSupport = true;
            return;
        }

        cameraSdkProvider = CameraConstant.getsdkProvider(mDeviceBean.getSkills());
        // Provider 1 returns before initMqttCamera, so mMQTTCamera stays null, the PTZ and focus
        // methods do nothing and isSupportPTZ returns false.
        if (cameraSdkProvider == 1) {
            isNotSupport = true;
            return;
        }
        // Runs after mDevId is assigned, because the manager is built from it, and before the mesh
        // override below.
        initMqttCamera();
        // A mesh id forces provider 3, which selects the P2P class below and the wake request in
        // connect.
        if (null != mDeviceBean.getMeshId()) cameraSdkProvider = 3;

        try {
            // CameraStrategy maps the provider to a class that is built with its no-argument
            // constructor; if this throws, the stack trace is printed and mCameraP2P keeps its
            // earlier value, usually null, so the P2P wrappers skip their calls.
            mCameraP2P = (ICameraP2P) CameraStrategy.getCamera(cameraSdkProvider).getConstructor().newInstance();
            mCameraP2P.registorOnP2PCameraListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs a non-null mDeviceBean and mDevId; setDeviceBean calls it only after both checks pass.
     */
    public void initMqttCamera() {
        mMQTTCamera = new MqttIPCCameraDeviceManager(mDevId, this);
        mMQTTCamera.registorTuyaDeviceListener();
        if (null != mDeviceBean.getMeshId()) {
            mMQTTGWCamera = new MqttIPCCameraDeviceManager(mDeviceBean.getMeshId(), this, 1);
            mMQTTGWCamera.registorTuyaDeviceListener();
        }
    }

    public boolean isConnect() {
        if (null != mCameraP2P) {
            isConnect = mCameraP2P.isConnecting();
        }
        return isConnect;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }


    public boolean isRecording() {
        return isRecording;
    }

    public boolean isNotSupport() {
        return isNotSupport;
    }

    public ICameraP2P getCameraP2P() {
        return mCameraP2P;
    }

    public ConfigCameraBean getCameraBean() {
        return mCameraBean;
    }

    public void setCameraBean(ConfigCameraBean cameraBean) {
        mCameraBean = cameraBean;
    }


    public void generateView(Object view) {
        if (mCameraP2P != null) {
            mCameraP2P.generateCameraView(view);
        }
    }

    /**
     * True only for SUCCESS; null, UNINITIALIZED and FAIL all read as not previewing.
     */
    public boolean isPreview() {
        return previewState == PreviewState.SUCCESS;
    }

    public void setPreview(boolean preview) {
        this.previewState = preview ? PreviewState.SUCCESS : PreviewState.FAIL;

    }

    public PreviewState getPreviewState() {
        return previewState;
    }


    public void setVideoClarity(int mode, OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.setVideoClarity(mode, callBack);
        }
    }

    public void createDevice(ConfigCameraBean configCameraBean, OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.createDevice(callBack, configCameraBean);
        }
    }

    public void connect(OperationDelegateCallBack callBack) {
        // Set before the wake requests and the P2P connect, so it reads true even if the connect
        // later fails.
        isConnected = true;
        if (cameraSdkProvider == 3)
            mMQTTCamera.requestWirelessWakeValue();
        else if (2 == cameraSdkProvider && mMQTTCamera.isSupportWirelessAwake())
            mMQTTCamera.enableWirelessWake();

        if (null != mCameraP2P) mCameraP2P.connect(callBack);
    }

    public void disconnect(OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) mCameraP2P.disconnect(callBack);
    }

    public void startPreview(int clarity, OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) mCameraP2P.startPreview(clarity, callBack);
    }

    public void stopPreview(OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) mCameraP2P.stopPreview(callBack);
    }


    /**
     * Unlike setFocused, this asks the P2P object whether it is recording and leaves the
     * isRecording field untouched.
     */
    public void resetOperation() {
        if (null != mCameraP2P) {
            mCameraP2P.setMute(ICameraP2P.PLAYMODE.LIVE, 1, null);
            if (mCameraP2P.isRecording()) mCameraP2P.stopRecordLocalMp4(null);
        }
    }

    /*PTZ option*/
    public void startPtz(PTZDirection direction) {
        // Each MQTT wrapper here does nothing when mMQTTCamera is null, as for unsupported devices
        // or after unInitMqttCamera.
        if (null != mMQTTCamera) {
            mMQTTCamera.startPtz(direction);
        }
    }

    public void stopPtz() {
        if (null != mMQTTCamera) {
            mMQTTCamera.stopPtz();
        }
    }

    public void setFocus(CameraFocus value) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setCameraFocus(value);
        }
    }

    public boolean isSupportPTZ() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportPTZ();
        }
        return false;
    }

    public boolean isSupportFocus() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportCameraFocus();
        }
        return false;
    }

    public void stopFocus() {
        if (null != mMQTTCamera) mMQTTCamera.stopCameraFocus();
    }
    /*--PTZ--*/

    public void deinit() {
        L.d(TAG, "deinit " + desplayOrder);
        // Returns early unless there is a P2P object, a device bean, and either the cached connect
        // flag or a successful preview.
        if (null == mCameraP2P || null == mDeviceBean || (!isConnect && !isPreview())) return;
        // Recording is stopped before the preview is stopped, and the state is reset before
        // stopPreview, whose callback is null, so the result is not awaited.
        if (isRecording) {
            mCameraP2P.stopRecordLocalMp4(null);
            isRecording = false;
        }
        previewState = PreviewState.UNINITIALIZED;
        mCameraP2P.stopPreview(null);
    }

    public void destroyCamera() {
        // The P2P object is destroyed and dropped only when the device reports online; the MQTT
        // managers are released in every case.
        if (null != mCameraP2P && null != mDeviceBean && mDeviceBean.getIsOnline()) {
            mCameraP2P.destroyP2P();
            mCameraP2P = null;
        }
        unInitMqttCamera();
    }



    /**
     * Each listener is unregistered before onDestroy, and both fields are nulled afterwards, so
     * later MQTT calls become no-ops.
     */
    public void unInitMqttCamera() {
        if (null != mMQTTCamera) {
            mMQTTCamera.unRegistorTuyaDeviceListener();
            mMQTTCamera.onDestroy();
        }
        if (null != mMQTTGWCamera) {
            mMQTTGWCamera.unRegistorTuyaDeviceListener();
            mMQTTGWCamera.onDestroy();
        }

        mMQTTCamera = null;
        mMQTTGWCamera = null;
    }

    /**
     * Returns false when no MQTT manager exists, so onSessionStatusChanged then still notifies the
     * listener.
     */
    public boolean isDeviceSleep() {
        if (null != mMQTTCamera) return mMQTTCamera.isSleepOpen();
        return false;
    }
    public boolean isDeviceWakeup() {
        // Stored prefs are read only for wake-capable devices: with "need" stored true and "set"
        // stored false the result is false, and in every other case it is true ("set" defaults to
        // true).
        if (null != mMQTTCamera && mMQTTCamera.isSupportWirelessAwake()) {
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(AppUtils.getContext(), "ipc_multi_wakeup");
            boolean isWakeup = sharedPreferencesUtil.getBooleanValue("camera_multi_wakeup_set", true);
            boolean isNeed = sharedPreferencesUtil.getBooleanValue("camera_multi_wakeup_set_need", false);
            if (isNeed) {
                return  isWakeup;
            } else {
                return true;
            }
        }
        return true;
    }
    public void enableSleep() {
        if (null != mMQTTCamera) mMQTTCamera.enableSleep(false);
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
        // Every status change is handled as a disconnect, whatever sessionStatus holds; the flags
        // are reset before the listener is told.
        isConnect = false;
        previewState = PreviewState.FAIL;
        isRecording = false;
        // A sleeping device's drop is expected, so the listener is told only when sleep is not
        // enabled.
        if (!isDeviceSleep() && null != mICameraListener) mICameraListener.handleDisconnect();

    }

    /**
     * Detaches this object from P2P callbacks without destroying the P2P session.
     */
    public void removeOnP2PCameraListener() {
        if (mCameraP2P != null) {
            mCameraP2P.removeOnP2PCameraListener();
        }
    }

    public void setICameraListener(ICameraListener mICameraListener) {
        this.mICameraListener = mICameraListener;
    }


    /**
     * Frame data for MediaCodec, audio and echo callbacks are received but ignored here.
     */
    @Override
    public void receiveFrameDataForMediaCodec(int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {

    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int nWidth, int nHeight, int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress, long nDuration, Object camera) {
        // Fires once per decoded YUV frame and passes no frame data, only the event.
        if (null != mICameraListener) mICameraListener.receiveFrame();
    }


    @Override
    public void onReceiveAudioBufferData(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp, long progress, long duration) {

    }

    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate) {

    }


}
