// Stand-in for the activation cloud's bean: a device that may not be activated (limit reached or bound elsewhere).
package com.tuya.smart.activator.core.api.bean;

public class TyDeviceActiveLimitBean {
}
