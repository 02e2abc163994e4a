/*
 * Drives a doorbell camera panel. It fetches P2P session details from the cloud, builds and
 * connects a camera SDK object, and controls preview, two-way talk and mute. It also handles
 * remote unlock through a bound door lock. No step returns a result: each posts a numbered message
 * on mHandler with 0 or 1 in its first argument, and the panel reacts to those messages. The
 * fields filled by requestCameraInfo are state shared by the later calls, so the order is
 * requestCameraInfo, then createDevice, then connect, then startPlay. Unlock support depends on
 * getBindList creating mMQTTLock; until it does, every isSupportRemoteUnlock check returns false.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.model.BaseMqttModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.CameraStrategy;
import com.tuya.smart.camera.utils.StateServiceUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.thread.UPThreadPoolManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.business.DoorbellRemoteUnlockBusiness;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Implements OnP2PCameraListener so that onResume can register the model itself for frame and
 * session-status callbacks from the camera SDK.
 */
public class DoorBellDirectCameraPanelModel extends BaseMqttModel implements IDoorBellDirectCameraPanelModel,OnP2PCameraListener {
    private CameraBusiness mCameraBusiness;
    /**
     * First comma-separated entry of the cloud P2P id, for example "a,b" becomes "a"; createDevice
     * uses it for type 2 and connect passes it on.
     */
    private String mP2pId = null;
    /**
     * Holds the cloud init string with ":" and the P2P key appended once session info arrives.
     */
    private String mInitString = null;
    private String mP2pKey = null;
    private String mlocalId = null;
    private String token = null;
    /**
     * Cloud id used instead of mP2pId when p2pType is 4.
     */
    private String mP2p3Id = null;
    private String clientTraceId;


    /*CameraSDK 引用*/
    protected ICameraP2P mSyteNoCamera;

    private String mLocalKey;
    private String mPwd;
    /**
     * Stays -1 until requestCameraInfo succeeds, and createDevice acts only on 2 or 4, so calling
     * createDevice first does nothing.
     */
    private int p2pType = -1;
    private boolean isPlaying;
    private boolean isTalking;
    /**
     * Mute value read from the SDK at construction; stopMute compares the current value against
     * it.
     */
    private int callMode;

    public DoorBellDirectCameraPanelModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
        // Provider 2 picks the camera class from CameraStrategy. If creating it by reflection
        // fails, mSyteNoCamera stays null, and each method below checks for that before calling
        // it.
        sdkProvider = 2;
        try {
            mSyteNoCamera = (ICameraP2P) CameraStrategy.getCamera(sdkProvider).getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCameraBusiness = new CameraBusiness();
        if (null != mSyteNoCamera) {
            // This is the only assignment to the field: the callMode inside setCallMute's callback
            // is a separate local variable.
            callMode = mSyteNoCamera.getMute(null);//默认值
        }
    }

    @Override
    public void generateMonitor(Object object) {
        if (null != mSyteNoCamera) {
            mSyteNoCamera.generateCameraView(object);
        }
    }


    @Override
    public void connect() {
        if (null != mSyteNoCamera) {
            // The credentials passed below come from requestCameraInfo and the device bean, so
            // requestCameraInfo has to succeed before this is called.
            mSyteNoCamera.connect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // 2033 reports the connect result: 0 on success, or 1 with the error code from
                    // errCode.
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 1, Integer.valueOf(errCode)));
                }

            }, mP2pId, mPwd, mLocalKey, token,mDeviceBean.getPv(),clientTraceId);
        }
    }

    @Override
    public void disconnect() {
        if (mSyteNoCamera != null) {
            // Disconnects only while the SDK reports a connection; otherwise the call does
            // nothing.
            if (mSyteNoCamera.isConnecting()) {
                mSyteNoCamera.disconnect(null);
            }
        }
    }

    @Override
    public int getSdkProvider() {
        return this.sdkProvider;
    }

    @Override
    public boolean inOnline() {
        if (mDeviceBean != null) {
            return mDeviceBean.getIsOnline();
        }
        return false;
    }

    @Override
    public boolean isShare() {
        if (mDeviceBean != null) {
            return mDeviceBean.getIsShare();
        }
        return false;
    }

    /**
     * 是否连接
     *
     * @return boolean
     */
    @Override
    public boolean isConnect() {
        if (null != mSyteNoCamera) {
            return mSyteNoCamera.isConnecting();
        } else {
            return false;
        }
    }

    /**
     * True when the camera object was created by reflection and onDestroy has not yet cleared it.
     */
    public boolean isInitCamera() {
        return null != mSyteNoCamera;
    }

    @Override
    public String getDeviceName() {
        if (mDeviceBean != null) {
            return mDeviceBean.getName();
        }
        return null;
    }

    public String getProductId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getProductId();
        }
        return null;
    }

    public String getDevId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    public String getUUID() {
        if (mDeviceBean != null) {
            return mDeviceBean.getUuid();
        }
        return null;
    }

    /**
     * 移除P2P回调监听
     */
    @Override
    public void onPause() {
        if (null != mSyteNoCamera) {
            // Pairs with onResume so that frame and session callbacks arrive only while the panel
            // is resumed.
            mSyteNoCamera.removeOnP2PCameraListener();
        }
    }

    @Override
    public void onResume() {
        if (null != mSyteNoCamera) {
            mSyteNoCamera.registorOnP2PCameraListener(this);
        }
    }

    /**
     * 请求IPC相机Session初始化信息，包括p2pId等，
     */
    @Override
    public void requestCameraInfo() {
        if (null != mCameraBusiness) {
            // A fresh trace id for each request, stored so that the start log, session init,
            // createDevice and connect all carry the same id.
            clientTraceId = StateServiceUtil.getClientTraceId(mDeviceBean.getDevId());
            StateServiceUtil.sendFullLinkStartLog(mDeviceBean.getDevId(),clientTraceId);
            mCameraBusiness.requestCameraSessionInit(mDeviceBean.getDevId(),clientTraceId, new Business.ResultListener<CameraInfoBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, CameraInfoBean o, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(2053, 1));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, CameraInfoBean o, String s) {
                    // Success needs both the bean and its P2P config; otherwise the panel gets
                    // 2053 with 1 and the fields keep their old values.
                    if (o != null && o.getP2pConfig() != null) {
                        if (null != o.getP2pId()) {
                            mP2pId = o.getP2pId().split(",")[0];
                        }
                        mP2p3Id = o.getId();
                        p2pType = o.getP2pSpecifiedType();
                        // With no logged-in user, mlocalId keeps its previous value, which is null
                        // on a new model.
                        if (null != TuyaHomeSdk.getUserInstance().getUser()) {
                            mlocalId = TuyaHomeSdk.getUserInstance().getUser().getUid();
                        }
                        mInitString = o.getP2pConfig().getInitStr();
                        mP2pKey = o.getP2pConfig().getP2pKey();
                        if (null != o.getP2pConfig()) {
                            token = o.getP2PConfigStr();
                        }

                        // For example, init string "X" and key "K" give "X:K", the form
                        // createDevice passes on.
                        mInitString = mInitString + ":" + mP2pKey;
                        if (null != mDeviceBean) {
                            mLocalKey = mDeviceBean.getLocalKey();
                        }
                        mPwd = o.getPassword();
                        // 2053 with 0 tells the panel that the P2P fields are filled and
                        // createDevice can run.
                        mHandler.sendMessage(MessageUtil.getMessage(2053, 0));
                    } else {
                        mHandler.sendMessage(MessageUtil.getMessage(2053, 1));
                    }
                }
            });
        }
    }

    /**
     * 实例化摄像机Camera对象, 此方必须需在connect调用前执行。
     */
    @Override
    public void createDevice() {
        if (null == mSyteNoCamera) {
            return;
        }
        // Creation runs on a pool thread rather than the caller's thread, and its result returns
        // as message 2099.
        UPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Type 2 needs both mP2pId and mInitString non-empty, type 4 needs only mP2p3Id,
                // and any other type, including the initial -1, returns without posting 2099.
                if (2 == p2pType) {
                    if (!TextUtils.isEmpty(mP2pId)) {
                        if (!TextUtils.isEmpty(mInitString)) {
                            mSyteNoCamera.createDevice(new OperationDelegateCallBack() {
                                @Override
                                public void onSuccess(int sessionId, int requestId, String data) {
                                    mHandler.sendMessage(MessageUtil.getMessage(2099, 0));
                                }

                                @Override
                                public void onFailure(int sessionId, int requestId, int errCode) {
                                    mHandler.sendMessage(MessageUtil.getMessage(2099, 1));

                                }
                            }, p2pType, getDevId(), mP2pId, mInitString,mlocalId,clientTraceId);

                        }
                    }

                } else if (4 == p2pType) {
                    if (!TextUtils.isEmpty(mP2p3Id)) {
                        mSyteNoCamera.createDevice(new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                mHandler.sendMessage(MessageUtil.getMessage(2099, 0));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                mHandler.sendMessage(MessageUtil.getMessage(2099, 1));
                            }
                        }, p2pType, getDevId(), mP2p3Id, mInitString,mlocalId,clientTraceId);

                    }
                }
            }
        });

    }


    /**
     * 播放视频
     */
    @Override
    public void startPlay() {
        if (null != mSyteNoCamera) {
            // isPlaying becomes true only on success; a failure posts 3001 with 1 and leaves the
            // flag unchanged.
            mSyteNoCamera.startPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlaying = true;
                    mHandler.sendMessage(MessageUtil.getMessage(3001, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(3001, 1));
                }
            });
        }
    }

    /**
     * 停止播放视频
     */
    @Override
    public void stopPlay() {
        if (null != mSyteNoCamera) {
            // isPlaying is cleared only on success; a failed stop posts nothing and keeps the flag
            // set.
            mSyteNoCamera.stopPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlaying = false;
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                }
            });
        }
    }


    /**
     * 打开对讲
     */
    @Override
    public void startTalk() {
        if (null != mSyteNoCamera) {
            // Success posts 2022 and failure posts 2021, both without arguments.
            mSyteNoCamera.startAudioTalk(new OperationDelegateCallBack() {

                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isTalking = true;
                    mHandler.sendEmptyMessage(2022);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2021);
                }

            });
        }
    }


    /**
     * 关闭对讲
     */
    @Override
    public void stopTalk() {
        if (null != mSyteNoCamera) {
            // Both outcomes clear isTalking and post 2023, so the panel treats talk as stopped
            // even when the SDK call fails.
            mSyteNoCamera.stopAudioTalk(new OperationDelegateCallBack() {

                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2023);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2023);
                }


            });
        }
    }

    @Override
    public boolean isTalking() {
        return isTalking;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 静音
     */
    @Override
    public void startMute() {
        if (null != mSyteNoCamera) {
            // Mode 0 is mute, so a request goes out only when the camera is not already muted.
            if (mSyteNoCamera.getMute(null) != 0) {
                setCallMute(0);
            }
        }
    }

    /**
     * 关闭静音
     * 音频播放
     */
    @Override
    public void stopMute() {
        // Acts only when the current mute value differs from the one read at construction and is
        // not already 1. For example, callMode 1 with current 0 sends setCallMute(1), while
        // callMode 0 with current 0 does nothing.
        if (null != mSyteNoCamera && callMode != mSyteNoCamera.getMute(null)) {
            if (mSyteNoCamera.getMute(null) != 1) {
                setCallMute(1);
            }
        }
    }

    /**
     * 设置静音或打开静音
     *
     * @param mode 0表示静音，1表示打开声音
     */
    private void setCallMute(final int mode) {
        if (null != mSyteNoCamera) {
            mSyteNoCamera.setMute(null, mode, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // The SDK returns the applied mode as text; it is parsed and sent back as the
                    // argument of message 2024.
                    int callMode = Integer.parseInt(data);
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 0, Integer.valueOf(callMode)));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        // Releases the cloud business objects, then the camera, then the lock manager, and finally
        // clears the device bean and P2P ids. After this most methods return early on their null
        // checks, and getDevId returns null.
        if (mCameraBusiness != null) {
            mCameraBusiness.onDestroy();
            mCameraBusiness = null;
        }

        if(null != unlockBusiness){
            unlockBusiness.onDestroy();
        }

        if (null != mSyteNoCamera) {
            mSyteNoCamera.destroyP2P();
            mSyteNoCamera = null;
        }

        if (null != mMQTTLock) {
            mMQTTLock.unRegistorTuyaDeviceListener();
            mMQTTLock.onDestroy();
        }
        mDeviceBean = null;
        mP2pId = null;
        mP2p3Id = null;
        mInitString = null;
    }

    @Override
    public void receiveFrameDataForMediaCodec(int i, byte[] buffer, int length, int frameType, byte[] info, boolean isKeyFrame, int hasParam) {

    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress, long nDuration, Object camera) {
        // Frame pixels are not used here; each decoded frame only reports its timestamp to the
        // panel as message 2080.
        mHandler.sendMessage(MessageUtil.getMessage(2080, 0, Long.valueOf(timestamp)));
    }

    @Override
    public void onReceiveAudioBufferData(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp, long progress, long duration) {

    }

    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer pPcmData, int nPcmSize) {

    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
        // Every session status change is reported as a connect failure (2033 with 1), whatever
        // sessionStatus holds.
        mHandler.sendMessage(MessageUtil.getMessage(2033, 1, "connect failure"));
    }


    /**
     * Created by getBindList for the bound lock; the isSupportRemoteUnlock checks and
     * sendRemoteUnlockCloseRequest read it.
     */
    protected ITuyaMqttCameraDeviceManager mMQTTLock;
    /**
     * Created lazily by getBindList or openDoorRequest, shared by both, and destroyed in
     * onDestroy.
     */
    private DoorbellRemoteUnlockBusiness unlockBusiness;
    /**
     * Id of the first lock in the bound list; it stays null until getBindList succeeds with a
     * non-empty list.
     */
    private String bindLockId;


    @Override
    public boolean isSupportRemoteUnlockRequest() {
        return null != mMQTTLock && mMQTTLock.isSupportRemoteUnlockRequest();
    }

    @Override
    public void sendRemoteUnlockCloseRequest() {
        if (null != mMQTTLock) {
            mMQTTLock.sendRemoteUnlockRequest();
        }
    }

    @Override
    public void getBindList() {
        if (null == unlockBusiness) {
            unlockBusiness = new DoorbellRemoteUnlockBusiness();
        }
        unlockBusiness.getDoorLockBoundList(getDevId(), new Business.ResultListener<ArrayList<DoorLockBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DoorLockBean> doorLockBeans, String s) {
                // For message 4103, 10000 means failure and carries the server error text, while
                // 10001 means success and carries the lock id.
                mHandler.sendMessage(MessageUtil.getMessage(4103, 10000, businessResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DoorLockBean> doorLockBeans, String s) {
                // Only the first bound lock is used; a null or empty list is reported as failure.
                if (null != doorLockBeans && doorLockBeans.size() > 0 && null != doorLockBeans.get(0)) {
                    bindLockId = doorLockBeans.get(0).getId();
                    if (hasBindLock()) {
                        // Each successful call with a non-empty id creates and registers a new
                        // lock manager in mMQTTLock.
                        mMQTTLock = new MqttIPCCameraDeviceManager(bindLockId, this);
                        mMQTTLock.registorTuyaDeviceListener();
                    }
                    mHandler.sendMessage(MessageUtil.getMessage(4103, 10001, bindLockId));
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(4103, 10000, businessResponse.getErrorMsg()));
                }
            }
        });
    }

    @Override
    public void openDoorRequest(String lockId) {
        if (null == unlockBusiness) {
            unlockBusiness = new DoorbellRemoteUnlockBusiness();
        }
        unlockBusiness.remoteUnlockByDoorbell(getDevId(), lockId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                mHandler.sendMessage(MessageUtil.getMessage(4104, 10000, bizResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // 10001 only means the request completed; the Boolean result it carries can still
                // be false.
                mHandler.sendMessage(MessageUtil.getMessage(4104, 10001, bizResult));
            }
        });
    }

    @Override
    public boolean isSupportRemoteUnlockResult() {
        return null != mMQTTLock && mMQTTLock.isSupportRemoteUnlockResult();
    }

    @Override
    public boolean isSupportRemoteUnlockMonitor() {
        return null != mMQTTLock && mMQTTLock.isSupportRemoteUnlockMonitor();
    }

    @Override
    public boolean isSupportRemoteUnlockBluetooth() {
        return null != mMQTTLock && mMQTTLock.isSupportRemoteUnlockBluetooth();
    }

    public boolean hasBindLock() {
        return !TextUtils.isEmpty(bindLockId);
    }


    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        // Each of the four unlock actions maps to its own message code from 4110 to 4113; other
        // actions are left to the superclass handling above.
        if (CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_REQUEST == event.getAction()) {
            handleEvent(event, 4110);
        } else if (CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_RESULT == event.getAction()) {
            handleEvent(event, 4111);
        } else if (CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_MONITOR == event.getAction()) {
            handleEvent(event, 4112);
        } else if (CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_BLUETOOTH == event.getAction()) {
            handleEvent(event, 4113);
        }
    }

    private void handleEvent(CameraNotifyModel event, int msgCode) {
        // Event status 1 becomes argument 0 (success) and any other status becomes 1, with the
        // event object passed along either way.
        if (event.getStatus() == 1) {
            mHandler.sendMessage(MessageUtil.getMessage(msgCode, 0, event.getObj()));
        } else {
            mHandler.sendMessage(MessageUtil.getMessage(msgCode, 1, event.getObj()));
        }
    }

}
