/*
 * Opens the scene editor in mode 1 for an existing scene. Unlike the add pages, newIntent leaves
 * SceneCacheHelper as it is. initData attaches SceneEditPresenter3, getPageName returns a fixed
 * name, and initTitleByMode only defers to the base class.
 */
package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.content.Intent;

import unnamed.BaseSceneActivity;
import unnamed.SceneEditPresenter3;

public class ManualEditActivity extends BaseSceneActivity {
    @Override
    public int getSceneMode() {
        return 1;
    }

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, ManualEditActivity.class);
    }

    @Override
    public void initData() {
        this.presenter = new SceneEditPresenter3(this, this);
    }

    @Override
    public void initTitleByMode() {
        super.initTitleByMode();
    }

    @Override
    public String getPageName() {
        return "ManualEditActivity";
    }
}
