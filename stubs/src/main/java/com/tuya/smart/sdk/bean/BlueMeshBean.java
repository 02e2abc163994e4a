// Stand-in for the mesh SDK's mesh network bean.
package com.tuya.smart.sdk.bean;

public class BlueMeshBean {
}
