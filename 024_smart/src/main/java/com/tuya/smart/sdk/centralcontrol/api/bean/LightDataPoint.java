/*
 * Holds one light's state: power switch, work mode, brightness, colour temperature, HSV colour and
 * scene. toString prints all six fields in declaration order.
 */
package com.tuya.smart.sdk.centralcontrol.api.bean;

import com.tuya.smart.sdk.centralcontrol.api.constants.LightMode;
import com.tuya.smart.sdk.centralcontrol.api.constants.LightScene;
import com.tuya.smart.sdk.centralcontrol.parser.bean.LightColourData;

public class LightDataPoint {
    public boolean powerSwitch;
    public LightMode workMode;
    public int brightness;
    public int colorTemperature;
    /**
     * Like workMode and scene, this is null until assigned, and toString then prints null.
     */
    public LightColourData colorHSV;
    public LightScene scene;

    @Override
    public String toString() {
        return "LightDataPoint{" +
                "powerSwitch=" + powerSwitch +
                ", workMode=" + workMode +
                ", brightness=" + brightness +
                ", colorTemperature=" + colorTemperature +
                ", colorHSV=" + colorHSV +
                ", scene=" + scene +
                '}';
    }
}
