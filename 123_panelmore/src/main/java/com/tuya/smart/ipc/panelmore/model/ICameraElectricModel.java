/*
 * Contract for a battery low-power alert model: list rows, and getting, setting and sending the
 * alert level with its min, max and step.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraElectricModel extends IPanelMoreModel {
    int MSG_ELECTRIC_LOW_POW_TIP = 1;

    /**
     * Fixed bounds of 10 and 50 for the low-power level, while getMinElectricTip and
     * getMaxElectricTip return an implementer's own bounds.
     */
    int MIN_LOWPOWER_VALUE = 10;
    int MAX_LOWPOWER_VALUE = 50;

    List<IDisplayableItem> getListShowData();

    int getLowPowerLevelValue();

    public void setLowPowerLevelValue(int lowPowLevel);

    int getMinElectricTip();

    int getMaxElectricTip();

    public void putElectricLowPowerLevelValue();

    int getStepElectricTip();
}
