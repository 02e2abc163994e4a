package com.tuya.smart.scene.action.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.List;

/**
 * Operate-list screen. The presenter sets the title, names, selection, time values, place and
 * loading or empty states through these calls.
 */
public interface IOperateListView extends IView {
    String getTitle();

    void setOperateType(int type);

    int getOperateCount();

    /**
     * isSingle picks which kind of parameter is built; the return type is left to the
     * implementation.
     */
    Object createOperateParam(boolean isSingle);

    void dismissDialog();

    void showTitle(String str);

    void showNames(List<String> names);

    void setSelectedIndex(int selectedIndex);

    void showOperates(List<OperateBean> list);

    void showDeviceName(String deviceName);

    void setTimeValues(int hour, int minutes, int seconds, int mode);

    void showPlace(PlaceFacadeBean facadeBean);

    void showLoading();

    void showEditMode();

    void refreshList();

    void updateView();

    void showEmpty();

    void finishView();
}
