// Stand-in for the device SDK's own-channel push message bean.
package com.tuya.smart.sdk.bean.push;

public class TuyaPushBean {
}
