package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.operate.ICameraOperator;

/**
 * Operator for a single data point. It covers the support check, the cached current value,
 * building the dps JSON, and the default numeric range.
 */
public interface IDpOperator extends ICameraOperator {

    /**
     * 是否支持此操作
     *
     * @return
     */
    boolean isSupport();

    /**
     * 根据传入的参数生成新的dps
     *
     * @param value
     * @return
     */
    String generateDps(Object value);

    /**
     * 获取当前的值
     */
    Object getCurValue();

    /**
     * 更新当前操作的值。
     *
     * @param curValue
     */
    void updateCurValue(Object curValue);

    /**
     * 默认取值的最小范围
     *
     * @return
     */
    int getMin();

    /**
     * 默认取值的最大范围
     * 参考min
     *
     * @return
     */
    int getMax();
}
