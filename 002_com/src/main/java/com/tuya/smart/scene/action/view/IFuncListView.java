package com.tuya.smart.scene.action.view;

import com.tuya.smart.android.mvp.view.IView;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The list of a device's functions (or of condition kinds) a scene action or condition is made
 * from.
 */
public interface IFuncListView extends IView {

    void updateList(ArrayList<MenuBean> list);

    void showAttentionToast(String message);

    void showToast(String message);

    void finishActivity();
}
