/*
 * Manual scene add screen: it builds a SceneCreatePresenter and reports type 0 to the base
 * activity.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.edit.presenter.SceneCreatePresenter;

/**
 * 手动场景添加
 */
public class ManualAddActivity extends BaseSceneActivity {

    /**
     * Resets the shared current edit bean to a new SmartSceneBean as a side effect, the same step
     * SceneEditServiceImpl takes for its add methods.
     */
    public static Intent getAddManualSceneIntent(Context activity) {
        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(new SmartSceneBean());
        return new Intent(activity, ManualAddActivity.class);
    }


    @Override
    protected void initPresenter() {
        mPresenter = new SceneCreatePresenter(this, this);
    }

    @Override
    protected int getType() {
        return 0;
    }
}
