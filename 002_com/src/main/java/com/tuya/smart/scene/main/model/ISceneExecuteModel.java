package com.tuya.smart.scene.main.model;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;

import java.util.List;

public interface ISceneExecuteModel {
    /**
     * addTask takes a whole wrapper, but hasTask is checked by a plain string key.
     */
    public void addTask(SceneTaskWrapper taskWrapper);

    public boolean hasTask(String task);

    public List<SceneTaskWrapper> getTasks();

    public List<Integer> getTaskIds();

    public List<SceneTaskWrapper> getTaskWrappers();

    /**
     * Returns a single id, so one model instance covers the tasks of one scene.
     */
    public String getSceneId();

    public boolean isExecuting();
}
