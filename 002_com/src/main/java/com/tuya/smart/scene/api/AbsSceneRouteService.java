package com.tuya.smart.scene.api;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scene pages opened for a caller outside the scene module (a panel): the caller's callback is kept
 * under a key, and the page answers through callbackSuccess with the key it was given.
 */
public abstract class AbsSceneRouteService extends MicroService {

    /** The answer of a scene page to its caller. */
    public interface Callback {
        void success(Object... value);

        void failure(Object... value);
    }

    private final Map<String, Callback> callbacks = new HashMap<>();

    public abstract void createAction(Activity activity, Map<String, Object> param, Callback callback);

    public abstract void editAction(Activity activity, Map<String, Object> param, Callback callback);

    public abstract void showColorfulDialog(Activity activity, Map<String, Object> param, Callback callback);

    public abstract void openPreConditionPage(Activity activity, Map<String, Object> param, Callback callback);

    public abstract List<SceneTask> getCacheSceneTaskList();

    public abstract void callbackSuccess(String key, Object... value);

    public abstract void callbackSuccess(Intent intent, Object... value);

    protected void saveCallback(String key, Callback callback) {
        callbacks.put(key, callback);
    }

    protected Callback getCallback(String key) {
        return key == null ? null : callbacks.get(key);
    }
}
