/*
 * Drives the screen that shows one recommended scene passed in by intent and lets the user adopt
 * it, remove it or open a mall page. The constructor reads the scene and its type from the intent
 * and shows the scene's info, conditions and actions at once. It also registers on the event bus,
 * so a page-close event finishes the activity until onDestroy unregisters. addScene checks the
 * automation or manual limit through the interactor and opens the matching editor. dispatchAction
 * hands a route to RecommendModel, and handleMessage opens the resulting mall path or toasts an
 * error.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.interactor.SmartCreatInteractor;
import com.tuya.smart.scene.main.view.IRecommandView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.tuyamall.api.TuyaMallService;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;

public class RecommendScenePresenter extends BasePresenter implements ScenePageCloseEvent {

    public IRecommandView view;

    public Activity activity;

    public SmartSceneBean sceneBean;
    public int recommandType;

    /**
     * Built with the inherited mHandler, which the scene repository behind the interactor also
     * receives.
     */
    public RecommendModel actionPresenter;

    public final SmartCreatInteractor interactor;

    /**
     * Looked up once in the constructor; openMall checks it for null before every use.
     */
    public TuyaMallService mallService;


    public RecommendScenePresenter(Activity activity, final IRecommandView view) {
        this.activity = activity;
        this.view = view;
        actionPresenter = new RecommendModel(activity, mHandler);
        // The constructor reads this bean's fields right away, so the screen has to be started
        // with the recommand_data extra.
        sceneBean = (SmartSceneBean) this.activity.getIntent().getSerializableExtra("recommand_data");
        // The type is -1 when the extra is absent. Any value other than 1 takes the manual-scene
        // path in addScene().
        recommandType = this.activity.getIntent().getIntExtra("recommand_type", -1);

        final SceneRepository repository = new SceneRepository(this.activity, mHandler);
        interactor = new SmartCreateInteractorImpl(repository);
        // The cover colour is prefixed with '#'. An empty or null colour falls back to the
        // default, giving "#63A993", while a stored "FF0000" gives "#FF0000".
        String color = "#";
        if (TextUtils.isEmpty(sceneBean.getCoverColor())) {
            color += "63A993";
        }else color += sceneBean.getCoverColor();
        view.showSceneInfo(sceneBean.getName(), sceneBean.getRecommandDes(), sceneBean.getStar(), color, sceneBean.getBackground());
        view.showConditionsAndTasks(sceneBean.getConditions(),sceneBean.getActions());

        // Registered so onEvent receives ScenePageCloseModel; onDestroy unregisters, so the pair
        // must stay balanced.
        TuyaSdk.getEventBus().register(this);
        mallService = (TuyaMallService) MicroServiceManager.getInstance().findServiceByInterface(TuyaMallService.class.getName());
    }


    public void addScene() {
        SmartSceneBean updateBean = null;
        // A scene with a geofence condition is refused while PhoneCodeUtil.isForeignAccount() is
        // false: the view shows the not-supported dialog and neither editor opens.
        if(SceneDisplayUtil.hasGeofenceCondition(sceneBean.getConditions())&&!PhoneCodeUtil.isForeignAccount()){
            view.showConfirmDialog(activity.getString(R.string.scene_android_not_support),"");
            return;
        }
        if (recommandType == 1) {
            if (sceneBean == null) {
                return;
            }
            // When the automation limit is reached the view is notified and no editor opens.
            if (interactor.checkSceneIsInLimit()) {
                view.showAutoLimitDialog();
            } else {
                Intent intent = SmartEditActivity.getEditSmartActivityIntent(activity);
                // When the scene is already in the cache, that cached copy is enabled, put on top
                // and made the current scene before the smart editor starts.
                SmartSceneBean currentZhinengScene = SceneCacheHelper.getInstance().getSceneById(sceneBean.getId());
                if (currentZhinengScene != null) {
                    currentZhinengScene.setEnabled(true);
                    currentZhinengScene.setTop(true);
                    updateBean = currentZhinengScene;
                    SceneCacheHelper.getInstance().setCurrentScene(updateBean);
                }
                // Both branches send the same extras with request code 3: the smart-create flag
                // and the recommendation's background as imageUri.
                intent.putExtra("extra_isSmartCreate", true);
                intent.putExtra("imageUri", sceneBean.getBackground());
                ActivityUtils.startActivity(activity, intent, 3, false);
            }
        } else {
            if (sceneBean == null) {
                return;
            }
            // Any type other than 1 is checked against the manual limit and reports it through the
            // touch-limit dialog.
            if (interactor.checkMaunalIsInLimit()) {
                view.showTouchLimitDialog();
            } else {
                Intent intent = ManualEditActivity.getEditManualActivityIntent(activity);
                SmartSceneBean scene = SceneCacheHelper.getInstance().getSceneById(sceneBean.getId());
                updateBean = scene;
                if (updateBean != null) {
                    scene.setTop(true);
                    scene.setEnabled(true);
                    SceneCacheHelper.getInstance().setCurrentScene(updateBean);
                }
                intent.putExtra("extra_isSmartCreate", true);
                intent.putExtra("imageUri", sceneBean.getBackground());
                ActivityUtils.startActivity(activity, intent, 3, false);
            }
        }
    }

    public  void removeRecommend() {
        // The scene id string is parsed as a long, so a non-numeric id throws
        // NumberFormatException before any request is sent.
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneRemove(SceneDisplayUtil.getCurrentHomeId(),
                Long.parseLong(sceneBean.getId()), null, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // On failure only the SDK's error text is toasted and the screen stays
                        // open.
                        ToastUtil.shortToast(activity, error);
                    }

                    @Override
                    public void onSuccess() {
                        // On success the removal is reported through sendAutoEventType1 with the
                        // scene id, the view goes back and a refresh event is posted.
                        SceneNavigator.getInstance().sendAutoEventType1(activity, sceneBean.getId());
                        goBack(sceneBean);
                        SceneEvents.postRefreshEvent();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }


    @Override
    public void onEvent(ScenePageCloseModel model) {
        activity.finish();
    }

    public void dispatchAction(String route) {
        actionPresenter.queryCommodityUrl(route);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 37 carries a Result whose object is a mall path, which is opened through
        // openMall(String). Message 38 carries an error text that is shown as a toast.
        switch (msg.what) {
            case 37:
                openMall((String) ((Result) msg.obj).getObj());
                break;

            case 38:
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(activity,result.getError());
                break;
            default:
                break;
        }
        // Both known and unknown messages are passed on to the base class after being handled
        // here.
        return super.handleMessage(msg);
    }


    public final void goBack(SmartSceneBean sceneBean) {
        view.onBackPressed();
    }


    public final void openMall(String mallUrl) {
        if (null != mallService && mallService.isSupportMall()) {
            String mallUserCenterUrl = mallService.getMallUserCenterUrl();
            // The mall link keeps the user-centre URL up to its last '/' and appends the path:
            // "host/a/center" with path "/item/5" becomes "host/a/item/5".
            String homeUrl = mallUserCenterUrl.substring(0, mallUserCenterUrl.lastIndexOf("/"));

            String navUrl = homeUrl + mallUrl;
            UrlRouter.execute(activity,homeUrl + mallUrl);
        }
    }
}
