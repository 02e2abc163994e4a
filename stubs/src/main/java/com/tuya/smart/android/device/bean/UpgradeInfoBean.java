// Stand-in for the device SDK's firmware upgrade info bean (no members are read yet).
package com.tuya.smart.android.device.bean;

public class UpgradeInfoBean {
}
