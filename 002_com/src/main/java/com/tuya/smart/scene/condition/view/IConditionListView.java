package com.tuya.smart.scene.condition.view;

import com.tuya.smart.scene.action.view.IFuncListView;

/**
 * The list of weather kinds a condition may test.
 */
public interface IConditionListView extends IFuncListView {
}
