/*
 * Drives the BLE device search screen, tying the view, a BLEConfigConfigModel and a Bluetooth
 * state receiver together. The constructor registers the receiver and builds the model from Intent
 * extras, passing it the presenter's handler. The model then reports back through handleMessage,
 * which updates the view or asks the user to rescan. Each rescan goes through checkScanPermission,
 * which gates the scan on Bluetooth and location checks in a fixed order. onDestroy must run once
 * to unregister the receiver and release the model; the public methods that touch mModel fail
 * after it.
 */
package com.tuya.smart.config.ble.presenter;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.config.ble.R;
import com.tuya.smart.config.ble.bean.ScanDevItemBean;
import com.tuya.smart.config.ble.model.BLEConfigConfigModel;
import com.tuya.smart.config.ble.model.IBLEConfigModel;
import com.tuya.smart.config.ble.view.IBLEScanView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备搜索界面的Presenter
 */
public class BLEDevScanPresenter extends BasePresenter {

    private IBLEScanView mView;
    private IBLEConfigModel mModel;
    private Activity mActivity;
    private CheckPermissionUtils checkPermission;
    public static final String TAG = "scan:Presenter";

    /**
     * Message codes the model posts to this presenter's handler; handleMessage switches on them.
     */
    public static final int MSG_CONFIG_GET = 1013;
    public static final int MSG_SCAN_UPDATE = 1015;
    public static final int MSG_SCAN_NOTHING = 1018;

    public BLEDevScanPresenter(Activity context, IBLEScanView view) {
        mView = view;
        mActivity = context;
        checkPermission = new CheckPermissionUtils(context);
        // Registered here and unregistered in onDestroy, so every presenter built must later be
        // destroyed.
        mActivity.registerReceiver(mStatusReceive, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        Intent intent = context.getIntent();
        String helpUrl = "";
        List<ScanDeviceBean> beanList = new ArrayList<>();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, so helpUrl can reach the model
            // as null rather than "".
            helpUrl = intent.getStringExtra("helpUrl");
            List<String> deviceJsonList = intent.getStringArrayListExtra("key_device_json");
            // The try wraps the whole loop, so one entry that fails to parse stops the rest from
            // being added, while entries parsed before it are kept.
            try {
                if (deviceJsonList != null && deviceJsonList.size() > 0) {
                    for (String json : deviceJsonList) {
                        ScanDeviceBean deviceBean = JSON.parseObject(json, ScanDeviceBean.class);
                        beanList.add(deviceBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // mHandler is how the model sends MSG_* messages back into handleMessage.
        mModel = new BLEConfigConfigModel(context, helpUrl, mHandler, beanList);
    }

    /**
     * 当某个设备点击连接。
     * 会根据配网类型开始配网
     * */
    public void onDeviceClick(String configType, List<ScanDeviceBean> datas, ScanDevItemBean itemBean) {
        L.d(TAG, "onDeviceClick() called with: configType = [" + configType + "], datas = [" + datas + "]");
        // For a single config type, datas is expected to hold at least one device, because only
        // datas.get(0) is checked. A single-BLE provider starts one device, and any other provider
        // goes through the list overload.
        if (BleConfigType.CONFIG_TYPE_SINGLE.getType().equals(configType)) {
            if (datas.get(0).getProviderName().equals(BleConfigType.PROVIDER_SINGLE_BLE.getType())) {
                mModel.startConfig(datas.get(0));
            } else {
                // The last argument is 2 when every other shown device is already bound and 1
                // otherwise. For example, if the list holds the clicked device plus one unbound
                // device, the result is 1.
                mModel.startConfig(datas, configType, isAllScanDeviceBind(itemBean) ? 2 : 1);
            }
        } else if (BleConfigType.CONFIG_TYPE_TOGETHER.getType().equals(configType)
                || BleConfigType.CONFIG_TYPE_SIG_TOGETHER.getType().equals(configType)) {
            mModel.startConfig(datas, configType, isAllScanDeviceBind(itemBean) ? 2 : 1);
        } else if (BleConfigType.CONFIG_TYPE_WIFI.getType().equals(configType)) {
            // Wi-Fi config also uses only the first device, and an unknown configType does
            // nothing.
            mModel.startConfig(datas.get(0));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CONFIG_GET:
                // msg.obj must be a Result whose payload is a ScanDeviceBean, or the casts throw.
                Result result = (Result) msg.obj;
                ScanDeviceBean scanDeviceBean = (ScanDeviceBean) result.getObj();
                mView.addScanDeviceBean(scanDeviceBean);
                break;

            case MSG_SCAN_UPDATE:
                L.d(TAG, "MSG_SCAN_UPDATE");
                updateList();
                break;

            case MSG_SCAN_NOTHING:
                showScanNothingDialog();
                break;

            default:
                // Unknown codes go to the base class, and handled codes return true.
                return super.handleMessage(msg);
        }
        return true;
    }

    public void updateList() {
        L.d(TAG, "MSG_SCAN_UPDATE");
        mView.updateList(mModel.getBLEDevList());
    }

    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // A missing extra yields 0, which matches no case. Only STATE_OFF triggers
                        // a reaction, and other Bluetooth states are ignored.
                        int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        L.d(TAG, "bluetooth state change:" + blueState);
                        switch (blueState) {
                            case BluetoothAdapter.STATE_OFF:
                                showScanBleCloseDialog();
                                break;
                        }
                        break;
                }
            }
        }
    };

    private void showScanNothingDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.ty_mesh_ble_discover_noconnect), mActivity.getString(R.string.ty_mesh_ble_rescan),
                mActivity.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Retrying clears the list and runs the full permission chain again.
                        // Cancel closes the screen.
                        checkScanPermission();
                    }

                    @Override
                    public void onCancelClick() {
                        mActivity.finish();
                    }
                });
    }

    private void showScanBleCloseDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.bleconfig_ble_not_open), mActivity.getString(R.string.ty_mesh_ble_rescan),
                mActivity.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        checkScanPermission();
                    }

                    @Override
                    public void onCancelClick() {
                        mActivity.finish();
                    }
                });
    }

    public void checkScanPermission() {
        checkScanPermission(true);
    }

    public void checkScanPermission(boolean needClear) {
        // Both Bluetooth permissions must be registered for the app, otherwise the scan stops here
        // with a toast and the list is left as it is.
        if (!CheckPermissionUtils.checkIsRegistPer(mActivity, Manifest.permission.BLUETOOTH_ADMIN)
                || !CheckPermissionUtils.checkIsRegistPer(mActivity, Manifest.permission.BLUETOOTH)) {
            ToastUtil.showToast(mActivity, "This version not support bluetooth");
            return;
        }
        // Clearing happens before the Bluetooth and location checks, so the list is emptied even
        // when a later check stops the scan.
        if (needClear) {
            clearSearchData();
            updateList();
        }
        // The view is responsible for enabling Bluetooth. A false return ends this attempt, and a
        // later call has to retry it.
        if (!mView.checkAndOpenBle()) {
            return;
        }
        // When the location permission is not yet granted, the permission utility handles the
        // request under code 222 and the scan does not start in this call.
        if (!checkPermission.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, 222)) {
            return;
        }
        LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        // A null LocationManager skips the GPS check and scans directly. Only an enabled GPS
        // provider, or no manager at all, reaches requestScan.
        if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            FamilyDialogUtils.showDefaultConfirmAndCancelDialog(mActivity,
                    mActivity.getString(R.string.ty_simple_confirm_title),
                    mActivity.getString(R.string.bleconfig_open_gps_tip),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Opens the system location settings for a result under request code
                            // 223, so the host Activity must handle that result to resume
                            // scanning.
                            mActivity.startActivityForResult(intent, 223);
                        }

                        @Override
                        public void onCancelClick() {
                            mActivity.finish();
                        }
                    });

        } else {
            mModel.requestScan();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops Bluetooth state broadcasts from opening dialogs during
        // teardown.
        mActivity.unregisterReceiver(mStatusReceive);
        // This must run before mModel is set to null, because clearSearchData dereferences it.
        clearSearchData();
        if (mModel != null) {
            ((BaseModel) mModel).onDestroy();
            // After this, clearSearchData, updateList and checkScanPermission would hit a null
            // model.
            mModel = null;
        }
    }

    public void clearSearchData() {
        mModel.clearData();
    }

    /**
     * Returns true when every shown device other than the clicked one, matched by id, is bound. An
     * empty list, or a list holding only the clicked device, also gives true.
     */
    private boolean isAllScanDeviceBind(ScanDevItemBean itemBean) {
        List<ScanDevItemBean> itemBeans = mView.getShowScanDevice();
        boolean isAllDeviceBind = true;
        for (ScanDevItemBean bean : itemBeans) {
            /*如果不是刚选中的设备，并且状态为未绑定，则不是全部已绑定*/
            if (!TextUtils.equals(itemBean.getId(), bean.getId())
                    && !bean.isBind()) {
                isAllDeviceBind = false;
                break;
            }
        }
        return isAllDeviceBind;
    }

}
