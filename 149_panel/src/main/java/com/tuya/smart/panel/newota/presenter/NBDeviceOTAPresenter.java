/*
 * Adapts the normal OTA presenter so that items with upgrade status 1, 2 or TASK_PUBLISHED all
 * count as pending. otaStart() rewrites the first status-1 item in the shared upgradeInfoBeanList
 * to TASK_PUBLISHED. When the list is empty and the device capability is 8, it calls
 * checkOTAInfo() instead, and then it refreshes the UI. updatingUI() lets the base class draw
 * first and then overrides progress, OTA status and description for items at status 2 or
 * TASK_PUBLISHED. The count, version, type and tips overrides all read the same set of statuses.
 */
package com.tuya.smart.panel.newota.presenter;

import android.content.Context;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class NBDeviceOTAPresenter extends OTANormalPresenter {
    private static final String TAG = "NBDeviceOTAPresenter";
    /**
     * 多媒体类型设备 APP侧升级状态
     */
    public static final int TASK_PUBLISHED = 5;
    public static final int TASK_DOWNLOADED = 6;

    public NBDeviceOTAPresenter(Context mContext, String mDevId, IOtaUpdateView iOtaUpdateView) {
        super(mContext, mDevId, iOtaUpdateView);
    }

    @Override
    public void otaStart(int otaType, String devId, Object content) {
        super.otaStart(otaType, devId, content);
        // The rewrite changes the shared list in place, so every later override sees
        // TASK_PUBLISHED instead of 1 for that item.
        if (upgradeInfoBeanList != null && upgradeInfoBeanList.size() > 0) {
            //瞒着sdk修改多媒体类型设备ota状态
            updateStatus(upgradeInfoBeanList);
        } else {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (deviceBean.getProductBean().getCapability() == 8) { //多媒体类型
                checkOTAInfo();
            }
        }


        // Refreshes after the rewrite so a TASK_PUBLISHED item is drawn with 30 percent progress.
        updatingUI(upgradeInfoBeanList);
    }

    @Override
    public void onStatusChanged(int otaStatus, int otaType, String devId, Object content) {
        super.onStatusChanged(otaStatus, otaType, devId, content);
    }

    /**
     * 多媒体类型设备，把sdk返回的升级状态修改
     */
    private void updateStatus(List<UpgradeInfoBean> upgradeInfoBeanList) {
        // Stops at the first match: with two status-1 items, only the first becomes
        // TASK_PUBLISHED.
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                upgradeInfoBean.setUpgradeStatus(TASK_PUBLISHED);
                break;
            }
        }
    }

    @Override
    public void updatingUI(List<UpgradeInfoBean> upgradeInfoBeans) {
        // Nothing to show until the list is loaded (super.otaStart calls this too).
        if (upgradeInfoBeanList == null) {
            return;
        }
        super.updatingUI(upgradeInfoBeans);
        // The base class gets the argument, but the extra UI pass reads the field list.
        updateNBDeviceUI(upgradeInfoBeanList);
    }

    @Override
    protected int getNeedUpdateNum(List<UpgradeInfoBean> upgradeInfoBeanList) {
        int num = 0;
        // Example: statuses [1, TASK_PUBLISHED, 0, 2] give 3.
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            // 多媒体待下载
            if (upgradeInfoBean.getUpgradeStatus() == 2) {
                num++;
            } else if (upgradeInfoBean.getUpgradeStatus() == 1) {
                // 升级中
                num++;
            } else if (upgradeInfoBean.getUpgradeStatus() == TASK_PUBLISHED) {
                num++;
            }
        }
        return num;
    }

    @Override
    protected String getSingleVerion() {
        // Returns the version of the first item at status 1, 2 or TASK_PUBLISHED, or null when
        // there is none. The field list must be non-null.
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 1
                    || upgradeInfoBean.getUpgradeStatus() == 2
                    || upgradeInfoBean.getUpgradeStatus() == TASK_PUBLISHED) {
                return upgradeInfoBean.getVersion();
            }
        }
        return null;
    }

    @Override
    protected int getUpdatingType() {
        // Unlike getSingleVerion, status 1 is not matched here; -1 means no item is at status 2 or
        // TASK_PUBLISHED.
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 2
                    || upgradeInfoBean.getUpgradeStatus() == TASK_PUBLISHED) {
                return upgradeInfoBean.getType();
            }
        }
        return -1;
    }

    @Override
    protected String getUpdateTips(int numberToUpdate, List<UpgradeInfoBean> upgradeInfoBeans) {
        StringBuilder stringBuilder = new StringBuilder();
        // For each pending item, appends its type description, the new-version label and a colon,
        // then the version with a V prefix only when numberToUpdate is above 1, then its
        // description, each on its own line.
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (upgradeInfoBean.getUpgradeStatus() == 1
                    || upgradeInfoBean.getUpgradeStatus() == 2
                    || upgradeInfoBean.getUpgradeStatus() == TASK_PUBLISHED) {
                stringBuilder.append(upgradeInfoBean.getTypeDesc());
                stringBuilder.append(mContext.getString(R.string.ota_new_version));
                stringBuilder.append(":");
                if (numberToUpdate > 1) {
                    stringBuilder.append("V");
                    stringBuilder.append(upgradeInfoBean.getVersion());
                }
                stringBuilder.append("\n");
                stringBuilder.append(upgradeInfoBean.getDesc());
                stringBuilder.append("\n");
            }
        }
        return stringBuilder.toString();
    }


    /**
     * 更新nb sdk不感知部分UI
     */
    public void updateNBDeviceUI(List<UpgradeInfoBean> upgradeInfoBeans) {
        L.d(TAG, "updateNBDeviceUI");
        // Nothing stops the loop at a match, so when several items match, the last one sets the
        // progress and description.
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (upgradeInfoBean.getUpgradeStatus() == 2) {
                // Status 2 sets progress to 95 with OTA status 1, while TASK_PUBLISHED sets 30
                // with OTA status 4, both in currentProgress and in the view.
                currentProgress = 95;

                iView.setCurrentProgress(95);
                iView.setOTAStatus(1);
                iView.setDescription(upgradeInfoBean.getDownloadingDesc());
            } else if (upgradeInfoBean.getUpgradeStatus() == TASK_PUBLISHED) {
                currentProgress = 30;
                iView.setCurrentProgress(30);
                iView.setOTAStatus(4);
                iView.setDescription(upgradeInfoBean.getUpgradingDesc());
            }
        }

    }


}
