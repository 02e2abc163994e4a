/*
 * Runs the page for creating a scene. The constructor resets the current edit bean to a new empty
 * one, registers with the event bus and asks the model for the condition list. That list decides
 * whether face-detection and door-recognition options are shown, and supplies the member-go-home
 * condition passed on to the condition page. Picking a condition, a manual trigger, a
 * recommendation or an existing scene first checks the matching count limit, then routes to the
 * condition page, the recommendation detail page or the edit service. Events from other pages open
 * the edit screen, refresh the condition view, close this page or show a toast.
 */
package com.tuya.smart.scene.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.DeleteRecommandEvent;
import com.tuya.smart.scene.base.event.SceneConditionRefreshEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.SceneTaskRefreshEvent;
import com.tuya.smart.scene.base.event.model.DeleteRecommandModel;
import com.tuya.smart.scene.base.event.model.SceneConditionRefreshModel;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.event.model.SceneTaskRefreshModel;
import com.tuya.smart.scene.base.manager.SceneActivityManager;
import com.tuya.smart.scene.base.manager.SceneConditionManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.edit.api.SceneEditService;
import com.tuya.smart.scene.main.activity.RecommandActivity;
import com.tuya.smart.scene.main.data.SmartResporityImpl;
import com.tuya.smart.scene.main.interactor.SmartCreatInteractor;
import com.tuya.smart.scene.main.interactor.impl.SmartCreatInteractorImpl;
import com.tuya.smart.scene.main.model.SmartCreataModel;
import com.tuya.smart.scene.main.view.ISmartCreateView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartCreataPresenter extends BasePresenter implements SceneTaskRefreshEvent, SceneConditionRefreshEvent, ScenePageCloseEvent, DeleteRecommandEvent {

    private Activity mAc;
    public static final int ACTION_EXECUTE_DEVICE = 1;
    public static final int ACTION_EXECUTE_SMART = 2;
    public static final int ACTION_SEND_MESSAGE = 3;
    public static final int ACTION_DELAY = 4;

    public static final int WHAT_CONDITIONS_SUC = 0x1389;
    public static final int WHAT_CONDITIONS_FAIL = 0x138A;

    private ISmartCreateView mSmartCreateView;


    private SmartCreataModel mModel;

    private boolean isShowFaceDetect;
    private boolean isShowDoorReconition;

    private final SmartCreatInteractor mSmartCreatInteractor;
    /**
     * Set from the condition list reply when an entry of entity type 11 is found. It is null until
     * then and is passed as is to the condition page.
     */
    private ConditionBeanWrapper mMemberGoHome;


    public SmartCreataPresenter(Activity activity, ISmartCreateView view) {
        this.mAc = activity;
        this.mSmartCreateView = view;
        // Replaced with a new empty bean so the scene being created starts without data left over
        // from an earlier edit.
        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(new SmartSceneBean());
        mModel = new SmartCreataModel(activity, mHandler);
        TuyaSdk.getEventBus().register(this);
        // The reply arrives in handleMessage as WHAT_CONDITIONS_SUC. A failure code is declared,
        // but handleMessage only handles the success code.
        mModel.getConditionList();

        SmartResporityImpl smartRespority = new SmartResporityImpl(activity, mHandler);
        mSmartCreatInteractor = new SmartCreatInteractorImpl(smartRespority);

    }


    /**
     * Only the smart scene limit is checked before the condition page opens.
     */
    public void gotoConditionActivity(int conditionType) {
        boolean isSceneInLimit = mSmartCreatInteractor.checkSceneIsInLimit();
        if (isSceneInLimit) {
            mSmartCreateView.showExceedSceneNumLimitView();
            return;
        }
        SceneActivityManager.getInstance().gotoConditionActivity(mAc, conditionType, "", mMemberGoHome);
    }


    public void gotoActionActivity(String actionType) {
        // No limit check is made here.
        SceneActivityManager.getInstance().gotoActionActivity(mAc, actionType, "", true);
    }

    /**
     * Entity type 99 marks a manual trigger; gotoRecommendDetailActivity and gotoEditSceneActivity
     * also read 99 as manual. The manual limit is checked first, and the condition view is shown
     * only after the condition is created.
     */
    public void saveManualCondition() {
        boolean isManualInLimit = mSmartCreatInteractor.checkMaunalIsInLimit();
        if (isManualInLimit) {
            mSmartCreateView.showExceedManualNumLimitView();
            return;
        }
        SceneCondition manualCondition = new SceneCondition();
        manualCondition.setEntityType(99);
        SceneConditionManager.getInstance().sceneConditionCreate(null, manualCondition);
        mSmartCreateView.showConditionView();
    }


    /**
     * A bean with no conditions gets a single type-99 condition, is marked top, becomes the
     * current edit bean and is sent as manual. A bean with more than one condition, or with one
     * condition not of type 99, is enabled and sent as smart. A bean whose only condition is type
     * 99, or a null bean, gets no type extra, so RecommandPresenter reads -1 and takes its manual
     * branch.
     */
    public void gotoRecommendDetailActivity(SmartSceneBean bean) {
        Intent intent = new Intent(mAc, RecommandActivity.class);
        if (null != bean && (bean.getConditions() == null || bean.getConditions().isEmpty())) {
            List<SceneCondition> sceneConditions = new ArrayList<>();
            SceneCondition manualCondition = new SceneCondition();
            manualCondition.setEntityType(99);
            sceneConditions.add(manualCondition);
            bean.setConditions(sceneConditions);
            bean.setTop(true);
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(bean);
            intent.putExtra("recommand_type", RecommandPresenter.SCENE_TYPE_MAUNAL);
        } else if (null != bean && bean.getConditions() != null && ((bean.getConditions().size() > 1) || (bean.getConditions().size() == 1 && bean.getConditions().get(0).getEntityType() != 99))) {
            bean.setEnabled(true);
            intent.putExtra("recommand_type", RecommandPresenter.SCENE_TYPE_SMART);
        }
        intent.putExtra("recommand_data", bean);
        ActivityUtils.startActivity(mAc, intent, 3, false);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_CONDITIONS_SUC:
                Result result = (Result) msg.obj;
                // Every entry is scanned. Type 9 turns face detection on, and type 11 turns door
                // recognition on and keeps that wrapper, so with several type-11 entries the last
                // one is kept. The flags are only ever set to true.
                List<ConditionBeanWrapper> conditionBeanWrappers = (List<ConditionBeanWrapper>) result.getObj();

                for (ConditionBeanWrapper conditionBeanWrapper : conditionBeanWrappers) {
                    if (conditionBeanWrapper.getEntityType() == 9) {
                        isShowFaceDetect = true;

                    }
                    if (conditionBeanWrapper.getEntityType() == 11) {
                        isShowDoorReconition = true;
                        mMemberGoHome = conditionBeanWrapper;
                    }

                }
                // The view is told even when neither type was found, in which case both flags stay
                // false.
                mSmartCreateView.showFaceDetectAndDoorReconition(isShowFaceDetect, isShowDoorReconition);
                break;
        }
        return super.handleMessage(msg);
    }


    @Override
    public void onDestroy() {
        // Unregisters from the event bus before the model is torn down.
        TuyaSdk.getEventBus().unregister(this);
        mModel.onDestroy();
        super.onDestroy();
    }

    /**
     * A task refresh event opens the smart edit screen with both option flags and then goes back
     * through ActivityUtils with 3, the same number used as the request code when the
     * recommendation page is started.
     */
    @Override
    public void onEventMainThread(SceneTaskRefreshModel model) {
        Intent intent = new Intent();
        intent.putExtra("extra_isSmartCreate", true);
        intent.putExtra("extra_exist_faceDetect", isShowFaceDetect);
        intent.putExtra("extra_exist_doorreconition", isShowDoorReconition);
        SceneEditService sceneEditService = MicroServiceManager.getInstance().findServiceByInterface(SceneEditService.class.getName());
        if (null != sceneEditService) {
            sceneEditService.gotoSmartEditActivity(mAc, intent, 0);
        }


        ActivityUtils.back(mAc, 3);
    }

    @Override
    public void onEvent(SceneConditionRefreshModel model) {
        mSmartCreateView.showConditionView();

    }

    //选择智能，手动列表之后的点击处理
    public void gotoEditSceneActivity(SmartSceneBean bean) {
        // A null bean is ignored. A bean without conditions first gets a single type-99 condition.
        // Each condition is then checked: type 99 against the manual limit and any other type
        // against the smart limit. The first limit that is hit shows its view and stops the
        // method, so conditions of types 99 and 3 can trigger either check.
        if (bean == null) {
            return;
        }
        if (bean.getConditions() == null || bean.getConditions().isEmpty()) {
            List<SceneCondition> sceneConditions = new ArrayList<>();
            SceneCondition manualCondition = new SceneCondition();
            manualCondition.setEntityType(99);
            sceneConditions.add(manualCondition);
            bean.setConditions(sceneConditions);
        }
        List<SceneCondition> conditions = bean.getConditions();
        for (SceneCondition condition : conditions) {
            int entityType = condition.getEntityType();
            if (entityType == 99) {
                boolean isManualInLimit = mSmartCreatInteractor.checkMaunalIsInLimit();
                if (isManualInLimit) {
                    mSmartCreateView.showExceedManualNumLimitView();
                    return;
                }
            } else {
                boolean isSceneInLimit = mSmartCreatInteractor.checkSceneIsInLimit();
                if (isSceneInLimit) {
                    mSmartCreateView.showExceedSceneNumLimitView();
                    return;
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("extra_isSmartCreate", true);
        intent.putExtra("extra_exist_faceDetect", isShowFaceDetect);
        intent.putExtra("extra_exist_doorreconition", isShowDoorReconition);


        // The bean becomes the current edit bean only after every limit passes. The smart edit
        // screen opens for manual and smart scenes alike.
        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(bean);

        SceneEditService sceneEditService = MicroServiceManager.getInstance().findServiceByInterface(SceneEditService.class.getName());
        if (null != sceneEditService) {
            sceneEditService.gotoSmartEditActivity(mAc, intent, 0);
        }
    }


    @Override
    public void onEvent(ScenePageCloseModel model) {
        int type = model.getType();
        // Only type 1999 closes this page; every other page-close event is ignored here.
        if (type == 1999) {
            mAc.finish();
        }
    }


    @Override
    public void onEvent(DeleteRecommandModel model) {
        ToastUtil.shortToast(mAc.getApplicationContext(), R.string.ty_scene_recom_not_interest_toast);
    }

}
