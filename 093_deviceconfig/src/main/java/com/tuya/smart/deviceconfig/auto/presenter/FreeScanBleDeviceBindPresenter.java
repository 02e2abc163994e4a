/*
 * Activates one Bluetooth LE device, identified by UUID, through the activator core. startConfig
 * creates an active manager in SINGLE_BLE mode for the current home and attaches a listener. On
 * success the listener records the device with BindDeviceManager, shows the success tip and view,
 * and after a 500 ms delay reports the result to the fragment. A limited activation is reported to
 * the fragment straight away as a failure, and an activation error opens a dialog that either
 * closes the activity or loads a help page whose URL comes from a domain query. stopConfig and
 * onDestroy halt the BLE scan and the manager.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.tuya.smart.activator.core.api.ITyActiveManager;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder;
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanBleDeviceBindFragment;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.utils.UrlUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import org.jetbrains.annotations.NotNull;

public class FreeScanBleDeviceBindPresenter extends BindDevicePresenter {

    private String mDeviceUUID;
    private Fragment mFragment;
    private ITyActiveManager mITyActiveManager;
    /**
     * Ensures stopActive runs at most once per presenter, however many times stopConfig is called.
     */
    private boolean hasStop;

    public FreeScanBleDeviceBindPresenter(Activity activity, Fragment fragment, IBindDeviceView deviceView, String uuid) {
        super(activity, fragment, deviceView);
        this.mFragment = fragment;
        this.mDeviceUUID = uuid;
    }

    @Override
    public void startConfig() {
        // The base setup runs before the manager is created, and a new manager replaces any
        // earlier one on each call.
        super.startConfig();
        long homeId = ConfigConstant.getHomeId();
        mITyActiveManager = TyDeviceActivator.INSTANCE.newTyActiveManager();
        mITyActiveManager.startActive(new TyDeviceActiveBuilder()
                .setHomeId(homeId)
                .setUuid(mDeviceUUID)
                .setActiveModel(TyDeviceActiveModeEnum.SINGLE_BLE)
                .setListener(new ITyDeviceActiveListener() {
                    @Override
                    public void onFind(@NotNull String devId) {

                    }

                    @Override
                    public void onBind(@NotNull String devId) {
                    }

                    @Override
                    public void onActiveSuccess(@NotNull DeviceBean deviceBean) {
                        BindDeviceManager.getInstance().configDevSuccess(deviceBean);
                        mView.showBindDeviceSuccessTip();
                        mView.showSuccessView();
                        // The 500 ms delay gives the success view time to show before the result
                        // is handed over. Posting to the main looper runs the fragment call on the
                        // UI thread.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gotoSuccessView(true, deviceBean, null);
                            }
                        }, 500);
                    }

                    @Override
                    public void onActiveError(@NotNull TyDeviceActiveErrorBean errorBean) {
                        configFail();
                    }

                    @Override
                    public void onActiveLimited(@NotNull TyDeviceActiveLimitBean failureBean) {
                        gotoSuccessView(false, null, failureBean);
                    }
                })

        );
        // Shown right after activation starts, using the UUID because no device id exists yet.
        mView.showDeviceFindTip(mDeviceUUID);
    }


    /**
     * Acts only when hosted in FreeScanDeviceBindActivity and casts mFragment to
     * FreeScanBleDeviceBindFragment. On success it passes the device's name and id with no limit
     * bean. On failure it passes the limit bean's name and id plus the bean itself. bean must be
     * non-null when isSuccess is true, and failureBean when it is false.
     */
    private void gotoSuccessView(boolean isSuccess, DeviceBean bean, TyDeviceActiveLimitBean failureBean) {
        if (mActivity instanceof FreeScanDeviceBindActivity) {
            if (isSuccess) {
                ((FreeScanBleDeviceBindFragment) mFragment).onConfigResult(true, bean.getName(), mDeviceUUID, bean.getDevId(), null);
            } else {
                ((FreeScanBleDeviceBindFragment) mFragment).onConfigResult(false, failureBean.getName(), mDeviceUUID, failureBean.getId(), failureBean);
            }
        }
    }

    /**
     * The confirm button closes the activity. The second button starts the help lookup instead of
     * closing.
     */
    public void configFail() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                mActivity,
                mActivity.getString(R.string.bluetooth_on_failure),
                mActivity.getString(R.string.bluetooth_on_failure_ex),
                mActivity.getString(R.string.ty_ez_status_failed_know),
                mActivity.getString(R.string.ty_ez_help),
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object proxy) {
                        mActivity.finish();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object proxy) {
                        getDomainUrl();
                        return false;
                    }
                });
    }

    /**
     * Looks up the help domain with bizCode "faq" and key "mesh4". The full-page loader is shown
     * first and hidden on both outcomes, and an error shows the server's message as a toast.
     */
    private void getDomainUrl() {
        ProgressUtils.showLoadingViewFullPage(mActivity);
        String bizCode = "faq";
        String key = "mesh4";

        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey(bizCode, key, new IQurryDomainCallback() {
            @Override
            public void onSuccess(final String url) {
                ProgressUtils.hideLoadingViewFullPage();
                goForHelp(url);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.showToast(mActivity, errorMsg);
            }
        });
    }

    private void goForHelp(final String url) {
        UrlUtil.gotoHelpUrl(mActivity, url, mActivity.getString(R.string.ty_ez_help));
    }

    /**
     * Left empty because BLE activation failures arrive through onActiveError and configFail
     * instead.
     */
    @Override
    public void onConfigFailure(String errorCode, String error) {

    }

    @Override
    public void stopConfig() {
        // stopBleConfig is called on every invocation. The active manager is stopped only once,
        // and only if startConfig created it.
        TuyaHomeSdk.getBleManager().stopBleConfig(mDeviceUUID);
        if (!hasStop && mITyActiveManager != null) {
            mITyActiveManager.stopActive();
            hasStop = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopConfig();
    }
}
