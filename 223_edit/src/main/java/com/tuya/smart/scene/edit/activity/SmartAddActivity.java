/*
 * Smart scene add screen: like ManualAddActivity it builds a SceneCreatePresenter, but it reports
 * type 2 to the base activity.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.edit.presenter.SceneCreatePresenter;

/**
 * 智能设置或者情景设置的创建
 */
public class SmartAddActivity extends BaseSceneActivity {

    /**
     * Resets the shared current edit bean to a new SmartSceneBean as a side effect, matching what
     * gotoSmartAddActivity does.
     */
    public static Intent getAddSmartActivityIntent(Context activity) {
        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(new SmartSceneBean());
        return new Intent(activity, SmartAddActivity.class);
    }


    @Override
    protected void initPresenter() {
        mPresenter = new SceneCreatePresenter(this, this);
    }

    @Override
    protected int getType() {
        return 2;
    }
}
