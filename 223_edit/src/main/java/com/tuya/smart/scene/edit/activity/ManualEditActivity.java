/*
 * Manual scene edit screen: it uses a SceneEditPresenter, reports type 1 and names its page
 * "ManualEditActivity".
 */
package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.scene.edit.presenter.SceneEditPresenter;

/**
 * 手动场景编辑
 */
public class ManualEditActivity extends BaseSceneActivity {

    /**
     * Unlike the add factories, this leaves the shared edit bean as it is and adds no extras.
     */
    public static Intent getEditManualActivityIntent(Activity activity) {
        Intent intent = new Intent(activity, ManualEditActivity.class);
        return intent;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SceneEditPresenter(this, this);
    }

    @Override
    protected int getType() {
        return 1;
    }

    /**
     * Only delegates to the base initView, so removing the override would change nothing.
     */
    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected String getPageName() {
        return "ManualEditActivity";
    }
}
