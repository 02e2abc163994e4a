// Stand-in for the cloud SDK's local gateway bean: the gateway's protocol version.
package com.tuya.smart.android.hardware.bean;

import java.io.Serializable;

public class HgwBean implements Serializable {
    public String version;
}
