/*
 * Exposes a React Native module that drives one camera device for a JavaScript panel: live P2P
 * preview, two-way talk, local recording and snapshots, SD-card playback, cloud playback, PTZ
 * movement, and navigation to other camera screens. The device id is read from the current
 * activity's intent on each use, so most methods depend on a live foreground activity.
 * onHostResume builds the P2P, MQTT and cloud camera objects once, and only when the intent asks
 * for a camera. connect then fetches camera info from the server, caches credentials in fields,
 * creates the native device and connects; preview and playback calls work only after that. The
 * isPlaying and isPlaybacking flags are set by asynchronous callbacks and choose LIVE or PLAYBACK
 * mode for mute, recording and snapshots. Results return through one-shot JS callbacks, and
 * asynchronous notices go out as device events.
 */
package com.tuya.smart.rnplugin.tyrctcameramanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.bean.RecordInfoBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.ipccamerasdk.bean.MonthDays;
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.SyteNoCameraP2PFactory;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.timebarview.TimePieceBean;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.EapilUtil;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.StateServiceUtil;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.rnpanel.RNTuyaCameraManager;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with JS under the name from getName. Besides the spec methods, it receives results
 * for the permission requests it starts itself. Once initialize has registered it, it also follows
 * the host activity's resume, pause and destroy.
 */
public class TYRCTCameraManager extends ReactContextBaseJavaModule implements ITYRCTCameraManagerSpec, PermissionListener, LifecycleEventListener {

    private static final String TAG = "TYRCTCameraManager";

    protected Map<String, List<String>> mBackDataMonthCache;

    /**
     * Day recording slices keyed by the P2P camera's current day key. parsePlaybackData puts a
     * list here only when it is non-empty; the constructor creates the map empty.
     */
    protected Map<String, List<TimePieceBean>> mBackDataDayCache;

    /**
     * Localized failure text loaded in the constructor. Most failure callbacks wrap it with
     * TYRCTCommonUtil.toResult, so JS sees one generic failure result whatever the error code was.
     */
    private String resultFail;

    /**
     * Device-connection camera used for live preview, talk, local recording, snapshots and SD-card
     * playback. It stays null until initTuyaCamera runs and obtains a camera for the device's
     * provider, which is why nearly every method checks it before use.
     */
    private ICameraP2P mP2PCamera;

    /**
     * Camera for cloud video, created in initTuyaCamera. The createDevice, cloudPlayback*,
     * enableCloudMute and tuya* snapshot and record methods act on it instead of mP2PCamera.
     */
    private ITYCloudCamera mCloudCamera;

    /**
     * Manager reached over the device message channel, used for PTZ, renaming, wifi signal
     * queries, wireless wake and the cloud-storage support check. It is null until initTuyaCamera
     * succeeds.
     */
    private ITuyaMqttCameraDeviceManager mMqttCamera;

    /**
     * Replaced by each requestCameraInfo call and released and nulled in onHostDestroy.
     */
    private CameraBusiness mCameraBusiness;

    private HBusiness mHBusiness;

    /**
     * Most recent snapshot or recording path chosen for this device by the snapshot and record
     * methods.
     */
    private String mPicturePath;

    /**
     * Set true by a successful live preview start and false by a failed start or a successful
     * stop, but only when JS passed the matching callback. When true it chooses LIVE mode in
     * enableMute, isMuting, startRecord and snapShoot.
     */
    private boolean isPlaying;

    /**
     * Set by the playbackStart callbacks. Those methods test it only after isPlaying, so live mode
     * wins whenever both flags are true.
     */
    private boolean isPlaybacking;

    /**
     * Camera password taken from the camera info and passed to connect. It is cleared in
     * onHostDestroy.
     */
    private String mPwd;

    /**
     * Local key taken from the home SDK device record and passed to connect. It is cleared in
     * onHostDestroy.
     */
    private String mLocalKey;

    /**
     * Boolean intent extra that decides whether onHostResume creates the cameras at all.
     */
    private static final String NEED_CAMERA = "needCamera";

    /**
     * Init string handed to createDevice. For p2pType 2 it is the config init string joined to the
     * P2P key with a colon; other types keep whatever value was there before.
     */
    private String mInitString;

    private String mP2pKey = null;

    /**
     * P2P id from the camera info. When it is null, connect fetches the camera info again; when it
     * is set, connect reconnects directly. It is cleared when a connect fails, when leaving for
     * the multi-camera panel, and on destroy.
     */
    private String mP2pId = null;

    /**
     * Current user's uid, passed as the fourth createDevice parameter. It is set only for p2pType
     * 4.
     */
    private String mlocalId;

    /**
     * Token built from the P2P config's ice list for p2pType 4. It stays empty for other types and
     * is always sent as the fourth connect parameter.
     */
    private String token = "";

    /**
     * Camera-info id that replaces mP2pId as the second createDevice parameter when p2pType is 4.
     */
    private String mP2p3Id = null;


    /**
     * Fetched anew by each connect call. The same value goes to the start log, the camera info
     * request, createDevice and connect, so all steps of one attempt share one id.
     */
    private String clientTraceId;
    /**
     * Stays -1 until camera info arrives. The values 2 and 4 choose which init data is stored and,
     * for 4, which id createDevice receives.
     */
    private int p2pType = -1;
    /**
     * Definition used by startPreview. It starts at 4, the value enableHd requests for HD, and is
     * overwritten from camera info and from the clarity callbacks.
     */
    private int mVideoClarity = 4;
    /**
     * Audio call mode. It is read from per-device preferences, or seeded from camera info when
     * none is stored; -1 means nothing is known.
     */
    private int callmode = -1;
    /**
     * Boxed so that null can mean the intent extra has not been read yet. onHostResume reads it
     * once and keeps the first value for the module's lifetime.
     */
    private Boolean mIsNeedInitial;
    /**
     * Guards against creating the cameras and registering on the event bus more than once.
     * onHostDestroy also uses it to decide whether to unregister.
     */
    private boolean mIsInitial = false;
    /**
     * Allows one silent snapshot from the first decoded live frame. It is cleared after that first
     * attempt even when permission was missing, so later frames never try again.
     */
    private boolean isDefaultSnap = true;
    /**
     * True while the cloud camera is in use. It decides which camera gets the frame listener on
     * resume and loses it on pause, and it blocks the silent snapshot.
     */
    private boolean isCloud;

    /**
     * Last camera info from the server, stored before it is checked. obtainCameraConfigInfo blanks
     * its password, P2P config and id before giving it to JS.
     */
    private CameraInfoBean mCameraInfoBean;

    /**
     * Tells JS when the activity started with REQUEST_ACTIVITY_BROWSER returns, whatever the
     * result code or data. The constructor registers it with the React context.
     */
    private ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);
            if (requestCode == REQUEST_ACTIVITY_BROWSER) {
                sendEvent(getReactApplicationContext(), "backFromActivityBrowser", null);
            }
        }
    };

    /**
     * Passed to AudioUtils on resume and pause. Focus changes are deliberately ignored.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };

    /**
     * One shared listener for frames and session changes. onHostResume, connect and createDevice
     * attach it to whichever camera is active.
     */
    private OnP2PCameraListener p2PCameraListener = new AbsP2pCameraListener() {
        @Override
        public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
            // Any session status change is reported as a failed session start carrying the status
            // value, and then the P2P link is dropped. identityHashCode tags the event with this
            // module instance so that events from different instances can be told apart.
            CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.SESSION, CameraNotifyModel.SUB_ACTION.START, String.valueOf(sessionStatus), "connect failure", System.identityHashCode(TYRCTCameraManager.this));
            if (null != mP2PCamera) {
                mP2PCamera.disconnect(null);
            }
        }

        @Override
        public void receiveFrameDataForMediaCodec(int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {

        }

        @Override
        public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress, long nDuration, Object user) {
            // Called for each decoded frame. Only a non-cloud frame, with a camera and device id
            // present while the one-shot flag is still set, leads to the silent snapshot.
            if (!isCloud && null != mP2PCamera && null != getDevId() && isDefaultSnap) {
                CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
                // Before Android 6.0, storage permission is granted at install time, so the
                // runtime check is made only on newer systems.
                boolean hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasPermission) {
                    mP2PCamera.snapshotSilence(IPCCameraUtils.recordSnapshotPath(getDevId()), "tuya_camera");
                }
                // Cleared whether or not the snapshot ran, so a denied permission does not cause a
                // retry on every later frame.
                isDefaultSnap = false;
            }

            // Runs for every frame in both live and cloud mode and reports the frame timestamp as
            // video info.
            CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.CLOUD_VIDEO, CameraNotifyModel.SUB_ACTION.VIDEO_INFO, timestamp, System.identityHashCode(TYRCTCameraManager.this));
        }

        @Override
        public void onReceiveAudioBufferData(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp, long progress, long duration) {

        }
    };


    /**
     * Attaches the frame listener, then connects with the cached P2P id, password, local key,
     * token, the device record's getPv value and the trace id, in that order. Nothing happens when
     * the home SDK has no record for the device. Exceptions thrown by the JS callbacks are
     * swallowed so that they do not reach the camera thread.
     */
    @Override
    public void connectIPC(final Callback success, final Callback failure) {
        isCloud = false;
        if (null != mP2PCamera) {
            mP2PCamera.registorOnP2PCameraListener(p2PCameraListener);
        }
        String devId = getDevId();
        final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (null != deviceBean) {
            mP2PCamera.connect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != success) {
                        try {
                            success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    // Clearing the id sends the next connect down the full camera-info path
                    // instead of reusing the cached credentials.
                    mP2pId = null;
                    if (null != failure) {
                        try {
                            failure.invoke(errCode);
                        } catch (Exception ex) {

                        }
                    }
                }
            }, new String[]{mP2pId, mPwd, mLocalKey, token, deviceBean.getPv(), clientTraceId});
        }
    }

    @ReactMethod
    @Override
    public void obtainCameraConfigInfo(Callback responseSenderBlock) {
        // Does nothing unless both the callback and cached camera info exist, so it gives no
        // answer before a connect has fetched the info.
        if (null != responseSenderBlock && null != mCameraInfoBean) {
            // The three fields are nulled on the cached bean itself, so later readers inside this
            // module also see them blank. The connection fields were already copied out in
            // connect.
            mCameraInfoBean.setPassword(null);
            mCameraInfoBean.setP2pConfig(null);
            mCameraInfoBean.setP2pId(null);
            responseSenderBlock.invoke(TYRCTCommonUtil.parseToWritableMap(mCameraInfoBean));
        }
    }

    @ReactMethod
    @Override
    public void connect(final Callback success, final Callback failure) {
        // Entry point for a live connection. Without a cached P2P id it fetches camera info,
        // caches the credentials and settings, creates the device and connects through
        // createDeviceIPC. With an id it calls connectIPC directly. JS should call this before
        // startPreview or any playback method.
        isCloud = false;
        if (null != mP2PCamera) {
            mP2PCamera.registorOnP2PCameraListener(p2PCameraListener);
        }
        // A fresh trace id is taken before requestCameraInfo, because that method sends it with
        // the start log and the info request.
        clientTraceId = StateServiceUtil.getClientTraceId(getDevId());
        if (mP2pId == null) {
            requestCameraInfo(new Business.ResultListener<CameraInfoBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String s) {
                    L.d(TAG, "requestCameraInfo failue");
                    if (null != failure) {
                        try {
                            // A failed fetch reports only the localized fail text; the server's
                            // response is not passed on.
                            failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                        } catch (Exception ex) {

                        }
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String s) {
                    L.d(TAG, "requestCameraInfo success");
                    // Stored before the checks below, so obtainCameraConfigInfo can answer even
                    // when the info lacks a P2P id.
                    mCameraInfoBean = cameraInfoBean;
                    String devId = getDevId();
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    // If the info has no P2P id or the device record is missing, the method stops
                    // here and neither JS callback runs.
                    if (cameraInfoBean != null && cameraInfoBean.getP2pId() != null && null != deviceBean) {
                        // Seeds the stored call mode and audio capability before the capability
                        // queries later read them.
                        setLocalCallMode(cameraInfoBean);
                        mP2pId = cameraInfoBean.getP2pId();
                        mLocalKey = deviceBean.getLocalKey();
                        mPwd = cameraInfoBean.getPassword();
                        p2pType = cameraInfoBean.getP2pSpecifiedType();

                        mVideoClarity = cameraInfoBean.getVedioClarity();

                        String panoramicInfo = cameraInfoBean.getPanoramicInfo();
                        if (!TextUtils.isEmpty(panoramicInfo)) {
                            // Panoramic info is parsed as a JSON array of clarity entries. Entries
                            // named SD and HD set the shared template parameters on EapilUtil, and
                            // any other clarity name is skipped.
                            List<CameraInfoBean.FishEyeClarity> list = JSONArray.parseArray(panoramicInfo, CameraInfoBean.FishEyeClarity.class);
                            for (CameraInfoBean.FishEyeClarity fishEyeClarity : list) {
                                if (fishEyeClarity.getClarity().equals("SD")) {
                                    EapilUtil.EAPIL_TEMPLE_SD = fishEyeClarity.getParam();
                                } else if (fishEyeClarity.getClarity().equals("HD")) {
                                    EapilUtil.EAPIL_TEMPLE_HD = fishEyeClarity.getParam();
                                }
                            }
                        }
                        // Type 2 builds the init string from the P2P config. Type 4 stores the
                        // camera-info id, the signed-in user's uid and, when present, the ice list
                        // as a string. Other types leave these fields as they were.
                        if (p2pType == 2) {
                            mInitString = cameraInfoBean.getP2pConfig().getInitStr();
                            mP2pKey = cameraInfoBean.getP2pConfig().getP2pKey();
                            // For example, an init string "S" and key "K" give "S:K".
                            mInitString = mInitString + ":" + mP2pKey;
                        } else if (p2pType == 4) {
                            mP2p3Id = cameraInfoBean.getId();
                            mlocalId = TuyaHomeSdk.getUserInstance().getUser().getUid();
                            if (null != cameraInfoBean.getP2pConfig().getIces()) {
                                token = cameraInfoBean.getP2pConfig().getIces().toString();
                            }
                        }
                        // The native device must exist before connecting, so connection starts
                        // from createDeviceIPC's success callback.
                        createDeviceIPC(success, failure);
                    }
                }
            });
        } else {
            connectIPC(success, failure);
        }

    }

    /**
     * Writes audio call mode and hardware capability to per-device preferences only when no call
     * mode is stored yet; otherwise it just loads the stored mode into callmode. For example, call
     * modes [2, 1] with capabilities [1] store callmode 2, count 2, capability 1 and count 1.
     * Empty lists store -1 for both value and count. isSupportedSound, isSupportedTalk and
     * supportedAudioMode read these keys back.
     */
    private void setLocalCallMode(CameraInfoBean cameraInfoBean) {
        if (TextUtils.isEmpty(getDevId())) {
            return;
        }
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getReactApplicationContext(), getDevId());
        callmode = sharedPreferencesUtil.getIntValue("callmode", -1);
        if (callmode == -1 && cameraInfoBean != null && cameraInfoBean.getAudioAttributes() != null
                && cameraInfoBean.getAudioAttributes().getCallMode() != null) {
            int callmodeCount = 0;
            if (cameraInfoBean.getAudioAttributes().getCallMode().size() > 0) {
                callmode = cameraInfoBean.getAudioAttributes().getCallMode().get(0);
                callmodeCount = cameraInfoBean.getAudioAttributes().getCallMode().size();
            } else {
                callmode = -1;
                callmodeCount = -1;
            }

            int hardwareCapabilityCount = 0;
            int hardwareCapability = -1;
            // Only the first capability and the list size are kept. The two readers treat a count
            // of 2 as support for both sound and talk.
            if (cameraInfoBean.getAudioAttributes().getHardwareCapability().size() > 0) {
                hardwareCapabilityCount = cameraInfoBean.getAudioAttributes().getHardwareCapability().size();
                hardwareCapability = cameraInfoBean.getAudioAttributes().getHardwareCapability().get(0);
            } else {
                hardwareCapabilityCount = -1;
                hardwareCapability = -1;
            }

            sharedPreferencesUtil.putIntValue("callmode", callmode);
            sharedPreferencesUtil.putIntValue("callmode_count", callmodeCount);
            sharedPreferencesUtil.putIntValue("hardwareCapability", hardwareCapability);
            sharedPreferencesUtil.putIntValue("hardwareCapability_count", hardwareCapabilityCount);
        }

    }

    /**
     * Replaces mCameraBusiness on every call and calls StateServiceUtil.sendFullLinkStartLog with
     * the current trace id. It then requests this device's camera info, and the listener runs when
     * the request completes.
     */
    private void requestCameraInfo(Business.ResultListener listener) {
        mCameraBusiness = new CameraBusiness();
        StateServiceUtil.sendFullLinkStartLog(getDevId(), clientTraceId);
        mCameraBusiness.requestCameraInfo(getDevId(), clientTraceId, listener);
    }

    /**
     * Creates the native device for the current p2pType and connects through connectIPC on
     * success. The two branches differ only in the second parameter: type 4 passes mP2p3Id and
     * every other type passes mP2pId. The remaining parameters are the device id, init string,
     * local user id and trace id. On failure the error callback gets a generic failure result. If
     * createDevice itself throws, the exception is printed and no callback runs.
     */
    private void createDeviceIPC(final Callback successCallback, final Callback errorCallback) {
        if (mP2PCamera != null) {
            if (4 == p2pType) {
                try {
                    mP2PCamera.createDevice(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            connectIPC(successCallback, errorCallback);
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            if (null != errorCallback) {
                                try {
                                    errorCallback.invoke(TYRCTCommonUtil.toResult("TY_FAILURE"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }, p2pType, new String[]{getDevId(), mP2p3Id, mInitString, mlocalId, clientTraceId});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    mP2PCamera.createDevice(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            connectIPC(successCallback, errorCallback);
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            if (null != errorCallback) {
                                try {
                                    errorCallback.invoke(TYRCTCommonUtil.toResult("TY_FAILURE"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }, p2pType, new String[]{getDevId(), mP2pId, mInitString, mlocalId, clientTraceId});
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Opens the message center route with the device id and an empty extra_camera_daytime value.
     */
    @ReactMethod
    @Override
    public void gotoCameraMessageCenterPanel() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", getDevId());
        bundle.putString("extra_camera_daytime", "");
        UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), "camera_message_panel").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    @ReactMethod
    @Override
    public void disconnect() {
        // The listener is removed before disconnecting, so no frames or session changes reach this
        // module during teardown. mP2pId is kept, so a later connect reconnects without fetching
        // camera info.
        if (mP2PCamera != null) {
            mP2PCamera.removeOnP2PCameraListener();
            mP2PCamera.disconnect(null);
        }
    }

    @ReactMethod
    @Override
    public void startPreview(final Callback success, final Callback failure) {
        // Uses the clarity last learned from camera info or from the clarity callbacks, which is 4
        // before any of those arrive.
        startPreviewWithDefinition(mVideoClarity, success, failure);
    }

    @Override
    @ReactMethod
    public void startPreviewWithDefinition(int definition, final Callback success, final Callback failure) {
        if (mP2PCamera != null) {
            // On success it marks live playback, answers JS, and then calls connectPlayback on the
            // same camera, ignoring any exception from that call.
            mP2PCamera.startPreview(definition, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != success) {
                        // isPlaying changes only when JS supplied a success callback, because the
                        // assignment sits inside that check.
                        isPlaying = true;
                        success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                        if (mP2PCamera != null) {
                            try {
                                mP2PCamera.connectPlayback();
                            } catch (Exception e) {

                            }
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != failure) {
                        isPlaying = false;
                        try {
                            failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                        } catch (Exception ex) {

                        }
                    }
                }

            });
        }
    }

    @ReactMethod
    @Override
    public void stopPreview(final Callback success, final Callback failure) {
        if (mP2PCamera != null) {
            // On success it clears isPlaying; this happens only when a success callback was
            // passed.
            mP2PCamera.stopPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != success) {
                        isPlaying = false;
                        try {
                            success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != failure) {
                        try {
                            failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @ReactMethod
    @Override
    public void destoryDevice() {
        // Returns the module to non-cloud mode, so resume and pause handle the P2P camera's
        // listener again. The P2P link itself is untouched.
        isCloud = false;
        if (null != mCloudCamera) {
            mCloudCamera.removeOnP2PCameraListener();
            mCloudCamera.deinitCloudCamera();
        }
    }

    @ReactMethod
    @Override
    public void createDevice(String did, String serverString) {
        // Switches to cloud mode and gives the frame listener to the cloud camera. It then builds
        // the cloud device from the app cache directory path and the device id from the intent,
        // and only prints exceptions.
        isCloud = true;
        if (null != mCloudCamera) {
            mCloudCamera.registorOnP2PCameraListener(p2PCameraListener);
            try {
                String cachePath = MicroContext.getApplication().getCacheDir().getPath();
                mCloudCamera.createCloudDevice(cachePath, getDevId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    @Override
    public void configCloudData(String cloudData) {
        if (null != mCloudCamera) {
            // Sends the cloud data to the V1 tag configuration with no result callback, so JS gets
            // no answer.
            mCloudCamera.configCloudDataTagsV1(cloudData, null);
        }
    }

    @ReactMethod
    @Override
    public void configCloudDataV2(String cloudData, final Callback success, final Callback failure) {
        if (null != mCloudCamera) {
            // On success it passes the camera's raw data string, and on failure the numeric error
            // code. Most other methods wrap their results instead.
            mCloudCamera.configCloudDataTags(cloudData, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    try {
                        if (null != success) {
                            success.invoke(data);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    try {
                        if (null != failure) {
                            failure.invoke(errCode);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    @ReactMethod
    @Override
    public void gotoCameraNewPlaybackPanel() {
        // Opens the playback screen for the current device, passing true as the third argument.
        UrlRouterUtils.gotoCameraPlaybackActivity(MicroContext.getApplication(), getDevId(), true);
    }

    @ReactMethod
    @Override
    public void gotoCloudStoragePanel() {
        // Opens the cloud storage screen for the current device with the arguments -1 and true.
        UrlRouterUtils.gotoCameraCloudStorageActivity(MicroContext.getApplication(), getDevId(), -1, true);
    }

    @ReactMethod
    @Override
    public void isSupportedSound(Callback responseSenderBlock) {
        // Gives no answer when the device id is empty or the callback is null.
        if (TextUtils.isEmpty(getDevId()) || null == responseSenderBlock) {
            return;
        }
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getCurrentActivity(), getDevId());
        // Reads the capability stored by setLocalCallMode. A count of 2 means yes; a count of 1
        // means yes only when the stored capability is 1; anything else, including nothing stored,
        // means no.
        int hardCount = sharedPreferencesUtil.getIntValue("hardwareCapability_count", -1);
        if (hardCount == 2) {
            responseSenderBlock.invoke(true);
        } else if (hardCount == 1) {
            int hardwarCapability = sharedPreferencesUtil.getIntValue("hardwareCapability", -1);
            if (hardwarCapability == 1) {
                responseSenderBlock.invoke(true);
            } else {
                responseSenderBlock.invoke(false);
            }
        } else {
            responseSenderBlock.invoke(false);
        }
    }

    @ReactMethod
    @Override
    public void cloudPlaybackStart(String playTime, String endTime, boolean isEvent, String authData, String encryKey, final Callback success, final Callback failure) {
        if (null != mCloudCamera) {
            // Times arrive as decimal strings and are parsed to long. A non-numeric string throws
            // before the camera is called. The first callback answers JS. A success on the second
            // emits cloudPlaybackFinished, and its failure is ignored.
            mCloudCamera.playCloudDataWithStartTime(Long.parseLong(playTime), Long.parseLong(endTime), isEvent, authData, encryKey, new OperationCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                    try {
                        success.invoke(data);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                    try {
                        failure.invoke(errCode);
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }

            }, new OperationCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                    sendEvent(getReactApplicationContext(), "cloudPlaybackFinished", null);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                }

            });
        }
    }

    @ReactMethod
    @Override
    public void cloudPlaybackPause(final Callback success, final Callback failure) {
        if (null != mCloudCamera) {
            // Answers with the generic success result or the fail text.
            mCloudCamera.pausePlayCloudVideo(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    try {
                        success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    try {
                        failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    @ReactMethod
    @Override
    public void cloudPlaybackResume(final Callback success, final Callback failure) {
        if (null != mCloudCamera) {
            // Same reply pattern as cloudPlaybackPause.
            mCloudCamera.resumePlayCloudVideo(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    try {
                        success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    try {
                        failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    @ReactMethod
    @Override
    public void cloudPlaybackStop(final Callback success, final Callback failure) {
        if (null != mCloudCamera) {
            // Unlike pause and resume, both callbacks are null-checked here.
            mCloudCamera.stopPlayCloudVideo(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    try {
                        if (null != success) {
                            success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    try {
                        if (null != failure) {
                            failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    @ReactMethod
    @Override
    public void enableCloudMute(boolean mute, final Callback success, final Callback failure) {
        if (mCloudCamera != null) {
            // transformMute turns the flag into 1 or 0 before it reaches the cloud camera.
            mCloudCamera.setCloudMute(transformMute(mute), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (success != null) {
                        success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (failure != null) {
                        failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                    }
                }
            });
        }
    }

    /**
     * Maps true to 1 and false to 0. isMuting reads 1 back as muted.
     */
    private int transformMute(boolean isMute) {
        int mute = 1;
        if (isMute) {
            mute = 1;
        } else {
            mute = 0;
        }
        return mute;
    }

    @Override
    @ReactMethod
    public void tuyaSnapShoot(final Callback success, final Callback failure) {
        CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(getCurrentActivity());

        // Snapshots the cloud video to a new per-device path. Without storage permission it asks
        // for it with request code 10 and gives JS no answer. It does not retry after the
        // permission is granted, so JS has to call again.
        boolean hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkPermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission) {
            mPicturePath = IPCCameraUtils.recordSnapshotPath(getDevId());
            if (null != mCloudCamera) {
                mCloudCamera.snapshot(mPicturePath, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        try {
                            if (null != success) {
                                success.invoke(data);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        try {
                            if (null != failure) {
                                failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

        } else if (getCurrentActivity() instanceof PermissionAwareActivity) {
            ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10, this);
        }
    }

    @Override
    @ReactMethod
    public void tuyaStartRecord(final Callback success, final Callback failure) {
        CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(getCurrentActivity());

        boolean hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkPermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission) {
            // Records the cloud stream into the device's record folder, passing the current time
            // in milliseconds as a string. Without permission it requests code 10 and reports
            // "Permission" to the failure callback.
            String recordPath = IPCCameraUtils.recordPath(getDevId());
            if (null != mCloudCamera) {
                mCloudCamera.startRecordLocalMp4(recordPath, String.valueOf(System.currentTimeMillis()), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        try {
                            if (null != success) {
                                success.invoke(data);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        try {
                            if (null != failure) {
                                failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } else if (getCurrentActivity() instanceof PermissionAwareActivity) {
            ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10, this);
            failure.invoke(TYRCTCommonUtil.toResult("Permission"));
        }
    }

    @Override
    @ReactMethod
    public void tuyaStopRecord(final Callback success, final Callback failure) {
        if (null != mCloudCamera) {
            // The success data from the cloud camera goes to JS unchanged.
            mCloudCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    try {
                        if (null != success) {
                            success.invoke(data);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    try {
                        if (null != failure) {
                            failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void tuyaIsRecording(final Callback success) {
        if (null != success) {
            // Answers false when no cloud camera exists.
            success.invoke(mCloudCamera != null && mCloudCamera.isRecording());
        }
    }

    @Override
    @ReactMethod
    public void updateName(String name, final Callback success, final Callback failure) {
        if (null != mMqttCamera) {
            // Renames through the message-channel device. Both callbacks are invoked with no
            // arguments. Nothing happens before initTuyaCamera has set mMqttCamera.
            mMqttCamera.getTuyaDevice().renameDevice(name, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (null != failure) {
                        failure.invoke();
                    }
                }

                @Override
                public void onSuccess() {
                    if (null != success) {
                        success.invoke();
                    }
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void isConnected(Callback success) {
        if (null != success) {
            // Reports the P2P camera's isConnecting value, or false when there is no camera.
            success.invoke(mP2PCamera != null && mP2PCamera.isConnecting());
        }
    }

    @Override
    @ReactMethod
    public void isPreviewOn(Callback success) {
        // Reports the module's own flag instead of asking the camera.
        success.invoke(isPlaying);
    }

    @Override
    @ReactMethod
    public void enableMute(boolean mute, final Callback success, final Callback failure) {
        if (mP2PCamera != null) {
            // Mute goes to live mode while preview plays, otherwise to playback when that is
            // active. With neither active, no callback runs.
            if (isPlaying) {
                mP2PCamera.setMute(ICameraP2P.PLAYMODE.LIVE, transformMute(mute), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        if (null != success) {
                            try {
                                success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        if (null != failure) {
                            try {
                                failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });

            } else if (isPlaybacking) {
                mP2PCamera.setMute( ICameraP2P.PLAYMODE.PLAYBACK, transformMute(mute), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        if (null != success) {
                            try {
                                success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        if (null != failure) {
                            try {
                                failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    @ReactMethod
    public void isMuting(Callback success) {
        // Uses the same mode choice as enableMute and treats 1 as muted. It answers false when
        // there is no camera or no mode is active.
        boolean isMuting = false;
        if (mP2PCamera != null) {
            if (isPlaying) {
                int mute = mP2PCamera.getMute(ICameraP2P.PLAYMODE.LIVE);
                isMuting = mute == 1;
            } else if (isPlaybacking) {
                int mute = mP2PCamera.getMute(ICameraP2P.PLAYMODE.PLAYBACK);
                isMuting = mute == 1;
            }
        }
        if (null != success) {
            success.invoke(isMuting);
        }
    }

    @Override
    @ReactMethod
    public void enableHd(boolean hd, final Callback success, final Callback failure) {
        // HD requests clarity 4 and anything else requests 2.
        int videoClarity = -1;
        if (hd) {
            videoClarity = 4;
        } else {
            videoClarity = 2;
        }
        if (mP2PCamera != null) {
            mP2PCamera.setVideoClarity(videoClarity, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != success) {
                        try {
                            // The clarity the camera reports back is kept, so the next
                            // startPreview uses it. A non-numeric reply is caught, and then no JS
                            // callback runs.
                            mVideoClarity = Integer.parseInt(data);
                            success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != failure) {
                        try {
                            failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void isHDOn(final Callback success) {
        if (mP2PCamera != null) {
            // A success does not invoke the callback. It emits hd_status instead, with hdStatus
            // true only when the clarity is 4, so JS must listen for that event. For example, a
            // reply of "2" sets mVideoClarity to 2 and sends hdStatus false. Only a failure
            // answers through the callback.
            mP2PCamera.getVideoClarity(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != success) {
                        mVideoClarity = Integer.parseInt(data);
                        WritableMap map = Arguments.createMap();
                        map.putBoolean("hdStatus", mVideoClarity == 4);
                        sendEvent(getReactApplicationContext(), "hd_status", map);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != success) {
                        try {
                            success.invoke(TYRCTCommonUtil.toResult(resultFail));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void startTalk(final Callback success, final Callback failure) {
        CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
        // Talking needs microphone permission. Without it, a permission-aware activity is asked
        // with code 11 and JS gets "Permission"; otherwise the not-recording toast is shown.
        boolean hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkPermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO);
        if (hasPermission) {
            if (mP2PCamera != null) {
                mP2PCamera.startAudioTalk(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        if (null != success) {
                            try {
                                success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        if (null != failure) {
                            try {
                                failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            }

        } else if (getCurrentActivity() instanceof PermissionAwareActivity) {
            ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 11, this);
            try {
                if (null != failure) {
                    failure.invoke(TYRCTCommonUtil.toResult("Permission"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            ToastUtil.shortToast(MicroContext.getApplication(), R.string.pps_not_recording);
        }
    }

    @Override
    @ReactMethod
    public void stopTalk(final Callback success, final Callback failure) {
        if (mP2PCamera != null) {
            // Answers with the generic success result or the fail text.
            mP2PCamera.stopAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != success) {
                        try {
                            success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != failure) {
                        try {
                            failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void isTalkBacking(final Callback success) {
        // Answers false without a P2P camera.
        success.invoke(mP2PCamera != null && mP2PCamera.isTalking());
    }

    @Override
    @ReactMethod
    public void startRecord(final Callback success, final Callback failure) {
        CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(getCurrentActivity());

        boolean hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkPermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (hasPermission) {
            // Before recording it calls setRecordMute for the active mode. It then records to a
            // fresh per-device path, kept in mPicturePath, passing the current millisecond time
            // and the React context. Permission handling follows startTalk, but for storage with
            // request code 10.
            if (null != mP2PCamera) {
                if (isPlaying) {
                    mP2PCamera.setRecordMute(ICameraP2P.PLAYMODE.LIVE);
                } else if (isPlaybacking) {
                    mP2PCamera.setRecordMute(ICameraP2P.PLAYMODE.PLAYBACK);
                }
                mPicturePath = IPCCameraUtils.recordPath(getDevId());
                mP2PCamera.startRecordLocalMp4(mPicturePath, String.valueOf(System.currentTimeMillis()), getReactApplicationContext(), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        if (null != success) {
                            try {
                                success.invoke(data);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        if (null != failure) {
                            try {
                                failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            }

        } else if (getCurrentActivity() instanceof PermissionAwareActivity) {
            ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10, this);
            try {
                if (null != failure) {
                    failure.invoke(TYRCTCommonUtil.toResult("Permission"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            ToastUtil.shortToast(MicroContext.getApplication(), R.string.pps_not_storage);
        }
    }

    @Override
    @ReactMethod
    public void stopRecord(final Callback success, final Callback failure) {
        if (mP2PCamera != null) {
            // The success data from the camera goes to JS unchanged.
            mP2PCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != success) {
                        try {
                            success.invoke(data);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != failure) {
                        try {
                            failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void isRecording(Callback success) {
        // Answers false without a P2P camera.
        success.invoke(mP2PCamera != null && mP2PCamera.isRecording());
    }

    @Override
    @ReactMethod
    public void snapShoot(final Callback success, final Callback failure) {
        // Returns with no answer when there is no activity or no P2P camera.
        if (getCurrentActivity() == null || mP2PCamera == null) {
            return;
        }
        CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
        boolean hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkPermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With permission, it snapshots live video when preview is on, otherwise playback when
        // that is active, otherwise nothing. Without permission it asks with code 10 and answers
        // neither callback.
        if (hasPermission) {
            mPicturePath = IPCCameraUtils.recordSnapshotPath(getDevId());
            if (isPlaying) {
                mP2PCamera.snapshot(mPicturePath, getCurrentActivity(), ICameraP2P.PLAYMODE.LIVE, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        if (null != success) {
                            try {
                                success.invoke(data);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        if (null != failure) {
                            try {
                                failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                });
            } else if (isPlaybacking) {
                mP2PCamera.snapshot(mPicturePath, getCurrentActivity(), ICameraP2P.PLAYMODE.PLAYBACK, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        if (null != success) {
                            try {
                                success.invoke(data);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        if (null != failure) {
                            try {
                                failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            }
        } else if (getCurrentActivity() instanceof PermissionAwareActivity) {
            ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10, this);
        }
    }

    @Override
    @ReactMethod
    public void playbackSeek(String startTime, String endTime, String playTime, final Callback success, final Callback failure) {
        // A seek restarts playback over the same range from the new play time.
        playbackStart(startTime, endTime, playTime, success, failure);
    }

    @Override
    @ReactMethod
    public void playbackStop(final Callback success, final Callback failure) {
        if (mP2PCamera != null) {
            // Stops with a null callback, so neither JS callback is invoked.
            mP2PCamera.stopPlayBack(null);
        }
    }

    @Override
    @ReactMethod
    public void playbackPause(final Callback success, final Callback failure) {
        if (mP2PCamera != null) {
            mP2PCamera.pausePlayBack(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != success) {
                        try {
                            success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != failure) {
                        try {
                            failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void playbackStart(String startTime, String endTime, String playTime, final Callback success, final Callback failure) {
        // Times are decimal strings parsed as int, so any value above 2147483647 fails to parse.
        // On any parse error the method returns without calling JS. The first callback sets
        // isPlaybacking and answers JS. The second emits playbackFinished on either outcome.
        if (mP2PCamera != null) {
            int startT = 0;
            int endT = 0;
            int playT = 0;
            try {
                startT = Integer.parseInt(startTime);
                endT = Integer.parseInt(endTime);
                playT = Integer.parseInt(playTime);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            mP2PCamera.startPlayBack(startT, endT, playT, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != success) {
                        try {
                            // isPlaybacking changes only when JS supplied the matching callback.
                            isPlaybacking = true;
                            success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != failure) {
                        try {
                            isPlaybacking = false;
                            failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    sendEvent(getReactApplicationContext(), "playbackFinished", null);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    sendEvent(getReactApplicationContext(), "playbackFinished", null);
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void playbackResume(final Callback success, final Callback failure) {
        if (mP2PCamera != null) {
            // Answers with the generic success result or the fail text.
            mP2PCamera.resumePlayBack(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != success) {
                        try {
                            success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != failure) {
                        try {
                            failure.invoke(TYRCTCommonUtil.toResult(resultFail));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void isPlaybackStarting(Callback success) {
        if (null != success) {
            // Reports the module's flag, which only the playbackStart callbacks change.
            success.invoke(isPlaybacking);
        }
    }

    @Override
    @ReactMethod
    public void requestPlaybackTimeSliceDataByDay(int year, int month, int day, final Callback success) {
        if (mP2PCamera != null) {
            // Queries the recorded slices for one day and hands a success to parsePlaybackData. A
            // failure answers the success callback with an empty array, so JS sees no recordings
            // rather than an error.
            mP2PCamera.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    parsePlaybackData(data, success);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != success) {
                        try {
                            success.invoke(TYRCTCommonUtil.parseToWritableArray(new JSONArray()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Parses the camera's JSON into a RecordInfoBean and caches a non-empty item list under the
     * camera's current day key. It then sends the items to JS by serializing them back to JSON and
     * converting the result to a writable array. Any parse or conversion error is printed, and JS
     * gets no answer.
     */
    private void parsePlaybackData(Object data, Callback callback) {
        try {
            RecordInfoBean recordInfoBean = JSONObject.parseObject(data.toString(), RecordInfoBean.class);
            List<TimePieceBean> timePieceBeanList = recordInfoBean.getItems();
            if (timePieceBeanList != null && timePieceBeanList.size() != 0) {
                if (mP2PCamera != null) {
                    mBackDataDayCache.put(mP2PCamera.getDayKey(), timePieceBeanList);
                }
            }
            if (null != callback) {
                callback.invoke(TYRCTCommonUtil.parseToWritableArray(JSONArray.parseArray(JSON.toJSONString(timePieceBeanList))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    @Override
    public void setScreenOrientation(int orientation) {
        // 0 requests portrait, 1 requests landscape
        if (orientation == 0) {
            // Other orientation values leave the activity unchanged. This calls into the current
            // activity directly.
            getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == 1) {
            getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    @ReactMethod
    public void startPtzUp() {
        if (null != mMqttCamera) {
            // Each startPtz direction keeps the requested movement until stopPtz is called. The
            // call is ignored before the MQTT camera exists.
            mMqttCamera.startPtz(PTZDirection.UP);
        }
    }

    @Override
    @ReactMethod
    public void startPtzDown() {
        if (null != mMqttCamera) {
            mMqttCamera.startPtz(PTZDirection.DOWN);
        }
    }

    @Override
    @ReactMethod
    public void startPtzLeft() {
        if (null != mMqttCamera) {
            mMqttCamera.startPtz(PTZDirection.LEFT);
        }
    }

    @Override
    @ReactMethod
    public void startPtzRight() {
        if (null != mMqttCamera) {
            mMqttCamera.startPtz(PTZDirection.RIGHT);
        }
    }

    @Override
    @ReactMethod
    public void stopPtz() {
        // Ends movement begun by any of the four startPtz methods.
        if (null != mMqttCamera) {
            mMqttCamera.stopPtz();
        }
    }

    @Override
    @ReactMethod
    public void getBackDataByMonth(int year, int month, final Callback success, final Callback failure) {
        if (mP2PCamera != null) {
            mP2PCamera.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != success) {
                        // The days are sorted as strings and then reversed. For two-digit day
                        // strings the latest comes first, so ["03", "12", "07"] becomes ["12",
                        // "07", "03"]. A failure passes an empty array to the failure callback.
                        MonthDays monthDays = JSONObject.parseObject(data, MonthDays.class);
                        List<String> dayList = monthDays.getDataDays();
                        Collections.sort(dayList);
                        Collections.reverse(dayList);
                        try {
                            success.invoke(Arguments.fromList(dayList));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (failure != null) {
                        try {
                            failure.invoke(TYRCTCommonUtil.parseToWritableArray(new JSONArray()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void showTip(final String msg) {
        if (null != getCurrentActivity()) {
            // Toasts are posted to the UI thread because React Native calls bridge methods on a
            // background thread.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.shortToast(getReactApplicationContext(), msg);
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void gotoHybridContainer(String url) {
        // Hands the URL straight to the router with the application context.
        UrlRouter.execute(MicroContext.getApplication(), url);
    }

    @Override
    @ReactMethod
    public void getCloudRequestInfo(Callback success) {
        // Returns without answering when the device id is empty. Otherwise it answers with the
        // signed-in user's uid and the device record's uuid.
        if (TextUtils.isEmpty(getDevId())) {
            return;
        }

        WritableMap map = Arguments.createMap();
        map.putString("userId", TuyaHomeSdk.getUserInstance().getUser().getUid());
        map.putString("uuid", TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId()).getUuid());

        try {
            if (null != success) {
                success.invoke(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @ReactMethod
    public void gotoCameraPanelMore() {

        if (TextUtils.isEmpty(getDevId())) {
            return;
        }

        // Panel version 1 opens the older settings screen with a fixed 2. Any other version opens
        // the current screen with the current theme id.
        if (Constants.mCurrentPanelVersion == 1) {
            UrlRouterUtils.gotoOldCameraPanelMoreActivity(getCurrentActivity(), getDevId(), 2);
        } else {
            UrlRouterUtils.gotoCameraPanelMoreActivity(getCurrentActivity(), getDevId(), Constants.mCurrentThemeId);
        }
    }

    @Override
    @ReactMethod
    public void gotoMultiCameraPanel() {
        // Disconnects and clears mP2pId before leaving, so a later connect fetches camera info
        // again.
        disconnect();
        mP2pId = null;
        UrlRouterUtils.gotoCameraMutliPanelActivity(MicroContext.getApplication(), getDevId(), null);
    }

    @Override
    @ReactMethod
    public void gotoPhotoLibrary() {
        if (TextUtils.isEmpty(getDevId())) {
            return;
        }
        // Same destination as photos; both return early when the device id is empty.
        UrlRouterUtils.gotoLocalVideoPhoto(getCurrentActivity(), getDevId(), Constants.mCurrentThemeId);
    }

    @Override
    @ReactMethod
    public void photos() {
        if (TextUtils.isEmpty(getDevId())) {
            return;
        }
        UrlRouterUtils.gotoLocalVideoPhoto(getCurrentActivity(), getDevId(), Constants.mCurrentThemeId);
    }

    @Override
    @ReactMethod
    public void alarm() {
        if (TextUtils.isEmpty(getDevId())) {
            return;
        }

        // Chooses the older or current motion screen by panel version, the same way
        // gotoCameraPanelMore does.
        if (Constants.mCurrentPanelVersion == 1) {
            UrlRouterUtils.gotoOldCameraMotionActivity(getCurrentActivity(), getDevId(), 2);
        } else {
            UrlRouterUtils.gotoCameraMotionActivity(getCurrentActivity(), getDevId(), Constants.mCurrentThemeId);
        }
    }

    @Override
    @ReactMethod
    public void obtainWifiSignal(Callback responseSenderBlock) {
        // The callback is stored and answered later, when a WIFI_SIGNAL event reaches
        // parseWifiSignal. A second call before that answer replaces the stored callback, so only
        // the latest caller hears back.
        mWifiCallback = responseSenderBlock;
        if (mMqttCamera != null) {
            mMqttCamera.requestWifiSignal();
        }
    }

    @Override
    @ReactMethod
    public void isSupportedTalk(Callback responseSenderBlock) {
        if (TextUtils.isEmpty(getDevId()) || null == responseSenderBlock) {
            return;
        }

        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getCurrentActivity(), getDevId());
        // Same rule as isSupportedSound, except that a single stored capability must be 2.
        int hardCount = sharedPreferencesUtil.getIntValue("hardwareCapability_count", -1);
        if (hardCount == 2) {
            responseSenderBlock.invoke(true);
        } else if (hardCount == 1) {
            int hardwarCapability = sharedPreferencesUtil.getIntValue("hardwareCapability", -1);
            if (hardwarCapability == 2) {
                responseSenderBlock.invoke(true);
            } else {
                responseSenderBlock.invoke(false);
            }

        } else {
            responseSenderBlock.invoke(false);
        }
    }

    @Override
    @ReactMethod
    public void isSupportedCloudStorage(Callback responseSenderBlock) {
        // Gives no answer before mMqttCamera exists.
        if (null != mMqttCamera && null != responseSenderBlock) {
            try {
                responseSenderBlock.invoke(mMqttCamera.isSupportCloudStorage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @ReactMethod
    public void supportedAudioMode(Callback responseSenderBlock) {
        if (TextUtils.isEmpty(getDevId()) || null == responseSenderBlock) {
            return;
        }
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getReactApplicationContext(), getDevId());
        // Returns the stored call mode, which is -1 when setLocalCallMode has stored none.
        int callMode = sharedPreferencesUtil.getIntValue("callmode", -1);
        responseSenderBlock.invoke(callMode);
    }

    @Override
    @ReactMethod
    public void wakeUpDoorBell() {
        if (null != mMqttCamera) {
            // Ignored until initTuyaCamera has created the MQTT camera.
            mMqttCamera.enableWirelessWake();
        }
    }

    @Override
    public String getName() {
        // Name by which JS looks up this module.
        return "TYRCTCameraManager";
    }

    public TYRCTCameraManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // The cameras are not created here but on the first qualifying resume. The caches must
        // exist before any playback query calls parsePlaybackData.
        resultFail = reactContext.getString(R.string.fail);
        reactContext.addActivityEventListener(mActivityEventListener);
        mBackDataMonthCache = new HashMap<>();
        mBackDataDayCache = new HashMap<>();
    }

    @Override
    @ReactMethod
    public void getStatusBarHeight(Callback success) {
        int statusBarHeight = 0;
        try {
            // Reads the platform's internal status_bar_height dimension id by reflection. It
            // converts the resulting pixel size to dp with DensityUtil and answers. A reflection
            // failure is printed, and JS gets no answer.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = MicroContext.getApplication().getResources().getDimensionPixelSize(height);
            success.invoke(DensityUtil.px2dip(statusBarHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize() {
        // Lifecycle registration is what later drives camera creation in onHostResume. A theme
        // refresh runs only when CameraUIThemeUtils.getCameraThemeUI returns true for this device.
        getReactApplicationContext().addLifecycleEventListener(this);
        mHBusiness = new HBusiness();
        boolean isQuery = CameraUIThemeUtils.getCameraThemeUI(getReactApplicationContext(), getDevId(), 1, 2);
        if (isQuery) {
            queryCameraThemeUI();
        }
    }

    public void queryCameraThemeUI() {
        // Fetches the UI config and stores its settingPanelVersion and settingTheme for this
        // device. A missing key passes null, and a failed request is ignored.
        if (null == mHBusiness || TextUtils.isEmpty(getDevId())) {
            return;
        }
        mHBusiness.getCameraUIConfig(getDevId(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                Map<String, String> itemMap = JSONObject.toJavaObject(jsonObject, Map.class);
                String panelVersion = itemMap.get("settingPanelVersion");
                String panelTheme = itemMap.get("settingTheme");
                CameraUIThemeUtils.setCameraThemeUI(getReactApplicationContext(), getDevId(), panelVersion, panelTheme);
            }
        });
    }

    /**
     * Intent extra carrying the device id, read on every getDevId call.
     */
    public static final String EXTRA_DEVID = "devId";

    /**
     * Request code that the activity-result listener matches.
     */
    private static final int REQUEST_ACTIVITY_BROWSER = 1101;

    private String getDevId() {
        // Reads from whichever activity is current, so the result follows the foreground activity.
        // Without an activity it returns an empty string, which the TextUtils.isEmpty guards treat
        // as no device.
        if (getCurrentActivity() != null) {
            return getCurrentActivity().getIntent().getStringExtra(EXTRA_DEVID);
        }
        return "";
    }

    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        // Events go through the device event emitter, and JS receives them by name. With a null
        // context the event is dropped.
        if (reactContext == null) {
            L.i(TAG, "reactContext==null");
        } else {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }

    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 10 is used by the storage requests and 11 by the microphone request. A failed grant
        // only shows a toast; the action that asked is not retried.
        CheckPermissionUtils permissionUtils = new CheckPermissionUtils(getCurrentActivity());
        if (requestCode == 10) {
            if (!permissionUtils.onRequestPermissionsResult(permissions, grantResults)) {
                ToastUtil.shortToast(getCurrentActivity(), R.string.pps_not_storage);
            }
        }
        if (requestCode == 11) {
            if (!permissionUtils.onRequestPermissionsResult(permissions, grantResults)) {
                ToastUtil.shortToast(getCurrentActivity(), R.string.pps_not_recording);
            }
        }
        // Returning true tells React Native to remove this listener after it has handled one
        // result.
        return true;
    }

    @Override
    public void onHostResume() {
        // Pauses other audio and reattaches the frame listener to the camera for the current mode.
        // On the very first resume the cameras are still null here, so connect attaches the
        // listener later.
        AudioUtils.pauseMusic(MicroContext.getApplication(), afChangeListener);
        if (isCloud) {
            if (null != mCloudCamera) {
                mCloudCamera.registorOnP2PCameraListener(p2PCameraListener);
            }
        } else {
            if (null != mP2PCamera) {
                mP2PCamera.registorOnP2PCameraListener(p2PCameraListener);
            }
        }

        if (getCurrentActivity() != null) {
            if (mIsNeedInitial == null) {
                // Read only once, so a later intent with a different needCamera value is ignored.
                mIsNeedInitial = getCurrentActivity().getIntent().getBooleanExtra(NEED_CAMERA, false);
            }
            AudioUtils.pauseMusic(MicroContext.getApplication(), afChangeListener);
            if (!mIsNeedInitial) {
                return;
            }
            if (mIsInitial) {
                return;
            }
            // Registering lets onEventMainThread receive camera notifications, and mIsInitial
            // records that onHostDestroy must unregister.
            TuyaSmartSdk.getEventBus().register(this);
            initTuyaCamera();
            mIsInitial = true;
        }
    }

    private void initTuyaCamera() {
        // Closes the camera screens when the device is unknown, and when provider 1 runs below
        // Android 5.0. A provider is accepted only when RNTuyaCameraManager can create a camera
        // for it, and the camera kept is the one from SyteNoCameraP2PFactory. If none results, a
        // toast is shown and the MQTT and cloud cameras stay null.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        if (deviceBean == null) {
            ActivityUtils.finishCamera();
        } else {
            int sdkProvider = CameraConstant.getsdkProvider(deviceBean.getSkills());
            if (sdkProvider == 1 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
                ToastUtil.showToast(getCurrentActivity(), R.string.ipc_tutk_not_support);
                ActivityUtils.finishCamera();
                return;
            }
            mP2PCamera = RNTuyaCameraManager.getInstance().createP2PCamera(sdkProvider) == null ? null : SyteNoCameraP2PFactory.generateSyteNoCamera(sdkProvider);
            if(null == mP2PCamera) {
                ToastUtil.showToast(getCurrentActivity(), R.string.ipc_tutk_not_support);
                return;
            }
            mMqttCamera = RNTuyaCameraManager.getInstance().createMqttCamera(deviceBean.getDevId());
            mCloudCamera = RNTuyaCameraManager.getInstance().createCloudCamera();
        }
    }

    @Override
    public void onHostPause() {
        // Detaches the frame listener from the active camera and releases audio focus. The
        // connection itself stays open.
        if (isCloud) {
            if (null != mCloudCamera) {
                mCloudCamera.removeOnP2PCameraListener();
            }
        } else {
            if (null != mP2PCamera) {
                mP2PCamera.removeOnP2PCameraListener();
            }
        }
        AudioUtils.dispose(MicroContext.getApplication(), afChangeListener);
    }

    @Override
    public void onHostDestroy() {
        // Credentials are cleared first, so a new session fetches fresh camera info. The module
        // then unregisters only if it registered, releases the business object, disconnects P2P
        // and destroys the shared RNTuyaCameraManager.
        mP2pId = null;
        mLocalKey = null;
        mPwd = null;

        if (mIsInitial) {
            TuyaSmartSdk.getEventBus().unregister(this);
        }
        if (null != mCameraBusiness) {
            mCameraBusiness.onDestroy();
            mCameraBusiness = null;
        }
        if (null != mP2PCamera) {
            mP2PCamera.disconnect(null);
        }

        RNTuyaCameraManager.getInstance().destroyRNCameraManager();
    }

    public void onEventMainThread(CameraNotifyModel event) {
        // Receives camera notifications through the event bus registration. Any SESSION action
        // becomes sessionDidDisconnected for JS, WIFI_SIGNAL answers a pending wifi request, and
        // other actions are ignored.
        L.d(TAG, event.toString());

        switch (event.getAction()) {
            case SESSION:
                sendEvent(getReactApplicationContext(), "sessionDidDisconnected", null);
                break;
            case WIFI_SIGNAL:
                parseWifiSignal(event);
                break;
            default:
                break;
        }
    }

    private void parseWifiSignal(CameraNotifyModel event) {
        // Status 1 answers with the event object as a string, and status 2 answers 0. In both
        // cases the callback is cleared, because a React Native callback may be invoked only once.
        // Other statuses leave the request pending.
        switch (event.getStatus()) {
            case 1:
                String percent = String.valueOf(event.getObj());
                if (mWifiCallback != null) {
                    try {
                        mWifiCallback.invoke(percent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mWifiCallback = null;
                }
                break;
            case 2:
                if (mWifiCallback != null) {
                    try {
                        mWifiCallback.invoke(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mWifiCallback = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pending one-shot callback for obtainWifiSignal; null when no request is waiting.
     */
    private Callback mWifiCallback;

    @Override
    @ReactMethod
    public void gotoMediaPlayer(ReadableMap readableMap) {
        // Opens a media viewer for a message from the map's msgId, mediaUrl, msgTitle, msgTime and
        // type strings. A present msgTime is parsed as a long date. Type 0 picks the video panel,
        // 1 the audio panel, and any other value or none the photo panel; for example "1" opens
        // camera_audio_panel. Any cast or number error stops the method before navigation.
        if (null != readableMap) {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            try {
                Bundle bundle = new Bundle();
                bundle.putString("extra_camera_uuid", getDevId());
                bundle.putBoolean("message_obj", true);
                bundle.putString("message_media_id", (String) map.get("msgId"));
                bundle.putString("message_media_url", (String) map.get("mediaUrl"));
                bundle.putString("message_media_scheme", "https");
                bundle.putString("message_media_title", (String) map.get("msgTitle"));
                String time = (String) map.get("msgTime");
                if (!TextUtils.isEmpty(time)) {
                    bundle.putLong("message_media_date", Long.parseLong(time));
                }

                String panel = "camera_photo_panel";
                String typeStr = (String) map.get("type");
                if (!TextUtils.isEmpty(typeStr)) {
                    int type = Integer.parseInt(typeStr);
                    bundle.putInt("message_media_type", type);
                    if (type == 0) {
                        panel = "camera_video_panel";
                    } else if (type == 1) {
                        panel = "camera_audio_panel";
                    } else {
                        panel = "camera_photo_panel";
                    }
                }

                UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), panel).putExtras(bundle);
                UrlRouter.execute(urlBuilder);
            } catch (Exception e) {
                L.d(TAG, "params parse error");
            }
        }
    }

    @Override
    @ReactMethod
    public void isMobileDataNetworkType(Callback callback) {
        // Answers whether the current network is mobile data.
        callback.invoke(NetworkUtil.isMobile(MicroContext.getApplication()));
    }
}
