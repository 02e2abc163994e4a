// Stand-in for the cloud SDK's local gateway bean (no member of it is called yet).
package com.tuya.smart.android.hardware.bean;

import java.io.Serializable;

public class HgwBean implements Serializable {
}
