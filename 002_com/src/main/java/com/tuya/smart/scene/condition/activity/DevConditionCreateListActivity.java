/*
 * Device condition list screen: it takes all its behavior from FuncListActivity2. It only supplies
 * a DeviceConditionPresenter, built with this activity passed twice, and a fixed page name.
 */
package com.tuya.smart.scene.condition.activity;

import com.tuya.smart.scene.action.view.IFuncListView;

import unnamed.AbstractConditionPresenter;
import unnamed.DeviceConditionPresenter;
import unnamed.FuncListActivity2;

/**
 * Activity for displaying and choosing device condition list.
 */
public class DevConditionCreateListActivity extends FuncListActivity2 implements IFuncListView {
    @Override
    public AbstractConditionPresenter createPresenter() {
        return new DeviceConditionPresenter(this, this);
    }

    @Override
    public String getPageName() {
        return "DevConditionCreateListActivity";
    }
}
