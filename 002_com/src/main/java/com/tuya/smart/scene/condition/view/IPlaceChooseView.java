/*
 * An IView that can show one chosen place or a list of places to pick from.
 */
package com.tuya.smart.scene.condition.view;

import com.tuya.smart.android.mvp.view.IView;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.List;

public interface IPlaceChooseView extends IView {
    void showPlace(PlaceFacadeBean placeFacadeBean);

    void showPlaceList(List<PlaceFacadeBean> list);
}
