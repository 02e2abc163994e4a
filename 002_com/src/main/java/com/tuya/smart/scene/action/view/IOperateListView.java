package com.tuya.smart.scene.action.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.List;

/**
 * The page where the value of a scene action's or condition's function is chosen: a list of
 * choices, or a number (with an operator and a place for weather conditions).
 */
public interface IOperateListView extends IView {

    void setBarTitle(String title);

    void showChooseList(List<OperateBean> list);

    void showOperateList(List<String> operators);

    void showNumPicker(int maxValue, int minValue, int increase, int originScale);

    void setNumPikerDefaultValue(int value);

    void setOperatePickerDefaultValue(int value);

    /** The chosen value: a number from the pickers, or the chosen row's key. */
    Object getChoose(boolean isValueType);

    /** The index of the chosen operator. */
    int getOperater();

    void hideFinishMenu();

    void showLocation();

    void setLocationCityName(PlaceFacadeBean facadeBean);

    void setLocationCityName(String entityName);

    String getLocationCityName();

    void showCurrentLocation();

    void showGotoSetFamilyPosition();

    void showDurationView();

    void showHumidityTip();

    void showDpChanged();

    void adapterNotify();

    void clearChoose();

    void setOperaBean(OperateBean operateBean);

    void showToast(String msg);

    void finishActivity();
}
