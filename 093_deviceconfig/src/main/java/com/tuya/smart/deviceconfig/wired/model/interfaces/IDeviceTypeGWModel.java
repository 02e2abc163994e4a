/*
 * Contract for fetching gateways, requesting each gateway's info, returning the gathered info list
 * and stopping the search.
 */
package com.tuya.smart.deviceconfig.wired.model.interfaces;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;

import java.util.List;

public interface IDeviceTypeGWModel {
    void requestGatewayDevList();

    void requestGwInfo(HgwBean hgwBean);

    List<GwInfoBean> getGwInfoList();

    void onDestroySearcher();
}
