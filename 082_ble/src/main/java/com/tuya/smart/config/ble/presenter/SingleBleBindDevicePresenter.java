/*
 * Presenter for binding one BLE device through SingleBleServiceManager, listening to its config
 * callbacks itself. startConfig starts the bind for mDeviceUUID and registers this presenter as
 * the listener. The success or failure callback then leads to onConfigResult, which sets the
 * Activity result and finishes it. The UUID, id and name fields are filled by the success callback
 * and read when the result Intent is built. The stop methods cancel the config for the same UUID
 * before closing the screen.
 */
package com.tuya.smart.config.ble.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.config.ble.R;
import com.tuya.smart.config.ble.action.SingleBleServiceManager;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class SingleBleBindDevicePresenter extends BindDevicePresenter implements ITuyaBleConfigListener {

    private String mDeviceUUID;
    private String mDeviceId;
    private String mDeviceName;

    public SingleBleBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView iBindDeviceView, String devUUID) {
        super(activity, fragment, iBindDeviceView);
        mDeviceUUID = devUUID;
    }

    @Override
    public void startConfig() {
        // The base setup runs first, then the BLE config starts with this presenter as the
        // callback listener.
        super.startConfig();
        SingleBleServiceManager.startConfig(mDeviceUUID, this);
        mView.showDeviceFindTip(mDeviceUUID);
    }

    @Override
    public void onFail(String code, String msg, Object data) {
        // Error details are kept only when data is a ConfigErrorBean, and anything else becomes
        // null.
        ConfigErrorBean errorBean = null;
        if (data instanceof ConfigErrorBean) {
            errorBean = (ConfigErrorBean) data;
        }
        onConfigResult(false, code, msg, errorBean);
    }

    @Override
    public void onSuccess(DeviceBean deviceBean) {
        mDeviceId = deviceBean.getDevId();
        mDeviceName = deviceBean.getName();
        // The UUID is replaced with the one the device reports, and later stop calls and result
        // extras use it.
        mDeviceUUID = deviceBean.getUuid();
        mView.showBindDeviceSuccessTip();
        mView.showSuccessView();
        Handler handler = new Handler(Looper.getMainLooper());
        // The success view stays visible for 2500 ms before the Activity returns its result and
        // closes. The Runnable runs on the main looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onConfigResult(true, "", "config success", null);
            }
        }, 2500);
    }

    /**
     * Builds the Intent for the caller. The UUID, name and message are always sent, and the device
     * id is added only on success.
     */
    private void onConfigResult(boolean isSuccess, String code, String msg, ConfigErrorBean data) {
        Intent intent = new Intent();
        intent.putExtra("key_uuid", mDeviceUUID);
        intent.putExtra("key_deviceName", mDeviceName);
        intent.putExtra("key_msg", msg);
        if (isSuccess) {
            intent.putExtra("key_deviceId", mDeviceId);
        } else {
            if (data != null) {
                // Detailed error extras are added for just these two codes, and other failures
                // carry only the message.
                if (TextUtils.equals(data.errorCode, "DEVICE_ALREADY_BIND")
                        || TextUtils.equals(data.errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND")) {
                    intent.putExtra("key_error_code", data.errorCode);
                    intent.putExtra("key_error_devId", data.devId);
                    intent.putExtra("key_error_msg", data.errorMsg);
                    intent.putExtra("key_error_iconUrl", data.iconUrl);
                    intent.putExtra("key_error_name", data.name);
                }
            }
        }
        // RESULT_OK is set for failures too, so callers must read the extras to tell the outcome.
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    public void confirmStopConfig() {
        // mCancelConfigDialog is inherited. Once set to true after a confirmed stop, this method
        // shows no further dialog.
        if (!mCancelConfigDialog) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                    mActivity.getString(R.string.ty_simple_confirm_title),
                    mActivity.getString(R.string.ty_add_stop),
                    mActivity.getString(R.string.ty_confirm),
                    mActivity.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            // The config is stopped before the Activity closes, so no callbacks
                            // continue for this UUID after the user confirms.
                            SingleBleServiceManager.stopConfig(mDeviceUUID);
                            SingleBleBindDevicePresenter.this.mCancelConfigDialog = true;
                            mActivity.finish();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }

    }

    public void onConfigFailure(String errorCode, String error) {
    }

    public void stopConfig() {
        SingleBleServiceManager.stopConfig(mDeviceUUID);
        // The finish is skipped when the Activity is already closing, for example after
        // onConfigResult.
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }
}
