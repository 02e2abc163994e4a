package com.tuya.smart.sdk.centralcontrol.api;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.centralcontrol.api.bean.LightDataPoint;
import com.tuya.smart.sdk.centralcontrol.api.constants.LightMode;
import com.tuya.smart.sdk.centralcontrol.api.constants.LightScene;
import com.tuya.smart.sdk.centralcontrol.api.constants.LightType;

/**
 * Typed light control on top of ITuyaBaseDevice; each setter reports the outcome of its command
 * through the given IResultCallback.
 */
public interface ITuyaLightDevice extends ITuyaBaseDevice {

    /**
     * register light listener
     * 注册灯设备监听器
     * @param listener ILightListener
     */
    void registerLightListener(ILightListener listener);

    /**
     * 解析灯当前状态
     * @return LightDataPoint
     */
    LightDataPoint getLightDataPoint();

    /**
     * 控制开关
     * @param on 开关
     * @param callback IResultCallback
     */
    void powerSwitch(boolean on, IResultCallback callback);

    /**
     * 控制工作模式
     * @param mode 工作模式
     * @param callback IResultCallback
     */
    void workMode(LightMode mode, IResultCallback callback);

    /**
     * 设置亮度
     * @param brightness 亮度
     * @param callback IResultCallback
     */
    void brightness(int brightness, IResultCallback callback);

    /**
     * 设置色温
     * @param temperature 色温
     * @param callback IResultCallback
     */
    void colorTemperature(int temperature, IResultCallback callback);

    /**
     * 设置颜色为HSV模式
     * @param hue 色相
     * @param saturation 饱和度
     * @param value 明度
     * @param callback IResultCallback
     */
    void colorHSV(int hue, int saturation, int value, IResultCallback callback);

    /**
     * 设置场景
     * @param scene LightScene
     * @param callback IResultCallback
     */
    void scene(LightScene scene, IResultCallback callback);

    /**
     * 获取灯类型
     * @return LightType
     */
    LightType lightType();

}
