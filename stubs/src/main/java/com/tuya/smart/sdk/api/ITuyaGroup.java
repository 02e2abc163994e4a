// Stand-in for the cloud SDK's group interface.
package com.tuya.smart.sdk.api;

public interface ITuyaGroup {
    void publishDps(String dps, IResultCallback callback);

    void registerGroupListener(IGroupListener listener);

    void unRegisterGroupListener();

    void renameGroup(String name, IResultCallback callback);

    void dismissGroup(IResultCallback callback);

    void onDestroy();
}
