/*
 * Event whose public isManaul flag is read directly, with no getter.
 */
package com.tuya.smart.scene.base.event.model;

public class SceneTabSwitchModel {

    public boolean isManaul;

    public SceneTabSwitchModel(boolean isManaul) {
        this.isManaul = isManaul;
    }
}
