/*
 * Shares the flow of a device-pairing screen among subclasses, which supply how pairing stops and
 * how a failure is handled. The constructor reads the network name, password and token from the
 * fragment's arguments, and startConfig then shows progress. Each successful device passes through
 * onConfigSuccess, which shows the find, bind and success views only for the first device and
 * records every device id. confirmStopConfig asks the user before stopping pairing and closing the
 * screen.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BindDevicePresenter extends BasePresenter {

    public final IBindDeviceView mView;

    protected String mSsid;
    protected String mPassword;
    protected String mToken;

    protected final Activity mActivity;

    /**
     * Ids of devices that finished pairing; while this list is empty, the next success is treated
     * as the first.
     */
    protected List<String> mDevList;

    protected static final long CONFIG_TIME_OUT = 120L;
    protected boolean mCancelConfigDialog = true;

    protected boolean mStop;

    public BindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView view) {
        mView = view;
        mActivity = activity;
        mDevList = new ArrayList<>();
        initBundleData(fragment);
    }

    /**
     * Without arguments the three fields stay null, and onBindSuccess then skips the password save
     * because TextUtils.isEmpty treats null as empty.
     */
    private void initBundleData(Fragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            mSsid = bundle.getString("INTENT_CONFIG_DEV_SSID");
            mPassword = bundle.getString("INTENT_CONFIG_DEV_PASSWORD");
            mToken = bundle.getString("INTENT_CONFIG_DEV_TOKEN");
        }
    }

    public void startConfig() {
        mCancelConfigDialog = false;
        mView.showProgressAnimation();
    }

    public abstract void stopConfig();

    protected void onFindDevSuccess(String devId) {
        if (mDevList.isEmpty()) {
            mView.showDeviceFindTip(devId);
        }
    }

    protected void onBindSuccess(String devId) {
        if (!TextUtils.isEmpty(mSsid)) {
            // One entry is kept per network name, so a later success on the same network
            // overwrites the stored password.
            PreferencesGlobalUtil.set("TY_WIFI_PASSWD" + mSsid, mPassword);
        }
        if (mDevList.isEmpty()) {
            mView.showBindDeviceSuccessTip();
        }
    }

    protected void onConfigSuccess(String devId) {
        onBindSuccess(devId);
        onFindDevSuccess(devId);
        // The emptiness checks here and in the two calls above must run before the add below; if
        // the add came first, the first device would never show its tips or the success view.
        if (mDevList.isEmpty()) {
            mView.showSuccessView();
        }
        mDevList.add(devId);
        // Runs for every successful device, not only the first.
        CacheUtil.cacheWifiInfo(mActivity, mSsid, mPassword);
    }

    public abstract void onConfigFailure(String devId, String errorMsg);

    public void confirmStopConfig() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.ty_add_stop),
                mActivity.getString(R.string.ty_confirm),
                mActivity.getString(R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // stopConfig runs before finish, while the activity still exists;
                        // cancelling leaves pairing running.
                        stopConfig();
                        mActivity.finish();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

}
