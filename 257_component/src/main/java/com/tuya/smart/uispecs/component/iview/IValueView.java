package com.tuya.smart.uispecs.component.iview;

/**
 * 用于有范围设置的view
 */

public interface IValueView {

    /**
     * value 是去除单位后的数字，  diaplay是UIFormmater的format方法去掉单位的表示
     * @param value
     */
    void setCurrentValue(int value);

    int getCurrentValue();

    /**
     * Text for the current value, after the formatter when one is set.
     */
    String getFormatString();

    void setMinValue(int min);

    void setMaxValue(int max);

    /**
     * 设置分辨率
     * @param step
     */
    void setStep(int step);

    /**
     * 设置转换器用来从waite 转 display
     * @param formatter
     */
    void setFormatter(UIFormatter formatter);

    /**
     * Receives the new numeric value, before any formatting.
     */
    void setOnChangeListener(OnChangeListener onChangeListener);

    interface OnChangeListener {
        void onChange(int value);
    }
}
