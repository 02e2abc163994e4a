// Stand-in for the home SDK's enum of what a share invitation covers.
package com.tuya.smart.home.sdk.bean;

public enum DeviceType {
}
