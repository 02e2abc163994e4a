/*
 * View contract that receives group details, a name and a check state. It also lets the caller
 * read the current name and check state back.
 */
package com.tuya.smart.control.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.control.bean.GroupExprBean;

import java.util.List;

public interface IPanelMultiFragmentView extends IView {
    void updateAdapte(List<GroupExprBean.GroupDetailBean> beanList);
    void updateMutilName(String mGroupName);
    void updateMutilCheck(boolean check);
    boolean mutilCheck();
    String mutilGroupName();
}
