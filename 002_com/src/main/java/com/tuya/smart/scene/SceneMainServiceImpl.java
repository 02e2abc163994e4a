package com.tuya.smart.scene;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.main.fragment.SceneListFragment;

/**
 * The scenes tab: a text indicator and the scene list page. Scene runs show on the built-in screen.
 */
public class SceneMainServiceImpl extends SceneMainService {

    @Override
    public View getIndicatorView(Context context) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setText(R.string.scene_tab_smart);
        return indicator;
    }

    @Override
    public Fragment getFragment() {
        return new SceneListFragment();
    }

    @Override
    public void onTabEnter() {
    }

    @Override
    public void onTabLeave() {
    }

    @Override
    public String getSceneExecuteActivity() {
        return "";
    }
}
