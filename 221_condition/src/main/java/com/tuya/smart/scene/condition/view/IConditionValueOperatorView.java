/*
 * View contract for a condition screen that shows a location or a data view, an operator list with
 * its current selection, and a value editor built from ShowValueBean, and that can prompt for
 * setting a family position.
 */
package com.tuya.smart.scene.condition.view;

import com.tuya.smart.scene.base.bean.ShowValueBean;

import java.util.List;

public interface IConditionValueOperatorView {
    void showLocationView();
    void showDisplayDataView();
    void showOperatorsView(List<String> operatorsList, String selectOperator);
    void showValueTypeView(ShowValueBean showValueBean);
    void setLocationCityName(String locationName);

    void setToolBarTitle(String titleName);
    String getLocalTextName();

    void showGotoSetFamilyPosition();
    void showCurrentLocation();
}
