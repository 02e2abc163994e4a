/*
 * Concrete condition list screen: it inherits the layout, title and view setup from
 * ConditionListActivity and supplies a ConditionCreateListPresenter, passing this activity as both
 * arguments.
 */
package com.tuya.smart.scene.condition.activity;

import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.condition.presenter.ConditionCreateListPresenter;
import com.tuya.smart.scene.condition.presenter.ConditionListPresenter;

public class ConditionCreateListActivity extends ConditionListActivity implements IFuncListView {

    @Override
    protected String getPageName() {
        return "ConditionCreateListActivity";
    }

    @Override
    protected ConditionListPresenter initPresenter() {
        return new ConditionCreateListPresenter(this,this);
    }


}
