/*
 * Runs a Bluetooth firmware upgrade as a sequence of messages on the inherited mHandler. check()
 * asks the BLE model for packages, and message 1001 picks at most one type-9 and one type-1
 * package that needs upgrading and shows them. downloadUpgradePackage then works on currentBean:
 * it either starts at once or first reconnects the device and waits up to 60 seconds for it to
 * come online. A finished download (1004) starts the SDK BLE OTA, and each OTA success (1006)
 * takes the next package from beanList or reports that all are done. Failure dialogs call check()
 * again when confirmed or dismissed.
 */
package com.tuya.smart.bleota.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.bleota.R;
import com.tuya.smart.bleota.model.FirmwareUpgradeBLEModel;
import com.tuya.smart.bleota.model.IFirmwareUpgradeBLEModel;
import com.tuya.smart.bleota.utils.CUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.newota.presenter.OTAPresenter;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.singleble.gw.api.BleGatewayService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Update manager, which manages the process of ota.
 */
public class NewFirmwareUpgradeBLEPresenter extends OTAPresenter {
    /**
     * Sent 300 ms after the last package succeeds so that the view closes its activity.
     */
    public static final int MSG_OTA_FINISH = 1007;
    /**
     * Sent when the device does not come back online locally within the 60 000 ms window set in
     * reconnectBleDevice.
     */
    public static final int MSG_FIRMWARE_UPGRADE_CONN_TIMEOUT = 1008;
    private static final String TAG = "FirmwareBLEAlex";
    private final String mDevId;
    private IFirmwareUpgradeBLEModel iFirmwareUpgradeBLEModel;
    private IOtaUpdateView mView;
    /**
     * Packages still to upgrade after currentBean. newVersionUpdate fills it, and case 1006 takes
     * entries from the front one at a time.
     */
    private List<BLEUpgradeBean> beanList;
    /**
     * Last percent passed to the view. It lets onUpgrade skip repeated values.
     */
    private int currentProgress = 0;
    /**
     * Package being upgraded or about to be. While it is null, downloadUpgradePackage and startOta
     * return without doing anything, and isForceUpdate returns false.
     */
    private BLEUpgradeBean currentBean;
    /**
     * Turns the SDK OTA callbacks into handler messages, 1006 on success and 1005 on failure, so
     * that both results go through handleMessage.
     */
    private OnBleUpgradeListener mListener = new OnBleUpgradeListener() {
        @Override
        public void onUpgrade(int percent) {
            L.d(TAG, "onUpgrade percent " + percent);
            // Only a changed percent updates the progress bar and the status. For example, 10, 10,
            // 11 causes two view updates.
            if (currentProgress != percent) {
                currentProgress = percent;
                mView.setCurrentProgress(percent);
                mView.setOTAStatus(1);
            }
        }

        @Override
        public void onSuccess() {
            L.d(TAG, "FirmwareUpgradeBLEPresenter onSuccess...");
            mHandler.sendEmptyMessage(1006);
        }

        @Override
        public void onFail(String code, String error) {
            L.d(TAG, "FirmwareUpgradeBLEPresenter onFail..." + error);
            mHandler.sendEmptyMessage(1005);
        }
    };
    /**
     * Stays true from the moment check() starts until message 1001 or 1002 arrives, so a second
     * check() call in that time returns at once.
     */
    private AtomicBoolean isChecking = new AtomicBoolean(false);
    /**
     * At most one online check is kept. reconnectBleDevice replaces it and onDestroy destroys it.
     */
    private DeviceOnlineCheck deviceOnlineCheck;

    public NewFirmwareUpgradeBLEPresenter(Context context, String mDevId, IOtaUpdateView mView) {
        super(context, mDevId, mView);
        this.mDevId = mDevId;
        this.iFirmwareUpgradeBLEModel = new FirmwareUpgradeBLEModel(context, mHandler);
        this.mView = mView;
    }

    @Override
    public OTABaseModel getModel(Context mContext, String mDevId, IOtaUpdateView mView) {
        return new OTANormalModel(mContext, mHandler, mDevId, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // Clearing the flag before any other step means the user can start a new check
                // from the screens shown after this one.
                isChecking.set(false);
                ProgressUtil.hideLoading();
                checkVersionSuccess(msg);
                break;

            case 1002:
                isChecking.set(false);
                ProgressUtil.hideLoading();
                ToastUtil.shortToast(mContext, mContext.getString(R.string.ty_no_net_info));
                checkErrorUpdateUI();
                break;

            case 1003:
                checkErrorUpdateUI();
                showDownloadFailDialog();
                break;

            // The package download finished, so hand its files to the BLE OTA.
            case 1004:
                downloadOverRequestFirmwareUpgrade(msg);
                break;
            case 1005:
                otaFailed(-1, mDevId, null);
                break;

            // Example with packages [A, B]: newVersionUpdate sets currentBean to A and beanList to
            // [B]. When A succeeds, B is taken off the list and downloaded. When B succeeds, the
            // list is empty, so the device is reconnected and success is reported.
            case 1006:
                if (beanList != null && beanList.size() > 0) {
                    currentBean = beanList.remove(0);
                    mView.setOTAStatus(2);
                    downloadUpgradePackage();
                } else {
                    reconnectBleDeviceAfterUpdate();
                    otaSuccess(-1, mDevId, null);
                }
                break;

            case MSG_OTA_FINISH:
                mView.finishActivity();
                break;

            case MSG_FIRMWARE_UPGRADE_CONN_TIMEOUT:
                showFailDialog(mContext.getString(R.string.ty_ota_ble_device_connect_timeout_tip));
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Assemble resources and link start ota from downloading check.
     *
     * @param msg
     */
    private void downloadOverRequestFirmwareUpgrade(Message msg) {
        // Expects the result to be a string with exactly two parts split by '#', passed in order
        // as the two file arguments of startBleOta. Any other number of parts, a null currentBean
        // or a missing device bean sends 1003, which shows the download-failure dialog.
        L.d(TAG, "downloadOverRequestFirmwareUpgrade() called with: msg = [" + msg + "]");
        Result result = (Result) msg.obj;
        String info = (String) result.getObj();
        String[] fos = info.split("#");
        if (2 == fos.length && currentBean != null) {
            DeviceBean gwWrapperBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (gwWrapperBean == null) {
                mHandler.sendEmptyMessage(1003);
                return;
            }
            String mBleUuid = gwWrapperBean.getUuid();
            // Package type 9 is started as OTA type 1, and every other type as 0.
            int type = currentBean.getType() == 9 ? 1 : 0;
            TuyaHomeSdk.getBleManager().startBleOta(mBleUuid, type, fos[0], fos[1], mListener);
        } else
            mHandler.sendEmptyMessage(1003);
    }

    /**
     * start OTA
     */
    private void reconnectBleDevice() {
        // Runs before startOta when the device is not locally online. A device that has a parent
        // id, is online and has a node id is first asked to disconnect through its parent gateway.
        // A local scan-link is then queued, and startOta runs only if the device comes back online
        // within 60 000 ms.
        L.e(TAG, "reconnectBleDeviceAfterUpdate:mDevId =  " + mDevId);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            return;
        }
        // The gateway disconnect runs only if all three conditions hold. Otherwise the code skips
        // straight to the local reconnect below, which still runs.
        if (!TextUtils.isEmpty(deviceBean.getParentDevId()) && deviceBean.getIsOnline() &&
                !TextUtils.isEmpty(deviceBean.getNodeId())) {
            DeviceBean parentDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getParentDevId());
            if (null != parentDeviceBean) {
                List<String> nodeIdList = new ArrayList<>();
                nodeIdList.add(deviceBean.getNodeId());
                HashMap<String, Object> data = new HashMap<>();
                data.put("key_nodeId_list", JSON.toJSONString(nodeIdList));
                BleGatewayService service = MicroContext.findServiceByInterface(BleGatewayService.class.getName());
                if (service != null) {
                    service.sendGatewayDisconnectTask(parentDeviceBean.getDevId(), data, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            L.d(TAG, "sendGatewayConnectTask onError() called  code = [" + code + "], error = [" + error + "]");
                        }

                        @Override
                        public void onSuccess() {
                            L.i(TAG, "sendGatewayConnectTask onSuccess: ");
                        }
                    });
                }
            }
        }
        // Queued with a 1000 ms delay, so the online check below starts before the scan-link task
        // is added.
        reconnectBleDeviceLocal();
        // Destroying the earlier check first means only the newest check can call startOta or
        // report a timeout.
        if (deviceOnlineCheck != null) {
            deviceOnlineCheck.destroy();
            deviceOnlineCheck = null;
        }
        deviceOnlineCheck = new DeviceOnlineCheck();
        deviceOnlineCheck.checkoutLocalOnline(60000L, mDevId, new OnlineCheckCallback() {
            @Override
            public void onResult(boolean isOnline) {
                if (isOnline) {
                    startOta();
                } else {
                    mHandler.sendEmptyMessage(MSG_FIRMWARE_UPGRADE_CONN_TIMEOUT);
                }
            }


        });
    }

    /**
     * ready local bluetooth online for check.
     */
    private void reconnectBleDeviceLocal() {
        // Adds this device, as a one-element JSON array of ids, to the BLE manager's scan-link
        // tasks one second after being called.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> ids = new ArrayList<>();
                ids.add(mDevId);
                TuyaHomeSdk.getBleManager().addScanLinkTaskIds(JSONArray.toJSONString(ids));
            }
        }, 1000);
    }

    /**
     * reconnect bluetooth device after update successful.
     */
    private void reconnectBleDeviceAfterUpdate() {
        // Called once the queue is empty. It queues a local scan-link at once and then tries to
        // link through the gateway.
        List<String> ids = new ArrayList<>();
        ids.add(mDevId);
        TuyaHomeSdk.getBleManager().addScanLinkTaskIds(JSONArray.toJSONString(ids));
        callBleGatewayConnect();
    }

    /**
     * call gateway connect the bluetooth device for gw linked device,
     */
    private void callBleGatewayConnect() {
        // Asks the parent gateway to connect the device only if all of these hold: the device
        // exists, it is not locally online, it has a node id, and its parent (looked up by
        // getParentId) exists, has Wi-Fi and is online. The node id is sent as a JSON list under
        // key_nodeId_list, and the result is ignored.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (null == deviceBean) {
            return;
        }
        boolean isOnline = TuyaHomeSdk.getBleManager().isBleLocalOnline(mDevId);
        if (isOnline) {
            return;
        }

        if (TextUtils.isEmpty(deviceBean.getNodeId())) {
            return;
        }

        DeviceBean gateWayDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getParentId());
        if (null == gateWayDevBean || gateWayDevBean.getProductBean() == null ||
                !gateWayDevBean.getProductBean().hasWifi() || !gateWayDevBean.getIsOnline()) {
            return;
        }
        List<String> nodeIdList = new ArrayList<>();
        nodeIdList.add(deviceBean.getNodeId());
        HashMap<String, Object> data = new HashMap<>();
        data.put("key_nodeId_list", JSON.toJSONString(nodeIdList));
        BleGatewayService service = MicroContext.findServiceByInterface(BleGatewayService.class.getName());
        if (service != null) {
            service.sendGatewayConnectTask(gateWayDevBean.getDevId(), data, new IResultCallback() {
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
     * check version callback.
     *
     * @param msg
     */
    private void checkVersionSuccess(Message msg) {
        // A null list is treated as empty. Each loop stops at the first entry of its type, so the
        // queue holds at most two entries, with type 9 always before type 1. Example: [type 1 with
        // status 1, type 9 with status 0] gives only the type-1 entry. Statuses 1 and 2 both count
        // as needing an upgrade.
        Result result = (Result) msg.obj;
        ArrayList<BLEUpgradeBean> infos = (ArrayList<BLEUpgradeBean>) result.getObj();
        if (infos == null) {
            infos = new ArrayList<>();
        }

        //存放弹出更新UI的
        List<BLEUpgradeBean> updateBeanList = new ArrayList<BLEUpgradeBean>();
        for (BLEUpgradeBean temp : infos) {
            if (temp.getType() != 9) {
                continue;
            }
            if (temp.getUpgradeStatus() == 1 || temp.getUpgradeStatus() == 2) {
                updateBeanList.add(temp);
            }
            break;
        }

        for (BLEUpgradeBean temp : infos) {
            if (temp.getType() != 1) {
                continue;
            }
            if (temp.getUpgradeStatus() == 1 || temp.getUpgradeStatus() == 2) {
                updateBeanList.add(temp);
            }
            break;
        }

        // When nothing needs upgrading, the view shows the current versions instead.
        if (updateBeanList.size() == 0) {
            //未发现有升级，更新UI
            mView.showLatestVersionUI(getLatestVersionTips(infos));
        } else {
            //发现有升级，更新UI
            newVersionUpdate(updateBeanList);
        }
    }

    /**
     * get latest version infomation from upgradeinfobeans.
     *
     * @param list
     * @return the latest version response text.
     */
    private String getLatestVersionTips(List<BLEUpgradeBean> list) {
        // 查看版本的数据
        int upgradeInfoSize = list.size();
        StringBuilder builder = new StringBuilder();
        if (upgradeInfoSize > 1) {
            for (UpgradeInfoBean upgradeInfoBean : list) {
                builder.append(upgradeInfoBean.getTypeDesc()).append(":").append(" ")
                        .append("V").append(upgradeInfoBean.getCurrentVersion()).append("\n");
            }
        } else if (upgradeInfoSize == 1) {
            builder.append("V").append(list.get(0).getCurrentVersion()).append("\n");
        }
        return builder.toString();
    }

    /**
     * Sets up the screen that offers the upgrade. The subtitle names a version only when there is
     * a single package.
     */
    private void newVersionUpdate(List<BLEUpgradeBean> infoList) {
        L.d(TAG, "newVersionUpdate");
        //查看版本的数据
        mView.hideProgressBar();
        mView.showUpdatingUI();
        mView.showOperationButton();
        mView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));

        mView.setProgressBarLeftText(false, "");
        mView.setProgressBarRightText(false, "");
        mView.setDescription(mContext.getString(R.string.ty_ota_ble_content));
        if (infoList.size() == 1) {
            mView.setSubTitle(mContext.getString(R.string.ota_has_new_version) + ": V" + infoList.get(0).getVersion());
        } else {
            mView.setSubTitle(mContext.getString(R.string.ota_has_new_version));
        }

        // The tips are built before the list is changed, so they include every package. The first
        // entry then becomes currentBean, and the same list object, now shorter, becomes beanList.
        mView.setBottomText(getUpdateTips(infoList));
        currentBean = infoList.remove(0);
        beanList = infoList;
    }

    private void checkErrorUpdateUI() {
        mView.hideProgressBar();
        mView.hideOperationButton();
        mView.setSubTitle("");
        mView.setOperationButtonText("");
        mView.setProgressBarLeftText(false, "");
        mView.setProgressBarRightText(false, "");
        mView.setDescription(mContext.getString(R.string.firmware_upgrade_failure));
        mView.setBottomText(mContext.getString(R.string.ty_no_net_info));
    }

    /**
     * Adds the version to each entry only when more than one package is listed. With a single
     * package the version is already in the subtitle. Entries whose status is neither 1 nor 2 are
     * skipped.
     */
    private String getUpdateTips(List<BLEUpgradeBean> infoList) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean showVersion = infoList.size() > 1;
        for (BLEUpgradeBean upgradeBean : infoList) {
            if (upgradeBean.getUpgradeStatus() != 1 && upgradeBean.getUpgradeStatus() != 2) {
                continue;
            }
            stringBuilder.append(upgradeBean.getTypeDesc()).append(":");

            if (showVersion) {
                stringBuilder.append(" V").append(upgradeBean.getVersion());
            }

            stringBuilder.append("\n");
            stringBuilder.append(upgradeBean.getDesc());
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    /**
     * Text for the package being upgraded: its type description followed by its change notes, with
     * no version.
     */
    private String getUpdateTips(BLEUpgradeBean upgradeBean) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(upgradeBean.getTypeDesc()).append(":");
        stringBuilder.append("\n");
        stringBuilder.append(upgradeBean.getDesc());
        stringBuilder.append("\n");

        return stringBuilder.toString();
    }

    /**
     * If Bluetooth is off, it shows a dialog whose confirm runs check() again instead of
     * continuing with the upgrade. Otherwise it updates the UI and either starts the OTA at once
     * or reconnects first if the device is not locally online.
     */
    public void downloadUpgradePackage() {
        if (!CUtils.isBluetoothEnabled()) {
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, null, mContext.getString(R.string.bluemesh_please_open_bluetooth), mContext.getString(R.string.cancel_tip), "", true, new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onConfirm(Object val) {
                    check();
                    return true;
                }

                @Override
                public boolean onCancel(Object val) {
                    return true;
                }
            });
            return;
        }
        if (currentBean == null) {
            return;
        }
        updatingCurrentUI(currentBean);
        if (!TuyaHomeSdk.getBleManager().isBleLocalOnline(mDevId)) {
            reconnectBleDevice();
        } else {
            startOta();
        }
    }

    /**
     * Also the entry point when the online check succeeds, so it checks currentBean again and
     * resets the progress UI before asking the model to download the package.
     */
    private void startOta() {
        if (currentBean == null) {
            return;
        }
        updatingCurrentUI(currentBean);
        iFirmwareUpgradeBLEModel.downloadUpgradePackage(currentBean);
    }

    /**
     * The right-hand progress text shows how many packages remain in beanList, for example 1 while
     * A is upgrading with [B] still queued. With an empty list, the right-hand text is hidden.
     */
    private void updatingCurrentUI(BLEUpgradeBean upgradeBean) {
        L.d(TAG, "updatingCurrentUI");
        mView.showProgressBar();
        mView.hideOperationButton();
        mView.setSubTitle(mContext.getString(R.string.ota_upgrading_to) + ": V" + upgradeBean.getVersion());
        mView.setProgressBarLeftText(true, mContext.getString(R.string.ota_upgrading_firmware));
        if (beanList != null && beanList.size() > 0) {
            String nextInfo = String.format(mContext.getString(R.string.ota_need_upgrade_count), beanList.size());

            mView.setProgressBarRightText(true, nextInfo);
        } else {
            mView.setProgressBarRightText(false, "");
        }

        mView.setDescription(upgradeBean.getUpgradingDesc());
        mView.setBottomText(getUpdateTips(upgradeBean));
        mView.setCurrentProgress(0);
    }

    @Override
    public boolean moduleCheckSupport() {
        return false;
    }

    /**
     * To get devices panel ota from network.
     */
    public synchronized void check() {
        if (isChecking.getAndSet(true)) {
            return;
        }
        ProgressUtil.showLoading(mContext, mContext.getString(R.string.upgrade_get_infoing));

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            iFirmwareUpgradeBLEModel.bleFirmwareUpgradeCheck(mDevId);
        } else {
            mHandler.sendEmptyMessage(1002);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (deviceOnlineCheck != null) {
            deviceOnlineCheck.destroy();
            deviceOnlineCheck = null;
        }
    }


    @Override
    public void otaStart(int otaType, String devId, Object updateModel) {

    }

    @Override
    public void otaProgress(int otaType, String devId, Object updateModel) {

    }

    @Override
    public void otaFailed(int otaType, String devId, Object updateModel) {
        showFailDialog(mContext.getString(R.string.firmware_upgrade_failure));
        mView.setOTAStatus(3);

    }

    @Override
    public void otaSuccess(int otaType, String devId, Object updateModel) {
        mView.showStatusToast(mContext.getString(R.string.firmware_upgrade_success));
        mView.setOTAStatus(2);
        mView.setCurrentProgress(100);
        mHandler.sendEmptyMessageDelayed(MSG_OTA_FINISH, 300);

    }

    /**
     * Both confirm and dismiss call check(). If both fire, isChecking turns the second call into a
     * no-op while the first is still pending.
     */
    public void showFailDialog(String content) {
        Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null, content, mContext.getResources().getString(R.string.cancel_tip), "", false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object val) {
                check();
                return true;
            }

            @Override
            public boolean onCancel(Object val) {
                return true;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                check();
            }
        });
    }

    private void showDownloadFailDialog() {
        // Same retry behaviour as showFailDialog, but with the download-failure text and a confirm
        // label.
        Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null, mContext.getString(R.string.bluetooth_firmware_downloadfailure), mContext.getResources().getString(R.string.ty_confirm), "", false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object val) {
                check();
                return true;
            }

            @Override
            public boolean onCancel(Object val) {
                return true;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                check();
            }
        });

    }

    @Override
    public boolean isForceUpdate() {
        if (currentBean == null) return false;
        return currentBean.getUpgradeStatus() == 2;
    }
}
