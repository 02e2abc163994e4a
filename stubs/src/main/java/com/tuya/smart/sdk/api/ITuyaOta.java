// Stand-in for the cloud SDK's firmware upgrade handle of one device.
package com.tuya.smart.sdk.api;

public interface ITuyaOta {
    void getOtaInfo(IGetOtaInfoCallback callback);

    void setOtaListener(IOtaListener listener);

    void startOta();

    void getAutoUpgradeSwitchState(ITuyaDataCallback<Integer> callback);

    void changeAutoUpgradeSwitchState(int state, IResultCallback callback);

    void onDestroy();
}
