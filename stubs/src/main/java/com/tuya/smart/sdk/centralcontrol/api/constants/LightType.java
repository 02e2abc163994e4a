// Stand-in: TODO
package com.tuya.smart.sdk.centralcontrol.api.constants;

public enum LightType {
}
