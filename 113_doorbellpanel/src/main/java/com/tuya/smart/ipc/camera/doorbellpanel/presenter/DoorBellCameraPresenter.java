/*
 * Drives a doorbell camera panel by sitting between the view and a DoorBellCameraPanelModel that
 * reports back by posting Messages to this presenter's handler. On resume it checks the device and
 * either connects at once or first asks the device to wake. A successful connect result (2033)
 * starts the live stream and a firmware check. A successful stream result (2041) then asks for
 * clarity, mute state and Wi-Fi signal. Recording time, toolbar auto-hide and the wake-up timeout
 * all run as delayed messages on the same handler, which onDestroy clears.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.ota.OTAManagerUtils;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;
import com.tuya.smart.utils.ToastUtil;

public class DoorBellCameraPresenter<T> extends BasePresenter {
    private static final String TAG = "DoorBellCameraPresenter";

    /**
     * The what codes of these private messages must not clash with the model's codes (1999–3010)
     * handled in the same switch.
     */
    private static final int MSG_HIDE_SCREEN_OPERATE = 9012;
    private static final int MSG_WAITING_WAKE_UP = 9018;

    private static final int MSG_REQUEST_WIFI_SIGNAL = 9015;

    /**
     * How long, in milliseconds, a wake request may go unanswered before MSG_WAITING_WAKE_UP shows
     * the wake prompt again.
     */
    private static final int WAITING_WAKE_UP_DELAY_TIME = 15000;

    public static final int REQUEST_CAMERA_SETTING = 909;

    /**
     * Battery bands for the non-1 electric mode: below 36 uses camera_electric_2, 36 to 65 uses
     * camera_electric_1, 66 and up uses camera_electric_3.
     */
    private final static int BATTERY_PERCENT_LOW = 36;
    private final static int BATTERY_PERCENT_MEDIUM = 66;

    public static final int REQUEST_CAMERA_PLAYBACK = 910;

    private static final int MESSAGE_DELAY_LONG = 3000;
    private static final int MESSAGE_DELAY_SHORT = 1000;

    public static final String EXTRA_CAMERA_NAME = "extra_camera_name";

    /**
     * Mode 0 is passed when recording is stopped by onPause, and mode 1 when it is stopped through
     * stopVideoRecord.
     */
    public static final int STOP_RECORD_MODE0 = 0;
    public static final int STOP_RECORD_MODE1 = 1;

    // devices of this product connect directly, without the online / wireless wake check
    private static final String PID = "6XYuEoTdn7599A4x";

    private IDoorBellCameraView mView;

    private IDoorBellCameraPanelModel mModel;

    private Context mContext;

    /**
     * Set only in onConfigurationChanged; videoViewClick uses it to decide whether taps toggle the
     * toolbar.
     */
    private boolean mIsAllScreen = false;// layout orientation flag
    private boolean mDoorbellWakeUp = false;//是否通过门铃按钮唤醒

    /**
     * When true, onPause stops the stream but leaves the device connection open.
     */
    private boolean keepConnect;

    public void setKeepConnect(boolean keepConnect) {
        this.keepConnect = keepConnect;
    }


    /**
     * The model gets the inherited handler, so every result it reports arrives in handleMessage on
     * that handler's thread.
     */
    public DoorBellCameraPresenter(Context context, String devid, boolean doorbellWakeUp, IDoorBellCameraView iDoorBellCameraView) {
        super(context);
        mContext = context;
        this.mView = iDoorBellCameraView;
        this.mDoorbellWakeUp = doorbellWakeUp;
        mModel = new DoorBellCameraPanelModel(context, mHandler, devid);

    }

    //检查设备版本号
    public void checkCameraVersion() {
        // 分享的不在线的设备不检查版本
        if (mModel.isShare() && !mModel.inOnline()) {
            return;
        }

        OTAManagerUtils.checkUpgradeFirmware(mContext, mModel.getDevId());
    }

    /**
     * Called from onResume, so each return to the screen re-runs the connect or wake decision.
     */
    public void checkDeviceOnline() {
        L.d("TuyaCameraPlayer","checkdeviceonline");
        if (PID.equals(getProductId())) {
            connect();
        } else {
            //需要先检查设备的在线状态
            //在线则进行设备无线唤醒的检查，否则执行设备下线的操作
            if (mModel.inOnline()) {
                enableWirelessWake();
            } else {
                mView.noDeviceOnline();
                removeMessage();
            }
        }
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    /**
     * The raw value decides the icon band, while the shown text comes from
     * Constants.displayElectircValue. For example, in a mode other than 1, a value of 50 falls in
     * the 36–65 band, so camera_electric_1 is shown with the converted percent. In mode 1 the icon
     * is always camera_electric_0, and a value of 0 shows the charging text.
     */
    public void displayElectricView() {
        if (mModel.isSupportElectric()) {
            int evalue = (int) mModel.getElectricValue();
            String electricValue = "";
            int resId = 0;
            int elctricPecent = Constants.displayElectircValue(evalue);
            if (getElectricMode() == 1) {
                resId = R.drawable.camera_electric_0;
                if (evalue == 0) {
                    mView.showElectricView(R.string.ipc_electric_power_charging, "", resId);
                } else {
                    mView.showElectricView(R.string.ipc_electric_percentage, elctricPecent + "%", resId);
                }
            } else {
                electricValue = String.valueOf(elctricPecent) + "%";
                if (evalue == 0) {
                    resId = R.drawable.camera_electric_0;
                    mView.showElectricView(R.string.ipc_electric_power_charging, "", resId);
                } else if (evalue > 0 && evalue < BATTERY_PERCENT_LOW) {
                    resId = R.drawable.camera_electric_2;
                    mView.showElectricView(R.string.ipc_electric_percentage, electricValue, resId);
                } else if (evalue >= BATTERY_PERCENT_LOW && evalue < BATTERY_PERCENT_MEDIUM) {
                    resId = R.drawable.camera_electric_1;
                    mView.showElectricView(R.string.ipc_electric_percentage, electricValue, resId);
                } else {
                    resId = R.drawable.camera_electric_3;
                    mView.showElectricView(R.string.ipc_electric_percentage, electricValue, resId);
                }
            }
        } else {
            mView.hideElectricView();
        }
    }


    /**
     * error view set the button  do retry
     */
    public void doRetry() {
        if (mModel.isConnect()) {
            mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
            mModel.playMonitor();
        } else {
            enableWirelessWake();
        }

    }

    private void removeMessage() {
    }

    /**
     * Branches on the SDK provider, and values other than 1 and 2 do nothing. Provider 2 sends the
     * wake request if supported and then connects right away without waiting. Provider 1 connects
     * directly only if wake is unsupported, the device is already awake, or it is already
     * connected. Otherwise it shows the awake status, sends the wake request and starts a 15 s
     * timeout that a 2050 or 2051 message cancels.
     */
    private void enableWirelessWake() {

        if (2 == mModel.getsdkProvider()) {
            if (mModel.isConnect()) {
                mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
                mModel.playMonitor();
            } else {
                if (isSupportWirelessWake()) {
                    mModel.enableWirelessWake();
                }
                connect();
            }
        } else if (1 == mModel.getsdkProvider()) {
            if ((!isSupportWirelessWake() || isWirelessWake() || mModel.isConnect())) {
                if (mModel.isConnect()) {
                    mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
                    mModel.playMonitor();
                } else {
                    connect();
                }

            } else {
                mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_awake));
                mModel.enableWirelessWake();
                mHandler.sendEmptyMessageDelayed(MSG_WAITING_WAKE_UP, WAITING_WAKE_UP_DELAY_TIME);
            }
        }
    }

    /**
     * 判断设备是否处于无线唤醒状态
     */
    private boolean isWirelessWake() {
        return mModel.isWirelessWake();
    }

    private boolean isSupportWirelessWake() {
        return mModel.isSupportWirelessWake();
    }

    public void generateMonitor(Object windowManager) {
        mModel.generateCameraView(windowManager);
    }

    /**
     * click video view
     */
    public void videoViewClick() {
        // Toolbar taps are ignored in portrait and while recording. Each accepted tap restarts the
        // 3 s hide timer, so the toolbar hides 3 s after the last tap.
        if (mIsAllScreen && !mModel.isRecording()) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
            mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_LONG);
        }
    }

    /**
     * shift monitor quality
     */
    public void monitorQualityShift() {
        mModel.setVideoClarity();
    }

    /**
     * Returns false when the model reports 1 or -1 streams, leaving no quality to switch to; for
     * example, 2 gives true.
     */
    public boolean isClickClarity() {
        int videoNum = mModel.getVideoNum();
        return !(videoNum == 1 || videoNum == -1);
    }

    /**
     * The outcome arrives later as message 2033 and is handled in connectIPCCallback.
     */
    public void connect() {
        L.d("TuyaCameraPlayer","connect --------------");
        mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_errmsg_stream_connect));
        mModel.connectIPC();
    }

    /**
     * listener talkback click event
     */
    public void talkBackClick() {
        // Starting talkback needs record permission; without it only a toast is shown and the
        // model is not touched.
        if (mModel.isTalkBacking()) {
            mModel.stopTalkBack();
        } else {
            // 录音权限判断
            boolean isRecord = PermissionChecker.hasRecordPermission();
            if (isRecord) {
                mModel.startTalkBack();
                // check init  has'nt listener mute response result
                if (mModel.callMode() == 1 && !mModel.isMuting()) {
                    mModel.mute();
                }

            } else {
                ToastUtil.shortToast(mContext, R.string.pps_not_recording);
            }
        }
    }

    /**
     * listener mute click event
     */
    public void muteClick() {
        // In call mode 1, an active talkback is stopped before mute() when the model reports
        // muting.
        if (mModel.callMode() == 1) {
            if (mModel.isMuting() && mModel.isTalkBacking()) {
                mModel.stopTalkBack();
            }
        }

        mModel.mute();
    }

    public void generateCameraView(T objectWindowSurface) {
        mModel.generateCameraView(objectWindowSurface);
    }

    /**
     * Posted to the handler so the orientation work runs as a later handler message, not inside
     * the configuration callback itself. Landscape starts the toolbar hide timer; portrait cancels
     * it so no hide fires after rotating back.
     */
    public void onConfigurationChanged(final Configuration newConfig) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? true : false;
                mIsAllScreen = !isPortrait;

                if (mIsAllScreen) {
                    mView.fullScreen();
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_LONG);
                } else {
                    mView.portraitScreen();
                    mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
                }
            }
        });
    }

    /**
     * whether is the All screen orientation
     *
     * @return true is all screen
     */
    public boolean isAllScreenStatus() {
        return mIsAllScreen;
    }

    public int getElectricMode() {
        return mModel.getElectricModelValue();
    }

    public boolean isRecording() {
        return mModel.isRecording();
    }

    public void stopVideoRecord() {
        if (mModel.isRecording()) {
            mModel.stopVideoRecord(STOP_RECORD_MODE1);
        }
    }

    public void onResume() {
        mModel.onResume();
        checkDeviceOnline();

    }

    /**
     * Teardown only runs when the model reports the device online, in a set order: mute audio,
     * stop talkback, stop recording with mode 0, stop the stream, then disconnect unless
     * keepConnect is set.
     */
    public void onPause() {
        mModel.onPause();
        if (mModel.inOnline()) {
            if (!mModel.isMuting()) {
                mModel.mute();
            }
            if (mModel.isTalkBacking()) {
                mModel.stopTalkBack();
            }
            if (mModel.isRecording()) {
                mModel.stopVideoRecord(STOP_RECORD_MODE0);
            }
            mModel.stopPlayMonitor();

            if (!keepConnect) {
                mModel.disconnectIPC();
            }

        }
        removeMessage();
    }

    @Override
    public void onDestroy() {
        // Clearing every pending message first stops delayed ticks, hide timers and wake timeouts
        // from firing after the model is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mModel.onDestroy();
        super.onDestroy();
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    public String getProductId() {
        return mModel.getProductId();
    }

    public String getDeviceId() {
        return mModel.getDevId();
    }

    /**
     * Goes through the handler, so the model's Wi-Fi request runs as a later message rather than
     * inside the caller.
     */
    public void displayWifi() {
        mHandler.sendEmptyMessage(MSG_REQUEST_WIFI_SIGNAL);
    }

    private void getVideoClarity() {
        mModel.getVideoClarity();
    }

    private void getMuteValue() {
        mModel.getMuteValue();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Most codes are results the model posts, and each maps to a view update.
        // super.handleMessage is still called after every case.
        switch (msg.what) {
            // mute result
            case 2024:
                muteCallback(msg);
                break;

            // snapshot result
            case 2017:
                snapCallback(msg);
                break;

            // record saved
            case 2020:
                mView.hideLoading();
                mModel.stopRecordTime();
                mView.showToast(R.string.pps_video_saved);
                mView.stopRecordRefresh();
                mHandler.removeMessages(2036);
                break;

            // record started
            case 2019:
                mView.hideLoading();
                mView.startRecordRefresh();
                mHandler.sendEmptyMessageDelayed(2036, MESSAGE_DELAY_SHORT);
                break;

            // record failed
            case 2018:
                mView.hideLoading();
                mView.showToast(R.string.fail);
                mView.stopRecordRefresh();
                mHandler.removeMessages(2036);
                break;

            // record time tick
            case 2036:
                mModel.addRecordTimeCount();
                mView.updateRecordTime(mModel.getCurrentRecordTime());
                // Re-posts itself, so the loop only ends when a save or failure message removes
                // pending 2036 messages.
                mHandler.sendEmptyMessageDelayed(2036, MESSAGE_DELAY_SHORT);
                break;
            // talkback failed
            case 2021:
                mView.setBtTalkbackStatus(1);
                mView.showToast(R.string.fail);
                break;
            // talkback started
            case 2022:
                mView.setBtTalkbackStatus(2);
                mView.showToast(R.string.success);
                break;

            // talkback stopped
            case 2023:
                mView.setBtTalkbackStatus(1);
                break;

            // connect result
            case 2033:
                connectIPCCallback(msg);
                break;

            // monitor quality
            case 2014:
                qualityUpdateCallback(msg);
                break;

            // monitor result
            case 2041:
                monitorCallback(msg);
                break;

            // monitor quality shift result
            case 2054:
                monitorQualityShiftCallback(msg);
                break;
            // wifi signal
            case 2000:
                updateWifiSignalCallback(msg);
                break;
            // Code 1999 clears the shown signal by passing null through to the view.
            case 1999:
                updateWifiSignalCallback(null);
                break;
            // wake up failed
            case 2051:
                mHandler.removeMessages(MSG_WAITING_WAKE_UP);
                mView.showWirelessWake();
                break;

            // wake up state changed
            case 2050:
                // Only provider 1 reacts. The pending wake timeout is cancelled first, then a
                // connected device just drops the wake layout. An awake device reports success,
                // and anything else disconnects and shows the wake prompt again.
                if (1 == mModel.getsdkProvider()) {
                    mHandler.removeMessages(MSG_WAITING_WAKE_UP);
                    if (mModel.isConnect()) {
                        mView.removeWakeUpLayout();
                        break;
                    }
                    L.d("TuyaCameraPlayer","mModel.isWirelessWake() " +mModel.isWirelessWake());

                    if (mModel.isWirelessWake()) {
                        mView.enableWirlessAwakeSucc();
                    } else {
                        mModel.disconnectIPC();
                        mView.showWirelessWake();
                    }
                }

                break;
            case MSG_WAITING_WAKE_UP:
                L.d("TuyaCameraPlayer","wakeUpTimeOutCallBack " + mModel.isWirelessWake());
                wakeUpTimeOutCallBack();
                break;
            case MSG_HIDE_SCREEN_OPERATE:
                mView.screenToolBarShow(false);
                break;
            case MSG_REQUEST_WIFI_SIGNAL:
                mModel.requestWifiSignal();
                break;

            // firmware check result
            case 3010:
                versionCheckSuccCallback(msg);
                break;
            // device name updated
            case 2070:
                handleupdateDeviceName();
                break;
            // camera info result
            case 2053:
                handleGetCameraInfo(msg);
                break;
            // battery changed
            case 2098:
                displayElectricView();
                break;
            case 2052:
                L.d("TuyaCameraPlayer","MSG_FRAME_DATA ");
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Only results whose upgrade status is 1 reach the view; other statuses and a null bean are
     * dropped.
     */
    private void versionCheckSuccCallback(Message msg) {
        Result result = (Result) msg.obj;
        UpgradeInfoBean bean = (UpgradeInfoBean) result.obj;
        if (bean != null && bean.getUpgradeStatus() == 1) {
            mView.versionCheckSuccCallback(bean);
        }
    }

    private void handleupdateDeviceName() {
        mView.updateTitle(getDeviceName());
    }

    /**
     * arg1 0 means success and goes straight into connect; any other value shows the
     * connect-failed screen.
     */
    private void handleGetCameraInfo(Message msg) {
        if (msg.arg1 == 0) {
            L.d(TAG, "getCameraInfo success");
            connect();
        } else {
            L.d(TAG, "getCameraInfo failure");

            mView.showNoPreviewUI(mContext.getString(R.string.ipc_errmsg_stream_connectfail));
        }
    }

    private void snapCallback(Message msg) {
        mView.hideLoading();
        if (msg.arg1 == 0) {
            mView.showToast(mContext.getString(R.string.pps_photo_saved));
        } else {
            mView.showToast(R.string.fail);
        }

    }

    private void qualityUpdateCallback(Message msg) {

        // The result object is cast straight to boolean, so the model must post a Result holding a
        // Boolean.
        boolean isHigh = (boolean) ((Result) msg.obj).getObj();
        mView.updateMonitorQualityBt(isHigh);
    }


    private void monitorQualityShiftCallback(Message msg) {
        if (msg.arg1 == 0) {
            boolean isHigh = (boolean) msg.obj;
            mView.updateMonitorQualityBt(isHigh);
        }
    }


    /**
     * The view gets 2 only when the query succeeded (arg1 0) and reported 1. A success reporting
     * any other value, or a failed query, gives 1; for example, arg1 0 with obj 1 gives 2.
     */
    private void muteCallback(Message msg) {
        int muteMode = -1;

        if (msg.arg1 == 0) {
            int isMuting = (int) msg.obj;
            if (isMuting == 1) {
                muteMode = 2;
            } else {
                muteMode = 1;
            }
        } else {
            muteMode = 1;
        }

        mView.setBtMuteStatus(muteMode);
    }

    private void updateWifiSignalCallback(Message msg) {
        // A missing message or object clears the signal, but a Result whose inner object is null
        // leaves the view unchanged.
        if (msg == null || msg.obj == null) {
            mView.updateWifiSignal(null);
        } else {
            Result result = (Result) msg.obj;
            if (null != result.getObj()) {
                mView.updateWifiSignal(String.valueOf(result.getObj()));
            }
        }
    }

    /**
     * arg1 1 is the only failure value; anything else counts as a running stream. A panel opened
     * through the doorbell button is unmuted at once, while other panels read the device's current
     * mute value.
     */
    private void monitorCallback(Message msg) {
        if (msg.arg1 == 1) {

            mView.showNoPreviewUI(mContext.getString(R.string.ipc_errmsg_preview_failed));
        } else {
            mView.showPreviewUI();
            getVideoClarity();
            if (mDoorbellWakeUp) {
                mModel.setUnMuteValue();
            } else {
                getMuteValue();
            }
            displayWifi();
        }
    }

    /**
     * Firmware checking waits for a successful connection, so a failed connect shows only the
     * failure screen.
     */
    private void connectIPCCallback(Message msg) {

        if (msg.arg1 == 0) {
            mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
            mModel.playMonitor();
            checkCameraVersion();
        } else {
            mView.showNoPreviewUI(mContext.getResources().getString(R.string.ipc_errmsg_stream_connectfail));
        }
    }

    private void wakeUpTimeOutCallBack() {
        mView.showWirelessWake();
    }
}
