// Stand-in: TODO
package com.tuya.smart.android.blemesh.bean;

public class SearchDeviceBean {
}
