/*
 * Smart scene edit screen: it uses a SceneEditPresenter, reports type 3, names its page
 * "SmartEditActivity" and tears down its presenter on destroy.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.scene.edit.presenter.SceneEditPresenter;

/**
 * 这个页面用来编辑亦或者添加智能
 */
public class SmartEditActivity extends BaseSceneActivity {

    /**
     * Builds a bare Intent with no extras and leaves the shared edit bean untouched.
     */
    public static Intent getEditSmartActivityIntent(Context activity) {
        Intent intent = new Intent(activity, SmartEditActivity.class);
        return intent;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SceneEditPresenter(this, this);
    }

    @Override
    protected int getType() {
        return 3;
    }

    @Override
    protected String getPageName() {
        return "SmartEditActivity";
    }

    /**
     * Calls mPresenter.onDestroy before the base teardown, with no null check, so initPresenter
     * must already have run.
     */
    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
