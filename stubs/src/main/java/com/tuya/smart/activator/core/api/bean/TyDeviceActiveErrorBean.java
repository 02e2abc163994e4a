// Stand-in for the activation cloud's bean: why one device failed to activate.
package com.tuya.smart.activator.core.api.bean;

public class TyDeviceActiveErrorBean {
}
