/*
 * Lets the user pick manual scenes (type 0) or automations (type 1) from the scenes held by
 * SceneDataModelManager, and hands the checked ones to ChooseSmartPresenter when the toolbar
 * button is tapped. onCreate runs initMenu, initView and initData in that order. initData wraps
 * the scenes in ChooseSceneBean items through changeChooseBean, pre-checking those already listed
 * in the intent's "scenes" extra. The adapter reports row taps to onChoose by position, and the
 * activity and the adapter share the same bean objects in mSeceneList. For automations, a bottom
 * dialog decides whether a picked automation is set to enabled or disabled.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.R;
import com.tuya.smart.scene.action.adapter.ChooseManualSmartAdapter;
import com.tuya.smart.scene.action.presenter.ChooseSmartPresenter;
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.base.bean.ChooseSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseSceneActivity extends BaseActivity implements ChooseManualSmartAdapter.OnItemChooseListener, IChooseSmartView {

    private RecyclerView mRcv_manual_smart;
    private TextView mNext;
    private ChooseManualSmartAdapter mAdapter;
    private int type; //0 手动场景 1 自动
    /**
     * Rebuilt by every changeChooseBean call. The adapter holds the same bean objects in the same
     * order, so an index from onChoose points at the matching item here.
     */
    private List<ChooseSceneBean> mSeceneList;
    private ChooseSmartPresenter mPresenter;
    /**
     * Tasks read from the "scenes" intent extra, or null. choose() passes a flag saying whether at
     * least one task arrived.
     */
    private List<SceneTask> mChecks;
    private View mRl_empty;
    private TextView mTv_empty;
    /**
     * Index of the disable option, the first entry in the options array built in showDialog.
     */
    private static final int STOP=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_choose_manual_smart);
        // initMenu must run before initData, because initData hides mNext when the list is empty
        // and would hit a null button otherwise.
        this.initToolbar();
        setDisplayHomeAsUpEnabled();
        initMenu();
        initView();
        initData();
    }


    private void initView() {
        mRcv_manual_smart = findViewById(R.id.rcv_manual_smart);
        mRcv_manual_smart.setLayoutManager(new LinearLayoutManager(this));
        mRl_empty = findViewById(R.id.rl_empty);
        mTv_empty = findViewById(R.id.tv_empty);
    }

    private void initData() {
        // A missing extra falls back to 0, the manual-scene mode.
        type = getIntent().getIntExtra("type", 0);
        String sceneId = getIntent().getStringExtra("extra_scene_id");
        mPresenter = new ChooseSmartPresenter(this, this);
        mPresenter.setSceneId(sceneId);

        mAdapter = new ChooseManualSmartAdapter(this, type);
        mRcv_manual_smart.addItemDecoration(new ChooseManualSmartAdapter.ChooseManualSmartDecoration(this));
        mRcv_manual_smart.setAdapter(mAdapter);
        mAdapter.setOnItemChooseListener(this);

        if (type == 0) {
            setTitle(R.string.ty_choose_exe_secene);
            List<ChooseSceneBean> chooseSceneBeans = changeChooseBean(SceneDataModelManager.getInstance().getManualSceneBeans());
            if (chooseSceneBeans.isEmpty()) {
                mRcv_manual_smart.setVisibility(View.GONE);
                mTv_empty.setText(R.string.ty_no_manual);
                mNext.setVisibility(View.GONE);
            } else {
                mRcv_manual_smart.setVisibility(View.VISIBLE);
                mAdapter.setData(chooseSceneBeans);
            }
        } else {
            setTitle(R.string.ty_choose_touch_smart);
            List<ChooseSceneBean> chooseSceneBeans = changeChooseBean(SceneDataModelManager.getInstance().getSmartSceneBeans());
            if (chooseSceneBeans.isEmpty()) {
                mRcv_manual_smart.setVisibility(View.GONE);
                mTv_empty.setText(R.string.ty_no_smart);
                mNext.setVisibility(View.GONE);
            } else {
                mRcv_manual_smart.setVisibility(View.VISIBLE);
                mAdapter.setData(chooseSceneBeans);
            }
        }

    }
    /**
     * Each scene is checked only if some task's entity id equals its id. TextUtils.equals treats
     * two nulls as equal. Example: for scenes A and B and one task with entity id B, the result is
     * A unchecked and B checked. The intent extra is reread on each call.
     */
    public   List<ChooseSceneBean>changeChooseBean(List<SmartSceneBean> smartList){
        mSeceneList = new ArrayList<>();
        mChecks = (List<SceneTask>) getIntent().getSerializableExtra("scenes");
        for(SmartSceneBean smartSceneBean:smartList){
            ChooseSceneBean chooseSceneBean = new ChooseSceneBean();
            String id = smartSceneBean.getId();
            chooseSceneBean.setCheck(false);
            if(null!=mChecks)
                for (SceneTask sceneTask : mChecks) {
                    if (TextUtils.equals(sceneTask.getEntityId(), id)) {
                        chooseSceneBean.setCheck(true);
                        break;
                    }
                }
            chooseSceneBean.setSceneBean(smartSceneBean);
            mSeceneList.add(chooseSceneBean);
        }
        return mSeceneList;
    }

    private void initMenu() {
        mNext = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choose();
            }
        });
        mNext.setText(R.string.next);
        mNext.setContentDescription(getApplicationContext().getString(R.string.auto_test_toolbar_menu));
    }

    @Override
    public void updateData(List<SmartSceneBean> sceneList) {
        // The check states are rebuilt from the intent extra, so any toggles the user made before
        // this call are replaced.
        mAdapter.setData(changeChooseBean(sceneList));
    }

    @Override
    public void choose() {
        // Checked scenes are collected in list order, and each one keeps the enabled flag the
        // dialog set.
        List<SmartSceneBean> smartSceneBeans = new ArrayList<>();
        for (ChooseSceneBean seceneBean : mSeceneList) {
            if (seceneBean.isCheck()) {
                smartSceneBeans.add(seceneBean.getSceneBean());
            }
        }
        mPresenter.choose(smartSceneBeans,null!=mChecks&&mChecks.size()>0, type);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onChoose(int index) {
        // An index at or beyond the list size is ignored.
        if(mSeceneList.size()>index){
            ChooseSceneBean chooseSceneBean = mSeceneList.get(index);
            boolean check = chooseSceneBean.isCheck();
            if(type==0){
                // Manual scenes toggle directly, with no dialog.
                mSeceneList.get(index).setCheck(!check);
                mAdapter.notifyDataSetChanged();
            }else{
                boolean enableLocation = false;
                List<SceneCondition> conditions = chooseSceneBean.getSceneBean().getConditions();
                // A single geofence condition is enough to block the automation from being picked.
                for (SceneCondition condition:conditions){
                    // entity type 10: location (geofence) condition
                    if(condition.getEntityType() == 10){
                        enableLocation = true;
                        break;
                    }
                }

                if(enableLocation){
                    //地理围栏不能被主动触发
                    FamilyDialogUtils.showConfirmAndCancelDialog(this, this.getString(R.string.scene_can_not_add_location_auto), "", new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {

                        }
                    });
                    // Returning here leaves the check state unchanged after the warning dialog.
                    return;
                }
                if(!check){
                    // The automation is marked enabled before the dialog opens. It becomes checked
                    // only inside the dialog callbacks.
                    chooseSceneBean.getSceneBean().setEnabled(true);
                    showDialog(index,check);
                }else{
                    // Deselecting clears the check at once, without asking and without touching
                    // the enabled flag.
                    chooseSceneBean.setCheck(false);
                    mAdapter.notifyDataSetChanged();
                }
            }


        }
    }

    private void showDialog(final int index, boolean check) {
        // Choosing either option checks the row and sets enabled to false for position STOP or
        // true for the other option. Cancelling leaves the row unchecked.
        FamilyDialogUtils.showBottomChooseDialog(this, new String[]{this.getString(R.string.ty_disable), getString(R.string.ty_touch)}, new FamilyDialogUtils.SingleChooseListener() {

            @Override
            public void onChoose(int position) {
                mSeceneList.get(index).setCheck(true);
                if (position == STOP) {
                    mSeceneList.get(index).getSceneBean().setEnabled(false);
                } else {
                    mSeceneList.get(index).getSceneBean().setEnabled(true);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelClick() {
                mSeceneList.get(index).setCheck(false);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is created only in initData, so it can still be null here.
        if(null!=mPresenter)
            mPresenter.onDestroy();
    }
}
