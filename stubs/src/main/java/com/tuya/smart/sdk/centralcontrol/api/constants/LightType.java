// Stand-in for the light control API's kinds (which colour channels a light has).
package com.tuya.smart.sdk.centralcontrol.api.constants;

public enum LightType {
    DEFAULT, TYPE_C, TYPE_CW, TYPE_RGB, TYPE_RGBC, TYPE_RGBCW
}
