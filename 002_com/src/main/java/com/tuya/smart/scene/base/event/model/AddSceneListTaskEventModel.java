/*
 * Wraps one task list for an event; the constructor stores the given reference and getTasks
 * returns that same list, uncopied, possibly null.
 */
package com.tuya.smart.scene.base.event.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

/**
 * Actions chosen for the scene being edited.
 */
public class AddSceneListTaskEventModel {
    private final List<SceneTask> tasks;

    public AddSceneListTaskEventModel(List<SceneTask> tasks) {
        this.tasks = tasks;
    }

    public List<SceneTask> getTasks() {
        return tasks;
    }
}
