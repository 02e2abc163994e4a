// Stand-in for the light control API's scenes.
package com.tuya.smart.sdk.centralcontrol.api.constants;

public enum LightScene {
    SCENE_GOODNIGHT, SCENE_READ, SCENE_WORK, SCENE_CASUAL
}
