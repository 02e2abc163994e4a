/*
 * Standalone contract for fetching an IPC gateway and removing a device by id.
 */
package com.tuya.smart.ipc.panelmore.model;

public interface ICameraIPCGateWayModel{

    void getIPCGetWay();

    void removeDevice(final String devId);
}
