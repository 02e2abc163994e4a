/*
 * Presenter for BLE firmware upgrade checks. check() asks the model for upgrade info. The result
 * comes back as a handler message and is handled here before the base presenter's handleMessage.
 * The autoCheck flag, set just before each check, decides the outcome. An automatic check shows a
 * dialog only when a forced or reminded upgrade exists. A manual check shows loading and error
 * toasts, and opens BLEOTAActivity whenever any upgrade info comes back.
 */
package com.tuya.smart.bleota.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bleota.R;
import com.tuya.smart.bleota.activity.BLEOTAActivity;
import com.tuya.smart.bleota.model.FirmwareUpgradeBLEModel;
import com.tuya.smart.bleota.model.IFirmwareUpgradeBLEModel;
import com.tuya.smart.bleota.utils.OTAUpgradeUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.presenter.FirmwareUpgradeBasePresenter;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FirmwareUpgradeBLEPresenter extends FirmwareUpgradeBasePresenter {

    /**
     * Message codes shared with FirmwareUpgradeBLEModel, which posts its results with them.
     */
    public static final int MSG_CHECK_UPGRADE_SUCC = 1001;
    public static final int MSG_CHECK_UPGRADE_FAIL = 1002;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL = 1003;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC = 1004;
    public static final int MSG_FIRMWARE_UPGRADE_FAILE = 1005;
    public static final int MSG_FIRMWARE_UPGRADE_SUCCESS = 1006;

    private IFirmwareUpgradeBLEModel mModel;
    /**
     * Read when the check result arrives, so it reflects the most recent call to autoCheck() or
     * upgradeCheck().
     */
    private boolean autoCheck = false;

    public FirmwareUpgradeBLEPresenter(Context context,String devId) {
        super(context,devId);
        mModel = new FirmwareUpgradeBLEModel(context,mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_UPGRADE_SUCC:
                ProgressUtil.hideLoading();
                checkVersionSuccess(msg);
                break;
            case MSG_CHECK_UPGRADE_FAIL:
                ProgressUtil.hideLoading();
                // Automatic checks fail silently; only a manual check tells the user about the
                // network error.
                if (!autoCheck) {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.ty_no_net_info));
                }
                break;
        }
        // Every message, including the two handled above, is passed on to the base presenter.
        return super.handleMessage(msg);
    }


    private void reconnectBleDeviceAfterUpdate() {
        // After 100 ms the device id is handed to the BLE manager as a one-element JSON array,
        // such as ["abc"], to be added to the scan-link tasks.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> idList = new ArrayList<>();
                idList.add(mDevId);
                TuyaHomeSdk.getBleManager().addScanLinkTaskIds(JSONArray.toJSONString(idList));
            }
        }, 100);
    }

    private void checkVersionSuccess(Message msg) {

        Result result = (Result) msg.obj;
        ArrayList<BLEUpgradeBean> infoBeanList = (ArrayList<BLEUpgradeBean>) result.getObj();

        // A null payload is treated as an empty list, so in automatic mode no dialog appears and
        // in manual mode no screen opens.
        if (infoBeanList == null) {
            infoBeanList = new ArrayList<>();
        }

        //非自动检测进入固件升级页面
        if (autoCheck) {
            // A forced upgrade takes precedence; a remind dialog appears only when no forced
            // upgrade is found.
            if (OTAUpgradeUtils.isForceUpgrade(infoBeanList)) {

                upgradeDialog(true, infoBeanList);
            } else if (OTAUpgradeUtils.isRemindUpgrade(infoBeanList)) {

                upgradeDialog(false, infoBeanList);
            }
        } else {
            if (infoBeanList.size() > 0) {
                // The request code 1002 is used only when the context is an Activity; otherwise
                // the screen is started without a result.
                Intent intent = new Intent(mContext, BLEOTAActivity.class);
                intent.putExtra("devId", mDevId);
                if (mContext instanceof Activity) {
                    ((Activity) mContext).startActivityForResult(intent, 1002);
                } else {
                    mContext.startActivity(intent);
                }
            }
        }
    }


    /**
     * Does nothing unless the context is an Activity. The message lists only beans whose upgrade
     * status is 1, as "typeDesc:\ndesc\n" per bean. For example, one such bean gives "BLE:\nFix
     * bugs\n".
     */
    private void upgradeDialog(final boolean forceUpgrade, List<BLEUpgradeBean> beanList) {
        if (mContext instanceof Activity) {
            StringBuilder message = new StringBuilder();
            for (BLEUpgradeBean bean : beanList) {
                if (bean.getUpgradeStatus() == 1) {
                    message.append(bean.getTypeDesc());
                    message.append(":\n");
                    message.append(bean.getDesc()).append("\n");
                }
            }

            FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                    mContext.getString(R.string.firmware_has_upgrade_title),
                    message.toString(), mContext.getString(R.string.upgrade_at_once),
                    mContext.getString(R.string.cancel),
                    true, false, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            Intent intent = new Intent(mContext, BLEOTAActivity.class);
                            intent.putExtra("devId", mDevId);
                            if (mContext instanceof Activity) {
                                ((Activity) mContext).startActivityForResult(intent, 1002);
                            } else {
                                mContext.startActivity(intent);
                            }
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {

                            // On a forced upgrade, declining closes the calling Activity instead
                            // of leaving the user on it.
                            if (forceUpgrade) {
                                ((Activity) mContext).finish();
                            }
                            return true;
                        }
                    });
        }
    }

    private void showNoUpdateDialog(String msg) {
        if (mContext instanceof Activity) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                    mContext.getString(R.string.firmware_no_update_title),
                    msg
            );
        }
    }

    public void autoCheck() {
        autoCheck = true;
        check();
    }

    public void upgradeCheck() {
        autoCheck = false;
        check();
    }


    private void check() {
        if (!autoCheck) {
            // The loading indicator is shown only for manual checks, which matches the handling of
            // the result messages.
            ProgressUtil.showLoading(mContext, mContext.getString(R.string.upgrade_get_infoing));
        }
        mModel.bleFirmwareUpgradeCheck(mDevId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
