package com.tuya.smart.panel.ota.api;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.panel.ota.enums.OTACheckStatusEnum;

import java.util.List;

/**
 * ota检查结果回调
 */
public interface IOTACheckResult {

    /**
     * 成功回调
     *
     * @param upgradeInfoBeans
     * @param otaCheckStatusEnum
     */
    void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, OTACheckStatusEnum otaCheckStatusEnum);

    /**
     * 错误回调
     *
     * @param errCode
     * @param errMsg
     */
    void onError(String errCode, String errMsg);


}
