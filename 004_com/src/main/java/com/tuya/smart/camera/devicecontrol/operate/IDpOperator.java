package com.tuya.smart.camera.devicecontrol.operate;

import java.util.Map;

/**
 * DpOperator
 */

public interface IDpOperator extends ICameraOperator {

    /**
     * 判断是否是当前设备所支持的功能
     *
     * @return 是否支持dp项
     */
    boolean isSupport();

    /**
     * 生成dpId对应的Json字符串
     * <p>
     * 如果是单dp控制，建议使用该功能
     *
     * @return 当前dp的Json
     */
    String generateDps(Object value);


    /**
     * 获取dp点值及属性
     *
     * @return 返回dp点值和属性等内容
     */
    Map<String, Object> generateDpsByName(Object value);

    /**
     * 获取当前dp点值
     */
    Object getCurValue();

    /**
     * 更新当前Dp值
     *
     * @param curValue 当前修改的Dp值
     */
    void updateCurValue(Object curValue);

    /**
     * 返回最小值
     */
    int getMin();

    /**
     * 返回最大值
     */
    int getMax();

    /**
     * 值所对应的单位
     */
    String getUnit();

    /**
     * 增加值或减小值
     */
    int getStep();

}
