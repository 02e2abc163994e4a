package com.tuya.smart.scene.action.view;

import com.tuya.smart.android.mvp.view.IView;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * View that shows function menus and plain text messages.
 */
public interface IFuncListView extends IView{
    void showFuncMenus(ArrayList<MenuBean> beanList);

    void showMessage(String message);
}
