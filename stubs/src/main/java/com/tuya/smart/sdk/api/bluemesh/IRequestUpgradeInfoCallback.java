// Stand-in for the cloud SDK's mesh firmware info callback.
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;

import java.util.ArrayList;

public interface IRequestUpgradeInfoCallback {
    void onSuccess(ArrayList<BLEUpgradeBean> bleUpgradeBeans);

    void onError(String errorCode, String errorMsg);
}
