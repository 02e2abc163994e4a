/*
 * Backs a list template where the user picks manual scenes to add. initialState copies the item's
 * business data into a shared map and passes the scene id and callback key to the presenter. It
 * then builds the wrapped list in getData, checking each scene whose id matches the entity id of a
 * task in the map's "scenes" list. getData and the presenter's updateData callback both put the
 * rebuilt list under "data"; an empty result makes the hosting activity show its empty state. Item
 * clicks flip a check flag and push the map back as state, and choose hands the checked scenes to
 * the presenter.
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
import com.tuya.smart.scene.action.presenter.ChooseSmartPresenter;
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.base.bean.ChooseSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseManualController extends ItemController implements IChooseSmartView {

    /**
     * Taken from the component context and later cast to Activity and ChooseManualActivity, so the
     * hosting context must be that activity.
     */
    private Context mContext;

    private ChooseSmartPresenter mPresenter;

    /**
     * Wrapped scenes with their check flags; the positions item clicks report index into this
     * list.
     */
    private List<ChooseSceneBean> mSeceneList = new ArrayList<>();

    /**
     * State map shared with the template: the copied business data plus "data", the current
     * wrapped list.
     */
    private Map map = new HashMap();

    /**
     * Tasks already chosen, read from the map's "scenes" entry; null when that key is absent.
     */
    private List<SceneTask> mChecks;
    private View mEmptyView;

    public ChooseManualController(MistComponentItem componentItem) {
        super(componentItem);
        mContext = componentItem.getMistComponentContext().context;
        mPresenter = new ChooseSmartPresenter(mContext, this);
    }

    /**
     * Each time the view is shown, the whole map is pushed again as state.
     */
    public void onViewShow(ComponentEvent event, Object extra) {
        updateState(map);
    }

    private void getData() {
        // Returns the list directly, while updateData gets its list from the presenter.
        List<SmartSceneBean> smartSceneBeans = mPresenter.getSmartList(0);
        mSeceneList.clear();
        mChecks = (List<SceneTask>) map.get("scenes");
        for (SmartSceneBean sceneBean : smartSceneBeans) {
            ChooseSceneBean bean;
            bean = new ChooseSceneBean();
            String id = sceneBean.getId();
            bean.setCheck(false);
            // A scene is checked when any chosen task's entity id equals its id; for example,
            // tasks for "a" and "b" check scene "b". The break stops at the first match.
            if (null != mChecks) {
                for (SceneTask task : mChecks) {
                    if (TextUtils.equals(task.getEntityId(), id)) {
                        bean.setCheck(true);
                        break;
                    }
                }
            }
            bean.setSceneBean(sceneBean);
            mSeceneList.add(bean);
        }
        // With no scenes, "data" keeps whatever it held before and the activity shows its empty
        // state instead.
        if (mSeceneList.size() > 0) {
            map.put("data", mSeceneList);
        } else {
            ((ChooseManualActivity) mContext).showEmpty();
        }
    }

    public void onEmptyView(ComponentEvent event, Object extra) {
        mEmptyView = event.view;
        // The empty view is visible only while the list is empty.
        mEmptyView.setVisibility(mSeceneList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    public TemplateObject initialState() {
        TemplateObject templateObject = new TemplateObject();
        Map map = (Map) mMistComponentItem.getBizData();
        if (null != map) {
            this.map.putAll(map);
        }
        // Both values are cast to String, so the business data must hold strings or nothing under
        // these keys. They are set on the presenter before the list is loaded.
        String id = (String) this.map.get("extra_scene_id");
        String key = (String) this.map.get("keyCallback");
        mPresenter.setSceneId(id);
        mPresenter.setRouteCallbackKey(key);
        getData();
        // Copied after getData so the first template state already contains "data".
        templateObject.putAll(this.map);
        return templateObject;
    }

    @Override
    public void finishActivity() {
        ((Activity) mContext).finish();
    }

    @Override
    public void updateData(List<SmartSceneBean> smartList) {
        mSeceneList.clear();
        mChecks = (List<SceneTask>) map.get("scenes");
        for (SmartSceneBean sceneBean : smartList) {
            ChooseSceneBean bean;
            bean = new ChooseSceneBean();
            String id = sceneBean.getId();
            bean.setCheck(false);
            if (null != mChecks) {
                for (SceneTask task : mChecks) {
                    if (TextUtils.equals(task.getEntityId(), id)) {
                        bean.setCheck(true);
                        break;
                    }
                }
            }
            bean.setSceneBean(sceneBean);
            mSeceneList.add(bean);
        }
        if (mSeceneList.size() > 0) {
            map.put("data", mSeceneList);
            updateState(map);
        } else {
            ((ChooseManualActivity) mContext).showEmpty();

        }

    }

    @Override
    public void choose() {
        List<SmartSceneBean> list = new ArrayList<SmartSceneBean>();
        for (ChooseSceneBean sceneBean : mSeceneList) {
            if (sceneBean.isCheck()) {
                list.add(sceneBean.getSceneBean());
            }
        }
        // The flag tells the presenter whether any tasks were preselected; this controller passes
        // 1 as the last argument, while the smart controller passes 2.
        mPresenter.choose(list, null != mChecks && mChecks.size() > 0, 1);

    }

    public void onItemClick(final ComponentEvent event, final Object extra) {
        // extra carries the clicked item's position in mSeceneList.
        Integer postion = (Integer) extra;
        final boolean check = mSeceneList.get(postion).isCheck();
        mSeceneList.get(postion).setCheck(!check);
        map.put("data", mSeceneList);
        // Re-renders with the event's component context so that the toggled check shows.
        updateState(map, event.context.componentContext);

    }


    @Override
    public void destroy() {
        // The presenter is released and cleared, so no method that uses it may run after this.
        mPresenter.onDestroy();
        mPresenter = null;
        super.destroy();
    }
}
