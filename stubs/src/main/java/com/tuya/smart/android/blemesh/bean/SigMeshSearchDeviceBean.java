// Stand-in for the cloud SDK's SIG-mesh search result: an unprovisioned SIG-mesh device heard over the radio.
package com.tuya.smart.android.blemesh.bean;

public class SigMeshSearchDeviceBean extends SearchDeviceBean {
}
