/*
 * Abstract base for condition list screens built on DevConditionListActivity. It supplies its own
 * layout id and, after the parent's onCreate, sets the up button and a fixed title string
 * resource. Presenter creation is left to subclasses.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;

import com.tuya.smart.scene.condition.R;
import com.tuya.smart.scene.condition.presenter.ConditionListPresenter;
import com.tuya.smart.scene.condition.view.IConditionListView;

public abstract class ConditionListActivity extends DevConditionListActivity implements IConditionListView {

    private final static String TAG = "ConditionListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scene_activity_condition_list;
    }

    /**
     * Redeclared abstract so that every concrete subclass must provide its own
     * ConditionListPresenter.
     */
    @Override
    protected abstract ConditionListPresenter initPresenter();

    @Override
    protected void initView() {
        super.initView();
    }

    private void setTitle() {
        // The title comes from a string resource rather than the intent, so every subclass shows
        // the same title unless it overrides it.
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.scene_weather_change);
    }

    protected String getPageName() {
        return "ConditionListActivity";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
