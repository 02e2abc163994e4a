/*
 * Lists devices found by a Bluetooth scan and drives their activation through
 * BlueScanDevicePresenter. User actions and back presses are forwarded to the presenter, which
 * calls back through IBlueScanDeviceView to set per-item states in the adapter. When the activity
 * is launched with a serialized device list under flagDeviceList, scanning is skipped and the
 * listed devices go straight to the presenter. The Wi-Fi name, password and token come from the
 * launch intent, may be replaced by the Wi-Fi password screen's result, and are exposed to the
 * presenter through the getters.
 */
package com.tuya.smart.activator.bluescan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData;
import com.tuya.smart.activator.bluescan.ui.adapter.BlueScanDeviceAdapter;
import com.tuya.smart.activator.bluescan.ui.base.ScanDeviceActivity;
import com.tuya.smart.activator.bluescan.ui.presenter.BlueScanDevicePresenter;
import com.tuya.smart.activator.bluescan.ui.viewcallback.IBlueScanDeviceView;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.syteno.stencil.utils.BaseActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlueScanDeviceActivity extends ScanDeviceActivity implements IBlueScanDeviceView {

    private final static String TAG = "BlueScanDeviceActivity";

    private String wifiName;
    private String wifiPwd;
    private String token;

    private BlueScanDevicePresenter mPresenter;

    private static final String FLAG_DEVICE_LIST = "flagDeviceList";

    @Override
    public void startScan() {
        // Scanning only runs when no preloaded device list was passed in, so a retry from
        // onClickTryAgain does nothing on a screen opened with a list.
        if (getIntent().getSerializableExtra(FLAG_DEVICE_LIST) == null) {
            super.startScan();
            rippleView.startRippleAnimation();
            mPresenter.startBlueScan();
        }
    }

    @Override
    public void onBackPressed() {
        mPresenter.finishActivityLogic();
    }

    @Override
    public void isFindDevice(TyDiscoverDeviceData deviceData) {
        hasDeviceAnim();
        mAdapter.addData(deviceData);
        refreshCurrentDevicesNum(mAdapter.getDataList().size(), mAdapter.getCurrentSuccessedDeviceNum());
        // The add-all button appears only once more than one device is listed; with a single
        // device it stays hidden.
        showOrHideAllActivate(mAdapter.getDataList().size() > 1);
    }

    @Override
    public void clickAddAllDevice() {
        mPresenter.resetInputWifi();
        mPresenter.startAllDeviceActivate();
    }

    @Override
    public void clickCannotSearchDevice() {
        // Scanning and the find timeout are stopped when the help screen opens. The launch
        // intent's link mode, or -1 if absent, is forwarded so that screen can fall back to its
        // own default.
        mPresenter.stopBlueScan();
        Intent intent = new Intent(this, DeviceNotFindOrResetActivity.class);
        intent.putExtra("linkmode", getIntent().getIntExtra("linkmode", -1));
        BaseActivityUtils.startActivityForResult(this, intent, 5, 3, false);
        stopFindDeviceTimeout();
    }

    @Override
    public void onAddDeviceClick(TyDiscoverDeviceData data) {
        mPresenter.startActivate(data);
    }

    @Override
    public void onRetryClick(TyDiscoverDeviceData data) {
        mPresenter.startActivate(data);
    }

    @Override
    public void onCancelClick(TyDiscoverDeviceData data) {
        mPresenter.cancelCurrentDeviceActivate(data);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is built before super.onCreate, so it is already set if the base class
        // calls an override that uses it, such as startScan, during creation; the null check keeps
        // an existing instance.
        if (mPresenter == null) {
            mPresenter = new BlueScanDevicePresenter(this, this);
        }
        super.onCreate(savedInstanceState);
        List<TyDiscoverDeviceData> mDataList = (List<TyDiscoverDeviceData>) getIntent().getSerializableExtra(FLAG_DEVICE_LIST);
        wifiName = getIntent().getStringExtra("ssid");
        wifiPwd = getIntent().getStringExtra("password");
        token = getIntent().getStringExtra("token");
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        hasDeviceNotNeedAnim();
        // add found device
        for (TyDiscoverDeviceData itemData : mDataList) {
            mPresenter.deviceFound(itemData);
        }
        // if found only one device, start pair automatically
        if (mDataList.size() == 1) {
            mPresenter.startActivate(mDataList.get(0));
        }
        // The progress bar is hidden only on the preloaded-list path; the early return above
        // leaves it as the base class set it.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected BlueScanDeviceAdapter getAdapter() {
        return new BlueScanDeviceAdapter(this);
    }

    @Override
    public void showNoDeviceFind() {
        super.showNoDeviceFind();
        mPresenter.stopBlueScan();
    }

    /**
     * Builds one map per listed device for reporting. Each adapter state maps to a status code
     * from 1 to 5, and every entry is tagged with linkMode 7. For example, a completed device with
     * UUID "u1" becomes {devId: "u1", deviceStatus: 1, linkMode: 7}.
     */
    @Override
    protected Object getFillingPointData() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (TyDiscoverDeviceData itemData : mAdapter.getDataList()) {
            Map<String, Object> map = new HashMap<>();
            // devId falls back to the MAC when the UUID is empty. Any state not listed below
            // leaves deviceStatus unset. With an empty adapter, the list is empty.
            map.put("devId", TextUtils.isEmpty(itemData.getUuid()) ? itemData.getMac() : itemData.getUuid());
            switch (itemData.getDeviceState()) {
                case DEVICE_COMPLETE_STATE:
                    map.put("deviceStatus", 1);
                    break;
                case DEVICE_FAIL_STATE:
                    map.put("deviceStatus", 2);
                    break;
                case DEVICE_PROCESS_STATE:
                    map.put("deviceStatus", 3);
                    break;
                case DEVICE_ADD_STATE:
                    map.put("deviceStatus", 4);
                    break;
                case DEVICE_RETRY_STATE:
                    map.put("deviceStatus", 5);
                    break;
                default:
                    break;
            }
            map.put("linkMode", 7);
            list.add(map);
        }
        return list;
    }

    @Override
    protected void clickBack() {
        mPresenter.finishActivityLogic();
    }

    @Override
    public void onClickTryAgain() {
        startScan();
    }

    @Override
    public void onClickAddManual() {
        CategoryLevelThirdBean bean = ConfigConstant.getLevelThirdBean();
        // Manual add acts only when the category offers more than one link mode. The first mode is
        // used unless it equals 7, in which case the second is used. For example, [7, 2] opens the
        // reset guide for 2 and [3, 7] opens it for 3; a single-mode or empty list leaves the
        // screen unchanged.
        if (bean.getLinkModeTypes() == null || bean.getLinkModeTypes().isEmpty()) {
            return;
        }
        if (bean.getLinkModeTypes().size() > 1) {
            int linkmode;
            if (bean.getLinkModeTypes().get(0) == 7) {
                linkmode = bean.getLinkModeTypes().get(1);
            } else {
                linkmode = bean.getLinkModeTypes().get(0);
            }
            DeviceResetActivity.Companion.actionStart(this, linkmode);
            finishActivity();
        }
    }

    @Override
    protected void goNextStep() {
        mPresenter.finishActivityLogicNextStep();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Wi-Fi password request is handled. A null result keeps the earlier credentials,
        // and activation continues either way. The returned password is read from "psw", not from
        // the "password" key used at launch.
        if (requestCode == BlueScanDevicePresenter.REQUESTCODE_WIFI_PWD) {
            if (data != null) {
                wifiName = data.getStringExtra("ssid");
                wifiPwd = data.getStringExtra("psw");
            }
            mPresenter.startActivateContinue();
        }
    }

    @Override
    public void activateSuccess(int position) {
        // A success also reveals the next button and updates the found/succeeded counter.
        mAdapter.successItemStatus(position);
        btnNext.setVisibility(View.VISIBLE);
        refreshCurrentDevicesNum(mAdapter.getDataList().size(), mAdapter.getCurrentSuccessedDeviceNum());
    }

    @Override
    public void activateFailure(int position, String errorMsg) {
        mAdapter.failureItemStatus(position, errorMsg);
    }

    @Override
    public void activateCanRetry(int position, String retryMsg) {
        mAdapter.retryItemStatus(position, retryMsg);
    }

    @Override
    public void activateCancel(int position) {
        mAdapter.cancelItemStatus(position);
    }

    @Override
    public void startDeviceActivate(List<TyDiscoverDeviceData> dataList) {
        mAdapter.startItemStatus(dataList);
    }

    @Override
    public void processDeviceStatus(List<TyDiscoverDeviceData> dataList) {
        mAdapter.preocessItemStatus(dataList);
    }

    @Override
    public void startAllDeviceActivate() {
        // The adapter is told whether a Wi-Fi name is present; after resetWifiNamePwdAndToken the
        // name is empty, so this passes false.
        mAdapter.startAllStatus(!TextUtils.isEmpty(wifiName));
    }

    @Override
    public String getWifiName() {
        return wifiName;
    }

    @Override
    public String getWifiPwd() {
        return wifiPwd;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void resetWifiNamePwdAndToken() {
        wifiName = "";
        wifiPwd = "";
        token = "";
    }

    @Override
    public void showNextBtn() {
        btnNext.setVisibility(View.VISIBLE);
    }

    @Override
    public List<TyDiscoverDeviceData> getAllData() {
        return mAdapter.getDataList();
    }

    @Override
    public void onTimeOutItem() {
        // When an item's activation times out, the presenter moves on to the next device.
        mPresenter.goNextDeviceActivate();
    }
}
