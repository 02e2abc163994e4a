/*
 * View contract for choosing a time value and a comparison operator, with three picker variants
 * that each take a minimum and maximum bound.
 */
package com.tuya.smart.scene.condition.view;

import java.util.List;

public interface IChooseTimeView {
    void showMSNumberPicker(long minValue, long maxValue);
    void showHMNumberPicker(long minValue, long maxValue);
    void showHMSNumberPicker(long minValue, long maxValue);

    void showOperators(String operator, List<String> datas);
    int getChooseOperator();
    void showTitle(String text);
    void showToast(String text);

}
