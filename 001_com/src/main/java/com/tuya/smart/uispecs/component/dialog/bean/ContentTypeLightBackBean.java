package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * Send the value of light for transparent transmission after completion
 */

public class ContentTypeLightBackBean {
    /**
     * Every array accessor copies, so callers cannot change stored values; a getter throws if its
     * setter has not run.
     */
    public float[] getPointHSV() {
        return pointHSV.clone(); //return the clone object
    }

    public void setPointHSV(float[] pointHSV) {
        this.pointHSV = pointHSV.clone(); //store the clone object
    }

    private float[] pointHSV;

    public int[] getValueHSV() {
        return valueHSV.clone(); //return the clone object
    }

    public void setValueHSV(int[] valueHSV) {
        this.valueHSV = valueHSV.clone(); //store the clone object
    }

    private int[] valueHSV;

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    /**
     * Both default to 0 until set.
     */
    private int temp;
    private int brightness;
}
