/*
 * Runs BLE-assisted Wi-Fi setup for one device UUID on top of the shared bind-device presenter,
 * and serves as the listener for the BLE service. startConfig launches the setup with the SSID,
 * password and token fields of the base class. The success and failure callbacks update the view
 * and publish a config-process event with status 1 or 2 for the same UUID. Stopping, with or
 * without confirmation, stops the BLE setup for that UUID and finishes the activity.
 */
package com.tuya.smart.config.ble.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.config.ble.R;
import com.tuya.smart.config.ble.action.SingleBleServiceManager;
import com.tuya.smart.config.ble.event.EventSender;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class WifiBindDevicePresenter extends BindDevicePresenter implements ITuyaBleConfigListener {

    private static final String TAG = "WifiBindDevicePresenter";
    private String mDeviceUUID;

    public WifiBindDevicePresenter(Activity activity, Fragment mFragment, IBindDeviceView view, String deviceUUID) {
        super(activity, mFragment, view);
        this.mDeviceUUID = deviceUUID;
    }

    @Override
    public void startConfig() {
        // The base class setup runs first, before the BLE request reads the credential fields.
        super.startConfig();
        SingleBleServiceManager.startWifiConfig(mDeviceUUID, mSsid, mPassword, mToken, this);
        mView.showDeviceFindTip(mDeviceUUID);
    }

    @Override
    public void onSuccess(final DeviceBean bean) {
        L.i(TAG, "onSuccess: bean = " + bean.getDevId() + ",uuid = " + bean.getUuid() + ", name = " + bean.getName());
        mView.showBindDeviceSuccessTip();
        mView.showSuccessView();
        // The event is posted on the main thread 2.5 seconds later, after the success view has
        // been shown.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                EventSender.sendConfigProcess(bean.getDevId(), mDeviceUUID, bean.getName(), 1, "", "", null);
            }
        }, 2500);
    }

    @Override
    public void onFail(String code, String msg, Object  handle) {
        L.d(TAG, "onFail() called with: code = [" + code + "], msg = [" + msg + "], handle = [" + handle + "]");
        ConfigErrorBean bean = null;
        // The handle is passed on only when it is a ConfigErrorBean; anything else, including
        // null, sends a null error bean.
        if (handle instanceof ConfigErrorBean) {
            bean = ((ConfigErrorBean) handle);
        }
        EventSender.sendConfigProcess("", mDeviceUUID, "", 2, code, msg, bean);
    }

    @Override
    public void confirmStopConfig() {
        // Once the user has confirmed stopping, the flag stays set and no further confirmation
        // dialog is shown.
        if (!mCancelConfigDialog) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title),
                    mActivity.getString(R.string.ty_add_stop),
                    mActivity.getString(R.string.ty_confirm), mActivity.getString(R.string.cancel),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            SingleBleServiceManager.stopConfig(mDeviceUUID);
                            mCancelConfigDialog = true;
                            mActivity.finish();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }

    }

    @Override
    public void stopConfig() {
        SingleBleServiceManager.stopConfig(mDeviceUUID);
        mActivity.finish();
    }

    @Override
    public void onConfigFailure(String code, String error) {
    }
}
