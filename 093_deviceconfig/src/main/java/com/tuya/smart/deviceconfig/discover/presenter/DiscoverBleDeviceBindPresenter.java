/*
 * Runs BLE pairing for one device uuid and turns the outcome into navigation. startConfig starts
 * the SDK's BLE config for the current home, with this presenter as listener. onSuccess records
 * the device and opens the success page after a short pause, while onFail treats an already-bound
 * device as success and shows a failure dialog for anything else. From that dialog the user can
 * leave or fetch a help page URL, and stopConfig cancels pairing for the same uuid and closes the
 * page.
 */
package com.tuya.smart.deviceconfig.discover.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.tuya.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.discover.activity.DeviceBaseBindSuccessActivity;
import com.tuya.smart.deviceconfig.utils.UrlUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverBleDeviceBindPresenter extends BindDevicePresenter implements ITuyaBleConfigListener {
    /**
     * The same uuid is used to start and to stop BLE config, so startConfig and stopConfig act on
     * the same device.
     */
    private String mDeviceUUID;

    public DiscoverBleDeviceBindPresenter(Activity activity, Fragment fragment, IBindDeviceView view, String deviceUUID) {
        super(activity, fragment, view);
        mDeviceUUID = deviceUUID;
    }

    @Override
    public void startConfig() {
        super.startConfig();
        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        // This presenter receives the result through onSuccess and onFail.
        TuyaHomeSdk.getBleManager().startBleConfig(homeId, mDeviceUUID, null, this);
        mView.showDeviceFindTip(mDeviceUUID);
    }

    @Override
    public void onSuccess(DeviceBean deviceBeanList) {
        BindDeviceManager.getInstance().configDevSuccess(deviceBeanList);
        mView.showBindDeviceSuccessTip();
        mView.showSuccessView();
        //跳转到成功界面
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoSuccessView();
            }
        }, 500);

    }

    @Override
    public void onFail(String code, String msg, Object handle) {
        ConfigErrorBean configErrorBean = null;
        if (handle instanceof ConfigErrorBean) {
            configErrorBean = (ConfigErrorBean) handle;
        }
        // A handle that is not a ConfigErrorBean, null included, or any other error code goes to
        // configFail.
        if (configErrorBean != null && TextUtils.equals(configErrorBean.errorCode, "DEVICE_ALREADY_BIND")) {
            //已经配网过，认为成功
            ConfigErrorRespBean errorRespBean = new ConfigErrorRespBean();
            errorRespBean.setErrorCode(configErrorBean.errorCode);
            errorRespBean.setErrorMsg(configErrorBean.errorMsg);
            errorRespBean.setIconUrl(configErrorBean.iconUrl);
            errorRespBean.setId(configErrorBean.devId);
            errorRespBean.setName(configErrorBean.name);
            List<ConfigErrorRespBean> list = new ArrayList<>();
            list.add(errorRespBean);
            BindDeviceManager.getInstance().setErrorList(list);
            gotoSuccessView();
        } else {
            configFail();
        }
    }

    private void gotoSuccessView() {
        Intent intent = new Intent(mActivity, DeviceBaseBindSuccessActivity.class);
        ActivityUtils.startActivity(mActivity, intent, 0, true);
    }

    @Override
    public void onConfigFailure(String source, String errorMsg) {

    }


    public void configFail() {
        // Confirm, the got-it text, finishes the activity; cancel, the help text, starts the help
        // page lookup.
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.bluetooth_on_failure),
                mActivity.getString(R.string.bluetooth_on_failure_ex),
                mActivity.getString(R.string.ty_ez_status_failed_know),
                mActivity.getString(R.string.ty_ez_help),
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        mActivity.finish();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        getDomainUrl();
                        return false;
                    }
                });
    }

    private void getDomainUrl() {
        // The loading view covers the page until the domain query answers, and both callbacks hide
        // it.
        ProgressUtils.showLoadingViewFullPage(mActivity);
        String bizCode = "faq";
        String key = "mesh4";
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey(bizCode, key, new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                ProgressUtils.hideLoadingViewFullPage();
                //跳转h5帮助页
                goForHelp(url);
            }

            @Override
            public void onError(String errorCode, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                // On error only the SDK's message is shown and no help page opens.
                ToastUtil.showToast(mActivity, error);
            }
        });
    }

    private void goForHelp(String helpUrl) {
        UrlUtil.gotoHelpUrl(mActivity, helpUrl, mActivity.getString(R.string.ty_ez_help));

    }

    @Override
    public void stopConfig() {
        TuyaHomeSdk.getBleManager().stopBleConfig(mDeviceUUID);
        // Finishes only if the activity is not already finishing, so calling stopConfig during
        // teardown does not finish it a second time.
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }
}
