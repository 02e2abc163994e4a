/*
 * Event holding a task list and a type code, TYPE_ADD or TYPE_EDIT. The only constructor always
 * overwrites the type field's default of TYPE_ADD and accepts any int. The list is stored and
 * returned by reference.
 */
package com.tuya.smart.scene.base.event.model;

import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.List;

public class AddSceneNoticeTaskventModel {

    public final static int TYPE_ADD = 1;
    public final static int TYPE_EDIT = 2;
    private int type = TYPE_ADD;
    public AddSceneNoticeTaskventModel(int type, List<SceneDeviceTaskWapperBean> mList) {
        this.type = type;
        this.mList = mList;
    }

    public int getType(){
        return type;
    }

    private final List<SceneDeviceTaskWapperBean> mList;

    public List<SceneDeviceTaskWapperBean> getTasks() {
        return mList;
    }
}
