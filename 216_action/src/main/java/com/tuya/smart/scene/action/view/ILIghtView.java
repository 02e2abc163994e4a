/*
 * View contract for a light settings screen: the caller pushes a title and the color, temperature
 * and brightness state in through the show methods, then reads values back through the getters.
 */
package com.tuya.smart.scene.action.view;

public  interface ILIghtView  {


    void setTitleString(String title);


    void showColor(float[] mHSV, int[] curHSV, int[] step);

    void showTemp(int curTemp, int temp, int mCustomMaxTemperature);

    /**
     * 显示亮度进度
     *
     * @param curBrightness int
     * @param mBrightnessValue 灯泡步长
     * @param mCustomMaxBrightness 灯泡亮度最大值
     */
    void showBrightness(int curBrightness, int mBrightnessValue, int mCustomMaxBrightness);

    int getBrightness();
    int getTemp();
    float[] getPointHSV();
    int[] getValueHSV();

}
