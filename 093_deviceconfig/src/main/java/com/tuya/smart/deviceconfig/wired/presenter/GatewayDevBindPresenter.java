/*
 * Drives pairing of a wired gateway described by an HgwBean. startConfig fetches an activation
 * token for the current home, builds a gateway activator with it and starts it. The activator's
 * callbacks feed back into onConfigFailure, onConfigSuccess and onFindDevSuccess. When the
 * presenter is hosted in FreeScanDeviceBindActivity, results reach the user through
 * FreeScanGatewayBindFragment.showConfigStatus, in a bundle carrying configId. The activator field
 * is shared by the start, failure, stop and destroy paths, and the inherited mStop flag, once
 * stopConfig sets it, makes later activator callbacks be ignored.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanGatewayBindFragment;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ISyteNoActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.app.Constant;

/**
 * 有线网关配网
 */
public class GatewayDevBindPresenter extends BindDevicePresenter {
    /**
     * Created only after a non-empty token arrives, so it stays null if startConfig has not run or
     * the token request failed; every use here is null-checked.
     */
    private ITuyaActivator mTuyaActivator;
    private String configId;
    private HgwBean hgwBean;
    private Bundle bundle;
    private Fragment mFragment;
    private Context mContext;

    /**
     * Reads hgwBean and configId from the fragment's arguments; without arguments both stay null,
     * and a null configId is then put into every status bundle. The application context is what
     * gets handed to the activator builder.
     */
    public GatewayDevBindPresenter(Activity activity, Fragment fragment, IBindDeviceView view) {
        super(activity, fragment, view);
        mFragment = fragment;
        Bundle arguments = mFragment.getArguments();
        if (null != arguments) {
            hgwBean = arguments.getParcelable("hgwBean");
            configId = arguments.getString("configId");
        }
        mContext = activity.getApplicationContext();
        bundle = new Bundle();
    }

    @Override
    public void startConfig() {
        super.startConfig();
        final long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // A null or empty token is reported as a failure before any activator is built, so
                // mTuyaActivator stays null on this path.
                if (TextUtils.isEmpty(token)) {
                    onConfigFailure("data error", "token is error");
                    return;
                }
                TuyaGwActivatorBuilder builder = new TuyaGwActivatorBuilder()
                        .setContext(mContext)
                        .setToken(token)
                        .setHgwBean(hgwBean)
                        .setTimeOut(120)
                        .setListener(new ISyteNoActivatorListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                // Each callback returns early once mStop is set, so results
                                // arriving after stopConfig reach neither BindDeviceManager nor
                                // the view.
                                if (mStop)
                                    return;
                                BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                                onConfigFailure(errorCode, errorMsg);
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {
                                if (mStop)
                                    return;
                                BindDeviceManager.getInstance().configDevSuccess(devResp);
                                // Recorded so confirmStopConfig can tell whether activation had
                                // already been reported.
                                isNotifyActiveSuccess = true;
                                onConfigSuccess(devResp.getDevId());
                            }

                            @Override
                            public void onStep(String step, Object data) {
                                if (mStop)
                                    return;
                                // Only the "device_find" step is acted on, and its data is cast to
                                // String; every other step is dropped.
                                if ("device_find".equals(step)) {
                                    onFindDevSuccess((String)data);
                                }
                            }
                        });
                mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newGwActivator(builder);
                mTuyaActivator.start();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                onConfigFailure(errorCode, errorMsg);
            }
        });
    }


    @Override
    public void onConfigFailure(String errorCode, String error) {
        // Error code "1007" is shown with a true status and leaves the activator running, whereas
        // any other code stops the activator and shows a false status.
        if ("1007".equals(errorCode)) {
            if (mActivity instanceof FreeScanDeviceBindActivity) {
                if (mFragment instanceof FreeScanGatewayBindFragment) {
                    bundle.putString("configId", configId);
                    ((FreeScanGatewayBindFragment) mFragment).showConfigStatus(bundle, true);
                }
            }
        } else {
            if (mTuyaActivator != null) {
                mTuyaActivator.stop();
            }
            if (mActivity instanceof FreeScanDeviceBindActivity) {
                // This branch starts from a fresh bundle, while the other branches reuse the
                // field, so extras put by earlier calls carry over there.
                bundle = new Bundle();
                bundle.putString("configId", configId);
                ((FreeScanGatewayBindFragment) mFragment).showConfigStatus(bundle, false);
            }
        }

    }

    @Override
    public void stopConfig() {
        // The flag is set before stopping, so callbacks that arrive during or after the stop are
        // ignored.
        mStop = true;
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
        }
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onConfigSuccess(String devId) {
        // Parent handling runs first, then the true status is shown with configId when hosted in
        // the free-scan screens.
        super.onConfigSuccess(devId);
        if (mActivity instanceof FreeScanDeviceBindActivity) {
            if (mFragment instanceof FreeScanGatewayBindFragment) {
                bundle.putString("configId", configId);
                ((FreeScanGatewayBindFragment)mFragment).showConfigStatus(bundle,true);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mTuyaActivator != null) {
            // Releases the activator before the parent tears down; skipped when no token ever
            // arrived.
            mTuyaActivator.onDestroy();
        }
        super.onDestroy();
    }

    private boolean isNotifyActiveSuccess;

    @Override
    public void confirmStopConfig() {
        super.confirmStopConfig();
        // Calls Constant.finishLastActivity(2) only when mCancelConfigDialog is false and
        // onActiveSuccess has already set isNotifyActiveSuccess.
        if (!mCancelConfigDialog) {
            if (isNotifyActiveSuccess) {
                Constant.finishLastActivity(2);
            }
        }

    }

}
