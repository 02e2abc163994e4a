// Stand-in: TODO
package com.tuya.smart.android.device.bean;

public class UpgradeInfoBean {
}
