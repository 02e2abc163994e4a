// Stand-in for the light control API's work modes.
package com.tuya.smart.sdk.centralcontrol.api.constants;

public enum LightMode {
    MODE_WHITE, MODE_COLOUR, MODE_SCENE, MODE_MUSIC
}
