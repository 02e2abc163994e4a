/*
 * Handles a click on a Bluetooth device as one step in a chain of checks. For an offline
 * single-BLE device without coarse location permission, it asks for that permission. When the app
 * supports BLE, it also starts a forced direct BLE connection and, through a Wi-Fi parent gateway,
 * a gateway connect task for a device that is not locally online. PermissionChecker owns the
 * system request and the rationale dialog; the dialog's settings button installs this object as
 * ActivityCompat's permission delegate before opening the app details screen. When that screen
 * returns, the PermissionCompatDelegate built by the latest onDeal rechecks the permission. If
 * granted, it passes the device to the next deal, then forwards to and reinstalls the delegate it
 * captured, so onDeal must run before any delegate callback does useful work.
 */
package com.tuya.smart.panelcaller.check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.trigger.api.AbsHomepageTriggerService;
import com.tuya.smart.homepage.trigger.api.listener.PermissionResultCallback;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.panelcaller.utils.ConfigUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.singleble.gw.api.BleGatewayService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BLEDevOnlineCheck extends BaseClickDeal<DeviceBean> implements ActivityCompat.PermissionCompatDelegate, ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "BLEDevOnlineCheck";
    /**
     * Shared with the delegate's onActivityResult, which only rechecks for this code; the settings
     * screen is started with the same code so its return can be recognized.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 222;
    /**
     * Checked before asking and checked again when the settings screen returns.
     */
    private static final String REQ_PERMISSION = "android.permission.ACCESS_COARSE_LOCATION";

    private Activity mActivity;
    /**
     * One checker per instance; it keeps the last rationale dialog so onCancel can dismiss it.
     */
    private PermissionChecker mCheckPermission;
    /**
     * Replaced on each onDeal call and null before the first one, in which case both delegate
     * overrides below return false.
     */
    private PermissionCompatDelegate mDelegate;

    public BLEDevOnlineCheck(Activity activity) {
        mActivity = activity;
        // The checker receives this object so its dialog can install it as the permission delegate
        // and reach the next deal.
        mCheckPermission = new PermissionChecker(this);

    }

    @SuppressLint("RestrictedApi")
    @Override
    public int onDeal(DeviceBean data) {
        // A new delegate is built on every call. It captures the delegate installed at this moment
        // (or, when this check is still installed, the one it replaced) and this device, but it is
        // only installed once the user picks settings in the rationale dialog.
        ActivityCompat.PermissionCompatDelegate originalDelegate = ActivityCompat.getPermissionCompatDelegate();
        // If this object is itself the installed delegate, capturing it as the original would make
        // the new delegate forward back to this object, which forwards to the delegate again, and
        // restoring it would reinstall this check. The original is therefore taken from the
        // previous delegate instead, or null if there is none.
        if (originalDelegate == this) {
            originalDelegate = mDelegate != null ? mDelegate.getOriginalDelegate() : null;
        }
        mDelegate = new PermissionCompatDelegate(originalDelegate, this, mCheckPermission, data);

        // ret starts at 2 and changes only when BLE is unsupported (4) or a permission request
        // returns its own code. When BLE is supported, the connection attempts below run even
        // while a permission answer is pending.
        int ret = 2;
        // 如果app本身是不支持蓝牙的
        if (!ConfigUtil.hasSupportBLE(mActivity)) {
            ToastUtil.shortToast(mActivity, "app not support BLE device.");
            ret = 4;
        } else {
            // 是否是纯蓝牙设备
            boolean isSingleBle = data.isSingleBle();
            L.d(TAG, String.format("isOnlyBluetooth: %b", isSingleBle));
            boolean isOffline = !data.getIsOnline();
            L.d(TAG, String.format("isOffline: %b", isOffline));
            // 纯蓝牙设备&&设备离线
            if (isSingleBle && isOffline) {
                // Location permission is only checked for single-BLE devices that are offline;
                // other devices keep ret at 2.
                if (!mCheckPermission.checkSinglePermission(mActivity, REQ_PERMISSION)) {
                    L.d(TAG, String.format("no permission {%s}", REQ_PERMISSION));
                    // 无定位权限,申请权限
                    ret = mCheckPermission.requestPermission(mActivity, REQ_PERMISSION, REQUEST_CODE_FOR_PERMISSION, data);

                }
            }

            // Checked independently of the permission outcome; a device that is not locally online
            // gets a forced direct connect attempt.
            if (!TuyaHomeSdk.getBleManager().isBleLocalOnline(data.getDevId())) {
                connectBle(data);
            }
            // Called in every supported case; the method repeats the local-online check and
            // returns early if the device is already reachable.
            callBleGatewayConnect(data);
        }

        return ret;
    }

    /**
     * The BLE manager takes a list of builders, so the single device is wrapped in a one-element
     * list with direct connect and FORCE level set.
     */
    private void connectBle(DeviceBean data) {

        List<BleConnectBuilder> ids = new ArrayList<>();
        BleConnectBuilder builder = new BleConnectBuilder()
                .setDirectConnect(true)
                .setLevel(BleConnectBuilder.Level.FORCE)
                .setDevId(data.getDevId());
        ids.add(builder);
        TuyaHomeSdk.getBleManager().connectBleDevice(ids);

    }

    /**
     * Asks the parent gateway to connect to this sub-device, but only when five conditions hold.
     * The device must not be locally online and must have a node id. Its parent must be in the
     * cached data, have a product bean with Wi-Fi, and be online. Any failed condition returns
     * silently.
     */
    private void callBleGatewayConnect(DeviceBean bean) {
        boolean localOnline = TuyaHomeSdk.getBleManager().isBleLocalOnline(bean.getDevId());
        if (localOnline) {
            return;
        }

        if (TextUtils.isEmpty(bean.getNodeId())) {
            return;
        }

        DeviceBean parentBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getParentId());
        if (parentBean == null || parentBean.getProductBean() == null || !parentBean.getProductBean().hasWifi()) {
            return;
        }

        if (!parentBean.getIsOnline()) {
            return;
        }

        List<String> nodeIdList = new ArrayList<>();
        nodeIdList.add(bean.getNodeId());
        HashMap<String, Object> data = new HashMap<>();
        // The node list is sent as a JSON array string, for example ["abc"] for node id abc.
        data.put("key_nodeId_list", JSON.toJSONString(nodeIdList));

        // The gateway service is looked up at call time; if none is registered, nothing is sent.
        BleGatewayService gatewayService = (BleGatewayService) MicroContext.findServiceByInterface(BleGatewayService.class.getName());
        if(gatewayService != null){
            gatewayService.sendGatewayConnectTask(parentBean.getDevId(), data, new IResultCallback() {
                @Override
                public void onError(String code, String error) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }

    }

    /**
     * Only dismisses the rationale dialog if it is still showing; the installed delegate is left
     * unchanged.
     */
    @Override
    public void onCancel() {
        L.i(TAG, "onCancel");
        mCheckPermission.finishCheck();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /**
     * Reached while this object is installed as ActivityCompat's delegate. It forwards to the
     * delegate from the latest onDeal, which forwards to the captured original. Returning false
     * lets ActivityCompat do its default request handling.
     */
    @Override
    public boolean requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
        L.d(TAG, "requestPermissions");
        if (mDelegate != null) {
            return mDelegate.requestPermissions(activity, permissions, requestCode);
        }

        return false;
    }

    /**
     * Passes the settings screen result to the latest delegate, which rechecks the permission, may
     * continue the chain, and reinstalls the original delegate.
     */
    @Override
    public boolean onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        L.d(TAG, "onActivityResult");
        if (mDelegate != null) {
            return mDelegate.onActivityResult(activity, requestCode, resultCode, data);
        }

        return false;
    }

    /**
     * Does the permission check, the system request and the rationale dialog on behalf of one
     * BaseClickDeal.
     */
    private static class PermissionChecker {

        private static final String TAG = "PermissionChecker";

        private BaseClickDeal mBaseClickDeal;
        /**
         * Overwritten each time a rationale dialog is shown, so only the latest one can be
         * dismissed.
         */
        private Dialog dialog;

        PermissionChecker(BaseClickDeal baseClickDeal) {
            mBaseClickDeal = baseClickDeal;
        }

        void finishCheck() {
            L.d(TAG, "finishCheck");
            if (dialog != null && dialog.isShowing()) {
                L.d(TAG,"dismiss dialog.");
                dialog.dismiss();
            }
        }

        @SuppressLint("JavaChineseString")
        boolean checkSinglePermission(Activity activity, String permission) {
            // From API 23 permissions are granted at runtime, so PermissionUtil is asked; below
            // that, the install-time grant is read from PackageManager for this package.
            if (Build.VERSION.SDK_INT >= 23) {
                return PermissionUtil.hasPermission(activity, permission);
            }

            PackageManager pm = activity.getPackageManager();
            String pkg = activity.getPackageName();
            return PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, pkg);
        }

        @SuppressLint("JavaChineseString")
        int requestPermission(Activity activity, String permission, int reqCode, DeviceBean deviceBean) {
            // Returns 2 without asking when the activity is missing or finishing, or when the
            // device or its product bean is missing.
            if (activity == null || activity.isFinishing() || deviceBean == null ||
                    deviceBean.getProductBean() == null ) {
                return 2;
            }
            // When Android says a rationale should be shown, the dialog replaces the system
            // request, 0 is returned, and the dialog's buttons decide what happens next.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                L.d(TAG, "shouldShowRationale.");
                shouldShowRationale(activity, reqCode, deviceBean);
                return 0;
            }

            // Only a FragmentActivity can register a result callback with the homepage trigger
            // service. Other activities still get the system request, but their answer is not
            // handled here.
            if (activity instanceof FragmentActivity) {
                AbsHomepageTriggerService homepageTriggerService = (AbsHomepageTriggerService) MicroContext.findServiceByInterface(AbsHomepageTriggerService.class.getName());
                if (homepageTriggerService != null) {
                    homepageTriggerService.registerRequestPermissionsResultCallback(new PermissionResultCallback((FragmentActivity) activity) {
                        @Override
                        public void onRequestPermissionsResult(FragmentActivity activity, int requestCode, String[] permissions, int[] grantResults) {
                            L.d(TAG, "onRequestPermissionsResult with Interested activity.");
                            // The activity-scoped overload delegates to the plain one, so both
                            // paths share the denial handling.
                            onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }

                        @Override
                        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                            L.d(TAG, "onRequestPermissionsResult.");
                            // Unregisters on the first result it receives, whatever its request
                            // code, so this callback handles at most one result.
                            homepageTriggerService.unregisterRequestPermissionsResultCallback(this);
                            int grantResultIndex;
                            // The dialog is shown again only when the code matches and this
                            // permission is in the result and was denied. For example, code 222
                            // with permissions [ACCESS_COARSE_LOCATION] and grantResults [-1]
                            // reopens it. Any other result is just logged as granted.
                            if (reqCode == requestCode && (grantResultIndex = findPermissionIndex(permissions, permission)) >= 0 &&
                                    permission.equals(permissions[grantResultIndex]) && grantResults[grantResultIndex] == PackageManager.PERMISSION_DENIED) {
                                L.d(TAG, String.format("permission{%s} DENIED", permission));
                                shouldShowRationale(activity, reqCode, deviceBean);
                            } else {
                                L.d(TAG, String.format("permission{%s} GRANTED", permission));
                            }
                        }
                    });
                } else {
                    L.e(TAG, "what? that's so crazy, why can't find AbsHomepageTriggerService? pls check it.");
                }
            }
            // Issued after the callback is registered so the callback is in place when the answer
            // arrives; 4 is returned while the answer is pending.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, reqCode);

            return 4;
        }

        /**
         * Returns the index of the first match, or -1 for a null array, a null permission or no
         * match.
         */
        private int findPermissionIndex(String[] permissions, String permission) {
            if (permissions == null || permission == null) {
                return -1;
            }

            int ret = -1;
            for (int i = 0; i < permissions.length; i++) {
                if (permission.equals(permissions[i])) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }

        void shouldShowRationale(Activity activity, int reqCode, DeviceBean deviceBean) {
            String title = activity.getString(R.string.panel_caller_location_permission_check_title);
            String tip = activity.getString(R.string.panel_caller_location_permission_check_tip);
            String settings = activity.getString(R.string.panel_caller_location_permission_check_settings);
            String skip = activity.getString(R.string.panel_caller_location_permission_check_skip);
            int confirmColor = ContextCompat.getColor(activity, R.color.primary_button_bg_color);
            int cancelColor = ContextCompat.getColor(activity, R.color.uispecs_text_color_title_second);
            // The dialog is stored so finishCheck can dismiss it later.
            dialog = FamilyDialogUtils.showBottomConfirmAndCancelDialog(activity,
                    title,
                    tip,
                    settings,
                    skip,
                    confirmColor,
                    cancelColor,
                    true,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object object) {
                            L.d(TAG, "onConfirm");
                            // Installs the owning deal as ActivityCompat's delegate before leaving
                            // the app, so the settings screen's result is routed to the delegate
                            // built in onDeal.
                            if (mBaseClickDeal instanceof ActivityCompat.PermissionCompatDelegate) {
                                L.d(TAG, "setPermissionCompatDelegate");
                                ActivityCompat.setPermissionCompatDelegate((ActivityCompat.PermissionCompatDelegate) mBaseClickDeal);
                            }
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                intent.setData(uri);
                                // Started with reqCode (222 when called from onDeal) so the
                                // delegate recognizes the return. A failure to start is only
                                // printed, and the click is still reported as handled.
                                activity.startActivityForResult(intent, reqCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object object) {
                            L.d(TAG, "onCancel");
                            // Skip continues the chain with the same device even though the
                            // permission is not granted.
                            mBaseClickDeal.getNextDeal().deal(deviceBean);
                            return true;
                        }
                    });
        }
    }

    /**
     * Built on each onDeal call to carry that call's device and the delegate that was installed
     * before it; it is reached through BLEDevOnlineCheck's overrides.
     */
    private static class PermissionCompatDelegate implements ActivityCompat.PermissionCompatDelegate {

        private static final String TAG = "PermissionCompatDelegate";

        private ActivityCompat.PermissionCompatDelegate mOriginalDelegate;
        private PermissionChecker mCheckPermission;
        private BaseClickDeal mBaseClickDeal;
        private DeviceBean mData;

        PermissionCompatDelegate(ActivityCompat.PermissionCompatDelegate originalDelegate,
                                 BaseClickDeal baseClickDeal, PermissionChecker checkPermission, DeviceBean data) {
            mOriginalDelegate = originalDelegate;
            mBaseClickDeal = baseClickDeal;
            mCheckPermission = checkPermission;
            mData = data;
        }

        ActivityCompat.PermissionCompatDelegate getOriginalDelegate() {
            return mOriginalDelegate;
        }

        @Override
        public boolean requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {

            L.d(TAG, String.format("requestPermissions, reqCode: %d", requestCode));
            if (mOriginalDelegate != null) {
                // Permission requests are not handled here: they go to the original delegate, or
                // return false when there is none.
                return mOriginalDelegate.requestPermissions(activity, permissions, requestCode);
            }

            return false;
        }

        @Override
        public boolean onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
            L.d(TAG, String.format(Locale.ENGLISH,"onActivityResult, reqCode: %d, resultCode: %d", requestCode, resultCode));
            // Only code 222 triggers a recheck. A granted permission continues the chain with the
            // captured device, and any exception there is logged so the original delegate is still
            // called and reinstalled.
            if (requestCode == REQUEST_CODE_FOR_PERMISSION) {
                boolean granted = mCheckPermission.checkSinglePermission(activity, REQ_PERMISSION);
                L.d(TAG, String.format("permission{%s} granted? %b", REQ_PERMISSION, granted));
                if (granted) {
                    try {
                        mBaseClickDeal.getNextDeal().deal(mData);
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage(), e);
                    }
                }
            }

            boolean ret = false;
            if (mOriginalDelegate != null) {
                ret = mOriginalDelegate.onActivityResult(activity, requestCode, resultCode, data);
            }

            L.d(TAG, "reset ActivityCompat.PermissionCompatDelegate.");
            // Runs for a result with any request code and may install null, so the check is
            // uninstalled after the first activity result it receives.
            ActivityCompat.setPermissionCompatDelegate(mOriginalDelegate);

            return ret;
        }
    }
}
