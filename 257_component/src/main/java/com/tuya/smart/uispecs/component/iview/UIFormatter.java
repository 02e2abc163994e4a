/*
 * Single-method contract that turns a raw string into display text.
 */
package com.tuya.smart.uispecs.component.iview;

/**
 * 转换器需要将等待翻译的数据转换成值显示在界面上的值
 */

public interface UIFormatter {

    String format(String waitToTranslate);
}
