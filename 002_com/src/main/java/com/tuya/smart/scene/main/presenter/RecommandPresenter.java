/*
 * Drives the detail page for one recommended scene. The constructor reads the scene bean and its
 * type from the launching Activity's intent and fills the view's top and bottom sections.
 * Accepting the recommendation checks the manual or smart scene limit, then opens the matching
 * edit screen through the edit service. Rejecting it removes the recommendation on the server and
 * deletes it locally once that call succeeds. Buying a device asks the model for a product URL;
 * the reply comes back as a handler message and is joined onto the mall host before routing. The
 * presenter registers with the SDK event bus in the constructor and unregisters in onDestroy.
 */
package com.tuya.smart.scene.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.business.SceneActionBusiness;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.syteno.stencil.utils.CountryUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.edit.api.SceneEditService;
import com.tuya.smart.scene.main.data.SmartResporityImpl;
import com.tuya.smart.scene.main.interactor.SmartCreatInteractor;
import com.tuya.smart.scene.main.interactor.impl.SmartCreatInteractorImpl;
import com.tuya.smart.scene.main.interactor.respority.SmartRespority;
import com.tuya.smart.scene.main.model.RecommandModel;
import com.tuya.smart.scene.main.view.IRecommandView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.tuyamall.api.TuyaMallService;
import com.tuya.smart.utils.ToastUtil;

public class RecommandPresenter extends BasePresenter implements ScenePageCloseEvent {

    /**
     * Message codes handled in handleMessage for the lookup that gotoBuyDevice starts. The success
     * message carries a Result whose obj is a URL path, and the failure message carries a Result
     * with an error text.
     */
    public static final int WHAT_GET_PRODUCT_URL_SUC = 0x25;
    public static final int WHAT_GET_PRODUCT_URL_FAIL = 0x26;


    private Activity mActivity;
    private RecommandModel mModel;
    private IRecommandView mView;
    private SmartSceneBean bean;

    /**
     * Read from the "recommand_type" extra and is -1 when that extra is absent.
     * gotoEditSceneActivity treats every value other than SCENE_TYPE_SMART, including -1, as
     * manual.
     */
    private int recommandType;

    /**
     * Values written to "recommand_type" by SmartCreataPresenter.gotoRecommendDetailActivity.
     */
    public static final int SCENE_TYPE_MAUNAL = 0;

    public static final int SCENE_TYPE_SMART = 1;

    /**
     * Supplies the scene and manual count-limit checks made before an edit screen opens. It is
     * built over a repository that shares mHandler.
     */
    private final SmartCreatInteractor mSmartCreatInteractor;

    public RecommandPresenter(Activity activity, IRecommandView view) {
        this.mActivity = activity;
        this.mView = view;
        mModel = new RecommandModel(mActivity, mHandler);
        // The Activity must be started with a SmartSceneBean under "recommand_data", because the
        // lines below call its getters directly.
        bean = ((SmartSceneBean) mActivity.getIntent().getSerializableExtra("recommand_data"));
        recommandType = mActivity.getIntent().getIntExtra("recommand_type", -1);
        SmartRespority smartRespority = new SmartResporityImpl(mActivity, mHandler);
        mSmartCreatInteractor = new SmartCreatInteractorImpl(smartRespority);

        // The colour is "#" plus the bean's hex digits, so "A1B2C3" gives "#A1B2C3".
        // TextUtils.isEmpty is true for both null and "", and in either case the fallback
        // "#63A993" is used.
        String coverColor = "#";
        if (TextUtils.isEmpty(bean.getCoverColor())) {
            coverColor = coverColor + "63A993";
        } else {
            coverColor = coverColor + bean.getCoverColor();
        }
        view.initTopView(bean.getName(), bean.getRecommandDes(), bean.getStar(), coverColor, bean.getBackground());
        view.initBottomView(bean.getConditions(), bean.getActions());
        // Both onEvent callbacks depend on this registration, which onDestroy removes.
        TuyaSdk.getEventBus().register(this);
        // generalUrl checks this for null before it uses it.
        mTuyaMallService = MicroServiceManager.getInstance().findServiceByInterface(TuyaMallService.class.getName());

    }

    private TuyaMallService mTuyaMallService;

    /**
     * Scenes with a geofencing condition get a tip dialog instead of an edit screen, unless
     * CountryUtils.isForeign() is true. Otherwise the smart or manual limit is checked first,
     * chosen by recommandType. If SceneDataModelManager holds a cached bean with the same id, that
     * bean is marked enabled and top and made the current edit bean. Only then is the edit service
     * asked for the smart or manual edit screen, with request code 0.
     */
    public void gotoEditSceneActivity() {
        if (bean == null) {
            return;
        }
        boolean containGeoFencing = SceneUtil.isContainGeoFencing(bean.getConditions());

        if (containGeoFencing && !CountryUtils.isForeign()) {
            mView.showTipDialog(mActivity.getString(R.string.scene_android_not_support), "");
        } else {
            if (recommandType == RecommandPresenter.SCENE_TYPE_SMART) {
                boolean isSceneInLimit = mSmartCreatInteractor.checkSceneIsInLimit();
                if (isSceneInLimit) {
                    mView.showExceedSceneNumLimitView();
                    return;
                }

                // If nothing is cached under this id, the current edit bean stays whatever was set
                // earlier, for example by SmartCreataPresenter.gotoRecommendDetailActivity for a
                // manual recommendation.
                SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getId());
                if (null != smartSceneBean) {
                    smartSceneBean.setEnabled(true);
                    smartSceneBean.setTop(true);
                    SceneDataModelManager.getInstance().setCurEditSmartSceneBean(smartSceneBean);
                }

                // If no edit service is registered, nothing opens and no message is shown.
                SceneEditService sceneEditService = MicroServiceManager.getInstance().findServiceByInterface(SceneEditService.class.getName());
                Intent intent = new Intent();
                intent.putExtra("extra_isSmartCreate", true);
                intent.putExtra("imageUri", bean.getBackground());
                if (null != sceneEditService) {
                    sceneEditService.gotoSmartEditActivity(mActivity, intent, 0);
                }

            } else {
                // Every non-smart type, including a missing one, takes this manual branch and
                // checks the manual limit.
                boolean isMaunalInLimit = mSmartCreatInteractor.checkMaunalIsInLimit();
                if (isMaunalInLimit) {
                    mView.showExceedManualNumLimitView();
                    return;
                }

                SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getId());
                if (null != smartSceneBean) {
                    smartSceneBean.setTop(true);
                    smartSceneBean.setEnabled(true);
                    SceneDataModelManager.getInstance().setCurEditSmartSceneBean(smartSceneBean);
                }

                SceneEditService sceneEditService = MicroServiceManager.getInstance().findServiceByInterface(SceneEditService.class.getName());
                Intent intent = new Intent();
                intent.putExtra("extra_isSmartCreate", true);
                intent.putExtra("imageUri", bean.getBackground());
                if (null != sceneEditService) {
                    sceneEditService.gotoManulEditActivity(mActivity, intent, 0);
                }

            }
        }

    }

    /**
     * The bean id must parse as a long, or Long.parseLong throws. The local delete, closing the
     * page and the broadcast happen only in onSuccess; on error the message is shown as a toast
     * and the page stays open.
     */
    public void unLikeRecommand() {
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneRemove(SceneUtil.getHomeId(), Long.parseLong(bean.getId()), null, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mActivity, error);

            }

            @Override
            public void onSuccess() {
                // The local delete comes first, then the page closes through the view, and then
                // the delete-recommendation event is broadcast. SmartCreataPresenter answers that
                // event with a toast.
                new SceneActionBusiness().sceneDelete(mActivity, bean.getId());
                backAndUpdateSceneList(bean);
                SceneEventSender.sendDeleteRecommand();
            }
        });
    }

    private void backAndUpdateSceneList(SmartSceneBean sceneReqBean) {
        mView.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops later page-close events from finishing an Activity that is already
        // destroyed.
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Any page-close event finishes this Activity, whatever its type. SmartCreataPresenter, by
     * contrast, reacts only to type 1999.
     */
    @Override
    public void onEvent(ScenePageCloseModel model) {
        mActivity.finish();
    }

    public void gotoBuyDevice(String pid) {
        // The reply arrives later in handleMessage as WHAT_GET_PRODUCT_URL_SUC or
        // WHAT_GET_PRODUCT_URL_FAIL.
        mModel.getProductUrl(pid);
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case WHAT_GET_PRODUCT_URL_SUC:
                // On success, the Result's obj is cast to String and treated as a path to append
                // to the mall host.
                Result result = (Result) msg.obj;
                String url = (String)result.getObj();
                generalUrl(url);
                break;
            case WHAT_GET_PRODUCT_URL_FAIL:
                Result result1 = (Result) msg.obj;
                ToastUtil.shortToast(mActivity, result1.getError());
                break;


        }
        // Both codes, once handled here, still go on to the base handler.
        return super.handleMessage(msg);
    }

    /**
     * Drops everything from the last "/" of the mall user-center URL and appends url. For example,
     * a centre URL "a/b/c" with url "/d" gives "a/b/d", so url needs its own leading slash.
     * Nothing happens when the service is missing or the mall is not supported.
     */
    private void generalUrl(String url){
        if (null != mTuyaMallService && mTuyaMallService.isSupportMall()) {
            String mallUserCenterUrl = mTuyaMallService.getMallUserCenterUrl();
            int indexOf = mallUserCenterUrl.lastIndexOf("/");
            String HOST = mallUserCenterUrl.substring(0, indexOf);
            L.d("HOST--", HOST+url);
            UrlRouter.execute(mActivity, HOST+url);
        }

    }
}
