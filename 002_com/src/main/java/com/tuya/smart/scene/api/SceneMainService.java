package com.tuya.smart.scene.api;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.service.MicroService;

/**
 * The scenes tab of the app shell: its indicator, its page, and the screen that shows a scene run.
 */
public abstract class SceneMainService extends MicroService {

    public abstract View getIndicatorView(Context context);

    public abstract Fragment getFragment();

    public abstract void onTabEnter();

    public abstract void onTabLeave();

    /** The class name of the screen that shows a tap-to-run scene running; empty for the built-in one. */
    public abstract String getSceneExecuteActivity();
}
