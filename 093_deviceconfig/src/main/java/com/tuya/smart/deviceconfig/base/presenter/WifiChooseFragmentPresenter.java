/*
 * Drives a Wi-Fi selection screen for device pairing. confirm() reads the SSID and password from
 * the view and hands off to the subclass's checkWifiInfo(). That usually calls checkWifiInfo(int,
 * String, String), which runs a chain of confirmation dialogs and ends by posting a page-change
 * event with an ssid/pwd/token bundle. After registerWifiReceiver(), connectivity broadcasts
 * refill the SSID and any stored password in the view, and location dialogs prompt the user when
 * no SSID is shown. mContext is cast to Activity for every dialog and for runOnUiThread, so it
 * must be an Activity.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.contract.IWifiChooseView;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.utils.BindDeviceUtils;
import com.tuya.smart.deviceconfig.utils.NetUtil;
import com.tuya.smart.deviceconfig.utils.PermissionUtil;
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

/**
 * Subclasses supply checkWifiInfo(), the step between confirm() and the shared validation chain,
 * usually by passing their own config type to checkWifiInfo(int, String, String).
 */
public abstract class WifiChooseFragmentPresenter extends BasePresenter {
    private static final String TAG = "WifiChooseFragmentPresenter";
    public IWifiChooseView mView;
    public Context mContext;
    /**
     * Request code used when the location-source settings screen is started from mFragment, so the
     * fragment's onActivityResult can tell that return apart.
     */
    public static final int PRIVATE_CODE = 1315;
    /**
     * Request code that showLocationError passes with ACCESS_FINE_LOCATION to
     * PermissionUtil.checkSinglePermission.
     */
    public static final int CODE_FOR_LOCATION_PERMISSION = 222;
    public static final String S_PS_AES_KEY = "REPLACE_WITH_KEY";

    public BaseFragment mFragment;
    /**
     * When false, gotoBindStep checks whether the current network is 5 GHz and asks before
     * continuing; when true, that check is skipped.
     */
    public boolean mIsSupoort5gWifi;
    /**
     * While true, checkWifiNetworkStatus does not show the no-Wi-Fi dialog when the network is
     * down; only setIsBackend changes it.
     */
    private boolean mIsBackend = false;
    /**
     * Filled by confirm() just before checkWifiInfo() runs, so subclass overrides can read ssid
     * and passWord instead of asking the view again.
     */
    protected String ssid;
    protected String passWord;

    public WifiChooseFragmentPresenter(Context context, IWifiChooseView view, BaseFragment fragment, boolean isSupporut5GWifi) {
        super(context);
        this.mContext = context;
        this.mView = view;
        mFragment = fragment;
        this.mIsSupoort5gWifi = isSupporut5GWifi;
    }

    public void setIsBackend(boolean isBackend) {
        mIsBackend = isBackend;
    }

    /**
     * Each guard returns early, so the permission check runs only when the view shows no SSID,
     * Wi-Fi is not disabled and system location is on; if location is off, checkSystemGPSLocation
     * has already shown its own dialog.
     */
    public void showLocationError() {
        String ssid = mView.getSSID();
        if (!TextUtils.isEmpty(ssid)) {
            return;
        }
        if (NetUtil.isWifiDisabled(mContext)) {
            return;
        }

        if (!checkSystemGPSLocation()) {
            return;
        }

        checkWifiLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, CODE_FOR_LOCATION_PERMISSION);
    }

    @SuppressLint("JavaChineseString")
    public void checkWifiLocationPermission(String permission, int code) {
        // The settings dialog appears only when the permission is missing, PermissionUtil reports
        // no rationale should be shown, and the view says the check was started by the user; in
        // every other case nothing visible happens here.
        if (!PermissionUtil.checkSinglePermission(permission, code, mContext)) {
            if (!PermissionUtil.shouldShowRequestPermissionRationale(permission, mContext)) {
                if (mView.getIsInitativeCheck()) {
                    FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                            mContext.getString(R.string.ty_simple_confirm_title),
                            mContext.getString(R.string.wifi_to_reopen_permission_location),
                            mContext.getString(R.string.setup),
                            mContext.getString(R.string.ty_cancel),
                            new FamilyDialogUtils.ConfirmAndCancelListener() {
                                @Override
                                public void onConfirmClick() {
                                    // 缺少的权限
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // A "package" URI with this app's package name makes the
                                    // details-settings intent open this app's own page, where the
                                    // location permission can be granted.
                                    Uri data = Uri.fromParts("package", mContext.getApplicationContext().getPackageName(), null);
                                    intent.setData(data);
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                }
            }
        }
    }

    /**
     * Returns the location state at once; the dialog is only a side effect when location is off,
     * so callers act on the return value and do not wait for the user.
     */
    public boolean checkSystemGPSLocation() {
        boolean isOpen = PermissionUtil.checkSystemGPSLocation(mContext);
        if (!isOpen) {
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                    mContext.getString(R.string.ty_simple_confirm_title),
                    mContext.getString(R.string.ty_notify_location_setup),
                    mContext.getString(R.string.setup),
                    mContext.getString(R.string.ty_cancel),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // startActivityForResult on a fragment that is not attached to an
                            // activity throws, so the settings screen is skipped if the fragment
                            // was detached while the dialog was open.
                            if (mFragment.isAdded()) {
                                mFragment.startActivityForResult(intent, PRIVATE_CODE);
                            }
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    }
            );
        }
        return isOpen;

    }

    public void cancel() {
        mFragment.finishActivity();
    }

    /**
     * An empty SSID ends the flow with an informational dialog. Otherwise the fields are stored
     * first so that checkWifiInfo() sees the values read here.
     */
    public void confirm() {
        ssid = mView.getSSID();
        passWord = mView.getPwd();
        if (TextUtils.isEmpty(ssid)) {
            requestConfirmSsidEmpty();
            return;
        }

        checkWifiInfo();
    }

    protected abstract void checkWifiInfo();

    /**
     * Checks run in this order and the first match wins. In AP mode the AP dialog shows whatever
     * the password is. Otherwise a password of "" gets the empty-password dialog, and "my pass"
     * gets the space dialog. A password such as "secret1" goes straight to gotoBindStep. Each
     * dialog's confirm button calls gotoBindStep directly, so the checks after it are skipped.
     */
    protected void checkWifiInfo(int configType, String ssid, String passWord) {
        if (BindDeviceUtils.isAPMode(mContext)) {
            requestConfirmAPWifiRight(configType, ssid);
        } else if (TextUtils.isEmpty(passWord)) {
            requestConfirmPwdEmpty(configType);
        } else if (passWord.contains(" ")) {
            requestConfirmPwdContainSpace(configType);
        } else {
            gotoBindStep(configType, ssid, passWord);
        }
    }

    /**
     * Both listener methods are empty, so the dialog only informs and the user stays on the screen
     * to enter an SSID.
     */
    public void requestConfirmSsidEmpty() {
        FamilyDialogUtils.ConfirmAndCancelListener listener = new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
            }

            @Override
            public void onCancelClick() {
            }
        };
        FamilyDialogUtils.showDefaultConfirmDialog((Activity) mContext,
                mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.wifi_ssid_empty),
                listener);
    }

    /**
     * The 5 GHz prompt is reached only when the view reports location permission and 5 GHz is
     * unsupported. Without permission, binding continues with no frequency check. Binding proceeds
     * directly when Wi.INSTANCE.is5G() is false.
     */
    protected void gotoBindStep(int config, String ssid, String passWord) {
        if (mView.getLocationPermission()) {
            if (mIsSupoort5gWifi) {
                requestBindStep(config, ssid, passWord);
            } else {
                if (!Wifi.INSTANCE.is5G()) {
                    requestBindStep(config, ssid, passWord);
                } else {
                    request5GConfirm(config);
                }
            }
        } else {
            requestBindStep(config, ssid, passWord);
        }
    }

    /**
     * Every route to the event goes through here, so the token placed in the bundle is always an
     * empty string.
     */
    protected void requestBindStep(int status, String ssid, String passWord) {
        gotoBindStep(status, ssid, passWord, "");
    }

    /**
     * Continuing re-reads the SSID and password from the view instead of using the values checked
     * earlier. Switching hands control back to the view through useOtherWifi().
     */
    private void request5GConfirm(final int configType) {
        FamilyDialogUtils.ConfirmAndCancelListener listener = new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                requestBindStep(configType, mView.getSSID(), mView.getPwd());
            }

            @Override
            public void onCancelClick() {
                mView.useOtherWifi();
            }
        };

        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ez_notSupport_5G_tip),
                mContext.getString(R.string.ez_notSupport_5G_continue),
                mContext.getString(R.string.ez_notSupport_5G_change),
                listener);
    }


    /**
     * Confirming proceeds with the empty password through gotoBindStep, so the 5 GHz check still
     * applies; going back does nothing and the user can type a password.
     */
    private void requestConfirmPwdEmpty(final int configType) {
        FamilyDialogUtils.ConfirmAndCancelListener listener = new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                gotoBindStep(configType, mView.getSSID(), mView.getPwd());

            }

            @Override
            public void onCancelClick() {
            }

        };
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ty_add_network_nocode),
                mContext.getString(R.string.ty_add_network_nocode_goon),
                mContext.getString(R.string.action_back),
                listener);

    }


    /**
     * Confirming accepts the password with its spaces as the view now holds it; going back leaves
     * the screen unchanged for editing.
     */
    private void requestConfirmPwdContainSpace(final int configType) {
        FamilyDialogUtils.ConfirmAndCancelListener listener = new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                gotoBindStep(configType, mView.getSSID(), mView.getPwd());
            }

            @Override
            public void onCancelClick() {
            }

        };
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ty_add_network_blank),
                mContext.getString(R.string.ty_add_network_nocode_goon),
                mContext.getString(R.string.action_back),
                listener);
    }


    /**
     * Shown by showNoWifiMessage when no Wi-Fi is connected; confirming asks the view to let the
     * user pick another network.
     */
    public void requestToLinkWifi() {
        FamilyDialogUtils.ConfirmAndCancelListener listener = new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                mView.useOtherWifi();
            }

            @Override
            public void onCancelClick() {
            }
        };
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ty_ez_current_no_wifi),
                mContext.getString(R.string.ty_ap_connect_go),
                mContext.getString(R.string.cancel),
                listener);
    }


    /**
     * Confirming skips the password checks and goes to gotoBindStep; cancelling asks the view to
     * switch networks.
     */
    private void requestConfirmAPWifiRight(final int configType, String ssid) {
        FamilyDialogUtils.ConfirmAndCancelListener listener = new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                gotoBindStep(configType, mView.getSSID(), mView.getPwd());
            }

            @Override
            public void onCancelClick() {
                mView.useOtherWifi();
            }
        };
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getString(R.string.ty_simple_confirm_title),
                String.format(mContext.getString(R.string.ty_add_wifi_ap), ssid) + mContext.getString(R.string.ty_network_add_explanation),
                mContext.getString(R.string.ty_add_network_isap_confirm),
                mContext.getString(R.string.ty_add_network_isap_cancel),
                listener);
    }

    /**
     * The bundle keys "extra_key_ssid", "extra_key_pwd" and "extra_key_token" are what the event's
     * receiver sees, so renaming them changes what it reads. The status is forwarded unchanged as
     * the page identifier.
     */
    private void gotoBindStep(int status, String ssid, String pwd, String token) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_ssid", ssid);
        bundle.putString("extra_key_pwd", pwd);
        bundle.putString("extra_key_token", token);
        TuyaConfigEventSender.sendDevConfigChangePage(status, bundle);
    }

    /**
     * A one-time fill used on load: it shows the current SSID only when Wi-Fi is connected and the
     * SSID is non-empty. Unlike checkWifiNetworkStatus, it never fills a saved password.
     */
    public void requestViewData() {
        L.d(TAG, "requestViewData ");
        if (NetUtil.isWifiConnected(mContext)) {
            String mCurConnectSsid = Wifi.INSTANCE.getCurrentSsid();
            if (!TextUtils.isEmpty(mCurConnectSsid)) {
                mView.showSSID(mCurConnectSsid);
            }
        }

    }


    /**
     * Only connectivity-change broadcasts trigger a status check; a null intent or any other
     * action is ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                checkWifiNetworkStatus();
            }
        }
    };

    protected void checkWifiNetworkStatus() {
        L.d(TAG, "checkWifiNetworkStatus");
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    if (NetUtil.isWifiConnected(mContext) && !NetUtil.isWifiDisabled(mContext)) {
                        L.d(TAG, "isWifiConnected");
                        String currentSsid = Wifi.INSTANCE.getCurrentSsid();
                        if (!TextUtils.isEmpty(currentSsid)) {
                            // Saved passwords are looked up under "TY_WIFI_PASSWD" followed
                            // directly by the SSID, so for SSID "Home" the key is
                            // "TY_WIFI_PASSWDHome". An empty stored value leaves the password
                            // field alone.
                            String passValue = PreferencesGlobalUtil.getString("TY_WIFI_PASSWD" + currentSsid);
                            if (!TextUtils.isEmpty(passValue)) {
                                // 显示该 ssid 已保存的密码
                                mView.setWifiPass(passValue);
                            }
                        }
                        // Runs even when the SSID read back is empty, so the view can show an
                        // empty SSID while connected.
                        mView.showSSID(currentSsid);
                    } else  if(!mIsBackend) {// 后台回来的这不显示没有wifi的提示
                        showNoWifiMessage();
                    }
                }
            }
        });
    }


    /**
     * Shows the connect-to-Wi-Fi dialog and then switches the view to its no-Wi-Fi state.
     */
    private void showNoWifiMessage() {
        requestToLinkWifi();
        mView.showNoWifi();
    }

    /**
     * register wifi receiver
     */
    public void registerWifiReceiver() {
        try {
            // Exceptions from registration are printed and swallowed, so a failed registration
            // leaves the screen without connectivity updates and gives no error to the caller.
            mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * unregister wifi receiver
     */
    public void unRegisterWifiReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught here, so an extra call is harmless.
            if (mBroadcastReceiver != null) {
                mContext.unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goto5GExplainHelp() {
        // The common config is fetched asynchronously. Only a non-null bean with a non-empty judge
        // URL opens the "tuyaweb" route, which shows that URL with the left area disabled. Errors
        // and missing data do nothing.
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                if (commonConfigBean == null) {
                    return;
                }
                String url = commonConfigBean.getJudge_url();
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Uri", url);
                    bundle.putInt("leftMenuId", R.string.complete_submit);
                    bundle.putBoolean("enableLeftArea", false);
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb", bundle));
                }
            }

            @Override
            public void onError(String code, String error) {
            }
        });

    }

    @Override
    public void onDestroy() {
        // The connectivity receiver is not unregistered here; the owner must call
        // unRegisterWifiReceiver on the same context it used for registerWifiReceiver.
        super.onDestroy();
    }
}
