package com.tuya.smart.scene.condition.view;

/**
 * The list of weather kinds a condition may test.
 */
public interface IConditionListView {
}
