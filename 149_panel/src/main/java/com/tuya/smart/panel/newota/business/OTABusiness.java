/*
 * Wraps four server actions for device firmware upgrades: the progress query, the signal-strength
 * support query, and reading and saving the auto-upgrade switch. Each method builds ApiParams with
 * the action name and version 1.0, posts devId plus any extra field, and sends an asynchronous
 * request. The response is parsed into the given class and handed to the listener.
 */
package com.tuya.smart.panel.newota.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.interior.device.bean.OtaAutoUpgradeRespBean;
import com.tuya.smart.panel.newota.bean.OTAProgressBean;
import com.tuya.smart.panel.newota.bean.RssiSupportBean;

public class OTABusiness extends Business {

    private static final String QUERY_OTA_PROGRESS = "tuya.m.device.upgrade.process.info";
    private static final String QUERY_RSSI = "tuya.m.device.upgrade.rssi.info.query";
    private static final String TUYA_M_DEVICE_UPGRADE_AUTO_SWITCH_GET = "tuya.m.device.upgrade.auto.switch.get";
    private static final String TUYA_M_DEVICE_UPGRADE_AUTO_SWITCH_SAVE = "tuya.m.device.upgrade.auto.switch.save";

    /**
     * Posts devId and type; unlike the other three calls, it does not mark the request as needing
     * a session.
     */
    public void queryOtaProgress(String devId, int type, ResultListener<OTAProgressBean> listener) {
        ApiParams apiParams = new ApiParams(QUERY_OTA_PROGRESS, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("type", type);
        asyncRequest(apiParams, OTAProgressBean.class, listener);
    }

    public void queryRssiSupport(String devId, ResultListener<RssiSupportBean> listener) {
        ApiParams apiParams = new ApiParams(QUERY_RSSI, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, RssiSupportBean.class, listener);
    }

    /**
     * The response is parsed into OtaAutoUpgradeRespBean.
     */
    public void checkAutoUpgradeState(String devId, ResultListener<OtaAutoUpgradeRespBean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_M_DEVICE_UPGRADE_AUTO_SWITCH_GET, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, OtaAutoUpgradeRespBean.class, listener);
    }

    /**
     * Posts the state under the key "value" and parses the response as a Boolean.
     */
    public void switchAutoUpgradeState(String devId, int state, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_M_DEVICE_UPGRADE_AUTO_SWITCH_SAVE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("value", state);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
