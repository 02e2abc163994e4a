// Stand-in for the activation cloud's bean: a device the lightning / local-network search found.
package com.tuya.smart.activator.core.api.bean;

public class SearchDeviceInfoBean {
}
