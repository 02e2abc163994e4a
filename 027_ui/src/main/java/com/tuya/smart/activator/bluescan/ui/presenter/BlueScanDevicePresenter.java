/*
 * Drives a Bluetooth scan screen, from scan results through device activation, and reports each
 * step to the view. The scan calls deviceFound, which gives each device a row state and position
 * and hands it to the view. startActivate and startAllDeviceActivate pick a batch, and
 * realStartActivate turns it into an activation request run by a new active manager, with this
 * presenter as listener. The success, error, limit and finish callbacks update the batch's rows
 * and usually call goNextDeviceActivate, which starts the first activatable row. The steps share
 * the current batch, the activate-all flag, the Wi-Fi prompt flag and the device waiting for Wi-Fi
 * input; missing credentials open InputWifiActivity, and startActivateContinue resumes afterwards.
 */
package com.tuya.smart.activator.bluescan.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.activator.bluescan.api.OnScanCallback;
import com.tuya.smart.activator.bluescan.api.TyBlueScanDeviceManager;
import com.tuya.smart.activator.bluescan.api.TyDeviceBlueActiveTypeEnum;
import com.tuya.smart.activator.bluescan.api.bean.TyDeviceStateEnum;
import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData;
import com.tuya.smart.activator.bluescan.ui.R;
import com.tuya.smart.activator.bluescan.ui.activity.BindDeviceSuccessActivity;
import com.tuya.smart.activator.bluescan.ui.activity.InputWifiActivity;
import com.tuya.smart.activator.bluescan.ui.viewcallback.IBlueScanDeviceView;
import com.tuya.smart.activator.core.api.ITyActiveManager;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder;
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode;
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.listener.ITyMeshDeviceActiveListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.BaseActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * BlueScanDevicePresenter
 */
public class BlueScanDevicePresenter implements ITyMeshDeviceActiveListener, OnScanCallback {
    private static final String TAG = "BlueScanDevicePresenter";

    /**
     * Request code passed to every InputWifiActivity launch in this class, so the Wi-Fi input
     * result can be matched to it.
     */
    public static final int REQUESTCODE_WIFI_PWD = 0x184;

    /**
     * Activation timeout in milliseconds: 2 * 60 * 1000 = 120000, two minutes, handed to the
     * builder's setTimeOut.
     */
    private static final int ACTIVATE_DEVICE_TIME_OUT = 2 * 60 * 1000;

    /**
     * Set just before a SIGMESH_SUB batch starts and cleared in onFinish; while true, deviceFound
     * drops newly scanned SIGMESH_SUB devices so they don't join the list mid-batch.
     */
    private boolean isSigmeshSubDevicesActivatingNow = false;

    private IBlueScanDeviceView mView;
    private Context mContext;
    /**
     * Batch most recently handed to the active manager; the callbacks look up rows here. It starts
     * empty rather than null, so onActiveSuccess's isEmpty check and the loops are valid before
     * the first activation.
     */
    private List<TyDiscoverDeviceData> mCurrentActivatingDataList;
    /**
     * Message shown with activateCanRetry for retryable BLE_WIFI errors; connectError is used for
     * the other failures and mesh retries.
     */
    private String wifiError;
    private String connectError;
    /**
     * Written by getActiveMode each time a batch starts; holds the mode of the latest request.
     */
    private TyDeviceActiveModeEnum currentActivateMode;

    /**
     * Becomes true once a Wi-Fi prompt has been raised in the activate-all flow. It suppresses
     * further prompts (see hasWifiInfo and deviceFound) until resetInputWifi clears it.
     */
    private boolean isShowedWifiInput = false;
    /**
     * Set by startAllDeviceActivate and cleared by findFirstActivatableDevice when no activatable
     * row is left; it changes how deviceFound sets new rows and how retryable BLE_WIFI errors are
     * spread.
     */
    private boolean isAllActivate;
    /**
     * Device that is waiting for Wi-Fi credentials; startActivateContinue activates it once a
     * Wi-Fi name exists, and treats null as "resume activate-all".
     */
    private TyDiscoverDeviceData needWifiDevice;

    /**
     * Replaced on every realStartActivate, so stopActivate only stops the newest activation; it is
     * null until the first one starts.
     */
    private ITyActiveManager mITyActiveManager;

    /**
     * Resolves both error messages once, so later callbacks can use them without the context.
     */
    public BlueScanDevicePresenter(Context context, IBlueScanDeviceView view) {
        this.mContext = context;
        this.mView = view;
        this.mCurrentActivatingDataList = new ArrayList<>();
        this.wifiError = context.getString(R.string.ty_activator_add_device_failure_code_3);
        this.connectError = context.getString(R.string.ty_activator_add_device_failure);
    }

    /**
     * Scans only when the view holds no rows, so coming back to a populated list does not rescan;
     * this presenter is the scan callback, so results arrive in deviceFound.
     */
    public void startBlueScan() {
        if (mView.getAllData().isEmpty()) {
            TyBlueScanDeviceManager.getInstance().startAllTypeScan(this);
        }
    }

    public void stopBlueScan() {
        if (TyBlueScanDeviceManager.getInstance() != null) {
            TyBlueScanDeviceManager.getInstance().stopBlueScan(this);
        }
    }

    /**
     * Decides a new row's initial state. Outside activate-all it is always ADD, waiting for a tap.
     * In activate-all, a device needing Wi-Fi while no Wi-Fi name is set raises the dialog the
     * first time and becomes ADD afterwards; any other device becomes PROCESS, so the running
     * chain picks it up. The position is the current row count, e.g. 3 rows give position 3, the
     * index it takes if the view appends it.
     */
    public void deviceFound(TyDiscoverDeviceData deviceBean) {
        if (TextUtils.isEmpty(deviceBean.getDeviceName())) {
            deviceBean.setDeviceName(mContext.getString(R.string.config_new_device));
        }

        L.d(TAG, "deviceFound: " + deviceBean.getDeviceName());
        // Skips SIGMESH_SUB results while a SIGMESH_SUB batch is running.
        if (isSigmeshSubDevicesActivatingNow && TyDeviceBlueActiveTypeEnum.SIGMESH_SUB.equals(deviceBean.getDeviceType())) {
            return;
        }

        if (isAllActivate) {
            if (deviceBean.isNeedWifiDevice() && TextUtils.isEmpty(mView.getWifiName())) {
                if (isShowedWifiInput) {
                    deviceBean.setDeviceState(TyDeviceStateEnum.DEVICE_ADD_STATE);
                    deviceBean.setPositionInList(mView.getAllData().size());
                    mView.isFindDevice(deviceBean);
                } else {
                    isShowedWifiInput = true;
                    showAllAddDialog(deviceBean);
                }
            } else {
                deviceBean.setDeviceState(TyDeviceStateEnum.DEVICE_PROCESS_STATE);
                deviceBean.setPositionInList(mView.getAllData().size());
                mView.isFindDevice(deviceBean);
            }

        } else {
            deviceBean.setDeviceState(TyDeviceStateEnum.DEVICE_ADD_STATE);
            deviceBean.setPositionInList(mView.getAllData().size());
            mView.isFindDevice(deviceBean);
        }
    }

    /**
     * Both buttons add the row in ADD state. Confirm also stores the device in needWifiDevice and
     * opens Wi-Fi input, so startActivateContinue can later activate that one device with the new
     * credentials.
     */
    private void showAllAddDialog(TyDiscoverDeviceData deviceBean) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, deviceBean.getDeviceName()
                + mContext.getString(R.string.ty_activator_comfirm_wifi), "",
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {

                        deviceBean.setDeviceState(TyDeviceStateEnum.DEVICE_ADD_STATE);
                        deviceBean.setPositionInList(mView.getAllData().size());
                        mView.isFindDevice(deviceBean);

                        needWifiDevice = deviceBean;
                        InputWifiActivity.actionStart(mContext, checkSupport5G(deviceBean), REQUESTCODE_WIFI_PWD);
                    }

                    @Override
                    public void onCancelClick() {
                        deviceBean.setDeviceState(TyDeviceStateEnum.DEVICE_ADD_STATE);
                        deviceBean.setPositionInList(mView.getAllData().size());
                        mView.isFindDevice(deviceBean);
                    }
                });
    }

    /**
     * Only the lowest bit of the flag counts: flag 3 gives 3 & 1 = 1, so true; flag 2 gives 0, so
     * false; a null device gives false.
     */
    private boolean checkSupport5G(TyDiscoverDeviceData deviceBean) {
        if (deviceBean == null) return false;
        int flag = deviceBean.getFlag();
        boolean support5GWiFi = (flag & 1) > 0;
        return support5GWiFi;
    }

    /**
     * Clears the prompt flag, so the next device that needs Wi-Fi without a Wi-Fi name prompts
     * again.
     */
    public void resetInputWifi() {
        isShowedWifiInput = false;
    }

    /**
     * start add device
     */
    public void startActivate(TyDiscoverDeviceData data) {
        if (data == null) {
            return;
        }

        // With a one-element list, hasWifiInfo prompts whenever Wi-Fi is needed and the name is
        // empty, and records the device for startActivateContinue.
        if (!hasWifiInfo(Arrays.asList(data))) return;

        // Cleared once credentials are not blocking, so a later startActivateContinue falls back
        // to activate-all instead of repeating this device.
        needWifiDevice = null;


        List<TyDiscoverDeviceData> mList = new ArrayList<>();
        if (TyDeviceBlueActiveTypeEnum.SIGMESH_SUB.equals(data.getDeviceType())
                || TyDeviceBlueActiveTypeEnum.MESH_SUB.equals(data.getDeviceType())) {

            // Collects every SIGMESH_SUB row in RETRY or ADD state or marked activatable; the
            // tapped device is not added separately, so it joins only if it matches the same test.
            if (TyDeviceBlueActiveTypeEnum.SIGMESH_SUB.equals(data.getDeviceType())) {
                for (TyDiscoverDeviceData itemData : mView.getAllData()) {
                    if (TyDeviceBlueActiveTypeEnum.SIGMESH_SUB == itemData.getDeviceType()
                            && (itemData.getDeviceState() == TyDeviceStateEnum.DEVICE_RETRY_STATE
                            || itemData.getDeviceState() == TyDeviceStateEnum.DEVICE_ADD_STATE || itemData.isActivatable())) {
                        mList.add(itemData);
                    }
                }
            }

            // Collects activatable MESH_SUB rows; the contains check then adds the tapped device
            // without duplicating it.
            if (TyDeviceBlueActiveTypeEnum.MESH_SUB == data.getDeviceType()) {
                for (TyDiscoverDeviceData itemData : mView.getAllData()) {
                    if (itemData.getDeviceType() == TyDeviceBlueActiveTypeEnum.MESH_SUB && itemData.isActivatable()) {
                        mList.add(itemData);
                    }
                }
                if (!mList.contains(data)) {
                    mList.add(data);
                }
            }
        } else {
            mList.add(data);
        }


        // Non-null only for a row in PROCESS state with nonzero progress, so rows merely queued as
        // PROCESS don't block.
        if (isHasActiviatingDevice() != null) {
            mView.processDeviceStatus(mList);
        } else {
            realStartActivate(mList);
        }
    }


    /**
     * Resumes after Wi-Fi input. With no pending device it restarts activate-all. Otherwise it
     * reruns startActivate for that device, but only when a Wi-Fi name is now present; an empty
     * name leaves the device pending.
     */
    public void startActivateContinue() {
        if (needWifiDevice == null) {
            startAllDeviceActivate();
        } else {
            if (!TextUtils.isEmpty(mView.getWifiName())) {
                startActivate(needWifiDevice);
            }
        }
    }


    /**
     * Returns false after launching Wi-Fi input, true when activation may go on. A one-element
     * list prompts whenever its device needs Wi-Fi and no name is set, ignoring isShowedWifiInput.
     * Longer lists prompt once: after the flag is set they pass even without credentials. Example:
     * three rows where the second needs Wi-Fi and the name is empty prompt with the second row's
     * 5G support and return false.
     */
    private boolean hasWifiInfo(List<TyDiscoverDeviceData> dataList) {

        if (dataList.size() == 1 && dataList.get(0).isNeedWifiDevice() && TextUtils.isEmpty(mView.getWifiName())) {
            needWifiDevice = dataList.get(0);
            InputWifiActivity.actionStart(mContext, checkSupport5G(needWifiDevice), REQUESTCODE_WIFI_PWD);
            return false;
        }

        if (isShowedWifiInput) return true;

        for (TyDiscoverDeviceData itemData : dataList) {
            if (itemData.isNeedWifiDevice() && TextUtils.isEmpty(mView.getWifiName())) {
                isShowedWifiInput = true;
                InputWifiActivity.actionStart(mContext, checkSupport5G(itemData), REQUESTCODE_WIFI_PWD);
                return false;
            }
        }
        return true;
    }

    /**
     * start add all device
     */
    public void startAllDeviceActivate() {
        needWifiDevice = null;
        isAllActivate = true;
        List<TyDiscoverDeviceData> mDataList = mView.getAllData();
        if (!hasWifiInfo(mDataList)) return;

        for (TyDiscoverDeviceData itemData : mDataList) {
            if (itemData.getDeviceState().equals(TyDeviceStateEnum.DEVICE_ADD_STATE)
                    || itemData.getDeviceState().equals(TyDeviceStateEnum.DEVICE_RETRY_STATE) || itemData.getDeviceState().equals(TyDeviceStateEnum.DEVICE_PROCESS_STATE)) {
                mView.startAllDeviceActivate();
                if (isHasActiviatingDevice() != null) {
                    ToastUtil.showToast(mContext, R.string.ty_activator_has_clicked_add_all);
                }
                goNextDeviceActivate();
                return;
            }
        }

        ToastUtil.showToast(mContext, mContext.getString(R.string.ty_activator_add_all_finish));
    }

    /**
     * find there is device activating
     */
    private TyDiscoverDeviceData isHasActiviatingDevice() {
        for (TyDiscoverDeviceData itemData : mView.getAllData()) {
            if (TyDeviceStateEnum.DEVICE_PROCESS_STATE.equals(itemData.getDeviceState()) && itemData.getProcess() != 0) {
                return itemData;
            }
        }
        return null;
    }

    /**
     * find first activatable device in list
     */
    private TyDiscoverDeviceData findFirstActivatableDevice() {
        TyDiscoverDeviceData activatableDevice = null;
        for (TyDiscoverDeviceData itemData : mView.getAllData()) {
            if (itemData.isActivatable()) {
                activatableDevice = itemData;
                break;
            }
        }

        if (activatableDevice == null) {
            isAllActivate = false;
        }
        return activatableDevice;
    }

    /**
     * Passes the result, possibly null, to startActivate; null ends the chain there.
     */
    public void goNextDeviceActivate() {
        TyDiscoverDeviceData nextDeviceBean = findFirstActivatableDevice();
        startActivate(nextDeviceBean);
    }


    /**
     * stop add device
     */
    public void stopActivate() {
        if (mITyActiveManager == null) return;
        mITyActiveManager.stopActive();
    }


    /**
     * stop add specific device
     */
    public void cancelCurrentDeviceActivate(TyDiscoverDeviceData data) {
        if (data == null) {
            return;
        }
        int position = data.getPositionInList();
        if (position >= mView.getAllData().size() || position < 0) {
            return;
        }

        boolean isActivatingDevice = false;
        for (TyDiscoverDeviceData itemData : mCurrentActivatingDataList) {
            if (itemData.getPositionInList() == data.getPositionInList()) {
                isActivatingDevice = true;
                break;
            }
        }
        if (isActivatingDevice) {
            int currentActivatingNum = 0;
            for (TyDiscoverDeviceData itemData : mCurrentActivatingDataList) {
                if (itemData.getDeviceState() == TyDeviceStateEnum.DEVICE_PROCESS_STATE) {
                    currentActivatingNum += 1;
                }
            }
            if (currentActivatingNum > 1) {
                // The dialog names another batch member, the first one unless it has the cancelled
                // device's name, then the second, plus the count of the other PROCESS members.
                showMeshGrounpCancelDialog(data.getDeviceName(), mCurrentActivatingDataList.get(0).getDeviceName().
                        equals(data.getDeviceName()) ? mCurrentActivatingDataList.get(1).getDeviceName() : mCurrentActivatingDataList.get(0).getDeviceName(), currentActivatingNum - 1);

            } else {
                stopActivate();
                mView.activateCancel(position);
                goNextDeviceActivate();
            }

        } else {
            mView.activateCancel(position);
        }
    }

    /**
     * A count of 2 or more uses the multi-device text with name and count; otherwise the
     * one-device text. Confirm stops the whole activation, cancels every batch member not COMPLETE
     * or FAIL, and moves on; cancel leaves everything running.
     */
    private void showMeshGrounpCancelDialog(String title, String secondDeviceName, int size) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, String.format(mContext.getString(R.string.ty_activator_activate_stop_dialog_title), title),
                size >= 2 ? String.format(mContext.getString(R.string.ty_activator_activate_stop_dialog_content_muti_device), secondDeviceName, size) :
                        String.format(mContext.getString(R.string.ty_activator_activate_stop_dialog_content_one_device), secondDeviceName), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        stopActivate();
                        for (TyDiscoverDeviceData itemData : mCurrentActivatingDataList) {
                            if (itemData.getDeviceState() != TyDeviceStateEnum.DEVICE_COMPLETE_STATE && itemData.getDeviceState() != TyDeviceStateEnum.DEVICE_FAIL_STATE) {
                                int position = itemData.getPositionInList();
                                mView.activateCancel(position);
                            }
                        }
                        goNextDeviceActivate();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Null or empty batches return. The batch is stored before the view and manager are told, so
     * callbacks can find its rows. The first item's uuid and type drive the whole request; Wi-Fi
     * name, password and token are read from the view at this moment.
     */
    private void realStartActivate(List<TyDiscoverDeviceData> mDataList) {

        if (mDataList == null || mDataList.isEmpty()) return;
        mCurrentActivatingDataList = mDataList;

        mView.startDeviceActivate(mDataList);

        String uuid = mDataList.get(0).getUuid();
        TyDeviceBlueActiveTypeEnum currentMode = mDataList.get(0).getDeviceType();

        // getActiveMode runs in this chain before any fillingTrackData call, so bt_type in the
        // logged map already matches this batch.
        TyDeviceActiveBuilder builder = new TyDeviceActiveBuilder()
                .setContext(mContext)
                .setHomeId(ConfigConstant.getHomeId())
                .setSsid(mView.getWifiName())
                .setPassword(mView.getWifiPwd())
                .setToken(mView.getToken())
                .setUuid(uuid)
                .setTimeOut(ACTIVATE_DEVICE_TIME_OUT)
                .setActiveModel(getActiveMode(currentMode));

        // Mesh modes need each member's scan data: every item's JSON is parsed, as
        // SigMeshSearchDeviceBean for SIGMESH_SUB and as SearchDeviceBean otherwise, and a
        // business event is logged per item. Other modes log once.
        if (TyDeviceBlueActiveTypeEnum.SIGMESH_SUB.equals(currentMode)
                || TyDeviceBlueActiveTypeEnum.MESH_SUB.equals(currentMode) || TyDeviceBlueActiveTypeEnum.MESH_GW.equals(currentMode)) {
            List<SearchDeviceBean> list = new ArrayList<>();
            SearchDeviceBean meshData = null;


            for (TyDiscoverDeviceData itemData : mDataList) {
                meshData = JSONObject.parseObject(itemData.getData(), TyDeviceBlueActiveTypeEnum.SIGMESH_SUB.equals(currentMode) ? SigMeshSearchDeviceBean.class :
                        SearchDeviceBean.class);

                ConfigBusinessLogUpdate.getInstance().eventMapUpdateBusinessLog("5bb499842ecbc42688aa0cd4523d2a25", fillingTrackData());
                list.add(meshData);
            }
            builder.setMeshSearchBeans(list);
        } else {
            ConfigBusinessLogUpdate.getInstance().eventMapUpdateBusinessLog("5bb499842ecbc42688aa0cd4523d2a25", fillingTrackData());
        }

        // Set before startActive, so scan results for SIGMESH_SUB devices are dropped from the
        // start of this batch.
        if (TyDeviceBlueActiveTypeEnum.SIGMESH_SUB.equals(currentMode)) {
            isSigmeshSubDevicesActivatingNow = true;
        }
        builder.setListener(this);
        // A fresh manager per batch; the old reference is overwritten, so stopActivate no longer
        // reaches earlier ones.
        mITyActiveManager = TyDeviceActivator.INSTANCE.newTyActiveManager();
        mITyActiveManager.startActive(builder);
    }

    /**
     * Builds the map logged with business events: a fixed linkmode, the category when a
     * level-three bean exists, and bt_type from currentFillingDataType, which is 0 until
     * getActiveMode first runs.
     */
    private Map<String, String> fillingTrackData() {
        Map<String, String> fillingPointsMap = new HashMap<>();

        fillingPointsMap.put("linkmode", "7");
        if (ConfigConstant.getLevelThirdBean() != null)
            fillingPointsMap.put("category", ConfigConstant.getLevelThirdBean().getCategory());
        fillingPointsMap.put("bt_type", String.valueOf(currentFillingDataType));
        L.d(TAG, "fillingPorintMap:" + fillingPointsMap.toString());
        return fillingPointsMap;
    }


    /**
     * Leaving asks for confirmation if a row is showing progress, or if any row is still in ADD or
     * RETRY. Only with neither does it stop scanning and activation and open ConfigAllDMSActivity
     * at once.
     */
    public void finishActivityLogic() {
        if (isHasActiviatingDevice() != null) {
            showFinishTipDialog(mContext.getString(R.string.ty_activator_pairing_comfirm_adding));
            return;
        } else {
            for (TyDiscoverDeviceData itemData : mView.getAllData()) {
                if (itemData.getDeviceState().equals(TyDeviceStateEnum.DEVICE_ADD_STATE) || itemData.getDeviceState().equals(TyDeviceStateEnum.DEVICE_RETRY_STATE)) {
                    showFinishTipDialog(mContext.getString(R.string.ty_activator_pairing_comfirm_not_add));
                    return;
                }
            }
            stopBlueScan();
            stopActivate();
            BaseActivityUtils.startActivity((Activity) mContext, new Intent(mContext, ConfigAllDMSActivity.class), 1, true);
        }
    }

    /**
     * Unlike finishActivityLogic, rows left in ADD or RETRY never prompt here; only a row showing
     * progress asks for confirmation before stopping and opening BindDeviceSuccessActivity.
     */
    public void finishActivityLogicNextStep() {
        if (isHasActiviatingDevice() != null) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ty_activator_pairing_comfirm_adding), "",
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            stopBlueScan();
                            stopActivate();
                            BaseActivityUtils.startActivity((Activity) mContext, new Intent(mContext, BindDeviceSuccessActivity.class), 3, true);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        } else {
            stopBlueScan();
            stopActivate();
            BaseActivityUtils.startActivity((Activity) mContext, new Intent(mContext, BindDeviceSuccessActivity.class), 3, true);
        }

    }

    private void showFinishTipDialogNextStep(String title) {
    }

    /**
     * Confirm repeats finishActivityLogic's direct exit: stop scanning, stop activation, open
     * ConfigAllDMSActivity. Cancel keeps the screen.
     */
    private void showFinishTipDialog(String title) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, title, "",
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        stopBlueScan();
                        stopActivate();
                        BaseActivityUtils.startActivity((Activity) mContext, new Intent(mContext, ConfigAllDMSActivity.class), 1, true);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Written only by getActiveMode and read by fillingTrackData as bt_type.
     */
    private int currentFillingDataType = 0;

    /**
     * Maps each scan type to the activation mode of the same name and records the tracking code:
     * SINGLE_BLE 1, BLE_WIFI 2, SIGMESH_SUB 3, MESH_GW 4, MESH_SUB 5. Any other type throws
     * IllegalStateException, which aborts realStartActivate before startActive.
     */
    private TyDeviceActiveModeEnum getActiveMode(TyDeviceBlueActiveTypeEnum currentMode) {
        switch (currentMode) {
            case SINGLE_BLE:
                currentActivateMode = TyDeviceActiveModeEnum.SINGLE_BLE;
                currentFillingDataType = 1;
                break;
            case BLE_WIFI:
                currentActivateMode = TyDeviceActiveModeEnum.BLE_WIFI;
                currentFillingDataType = 2;
                break;
            case MESH_GW:
                currentActivateMode = TyDeviceActiveModeEnum.MESH_GW;
                currentFillingDataType = 4;
                break;
            case SIGMESH_SUB:
                currentActivateMode = TyDeviceActiveModeEnum.SIGMESH_SUB;
                currentFillingDataType = 3;
                break;
            case MESH_SUB:
                currentActivateMode = TyDeviceActiveModeEnum.MESH_SUB;
                currentFillingDataType = 5;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + currentMode.getType());
        }
        return currentActivateMode;
    }


    /**
     * get current activate device position in list
     */
    private int getCurrentPosition(DeviceBean deviceBean) {
        if (deviceBean == null) return -1;
        if (deviceBean.isBleMesh() && !deviceBean.isBleMeshWifi()) {
            String mac = deviceBean.getMac();
            for (TyDiscoverDeviceData itemData : mView.getAllData()) {
                if (itemData.getMac().equals(mac)) {
                    return itemData.getPositionInList();
                }
            }

        } else {
            String uuid = deviceBean.getUuid();
            for (TyDiscoverDeviceData itemData : mView.getAllData()) {
                if (uuid.equals(itemData.getUuid())) {
                    return itemData.getPositionInList();
                }
            }
        }
        return -1;
    }


    /**
     * mark all currently activating devices as failed and move on
     */
    @Override
    public void onFinish() {
        L.d(TAG, "onFinish: ");
        // Only the position of the last non-complete member remains in this variable after the
        // loop.
        int currentActivatePosition = 0;
        // A finish report marks every member of the current batch that is not complete as failed
        // before moving on.
        for (int i = 0; i < mCurrentActivatingDataList.size(); i++) {
            TyDiscoverDeviceData deviceBean = mCurrentActivatingDataList.get(i);
            if (deviceBean.getDeviceState() == TyDeviceStateEnum.DEVICE_COMPLETE_STATE) {
                continue;
            }
            currentActivatePosition = deviceBean.getPositionInList();
            mView.activateFailure(currentActivatePosition, connectError);
        }

        // The batch type is read from its first member; clearing the flag lets later SIGMESH_SUB
        // scan results show up again.
        if (TyDeviceBlueActiveTypeEnum.SIGMESH_SUB.equals(mCurrentActivatingDataList.get(0).getDeviceType())) {
            isSigmeshSubDevicesActivatingNow = false;
        }
        goNextDeviceActivate();
    }

    /**
     * device find
     */
    @Override
    public void onFind(@NotNull String devId) {
        L.d(TAG, "onFind: " + devId);
    }

    /**
     * device bind
     */
    @Override
    public void onBind(@NotNull String devId) {
        L.d(TAG, "onBind: " + devId);
    }

    /**
     * A mesh-Wi-Fi device reported while a MESH_GW batch runs takes the first batch member's
     * position; any other device is found by getCurrentPosition. Position -1 ends the callback
     * with no logging, no success mark and no chaining. Mesh-type rows do not chain here; their
     * batches move on from onFinish.
     */
    @Override
    public void onActiveSuccess(@NotNull DeviceBean deviceBean) {
        L.d(TAG, "onActiveSuccess: " + deviceBean.name);
        int position;
        if (deviceBean.isBlueMeshWifi()
                && !mCurrentActivatingDataList.isEmpty()
                && (mCurrentActivatingDataList.get(0).getDeviceType().equals(TyDeviceBlueActiveTypeEnum.MESH_GW))) {
            position = mCurrentActivatingDataList.get(0).getPositionInList();
        } else {
            position = getCurrentPosition(deviceBean);
        }

        if (position == -1) return;

        ConfigBusinessLogUpdate.getInstance().eventMapUpdateBusinessLog("ecee08aa7e5ef65e86294510a2bf1c1a", fillingTrackData());
        BindDeviceManager.getInstance().configDevSuccess(deviceBean);
        mView.activateSuccess(position);

        boolean isSigMeshSubOrMeshSubOrMeshGw = false;

        // The row is checked against the list size before it is read, so a stale position leads to
        // chaining rather than an exception.
        if (position < mView.getAllData().size()) {
            isSigMeshSubOrMeshSubOrMeshGw = mView.getAllData().get(position).isSigMeshSubOrMeshSubOrMeshGW();
        }

        if (!isSigMeshSubOrMeshSubOrMeshGw) {
            goNextDeviceActivate();
        }
    }

    @Override
    public void onActiveLimited(@NotNull TyDeviceActiveLimitBean failureBean) {
        L.d(TAG, "onActiveLimited: " + failureBean.getErrorCode());
        BindDeviceManager.getInstance().configDevFailure(failureBean);
        String uuid = failureBean.getUuid();

        for (TyDiscoverDeviceData itemData : mCurrentActivatingDataList) {
            if (!TextUtils.isEmpty(itemData.getUuid()) && itemData.getUuid().equals(uuid)) {
                ConfigBusinessLogUpdate.getInstance().eventMapUpdateBusinessLog("2cd9f258af4b38e405c422f96292933c", fillingTrackData());
                mView.activateFailure(itemData.getPositionInList(), connectError);
                mView.showNextBtn();
                break;
            }
        }
        goNextDeviceActivate();

    }

    @Override
    public void onActiveError(@NotNull TyDeviceActiveErrorBean errorBean) {
        L.d(TAG, "onActiveError: " + errorBean.getErrCode());
        if (errorBean.getMode().equals(TyDeviceActiveModeEnum.SIGMESH_SUB)
                || errorBean.getMode().equals(TyDeviceActiveModeEnum.MESH_SUB)) {
            String mac = errorBean.getId();
            if (errorBean.isCanRetry()) {
                for (TyDiscoverDeviceData itemData : mCurrentActivatingDataList) {
                    if (itemData.getId().equals(mac)) {
                        mView.activateCanRetry(itemData.getPositionInList(), connectError);
                        ConfigBusinessLogUpdate.getInstance().eventMapUpdateBusinessLog("2cd9f258af4b38e405c422f96292933c", fillingTrackData());
                        break;
                    }
                }
            } else if (TyDeviceActiveErrorCode.BUSINESS_NETWORK_ERROR.getErrorCode().equals(errorBean.getErrCode())) {
                for (TyDiscoverDeviceData itemData : mCurrentActivatingDataList) {
                    ConfigBusinessLogUpdate.getInstance().eventMapUpdateBusinessLog("2cd9f258af4b38e405c422f96292933c", fillingTrackData());
                    mView.activateFailure(itemData.getPositionInList(), connectError);
                }
            } else {
                for (TyDiscoverDeviceData itemData : mCurrentActivatingDataList) {
                    if (itemData.getMac().equals(mac)) {
                        ConfigBusinessLogUpdate.getInstance().eventMapUpdateBusinessLog("2cd9f258af4b38e405c422f96292933c", fillingTrackData());
                        mView.activateFailure(itemData.getPositionInList(), connectError);
                        break;
                    }
                }
            }

        } else if (errorBean.getMode() == TyDeviceActiveModeEnum.BLE_WIFI) {
            String uuid = errorBean.getId();
            // A non-retryable BLE_WIFI error fails only the member whose uuid matches.
            if (!errorBean.isCanRetry()) {
                for (TyDiscoverDeviceData itemData : mCurrentActivatingDataList) {
                    if (itemData.getUuid().equals(uuid)) {
                        ConfigBusinessLogUpdate.getInstance().eventMapUpdateBusinessLog("2cd9f258af4b38e405c422f96292933c", fillingTrackData());
                        mView.activateFailure(itemData.getPositionInList(), connectError);
                        break;
                    }
                }
            } else {
                // Outside activate-all only the reported device becomes retryable. In activate-all
                // every PROCESS row that needs Wi-Fi is touched: BLE_WIFI rows become retryable,
                // the other rows fail.
                if (!isAllActivate) {
                    for (TyDiscoverDeviceData itemData : mCurrentActivatingDataList) {
                        if (itemData.getUuid().equals(uuid)) {
                            ConfigBusinessLogUpdate.getInstance().eventMapUpdateBusinessLog("2cd9f258af4b38e405c422f96292933c", fillingTrackData());
                            mView.activateCanRetry(itemData.getPositionInList(), wifiError);
                            break;
                        }
                    }
                } else {
                    for (TyDiscoverDeviceData itemData : mView.getAllData()) {
                        if (itemData.getDeviceState() == TyDeviceStateEnum.DEVICE_PROCESS_STATE && itemData.isNeedWifiDevice()) {
                            if (itemData.getDeviceType() == TyDeviceBlueActiveTypeEnum.BLE_WIFI) {
                                mView.activateCanRetry(itemData.getPositionInList(), wifiError);
                            } else {
                                mView.activateFailure(itemData.getPositionInList(), connectError);
                            }
                            ConfigBusinessLogUpdate.getInstance().eventMapUpdateBusinessLog("2cd9f258af4b38e405c422f96292933c", fillingTrackData());
                        }
                    }
                }
                // Clears the view's Wi-Fi name, password and token after any retryable BLE_WIFI
                // error, so later requests read whatever the view holds then.
                mView.resetWifiNamePwdAndToken();
            }
        } else {
            for (TyDiscoverDeviceData itemData : mCurrentActivatingDataList) {
                ConfigBusinessLogUpdate.getInstance().eventMapUpdateBusinessLog("2cd9f258af4b38e405c422f96292933c", fillingTrackData());
                mView.activateFailure(itemData.getPositionInList(), connectError);
            }

        }

        // Mesh modes return without chaining and leave the next device to onFinish; all other
        // modes move on at once.
        if (errorBean.getMode().equals(TyDeviceActiveModeEnum.SIGMESH_SUB)
                || errorBean.getMode().equals(TyDeviceActiveModeEnum.MESH_SUB)
                || errorBean.getMode().equals(TyDeviceActiveModeEnum.MESH_GW)) {
            return;
        }
        goNextDeviceActivate();
    }
}
