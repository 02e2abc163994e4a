/*
 * Base presenter for a device's OTA screen. It builds the device handle and a subclass-chosen
 * model, then routes model status codes to the four otaStart/otaProgress/otaFailed/otaSuccess
 * hooks. An optional Wi-Fi signal check gates the upgrade: checkRssi leads to
 * checkNeedQueryWifiSignal, then to queryWifiSignal, and ends in confirm() directly, after a
 * weak-signal dialog, or from a 2-second timeout message. A one-count latch shared by the signal
 * callback and handleMessage lets only the first of those two act. The presenter also reads and
 * toggles the auto-upgrade switch when the model is an OTANormalModel.
 */
package com.tuya.smart.panel.newota.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.newota.bean.RssiSupportBean;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.utils.ActivityStackUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.concurrent.CountDownLatch;

public abstract class OTAPresenter extends BasePresenter implements IOTAView.IOTAControlModel {
    /**
     * Uses the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Status codes that onStatusChanged dispatches; OTA_TIME_OUT has no case there, so it has no
     * effect.
     */
    public static final int OTA_START = 0;

    public static final int OTA_PROGRESS = 1;

    public static final int OTA_FAILED = 2;

    public static final int OTA_SUCCESS = 3;

    public static final int OTA_TIME_OUT = 11;

    /**
     * Handler message code that queryWifiSignal posts as its 2-second timeout.
     */
    public static final int OTA_QUERY_RSSI = 100;

    protected Context mContext;

    protected ITuyaDevice iTuyaDevice;

    protected OTABaseModel mModel;

    protected String mDevId;
    protected IOtaUpdateView iView;
    /**
     * Created per signal query with a count of 1. Whichever of the signal callback or the timeout
     * counts it down first acts; the other sees a zero count and stops.
     */
    protected CountDownLatch countDownLatch;

    /**
     * Called from the base constructor, so a subclass implementation runs before that subclass's
     * own field initializers have run and must not rely on them.
     */
    public abstract OTABaseModel getModel(Context context, String devId, IOtaUpdateView itctUpdateView);

    /**
     * Leaves device, id, view and model null; methods that use mModel, iView or mDevId need the
     * three-argument constructor.
     */
    public OTAPresenter(Context context) {
        mContext = context;
    }

    public OTAPresenter(Context context, String devId, IOtaUpdateView iView) {
        mContext = context;
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        mDevId = devId;
        this.iView = iView;
        mModel = getModel(context, devId, iView);
    }

    @Override
    public void onStatusChanged(int status, int type, String devId, Object param) {
        // Statuses other than the four below fall through without effect.
        switch (status) {
            case OTA_START:
                otaStart(type, devId, param);
                break;
            case OTA_PROGRESS:
                otaProgress(type, devId, param);
                break;
            case OTA_FAILED:
                otaFailed(type, devId, param);
                break;
            case OTA_SUCCESS:
                otaSuccess(type, devId, param);
                break;
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case OTA_QUERY_RSSI:
                L.d(TAG, "OTA_QUERY_RSSI");
                // A count above zero means no signal value arrived within the delay, so the check
                // is dropped and the upgrade goes ahead; counting down makes a late callback
                // ignore its value.
                if(countDownLatch!=null&&countDownLatch.getCount()>0){
                    L.d(TAG, "not received signal");
                    countDownLatch.countDown();
                    iView.hideLoadingView();
                    confirm();
                }
                break;
        }
        return super.handleMessage(msg);
    }

    public abstract void otaStart(int type, String devId, Object param);

    public abstract void otaProgress(int type, String devId, Object param);

    public abstract void otaFailed(int type, String devId, Object param);

    public abstract void otaSuccess(int type, String devId, Object param);

    /**
     * Uses 1024-based steps, with two decimals rounded half up: 500 gives "500B", 1536 gives
     * "1.50KB", 3145728 gives "3.00MB".
     */
    public String getFileSizeMB(long otaLength) {
        double fileSize = 0;
        String fileSizeString;
        if (otaLength >= 0 && otaLength < 1024) {
            fileSizeString = otaLength + "B";
        } else if (otaLength >= 1024 && otaLength < 1048576) {
            fileSize = (double) otaLength / (double) 1024;
            DecimalFormat df = new DecimalFormat("#.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            fileSizeString = df.format(
                    fileSize) + "KB";
        } else {
            fileSize = (double) otaLength / (1024 * 1024);
            DecimalFormat df = new DecimalFormat("#.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            fileSizeString = df.format(
                    fileSize) + "MB";
        }
        return fileSizeString;
    }



    /**
     * Hook run once the signal check passes, is skipped or times out; empty here, subclasses
     * override it.
     */
    public void confirm() {

    }


    /**
     * Asks the model whether the device supports a signal check; on failure it restores the
     * operation button and shows the error in a dialog whose buttons only close it.
     */
    public void checkRssi() {
        mModel.queryRssiSupport(mDevId, new ITuyaResultCallback<RssiSupportBean>() {
            @Override
            public void onSuccess(RssiSupportBean result) {
                checkNeedQueryWifiSignal(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                iView.hideLoadingView();
                iView.showOperationButton();
                iView.showDialog("", errorMessage, "", mContext.getString(R.string.ota_I_know), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
            }
        });
    }


    /**
     * A null result, or no support from either the result or moduleCheckSupport, goes straight to
     * confirm; otherwise loading is shown and the signal is measured against the result's
     * threshold value.
     */
    public void checkNeedQueryWifiSignal(RssiSupportBean result) {
        if (result == null) {
            confirm();

        } else if (result.isSupported() && moduleCheckSupport()) {
            iView.showLoadingView();
            queryWifiSignal(result.getValue());
        } else {
            confirm();
        }
    }

    /**
     * Whether the cloud forces the upgrade, so the screen may not simply be left; none is forced here.
     */
    public boolean isForceUpdate() {
        return false;
    }

    /**
     * Subclass hook that can veto the signal query; true here.
     */
    public boolean moduleCheckSupport() {
        return true;
    }

    /**
     * defaultValue is the threshold: a parsed signal that is at most 0 and at most defaultValue
     * counts as weak. With -70, "-80" opens the weak-signal dialog, "-50" confirms at once, and an
     * unparsable value also confirms.
     */
    public void queryWifiSignal(int defaultValue) {
        L.d(TAG, "defaultValue:" + defaultValue);
        if (iTuyaDevice == null) {
            iTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        }
        countDownLatch = new CountDownLatch(1);
        // Drops any timeout pending from an earlier query before posting a new one, so only the
        // latest query's timer can fire.
        mHandler.removeMessages(OTA_QUERY_RSSI);
        mHandler.sendEmptyMessageDelayed(OTA_QUERY_RSSI, 2000);
        iTuyaDevice.requestWifiSignal(new WifiSignalListener() {
            @Override
            public void onSignalValueFind(String signal) {
                L.d(TAG, "signal received:");
                // Already counted down, meaning the timeout fired first or a value was handled, so
                // this report is ignored.
                if (countDownLatch != null && countDownLatch.getCount() < 1)
                    return;
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                    L.d(TAG, "signal:" + signal);
                    int signalNum;
                    try {
                        signalNum = Integer.parseInt(signal);
                    } catch (NumberFormatException e) {
                        iView.hideLoadingView();
                        confirm();
                        return;
                    }
                    if (signalNum <= 0 && signalNum <= defaultValue) {
                        if (signalNum <= defaultValue) {
                            // onConfirm continues to confirm; onCancel ends the check and brings
                            // back the operation button without upgrading.
                            iView.showDialog(null, mContext.getString(R.string.ota_wifi_signal_weak_tips), mContext.getString(R.string.ota_I_know), mContext.getString(R.string.ota_still_update), new BooleanConfirmAndCancelListener() {
                                @Override
                                public boolean onConfirm(Object data) {
                                    iView.hideLoadingView();
                                    confirm();
                                    return true;
                                }

                                @Override
                                public boolean onCancel(Object data) {
                                    iView.hideLoadingView();
                                    iView.showOperationButton();
                                    return true;
                                }
                            });
                        }
                    } else {
                        iView.hideLoadingView();
                        confirm();
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });

    }

    public void checkForAutoUpgradeSwitchState() {
        // Only OTANormalModel offers the switch; other models leave the view unchanged. A result
        // of 1 means on.
        if (mModel instanceof OTANormalModel) {
            ((OTANormalModel) mModel).getAutoUpgradeState(new ITuyaDataCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    iView.showAutoUpgradeStateAfterChange(result == 1);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    iView.showAutoUpgradeStateAfterChange(false);
                    NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMessage);
                }
            });
        }
    }

    /**
     * Maps the switch to 1 or 0; on failure the view is set back to !open and an error tip is
     * shown.
     */
    public void modifyAutoUpgradeSwitchState(final boolean open) {
        ProgressUtils.showLoadViewInPage(mContext, mContext.getString(R.string.loading));
        int state = open ? 1 : 0;
        if (mModel instanceof OTANormalModel) {
            ((OTANormalModel) mModel).switchAutoUpgradeState(state, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    iView.showAutoUpgradeStateAfterChange(!open);
                    ProgressUtils.hideLoadingViewInPage();
                    NetworkErrorHandler.showErrorTip(mContext, code, error);
                }

                @Override
                public void onSuccess() {
                    ProgressUtils.hideLoadingViewInPage();
                }
            });
        }
    }

    /**
     * Only checks that some activity is recorded as foreground; context and className are not
     * consulted.
     */
    public boolean isForeground(Context context, String className) {
        if (ActivityStackUtil.getForeActivity() == null) {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the latch cleared, a pending timeout or a late signal callback does nothing after
        // destroy.
        countDownLatch=null;
    }
}
