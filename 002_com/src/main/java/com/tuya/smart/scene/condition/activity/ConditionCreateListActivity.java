/*
 * A condition list screen that differs from ConditionListActivity only in its page name and in
 * returning a ConditionSavePresenter from createPresenter.
 */
package com.tuya.smart.scene.condition.activity;

import com.tuya.smart.scene.action.view.IFuncListView;

import unnamed.ConditionListActivity;
import unnamed.ConditionListPresenter;
import unnamed.ConditionSavePresenter;

public class ConditionCreateListActivity extends ConditionListActivity implements IFuncListView {

    public String getPageName() {
        return "ConditionCreateListActivity";
    }

    @Override
    public ConditionListPresenter createPresenter() {
        return new ConditionSavePresenter(this, this);
    }
}
