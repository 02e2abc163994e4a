// Stand-in for the cloud SDK's firmware upgrade info (no member of it is called yet).
package com.tuya.smart.android.device.bean;

import java.io.Serializable;

public class UpgradeInfoBean implements Serializable {
}
