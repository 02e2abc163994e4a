// Stand-in for the cloud SDK's BLE-mesh network bean (no member of it is called yet).
package com.tuya.smart.sdk.bean;

import java.io.Serializable;

public class BlueMeshBean implements Serializable {
}
