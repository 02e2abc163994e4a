/*
 * Container screen that places the fragment supplied by SceneTabWidget into fl_container of its
 * layout.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.scene.R;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.SceneTabWidget;

public class HouseSceneActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_scene);
        addFragment();
    }

    @Override
    public String getPageName() {
        return "com.tuya.smart.scene.action.activity";
    }

    public final void addFragment() {
        Fragment fragment = new SceneTabWidget().getFragment();
        // If the widget supplies no fragment, the container stays empty. replace swaps out any
        // fragment already held in fl_container.
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_container, fragment);
            fragmentTransaction.commit();
        }
    }

}
