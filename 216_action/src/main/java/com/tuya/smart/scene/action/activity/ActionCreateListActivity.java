/*
 * Action-list screen used while creating a scene. It supplies ActionCreateListPresenter, passing
 * itself for both constructor arguments, as the presenter hook of ActionListActivity, and leaves
 * the shared list flow unchanged.
 */
package com.tuya.smart.scene.action.activity;

import com.tuya.smart.scene.action.presenter.ActListPresenter;
import com.tuya.smart.scene.action.presenter.ActionCreateListPresenter;
import com.tuya.smart.scene.action.view.IFuncListView;

public class ActionCreateListActivity extends ActionListActivity implements IFuncListView {

    @Override
    protected String getPageName() {
        return "ActionCreateListActivity";
    }

    @Override
    protected ActListPresenter initPresenter() {
        return new ActionCreateListPresenter(this, this);
    }


    @Override
    public void showAttentionToast(String message) {
        //创建动作列表不弹toast
    }
}
