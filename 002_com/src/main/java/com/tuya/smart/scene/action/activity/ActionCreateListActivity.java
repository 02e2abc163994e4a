/*
 * Function-list screen whose only own logic is building a SceneFuncListPresenter with this
 * activity passed as both arguments; showMessage discards the message it is given.
 */
package com.tuya.smart.scene.action.activity;

import com.tuya.smart.scene.action.view.IFuncListView;

import unnamed.FuncListActivity;
import unnamed.FunctionListPresenter;
import unnamed.SceneFuncListPresenter;

public class ActionCreateListActivity extends FuncListActivity implements IFuncListView {

    @Override
    public String getPageName() {
        return "ActionCreateListActivity";
    }

    @Override
    public FunctionListPresenter createPresenter() {
        return new SceneFuncListPresenter(this,this);
    }

    @Override
    public void showMessage(String msg) {

    }

}
