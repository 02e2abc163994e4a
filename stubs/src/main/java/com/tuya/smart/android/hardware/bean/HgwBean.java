// Stand-in: TODO
package com.tuya.smart.android.hardware.bean;

public class HgwBean {
}
