/*
 * Runs a network diagnosis for one device and shows its progress as a list of check rows. The
 * presenter loads the rows and an RSSI threshold from the model, then starts an AsyncTask that
 * checks whether the device is online on the LAN, asks the device for its Wi-Fi signal, pings the
 * cloud API host five times and falls back to a traceroute when needed. Each stage runs on a Timer
 * or io thread and reports an int code through publishProgress. onProgressUpdate maps each code
 * onto row 0, 1 or 2 on the main thread, and END_SIGNAL trims the rows, shows the result and calls
 * destroy, which cancels every timer and releases the listeners.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.tuya.netdiagnosis.LDNetDiagnoService.LDNetTraceRoute;
import com.tuya.netdiagnosis.TraceRouteHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.bean.RssiExtremityBean;
import com.tuya.smart.panel.base.model.NetworkCheckModel;
import com.tuya.smart.panel.base.utils.CmdUtils;
import com.tuya.smart.panel.base.utils.NetUtils;
import com.tuya.smart.panel.base.view.INetworkCheck;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSearchDeviceListener;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.DeviceActiveEnum;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the model, the view and the current task. The fields mIsStep3Success, WIFI_SIGNAL_BODER,
 * checkSuccess and mRssiIsInExtremity are written by the inner task or by model callbacks and read
 * when END_SIGNAL is handled.
 */
public class NetworkCheckPresenter extends BasePresenter {

    private static final String TAG = "NetworkCheckPresenter";
    public static final String REQ_TYPE_WIFI_SIGNAL = "sigQry";
    private static final int DEVICE_PORT = 6670;
    public static final String TUYA_WEB = "www.iot-vendor.example";

    /**
     * Stage codes published by the task. They share one int space with the result codes 0 to 9
     * below in the onProgressUpdate switch, so every value must stay distinct.
     */
    public static final int STEP_1_SIGNAL = 111;
    public static final int STEP_2_SIGNAL = 222;
    public static final int STEP_3_SIGNAL = 333;
    public static final int STEP_4_SINGAL = 444;
    public static final int END_SIGNAL = 555;

    /**
     * Result codes for onProgressUpdate. DEV_CONN, INTERNET_CONN_FAILED and INTERNET_CONN_SUCC
     * also serve as values of the task's devConn field, which END_SIGNAL reads to decide which
     * rows to remove.
     */
    public static final int DEV_CONN = 0;
    public static final int INTERNET_CONN_FAILED = 1;
    public static final int INTERNET_CONN_SUCC = 2;
    public static final int WIFI_SIGNAL_STATE = 3;
    public static final int TUYA_CONN_GOOD = 4;
    public static final int TUYA_CONN_UNSTABLE = 5;
    public static final int TUYA_CONN_FAILED = 6;

    /**
     * Outcomes of the device signal step. They are published through executeCheckTuyaByTask, so
     * whichever fires first also starts the cloud check.
     */
    public static final int DEV_SIGNAL_GOOD = 7;
    public static final int DEV_SIGNAL_BAD = 8;
    public static final int DEV_SIGNAL_NOT_RECEIVED = 9;

    private NetworkCheckModel mModel;
    private INetworkCheck.INetworkCheckView mView;

    private Context mContext;
    private NetCheckAsyncTask task;

    /**
     * The task receives this same list object and edits its beans in place, and it removes rows at
     * END_SIGNAL. A retry therefore fetches a fresh list from the model before starting a new
     * task.
     */
    private List<NetworkCheckBean> list = new ArrayList<>();
    private boolean showResult = false;
    private String mDevId;

    /**
     * Set to true by TUYA_CONN_GOOD and to false by TUYA_CONN_UNSTABLE or TUYA_CONN_FAILED. While
     * it is false, END_SIGNAL shows the trimmed rows instead of fetching result rows.
     */
    private boolean mIsStep3Success = false;
    /**
     * Each presenter keeps its own threshold, so a value fetched for one device is not used for
     * another device.
     */
    private int WIFI_SIGNAL_BODER = -70;
    /**
     * Computed at END_SIGNAL. It is true only when the device RSSI was above the threshold and
     * isNetGood is still true.
     */
    boolean checkSuccess = false;
    /**
     * Set from the device's signal reply, true when the reply is above WIFI_SIGNAL_BODER. It
     * starts as true.
     */
    private boolean mRssiIsInExtremity = true;

    private RetryListener mRetryListener;

    /**
     * The listener is called after a retry has already rebuilt the list and started the new task.
     */
    public void setOnRetryListener(RetryListener listener) {
        mRetryListener = listener;
    }

    public interface RetryListener {
        void onRetry();
    }

    /**
     * Return values of checkTuyaConnect. checkConn compares the result against these three values.
     */
    public static final int NET_BLOCK = 0;
    public static final int NET_UNSTABLE = -1;
    public static final int NET_GOOD = 1;
    private INetworkCheck.GetRssiExtremityCallback mGetRssiExtremityCallback;

    /**
     * Work starts at construction. The device id comes from the intent extra "devId", then the
     * rows are loaded and shown, and the task is started. The threshold request is asynchronous
     * and races the task. If the signal reply arrives before the threshold, the default of -70 is
     * used.
     */
    public NetworkCheckPresenter(Context context, Intent intent, INetworkCheck.INetworkCheckView view) {
        mModel = new NetworkCheckModel(context);
        mView = view;
        mContext = context;
        mDevId = intent.getStringExtra("devId");
        L.d(TAG, "devId=" + mDevId);
        list = mModel.getCheckData();
        mGetRssiExtremityCallback = new INetworkCheck.GetRssiExtremityCallback() {
            @Override
            public void getRssiExtremitySuccess(RssiExtremityBean result) {
                // A null result keeps the current threshold.
                if (result != null) {
                    WIFI_SIGNAL_BODER = result.getValue();
                }
            }

            @Override
            public void getRssiExtremityFailure() {

            }
        };
        mModel.getRssiExtremity(mDevId, mGetRssiExtremityCallback);
        view.setCheckData(list, showResult);
        task = new NetCheckAsyncTask(mDevId);
        task.execute(mContext, mView, list);
    }

    /**
     * Only btn_check_again is handled. It reloads the rows, fetches the threshold again and runs a
     * new task against the new list.
     */
    public void onClick(int id) {
        if (id == R.id.btn_check_again) {
            list = mModel.getCheckData();
            mView.setCheckData(list, showResult);
            mModel.getRssiExtremity(mDevId, mGetRssiExtremityCallback);
            task = null;
            task = new NetCheckAsyncTask(mDevId);
            task.execute(mContext, mView, list);
            if (mRetryListener != null) {
                mRetryListener.onRetry();
            }
        }
    }

    /**
     * AsyncTask.cancel only affects doInBackground. The Timer threads and LAN listener are
     * separate, so task.destroy is also needed to stop them and release the device instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mGetRssiExtremityCallback = null;
        mModel.onDestroy();
        if (task != null) {
            task.cancel(true);
            task.destroy();
        }
    }

    /**
     * The task uses a raw AsyncTask. Its execute arguments are, in order, the Context, the view
     * and the row list, and each progress value is a single Integer code.
     */
    class NetCheckAsyncTask extends AsyncTask {

        private static final String TAG = "NetCheckAsyncTask";
        private static final int STEP_1_FAILED = 1;
        private static final int STEP_1_SUCCESS = 2;
        private static final int WIFI_SIGNAL_NOT_RECEIVED = 3;

        private Context mContext;
        private INetworkCheck.INetworkCheckView mView;
        private List<NetworkCheckBean> mNetCheckList = new ArrayList<>();

        /**
         * Makes sure checkInternetConnect runs only once when the device is not online on the LAN,
         * whether the LAN discovery callback or the 2-second timer gets there first. It is
         * volatile because both of those threads write it.
         */
        private volatile boolean hasUDPChecked = false;
        /**
         * Starts as true and is cleared by failed or unstable cloud checks, by a missing signal
         * and by the internet-only path. END_SIGNAL reads it for the result animation.
         */
        private volatile boolean isNetGood = true;

        private ITuyaDevice mTuyaDevice;
        /**
         * Cleared by DEV_SIGNAL_NOT_RECEIVED. At END_SIGNAL a false value removes row 2 and
         * selects the failure display.
         */
        private boolean mDevReceived = true;
        private String mDevId;

        private TimerTask task;
        private Timer timer;
        /**
         * Every Timer is created through newTimer and recorded here, so destroy can cancel all of
         * them even after the timer field has been overwritten. Access is synchronized because
         * timers are created from several threads.
         */
        private final List<Timer> mTimers = new ArrayList<>();
        private boolean mShowResult = false;

        /**
         * Zero means no signal value has arrived. The cloud check reads it afterwards to report
         * DEV_SIGNAL_NOT_RECEIVED.
         */
        private int signalInt = 0;
        private int devConn = DEV_CONN;
        private boolean hasReceivedSignal = false;
        private TraceRouteHelper routeHelper;

        /**
         * Lets checkConn start only once. Both the 5-second timeout and the signal reply schedule
         * it. For example, a reply at 1 second schedules DEV_SIGNAL_GOOD with no delay and wins
         * the compareAndSet, so the 5-second task later fails it and does nothing.
         */
        private AtomicBoolean checkConnResultAtomicBoolean = new AtomicBoolean();

        public NetCheckAsyncTask(String devId) {
            // This device handle serves requestWifiSignal and is released in destroy.
            mTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
            mDevId = devId;
            hasReceivedSignal = false;
            L.d(TAG, "current=" + Thread.currentThread());
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            mContext = (Context) objects[0];
            mView = (INetworkCheck.INetworkCheckView) objects[1];
            mNetCheckList = (List<NetworkCheckBean>) objects[2];
            // Shows the spinner on row 0 before any check runs.
            publishProgress(new Object[]{STEP_1_SIGNAL});
            // doInBackground returns right after this schedules the timers, or, with no device
            // bean, after the internet check. Later steps run on Timer and io threads and still
            // report through publishProgress, which posts to the main thread.
            checkDevConnect();
            return "";
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            // Every publishProgress call in this class passes exactly one Integer, so reading
            // index 0 is enough.
            int msg = (int) values[0];
            NetworkCheckBean bean = null;
            NetworkCheckBean lastBean = null;
            // Row 0 is LAN presence or internet reachability, row 1 is the device signal and row 2
            // is the cloud connection. Until END_SIGNAL removes rows, the indexes refer to the
            // full list from the model.
            switch (msg) {
                case STEP_1_SIGNAL:
                    L.d(TAG, "STEP_1_SIGNAL");
                    mView.setUIAndAnimation(true, true);
                    bean = mNetCheckList.get(0);
                    bean.setResBackId(R.drawable.panel_rotate_loading);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                case STEP_2_SIGNAL:
                    bean = mNetCheckList.get(1);
                    bean.setResBackId(R.drawable.panel_rotate_loading);
                    bean.setChecked(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                case STEP_3_SIGNAL:
                    bean = mNetCheckList.get(2);
                    bean.setResBackId(R.drawable.panel_rotate_loading);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                case STEP_4_SINGAL:
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                // Trims the rows to the path that ran. For example, when the device was online on
                // the LAN, devConn is INTERNET_CONN_SUCC and the signal was received, so only row
                // 0 goes and the signal and cloud rows remain. On the internet-only path devConn
                // is INTERNET_CONN_FAILED, so rows 2 and 1 go and only row 0 remains.
                case END_SIGNAL:
                    if (!mDevReceived) {
                        mNetCheckList.remove(2);
                    }
                    if (INTERNET_CONN_FAILED == getDevConn()) {
                        mNetCheckList.remove(2);
                        mNetCheckList.remove(1);
                    } else if (INTERNET_CONN_SUCC == getDevConn()) {
                        mNetCheckList.remove(0);
                    }
                    // mShowResult becomes true only if at least one row remains. Clearing the
                    // background resource removes each spinner.
                    for (int i = 0; i < mNetCheckList.size(); i++) {
                        mShowResult = true;
                        mNetCheckList.get(i).setShowLeft(true);
                        mNetCheckList.get(i).setResBackId(0);
                    }
                    L.d(TAG, "size=" + mNetCheckList.size());
                    // The failure paths show the trimmed rows at once. The success path asks the
                    // model for result rows and finishes inside its callback.
                    if (INTERNET_CONN_FAILED == getDevConn() || !mIsStep3Success || !mDevReceived) {
                        mView.setUIAndAnimation(false, isNetGood);
                        L.d(TAG, "z-----END_SIGNAL");
                        destroy();
                        mView.setCheckData(mNetCheckList, mShowResult);
                    } else {
                        if (mRssiIsInExtremity && isNetGood) {
                            checkSuccess = true;
                        } else {
                            checkSuccess = false;
                        }
                        // The list is emptied when the asynchronous result rows arrive, so the
                        // view never shows stale rows mixed with new ones.
                        mModel.getCheckResultData(mDevId, new INetworkCheck.CheckResultCallback() {
                            // Captures checkSuccess now, so a later write to the outer field by
                            // another task cannot change this result.
                            final boolean finalCheckSuccess = checkSuccess;

                            @Override
                            public void onGetCheckResultSuccess(List<NetworkCheckBean> list) {
                                mNetCheckList.clear();
                                mNetCheckList.addAll(list);
                                mShowResult = true;
                                mView.setUIAndAnimation(false, finalCheckSuccess);
                                L.d(TAG, "z-----END_SIGNAL");
                                destroy();
                                mView.setCheckData(mNetCheckList, mShowResult);
                            }

                            @Override
                            public void onGetCheckResultFailure() {
                                // When the fetch fails, the trimmed rows stay and the animation
                                // follows isNetGood instead of checkSuccess.
                                mShowResult = true;
                                mView.setUIAndAnimation(false, isNetGood);
                                L.d(TAG, "z-----END_SIGNAL");
                                destroy();
                                mView.setCheckData(mNetCheckList, mShowResult);
                            }
                        });
                    }
                    break;
                case INTERNET_CONN_FAILED:
                    bean = mNetCheckList.get(0);
                    bean.setResId(R.drawable.panel_error);
                    bean.setResBackId(0);
                    bean.setResultCheckName(mContext.getString(R.string.ty_dndr_network_error));
                    bean.setCheckTips(mContext.getString(R.string.ty_dndr_network_error_suggest));
                    bean.setFinishedCheck(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                // This code comes only from checkInternetConnect, which runs when the device is
                // missing or not online on the LAN. The internet is then reachable but the device
                // is not nearby, so the row still shows the error icon.
                case INTERNET_CONN_SUCC:
                    bean = mNetCheckList.get(0);
                    bean.setResId(R.drawable.panel_error);
                    bean.setResBackId(0);
                    bean.setCheckTips(mContext.getString(R.string.ty_dndr_network_not_around_device_suggest));
                    bean.setResultCheckName(mContext.getString(R.string.ty_dndr_network_not_around_device));
                    bean.setFinishedCheck(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                // Unlike the failure cases, this case sets no error icon and no tips.
                case TUYA_CONN_GOOD:
                    NetworkCheckPresenter.this.mIsStep3Success = true;
                    bean = mNetCheckList.get(2);
                    bean.setResBackId(0);
                    bean.setResultCheckName(mContext.getString(R.string.ty_dndr_network_normal));
                    bean.setFinishedCheck(true);
                    bean.setFinishedCheck(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                case TUYA_CONN_UNSTABLE:
                    NetworkCheckPresenter.this.mIsStep3Success = false;
                    bean = mNetCheckList.get(2);
                    bean.setResId(R.drawable.panel_error);
                    bean.setResBackId(0);
                    bean.setResultCheckName(mContext.getString(R.string.ty_dndr_network_instability));
                    bean.setCheckTips(mContext.getString(R.string.ty_dndr_network_instability_suggest));
                    bean.setFinishedCheck(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                case TUYA_CONN_FAILED:
                    NetworkCheckPresenter.this.mIsStep3Success = false;
                    bean = mNetCheckList.get(2);
                    bean.setResId(R.drawable.panel_error);
                    bean.setResBackId(0);
                    bean.setResultCheckName(mContext.getString(R.string.ty_dndr_network_error));
                    bean.setCheckTips(mContext.getString(R.string.ty_dndr_network_error_suggest));
                    bean.setFinishedCheck(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                case DEV_SIGNAL_GOOD:
                    bean = mNetCheckList.get(1);
                    bean.setResBackId(0);
                    bean.setResultCheckName(mContext.getString(R.string.ty_dndr_signal_normal));
                    bean.setFinishedCheck(true);
                    bean.setChecked(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                case DEV_SIGNAL_BAD:
                    bean = mNetCheckList.get(1);
                    bean.setResBackId(0);
                    bean.setResultCheckName(mContext.getString(R.string.ty_dndr_signal_error));
                    bean.setCheckTips(mContext.getString(R.string.ty_dndr_signal_error_suggest));
                    bean.setFinishedCheck(true);
                    bean.setChecked(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                // This can arrive twice: once from the 5-second timeout and again after the cloud
                // check when signalInt is still 0. Both times it sets the same values.
                case DEV_SIGNAL_NOT_RECEIVED:
                    mDevReceived = false;
                    isNetGood = false;
                    bean = mNetCheckList.get(1);
                    bean.setResId(R.drawable.panel_error);
                    bean.setResBackId(0);
                    bean.setCheckTips(mContext.getString(R.string.ty_dndr_network_not_around_device_suggest));
                    bean.setResultCheckName(mContext.getString(R.string.ty_dndr_network_not_around_device));
                    bean.setFinishedCheck(true);
                    mView.setCheckData(mNetCheckList, mShowResult);
                    break;
                default:
                    break;
            }
        }


        /**
         * Picks the path. A device online on the LAN goes to the signal and cloud checks, and any
         * other device gets only the internet check.
         */
        private void checkDevConnect() {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            // With no device bean, only the internet check runs.
            if (deviceBean == null) {
                checkInternetConnect();
                return;
            }
            Boolean isLocalOnline = deviceBean.getIsLocalOnline();

            if (isLocalOnline) {
                // After 2 seconds, devConn is set to INTERNET_CONN_SUCC, which requestWifiSignal
                // requires before it accepts a reply. The signal step then starts.
                task = new TimerTask() {
                    @Override
                    public void run() {
                        publishProgress(new Object[]{DEV_CONN});
                        setDevConn(INTERNET_CONN_SUCC);
                        checkWiFiSignal();
                    }
                };
                timer = newTimer();
                timer.schedule(task, 2000);
            } else {
                // Waits for the device to appear on the LAN, with a 2-second timer as a fallback.
                // For example, if the device is found at 0.8 seconds, the listener claims the
                // check and runs it on an io thread, and the timer later finds it already claimed.
                hasUDPChecked = false;
                TuyaHomeSdk.getDataInstance().discoveredLanDevice(tuyaSearchDeviceListener);
                task = new TimerTask() {
                    @Override
                    public void run() {
                        if (claimUDPCheck()) {
                            L.d(TAG, "hasUDPChecked");
                            checkInternetConnect();
                        }
                    }
                };
                timer = newTimer();
                timer.schedule(task, 2000);
            }
        }

        /**
         * Pings the host of the user's mobile API URL and reports the result on row 0. It then
         * sets devConn to INTERNET_CONN_FAILED in both outcomes, so END_SIGNAL keeps only row 0
         * and takes the failure display branch.
         */
        private void checkInternetConnect() {
            Domain domain = TuyaHomeSdk.getUserInstance().getUser().getDomain();
            L.d(TAG, "url=" + NetUtils.getDomain(domain.getMobileApiUrl()));
            if (NetUtils.pingIpAddress(NetUtils.getDomain(domain.getMobileApiUrl()))) {
                publishProgress(new Object[]{INTERNET_CONN_SUCC});
                L.d(TAG, "success");
            } else {
                L.d(TAG, "failed");
                publishProgress(new Object[]{INTERNET_CONN_FAILED});
            }
            isNetGood = false;
            setDevConn(INTERNET_CONN_FAILED);
            publishProgress(new Object[]{END_SIGNAL});
        }

        private boolean checkPid(List<String> pids) {

            for (String pid : pids) {
                L.d(TAG, "pid:" + pid);
                String packageName = CmdUtils.getPackage(pid);
                if (packageName == null) {
                    L.d(TAG, "packageName null");
                    continue;
                }

                if (packageName.contains(":monitor")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * A good result publishes the outcome and ends the run here. A blocked or unstable result
         * hands off to the traceroute, which publishes its own outcome and END_SIGNAL, so this
         * method returns early.
         */
        private void checkConn() {
            Domain domain = TuyaHomeSdk.getUserInstance().getUser().getDomain();

            L.d(TAG, "start ping");

            int value = checkTuyaConnect(NetUtils.getDomain(domain.getMobileApiUrl()));
            L.d(TAG, "value:" + value);
            if (value == NET_GOOD) {
                publishProgress(new Object[]{TUYA_CONN_GOOD});
            } else if (value == NET_BLOCK) {
                startTraceRoute();
                isNetGood = false;
                return;
            } else if (value == NET_UNSTABLE) {
                isNetGood = false;
                startTraceRoute();
                return;
            }

            // A zero means the signal reply never arrived before the cloud check finished, so row
            // 1 is marked as not received.
            if (signalInt == 0) {
                publishProgress(new Object[]{DEV_SIGNAL_NOT_RECEIVED});
            }
            L.d(TAG, "ping end signal");
            publishProgress(new Object[]{END_SIGNAL});
        }

        // Pings five times: three losses or a slow average mean unstable, a zero result means blocked.
        private int checkTuyaConnect(String url) {
            // Shows the spinner on row 2 while the pings run.
            publishProgress(new Object[]{STEP_3_SIGNAL});
            int lossCount = 0;
            int totalTime = 0;
            int time = 0;
            // By the code, -1 counts as a lost ping and 0 ends the loop as blocked. Any other
            // value is added as a time.
            for (int i = 0; i < 5; i++) {
                time = NetUtils.pingTuya(url);
                if (time == -1) {
                    lossCount++;
                    if (lossCount >= 3) {
                        return NET_UNSTABLE;
                    }
                    continue;
                } else if (time == 0) {
                    return NET_BLOCK;
                }
                // A lost ping is left out of the total and of the divisor. For example, 100, -1,
                // 200, -1, 300 averages 200, which counts as good. Five pings of 600 average 600,
                // which is above 500, so that counts as unstable.
                totalTime += time;
            }

            // The method returns as soon as three pings are lost, so at most two losses reach this
            // line and the divisor is at least 3.
            totalTime = totalTime / (5 - lossCount);
            if (totalTime > 500) {
                return NET_UNSTABLE;
            }

            return NET_GOOD;
        }

        /**
         * Shows the spinner on row 1, asks the device for its signal and arms a 5-second timeout.
         * If no reply has arrived by then, the row is marked as not received and the cloud check
         * starts.
         */
        private void checkWiFiSignal() {
            publishProgress(new Object[]{STEP_2_SIGNAL});
            requestWifiSignal();
            executeCheckTuyaByTask(DEV_SIGNAL_NOT_RECEIVED, 5000);
        }

        /**
         * Overwrites the task and timer fields. The new Timer is still recorded in mTimers, so
         * destroy cancels it. The signal code is published only by the run that wins the
         * compareAndSet.
         */
        private void executeCheckTuyaByTask(final int signal, int time) {
            task = new TimerTask() {
                @Override
                public void run() {
                    if (checkConnResultAtomicBoolean.compareAndSet(false, true)) {
                        L.d(TAG, "----msg=" + signal);
                        publishProgress(new Object[]{signal});
                        checkConn();
                    }
                }
            };
            timer = newTimer();
            timer.schedule(task, time);
        }

        /**
         * Runs on an io thread. It tries the host of the mobile API URL up to three times and
         * stops at the first success. Success counts as a good cloud connection and sets isNetGood
         * back to true, and failure reports TUYA_CONN_FAILED.
         */
        private void startTraceRoute() {
            ThreadEnv.io().execute(new Runnable() {
                @Override
                public void run() {
                    routeHelper = new TraceRouteHelper(new LDNetTraceRoute.LDNetTraceRouteListener() {
                        @Override
                        public void onNetTraceUpdate(String log) {
                            L.d(TAG, "log:" + log);
                        }

                        @Override
                        public void onNetTraceFinish() {

                        }
                    }, true);
                    int count = 0;
                    Domain domain = TuyaHomeSdk.getUserInstance().getUser().getDomain();
                    L.d(TAG, "url:" + domain.getMobileApiUrl());
                    Uri uri = Uri.parse(domain.getMobileApiUrl());
                    boolean result = false;
                    while (count < 3) {
                        boolean b = routeHelper.traceRoute(uri.getHost());
                        L.d(TAG, "traceroute result:" + b);
                        if (b) {
                            result = true;
                            break;
                        }
                        count++;
                    }
                    if (result) {
                        publishProgress(new Object[]{TUYA_CONN_GOOD});
                        isNetGood = true;
                    } else {
                        isNetGood = false;
                        publishProgress(new Object[]{TUYA_CONN_FAILED});
                    }

                    // Same rule as in checkConn. With no signal value, row 1 is marked as not
                    // received before the run ends.
                    if (signalInt == 0) {
                        publishProgress(new Object[]{DEV_SIGNAL_NOT_RECEIVED});
                    }
                    L.d(TAG, "traceroute end signal");
                    publishProgress(new Object[]{END_SIGNAL});
                }
            });
        }

        private void bindPort(String host, int port) throws Exception {
            Socket s = new Socket();
            try {
                s.bind(new InetSocketAddress(host, port));
            } finally {
                s.close();
            }
        }

        public boolean isPortAvailable(int port) {
            try {
                bindPort("0.0.0.0", port);
                bindPort(InetAddress.getLocalHost().getHostAddress(), port);
                return true;
            } catch (Exception e) {

            }
            return false;
        }

        /**
         * Every timer must be created here so destroy can cancel it.
         */
        private Timer newTimer() {
            Timer t = new Timer();
            synchronized (mTimers) {
                mTimers.add(t);
            }
            return t;
        }

        /**
         * Called from the END_SIGNAL handlers and from the presenter's onDestroy. It cancels every
         * recorded timer, removes the LAN listener, unregisters from the SDK event bus and
         * destroys the device handle.
         */
        private void destroy() {
            synchronized (mTimers) {
                for (Timer t : mTimers) {
                    t.cancel();
                }
                mTimers.clear();
            }
            timer = null;
            task = null;
            TuyaHomeSdk.getDataInstance().unRegisterDiscoveredLanDeviceListener(tuyaSearchDeviceListener);
            TuyaSdk.getEventBus().unregister(this);
            mTuyaDevice.onDestroy();
        }

        private void setDevConn(int code) {
            devConn = code;
        }

        /**
         * An atomic test-and-set. Only the first caller gets true, whether that is the timer or
         * the LAN listener.
         */
        private synchronized boolean claimUDPCheck() {
            if (hasUDPChecked) {
                return false;
            }
            hasUDPChecked = true;
            return true;
        }

        private int getDevConn() {
            return devConn;
        }

        /**
         * Only reacts to the device under test. The blocking ping then runs on an io thread.
         */
        private ITuyaSearchDeviceListener tuyaSearchDeviceListener = new ITuyaSearchDeviceListener() {
            @Override
            public void onDeviceFind(final String s, DeviceActiveEnum deviceActiveEnum) {
                if (mDevId.equals(s) && claimUDPCheck()) {
                    ThreadEnv.io().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkInternetConnect();
                        }
                    });
                }
            }
        };

        /**
         * Only the first reply counts, and only after devConn is INTERNET_CONN_SUCC. With the
         * default threshold of -70, a reply of "-65" counts as good, while "-70" and "-75" count
         * as bad because the comparison is strict. The zero-delay task then races the 5-second
         * timeout through the atomic flag.
         */
        public void requestWifiSignal() {
            mTuyaDevice.requestWifiSignal(new WifiSignalListener() {
                @Override
                public void onSignalValueFind(String s) {
                    if (getDevConn() == INTERNET_CONN_SUCC && !hasReceivedSignal) {
                        hasReceivedSignal = true;
                        signalInt = Integer.parseInt(s);
                        L.d(TAG, "signal:" + s);
                        if (signalInt > WIFI_SIGNAL_BODER) {
                            mRssiIsInExtremity = true;
                            executeCheckTuyaByTask(DEV_SIGNAL_GOOD, 0);
                        } else {
                            mRssiIsInExtremity = false;
                            executeCheckTuyaByTask(DEV_SIGNAL_BAD, 0);
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // Errors are only logged. The 5-second timeout then reports the signal as not
                    // received.
                    L.i("requestWifiSignal", "error" + errorCode + "," + errorMsg);
                }
            });
        }
    }
}
