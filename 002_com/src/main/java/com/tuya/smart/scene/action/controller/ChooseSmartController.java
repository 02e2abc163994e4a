/*
 * Backs a template-driven list where the user picks scenes from the presenter's list 1 and
 * decides, for each picked one, whether it is enabled or disabled. It follows the same
 * map-as-state pattern: initialState merges biz data, hands "extra_scene_id" to the presenter and
 * builds "data", marking scenes already present in "scenes" and restoring their enabled flag.
 * onCheck toggles a row, refuses scenes with a type-10 condition, and asks for enable or disable
 * through a bottom dialog when a row becomes checked. choose sends the checked scenes to the
 * presenter.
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
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.base.bean.ChooseSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ChooseSmartPresenter;

public class ChooseSmartController extends ItemController implements IChooseSmartView {
    public ChooseSmartPresenter mPresenter;
    /**
     * Tasks already attached; matched by entity id to preselect scenes and restore each one's
     * enabled flag.
     */
    public List<SceneTask> mChecks;
    public List<ChooseSceneBean> mSmartList = new ArrayList<>();
    public Context mContext;
    public Map map = new HashMap<>();
    public static final int STOP = 0;
    public static final int START = 1;

    public ChooseSmartController(MistComponentItem item) {
        super(item);
        // Must be the hosting ChooseSmartActivity, since it is cast both for the empty template
        // and for finishing.
        this.mContext = item.getMistComponentContext().context;
        mPresenter = new ChooseSmartPresenter(mContext, this);
    }

    /**
     * True when the configured locale's country is CN or TW; getData stores the result under
     * "isChina" for the template.
     */
    private boolean isChina(){
        if(mContext.getResources().getConfiguration().locale.getCountry().equals("CN")||mContext.getResources().getConfiguration().locale.getCountry().equals("TW")){
            return true;
        }else {
            return false;
        }
    }

    private void getData() {
        List<SmartSceneBean> list = mPresenter.getSceneList(1);
        mSmartList.clear();
        //添加所有数据
        mChecks = (List<SceneTask>) map.get("scenes");
        for (SmartSceneBean bean : list) {
            ChooseSceneBean chooseBean = new ChooseSceneBean();
            String id = bean.getId();
            chooseBean.setCheck(false);
            if (null != mChecks) {
                // There is no break, so every matching task is applied and the last one decides
                // the enabled flag; e.g. tasks for id X with executors "ruleEnable" then another
                // value leave the scene disabled.
                for (SceneTask task : mChecks) {
                    if (TextUtils.equals(id, task.getEntityId())) {
                        chooseBean.setCheck(true);
                        // Only the executor "ruleEnable" means enabled; any other value, null
                        // included, means disabled.
                        if(TextUtils.equals(task.getActionExecutor(),"ruleEnable")){
                            bean.setEnabled(true);
                        }else{
                            bean.setEnabled(false);
                        }
                    }
                }
            }
            chooseBean.setSceneBean(bean);
            mSmartList.add(chooseBean);
        }
        if (mSmartList.size() > 0) {
            map.put("data", mSmartList);
            // Written only here, so updateData keeps the value from the initial build.
            map.put("isChina",isChina());
        } else {
            ((ChooseSmartActivity) mContext).showEmptyTemplate();
        }
    }

    public TemplateObject initialState() {
        TemplateObject object = new TemplateObject();
        Map bizData = (Map) super.mMistComponentItem.getBizData();
        if (null != bizData) {
            map.putAll(bizData);
        }

        String sceneId = (String) map.get("extra_scene_id");
        mPresenter.setSceneId(sceneId);

        getData();
        object.putAll(map);
        return object;
    }

    /**
     * Rebuilds the list with the same matching as getData and pushes it as new state; an empty
     * result shows the empty template and keeps the old "data".
     */
    public void updateData(List<SmartSceneBean> list) {
        mSmartList.clear();
        //添加所有数据
        mChecks = (List<SceneTask>) map.get("scenes");
        for (SmartSceneBean bean : list) {
            ChooseSceneBean chooseBean = new ChooseSceneBean();
            String id = bean.getId();
            chooseBean.setCheck(false);
            if (null != mChecks) {
                for (SceneTask task : mChecks) {
                    if (TextUtils.equals(id, task.getEntityId())) {
                        chooseBean.setCheck(true);
                        if(TextUtils.equals(task.getActionExecutor(),"ruleEnable")){
                            bean.setEnabled(true);
                        }else {
                            bean.setEnabled(false);
                        }
                    }
                }
            }
            chooseBean.setSceneBean(bean);
            mSmartList.add(chooseBean);
        }
        if (mSmartList.size() > 0) {
            map.put("data", mSmartList);
            updateState(map);
        } else {
            ((ChooseSmartActivity) mContext).showEmptyTemplate();
        }
    }

    @Override
    public void choose() {
        List<SmartSceneBean> list = new ArrayList<>();
        for (ChooseSceneBean sceneBean : mSmartList) {
            if (sceneBean.isCheck()) {
                list.add(sceneBean.getSceneBean());
            }
        }
        // Only checked scenes are passed; the flag reports whether "scenes" already held tasks.
        mPresenter.saveTasks(list, ( mChecks != null && mChecks.size() > 0), 2);
    }

    @Override
    public void finishActivity() {
        ((Activity) mContext).finish();
    }

    public void onCheck(ComponentEvent event, Object object) {
        int position = (int) object;
        ChooseSceneBean bean = mSmartList.get(position);
        boolean check = bean.isCheck();
        boolean isHas = false;
        // A scene with any condition of entity type 10 cannot be picked: a notice is shown and the
        // row is left unchanged.
        for (SceneCondition sceneCondition : bean.getSceneBean().getConditions()) {
            // 10: location-based condition
            if(sceneCondition.getEntityType()== 10){
                isHas =true;
                break;
            }
        }

        if(isHas){
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext,mContext.getString(R.string.scene_can_not_add_location_auto),"",new FamilyDialogUtils.ConfirmListener() {
                @Override
                public void onConfirmClick() {

                }
            });
            return;
        }
        // The flag flips before the dialog opens, so a cancel has to put the old value back.
        mSmartList.get(position).setCheck(!check);
        // Checking a row defaults the scene to enabled and then asks the user, leaving the state
        // update to the dialog callbacks; unchecking updates state at once.
        if(!check){
            mSmartList.get(position).getSceneBean().setEnabled(true);
            showDialog(position,check,event);
        }else{
            map.put("data", mSmartList);
            updateState(map,event.context.componentContext);
        }
    }

    private void showDialog(final int index, final boolean isCheck, final ComponentEvent event){
        FamilyDialogUtils.showBottomChooseDialog(mContext, new String[]{mContext.getString(R.string.ty_disable), mContext.getString(R.string.ty_touch)}, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int which) {
                // Option 0 is the first string (ty_disable) and turns the scene off; any other
                // choice turns it on.
                if(which==0){
                    mSmartList.get(index).getSceneBean().setEnabled(false);
                }else{
                    mSmartList.get(index).getSceneBean().setEnabled(true);
                }
                map.put("data", mSmartList);
                updateState(map,event.context.componentContext);
            }

            @Override
            public void onCancelClick() {
                // Restores the check flag from before the tap, always false here since the dialog
                // opens only for a row that was unchecked; the enabled flag set in onCheck stays
                // true.
                mSmartList.get(index).setCheck(isCheck);
                map.put("data", mSmartList);
                updateState(map,event.context.componentContext);
            }
        });
    }

    @Override
    public void destroy() {
        // After this the presenter is null, so the controller must not be used again.
        mPresenter.onDestroy();
        mPresenter = null;
        super.destroy();
    }
}
