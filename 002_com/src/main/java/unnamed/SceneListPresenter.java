/*
 * Drives the scene list screen: it asks the ISceneListModel for scenes, banners and
 * recommendations, and turns the model's handler messages and many event-bus events into calls on
 * ISceneListView. Events such as SceneRefreshModel or UI update type 909 lead to refresh, which
 * reloads the model and, when the current home id is not 0, loads that home. Recommendation
 * entries from message 20005 build up in the static recommendList. onDestroy clears that list and
 * unregisters the listeners and observers the presenter holds.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import androidx.fragment.app.Fragment;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.commonbiz.api.family.OnFamilyUpdateToolBarObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneDataService;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.event.AddSceneFromRecommandEvent;
import com.tuya.smart.scene.base.event.DeleteRecommandEvent;
import com.tuya.smart.scene.base.event.FragmentUpdateDataEvent;
import com.tuya.smart.scene.base.event.SceneEnableOrDisableEvent;
import com.tuya.smart.scene.base.event.SceneListUpdateEvent;
import com.tuya.smart.scene.base.event.SceneTabSwitchEvent;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.main.model.ISceneListModel;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevSceneListUpdateListener;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.PersonalInfoEvent;
import com.syteno.stencil.event.SceneListModifyEvent;
import com.syteno.stencil.event.SceneRefreshEvent;
import com.syteno.stencil.event.UIUpdateEvent;
import com.syteno.stencil.event.type.MainSceneViewUpdateModel;
import com.syteno.stencil.event.type.PersonalInfoEventModel;
import com.syteno.stencil.event.type.SceneListModifyEventModel;
import com.syteno.stencil.event.type.SceneRefreshModel;
import com.syteno.stencil.event.type.UIUpdateEventModel;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class SceneListPresenter extends BasePresenter implements SceneListModifyEvent, SceneRefreshEvent, UIUpdateEvent, SceneListUpdateEvent, FragmentUpdateDataEvent, SceneTabSwitchEvent, AddSceneFromRecommandEvent, DeleteRecommandEvent, SceneEnableOrDisableEvent, PersonalInfoEvent {


    public Activity activity;

    public ISceneListView view;


    public ISceneListModel model;
    public Timer timer;
    public ISmartUpdateListener smartUpdateListener;
    public IDevSceneListUpdateListener devSceneListUpdateListener;
    public AbsFamilyService familyService;
    public OnFamilyChangeExObserver2 familyChangeObserver;
    public OnFamilyUpdateToolBarObserver familyToolBarObserver;


    public AbsDeviceService deviceService;

    public OnDeviceServiceListener deviceServiceListener;

    /**
     * Static, so it outlives one presenter and is shared by all instances; message 20005 appends
     * to it and onDestroy clears it.
     */
    public static ArrayList<String> recommendList = new ArrayList<>();

    public void refresh() {
        reloadScenes(false);

        // A current home id of 0 stops after the model reload, without calling loadScenes.
        if (SceneDisplayUtil.getCurrentHomeId() == 0L) {
            return;
        }
        loadScenes(SceneDisplayUtil.getCurrentHomeId());
    }

    /**
     * Passes the home id on to model.deleteScene and does nothing else.
     */
    public void loadScenes(long homeId) {
        model.deleteScene(homeId);
    }

    public void reloadScenes(boolean showBanner) {
        model.refreshScenes();
        // With showBanner, a null appearance listener is registered on the cache and the banner is
        // hidden.
        if (showBanner) {
            SceneCacheHelper.getInstance().registerAppearanceListener((SceneCacheDataManager.SceneAppearanceListener) null);
            view.hideBanner();
        }

    }

    /**
     * Read by onTabSwitched: when true, a tab switch also queries recommendations.
     */
    public boolean refreshPending;

    public void fetchScenes() {
        model.loadSceneList();
    }


    @Override
    public boolean handleMessage(Message msg) {

        // Handled codes return true; only unknown codes reach the base handler, through default.
        switch (msg.what) {
            case 5: {
                view.showToast((String) msg.obj);
            }
            break;
            // 6 carries a Result whose error is toasted; both 6 and 7 show the menu panel and set
            // the view refreshing.
            case 6: {
                view.showSceneMenuPanel();
                Result result1 = (Result) msg.obj;
                view.showToast(result1.getError());
                view.setRefreshing(true);

            }
            break;
            case 7: {
                view.showSceneMenuPanel();
                view.setRefreshing(true);
            }
            break;

            case 1234: {
                view.showSceneMenuPanel();
            }
            break;

            // 1235 shows the panel, broadcasts scene-list updates, may fetch recommendations and
            // notifies SceneDataService when one is registered.
            case 1235: {
                view.showSceneMenuPanel();
                SceneEvents.sendEmpty();
                EventSender.sendUpdateSceneList(null);
                long time = System.currentTimeMillis();
                long lastTime = PreferencesUtil.getLong("last_get_recommend_list_time");
                // recommendations are fetched again at most every 12 hours
                if (lastTime <= 0 || (time - lastTime) >= 43200000L) {
                    // The time is saved before loading, so the next window starts even if this
                    // fetch fails.
                    PreferencesUtil.set("last_get_recommend_list_time", time);
                    loadRecommend();
                }
                SceneDataService service = (SceneDataService) MicroContext.findServiceByInterface(SceneDataService.class.getName());
                if (service != null) {
                    service.sceneDataUpdate();
                }
            }
            break;

            case 1236:
            case 20002:
                break;

            case 3001: {
                Result result = (Result) msg.obj;
                // A non-empty list shows banners; null or empty falls back to recommendations, as
                // message 3002 does.
                List list = (List) result.getObj();
                if (null != list && !list.isEmpty()) {
                    view.showBanners(list);
                } else {
                    view.showRecommendations();
                }
            }
            break;
            case 3002: {
                view.showRecommendations();
            }
            break;


            case 20003: {
                Result result = (Result) msg.obj;
                Map map = (Map) result.getObj();
                if (map != null) {
                    // The scene name shown is read from the map's "error" key.
                    String sceneName = (String) map.get("error");
                    view.showSceneName(sceneName);
                }
            }
            break;
            case 20005: {
                Result result = (Result) msg.obj;
                ArrayList list = (ArrayList) result.getObj();
                // A null payload is treated as an empty list, so addAll never receives null.
                if (list == null) {
                    list = new ArrayList<>();
                }
                recommendList.addAll(list);
            }
            break;
            case 1237: {
                view.showToast(R.string.ty_smart_scene_start_succ);
                break;
            }
            case 1238: {
                Result result1 = (Result) msg.obj;
                view.showToast(result1.getError());
                break;
            }
            // 12351 posts a refresh event, then falls through without a break into the 1239
            // handling.
            case 12351:
                SceneEvents.postRefreshEvent();
            case 1239: {
                // The menu is shown only when obj is a SceneMenuBean; the panel is shown either
                // way.
                if (msg.obj instanceof SceneMenuBean)
                    view.showMenu((SceneMenuBean) msg.obj);
                view.showSceneMenuPanel();
                break;
            }

            case 2010: {
                view.showLoading();
                break;
            }
            case 2008:
                ((Integer) ((Result) msg.obj).obj).intValue();

                break;

            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    public void onEvent(SceneListModifyEventModel model1) {
        model.refreshScenes();
    }

    public void onEvent(SceneRefreshModel model1) {
        refresh();
    }

    /**
     * Only update type 909 is handled: with no scenes in the model it first posts
     * MainSceneViewUpdateModel(1000), then refreshes.
     */
    public void onEventMainThread(UIUpdateEventModel updateEventModel) {
        int type = updateEventModel.getTpye();
        if (type == 909) {
            if (!model.hasScenes()) {
                TuyaSdk.getEventBus().post(new MainSceneViewUpdateModel(1000));

            }
            refresh();

        }
    }

    @Override
    public void onEvent(SceneToggleEvent toggle) {
        // Forwards the toggled scene's name and flag to the model.
        model.updateSceneEnabled(toggle.getName(), toggle.getFlag());
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus, destroys the model, releases the SDK and service
        // listeners and cancels the timer; the SDK listener fields are set to null after they are
        // unregistered.
        super.onDestroy();
        if (recommendList != null) {
            recommendList.clear();
        }
        TuyaSmartSdk.getEventBus().unregister(this);
        if (model != null) {
            model.onDestroy();
        }
        if (smartUpdateListener != null) {
            TuyaHomeSdk.getSceneManagerInstance().unRegisterSmartUpdateListener(smartUpdateListener);
            smartUpdateListener = null;
        }
        if (devSceneListUpdateListener != null) {
            TuyaHomeSdk.getSceneManagerInstance().unRegisterDevSceneListUpdateListener(devSceneListUpdateListener);
            devSceneListUpdateListener = null;
        }

        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(familyChangeObserver);
            familyService.unRegisterFamilyUpdateToolBarObserver(familyToolBarObserver);
        }

        if (deviceService != null) {
            deviceService.unregisterDeviceServiceListener(deviceServiceListener);
        }
        if (timer != null) {
            timer.cancel();
        }

        TuyaHomeSdk.getSceneManagerInstance().onDestroy();
    }

    @Override
    public void onEvent(ToggleState entity) {
        // Enabled shows the empty state; disabled hides loading.
        if (entity.getEnabled()) {
            view.showEmptyState();
        } else {
            view.hideLoading();
        }

    }


    public void loadRecommend() {
        model.loadBanners();
    }

    @Override
    public void onEvent(SwitchState switchState) {
        // The enabled flag selects index 0, otherwise 1; both calls pass false.
        if (switchState.enabled) {
            view.setSceneEnabled(0, false);
        } else {
            view.setSceneEnabled(1, false);
        }

    }

    @Override
    public void onEvent(SceneFragmentEvent sceneFragmentEvent) {
        // Acts only when the view is a Fragment: it fetches the scene list and then runs the
        // tab-switch logic.
        if (view instanceof Fragment) {
            fetchScenes();
            onTabSwitched();
        }
    }

    @Override
    public void onEvent(SceneNotInterestedEvent sceneNotInterestedEvent) {
        ToastUtil.shortToast(activity, activity.getString(R.string.ty_scene_recom_not_interest_toast));
    }

    @Override
    public void onEventMainThread(TextSource2 source) {
        source.getText();
        throw null;
    }


    public void onEvent(PersonalInfoEventModel event) {
        view.finishPage();
    }

    @Override
    public void onTabSwitched() {
        // Always reloads banners; recommendations are queried only while refreshPending is true.
        loadRecommend();
        if (refreshPending) {
            model.queryRecommendations();
        }
    }
}
