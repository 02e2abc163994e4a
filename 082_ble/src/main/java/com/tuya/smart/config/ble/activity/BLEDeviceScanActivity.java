/*
 * Screen that scans for nearby BLE devices and lists them. Clicks and scan logic go to
 * BLEDevScanPresenter, while this activity owns the layout and the Android callbacks. The
 * presenter reports results back through updateList and addScanDeviceBean, and each refresh
 * chooses between a scanning animation and the device list. A scan check runs half a second after
 * the first onStart; results from the Bluetooth-enable prompt, the location screen, the permission
 * request and the success screen then restart or abandon scanning. Delayed work runs on a
 * main-thread handler that is cleared in onDestroy.
 */
package com.tuya.smart.config.ble.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.config.ble.R;
import com.tuya.smart.config.ble.adapter.BLEDeviceScanAdapter;
import com.tuya.smart.config.ble.bean.ScanDevItemBean;
import com.tuya.smart.config.ble.presenter.BLEDevScanPresenter;
import com.tuya.smart.config.ble.view.IBLEScanView;
import com.tuya.smart.deviceconfig.utils.UrlUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.BLEUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

public class BLEDeviceScanActivity extends BaseActivity implements IBLEScanView {

    public static final String TAG = "BLEDeviceScanActty";

    /**
     * onActivityResult handles REQUEST_OPEN_BLE, GPS_REQUEST_CODE and
     * REQUEST_CODE_BLE_SUCCESS_FRAGMENT, and REQUEST_CODE_FOR_PERMISSION is matched in
     * onRequestPermissionsResult. The other codes are public and are not read in this class.
     */
    public static final int REQUEST_OPEN_BLE = 1234;
    public static final int REQUEST_CODE_FOR_PERMISSION = 222;
    public static final int REQUEST_CODE_MESH_CONFIG = 912;
    public static final int REQUEST_CODE_BLE_CONFIG = 913;
    public static final int REQUEST_CODE_BLE_WIFI_CONFIG = 914;
    public static final int REQUEST_CODE_BLE_SUCCESS_FRAGMENT = 915;
    public static final int GPS_REQUEST_CODE = 223;
    /**
     * isAlreadyFinish is set on back press and makes any pending check() return, so no scan
     * restarts while leaving. isReadyForScan lets onStart schedule a scan only once, until a
     * location result sets it again.
     */
    boolean isStartMeshClient = false;
    boolean isAlreadyFinish = false;
    boolean isReadyForScan = true;
    private BLEDeviceScanAdapter mAdapter;
    private BLEDevScanPresenter mPresenter;
    private LinearLayout rl_scanAnim;
    private LinearLayout rl_scanResult;
    /**
     * isShowScanResult stays false during the initial two-second wait, so the animation shows even
     * if devices arrive. needClearCache decides whether the first scan discards cached devices.
     */
    private boolean isShowScanResult = false;
    private boolean needClearCache = true;
    /**
     * Delayed runnables run on the UI thread and can touch views; onDestroy removes all of them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_help) {
                getDomainUrl();
            }
        }
    };

    /**
     * Looks up the help page domain for a fixed biz code and key. The full-page loading view is
     * hidden in both the success and the error callback.
     */
    private void getDomainUrl() {
        ProgressUtils.showLoadingViewFullPage(this);
        String bizCode = "faq";
        String key = "mesh3";
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey(bizCode, key, new IQurryDomainCallback() {
            @Override
            public void onSuccess(String domain) {
                ProgressUtils.hideLoadingViewFullPage();
                gotoHelpActivity(BLEDeviceScanActivity.this, domain);
            }

            @Override
            public void onError(String code, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.showToast(BLEDeviceScanActivity.this, error);
            }
        });
    }

    private void gotoHelpActivity(Activity context, String url) {
        UrlUtil.gotoHelpUrl(context, url, context.getString(R.string.ty_mesh_ble_user_help_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleconfig_activity_bledevice_scan);
        mPresenter = new BLEDevScanPresenter(this, this);
        initView();
    }

    private void initView() {
        findViewById(R.id.toolbar_left_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        RecyclerView rv_devices = findViewById(R.id.rv_ble_scan);
        rv_devices.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BLEDeviceScanAdapter(this);
        rv_devices.setAdapter(mAdapter);
        mAdapter.setOnDeviceItemClick(new BLEDeviceScanAdapter.OnDeviceItemClick() {
            @Override
            public void onClick(String id, List<ScanDeviceBean> devBean, ScanDevItemBean itemBean) {
                mPresenter.onDeviceClick(id, devBean, itemBean);
            }
        });
        rl_scanAnim = findViewById(R.id.rl_ble_scan);
        rl_scanResult = findViewById(R.id.rl_ble_data);
        findViewById(R.id.btn_help).setOnClickListener(mOnClickListener);
        // The adapter count right after this refresh sets the first state. Zero means nothing is
        // cached, so the first scan clears the cache and the animation stays for at least 2000 ms.
        // Otherwise cached devices show at once and are kept for the next scan.
        mPresenter.updateList();
        if (mAdapter.getItemCount() == 0) {
            needClearCache = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShowScanResult = true;
                    showScanLayout();
                }
            }, 2000);
        } else {
            needClearCache = false;
            isShowScanResult = true;
            showScanLayout();
        }
    }

    /**
     * The list shows only when the initial delay has passed and at least one device is present.
     * For example, a count of 3 before the 2000 ms timer fires still shows the animation.
     */
    private void showScanLayout() {
        L.d(TAG, "showScanLayout " + isShowScanResult + "  " + mAdapter.getItemCount());
        if (isShowScanResult && mAdapter.getItemCount() > 0) {
            rl_scanAnim.setVisibility(View.INVISIBLE);
            rl_scanResult.setVisibility(View.VISIBLE);
        } else {
            rl_scanAnim.setVisibility(View.VISIBLE);
            rl_scanResult.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared before posting, so coming back from another screen does not start
        // another scan.
        if (isReadyForScan) {
            isReadyForScan = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    check(needClearCache);
                }
            }, 500);
        }
    }

    @Override
    public boolean checkAndOpenBle() {
        // 检测BLE是否可用
        return BLEUtil.checkBLEEnabled(this, REQUEST_OPEN_BLE);
    }

    @Override
    public List<ScanDevItemBean> getShowScanDevice() {
        return mAdapter != null ? mAdapter.getCurrentData() : null;
    }

    private void check() {
        check(true);
    }

    private void check(boolean clearCache) {
        if (isAlreadyFinish) {
            return;
        }
        // Below API 18, or without the LE feature, nothing happens and the animation keeps
        // showing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            boolean isSupport = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
            if (isSupport) {
                mPresenter.checkScanPermission(clearCache);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the success screen: drop previous results, refresh the list, then after one
        // second scan again with cache clearing.
        if (requestCode == REQUEST_CODE_BLE_SUCCESS_FRAGMENT) {
            mPresenter.clearSearchData();
            mPresenter.updateList();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    check();
                }
            }, 1000);
        } else if (requestCode == GPS_REQUEST_CODE) {
            // A result code of 0 sets isReadyForScan again, so the next onStart schedules a scan.
            // Any other code leaves the screen.
            if (resultCode == 0) {
                isReadyForScan = true;
            } else {
                onBackPressed();
            }
        } else if (requestCode == REQUEST_OPEN_BLE) {
            // With Bluetooth turned on, flow resumes at the presenter's no-argument permission
            // check. A refusal leaves the screen.
            if (resultCode == RESULT_OK) {
                mPresenter.checkScanPermission();
            }else{
                onBackPressed();
            }
        }
    }

    @Override
    protected String getPageName() {
        return "BLEDeviceScanActivity";
    }

    @Override
    public void updateList(List<ScanDeviceBean> list) {
        L.e(TAG, "updateList  " + list.size());
        mAdapter.updateData(list);
        showScanLayout();
    }

    @Override
    public void addScanDeviceBean(ScanDeviceBean bean) {
        L.d(TAG, "addScanDeviceBean  ");
        mAdapter.updateData(bean);
        showScanLayout();
    }

    @Override
    protected void onDestroy() {
        // Removing handler callbacks keeps pending scan checks and the delayed finish from running
        // on a destroyed activity.
        mPresenter.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        ProgressUtil.hideLoading();
        super.onDestroy();
    }

    public void showLoading(String msg) {
        ProgressUtil.showLoading(this, msg);
    }

    @Override
    public void onBackPressed() {
        // Set first so that pending check runnables return early. When isStartMeshClient is set,
        // finishing waits 4000 ms behind a loading dialog instead of going back at once.
        isAlreadyFinish = true;
        if (isStartMeshClient) {
            showLoading(getString(R.string.ty_loading));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    finish();
                }
            }, 4000);
        } else {
            super.onBackPressed();
        }
    }

    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_FOR_PERMISSION) {
            // Only the first permission and result pair is checked. A fine-location grant restarts
            // through check(), which clears cached devices; otherwise the explanation dialog
            // finishes the screen whichever button is pressed.
            if (permissions.length > 0
                    && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)
                    && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                check();
            } else {
                FamilyDialogUtils.showDefaultConfirmDialog(this, getString(R.string.ty_simple_confirm_title),
                        getString(R.string.ty_add_device_nopositioning_describe), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                finish();
                            }

                            @Override
                            public void onCancelClick() {
                                finish();
                            }
                        });
            }
        }
    }
}
