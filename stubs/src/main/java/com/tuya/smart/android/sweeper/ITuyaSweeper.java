// Stand-in for the sweeper SDK's facade (TuyaHomeSdk.getSweeperInstance()): a robot's map files in the cloud storage.
package com.tuya.smart.android.sweeper;

import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

public interface ITuyaSweeper {
    void updateCloudConfig(String devId, ITuyaCloudConfigCallback callback);

    String getCloudFileUrl(String bucket, String path);

    void getSweeperCurrentPath(String devId, ITuyaResultCallback<SweeperPathBean> callback);

    void startConnectSweeperDataChannel(ITuyaSweeperDataListener listener);
}
