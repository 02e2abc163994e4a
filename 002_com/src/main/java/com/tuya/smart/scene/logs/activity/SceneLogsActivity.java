/*
 * Hosts a SceneLogsFragment in R.id.fl_container and sets the log menu title. The fragment gets
 * the home id from the "homeId" long extra, which falls back to 0 when the extra is absent.
 */
package com.tuya.smart.scene.logs.activity;

import android.os.Bundle;

import com.tuya.smart.scene.R;

import unnamed.BaseContainerActivity;
import unnamed.SceneLogsFragment;

public class SceneLogsActivity extends BaseContainerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        long homeId = getIntent().getLongExtra("homeId", 0);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,
                SceneLogsFragment.newInstance(homeId))
                .commit();
    }


    public String getPageName() {
        return null;
    }

    public final void initTitle() {
        setTitle(R.string.ty_scene_menu_log);
    }

}
