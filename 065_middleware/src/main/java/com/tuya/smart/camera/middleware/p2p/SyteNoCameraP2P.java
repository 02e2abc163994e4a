/*
 * Connects a camera over P2P and forwards the rest of its calls to an underlying ICameraP2P:
 * preview, playback, download, talk, local recording and snapshots. connect picks how to get the
 * camera config. A device that is online on the LAN starts from a config cached per device in
 * SharedPreferences, and any other device asks the cloud for a session init. Both paths go through
 * processCameraInfo, then createDeviceIPC, then connectIPC. The cached config is shared state
 * between these paths and is rewritten on each cloud reply. A failed LAN connect retries once
 * through a new session init, counted in connectCount, which disconnect resets.
 */
package com.tuya.smart.camera.middleware.p2p;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.business.ICameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.EapilUtil;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.StateServiceUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Wraps the shared ICameraP2P from SyteNoCameraP2PFactory and adds config lookup and connection
 * setup. Every delegating method does nothing, or returns a fixed fallback, when that camera is
 * null.
 */
public class SyteNoCameraP2P implements ISyteNoCameraP2P {
    /**
     * The camera that calls are forwarded to. It can be null, because the factory leaves its
     * instance null when building the camera throws, so every method checks it first.
     */
    private ICameraP2P mCameraP2P;
    /**
     * Client for the cloud config requests. Each wrapper builds its own, and destroyCameraBusiness
     * releases it.
     */
    private ICameraBusiness mCameraBusiness;
    /**
     * Picks the camera class when built, and in processCameraInfo picks the config layout: 1
     * builds the config from p2pId alone, and any other value needs p2pConfig.
     */
    private int sdkProvider;
    /**
     * Null for the wrapper made by the one-argument constructor; destroyP2P uses that to decide
     * how the camera is released.
     */
    protected String devId;

    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener listener) {
        if (null != mCameraP2P && null != listener) {
            mCameraP2P.registorOnP2PCameraListener(listener);
        }
    }

    @Override
    public void removeOnP2PCameraListener() {
        if (null != mCameraP2P) {
            mCameraP2P.removeOnP2PCameraListener();
        }
    }

    public SyteNoCameraP2P(int sdkProvider) {
        this.sdkProvider = sdkProvider;
        // The factory keeps a single instance for the process, made on first use with the provider
        // given then, so a later call with another sdkProvider still gets that first instance.
        mCameraP2P = SyteNoCameraP2PFactory.generateSyteNoCamera(sdkProvider);
        mCameraBusiness = new CameraBusiness();
    }

    /**
     * The device's own camera, shared with every other user of the same device through
     * CameraP2pManager, which counts this one as a user.
     */
    public SyteNoCameraP2P(int sdkProvider, String devId) {
        this.sdkProvider = sdkProvider;
        this.devId = devId;
        mCameraP2P = CameraP2pManager.getInstance().get(sdkProvider, devId);
        // Must be matched by one destroyP2P call, which lowers the count and destroys the camera
        // only when shouldDestroy says so.
        CameraP2pManager.getInstance().increase(devId);
        mCameraBusiness = new CameraBusiness();
    }

    @Override
    public void generateCameraView(Object view) {
        if (null != mCameraP2P) {
            mCameraP2P.generateCameraView(view);
        }
    }

    @Override
    public boolean isConnecting() {
        if (null != mCameraP2P) {
            return mCameraP2P.isConnecting();
        }
        return false;
    }


    @Override
    public boolean isTalking() {
        if (null != mCameraP2P) {
            return mCameraP2P.isTalking();
        }
        return false;
    }

    @Override
    public boolean isRecording() {
        if (null != mCameraP2P) {
            return mCameraP2P.isRecording();
        }
        return false;
    }

    @Override
    public void connect(String devId, OperationDelegateCallBack callBack) {
        // With no camera or a null devId, connect does nothing and the callback is never called.
        if (null != mCameraP2P && devId != null) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (null != deviceBean && deviceBean.getIsLocalOnline()) {
                // LAN device: connect with the cached config and refresh it in the background
                getLocalConfig(devId, callBack);
                requestCameraConfig(devId);
            } else {
                // The device is unknown to the home data or not online on the LAN, so a fresh
                // session config is requested from the cloud.
                requestCameraSessionInit(devId, callBack);
            }
        }
    }

    private void requestCameraConfig(String devId) {
        // Only refreshes the cache: this request neither connects nor calls any caller callback,
        // so a failure is just logged with -1.
        String clientTraceId = StateServiceUtil.getClientTraceId(devId);
        mCameraBusiness.requestCameraInfo(devId, clientTraceId, new Business.ResultListener<CameraInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String errMsg) {
                StateServiceUtil.uploadCameraLog(-1, "getConfig");
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String data) {
                // Only a reply with p2pPolicy 1 is cached. Any other reply, or a null bean, clears
                // the entry, so the next LAN connect goes through requestCameraSessionInit instead
                // of the cache.
                if (null != cameraInfoBean && cameraInfoBean.getP2pPolicy() == 1) {
                    SharedPreferencesUtil.setConfigInfoByDevice(devId, JSONObject.toJSONString(cameraInfoBean));
                } else {
                    SharedPreferencesUtil.setConfigInfoByDevice(devId, null);
                }
                StateServiceUtil.uploadCameraLog(0, "getConfig");
            }
        });
    }

    private void getLocalConfig(String devId, OperationDelegateCallBack callBack) {
        String ipcConfig = SharedPreferencesUtil.getConfigInFoByDevice(devId);
        // When the cached text parses to no bean, the method falls back to a cloud session init,
        // so a first LAN connect with an empty cache still proceeds.
        CameraInfoBean cameraInfoBean = JSONObject.parseObject(ipcConfig, CameraInfoBean.class);
        if (null != cameraInfoBean) {
            String clientTraceId = StateServiceUtil.getClientTraceId(devId);
            processCameraInfo(devId, clientTraceId, cameraInfoBean, callBack);
            processPanoramicInfo(cameraInfoBean);
        } else {
            requestCameraSessionInit(devId, callBack);
        }
    }

    @Override
    public void connectPlayback() {
        if (null != mCameraP2P) {
            mCameraP2P.connectPlayback();
        }
    }

    /**
     * Also run by connectIPC's retry. On success it applies the same p2pPolicy caching rule as
     * requestCameraConfig and then drives processCameraInfo, so every cloud-driven connect passes
     * through here.
     */
    public void requestCameraSessionInit(String devId, OperationDelegateCallBack callBack) {
        String clientTraceId = StateServiceUtil.getClientTraceId(devId);
        mCameraBusiness.requestCameraSessionInit(devId, clientTraceId, new Business.ResultListener<CameraInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String errMsg) {
                if (null != callBack) {
                    // A request failure reaches the caller as errCode -10001 with session and
                    // request ids 0, the same code processCameraInfo reports for a config without
                    // the ids it needs.
                    callBack.onFailure(0, 0, -10001);
                }
                StateServiceUtil.uploadCameraLog(-1, "getConfig");
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String data) {
                // A success with a null bean returns here without calling the callback, so the
                // caller gets neither success nor failure.
                if (null == cameraInfoBean) {
                    return;
                }
                if (cameraInfoBean.getP2pPolicy() == 1) {
                    SharedPreferencesUtil.setConfigInfoByDevice(devId, JSONObject.toJSONString(cameraInfoBean));
                } else {
                    SharedPreferencesUtil.setConfigInfoByDevice(devId, null);
                }
                // The trace id taken before the request is passed on, so for providers other than
                // 1 the connect config carries the same id as this request.
                processCameraInfo(devId, clientTraceId, cameraInfoBean, callBack);
                processPanoramicInfo(cameraInfoBean);
                StateServiceUtil.uploadCameraLog(0, "getConfig");
            }
        });
    }

    /**
     * Returns without calling back if the home data has no such device. Otherwise it first stores
     * call-mode settings, then builds a ConfigCameraBean for createDeviceIPC, or reports -10001
     * when the id field the provider needs is null.
     */
    private void processCameraInfo(String devId, String clientTraceId, CameraInfoBean cameraInfoBean, OperationDelegateCallBack callBack) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (null == deviceBean) {
            return;
        }

        setLocalCallMode(devId, cameraInfoBean);

        // Provider 1 uses only p2pId, local key and password, and is always marked non-LAN, so its
        // connect never takes the retrying path.
        if (sdkProvider == 1) {
            if (cameraInfoBean.getP2pId() != null) {
                ConfigCameraBean configCameraBean = new ConfigCameraBean();
                configCameraBean.setP2pId(cameraInfoBean.getP2pId());
                configCameraBean.setLocalKey(deviceBean.getLocalKey());
                configCameraBean.setPassword(cameraInfoBean.getPassword());
                configCameraBean.setP2pType(1);
                configCameraBean.setLan(false);

                createDeviceIPC(callBack, configCameraBean);
            } else if (null != callBack) {
                callBack.onFailure(0, 0, -10001);
            }
        } else {
            if (cameraInfoBean.getP2pConfig() != null) {
                ConfigCameraBean configCameraBean = new ConfigCameraBean();
                // p2pSpecifiedType picks the id and credentials. 4 uses the bean's id plus the p2p
                // config string as a token, 2 uses the first p2pId and an init string, and other
                // types set neither.
                int p2pType = cameraInfoBean.getP2pSpecifiedType();
                configCameraBean.setP2pType(p2pType);
                if (p2pType == 4) {
                    String p2p3Id = cameraInfoBean.getId();
                    configCameraBean.setP2pId(p2p3Id);
                    if (null != cameraInfoBean.getP2pConfig()) {
                        String token = cameraInfoBean.getP2PConfigStr();
                        configCameraBean.setToken(token);
                    }
                } else if (p2pType == 2) {
                    if (null != cameraInfoBean.getP2pId()) {
                        // Only the first comma-separated id is used; for example "a,b" gives "a".
                        String p2pId = cameraInfoBean.getP2pId().split(",")[0];
                        configCameraBean.setP2pId(p2pId);
                    }
                    String initString = cameraInfoBean.getP2pConfig().getInitStr();
                    String p2pKey = cameraInfoBean.getP2pConfig().getP2pKey();
                    // The init string and key are joined with a colon; for example "X" and "K"
                    // give "X:K".
                    initString = initString + ":" + p2pKey;
                    configCameraBean.setInitString(initString);
                }

                // The local id is the signed-in user's uid and is left unset when no user is
                // signed in.
                if (null != TuyaHomeSdk.getUserInstance().getUser()) {
                    String localId = TuyaHomeSdk.getUserInstance().getUser().getUid();
                    configCameraBean.setLocalId(localId);
                }
                // The LAN flag follows the device's current local online state, and
                // createDeviceIPC uses it to decide whether the connect may retry.
                configCameraBean.setLan(deviceBean.getIsLocalOnline());
                configCameraBean.setLocalKey(deviceBean.getLocalKey());
                String pwd = cameraInfoBean.getPassword();
                configCameraBean.setPassword(pwd);
                configCameraBean.setDevId(devId);
                configCameraBean.setClientTraceId(clientTraceId);

                createDeviceIPC(callBack, configCameraBean);
            } else if (null != callBack) {
                callBack.onFailure(0, 0, -10001);
            }
        }
    }

    @Override
    public void setRecordMute(ICameraP2P.PLAYMODE playModel) {
        if (null != mCameraP2P) {
            mCameraP2P.setRecordMute(playModel);
        }
    }

    /**
     * Runs only when the bean has a non-empty panoramic string. It is parsed as a JSON array, and
     * each entry whose clarity is "SD" or "HD" sets that template in EapilUtil; entries with other
     * clarity values are skipped.
     */
    private void processPanoramicInfo(CameraInfoBean cameraInfoBean) {
        String panoramicInfo = cameraInfoBean.getPanoramicInfo();
        if (!TextUtils.isEmpty(panoramicInfo)) {
            List<CameraInfoBean.FishEyeClarity> list = JSONArray.parseArray(panoramicInfo, CameraInfoBean.FishEyeClarity.class);
            for (CameraInfoBean.FishEyeClarity fishEyeClarity : list) {
                if (fishEyeClarity.getClarity().equals("SD")) {
                    EapilUtil.setEAPILTempleSd(fishEyeClarity.getParam());
                } else if (fishEyeClarity.getClarity().equals("HD")) {
                    EapilUtil.setEAPILTempleHd(fishEyeClarity.getParam());
                }
            }
        }
    }

    @Override
    public void createDeviceIPC(OperationDelegateCallBack callBack, ConfigCameraBean configCameraBean) {
        if (null != mCameraP2P) {
            // The caller's callback is not given to createDevice. It is reached only after the
            // connect that follows a successful create, or when a create failure is forwarded
            // unchanged.
            mCameraP2P.createDevice(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // LAN configs connect through the variant that retries with the device id; all
                    // others connect once through the plain variant.
                    boolean lan = configCameraBean.isLan();
                    if (lan) {
                        connectIPC(callBack, configCameraBean.getDevId());
                    } else {
                        connectIPC(callBack);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    if (null != callBack) {
                        callBack.onFailure(sessionId, requestId, errCode);
                    }
                }
            }, configCameraBean);
        }
    }

    @Override
    public void connectIPC(OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.connect(callBack);
        }
    }

    /**
     * Number of retries already used by the LAN connect, 0 or 1. It is reset after the final
     * failure is reported and on disconnect, but not on success, so a connect that succeeded on
     * its retry has no retry left until disconnect.
     */
    private int connectCount;

    private void connectIPC(OperationDelegateCallBack callBack, String devId) {
        if (null != mCameraP2P) {
            mCameraP2P.connect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    if (null != callBack) {
                        callBack.onSuccess(sessionId, requestId, data);
                    }
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    // Retry once with a freshly requested session config before reporting failure
                    if (connectCount < 1) {
                        connectCount++;
                        // Trace: the first failure sets the count to 1 and re-runs session init,
                        // processCameraInfo and createDeviceIPC, reaching this method again if the
                        // device is still LAN-online. A second failure finds 1, resets the count
                        // to 0 and reports.
                        requestCameraSessionInit(devId, callBack);
                    } else {
                        connectCount = 0;
                        if (null != callBack) {
                            callBack.onFailure(sessionId, requestId, errCode);
                        }
                    }
                }
            });
        }
    }

    @Override
    @Deprecated
    public void startPreview(OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.startPreview(callBack);
        }
    }

    @Override
    public void startPreview(int definition, OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.startPreview(definition, callBack);
        }
    }

    @Override
    public void stopPreview(OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.stopPreview(callBack);
        }
    }

    @Override
    public void getVideoClarity(final OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.getVideoClarity(callBack);
        }
    }

    @Override
    public void setVideoClarity(int mode, OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.setVideoClarity(mode, callBack);
        }
    }

    @Override
    public int getMute(ICameraP2P.PLAYMODE playModel) {
        if (null != mCameraP2P) {
            return mCameraP2P.getMute(playModel);
        }
        // Without a camera this reports 1 rather than asking anything.
        return 1;
    }

    @Override
    public void setMute(ICameraP2P.PLAYMODE playModel, int mute, OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.setMute(playModel, mute, callBack);
        }
    }

    @Override
    public String getMonthKey() {
        if (null != mCameraP2P) {
            return mCameraP2P.getMonthKey();
        }
        // Without a camera the key is an empty string.
        return "";
    }

    @Override
    public String getDayKey() {
        if (null != mCameraP2P) {
            return mCameraP2P.getDayKey();
        }
        return "";
    }

    @Override
    public void startPlayBack(int startTime, int stopTime, int playTime, OperationDelegateCallBack callBack, OperationDelegateCallBack finishcallBack) {
        if (null != mCameraP2P) {
            mCameraP2P.startPlayBack(startTime, stopTime, playTime, callBack, finishcallBack);
        }
    }

    @Override
    public void pausePlayBack(OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.pausePlayBack(callBack);
        }
    }

    @Override
    public void resumePlayBack(OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.resumePlayBack(callBack);
        }
    }

    @Override
    public void stopPlayBack(OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.stopPlayBack(callBack);
        }
    }

    @Override
    public void setPlayBackSpeed(int playSpeed, OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.setPlayBackSpeed(playSpeed, callBack);
        }
    }

    @Override
    public void startPlayBackDownload(int startTime, int endTime, String localPath, String fileName, OperationDelegateCallBack callBack,
                                      ProgressCallBack progressCallBack, OperationDelegateCallBack finishCallBack) {
        if (null != mCameraP2P) {
            mCameraP2P.startPlayBackDownload(startTime, endTime, localPath, fileName, callBack, progressCallBack, finishCallBack);
        }
    }

    @Override
    public void pausePlayBackDownload(OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.pausePlayBackDownload(callBack);
        }
    }

    @Override
    public void resumePlayBackDownload(OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.resumePlayBackDownload(callBack);
        }
    }

    @Override
    public void stopPlayBackDownload(OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.stopPlayBackDownload(callBack);
        }
    }

    @Override
    public void deletePlaybackDataByDay(String day, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack) {
        if (null != mCameraP2P) {
            mCameraP2P.deletePlaybackDataByDay(day, callBack, finishCallBack);
        }
    }

    @Override
    public void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.queryRecordDaysByMonth(year, month, callBack);
        }
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.queryRecordTimeSliceByDay(year, month, day, callBack);
        }
    }

    @Override
    public void startAudioTalk(OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.startAudioTalk(callBack);
        }
    }

    @Override
    public void stopAudioTalk(OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.stopAudioTalk(callBack);
        }
    }

    @Override
    public void startRecordLocalMp4(String folderPath, Context context, OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            // The file name is the current epoch time in milliseconds, so two recordings started
            // in the same millisecond get the same name.
            String fileName = String.valueOf(System.currentTimeMillis());
            mCameraP2P.startRecordLocalMp4(folderPath, fileName, context, callBack);
        }
    }

    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.stopRecordLocalMp4(callBack);
        }
    }

    @Override
    public void snapshot(String absoluteFilePath, Context context, ICameraP2P.PLAYMODE playmode, OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.snapshot(absoluteFilePath, context, playmode, callBack);
        }
    }

    @Override
    public void snapshotSilence(String absoluteFilePath, String fileName) {
        if (null != mCameraP2P) {
            mCameraP2P.snapshotSilence(absoluteFilePath, fileName);
        }
    }

    @Override
    public void disconnect(OperationDelegateCallBack callBack) {
        if (null != mCameraP2P) {
            mCameraP2P.disconnect(callBack);
        }
        // Reset even when there is no camera, so the next connect again gets its one retry.
        connectCount = 0;
    }

    @Override
    public void destroyP2P() {
        // Without a device id this releases the factory's shared instance, but mCameraP2P in this
        // object still references it. A device's camera is counted out for this user; the last
        // user destroys it and drops it from CameraP2pManager.
        if (devId == null) {
            SyteNoCameraP2PFactory.onDestroySyteNoCamera();
            return;
        }
        CameraP2pManager.getInstance().decrease(devId);
        if (CameraP2pManager.getInstance().shouldDestroy(devId)) {
            if (null != mCameraP2P) {
                mCameraP2P.destroyP2P();
            }
            // The manager entry is removed even when mCameraP2P was null, so the device's next
            // wrapper gets whatever the manager supplies afresh.
            CameraP2pManager.getInstance().removeCameraReference(devId);
        }
    }

    private void setLocalCallMode(String devId, CameraInfoBean cameraInfoBean) {
        if (cameraInfoBean == null) {
            return;
        }

        // These settings are stored per device id in the application's preferences.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(MicroContext.getApplication(), devId);
        int callMode = sharedPreferencesUtil.getIntValue("callmode", -1);
        // Call-mode values are written only while the stored call mode is still the -1 default,
        // and only when the bean has call-mode audio attributes. Each value comes from the first
        // list element and each count from the list size; an empty list leaves -1 for both.
        if (callMode == -1) {
            if (cameraInfoBean.getAudioAttributes() != null && cameraInfoBean.getAudioAttributes().getCallMode() != null) {
                int callmodeCount = -1;
                if (cameraInfoBean.getAudioAttributes().getCallMode().size() > 0) {
                    callMode = cameraInfoBean.getAudioAttributes().getCallMode().get(0);
                    callmodeCount = cameraInfoBean.getAudioAttributes().getCallMode().size();
                }

                int hardwareCapability = -1;
                int hardwareCapabilityCount = -1;

                if (cameraInfoBean.getAudioAttributes().getHardwareCapability() != null
                        && cameraInfoBean.getAudioAttributes().getHardwareCapability().size() > 0) {
                    hardwareCapabilityCount = cameraInfoBean.getAudioAttributes().getHardwareCapability().size();
                    hardwareCapability = cameraInfoBean.getAudioAttributes().getHardwareCapability().get(0);
                }

                sharedPreferencesUtil.putIntValue("callmode", callMode);
                sharedPreferencesUtil.putIntValue("callmode_count", callmodeCount);
                sharedPreferencesUtil.putIntValue("hardwareCapability", hardwareCapability);
                sharedPreferencesUtil.putIntValue("hardwareCapability_count", hardwareCapabilityCount);
            }
        }

        // Clarity is likewise written only when nothing is stored yet, so a stored value is never
        // replaced here.
        int clarity = sharedPreferencesUtil.getIntValue("camera_video_clarity", -1);
        if (clarity == -1) {
            sharedPreferencesUtil.putIntValue("camera_video_clarity", cameraInfoBean.getVedioClarity());
        }

        int mVideoNum = cameraInfoBean.getVideoNum();
        // Unlike the values above, video_num is overwritten by every config processed.
        sharedPreferencesUtil.putIntValue("video_num", mVideoNum);
    }

    @Override
    @Deprecated
    public void destroyCameraView() {
        if (null != mCameraP2P) {
            mCameraP2P.destroyCameraView();
        }
    }

    @Override
    public void destroyCameraBusiness() {
        // Only the business client is released; the camera itself is left to destroyP2P.
        if (null != mCameraBusiness) {
            mCameraBusiness.destroy();
        }
    }
}
