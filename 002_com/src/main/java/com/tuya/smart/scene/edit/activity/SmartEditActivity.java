/*
 * Opens the scene editor in mode 3 for an existing scene, leaving SceneCacheHelper as it is.
 * initData attaches SceneEditPresenter3, and onDestroy stops that presenter before
 * super.onDestroy, so initData must have run by then.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

import unnamed.BaseSceneActivity;
import unnamed.SceneEditPresenter3;

public class SmartEditActivity extends BaseSceneActivity {
    @Override
    public int getSceneMode() {
        return 3;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, SmartEditActivity.class);
    }

    @Override
    public void initData() {
        this.presenter = new SceneEditPresenter3(this, this);
    }

    @Override
    public String getPageName() {
        return "SmartEditActivity";
    }

    @Override
    public void onDestroy() {
        this.presenter.onDestroy();
        super.onDestroy();
    }
}
