package com.tuya.smart.scene.main.model;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;

import java.util.List;

/**
 * The actions of a tap-to-run scene being run, with what each device answered.
 */
public interface ISceneExecuteModel {

    /** The actions with their current state (running, done, failed). */
    List<SceneTaskWrapper> getSceneTaskExecuteList();

    /** The delays between the delayed actions, in seconds. */
    List<Integer> getDelayTimes();

    /** The actions that run after a delay. */
    List<SceneTaskWrapper> getDelayDatas();

    /** A delayed action is due: it is sent now. */
    void delayFinish(SceneTaskWrapper task);

    /** Marks the actions that got no answer in time; whether any changed. */
    boolean resetTimeOut();

    /** Marks one device's action that got no answer in time; whether it changed. */
    boolean resetTaskTimeOut(String devId);

    String getSceneName();
}
