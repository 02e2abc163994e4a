package com.tuya.smart.rnplugin.tyrctmusicmanager;

/**
 * 麦克风更改灯光的接口
 */
public interface IMusicRgbListener {
    /**
     * 更改颜色
     *
     * @param red
     * @param green
     * @param blue
     * @param warm
     * @param cold
     */
    void onMusicRgbChange(int red, int green, int blue, int warm, int cold, int brightness);
}
