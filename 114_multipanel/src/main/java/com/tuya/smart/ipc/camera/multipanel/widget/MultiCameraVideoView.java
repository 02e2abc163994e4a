/*
 * Runs one camera tile of a multi-camera panel: a FrameLayout that puts a MutliMonitor video
 * surface under a LoadingImageView status overlay. initData binds a MutilCamera, and
 * prepareFetchData then starts a chain. fetchData checks the device state, gotoConnect or getApi
 * gets the camera config, and processCameraInfo builds a ConfigCameraBean. From there the handler
 * runs createDevice, connect and startPreview in turn, each started by a message code that the
 * previous asynchronous callback posts. The handler drops every message while isViewInitiated is
 * false. onPause and onResume clear queued messages, detach or reattach the monitor and reset that
 * flag, so late callbacks cannot move a paused tile forward.
 */
package com.tuya.smart.ipc.camera.multipanel.widget;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.tuya.smart.camera.uiview.loading.LoadingImageView;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.StateServiceUtil;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.multipanel.R;
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera;
import com.tuya.smart.ipc.yuv.monitor.MutliMonitor;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 单个播放器实例
 */
public class MultiCameraVideoView extends FrameLayout {

    private static final String TAG = "MultiCameraVideoView";

    /**
     * context
     */
    private Context mContext;

    /**
     * Camera bound by initData. Many paths (onResume, fetchData, initDefaultView, the listener
     * callbacks) use it without a null check, so initData must run before them.
     */
    private MutilCamera mCameraBean;

    private MutliMonitor mMonitor;
    private LoadingImageView mLoadingView;

    /**
     * Gate for the handler. Only prepareFetchData() and the last branch of onResumeAction set it
     * true; initDefaultView, setDefaultView, onPause and onResume clear it.
     */
    protected boolean isViewInitiated;

    /**
     * Created lazily by getApi or requestCameraConfig; onPause destroys it and sets it to null.
     */
    private CameraBusiness mCameraBussiness;
    /**
     * Copied from the latest camera info in processCameraInfo and read by startPreview when it
     * picks a clarity.
     */
    private int videoClarity;
    private int videoNum;

    /**
     * Every connection step runs here on the handler's thread, so asynchronous SDK and network
     * callbacks only post a code and never touch the views directly.
     */
    private SafeHandler mHandler = new SafeHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops messages that arrive before prepareFetchData or after onPause or onResume, so
            // a stale callback cannot restart a tile that was paused.
            if (!isViewInitiated) {
                return;
            }
            switch (msg.what) {
                case 2101:
                    // Reruns the flag-setting overload, which opens the gate again and refetches.
                    prepareFetchData();
                    break;
                // Posted by processCameraInfo once the ConfigCameraBean is stored on the camera.
                case 2053:
                    //创建摄像机实例对象
                    createDevice();
                    break;
                // Posted when createDevice succeeds.
                case 2099:
                    //连接摄像机
                    connect();
                    break;
                // Posted when connect succeeds; preview starts straight away.
                case 2033:
                    //连接成功
                    mCameraBean.isConnect();
                    startPreview();
                    break;
                // Posted when startPreview fails; the overlay shows a retry button.
                case 2102:
                    //取流失败
                    mCameraBean.setPreview(false);
                    errorState(mContext.getString(R.string.ipc_status_stream_failed));
                    break;
                // Posted when startPreview succeeds.
                case 2041:
                    //开始取流
                    mCameraBean.setPreview(true);
                    showPreviewUI();
                    break;
                // Shared failure code, posted by session init, createDevice, connect and
                // handleDisconnectCamera.
                case 2103:
                    errorState(mContext.getString(R.string.ipc_errmsg_stream_connectfail));
                    break;
                // Posted by receiveFrame for every decoded frame, so on the first frame after
                // connecting the overlay goes away and the monitor shows.
                case 3105:
                    if (mLoadingView.getVisibility() == VISIBLE) {
                        mLoadingView.setVisibility(GONE);
                    }
                    showPreviewUI();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public MultiCameraVideoView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public MultiCameraVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public MultiCameraVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Sets the first overlay from the camera state without connecting. The checks run in order:
     * empty id, unsupported, offline, sleep. Example: online, isDeviceSleep false, isDeviceWakeup
     * false gives the sleep tip. Only a device that is both not sleeping and woken leaves the
     * overlay unchanged.
     */
    private void initDefaultView() {
        isViewInitiated = false;

        if (TextUtils.isEmpty(mCameraBean.getDevId())) {
            errorLoading("");
            return;
        }
        if(mCameraBean.isNotSupport()){
            errorLoading(R.string.ipc_multi_view_unsupport_hint);
            return ;
        }

        if (!mCameraBean.isOnline()) {
            errorLoading(R.string.equipment_offline);
            return;
        }

        if (!mCameraBean.isDeviceSleep() && mCameraBean.isDeviceWakeup()) {
            return;
        }

        errorLoading(R.string.ipc_errmsg_device_sleep_tip);
    }

    /**
     * Resets tiles with an empty id or an unsupported device. For any other camera it only closes
     * the handler gate and leaves the overlay as it is.
     */
    public synchronized void setDefaultView() {
        isViewInitiated = false;
        if (TextUtils.isEmpty(mCameraBean.getDevId())) {
            errorLoading("");
        } else if (mCameraBean.isNotSupport()) {
            errorLoading(R.string.ipc_multi_view_unsupport_hint);
        }
    }

    /**
     * Reacts to a change in sleep state. A sleeping camera gets the tip, and its preview and
     * connection are stopped with no callbacks. An awake but unconnected camera goes straight to
     * fetchData, without checking the handler gate.
     */
    public void sleepStatus() {
        if (null != mCameraBean) {
            if (mCameraBean.isDeviceSleep()) {
                errorLoading(R.string.ipc_errmsg_device_sleep_tip);
                mCameraBean.stopPreview(null);
                mCameraBean.disconnect(null);
            } else if (!mCameraBean.isConnect()) {
                fetchData();
            }
        }
    }

    /**
     * Shows the awake text first; the outcome of enableSleep is not handled in this view.
     */
    public void enableSleep() {
        if (null != mCameraBean) {
            showLoading(R.string.ipc_status_awake);
            mCameraBean.enableSleep();
        }
    }

    /**
     * The monitor is added first, so the loading view, added after it, draws on top of the video.
     */
    private void initView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mMonitor = new MutliMonitor(mContext);
        mMonitor.setLayoutParams(layoutParams);
        addView(mMonitor);

        mLoadingView = new LoadingImageView(mContext);
        mLoadingView.setLayoutParams(layoutParams);
        addView(mLoadingView);
    }

    /**
     * Entry point for starting a stream: it opens the handler gate so the messages posted later
     * get handled.
     */
    public synchronized boolean prepareFetchData() {
        isViewInitiated = true;
        return prepareFetchData(false);
    }

    /**
     * Fetches only when the gate is open and a camera is bound, and returns whether it did.
     */
    public boolean prepareFetchData(boolean forceUpdate) {
        L.d(TAG, "prepareFetchData" + (mCameraBean != null ? mCameraBean.getDesplayOrder() : -1) + " isViewInitiated " + isViewInitiated);
        if (isViewInitiated && null != mCameraBean) {
            fetchData();
            return true;
        }
        return false;
    }

    /**
     * The ladder order matters: the device must be valid, online and awake before any connection
     * work. A connected camera either starts preview (restoring mute if it is focused) or, if
     * already previewing, just hides the overlay. An unconnected camera goes to gotoConnect.
     */
    private void fetchData() {
        if (TextUtils.isEmpty(mCameraBean.getDevId())||mCameraBean.isNotSupport()) {
            setDefaultView();
            return ;
        }

        if (!mCameraBean.isOnline()) {
            errorLoading(R.string.equipment_offline);
            return;
        }

        if (mCameraBean.isDeviceSleep() || !mCameraBean.isDeviceWakeup()) {
            errorLoading(R.string.ipc_errmsg_device_sleep_tip);
            return;
        }

        if (mCameraBean.isConnect()) {
            //判断是否正在预览
            if (!mCameraBean.isPreview()) {
                //跳转到预览
                startPreview();
                if (mCameraBean.isFocused()) {
                    mCameraBean.setMuteResume();
                }
            } else {
                mLoadingView.setVisibility(GONE);
            }
        } else {
            //跳转到连接
            gotoConnect();
        }
    }

    /**
     * If the device is online on the LAN and a cached config parses, the tile connects from the
     * cache at once and refreshes the config in the background. Otherwise getApi fetches a session
     * over the network.
     */
    private void gotoConnect() {

        String devId = mCameraBean.getDevId();

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // 先判断是否是局域网
        if (null != deviceBean && deviceBean.getIsLocalOnline()) {
            String ipcConfig = SharedPreferencesUtil.getConfigInFoByDevice(devId);
            CameraInfoBean cameraInfoBean = JSONObject.parseObject(ipcConfig, CameraInfoBean.class);
            if (null != cameraInfoBean) {
                String clientTraceId = StateServiceUtil.getClientTraceId(devId);
                processCameraInfo(clientTraceId, cameraInfoBean);
                requestCameraConfig(devId);
            } else {
                getApi();
            }
        } else {
            getApi();
        }
    }

    /**
     * 刷新本地缓存的摄像机配置并上报结果
     */
    private void requestCameraConfig(String devId) {
        if (null == mCameraBussiness) {
            mCameraBussiness = new CameraBusiness();
        }
        String clientTraceId = StateServiceUtil.getClientTraceId(devId);
        // The result only updates the cached config and the log; the connection already started
        // from the cache is left alone.
        mCameraBussiness.requestCameraInfo(devId, clientTraceId, new Business.ResultListener<CameraInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String errorMessage) {
                StateServiceUtil.uploadCameraLog(-1, "getConfig");
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String data) {
                //设置本地 cameraInfoBean
                if (null != cameraInfoBean) {
                    // The config is cached only when p2pPolicy is 1; otherwise null is stored for
                    // the device. getApi follows the same rule, so gotoConnect reads the same
                    // cache in both cases.
                    if (cameraInfoBean.getP2pPolicy() == 1) {
                        SharedPreferencesUtil.setConfigInfoByDevice(mCameraBean.getDevId(), JSONObject.toJSONString(cameraInfoBean));
                    } else
                        SharedPreferencesUtil.setConfigInfoByDevice(mCameraBean.getDevId(), null);
                } else {
                    SharedPreferencesUtil.setConfigInfoByDevice(mCameraBean.getDevId(), null);
                }
                StateServiceUtil.uploadCameraLog(0, "getConfig");

            }
        });
    }

    public void onPause() {
        L.d(TAG, "onPause " + (mCameraBean != null ? mCameraBean.getDesplayOrder() : -1));
        if (null != mHandler) {
            // Queued steps are removed first so that no create, connect or preview runs after the
            // pause.
            mHandler.removeCallbacksAndMessages(null);
        }
        mMonitor.onPause();
        mMonitor.setVisibility(GONE);

        if (null != mCameraBean) {
            // State 4 with empty text replaces any progress shown on the overlay.
            errorLoading("");
        }
        if (null != mCameraBussiness) {
            mCameraBussiness.onDestroy();
            mCameraBussiness = null;
        }
        // Callbacks still pending post messages that the handler now drops, because this flag is
        // false.
        isViewInitiated = false;
        if (null != mCameraBean) {
            // Detaches the monitor from the camera; onResume reattaches it.
            mCameraBean.generateView(null);
        }
    }

    /**
     * camera onResume
     */
    public void onResume() {
        L.d(TAG, "onResume " + (mCameraBean != null ? mCameraBean.getDesplayOrder() : -1));
        isViewInitiated = false;
        if (null != mHandler) {
            // Clears the queue before the monitor is reattached, so leftover steps from before the
            // pause cannot run.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (null != mCameraBean && null != mMonitor) {
            mCameraBean.generateView(mMonitor);
            mMonitor.onResume();
        }
        // Runs after generateView so the camera already renders into mMonitor when the overlay
        // state is chosen.
        onResumeAction();
    }

    /**
     * Never connects by itself: each failed check shows a state and leaves the gate closed, so a
     * later prepareFetchData must restart the chain.
     */
    private void onResumeAction() {
        if (TextUtils.isEmpty(mCameraBean.getDevId())) {
            errorLoading("");
            return;
        }
        if(mCameraBean.isNotSupport()){
            errorLoading(R.string.ipc_multi_view_unsupport_hint);
            return ;
        }

        if (!mCameraBean.isOnline()) {
            errorLoading(R.string.equipment_offline);
            return;
        }

        if (mCameraBean.isDeviceSleep() || !mCameraBean.isDeviceWakeup()) {
            errorLoading(R.string.ipc_errmsg_device_sleep_tip);
            return;
        }

        if (!mCameraBean.isConnected()) {
            errorLoading("");
            return;
        }
        if (!mCameraBean.isConnect()) {
            errorLoading("");
            return;
        }
        if (mCameraBean.getPreviewState() == MutilCamera.PreviewState.FAIL) {
            errorLoading("");
            return;
        }
        if (mCameraBean.isConnect() && mCameraBean.getPreviewState() != MutilCamera.PreviewState.FAIL) {
            // Reaching here means the camera is connected and its preview has not failed, so the
            // gate opens and a stream loading text is shown until frames arrive.
            isViewInitiated = true;
            showLoading();
        }
    }

    public void initData(MutilCamera nvrCameraBean) {
        L.d(TAG, "initData " + (mCameraBean != null ? mCameraBean.getDesplayOrder() : -1) + " isViewInitiated " + isViewInitiated);
        mCameraBean = nvrCameraBean;
        // Tiles without a device id get no listener and only show the empty state from
        // initDefaultView.
        if (!TextUtils.isEmpty(mCameraBean.getDevId())) {

            mCameraBean.setICameraListener(new MutilCamera.ICameraListener() {
                @Override
                public void handleDisconnect() {
                    L.d(TAG, "handleDisconnect " + (mCameraBean != null ? mCameraBean.getDesplayOrder() : -1) + " isViewInitiated " + isViewInitiated);
                    // Disconnects of hidden tiles are ignored, so they post no error.
                    if (getVisibility() == View.VISIBLE) {
                        handleDisconnectCamera();

                        // Here isFocused is this View's focus, not the camera's; only the focused
                        // tile reports the stop event, tagged with this view's identity hash.
                        if (isFocused()) {
                            CameraEventSender.sendSuccessEvent(mCameraBean.getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(MultiCameraVideoView.this));
                        }
                    }
                }

                @Override
                public void receiveFrame() {
                    L.d(TAG, "receiveFrame " + (mCameraBean != null ? mCameraBean.getDesplayOrder() : -1) + " isViewInitiated " + isViewInitiated);
                    // Posts once for each frame; the handler drops these while the gate is closed.
                    mHandler.sendEmptyMessage(3105);
                }

            });
        }

        initDefaultView();
    }


    /**
     * State 1 with the stream text; showLoading(int) uses the same state with any string resource.
     */
    private void showLoading() {
        mLoadingView.setState(1, mContext.getString(R.string.ipc_status_stream));
    }

    private void showLoading(int resId) {
        mLoadingView.setState(1, mContext.getString(resId));
    }

    /**
     * State 2 with no text.
     */
    private void hideLoading() {
        mLoadingView.setState(2, null);
    }

    public void handleDisconnectCamera() {
        mHandler.sendEmptyMessage(2103);
    }

    private void showPreviewUI() {
        if (mMonitor.getVisibility() == GONE) {
            mMonitor.setVisibility(VISIBLE);
        }
    }


    /**
     * Unlike errorLoading, this adds a retry label to the message.
     */
    public void errorState(String errorMessage) {
        mLoadingView.setErrorState(errorMessage, mContext.getString(R.string.ipc_video_call_retry));
    }

    /**
     * State 4 with a resource string; the String overload passes raw text, often empty.
     */
    private void errorLoading(int resString) {
        mLoadingView.setState(4, mContext.getString(resString));
    }

    private void errorLoading(String resString) {
        mLoadingView.setState(4, resString);
    }

    private void getApi() {
        L.d(TAG, "getApi " + (mCameraBean != null ? mCameraBean.getDesplayOrder() : -1) + " isViewInitiated " + isViewInitiated);
        if (null == mCameraBussiness) {
            mCameraBussiness = new CameraBusiness();
        }
        // Shows the connecting text, then sends a full-link start log tagged with the trace id
        // that is also passed to session init.
        showLoading(R.string.ipc_errmsg_stream_connect);
        String clientTraceId = StateServiceUtil.getClientTraceId(mCameraBean.getDevId());
        StateServiceUtil.sendFullLinkStartLog(mCameraBean.getDevId(), clientTraceId);
        //缓存，本地没有获取一次
        mCameraBussiness.requestCameraSessionInit(mCameraBean.getDevId(), clientTraceId, new Business.ResultListener<CameraInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String errorMessage) {
                // Both a failed request and a null bean post the shared failure code.
                mHandler.sendEmptyMessage(2103);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String data) {
                if (null == cameraInfoBean) {
                    mHandler.sendEmptyMessage(2103);
                    return;
                }
                if (cameraInfoBean.getP2pPolicy() == 1) {
                    SharedPreferencesUtil.setConfigInfoByDevice(mCameraBean.getDevId(), JSONObject.toJSONString(cameraInfoBean));
                } else
                    SharedPreferencesUtil.setConfigInfoByDevice(mCameraBean.getDevId(), null);

                // The trace id is passed on so the ConfigCameraBean carries the same id as this
                // session request.
                processCameraInfo(clientTraceId, cameraInfoBean);
            }
        });
    }

    /**
     * Builds the connection config from the camera info. Type 4 uses the bean id and config string
     * as token. Type 2 uses the first comma-separated p2pId and "initStr:p2pKey". Example: p2pId
     * "a,b", initStr "X" and key "K" give id "a" and init string "X:K". Other types set neither.
     */
    private void processCameraInfo(String clientTraceId, CameraInfoBean cameraInfoBean) {
        int p2pType = cameraInfoBean.getP2pSpecifiedType();
        ConfigCameraBean configCameraBean = new ConfigCameraBean();
        configCameraBean.setP2pType(p2pType);
        configCameraBean.setClientTraceId(clientTraceId);

        if (p2pType == 4) {
            String p2p3Id = cameraInfoBean.getId();
            configCameraBean.setP2pId(p2p3Id);
            if (null != cameraInfoBean.getP2pConfig()) {
                String token = cameraInfoBean.getP2PConfigStr();
                configCameraBean.setToken(token);
            }
        } else if (p2pType == 2) {
            if (null != cameraInfoBean.getP2pId()) {
                String p2pId = cameraInfoBean.getP2pId().split(",")[0];
                configCameraBean.setP2pId(p2pId);
            }
            String initString = cameraInfoBean.getP2pConfig().getInitStr();
            String p2pKey = cameraInfoBean.getP2pConfig().getP2pKey();
            initString = initString + ":" + p2pKey;
            configCameraBean.setInitString(initString);
        }

        // The local id is set only when a user is signed in.
        if (null != TuyaHomeSdk.getUserInstance().getUser()) {
            String localId = TuyaHomeSdk.getUserInstance().getUser().getUid();
            configCameraBean.setLocalId(localId);
        }
        videoClarity = cameraInfoBean.getVedioClarity();
        videoNum = cameraInfoBean.getVideoNum();
        // The next step is posted only when a camera is bound, so with no camera the chain stops
        // here.
        if (null != mCameraBean) {
            String localKey = mCameraBean.getLocalKey();
            configCameraBean.setLocalKey(localKey);
            String pwd = cameraInfoBean.getPassword();
            configCameraBean.setPassword(pwd);
            configCameraBean.setDevId(mCameraBean.getDevId());
            configCameraBean.setLan(mCameraBean.getIsLocalOnline());

            mCameraBean.setCameraBean(configCameraBean);

            mHandler.sendEmptyMessage(2053);
        }

    }

    /**
     * Clarity is videoClarity only when the camera reports one video stream, otherwise 2. Example:
     * videoNum 1 and videoClarity 4 give 4; videoNum 2 gives 2. Before any config has loaded,
     * videoNum is 0, so 2 is used.
     */
    private void startPreview() {
        L.d(TAG, "startPreview " + (mCameraBean != null ? mCameraBean.getDesplayOrder() : -1) + " isViewInitiated " + isViewInitiated);
        showLoading();

        int clarity = 2;
        if (videoNum == 1) {
            clarity = videoClarity;
        }
        // The clarity is set on the camera and also passed to startPreview, so both get the same
        // value.
        mCameraBean.setVideoClarity(clarity, null);
        mCameraBean.startPreview(clarity,new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessage(2041);
                if (mCameraBean.isFocused()) {
                    CameraEventSender.sendSuccessEvent(mCameraBean.getDevId(), CameraNotifyModel.ACTION.NVR_PREVIEW, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(MultiCameraVideoView.this));
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendEmptyMessage(2102);
                // No failure event is sent when the device is sleeping, and only the focused
                // camera sends one.
                if (!mCameraBean.isDeviceSleep()) {
                    if (mCameraBean.isFocused()) {
                        CameraEventSender.sendFailEvent(mCameraBean.getDevId(), CameraNotifyModel.ACTION.NVR_PREVIEW, CameraNotifyModel.SUB_ACTION.START,
                                String.valueOf(errCode), "", System.identityHashCode(MultiCameraVideoView.this));
                    }
                }
            }
        });
    }

    /**
     * Uses the ConfigCameraBean that processCameraInfo stored on the camera; success posts the
     * connect step.
     */
    private void createDevice() {
        showLoading(R.string.ipc_errmsg_stream_connect);
        if (null != mCameraBean) {
            L.d(TAG, "createDevice " + mCameraBean.getDesplayOrder() + " isViewInitiated " + isViewInitiated);
            mCameraBean.createDevice(mCameraBean.getCameraBean(), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendEmptyMessage(2099);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendEmptyMessage(2103);
                }
            });
        } else {
            L.d(TAG, "createDevice -1 isViewInitiated " + isViewInitiated);
        }
    }

    /**
     * Success posts the preview step; failure posts the shared failure code.
     */
    private synchronized void connect() {
        showLoading(R.string.ipc_errmsg_stream_connect);
        L.d(TAG, "connect " + (mCameraBean != null ? mCameraBean.getDesplayOrder() : -1) + " isViewInitiated " + isViewInitiated);
        if (null != mCameraBean) {
            mCameraBean.connect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendEmptyMessage(2033);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendEmptyMessage(2103);
                }
            });
        }
    }
}
