/*
 * Backs a template-driven list where the user picks scenes from the presenter's list 0, with
 * checked state shown per row. The shared map starts from the item's biz data, gains a "data" list
 * of ChooseSceneBean wrappers, and is handed whole to the template as state. initialState must run
 * first: it merges the biz data, passes "extra_scene_id" to the presenter and builds the list.
 * Item clicks then toggle rows, and choose sends the checked scenes to the presenter for saving.
 */
package com.tuya.smart.scene.action.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.litho.mist.component.action.ComponentEvent;
import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.scene.action.activity.ChooseManualActivity;
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.base.bean.ChooseSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ChooseSmartPresenter;

public class ChooseManualController extends ItemController implements IChooseSmartView {
    public ChooseSmartPresenter mPresenter;
    /**
     * Tasks already attached, read from the map's "scenes" key; a task whose entity id equals a
     * scene id marks that scene as pre-checked.
     */
    public List<SceneTask> mChecks;
    public List<ChooseSceneBean> mSeceneList = new ArrayList<>();
    public Context mContext;
    /**
     * Shared state holding the biz data keys plus "data"; the whole map is passed to the template
     * on every state update.
     */
    public Map map = new HashMap<>();
    public View mEmptyView;

    public ChooseManualController(MistComponentItem item) {
        super(item);
        // The component context must be the hosting ChooseManualActivity, because getData and
        // finishActivity cast it.
        this.mContext = item.getMistComponentContext().context;
        mPresenter = new ChooseSmartPresenter(mContext, this);
    }

    private void getData() {
        // Builds one ChooseSceneBean per scene and checks it when any task in "scenes" has the
        // same entity id; e.g. scenes A and B with one task for B give [A unchecked, B checked].
        List<SmartSceneBean> list = mPresenter.getSceneList(0);
        mSeceneList.clear();
        //添加所有数据
        mChecks = (List<SceneTask>) map.get("scenes");
        for (SmartSceneBean bean : list) {
            ChooseSceneBean chooseBean = new ChooseSceneBean();
            String id = bean.getId();
            chooseBean.setCheck(false);
            if (null != mChecks) {
                for (SceneTask task : mChecks) {
                    if (TextUtils.equals(task.getEntityId(), id)) {
                        chooseBean.setCheck(true);
                        break;
                    }
                }
            }
            chooseBean.setSceneBean(bean);
            mSeceneList.add(chooseBean);
        }
        // With no scenes, "data" is not written and the activity switches to its empty template
        // instead.
        if (mSeceneList.size() > 0) {
            map.put("data", mSeceneList);
        } else {
            ((ChooseManualActivity) mContext).showEmptyTemplate();
        }
    }

    public void onViewShow(ComponentEvent event, Object object) {
        updateState(map);
    }

    public void onEmptyView(ComponentEvent event, Object object) {
        mEmptyView = event.view;
        // The empty view is hidden whenever at least one scene was loaded, and shown otherwise.
        mEmptyView.setVisibility(mSeceneList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    public TemplateObject initialState() {
        TemplateObject object = new TemplateObject();
        Map bizData = (Map) super.mMistComponentItem.getBizData();
        // Biz data is merged before "extra_scene_id" is read here and before getData reads
        // "scenes".
        if (null != bizData) {
            map.putAll(bizData);
        }

        String sceneId = (String) map.get("extra_scene_id");
        mPresenter.setSceneId(sceneId);

        getData();
        object.putAll(map);
        return object;
    }

    @Override
    public void finishActivity() {
        ((Activity) mContext).finish();
    }

    /**
     * Uses the same matching as getData on a supplied list and also pushes the new state; an empty
     * list shows the empty template and leaves any earlier "data" in the map.
     */
    public void updateData(List<SmartSceneBean> list) {
        mSeceneList.clear();
        //添加所有数据
        mChecks = (List<SceneTask>) map.get("scenes");
        for (SmartSceneBean bean : list) {
            ChooseSceneBean chooseBean = new ChooseSceneBean();
            String id = bean.getId();
            chooseBean.setCheck(false);
            if (null != mChecks) {
                for (SceneTask task : mChecks) {
                    if (TextUtils.equals(task.getEntityId(), id)) {
                        chooseBean.setCheck(true);
                        break;
                    }
                }
            }
            chooseBean.setSceneBean(bean);
            mSeceneList.add(chooseBean);
        }
        if (mSeceneList.size() > 0) {
            map.put("data", mSeceneList);
            updateState(map);
        } else {
            ((ChooseManualActivity) mContext).showEmptyTemplate();
        }
    }

    @Override
    public void choose() {
        List<SmartSceneBean> list = new ArrayList<>();
        for (ChooseSceneBean sceneBean : mSeceneList) {
            if (sceneBean.isCheck()) {
                list.add(sceneBean.getSceneBean());
            }
        }
        // Only checked entries are passed; the flag tells the presenter whether the incoming
        // "scenes" list was non-empty.
        mPresenter.saveTasks(list, (mChecks != null && mChecks.size() > 0), 1);
    }

    public void onItemClick(ComponentEvent event, Object object) {
        // The event payload is the row index into mSeceneList; the same list is put back so the
        // template re-reads the toggled flag.
        int position = (int) object;
        boolean check = mSeceneList.get(position).isCheck();
        mSeceneList.get(position).setCheck(!check);
        map.put("data", mSeceneList);
        updateState(map, event.context.componentContext);
    }

    @Override
    public void destroy() {
        mPresenter.onDestroy();
        // After this the presenter is null, so the controller cannot be reused.
        mPresenter = null;
        super.destroy();
    }
}
