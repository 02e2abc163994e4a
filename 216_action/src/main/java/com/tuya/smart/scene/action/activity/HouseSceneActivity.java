/*
 * Hosts the scene fragment returned by SceneTabGetter inside fl_container. If the getter returns
 * null, the container stays empty.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.SceneTabGetter;
import com.syteno.stencil.base.activity.BaseActivity;

public class HouseSceneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_scene);
        initView();
    }

    private void initView() {
        SceneTabGetter mTabGetter = new SceneTabGetter();
        Fragment mHouseSceneFragment = mTabGetter.getFragment();
        if(mHouseSceneFragment != null){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fl_container, mHouseSceneFragment);
            ft.commit();
        }
    }

    @Override
    protected String getPageName() {
        // The page name reported here is the package path, not the class name.
        return "com.tuya.smart.scene.action.activity";
    }
}
