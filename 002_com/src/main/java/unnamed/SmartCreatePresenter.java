/*
 * Drives the create-a-scene page. It starts a blank current scene in SceneCacheHelper, loads the
 * available condition types, and sends the user to condition, action, recommendation or edit
 * pages. Limits are checked first through checkSceneIsInLimit and checkMaunalIsInLimit. The
 * presenter listens on the Tuya event bus from construction until onDestroy: it opens the edit
 * page on task refresh, updates the condition text, closes the page, or shows a toast. Message
 * 5001 carries the condition list that sets hasFaceDetect, hasDoorRecognition and
 * doorRecognitionWrapper. Later pages receive these, so they stay false or null until that message
 * arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.DeleteRecommandEvent;
import com.tuya.smart.scene.base.event.model.DeleteRecommandModel;
import com.tuya.smart.scene.base.event.model.SceneConditionRefreshModel;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.event.model.SceneTaskRefreshModel;
import com.tuya.smart.scene.base.event.SceneConditionRefreshEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.SceneTaskRefreshEvent;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.RecommandActivity;
import com.tuya.smart.scene.main.interactor.SmartCreatInteractor;
import com.tuya.smart.scene.main.view.ISmartCreateView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartCreatePresenter extends BasePresenter implements SceneTaskRefreshEvent,SceneConditionRefreshEvent,ScenePageCloseEvent, DeleteRecommandEvent{
    public ISmartCreateView view;
    public Activity activity;
    /**
     * Only ever set to true, by message 5001, and passed to the edit page as intent extras.
     */
    public boolean hasFaceDetect,hasDoorRecognition;
    public ConditionListModel2 conditionListModel;
    public final SmartCreatInteractor creatInteractor;
    /**
     * The entity-type-11 wrapper from the condition list; it is null until message 5001 arrives
     * and is handed to the scene type page.
     */
    public ConditionBeanWrapper doorRecognitionWrapper;

    public SmartCreatePresenter(Activity activity,ISmartCreateView iSmartCreateView) {
        this.activity =activity;
        this.view = iSmartCreateView;

        // Replaces whatever scene the shared cache held with an empty one before anything else
        // reads it.
        SceneCacheHelper.getInstance().setCurrentScene(new SmartSceneBean());
        conditionListModel = new ConditionListModel2(activity,super.mHandler);
        // This registration is undone in onDestroy; without that, the bus would keep this
        // presenter and its activity reachable.
        TuyaSdk.getEventBus().register(this);
        // handleMessage reads the list of ConditionBeanWrapper for this request from message 5001.
        conditionListModel.getConditionList();

        // Any Error from the service lookup is caught, so construction goes on.
        try {
            StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error e) {
        }
        SceneRepository sceneRepository = new SceneRepository(activity, mHandler);
        creatInteractor = new SmartCreateInteractorImpl(sceneRepository);
    }

    /**
     * When checkSceneIsInLimit returns true, the page shows showMaxAutoLimit and does not
     * navigate.
     */
    public void onAddConditionByType(int type) {
        if (creatInteractor.checkSceneIsInLimit()) {
            view.showMaxAutoLimit();
            return;
        }
        SceneNavigator.getInstance().startSceneTypeActivity(activity, type, "",doorRecognitionWrapper);
    }

    public void onAddActionByName(String name) {
        SceneNavigator.getInstance().startActionActivity(activity, name, "",true);
    }

    /**
     * Unless checkMaunalIsInLimit returns true, adds one default condition of entity type 99
     * through SceneConditionEditor and refreshes the condition text.
     */
    public void onSmartCreateRequested() {
        if (creatInteractor.checkMaunalIsInLimit()) {
            view.showMaxTouchLimit();
            return;
        }
        SceneCondition defaultCondition = new SceneCondition();
        defaultCondition.setEntityType(99);
        SceneConditionEditor.getInstance().addCondition(null, defaultCondition);
        view.updateConditionDesc();
    }

    /**
     * A scene with no conditions gets a single type-99 condition, is set on top, is stored as the
     * cached current scene and is sent with recommand_type 0. A scene with more than one
     * condition, or with one condition of another type, is enabled and sent with recommand_type 1.
     * A single type-99 condition or a null scene gets no recommand_type. In every case the scene
     * goes out as recommand_data.
     */
    public void openRecommand(SmartSceneBean recommandScene) {
        Intent intent = new Intent(activity, RecommandActivity.class);
        if (recommandScene != null && (recommandScene.getConditions() == null || recommandScene.getConditions().isEmpty())) {
            List<SceneCondition> conditions = new ArrayList<>();
            SceneCondition sceneCondition = new SceneCondition();
            sceneCondition.setEntityType(99);
            conditions.add(sceneCondition);
            recommandScene.setConditions(conditions);
            recommandScene.setTop(true);
            SceneCacheHelper.getInstance().setCurrentScene(recommandScene);
            intent.putExtra("recommand_type", 0);
        } else if (recommandScene != null && recommandScene.getConditions() != null && (recommandScene.getConditions().size() > 1 ||
                (recommandScene.getConditions().size() == 1 && recommandScene.getConditions().get(0).getEntityType() != 99))) {
            recommandScene.setEnabled(true);
            intent.putExtra("recommand_type", 1);
        }
        intent.putExtra("recommand_data", recommandScene);
        ActivityUtils.startActivity(activity, intent, 3, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each wrapper of entity type 9 sets hasFaceDetect. Each of type 11 sets
        // hasDoorRecognition and keeps that wrapper, so with several the last one wins. The view
        // then receives both flags.
        switch (msg.what){
            case 5001:
                Result beans = (Result) msg.obj;
                for (ConditionBeanWrapper conditionBeanWrapper : (List<ConditionBeanWrapper>) beans.getObj()) {
                    if (conditionBeanWrapper.getEntityType() == 9) {
                        hasFaceDetect = true;
                    }
                    if (conditionBeanWrapper.getEntityType() == 11) {
                        hasDoorRecognition = true;
                        doorRecognitionWrapper = conditionBeanWrapper;
                    }
                }
                view.applyAdapterState(hasFaceDetect,hasDoorRecognition);
                break;
        }
        return super.handleMessage(msg);
    }


    @Override
    public void onDestroy() {
        // Unregisters first, so no bus event reaches the presenter while the model and base class
        // are torn down.
        TuyaSdk.getEventBus().unregister(this);
        conditionListModel.onDestroy();
        super.onDestroy();
    }

    /**
     * Opens the edit page in create mode with the two condition flags; unlike openSmartEdit, it
     * runs no limit check and leaves the cached scene as it is.
     */
    @Override
    public void onEventMainThread(SceneTaskRefreshModel event) {
        Intent intent = new Intent(activity, SmartEditActivity.class);
        intent.putExtra("extra_isSmartCreate",true);
        intent.putExtra("extra_exist_faceDetect",hasFaceDetect);
        intent.putExtra("extra_exist_doorreconition",hasDoorRecognition);
        ActivityUtils.startActivity(activity,intent, 3,true);
    }

    @Override
    public void onEvent(SceneConditionRefreshModel event) {
        view.updateConditionDesc();
    }

    /**
     * An empty condition list is first filled with one type-99 condition. Each condition is then
     * checked: type 99 against checkMaunalIsInLimit, any other type against checkSceneIsInLimit.
     * The first limit hit shows its message and stops. Example: conditions [99, 1] with only the
     * automation limit reached pass the first check and stop at the second. The scene is stored as
     * current and the page opened only once every check has passed.
     */
    public void openSmartEdit(SmartSceneBean sceneBean) {
        if (sceneBean == null) {
            return;
        }
        Intent intent = SmartEditActivity.getEditSmartActivityIntent(activity);
        if (sceneBean.getConditions() == null || sceneBean.getConditions().isEmpty()) {
            List<SceneCondition> conditions = new ArrayList<>();
            SceneCondition sceneCondition = new SceneCondition();
            sceneCondition.setEntityType(99);
            conditions.add(sceneCondition);
            sceneBean.setConditions(conditions);
        }
        for (SceneCondition condition : sceneBean.getConditions()) {
            if (condition.getEntityType() == 99) {
                if (creatInteractor.checkMaunalIsInLimit()) {
                    view.showMaxTouchLimit();
                    return;
                }
            }else {
                if (creatInteractor.checkSceneIsInLimit()) {
                    view.showMaxAutoLimit();
                    return;
                }
            }
        }

        intent.putExtra("extra_isSmartCreate",true);
        intent.putExtra("extra_exist_faceDetect",hasFaceDetect);
        intent.putExtra("extra_exist_doorreconition",hasDoorRecognition);
        SceneCacheHelper.getInstance().setCurrentScene(sceneBean);
        ActivityUtils.startActivity(activity, intent, 3, false);
    }
    @Override
    public void onEvent(ScenePageCloseModel scenePageCloseRequest) {
        // Only a close request of type 1999 finishes this activity; other types are ignored.
        if (scenePageCloseRequest.getType() == 1999){
            activity.finish();
        }
    }

    @Override
    public void onEvent(DeleteRecommandModel sceneNotInterestedEvent) {
        ToastUtil.shortToast(activity.getApplicationContext(), R.string.ty_scene_recom_not_interest_toast);
    }
}
