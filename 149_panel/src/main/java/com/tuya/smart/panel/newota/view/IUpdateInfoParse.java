package com.tuya.smart.panel.newota.view;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * The answer to a firmware check: the device's modules, or why there is none.
 */
public interface IUpdateInfoParse {
    void onReceivedInfo(List<UpgradeInfoBean> infoList);

    void onError(String code, String error);
}
