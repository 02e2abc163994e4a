/*
 * Acts as the model for a scene list screen. It fetches scenes, recommendations, banners,
 * backgrounds and scene limits through SceneDataModelManager, SceneBusiness and TuyaHomeSdk, and
 * reports outcomes to its owner as numbered results via resultSuccess/resultError or handler
 * messages. Loading starts with requestSceneList: it finds the family service and asks it for the
 * current family, and that callback (mGetter) loads the home if needed and then fetches the scene
 * list. Execute, delete and enable/disable calls go to the SDK, and on success they update the
 * enabled flag of the matching beans held by SceneDataModelManager. onDestroy cancels the pending
 * family request and releases the business object.
 */
package com.tuya.smart.scene.main.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.utils.TuyaCache;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.BannerLeadListWrapper;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.SceneZigbeeManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动化和场景列表的获取
 */
public class SceneListModel extends BaseModel implements ISceneListModel {

    /**
     * Looked up by the id given to updateSceneList, and that same id is then used as the scene id
     * for the SDK enable/disable calls.
     */
    private Map<String, SmartSceneBean> mSceneMap = new HashMap<>();
    /**
     * Created empty in the constructor; it is the source for getSceneMenuList and the list that
     * deleteCache removes from.
     */
    private ArrayList<SmartSceneBean> mSceneData;
    private SceneBusiness mBussiness;
    /**
     * Starts empty and is replaced wholesale by the list delivered to requestDefaultBgs;
     * getDefaultBgs returns whichever list is current.
     */
    private ArrayList<String> mDefaultBgs = new ArrayList<String>();
    private final static String TAG = "SceneListModel";
    /**
     * Starts false and is what hasTopScene reports.
     */
    private boolean hasTop = false;

    /**
     * Callback handed to the family service by requestSceneList and cancelled in onDestroy; it can
     * be null if construction hit the caught Error, which is why both of those methods check it.
     */
    private OnCurrentFamilyGetter mGetter;
    /**
     * Only known after requestSceneList has run, so onDestroy must check it for null before
     * cancelling.
     */
    private AbsFamilyService mServiceByInterface;

    /**
     * Shared key: loadSceneNumLimit writes the limit under it and getSceneNumLimit reads it back.
     */
    private static final String SCENE_NUM_LIMIT_KEY = "SCENE_NUM_LIMIT_KEY";

    public SceneListModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mSceneData = new ArrayList<>();
        mBussiness = new SceneBusiness();
        // The getter is built inside a catch of java.lang.Error; if one is thrown, mGetter stays
        // null and requestSceneList quietly does nothing.
        try {
            mGetter = new OnCurrentFamilyGetter() {
                @Override
                public void onCurrentFamilyInfoGet(long id, String srr) {
                    // When the SDK has no HomeBean for this id, the home detail is fetched first.
                    // Success loads the scenes and the recommendations, while failure still loads
                    // the scenes so the screen gets a result. When the HomeBean is already
                    // present, only the scene list is loaded and no recommendations.
                    HomeBean homeBean = TuyaHomeSdk.newHomeInstance(id).getHomeBean();
                    if (null == homeBean) {
                        TuyaHomeSdk.newHomeInstance(id).getHomeDetail(new ITuyaHomeResultCallback() {
                            @Override
                            public void onSuccess(HomeBean homeBean) {
                                getSceneList();
                                getRecommadSceneList();
                            }

                            @Override
                            public void onError(String s, String s1) {
                                getSceneList();
                            }
                        });
                    } else {
                        getSceneList();
                    }
                }
            };
        } catch (java.lang.Error e) {

        }

    }

    @Override
    public void onDestroy() {
        if (null != mGetter && null != mServiceByInterface) {
            mServiceByInterface.cancelRequestCurrentFamilyInfo(mGetter);
        }
        if (null != mBussiness) {
            mBussiness.onDestroy();
        }

    }


    @Override
    public void requestDefaultBgs() {
        // On success the delivered list becomes mDefaultBgs and is posted with code 20005; errors
        // are ignored, so the previous list stays in place.
        SceneDataModelManager.getInstance().getSceneAppearances(new SceneCacheDataManager.SceneAppearanceListener() {
            @Override
            public void onSuc(ArrayList<String> sceneAppearances) {
                mDefaultBgs = sceneAppearances;

                resultSuccess(20005, sceneAppearances);
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
    }

    @Override
    public ArrayList<String> getDefaultBgs() {
        return mDefaultBgs;
    }

    @Override
    public void requestSceneList() {
        // The service is looked up again on each call and the field is overwritten, so onDestroy
        // cancels against the most recent lookup.
        mServiceByInterface = MicroContext.getServiceManager()
                .findServiceByInterface(AbsFamilyService.class.getName());
        if (null != mServiceByInterface && null != mGetter) {
            mServiceByInterface.requestCurrentFamilyInfo(mGetter);
        }
    }


    @Override
    public void getSceneGuideBanner() {
        // Success posts 3001 with the banner list; failure posts 3002 with the response's error
        // code and message.
        mBussiness.getSceneGuideBanner(new Business.ResultListener<BannerLeadListWrapper>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, BannerLeadListWrapper bizResult, String apiName) {
                resultError(3002, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, BannerLeadListWrapper bizResult, String apiName) {
                resultSuccess(3001, bizResult.bannerLeadList);
            }
        });
    }

    @Override
    public void loadSceneNumLimit(long homeId) {
        // No result is posted here. The limit is cached under SCENE_NUM_LIMIT_KEY only when the
        // response reports success, and is read later through getSceneNumLimit. Failures are only
        // logged.
        mBussiness.getSceneNumLimit(new Business.ResultListener<SceneNumLimitBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SceneNumLimitBean sceneNumLimitBean, String apiName) {
                L.e(TAG, "Get scene num limit failure: " + apiName);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SceneNumLimitBean sceneNumLimitBean, String apiName) {
                boolean success = businessResponse.isSuccess();
                if (success) {
                    TuyaCache.getInstance().putKey(SCENE_NUM_LIMIT_KEY, sceneNumLimitBean);
                } else {
                    L.e(TAG, "Get scene num limit failure");
                }
            }
        }, homeId);
    }

    @Override
    public SceneNumLimitBean getSceneNumLimit() {
        // Returns whatever object was last stored under the key, cast to SceneNumLimitBean.
        SceneNumLimitBean sceneNumLimitBean = (SceneNumLimitBean) TuyaCache.getInstance().getKey(SCENE_NUM_LIMIT_KEY);
        return sceneNumLimitBean;
    }

    private void getSceneList() {
        // The two lists passed to onSuc are dropped; the owner only receives code 1235 with a
        // placeholder Object, or 1234 with the error code and message.
        SceneDataModelManager.getInstance().getSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
                resultSuccess(1235, new Object());
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(1234, errorCode, error);
            }
        });
    }

    @Override
    public void getRecommadSceneList() {
        // Follows the same pattern as getSceneList, using codes 12351 on success and 12341 on
        // error, and the delivered lists are not forwarded.
        SceneDataModelManager.getInstance().getRecommedSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> commend, List<SmartSceneBean> errors) {
                resultSuccess(12351, new Object());
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(12341, errorCode, error);
            }
        });

    }

    @Override
    public List<SceneMenuBean> getSceneMenuList() {
        // Builds a new list on each call, with one SceneMenuBean per entry of mSceneData in the
        // same order, each with location mode 1 and its icon and subtitle filled in by the helpers
        // below.
        List<SceneMenuBean> menuList = new ArrayList<>();
        for (SmartSceneBean sceneReqBean : mSceneData) {
            SceneMenuBean bean = new SceneMenuBean();
            bean.setName(sceneReqBean.getName());
            bean.setLocationMode(1);
            bean.setCode(sceneReqBean.getCode());
            bean.setId(sceneReqBean.getId());
            setResId(bean, sceneReqBean);
            setSceneSubTitle(bean, sceneReqBean);
            menuList.add(bean);
        }
        return menuList;
    }

    @Override
    public Map<String, SmartSceneBean> getSceneMap() {
        return mSceneMap;
    }

    private void setResId(SceneMenuBean bean, SmartSceneBean sceneReqBean) {
        // The icon depends on the scene code, not the id: an empty code gets the built-in custom
        // drawable, and any other code gets the scene's own cover icon.
        if (TextUtils.isEmpty(sceneReqBean.getCode())) {
            bean.setSceneResId(R.drawable.scene_custom);
        } else {
            bean.setCoverIcon(sceneReqBean.getCoverIcon());
        }
    }

    @Override
    public List<SceneMenuBean> getErrorSceneList() {
        return null;
    }

    private void setSceneSubTitle(SceneMenuBean bean, SmartSceneBean sceneReqBean) {
        // Only actions can clear mIsAllRemove, because any action whose device the SDK knows sets
        // it to false; conditions can only mark the scene offline. For example, two actions on
        // devices unknown to the SDK leave mIsAllRemove true, and one known online action device
        // plus an offline condition device gives mIsOffLine true. A scene with null actions also
        // keeps mIsAllRemove true.
        boolean mIsOffLine = false;
        boolean mIsAllRemove = true;

        // 处理执行任务
        List<SceneTask> actions = sceneReqBean.getActions();
        if (actions != null) {
            for (SceneTask sceneTaskReqBean : actions) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTaskReqBean.getEntityId());
                if (deviceBean != null) {
                    mIsAllRemove = false;
                    if (!deviceBean.getIsOnline()) {
                        mIsOffLine = true;
                    }
                }
            }
        }

        List<SceneCondition> conditions = sceneReqBean.getConditions();
        if (conditions != null) {
            for (SceneCondition reqBean : conditions) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(reqBean.getEntityId());
                if (deviceBean != null) {
                    if (!deviceBean.getIsOnline()) {
                        mIsOffLine = true;
                    }
                }
            }
        }

        // Subtitles are set only for scenes that have an id. "All devices removed" takes priority
        // over "device offline", and if neither applies the subtitle is left as it was. Both cases
        // use the same highlight color.
        if (!TextUtils.isEmpty(sceneReqBean.getId())) {
            if (mIsAllRemove) {
                bean.setSubTitle(mContext.getString(R.string.ty_smart_scene_device_null));
                bean.setDescribeColor(Color.parseColor("#FF4A37"));
            } else if (mIsOffLine) {
                bean.setSubTitle(mContext.getString(R.string.ty_smart_scene_device_error));
                bean.setDescribeColor(Color.parseColor("#FF4A37"));
            }

        }
    }

    @Override
    public SmartSceneBean getSceneInfo(SceneMenuBean bean) {
        return SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getId());
    }

    /**
     * Returns -1 for a null scene or null actions. It returns 0 when any action is usable.
     * Otherwise it returns 1 when only offline devices were seen, 2 when only removed devices were
     * seen, and 3 when both were seen. For example, actions on one offline device and one deleted
     * device give 3, while one offline and one online device give 0.
     */
    public static int analisysSceneCanExecute(SmartSceneBean info) {
        int canExecute = 0;
        if (info != null && info.getActions() != null) {
            boolean hasOffline = false;
            boolean hasRemove = false;
            boolean hasOk = false;

            for (SceneTask taskBean : info.getActions()) {

                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(taskBean.getEntityId());
                String actionExecutor = taskBean.getActionExecutor();
                // Actions with these three executors count as usable without any device lookup, as
                // long as they are not marked deleted.
                boolean executeAsSuccess = TextUtils.equals(actionExecutor, "ruleEnable")
                        || TextUtils.equals(actionExecutor, "ruleDisable")
                        || TextUtils.equals(actionExecutor, "deviceGroupDpIssue");
                // Branch order matters: a deleted-marked rule action skips the first branch and
                // counts as removed, and the online check is only reached once the device is known
                // to be non-null.
                if (executeAsSuccess && !taskBean.isDevDelMark()) {
                    hasOk = true;
                } else if (deviceBean == null || taskBean.isDevDelMark()) {
                    hasRemove = true;
                } else if (deviceBean.getIsOnline()) {
                    hasOk = true;
                } else {
                    hasOffline = true;
                }

            }

            if (hasOk) {// 有个执行的是 ok的

            } else {
                if (hasOffline) {// 有个执行的 是离线的
                    if (hasRemove) {// 有个执行的是被删除的
                        // 能执行 & 部分设备离线 & 部分设备被删除
                        canExecute = 3;
                    } else {
                        // 能执行 & 部分设备离线
                        canExecute = 1;
                    }

                } else {
                    if (hasRemove) {
                        canExecute = 2;
                    } else {
                        // An empty action list sets none of the flags and ends here, so it gets 3,
                        // the same value as the mixed offline-and-removed case.
                        canExecute = 3;
                    }
                }
            }
        } else {
            canExecute = -1;
        }
        return canExecute;
    }

    @Override
    public int canSceneExecute(SceneMenuBean bean) {
        // Looks the scene up in SceneDataModelManager by the menu bean's id; a null result from
        // the lookup makes the analysis return -1.
        SmartSceneBean info = getSceneInfo(bean);
        return analisysSceneCanExecute(info);
    }

    @Override
    public void execute(SceneMenuBean bean) {
        // Only failures are reported, as 1236 with code and message; a successful execution posts
        // nothing.
        TuyaHomeSdk.newSceneInstance(bean.getId()).executeScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1236, code, error);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public void executeRecommend(SceneMenuBean bean) {
        // The menu id is parsed as a long for the recommendation trigger, so a non-numeric id
        // throws NumberFormatException before any request is made. Errors share code 1236 with
        // execute.
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneTrigger(SceneUtil.getHomeId(), Long.parseLong(bean.getId()), null, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

                resultError(1236, code, error);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public void executeLocalZigbee(List<SceneTask> mLocalZigbeeList) {
        // SceneZigbeeManager is re-initialised with two fresh empty lists before each local
        // execution; the outcome is only logged and never posted to the owner.
        SceneZigbeeManager.init(new ArrayList<>(), new ArrayList<>());
            SceneZigbeeManager.getTuyaZigBeeLocalScene().executeLocalScene(mLocalZigbeeList, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    L.i("HHHHHH_Zigbee", "exe local net zigbee error" + errorCode + ":" + errorMsg);
                }

                @Override
                public void onSuccess() {
                    L.i("HHHHHH_Zigbee", "exe local net zigbee suc");
                }
            });
    }

    @Override
    public void deleteCache(String delId) {
        // Removes only the first scene with a matching id. The break right after remove also stops
        // the for-each from continuing over a list it has just modified, which would throw
        // ConcurrentModificationException.
        for (SmartSceneBean sceneReqBean : mSceneData) {
            if (TextUtils.equals(sceneReqBean.getId(), delId)) {
                mSceneData.remove(sceneReqBean);
                break;
            }
        }
    }

    @Override
    public void delete(final SceneMenuBean bean) {
        final String delId = bean.getId();
        L.d(TAG, delId);
        // Unlike most methods here, the results go straight to mHandler. Failure sends a call-fail
        // message 1238 with code and error. Success first drops the scene from mSceneData and then
        // sends 1239 carrying the menu bean.
        TuyaHomeSdk.newSceneInstance(delId).deleteScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mHandler.sendMessage(MessageUtil.getCallFailMessage(1238, code, error));

            }

            @Override
            public void onSuccess() {
                deleteCache(delId);
                mHandler.sendMessage(MessageUtil.getMessage(1239, bean));
            }
        });
        TuyaHomeSdk.newSceneInstance(delId).onDestroy();
    }

    @Override
    public void enableSceneWithTime(final SmartSceneBean smartSceneBean, int time) {
        SceneBean sceneBean = new SceneBean();
        sceneBean.setActions(smartSceneBean.getActions());
        sceneBean.setBackground(smartSceneBean.getBackground());
        sceneBean.setCode(smartSceneBean.getCode());
        sceneBean.setConditions(smartSceneBean.getConditions());
        sceneBean.setEnabled(smartSceneBean.isEnabled());
        sceneBean.setStickyOnTop(smartSceneBean.isTop());
        sceneBean.setId(smartSceneBean.getId());
        sceneBean.setName(smartSceneBean.getName());
        L.d("---------time:", "enablescenewhithtime: " + System.currentTimeMillis());
        // Passes the scene id and the given time to the SDK. An error sends handler message 5 with
        // the error text as obj. Success marks the first matching bean in getSmartSceneBeans as
        // enabled, sets it again through refreshCacheSmartSceneEnable, and posts 20002.
        TuyaHomeSdk.newSceneInstance(smartSceneBean.getId()).enableSceneWithTime(smartSceneBean.getId(), time, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Message message = mHandler.obtainMessage();
                message.what = 5;
                message.obj = error;
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
                L.d("---------time:", "enablescenewhithtime-success: " + System.currentTimeMillis() + "");
                // The manager's list is fetched again on every pass of the loop, and the loop
                // stops at the first bean whose id matches.
                for (int i = 0; i < SceneDataModelManager.getInstance().getSmartSceneBeans().size(); i++) {
                    SmartSceneBean smartData = SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
                    if (TextUtils.equals(smartData.getId(), smartSceneBean.getId())) {
                        smartData.setEnabled(true);
                        break;
                    }
                }
                refreshCacheSmartSceneEnable(smartSceneBean.getId(), true);
                L.i("SCENELISTMODEL", "scene");

                resultSuccess(20002, "");
            }
        });
    }


    @Override
    public void requestRecomMore() {
        // Success posts 7 with an empty string; errors are ignored and post nothing.
        TuyaHomeSdk.getSceneManagerInstance().requestRecomMore(SceneUtil.getHomeId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {
                resultSuccess(7, "");
            }
        });
    }


    @Override
    public void requestFamilys() {
        // Posts 2008 with the number of homes left after dropping those whose status is 1 or 3.
        // For example, five homes with two in status 3 gives 3, and a null list gives 0. The homes
        // are removed from the list the SDK delivered. Errors post nothing.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                List<HomeBean> beans = new ArrayList<HomeBean>();
                if (null != homeBeans) {
                    for (HomeBean bean : homeBeans) {
                        if (1 == bean.getHomeStatus() || 3 == bean.getHomeStatus()) {
                            beans.add(bean);
                        }
                    }
                    if (!beans.isEmpty()) {
                        homeBeans.removeAll(beans);
                    }
                }
                resultSuccess(2008, null == homeBeans ? 0 : homeBeans.size());
            }

            @Override
            public void onError(String errorCode, String error) {

            }
        });
    }


    @Override
    public void enableSmart(String id) {
        // Both outcomes send a UI update request, so the screen re-reads the scene state whether
        // or not the SDK call succeeded.
        TuyaHomeSdk.newSceneInstance(id).enableScene(id, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                EventSender.sendUIUpdateRequest();
            }

            @Override
            public void onSuccess() {
                EventSender.sendUIUpdateRequest();
            }
        });
    }

    @Override
    public void disableSmart(String id) {
        TuyaHomeSdk.newSceneInstance(id).disableScene(id, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                EventSender.sendUIUpdateRequest();
            }

            @Override
            public void onSuccess() {
                EventSender.sendUIUpdateRequest();
            }
        });
    }

    @Override
    public void getCollectSceneList() {
        // Each returned SceneBean is wrapped as a SmartSceneBean marked collected, and the list is
        // handed to SceneDataModelManager, even when empty, before 2010 is posted. Failure is only
        // logged.
        mBussiness.getCollectionSceneList(new Business.ResultListener<ArrayList<SceneBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<SceneBean> sceneBeans, String apiName) {
                L.e("SceneListModel", "collection:" + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<SceneBean> sceneBeans, String apiName) {
                List<SmartSceneBean> smartSceneBeans = new ArrayList<>();

                if (null != sceneBeans && !sceneBeans.isEmpty()) {
                    for (SceneBean sceneBean : sceneBeans) {
                        SmartSceneBean smartSceneBean = new SmartSceneBean(sceneBean);
                        smartSceneBean.setCollected(true);
                        smartSceneBeans.add(smartSceneBean);
                    }
                }
                SceneDataModelManager.getInstance().addColloections(smartSceneBeans);
                resultSuccess(2010, "");
            }
        });
    }

    @Override
    public void updateSmartEnable(final SmartSceneBean smartSceneBean) {

        // Whether to enable or disable is decided by the bean's current isEnabled, so the caller
        // sets the wanted state on the bean before calling. Errors in either branch are posted
        // through resultSuccess with code 20003 and a map whose "error" key holds the message.
        // Success updates the matching beans in SceneDataModelManager and posts nothing.
        SceneBean bean = new SceneBean();
        bean.setActions(smartSceneBean.getActions());
        bean.setBackground(smartSceneBean.getBackground());
        bean.setCode(smartSceneBean.getCode());
        bean.setConditions(smartSceneBean.getConditions());
        bean.setEnabled(smartSceneBean.isEnabled());
        bean.setStickyOnTop(smartSceneBean.isTop());
        bean.setId(smartSceneBean.getId());
        bean.setName(smartSceneBean.getName());
        if (bean.isEnabled()) {
            TuyaHomeSdk.newSceneInstance(bean.getId()).enableScene(bean.getId(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    Map map = new HashMap();
                    map.put("error", error);
                    resultSuccess(20003, map);
                }

                @Override
                public void onSuccess() {
                    for (int i = 0; i < SceneDataModelManager.getInstance().getSmartSceneBeans().size(); i++) {
                        SmartSceneBean smartData = SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
                        if (TextUtils.equals(smartData.getId(), smartSceneBean.getId())) {
                            smartData.setEnabled(true);
                            break;
                        }
                    }
                    refreshCacheSmartSceneEnable(smartSceneBean.getId(), true);
                    L.i("SCENELISTMODEL", "scene");

                }
            });
        } else {
            List<SceneCondition> conditions = bean.getConditions();
            TuyaHomeSdk.newSceneInstance(bean.getId()).disableScene(bean.getId(), new IResultCallback() {

                @Override
                public void onError(String code, String error) {
                    Map map = new HashMap();
                    map.put("error", error);
                    resultSuccess(20003, map);
                }

                @Override
                public void onSuccess() {
                    // Does the same as the enable branch but with false, both in the manager's
                    // list and through refreshCacheSmartSceneEnable.
                    for (int i = 0; i < SceneDataModelManager.getInstance().getSmartSceneBeans().size(); i++) {
                        SmartSceneBean smartData = SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
                        if (TextUtils.equals(smartData.getId(), smartSceneBean.getId())) {
                            smartData.setEnabled(false);
                            break;
                        }
                    }
                    refreshCacheSmartSceneEnable(smartSceneBean.getId(), false);
                    L.i("SCENELISTMODEL", "scene");
                }
            });

        }

    }

    private void refreshCacheSmartSceneEnable(String sceneId, boolean enabled) {

        // Sets the flag on the bean SceneDataModelManager returns for this id; a null result
        // leaves everything unchanged.
        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(sceneId);
        if (smartSceneBean != null) {
            smartSceneBean.setEnabled(enabled);
        }

    }

    @Override
    public void updateSceneList(final String entityId, final boolean enable) {
        // The bean's flag is changed before the SDK call and is not rolled back, because errors
        // are ignored. An id missing from mSceneMap sends no request at all.
        if (null != mSceneMap) {
            SmartSceneBean smartSceneBean = mSceneMap.get(entityId);
            if (null != smartSceneBean) {
                smartSceneBean.setEnabled(enable);
                if (enable) {
                    TuyaHomeSdk.newSceneInstance(entityId).enableScene(entityId, new IResultCallback() {

                        @Override
                        public void onSuccess() {
                            updateSceneSuc(entityId, true);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {

                        }

                    });

                } else {
                    TuyaHomeSdk.newSceneInstance(entityId).disableScene(entityId, new IResultCallback() {

                        @Override
                        public void onSuccess() {
                            updateSceneSuc(entityId, false);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                        }
                    });
                }
            }
        }
    }

    private void updateSceneSuc(String id, boolean enable) {
        // Updates the first matching bean in the manager's list and then posts 1235, the same code
        // as a finished scene-list load, so the owner handles it like a list refresh.
        for (int i = 0; i < SceneDataModelManager.getInstance().getSmartSceneBeans().size(); i++) {
            SmartSceneBean smartData = SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
            if (TextUtils.equals(smartData.getId(), id)) {
                smartData.setEnabled(enable);
                break;
            }
        }

        resultSuccess(1235, new Object());
    }

    @Override
    public boolean hasTopScene() {
        return hasTop;
    }
}
