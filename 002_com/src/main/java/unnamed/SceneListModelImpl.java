/*
 * Model layer of the scene list: it wraps SDK, SceneApi and SceneCacheHelper calls and reports
 * outcomes to its presenter through BaseModel's resultSuccess and resultError with numeric codes.
 * These often carry a placeholder object, so the receiver reads the data from the cache. Loading
 * starts in refreshScenes, which asks the family service for the current home; CurrentFamilyGetter
 * and HomeDetailCallback then call back into loadScenesFromCache and loadSceneList. Enable and
 * disable callbacks edit cached SmartSceneBean objects in place. onDestroy cancels the pending
 * family request and SceneApi work.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.utils.TuyaCache;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场景列表数据层
 */

public class SceneListModelImpl extends BaseModel {

    /**
     * Server queries for the count limit and recommended scenes; released in onDestroy.
     */
    public SceneApi sceneBusiness;
    /**
     * Stays null until refreshScenes looks it up, which is why onDestroy checks it.
     */
    public AbsFamilyService familyService;
    /**
     * Null when its construction threw an Error; refreshScenes and onDestroy then skip family
     * calls.
     */
    public OnCurrentFamilyGetter familyGetter;
    /**
     * Scenes keyed by id for updateSceneEnabled; starts empty, and an id missing from it causes no
     * request.
     */
    public Map<String, SmartSceneBean> sceneBeans = new HashMap<>();

    public SceneListModelImpl(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        new ArrayList<>();
        this.ready = false;
        new ArrayList<>();
        sceneBusiness = new SceneApi();
        // Only Errors are caught here, so the model still builds when the family getter cannot be
        // created.
        try {
            familyGetter = new CurrentFamilyGetter(SceneListModelImpl.this);
        } catch (Error ignore) {
        }
    }

    /**
     * Summarizes device reachability across a scene's actions. It returns -1 for a null bean or
     * null action list, and 0 if any action counts as online. It returns 1 if some are offline and
     * none removed, 2 if some are removed and none offline, and 3 if both occur or the list is
     * empty. Example: one offline device plus one device the SDK lookup returns null for sets
     * hasNoRemove and hasRemove, giving 3.
     */
    public static int computeSceneStatus(SmartSceneBean bean) {
        if (bean == null || bean.getActions() == null) {
            return -1;
        }
        List<SceneTask> tasks = bean.getActions();
        boolean hasAllOnline = false;
        boolean hasRemove = false;
        boolean hasNoRemove = false;
        for (SceneTask task : tasks) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
            String action = task.getActionExecutor();
            // ruleEnable, ruleDisable and deviceGroupDpIssue actions count as online without
            // consulting the device lookup.
            if (!TextUtils.equals(action, "ruleEnable") &&
                    !TextUtils.equals(action, "ruleDisable") &&
                    !TextUtils.equals(action, "deviceGroupDpIssue")) {
                if (deviceBean == null) {
                    hasRemove = true;
                } else if (!deviceBean.getIsOnline()) {
                    hasNoRemove = true;
                } else {
                    hasAllOnline = true;
                }
            } else {
                hasAllOnline = true;
            }
        }
        // Online takes precedence, so a single reachable action masks offline or removed ones.
        if (hasAllOnline) {
            return 0;
        } else if (hasNoRemove) {
            if (hasRemove) {
                return 3;
            }
            return 1;
        } else {
            if (hasRemove) {
                return 2;
            }
            return 3;
        }

    }

    @Override
    public void onDestroy() {
        // Cancelling needs familyService, which refreshScenes sets.
        if (familyGetter != null && familyService != null) {
            familyService.cancelRequestCurrentFamilyInfo(familyGetter);
        }
        if (sceneBusiness != null) {
            sceneBusiness.onDestroy();
        }
    }

    public void refreshScenes() {
        // Looked up on every refresh; without the service or the getter nothing loads and no
        // result is reported.
        familyService = MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null && familyGetter != null) {
            familyService.requestCurrentFamilyInfo(familyGetter);
        }
    }

    private static final String SCENE_NUM_LIMIT_KEY = "SCENE_NUM_LIMIT_KEY";

    /**
     * Queries the scene count limit for homeId and caches it under SCENE_NUM_LIMIT_KEY when the
     * response reports success; a failure keeps any earlier cached value and sends nothing to the
     * presenter.
     */
    public void deleteScene(long homeId) {
        sceneBusiness.queryRuleCount(new Business.ResultListener<SceneNumLimitBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SceneNumLimitBean sceneNumLimitBean, String s) {
                String log = "Get scene num limit failure: " + s;
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SceneNumLimitBean sceneNumLimitBean, String s) {
                if (businessResponse.isSuccess()) {
                    TuyaCache.getInstance().putKey(SCENE_NUM_LIMIT_KEY, sceneNumLimitBean);
                }
            }
        }, homeId);
    }

    public SceneNumLimitBean getSceneNumLimit() {
        // Reads what deleteScene stored; the cast assumes nothing else is put under this key.
        return (SceneNumLimitBean) TuyaCache.getInstance().getKey(SCENE_NUM_LIMIT_KEY);
    }

    /**
     * Returned by hasScenes; the constructor sets it to false.
     */
    public boolean ready;

    public void loadSceneList() {
        // The two lists handed to onSuc are not forwarded. The presenter receives code 12351 with
        // a placeholder and must read the cache, or code 12341 with the error.
        SceneCacheHelper.getInstance().requestScenes(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> smartSceneBeans, List<SmartSceneBean> conditionSceneBeans) {
                SceneListModelImpl.this.resultSuccess(12351, new Object());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                SceneListModelImpl.this.resultError(12341, errorCode, errorMessage);
            }
        });
    }

    public SmartSceneBean getSceneById(SceneMenuBean smartSceneBean) {
        return SceneCacheHelper.getInstance().getSceneById(smartSceneBean.getId());
    }

    /**
     * If getSceneById returns null, the status is -1.
     */
    public int getSceneStatus(SceneMenuBean bean) {
        SmartSceneBean smartSceneBean = getSceneById(bean);
        return computeSceneStatus(smartSceneBean);
    }

    public void executeScene2(SceneMenuBean sceneMenuBean) {
        // Only failures are reported, as code 1236; success produces no result.
        TuyaHomeSdk.newSceneInstance(sceneMenuBean.getId()).executeScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                SceneListModelImpl.this.resultError(1236, code, error);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    public void recommendSceneTrigger2(SceneMenuBean sceneMenuBean) {
        // The menu id must parse as a long, or NumberFormatException is thrown before any request;
        // errors share code 1236 with executeScene2.
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneTrigger(
                SceneDisplayUtil.getCurrentHomeId(), Long.parseLong(sceneMenuBean.getId()),
                null, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        SceneListModelImpl.this.resultError(1236, code, error);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
    }

    public void executeLocalScene2(List<SceneTask> sceneTaskList) {
        // A local scene is created with two empty lists before each run, and neither outcome
        // reaches the presenter.
        LocalSceneHolder.createLocalScene(new ArrayList<>(), new ArrayList<>());
        LocalSceneHolder.getLocalScene().executeLocalScene(sceneTaskList, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                String log = "exe local net zigbee error" + s + ":" + s1;
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public void executeNewLocalScene2(String localId, String uniFrameId) {
        LocalSceneHolder.createLocalScene(new ArrayList<>(), new ArrayList<>());
        // Same setup as executeLocalScene2, but runs by localId and uniFrameId.
        LocalSceneHolder.getLocalScene().executeNewLocalScene(localId, uniFrameId, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                String log = "exe local net zigbee error:" + s + ":" + s1;
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public void executeSceneOnline2(String localId, String uniFrameId) {
        LocalSceneHolder.createLocalScene(new ArrayList<>(), new ArrayList<>());
        // Same setup again; only the SDK method differs from executeNewLocalScene2.
        LocalSceneHolder.getLocalScene().executeSceneOnline(localId, uniFrameId, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                String log = "exe local net zigbee error:" + s + ":" + s1;
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public void loadBanners() {
        // Success posts code 7 with an empty string; errors are dropped.
        TuyaHomeSdk.getSceneManagerInstance().requestRecomMore(SceneDisplayUtil.getCurrentHomeId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }
            @Override
            public void onSuccess() {
                SceneListModelImpl.this.resultSuccess(7, "");
            }
        });
    }

    /**
     * Fetches recommended scenes, wraps each as a SmartSceneBean marked collected, and replaces
     * the cached scene list before posting 2010. A null or empty response still replaces the cache
     * with an empty list, while a failure changes nothing and posts nothing.
     */
    public void queryRecommendations() {
        sceneBusiness.queryRecommendedScenes(new Business.ResultListener<ArrayList<SceneBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<SceneBean> collectBeans,
                                  String s) {
                String errorMessage = businessResponse.getErrorMsg();
                String log = "collection:" + errorMessage;
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<SceneBean> sceneBeans,
                                  String s) {
                List<SmartSceneBean> sceneList = new ArrayList<>();
                if (sceneBeans != null && !sceneBeans.isEmpty()) {
                    for (SceneBean sceneBean : sceneBeans) {
                        SmartSceneBean smartSceneBean = new SmartSceneBean(sceneBean);
                        smartSceneBean.setCollected(true);
                        sceneList.add(smartSceneBean);
                    }
                }
                // Replaced before the result is posted, so the presenter reads the new list.
                SceneCacheHelper.getInstance().setSceneList(sceneList);
                SceneListModelImpl.this.resultSuccess(2010, "");
            }
        });
    }

    /**
     * Sends the bean's enabled flag to the server: false calls disableScene and true calls
     * enableScene, both by scene id. Failures are reported through resultSuccess with code 20003
     * and a map whose "error" entry holds the message. Success posts nothing and just updates the
     * cached beans.
     */
    public void syncSceneEnabled(final SmartSceneBean sceneBean) {
        SceneBean sceneData = new SceneBean();
        sceneData.setActions(sceneBean.getActions());
        sceneData.setBackground(sceneBean.getBackground());
        sceneData.setCode(sceneBean.getCode());
        sceneData.setConditions(sceneBean.getConditions());
        sceneData.setEnabled(sceneBean.isEnabled());
        sceneData.setStickyOnTop(sceneBean.isTop());
        sceneData.setId(sceneBean.getId());
        sceneData.setName(sceneBean.getName());
        if (!sceneData.isEnabled()) {
            sceneData.getConditions();
            TuyaHomeSdk.newSceneInstance(sceneData.getId()).disableScene(sceneData.getId(), new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    HashMap<String, String> result = new HashMap<>();
                    result.put("error", s1);
                    SceneListModelImpl.this.resultSuccess(20003, result);
                }

                @Override
                public void onSuccess() {
                    // Linear scan for the first snapshot entry with the same id; afterwards the
                    // bean returned by getSceneById is updated as well.
                    for (int i = 0; i < SceneCacheHelper.getInstance().getSceneSnapshot().size(); i++) {
                        SmartSceneBean smartSceneBean = SceneCacheHelper.getInstance().getSceneSnapshot().get(i);
                        if (TextUtils.equals(smartSceneBean.getId(), sceneBean.getId())) {
                            smartSceneBean.setEnabled(false);
                            break;
                        }
                    }
                    SceneCacheHelper.getInstance().getSceneById(sceneBean.getId()).setEnabled(false);
                }
            });
        } else {
            TuyaHomeSdk.newSceneInstance(sceneData.getId()).enableScene(sceneData.getId(), new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    HashMap<String, String> result = new HashMap<>();
                    result.put("error", s1);
                    SceneListModelImpl.this.resultSuccess(20003, result);
                }

                @Override
                public void onSuccess() {
                    for (int i = 0; i < SceneCacheHelper.getInstance().getSceneSnapshot().size(); i++) {
                        SmartSceneBean smartSceneBean = SceneCacheHelper.getInstance().getSceneSnapshot().get(i);
                        if (TextUtils.equals(smartSceneBean.getId(), sceneBean.getId())) {
                            smartSceneBean.setEnabled(true);
                            break;
                        }
                    }
                    SceneCacheHelper.getInstance().getSceneById(sceneBean.getId()).setEnabled(true);
                }
            });
        }
    }

    /**
     * Sets the map entry before sending the request, and an error callback leaves it as set; on
     * success updateSceneEnabled2 updates the cache snapshot and posts 1235.
     */
    public void updateSceneEnabled(final String sceneId, final boolean isEnabled) {
        if (sceneBeans != null) {
            SmartSceneBean mSmartSceneBean = sceneBeans.get(sceneId);
            if (mSmartSceneBean != null) {
                mSmartSceneBean.setEnabled(isEnabled);
                if (isEnabled) {
                    TuyaHomeSdk.newSceneInstance(sceneId).enableScene(sceneId, new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            updateSceneEnabled2(sceneId, true);
                        }

                        @Override
                        public void onError(String code, String error) {
                        }
                    });
                } else {
                    TuyaHomeSdk.newSceneInstance(sceneId).disableScene(sceneId, new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            updateSceneEnabled2(sceneId, false);
                        }

                        @Override
                        public void onError(String code, String error) {
                        }
                    });
                }
            }
        }
    }

    /**
     * The first snapshot entry with a matching id is updated, and code 1235 is posted even when no
     * entry matched.
     */
    public final void updateSceneEnabled2(String sceneId, boolean isEnabled) {
        // 更新
        for (int i = 0; i < SceneCacheHelper.getInstance().getSceneSnapshot().size(); i++) {
            SmartSceneBean smartSceneBean = SceneCacheHelper.getInstance().getSceneSnapshot().get(i);
            if (TextUtils.equals(smartSceneBean.getId(), sceneId)) {
                smartSceneBean.setEnabled(isEnabled);
                break;
            }
        }
        SceneListModelImpl.this.resultSuccess(1235, new Object());
    }

    public boolean hasScenes() {
        return ready;
    }

    /**
     * Passes a listener to cancelSceneRequest; its success posts 1235, the same code as
     * updateSceneEnabled2, and its error posts 1234.
     */
    public final void loadScenesFromCache() {
        SceneCacheHelper.getInstance().cancelSceneRequest(new SceneCacheDataManager.SceneDataRequestListener() {

            @Override
            public void onSuc(List<SmartSceneBean> smartSceneBeans, List<SmartSceneBean> conditionSceneBeans) {
                SceneListModelImpl.this.resultSuccess(1235, new Object());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                SceneListModelImpl.this.resultError(1234, errorCode, errorMessage);
            }

        });
    }
}
