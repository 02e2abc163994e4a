/*
 * Gates a Bluetooth device scan behind several checks and runs two "nothing found yet" timers for
 * the scanning screen. Work flows out to the screen through IScanDeviceView. checkPermission
 * checks that BLE is supported, that Bluetooth is on, that fine location is granted and that GPS
 * is enabled, then calls startScan. The 5 s and 60 s timers report back on the main thread, and
 * stopFindDeviceTimeout cancels them. A Bluetooth state receiver is registered in the constructor
 * and must be unregistered through destory.
 */
package com.tuya.smart.activator.bluescan.ui.presenter;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.provider.Settings;

import com.tuya.smart.activator.bluescan.ui.R;
import com.tuya.smart.activator.bluescan.ui.viewcallback.IScanDeviceView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.utils.PermissionUtil;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.BLEUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ScanDevicePresenter {

    private IScanDeviceView mView;

    private Activity mActivity;

    private static final String TAG = "ScanDevicePresenter";
    /**
     * Request code passed to BLEUtil when Bluetooth has to be switched on, so the activity can
     * tell that result apart.
     */
    public static final int REQUEST_OPEN_BLE = 1234;
    public static final int REQUEST_CODE_FOR_PERMISSION = 222;

    /**
     * Delay in milliseconds (5000) before the bottom "no device found" hint is shown.
     */
    public static final int NO_FIND_DEVICE_DELAY_TIME_BOTTOM_VIEW = 5 * 1000;
    /**
     * Delay in milliseconds (60000) before the full "no device found" state is shown.
     */
    public static final int NO_FIND_DEVICE_DELAY_TIME_TIMEOUT = 60 * 1000;

    private Disposable disposable5s;
    private Disposable disposable2min;

    private BroadcastReceiver mStatusReceive;

    private CheckPermissionUtils checkPermission;

    public ScanDevicePresenter(IScanDeviceView mView, Activity mActivity) {
        this.mView = mView;
        this.mActivity = mActivity;
        checkPermission = new CheckPermissionUtils(mActivity);
        // Registration happens here, so every presenter instance needs a matching destory call.
        mActivity.registerReceiver(getReceiver(), new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Each check returns early on failure, so startScan is reached only when all four checks pass;
     * a missing LocationManager is handled the same way as disabled GPS.
     */
    public void checkPermission() {
        if(!PermissionUtil.isBleSupported(mActivity)) return;
        if(!BLEUtil.checkBLEEnabled(mActivity, REQUEST_OPEN_BLE)) return;
        if(!checkPermission.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION,REQUEST_CODE_FOR_PERMISSION)) return;
        LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            mView.startScan();
        } else {
            //没有打开GPS，跳转打开GPS界面
            FamilyDialogUtils.showDefaultConfirmAndCancelDialog(mActivity,mActivity.getString(R.string.ty_simple_confirm_title),
                    mActivity.getString(R.string.bleconfig_open_gps_tip), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Opens the system location settings with request code 2020 for the
                            // activity to handle.
                            mActivity.startActivityForResult(intent, 2020);
                        }

                        @Override
                        public void onCancelClick() {
                            // Declining to turn on GPS closes the whole activity.
                            mActivity.finish();
                        }
                    });
        }
    }

    /**
     * Calling this again before the timer fires replaces the stored handle, so
     * stopFindDeviceTimeout can only cancel the most recent timer.
     */
    public void startFindDeviceTimeout5s() {
        // observeOn moves completion to the main thread so the view callback can touch UI.
        Observable.timer(NO_FIND_DEVICE_DELAY_TIME_BOTTOM_VIEW, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable5s = d;
            }

            @Override
            public void onNext(Long aLong) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                disposable5s.dispose();
                mView.showNoDeviceFind5s();
            }
        });
    }

    /**
     * Same pattern as the 5 s timer, but it uses the 60-second delay and calls showNoDeviceFind.
     */
    public void startFindDeviceTimeout() {
        Observable.timer(NO_FIND_DEVICE_DELAY_TIME_TIMEOUT, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable2min = d;
            }

            @Override
            public void onNext(Long aLong) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                disposable2min.dispose();
                mView.showNoDeviceFind();
            }
        });
    }

    /**
     * Built lazily and cached, so the constructor and destory refer to the same receiver object.
     */
    private BroadcastReceiver getReceiver() {
        if (mStatusReceive == null) {
            mStatusReceive = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null || intent.getAction() == null) {
                        return;
                    }
                    switch (intent.getAction()) {
                        case BluetoothAdapter.ACTION_STATE_CHANGED://蓝牙状态
                            // A missing extra defaults to 0, which matches no handled state and is
                            // ignored.
                            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                            L.d(TAG, "bluetooth state change:" + blueState);
                            switch (blueState) {
                                // Only Bluetooth turning fully off is reported; turning on and the
                                // transitional states are ignored.
                                case BluetoothAdapter.STATE_OFF:
                                    mView.bluetoothClose();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        return mStatusReceive;
    }

    /**
     * True only when two or more link modes are configured; a null, empty or single-entry list
     * gives false.
     */
    public boolean hasMutiLinkModes() {
        List<Integer> linkModeList = ConfigConstant.getLevelThirdBean().getLinkModeTypes();
        if (linkModeList != null && !linkModeList.isEmpty() && linkModeList.size() != 1) {
            return true;
        }
        return false;
    }

    public void stopFindDeviceTimeout() {
        if (disposable5s != null && !disposable5s.isDisposed()) {
            disposable5s.dispose();
        }
        if (disposable2min != null && !disposable2min.isDisposed()) {
            disposable2min.dispose();
        }
    }

    /**
     * Call once per presenter: Android throws IllegalArgumentException when unregistering a
     * receiver that is not registered.
     */
    public void destory() {
        mActivity.unregisterReceiver(mStatusReceive);
        stopFindDeviceTimeout();
    }
}
