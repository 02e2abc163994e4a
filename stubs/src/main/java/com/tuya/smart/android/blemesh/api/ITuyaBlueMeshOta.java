// Stand-in for the mesh radio's firmware transfer of one node.
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshOta {
    void startOta();

    void onDestroy();
}
