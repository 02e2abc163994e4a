/*
 * Pairs a selectable action row (key, title, subtitle, chosen flag, temporary id) with the
 * SceneTask it stands for and the device row drawn for it. Every setter stores its argument by
 * reference without checks, so the task and device row are shared with whoever set them.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import java.io.Serializable;

/**
 * A device action row with the task it stands for.
 */
public class SceneDeviceTaskWapperBean implements Serializable {
    private String key;
    private String title;
    private String subTitle;
    private boolean choose;
    /**
     * Stays 0 until set; this class does not generate it.
     */
    private long tempId;
    /**
     * The SDK's task object itself, not a copy; changes to it show in every holder.
     */
    private SceneTask task;
    private SceneDeviceTaskBean deviceTaskBean;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public long getTempId() {
        return tempId;
    }

    public void setTempId(long tempId) {
        this.tempId = tempId;
    }

    public SceneTask getTask() {
        return task;
    }

    public void setTask(SceneTask task) {
        this.task = task;
    }

    public SceneDeviceTaskBean getDeviceTaskBean() {
        return deviceTaskBean;
    }

    public void setDeviceTaskBean(SceneDeviceTaskBean deviceTaskBean) {
        this.deviceTaskBean = deviceTaskBean;
    }
}
