/*
 * Contract for a mesh-pairing model: find or create a mesh, activate devices into it, and report
 * added devices, Bluetooth state and progress.
 */
package com.tuya.smart.config.mesh.model;

import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IAddMeshModel {
    void queryAndCreateMeshList(String name);

    void createMesh(String name);

    void addMeshDevice(BlueMeshBean blueMeshBean);

    List<DeviceBean> getAddDevice();

    int checkBluetooth();

    int getConfigProgress();
}
