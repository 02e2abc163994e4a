/*
 * Contract for a model that loads the devices offered for panel selection.
 */
package com.tuya.smart.control.model;

public interface IPanelDevicesChooseModel {
    void getDevList();
}
