/*
 * View contract for choosing a place: it shows the located city as a bean or as a plain name,
 * lists candidate places, and shows toasts or closes.
 */
package com.tuya.smart.scene.condition.view;

import com.tuya.smart.android.mvp.view.IView;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.List;

public interface IPlaceChooseView extends IView {
    void setLocationCityName(PlaceFacadeBean placeFacadeBean);
    void updatePlaceList(List<PlaceFacadeBean> beanList);

    void setLocationCityName(String cityName);

    void showToast(String msg);

    void finishActivity();
}
