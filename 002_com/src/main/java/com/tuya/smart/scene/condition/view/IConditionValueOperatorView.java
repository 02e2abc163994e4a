/*
 * View contract for picking an operator and value: shows operators with the current one, shows,
 * sets and reads a value and unit, toggles loading, and closes.
 */
package com.tuya.smart.scene.condition.view;

import com.tuya.smart.scene.base.bean.ShowValueBean;

import java.util.List;

public interface IConditionValueOperatorView {
    void dismissView();

    void hideLoading();

    void setUnit(String unit);

    void setValue(String value);

    void showLoading();

    void showOperators(List<String> operators, String operator);

    void showValue(ShowValueBean showValueBean);

    String getValue();
}
