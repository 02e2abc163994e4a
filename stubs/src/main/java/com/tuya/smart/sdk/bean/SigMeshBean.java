// Stand-in for the cloud SDK's SIG-mesh network bean.
package com.tuya.smart.sdk.bean;

public class SigMeshBean extends BlueMeshBean {
}
