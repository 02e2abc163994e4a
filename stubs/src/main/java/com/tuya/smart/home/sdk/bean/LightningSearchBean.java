// Stand-in for the home SDK's bean: a device found by the lightning (flash) pairing search.
package com.tuya.smart.home.sdk.bean;

public class LightningSearchBean {
}
