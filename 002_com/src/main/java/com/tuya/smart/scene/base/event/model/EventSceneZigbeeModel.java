/*
 * Event carrying a list of scene tasks, a type code from the TYPE_ constants (20 to 60 in steps of
 * ten) and an optional list of failed tasks. The constructor sets the type and the task list. The
 * fail list stays null until setFailTask is called, so readers of getFailTask must handle null.
 * All three fields have setters.
 */
package com.tuya.smart.scene.base.event.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

public class EventSceneZigbeeModel {

    private List<SceneTask> mSceneTask;
    public final static int TYPE_CREAT = 20;
    public final static int TYPE_EDIT = 30;
    public final static int TYPE_RETRY = 40;

    public final static int TYPE_DELETE = 50;

    public static final int TYPE_DELETE_RETRY = 60;

    /**
     * Starts at 0, which matches no TYPE_ constant, but the constructor always replaces it.
     */
    private int mType = 0;

    private List<SceneTask> mFailTask;

    public EventSceneZigbeeModel(int type, List<SceneTask> mSceneTask) {
        mType = type;
        this.mSceneTask = mSceneTask;
    }

    public List<SceneTask> getSceneTask() {
        return mSceneTask;
    }

    public void setSceneTask(List<SceneTask> mSceneTask) {
        this.mSceneTask = mSceneTask;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public List<SceneTask> getFailTask() {
        return mFailTask;
    }

    public void setFailTask(List<SceneTask> mFailTask) {
        this.mFailTask = mFailTask;
    }
}
