// Stand-in for the mesh radio's firmware transfer listener.
package com.tuya.smart.android.blemesh.api;

public interface MeshUpgradeListener {
    void onUpgrade(int progress);

    void onSendSuccess();

    void onUpgradeSuccess();

    void onFail(String errorCode, String errorMsg);
}
