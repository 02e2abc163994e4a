/*
 * Lets the user pick scenes and set an enabled flag on each picked one. initialState merges the
 * item's business data into a shared map, configures the presenter with the scene id and callback
 * key, and builds the wrapped list in getData. A scene whose id matches a task in "scenes" starts
 * checked, and its enabled flag comes from that task's executor. updateData repeats this for lists
 * the presenter delivers. onCheck blocks scenes with a geofence condition through a message
 * dialog; otherwise it toggles the check and, for a newly checked scene, asks in a bottom dialog
 * whether to disable or enable it. choose forwards the checked scenes to the presenter.
 */
package com.tuya.smart.scene.action.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.litho.mist.component.action.ComponentEvent;
import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.ChooseSmartActivity;
import com.tuya.smart.scene.action.presenter.ChooseSmartPresenter;
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.base.bean.ChooseSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseSmartController extends ItemController implements IChooseSmartView {

    /**
     * Later cast to Activity and ChooseSmartActivity, so the hosting context must be that
     * activity.
     */
    private Context mContext;

    private ChooseSmartPresenter mPresenter;

    private List<ChooseSceneBean> mSmartList = new ArrayList<>();

    /**
     * State map shared with the template: business data, "data" and "isChina".
     */
    private Map map = new HashMap();

    private List<SceneTask> mChecks;

    /**
     * Positions of the two bottom-dialog options: index 0 is the disable option and index 1 is the
     * other.
     */
    private static final int STOP = 0;
    private static final int START = 1;

    public ChooseSmartController(MistComponentItem componentItem) {
        super(componentItem);
        mContext = componentItem.getMistComponentContext().context;
        mPresenter = new ChooseSmartPresenter(mContext, this);
    }

    /**
     * True only when the locale's country code is "CN" or "TW".
     */
    private boolean isChina() {
        String countryCode = mContext.getResources().getConfiguration().locale.getCountry();
        if (countryCode.equals("CN") || countryCode.equals("TW")) {
            return true;
        } else {
            return false;
        }
    }

    private void getData() {
        // Returns the list directly, while updateData gets its list from the presenter.
        List<SmartSceneBean> smartSceneBeans = mPresenter.getSmartList(1);
        mSmartList.clear();
        mChecks = (List<SceneTask>) map.get("scenes");
        for (SmartSceneBean sceneBean : smartSceneBeans) {
            ChooseSceneBean bean;
            bean = new ChooseSceneBean();
            String id = sceneBean.getId();
            bean.setCheck(false);
            // This loop has no break, so if several tasks share the id, the last one decides
            // enabled. Executor "ruleEnable" sets it true, and any other value sets it false, on
            // the scene bean itself.
            if (null != mChecks) {
                for (SceneTask task : mChecks) {
                    if (TextUtils.equals(id, task.getEntityId())) {
                        bean.setCheck(true);
                        if (TextUtils.equals(task.getActionExecutor(), "ruleEnable")) {
                            sceneBean.setEnabled(true);
                        } else {
                            sceneBean.setEnabled(false);
                        }
                    }
                }
            }
            bean.setSceneBean(sceneBean);
            mSmartList.add(bean);
        }
        if (mSmartList.size() > 0) {
            map.put("data", mSmartList);
            // "isChina" is written only when there are scenes; otherwise the map keeps any earlier
            // values.
            map.put("isChina", isChina());

        } else {
            ((ChooseSmartActivity) mContext).showEmpty();

        }
    }

    public TemplateObject initialState() {
        TemplateObject templateObject = new TemplateObject();
        Map map = (Map) mMistComponentItem.getBizData();
        if (null != map) {
            this.map.putAll(map);
        }
        // Cast to String, so the business data must hold strings or nothing under these keys; both
        // are set on the presenter before loading.
        String id = (String) this.map.get("extra_scene_id");
        String key = (String) this.map.get("keyCallback");
        mPresenter.setSceneId(id);
        mPresenter.setRouteCallbackKey(key);
        getData();
        // Copied after getData so the first template state already has "data" and "isChina".
        templateObject.putAll(this.map);
        return templateObject;
    }

    @Override
    public void updateData(List<SmartSceneBean> smartList) {
        mSmartList.clear();
        mChecks = (List<SceneTask>) map.get("scenes");
        for (SmartSceneBean sceneBean : smartList) {
            ChooseSceneBean bean;
            bean = new ChooseSceneBean();
            String id = sceneBean.getId();
            bean.setCheck(false);
            if (null != mChecks) {
                for (SceneTask task : mChecks) {
                    if (TextUtils.equals(id, task.getEntityId())) {
                        bean.setCheck(true);
                        if (TextUtils.equals(task.getActionExecutor(), "ruleEnable")) {
                            sceneBean.setEnabled(true);
                        } else {
                            sceneBean.setEnabled(false);
                        }
                    }
                }
            }
            bean.setSceneBean(sceneBean);
            mSmartList.add(bean);
        }
        if (mSmartList.size() > 0) {
            map.put("data", mSmartList);
            updateState(map);
        } else {
            ((ChooseSmartActivity) mContext).showEmpty();

        }

    }

    @Override
    public void choose() {

        List<SmartSceneBean> list = new ArrayList<SmartSceneBean>();
        for (ChooseSceneBean sceneBean : mSmartList) {
            if (sceneBean.isCheck()) {
                list.add(sceneBean.getSceneBean());
            }
        }
        // The flag says whether any tasks were preselected; this controller passes 2 as the last
        // argument, while the manual controller passes 1.
        mPresenter.choose(list, null != mChecks && mChecks.size() > 0, 2);
    }

    @Override
    public void finishActivity() {
        ((Activity) mContext).finish();
    }

    public void onCheck(final ComponentEvent event, final Object extra) {
        // extra carries the tapped item's position in mSmartList.
        final Integer postion = (Integer) extra;

        final ChooseSceneBean chooseSceneBean = mSmartList.get(postion);
        final boolean check = chooseSceneBean.isCheck();
        boolean isGeoFencing = false;
        List<SceneCondition> conditions = chooseSceneBean.getSceneBean().getConditions();
        for (SceneCondition condition : conditions) {
            // entity type 10 marks a geofence condition
            if (condition.getEntityType() == 10) {
                isGeoFencing = true;
                break;
            }
        }

        // Geofenced scenes stay unchanged; the dialog only shows a message, and its confirm
        // handler does nothing.
        if (isGeoFencing) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.scene_can_not_add_location_auto), "", new FamilyDialogUtils.ConfirmListener() {
                @Override
                public void onConfirmClick() {

                }
            });
        } else {
            // check holds the state from before this toggle, so !check below means the item has
            // just been checked.
            mSmartList.get(postion).setCheck(!check);

            if (!check) {
                // A newly checked scene defaults to enabled and the dialog lets the user change
                // that; unchecking only re-renders, with no dialog.
                mSmartList.get(postion).getSceneBean().setEnabled(true);
                showDialog(postion, check, event);
            } else {
                map.put("data", mSmartList);
                updateState(map, event.context.componentContext);
            }
        }
    }

    /**
     * check is the pre-toggle value, which is false when called from onCheck, so cancelling
     * returns the item to unchecked.
     */
    private void showDialog(final int position, final boolean check, final ComponentEvent event) {

        FamilyDialogUtils.showBottomChooseDialog(mContext, new String[]{
                mContext.getString(R.string.ty_disable),
                mContext.getString(R.string.ty_touch)
        }, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int choosePos) {
                // Option 0 (STOP) disables the scene and any other index enables it; either way
                // the item stays checked.
                if (choosePos == STOP) {
                    mSmartList.get(position).getSceneBean().setEnabled(false);
                } else {
                    mSmartList.get(position).getSceneBean().setEnabled(true);
                }
                map.put("data", mSmartList);
                updateState(map, event.context.componentContext);
            }

            @Override
            public void onCancelClick() {
                // Cancelling undoes the check made in onCheck, but the enabled flag set there
                // stays true.
                mSmartList.get(position).setCheck(check);
                map.put("data", mSmartList);
                updateState(map, event.context.componentContext);

            }
        });
    }

    @Override
    public void destroy() {
        // The presenter is released and cleared, so no method that uses it may run after this.
        mPresenter.onDestroy();
        mPresenter = null;
        super.destroy();
    }
}
