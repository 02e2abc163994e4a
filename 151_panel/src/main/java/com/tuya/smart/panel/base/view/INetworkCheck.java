/*
 * Groups the contracts for checking a device's network. The model-side interface fetches check
 * results and signal-strength extremes for a device id and reports each through its own callback
 * interface, which has a success and a failure method. The view interface receives the result list
 * and UI state flags, and getCheckData returns the model's current results.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.bean.RssiExtremityBean;

import java.util.List;

public interface INetworkCheck {
    interface CheckResultCallback {
        void onGetCheckResultSuccess(List<NetworkCheckBean> checkBeanList);
        void onGetCheckResultFailure();
    }
    interface GetRssiExtremityCallback {
        void getRssiExtremitySuccess(RssiExtremityBean rssiExtremityBean);
        void getRssiExtremityFailure();
    }
    interface INetworkCheckModelView {
        void getCheckResultData(String devId, CheckResultCallback callback);
        void getRssiExtremity(String devId, GetRssiExtremityCallback callback);
        List<NetworkCheckBean> getCheckData();
    }
    interface INetworkCheckView {
        void setUIAndAnimation(boolean isReset, boolean dumpQuickFeedback);
        void setCheckData(List<NetworkCheckBean> list, boolean dumpToDetail);
    }
}
