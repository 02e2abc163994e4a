/*
 * Function list screen for creating a condition. It reuses its parent's list and click handling,
 * supplying only its own page name and a DevConditionCreateListPresenter.
 */
package com.tuya.smart.scene.condition.activity;

import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.condition.presenter.DevConditionCreateListPresenter;
import com.tuya.smart.scene.condition.presenter.DevConditionListPresenter;

public class DevConditionCreateListActivity extends DevConditionListActivity implements IFuncListView {

    @Override
    protected String getPageName() {
        return "DevConditionCreateListActivity";
    }

    @Override
    protected DevConditionListPresenter initPresenter() {
        return new DevConditionCreateListPresenter(this, this);
    }

}
