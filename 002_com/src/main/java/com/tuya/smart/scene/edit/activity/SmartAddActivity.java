/*
 * Opens the scene editor in mode 2 for a new scene. newIntent puts a fresh SmartSceneBean into
 * SceneCacheHelper before building the intent, so the page starts with an empty scene, and
 * initData attaches SceneEditPresenter2.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import unnamed.BaseSceneActivity;
import unnamed.SceneCacheHelper;
import unnamed.SceneEditPresenter2;

public class SmartAddActivity extends BaseSceneActivity {
    @Override
    public int getSceneMode() {
        return 2;
    }

    public static Intent newIntent(Context context) {
        SceneCacheHelper.getInstance().setCurrentScene(new SmartSceneBean());
        return new Intent(context, SmartAddActivity.class);
    }

    @Override
    public void initData() {
        this.presenter = new SceneEditPresenter2(this, this);
    }
}
