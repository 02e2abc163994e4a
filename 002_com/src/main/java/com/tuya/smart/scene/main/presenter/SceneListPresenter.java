/*
 * Presents the scene list screen by joining an ISceneListView to a SceneListModel, SDK scene
 * listeners, family, device and mall services, and the event bus. The constructor creates the
 * model and interactor with the presenter's mHandler, so their replies come back as Messages to
 * handleMessage, which turns result codes into view calls and follow-up requests. Family, device
 * and smart-update callbacks trigger reloads through getSceneList, getRecommendSceneList and
 * getCollectSceneList. execute decides per manual scene whether actions go through the model, a
 * local ZigBee call, direct Wi-Fi or mesh commands, or a mix. onDestroy must run to undo every
 * registration and cancel the shared command Timer.
 */
package com.tuya.smart.scene.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.commonbiz.api.family.OnFamilyUpdateToolBarObserver;
import com.tuya.smart.custom.toolbar.TuyaHomeToolbar;
import com.tuya.smart.custom.toolbar.TuyaHomeToolbarConfig;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneDataService;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.base.bean.BannerLeadBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.AddSceneFromRecommandEvent;
import com.tuya.smart.scene.base.event.DeleteRecommandEvent;
import com.tuya.smart.scene.base.event.FragmentUpdateDataEvent;
import com.tuya.smart.scene.base.event.SceneEnableOrDisableEvent;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.SceneListUpdateEvent;
import com.tuya.smart.scene.base.event.SceneTabSwitchEvent;
import com.tuya.smart.scene.base.event.model.AddSceneFromRecommandModel;
import com.tuya.smart.scene.base.event.model.DeleteRecommandModel;
import com.tuya.smart.scene.base.event.model.EnabelDisableSamrtModel;
import com.tuya.smart.scene.base.event.model.FragmentUpdateDataEventModel;
import com.tuya.smart.scene.base.event.model.SceneTabSwitchModel;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.manager.SceneTaskManager;
import com.tuya.smart.scene.base.utils.NetUtils;
import com.tuya.smart.scene.base.utils.SceneLocalExecuteUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.edit.api.SceneEditService;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.activity.RecommandActivity;
import com.tuya.smart.scene.main.activity.SceneSortActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.scene.main.data.SmartResporityImpl;
import com.tuya.smart.scene.main.interactor.SmartCreatInteractor;
import com.tuya.smart.scene.main.interactor.impl.SmartCreatInteractorImpl;
import com.tuya.smart.scene.main.interactor.respority.SmartRespority;
import com.tuya.smart.scene.main.model.ISceneListModel;
import com.tuya.smart.scene.main.model.SceneListModel;
import com.tuya.smart.scene.main.model.SceneListUpdateModel;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevSceneListUpdateListener;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.tuyamall.api.TuyaMallService;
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
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SceneListPresenter extends BasePresenter implements SceneListModifyEvent, SceneRefreshEvent, UIUpdateEvent, SceneListUpdateEvent,
        FragmentUpdateDataEvent, SceneTabSwitchEvent, AddSceneFromRecommandEvent, DeleteRecommandEvent, SceneEnableOrDisableEvent, PersonalInfoEvent {

    /**
     * Message what codes handled in handleMessage; the model and repository post them through
     * mHandler. handleMessage also matches the bare codes 5, 6 and 7, which have no constant here.
     */
    public static final int MSG_GET_SCENE_LIST_FAIL = 1234;
    public static final int MSG_GET_SCENE_LIST_SUCC = 1235;

    public static final int MSG_GET_RECOMMEND_SCENE_LIST_FAIL = 12341;
    public static final int MSG_GET_RECOMMEND_SCENE_LIST_SUCC = 12351;

    public static final int MSG_SCENE_EXECUTE_FAIL = 1236;
    public static final int MSG_SCENE_EXECUTE_SUCC = 1237;
    public static final int MSG_SCENE_DELETE_FAIL = 1238;
    public static final int MSG_SCENE_DELETE_SUCC = 1239;

    /**
     * REQUEST_SCENE_EDIT is compared with the type of a UIUpdateEventModel in onEventMainThread to
     * decide whether the list is reloaded.
     */
    protected static final int REQUEST_SCENE_EDIT = 909;
    protected static final int REQUEST_SCENE_CREATE = 910;
    public static final int WHAT_UPDATE_SCENE_SUC = 20002;
    public static final int WHAT_UPDATE_SCENE_FAIL = 20003;

    public static final int WHAT_GET_DEFAULT_BG_SUC = 20005;

    public static final int EVENT_SCENE_DATA_MANUAL = 2002;
    public static final int EVENT_SCENE_DATA_SMART = 2003;
    public static final int WHAT_GET_FAMILIES_SUC = 2008;

    public static final int WHAT_GET_SCENE_COLLECTIONS_SUC = 2010;
    public static final int WHAT_GET_GUIDE_BANNER_SUC = 3001;
    public static final int WHAT_GET_GUIDE_BANNER_FAIL = 3002;


    /**
     * Built in the constructor with mHandler, so every asynchronous result it produces arrives in
     * handleMessage rather than through a callback.
     */
    protected ISceneListModel mModel;
    protected ISceneListView mView;

    /**
     * checkLimit tests only for TYPE_SCENE_MANUAL; any other value, including
     * TYPE_SCENE_SMART_CONDITION, uses the smart-scene limit check.
     */
    public static final int TYPE_SCENE_MANUAL = 0;
    public static final int TYPE_SCENE_SMART = 1;
    public static final int TYPE_SCENE_SMART_CONDITION = 2;
    public static final String EXTRA_DEFAULT_BG = "defaultBg";
    public static final String EXTRA_IS_RN_ZIGBEE = "isRNZigbee";
    public static final String EXTRA_GATEWAY_ID = "gwId";
    public static final String EXTRA_DEV_ID = "devId";
    private final Activity mActivity;
    /**
     * Static, so one list is shared by every presenter instance. Each WHAT_GET_DEFAULT_BG_SUC
     * appends to what is already there, setDefualtBgs swaps the reference, and onDestroy clears
     * the list it points to.
     */
    public static ArrayList<String> defualtBgs = new ArrayList<>();

    public static final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";
    public static final String EXTRA_SCENE_CONTAIN = "extra_scene_contain";
    private StatService statService;
    /**
     * Static gate read by onSmartUpdateListener; setStart on any instance changes it for all
     * instances.
     */
    private static boolean start = true;

    /**
     * One Timer thread runs the delayed BLE mesh commands so they go out spaced apart; it is
     * cancelled in onDestroy, and a cancelled Timer rejects further schedule calls with
     * IllegalStateException.
     */
    private Timer mCommandTimer;

    /**
     * Family count from WHAT_GET_FAMILIES_SUC; stays 0 until that reply arrives, and
     * updateFamilyName treats 0 and 1 alike.
     */
    private int mCurrentFamilies = 0;

    /**
     * Passes the device scene list to the cache manager's splitSimpleScenes; called from
     * mDevSceneListUpdateListener.
     */
    private void updateCache(List<SceneBean> sceneBeans) {
        SceneCacheDataManager.getInstance().splitSimpleScenes(sceneBeans);
    }


    public void setStart(boolean isStart) {
        start = isStart;
    }

    /**
     * Registered with the SDK scene manager only when the view is a Fragment. A smart update
     * reloads the list only while start is true; a collections update waits 300 ms on mHandler and
     * then asks for collected and recommended lists.
     */
    private ISmartUpdateListener mSmartUpdateListener = new ISmartUpdateListener() {
        @Override
        public void onSmartUpdateListener() {
            if (start) {
                getSceneList();
            }
        }

        @Override
        public void onCollectionsUpdateListener() {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCollectSceneList();
                    getRecommendSceneList();
                }
            }, 300);
        }
    };

    /**
     * Receives device scene lists from the SDK and forwards them straight into the cache, without
     * reloading the view.
     */
    private IDevSceneListUpdateListener mDevSceneListUpdateListener = new IDevSceneListUpdateListener() {
        @Override
        public void onDevSceneListUpdate(List<SceneBean> sceneBeans) {
            updateCache(sceneBeans);
        }
    };

    private AbsDeviceService mAbsDeviceService;

    /**
     * Reloads the scene list when a group is dissolved, a device is removed, or a gateway-type
     * device is added; the other callbacks are left empty.
     */
    private OnDeviceServiceListener mDeviceServiceListener = new OnDeviceServiceListener() {
        @Override
        public void onGroupNameChanged(long groupId, String newName) {

        }

        @Override
        public void onDeviceNameChanged(String devId, String newName) {

        }

        @Override
        public void onGroupDissolved(long groupId) {
            getSceneList();
        }

        @Override
        public void onGroupAdd(long groupId) {

        }

        @Override
        public void onDeviceRemoved(String devId) {
            getSceneList();
        }

        @Override
        public void onDevicesAdd(List<String> devicesIds, boolean roomRelationChanged) {
            // Null or empty additions return without touching the list.
            if (null == devicesIds || devicesIds.isEmpty()) {
                return;
            }
            // Devices with no bean, or that are none of the listed 433, ZigBee, SIG mesh, BLE mesh
            // or Blue mesh Wi-Fi kinds, are skipped. getSceneList runs once for each matching
            // device, so adding two ZigBee gateways at once issues two reloads.
            for (String devId : devicesIds) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (null != deviceBean) {
                    if (!deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isSigMeshWifi()
                            && !deviceBean.isBleMeshWifi() && !deviceBean.isBlueMeshWifi()) {
                        continue;
                    }
                    getSceneList();
                }
            }
        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> deviceBeans) {

        }

        @Override
        public void onShareGroupChanged(List<GroupBean> groupBeans) {

        }

        @Override
        public void onShareFamilyRemoved() {

        }
    };

    private AbsFamilyService mAbsFamilyService;
    /**
     * Keeps the view's family title in step with the family service and reloads all lists when the
     * current home changes.
     */
    private OnFamilyChangeExObserver2 observer = new OnFamilyChangeExObserver2() {


        @Override
        public void onNotifyNoneFamily() {

        }

        @Override
        public void onCurrentFamilyRemoved(long homeId, String newHomeName, boolean isLeave) {

        }

        @Override
        public void onCurrentFamilyNameChanged(String newHomeName) {
            mView.updateFamilyName(newHomeName);
        }

        @Override
        public void onNotifyNoneFamily(boolean isCurrentHomeRemove) {


        }

        @Override
        public void onNotifyAvailableFamiliesChanged(List<HomeBean> familyBeans, HomeBean currentFamily) {
            // With no current family, a name is shown only when the toolbar is set to
            // family-manage-only and exactly one family exists; for two families, or a null list,
            // nothing is updated.
            if (null != currentFamily) {

                mView.updateFamilyName(currentFamily.getName());
            } else {
                if (showFamilyManageOnly() && familyBeans != null && familyBeans.size() == 1) {
                    HomeBean defaultBean = familyBeans.get(0);
                    mView.updateFamilyName(defaultBean.getName());
                }
            }
        }

        // The title and the tab reset to position 0 happen for every shift; the map clear and the
        // three reloads are skipped when homeId is 0.
        @Override
        public void onFamilyShift(long homeId, String newHomeName) {
            mView.updateFamilyName(newHomeName);
            if (homeId != 0) {
                // Drops cached scenes before the new home's lists are requested.
                SceneDataModelManager.getInstance().clearSceneMap();
                getSceneList();
                getRecommendSceneList();
                getCollectSceneList();
            }
            mView.switchTabByPos(0, true);
        }
    };
    /**
     * Shows or hides the family title when the family service reports a toolbar change.
     */
    private OnFamilyUpdateToolBarObserver updateToolBarObserver = new OnFamilyUpdateToolBarObserver() {
        @Override
        public void onToolbarUpdate(boolean isShow) {
            mView.isShowFaimlyTitle(isShow);
        }
    };

    /**
     * 12 × 60 × 60 × 1000 = 43,200,000 ms; the minimum gap handleMessage keeps between two
     * wantMoreRecommand calls made after a list load.
     */
    private static final long TWELVE_HOURS = 12 * 60 * 60 * 1000;
    private boolean isSupportMall = false;
    /**
     * Preference key under which the time of the last such recommendation request is stored.
     */
    private static final String LAST_GET_LIST_TIME = "last_get_recommend_list_time";

    /**
     * Order matters: mModel is built first because the model calls below go through it, and
     * mHandler is handed to both the model and the repository so their results reach
     * handleMessage. mAbsFamilyService is looked up twice; later calls, onDestroy included, use
     * the second result.
     */
    public SceneListPresenter(Activity activity, ISceneListView view) {
        super(activity);
        this.mActivity = activity;
        mModel = new SceneListModel(activity, mHandler);
        mView = view;
        // An Error thrown by the lookup is swallowed and leaves statService null; every event call
        // further down checks for null first.
        try {
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error e) {
        }

        mAbsFamilyService = MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());

        mSceneEditService = MicroServiceManager.getInstance().findServiceByInterface(SceneEditService.class.getName());

        // The SDK smart-update listeners are attached only for a Fragment view; onDestroy
        // unregisters them whatever the view type.
        if (view instanceof Fragment) {
            regiseterSmartUpdateListener();
        }


        if (null != mAbsFamilyService) {
            mAbsFamilyService.registerFamilyShiftObserver(observer);
            mAbsFamilyService.registerFamilyUpdateToolBarObserver(updateToolBarObserver);
        }

        mAbsDeviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());

        if (null != mAbsDeviceService) {
            mAbsDeviceService.registerDeviceServiceListener(mDeviceServiceListener);
        }

        mTuyaMallService = MicroServiceManager.getInstance().findServiceByInterface(TuyaMallService.class.getName());

        // isSupportMall becomes true only when the mall service exists and reports support; it
        // gates the collection request in getCollectSceneList.
        if (null != mTuyaMallService) {
            if (mTuyaMallService.isSupportMall()) {
                isSupportMall = true;
            }
        }


        // Needed for the onEvent and onEventMainThread methods to receive events; onDestroy
        // unregisters it.
        TuyaSmartSdk.getEventBus().register(this);

        mCommandTimer = new Timer();

        mAbsFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // The reply, WHAT_GET_FAMILIES_SUC, sets mCurrentFamilies for updateFamilyName.
        mModel.requestFamilys();

        // The repository shares mHandler, so limit checks made through mSmartCreatInteractor
        // report through the same handleMessage.
        SmartRespority smartRespority = new SmartResporityImpl(mActivity, mHandler);
        mSmartCreatInteractor = new SmartCreatInteractorImpl(smartRespority);
    }

    public boolean isSupportMall() {
        return isSupportMall;
    }

    /**
     * Does nothing without a family service or with home id 0. In family-manage-only mode the name
     * is shown directly. Otherwise, for a home with the default name and at most one family, the
     * name is shown only if the home has rooms, else the title is hidden; for example two
     * families, or any other name, show the name.
     */
    public void updateFamilyName() {
        if (mAbsFamilyService != null && 0 != mAbsFamilyService.getCurrentHomeId()) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(mAbsFamilyService.getCurrentHomeId()).getHomeBean();
            if (showFamilyManageOnly()) {
                mView.updateFamilyName(mAbsFamilyService.getCurrentHomeName());
            } else {
                if (TextUtils.equals(mAbsFamilyService.getCurrentHomeName(), mActivity.getString(R.string.ty_home_default_home_name))
                        && mCurrentFamilies <= 1) {
                    if (null != homeBean && !homeBean.getRooms().isEmpty()) {
                        mView.updateFamilyName(mAbsFamilyService.getCurrentHomeName());
                    } else {
                        mView.isShowFaimlyTitle(false);
                    }
                } else {
                    mView.updateFamilyName(mAbsFamilyService.getCurrentHomeName());
                }
            }
        }
    }

    /**
     * Both listeners go on the SDK scene manager; onDestroy removes them with the matching
     * unregister calls.
     */
    private void regiseterSmartUpdateListener() {
        TuyaHomeSdk.getSceneManagerInstance().registerSmartUpdateListener(mSmartUpdateListener);
        TuyaHomeSdk.getSceneManagerInstance().reisterDevSceneListUpdateListener(mDevSceneListUpdateListener);
    }


    /**
     * Each resume asks the view to recheck whether the default-scene tip should show.
     */
    public void onResume() {
        mView.checkDefaultSceneTip();
    }

    /**
     * Maps a scene status to 0 for runnable, a string resource id for statuses 1 to 3, or -1 for
     * any other value; for example 2 yields the all-devices-removed message.
     */
    public static int analysisSceneStatus(int status) {
        int res = -1;
        switch (status) {
            case 0:
                res = 0;
                break;
            case 1:
                res = R.string.ty_smart_scene_all_device_offline;
                break;
            case 2:
                res = R.string.ty_smart_scene_all_device_remove;
                break;
            case 3:
                res = R.string.ty_smart_scene_all_device_abnor;
                break;
        }
        return res;
    }

    public void delete(SceneMenuBean bean) {
        mModel.delete(bean);
    }

    /**
     * The list request is sent even when there is no home; the scene-count limit is loaded only
     * for a non-zero home id.
     */
    public void getSceneList() {
        getSceneListNeedRefresh(false);
        if (SceneUtil.getHomeId() == 0) {
            return;
        }
        loadSceneNumLimit(SceneUtil.getHomeId());
    }

    public void loadSceneNumLimit(long homeId) {
        mModel.loadSceneNumLimit(homeId);
    }

    public void getSceneGuideBanner() {
        mModel.getSceneGuideBanner();
    }


    /**
     * With isNeedRefresh the scene appearances are reloaded with a null argument and the view
     * shows loading; loadFinish comes later from the success or failure message.
     */
    public void getSceneListNeedRefresh(boolean isNeedRefresh) {
        mModel.requestSceneList();
        if (isNeedRefresh) {
            SceneDataModelManager.getInstance().getSceneAppearances(null);
            mView.loadStart();
        }
    }

    public void getRecommendSceneList() {
        mModel.getRecommadSceneList();
    }


    /**
     * Returns true for every code matched here and passes any other code to the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_SCENE_LIST_SUCC:
                mView.loadFinish();
                // After a load, both the fragment and any listeners on the scene-list update event
                // are told to refresh.
                SceneEventSender.sendFragmentUpdata();
                EventSender.sendUpdateSceneList(null);

                // Requests more recommendations on the first success or once 12 hours have passed.
                // Example: stored 1,000,000 and now 44,200,000 gives a gap of 43,200,000, which
                // equals TWELVE_HOURS, so the time is stored and the request sent; at 44,199,999
                // it is skipped.
                long currentTime = System.currentTimeMillis();
                long lastRequestListTime = PreferencesUtil.getLong(LAST_GET_LIST_TIME);
                if (lastRequestListTime <= 0 || (currentTime - lastRequestListTime) >= TWELVE_HOURS) {
                    PreferencesUtil.set(LAST_GET_LIST_TIME, currentTime);
                    wantMoreRecommand();
                }
                // Lets any registered SceneDataService know that scene data changed; skipped when
                // no such service exists.
                SceneDataService sceneDataService = (SceneDataService) MicroContext.findServiceByInterface(SceneDataService.class.getName());
                if (null != sceneDataService) {
                    sceneDataService.sceneDataUpdate();
                }
                break;
            case MSG_GET_SCENE_LIST_FAIL:
                mView.loadFinish();
                break;

            // Code 5 carries the toast text itself as a String in obj.
            case 5:
                mView.showToast((String) msg.obj);
                break;
            case MSG_SCENE_EXECUTE_SUCC:
                mView.showToast(R.string.ty_smart_scene_start_succ);
                break;
            case MSG_SCENE_EXECUTE_FAIL:
                break;
            case MSG_SCENE_DELETE_FAIL:
                // obj is a Result whose error text becomes the toast.
                Result result = (Result) msg.obj;
                mView.showToast(result.getError());
                break;

            // Falls through on purpose: a recommend success notifies the fragment and then runs
            // the delete-success steps. removeScene runs only when obj is a SceneMenuBean;
            // loadFinish runs in both cases.
            case MSG_GET_RECOMMEND_SCENE_LIST_SUCC:
                SceneEventSender.sendFragmentUpdataRecommend();
                // falls through
            case MSG_SCENE_DELETE_SUCC:
                if (msg.obj instanceof SceneMenuBean) {
                    mView.removeScene((SceneMenuBean) msg.obj);
                }
                mView.loadFinish();
                break;

            case WHAT_GET_DEFAULT_BG_SUC:
                // A null list is treated as empty; the entries are appended to the shared static
                // list.
                Result backgroundResult = (Result) msg.obj;
                ArrayList<String> bgs = (ArrayList<String>) backgroundResult.getObj();
                if (null == bgs) {
                    bgs = new ArrayList<>();
                }

                defualtBgs.addAll(bgs);
                break;

            case WHAT_UPDATE_SCENE_FAIL:
                Result backgroundResultFail = (Result) msg.obj;
                // The error text is read from the "error" key of the result's map; with a null map
                // the view gets no failure call.
                Map obj = (Map) backgroundResultFail.getObj();
                if (null != obj) {
                    String error = (String) obj.get("error");
                    mView.updateFail(error);
                }
                break;
            case WHAT_UPDATE_SCENE_SUC:
                break;
            case WHAT_GET_FAMILIES_SUC:
                // obj holds the family count as an Integer, which updateFamilyName later compares
                // with 1.
                Result familiesResult = (Result) msg.obj;
                mCurrentFamilies = (Integer) familiesResult.obj;
                break;
            case WHAT_GET_SCENE_COLLECTIONS_SUC:
                mView.showCollections();
                break;
            case WHAT_GET_GUIDE_BANNER_SUC:
                // An empty or null banner list shows the new-scene mask instead, the same as a
                // banner failure.
                Result guideBannerResult = (Result) msg.obj;
                List<BannerLeadBean> bannerLeadBeans = (List<BannerLeadBean>) guideBannerResult.getObj();
                if (null == bannerLeadBeans || bannerLeadBeans.isEmpty()) {
                    mView.showNewSceneMask();
                } else {
                    mView.showGuideBannerLayer(bannerLeadBeans);
                }
                break;
            case WHAT_GET_GUIDE_BANNER_FAIL:
                mView.showNewSceneMask();
                break;
            // Codes 7 and 6 both stop loading and set the first-recommend flag; 6 also shows the
            // error from its Result.
            case 7:
                mView.loadFinish();
                mView.setFirstRecommand(true);
                break;
            case 6:
                mView.loadFinish();
                Result recommandResult = (Result) msg.obj;
                mView.showToast(recommandResult.getError());
                mView.setFirstRecommand(true);
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * A modify event only re-requests the list, without the scene-limit load that getSceneList
     * adds.
     */
    @Override
    public void onEvent(SceneListModifyEventModel modifyEventModel) {
        mModel.requestSceneList();
    }

    @Override
    public void onEvent(SceneRefreshModel modifyEventModel) {
        getSceneList();
    }

    /**
     * Returns silently for a scene with no id but a code. canSceneExecute results -1 and 2 open
     * the editor for an admin or show a permission dialog, 0 runs the scene, 1 and 3 show a toast,
     * and other values do nothing.
     */
    public void execute(SmartSceneBean bean, boolean admin) {
        if (TextUtils.isEmpty(bean.getId())) {
            if (!TextUtils.isEmpty(bean.getCode())) {
                return;
            }
        }
        int res = -1;
        switch (mModel.canSceneExecute(bean)) {
            case -1:
            case 2:
                if (admin) {
                    gotoEditManualScene(bean);
                } else {
                    mView.showNoPermissionDialog();
                }
                break;
            case 0:
                res = 0;
                break;
            case 1:
                res = R.string.ty_smart_scene_all_device_offline;
                break;
            case 3:
                res = R.string.ty_smart_scene_all_device_abnor;
                break;
        }
        if (res == 0) {
            // A null action list ends the call after the dialog path was chosen, so no dialog
            // appears.
            List<SceneTask> actions = bean.getActions();
            List<SceneTask> oldAction = new ArrayList<>();
            List<SceneTask> newAction = new ArrayList<>();
            if (null == actions) {
                return;
            }
            // oldAction keeps the full list for analysis and for restoring the bean afterwards;
            // newAction is a separate copy, so the removals below never touch the list the bean
            // held before.
            oldAction.addAll(actions);
            newAction.addAll(actions);

            List<SceneTask> pushTask = new ArrayList<>();
            // App push, voice call and SMS tasks are taken out of what the dialog and executors
            // see, but stay in oldAction and are analysed in the loop below.
            for (SceneTask task : actions) {
                if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")
                        || TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")
                        || TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                    pushTask.add(task);
                }
            }

            bean.setActions(newAction);

            bean.getActions().removeAll(pushTask);
            if (null != bean.getActions()) {
                bean.getActions().removeAll(pushTask);
            }
            // The dialog gets the bean with notification tasks already removed.
            mView.showExecuteDialog(bean);

            List<SceneTask> zigbeeTask = new ArrayList<>();
            boolean hasZigbeeTask = false;
            boolean hasSpecialTask = false;
            boolean allLocalTask = true;
            boolean isContainIRIssuse = false;

            // Each task is classified: locally online ZigBee sub-device tasks that can run locally
            // are collected; a special executor type forces the model path; any offline group
            // member, or a server-only, missing, offline or virtual device, clears allLocalTask;
            // an IR executor is flagged.
            for (SceneTask task : oldAction) {
                String devId = task.getEntityId();
                DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (null != dev && dev.isZigBeeSubDev() && dev.getIsLocalOnline()) {
                    if (SceneUtil.isLocalSceneTask(task)) {
                        zigbeeTask.add(task);
                        hasZigbeeTask = true;
                    }
                }

                if (SceneTaskManager.getInstance().taskIsSpecialType(task.getActionExecutor())) {
                    hasSpecialTask = true;
                }

                if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                    if (null != groupBean) {
                        List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
                        if (null != deviceBeans && !deviceBeans.isEmpty()) {
                            for (DeviceBean sub : deviceBeans) {
                                if (!sub.getIsLocalOnline()) {
                                    allLocalTask = false;
                                }
                            }
                        }
                    }

                } else if (SceneUtil.isOnlyServerExecute(task.getActionExecutor()) || null == dev || !dev.getIsLocalOnline() || dev.isVirtual()) {
                    allLocalTask = false;
                }

                if (TextUtils.equals("irIssueVii", task.getActionExecutor()) || TextUtils.equals("irIssue", task.getActionExecutor())) {
                    isContainIRIssuse = true;
                }
            }

            // ZigBee tasks leave the bean's list, so the gateway call below is their only sender
            // and the other paths do not send them again.
            bean.getActions().removeAll(zigbeeTask);

            // New local scenes try the remaining actions, or the ZigBee tasks if none remain, and
            // stop at the first dpIssue, toggle or dpStep task that reports success. Example:
            // toggle fails, dpIssue succeeds, dpStep is never tried.
            if (bean.isNewLocalScene()) {
                List<SceneTask> newLocalSceneTasks = new ArrayList<>();
                if (!bean.getActions().isEmpty()) {
                    newLocalSceneTasks.addAll(bean.getActions());
                } else {
                    newLocalSceneTasks.addAll(zigbeeTask);
                }

                for (SceneTask task : newLocalSceneTasks) {
                    if (TextUtils.equals(task.getActionExecutor(), "dpIssue")
                            || TextUtils.equals(task.getActionExecutor(), "toggle")
                            || TextUtils.equals(task.getActionExecutor(), "dpStep")) {
                        boolean success = SceneUtil.newLocalSceneExecute(task, bean.getId());
                        if (success) {
                            break;
                        }
                    }
                }
            } else {
                // Decision order: ZigBee tasks go out first; special tasks go through the model
                // plus local mesh; mixed tasks go through the model when network and actions
                // exist, otherwise locally unless IR is present; fully local scenes with IR go
                // through the model; all others run locally.
                if (hasZigbeeTask) {
                    mModel.executeLocalZigbee(zigbeeTask);
                }
                if (hasSpecialTask) {
                    mModel.execute(bean);
                    localAllBleMeshExecute(bean.getActions());
                } else if (!allLocalTask) {
                    boolean isNetAvailble = NetUtils.isNetSystemUsable(mActivity);
                    if (bean.getActions().isEmpty() || !isNetAvailble) {
                        // without network or remaining actions, run locally unless an IR task is present
                        if (!isContainIRIssuse) {
                            localExecute(bean.getActions());
                        } else {
                            mModel.execute(bean);
                            localAllBleMeshExecute(bean.getActions());

                        }
                    } else if (!bean.getActions().isEmpty() && isNetAvailble) {
                        mModel.execute(bean);
                        localAllBleMeshExecute(bean.getActions());
                    }
                } else if (isContainIRIssuse) {
                    mModel.execute(bean);
                    localAllBleMeshExecute(bean.getActions());
                } else {
                    localExecute(bean.getActions());
                }
            }

            // Puts the full list back so the bean still holds push and ZigBee tasks after this
            // call.
            bean.setActions(oldAction);

        } else if (res != -1) {
            // Only statuses 1 and 3 reach here; -1 and 2 were handled by the editor or the
            // permission dialog above.
            mView.showToast(res);
        }
    }

    /**
     * Sends each task directly. Group tasks pick SIG mesh, mesh or plain group calls. Device tasks
     * run only for executors the task manager marks as locally executable; BLE mesh devices are
     * delayed by index × 350 ms, using the index in the full list, so the fourth task waits 1050
     * ms even if earlier ones were skipped.
     */
    private void localExecute(List<SceneTask> actions) {
        for (int i = 0; i < actions.size(); i++) {
            SceneTask task = actions.get(i);
            if (TextUtils.equals(task.getActionExecutor(), "deviceGroupDpIssue")) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                if (null != groupBean) {
                    JSONObject jsonObject = new JSONObject(task.getExecutorProperty());
                    // A group of type 1 with a mesh id goes through SIG mesh when the SDK knows
                    // that mesh, otherwise through the other mesh call; any other group uses the
                    // plain group call.
                    if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                        if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {
                            SceneLocalExecuteUtils.sigMeshGoupExecute(groupBean, jsonObject.toJSONString());
                        } else {
                            SceneLocalExecuteUtils.meshGoupExecute(groupBean, jsonObject.toJSONString());
                        }
                    } else {
                        SceneLocalExecuteUtils.groupExecute(groupBean, jsonObject.toJSONString());
                    }
                }
            } else if (SceneTaskManager.getInstance().taskIsCanLocalExecute(task.getActionExecutor())) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                if (null != deviceBean) {
                    JSONObject jsonObject = new JSONObject(task.getExecutorProperty());
                    if (deviceBean.isBleMesh()) {
                        localBleMeshExecute(task, i * 350);
                    } else if (TextUtils.equals("irIssueVii", task.getActionExecutor())) {
                        // IR tasks are decoded on a copy of the property map, so the task's own
                        // map is left as it was.
                        Map<String, Object> executorProperty = new HashMap<>();
                        executorProperty.putAll(task.getExecutorProperty());
                        SceneLocalExecuteUtils.decodeRaw(deviceBean.devId, executorProperty);
                        SceneLocalExecuteUtils.wifiDeviceExecute(deviceBean.devId, new JSONObject(executorProperty).toJSONString());

                    } else {
                        SceneLocalExecuteUtils.wifiDeviceExecute(deviceBean.devId, jsonObject.toJSONString());
                    }
                }
            }
        }
    }


    /**
     * Follows a model execution with direct mesh commands; null or empty lists return at once.
     * Non-group tasks whose device is not BLE mesh schedule nothing in localBleMeshExecute.
     */
    private void localAllBleMeshExecute(List<SceneTask> sceneTasks) {
        if (sceneTasks == null || sceneTasks.isEmpty()) {
            return;
        }

        for (int i = 0; i < sceneTasks.size(); i++) {
            SceneTask task = sceneTasks.get(i);
            if (TextUtils.equals(task.getActionExecutor(), "deviceGroupDpIssue")) {
                localSigMeshGroupExecute(task);
            } else if (SceneTaskManager.getInstance().taskIsCanLocalExecute(task.getActionExecutor())) {

                localBleMeshExecute(task, i * 350);
            }
        }

    }

    /**
     * Handles only type-1 groups with a mesh id that the SDK knows as a SIG mesh. Members are
     * staggered 0, 350, 700 ms and so on; each group starts again from 0, so members of different
     * groups can be sent at the same moments.
     */
    private void localSigMeshGroupExecute(SceneTask sceneTask) {

        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(sceneTask.getEntityId()));
        if (groupBean == null) {
            return;
        }

        if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
            if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(sceneTask.getExecutorProperty());

            List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
            if (deviceBeans == null) {
                return;
            }
            for (int i = 0; i < deviceBeans.size(); i++) {
                DeviceBean deviceBean = deviceBeans.get(i);
                localBleMeshExecute(deviceBean, jsonObject.toJSONString(), i * 350);
            }

        }

    }

    /**
     * Looks the device up by the task's entity id; a missing device is handled by the overload,
     * which returns.
     */
    private void localBleMeshExecute(SceneTask sceneTask, long executeDelay) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTask.getEntityId());
        JSONObject jsonObject = new JSONObject(sceneTask.getExecutorProperty());
        localBleMeshExecute(deviceBean, jsonObject.toJSONString(), executeDelay);
    }

    /**
     * Skips null or not locally online devices and anything that is not BLE mesh. Blue mesh and
     * SIG mesh get their own command; any other mesh kind leaves timerTask null and nothing is
     * scheduled. The command runs on the Timer thread after executeDelay ms.
     */
    private void localBleMeshExecute(DeviceBean deviceBean, String dps, long executeDelay) {
        if (deviceBean == null || !deviceBean.getIsLocalOnline()) {
            return;
        }
        if (deviceBean.isBleMesh()) {
            TimerTask timerTask = null;
            if (deviceBean.isBlueMesh()) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        SceneLocalExecuteUtils.meshDeviceExecute(deviceBean, dps);
                    }
                };
            } else if (deviceBean.isSigMesh()) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        SceneLocalExecuteUtils.sigMeshDeviceExecute(deviceBean, dps);
                    }
                };
            }

            if (timerTask != null) {
                mCommandTimer.schedule(timerTask, executeDelay);
            }
        }
    }


    /**
     * Comes from the model, not from the static defualtBgs list filled by handleMessage.
     */
    public ArrayList<String> getDefaultBgs() {
        return mModel.getDefaultBgs();
    }

    /**
     * Replaces the shared static reference for every instance; onDestroy then clears the list
     * passed in here.
     */
    public void setDefualtBgs(ArrayList<String> backgroundList) {
        defualtBgs = backgroundList;
    }

    public void requestDefaultBgs() {
        mModel.requestDefaultBgs();
    }

    private final SmartCreatInteractor mSmartCreatInteractor;

    public void createSmart() {
        Intent intent = new Intent(mActivity, SmartCreateActivity.class);
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }

    /**
     * Asks the interactor whether another scene of this kind fits within the home's limit.
     */
    public boolean checkLimit(int sceneType) {
        if (sceneType == TYPE_SCENE_MANUAL) {
            return mSmartCreatInteractor.checkMaunalIsInLimit();
        } else {
            return mSmartCreatInteractor.checkSceneIsInLimit();
        }
    }

    public void gotoEditManualScene(SmartSceneBean bean) {
        gotoEditManualScene(bean, false);
    }

    /**
     * Does nothing for a null bean or when no edit service was found. If the cache has a scene
     * with this id it becomes the current edit scene; otherwise the current edit scene stays
     * unchanged. The create flag and background uri travel in the intent.
     */
    public void gotoEditManualScene(SmartSceneBean bean, boolean isCreate) {
        if (bean == null) {
            return;
        }

        Intent intent = new Intent();
        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getId());
        if (null != smartSceneBean) {
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(smartSceneBean);
        }

        intent.putExtra("extra_isSmartCreate", isCreate);
        intent.putExtra("imageUri", bean.getBackground());
        if (null != mSceneEditService) {
            mSceneEditService.gotoManulEditActivity(mActivity, intent, 0);
        }
    }

    public void gotoAddSmartScene() {

    }

    /**
     * Same steps as the manual editor, but opens the smart editor.
     */
    public void gotoEditSmartScene(SmartSceneBean bean) {
        gotoEditSmartScene(bean, false);
    }

    public void gotoEditSmartScene(SmartSceneBean bean, boolean isCreate) {

        if (bean == null) {
            return;
        }
        Intent intent = new Intent();

        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getId());
        if (null != smartSceneBean) {
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(smartSceneBean);
        }

        intent.putExtra("extra_isSmartCreate", isCreate);
        intent.putExtra("imageUri", bean.getBackground());

        if (null != mSceneEditService) {
            mSceneEditService.gotoSmartEditActivity(mActivity, intent, 0);
        }
    }


    /**
     * Only events whose type equals REQUEST_SCENE_EDIT act here. With no top scene the main view
     * is told to update with code 1000 on the TuyaSdk bus, and the list is reloaded in either
     * case.
     */
    public void onEventMainThread(UIUpdateEventModel smartUiEventModel) {
        int type = smartUiEventModel.getTpye();
        if (REQUEST_SCENE_EDIT == type) {
            if (!mModel.hasTopScene()) {
                TuyaSdk.getEventBus().post(new MainSceneViewUpdateModel(1000));
            }
            getSceneList();
        }
    }

    public Map<String, SmartSceneBean> getSceneMap() {
        return mModel.getSceneMap();
    }

    /**
     * Forwards an enable change for one scene id to the model.
     */
    @Override
    public void onEvent(SceneListUpdateModel smartUiEventModel) {
        mModel.updateSceneList(smartUiEventModel.getEntityId(), smartUiEventModel.isEnable());
    }

    private final TuyaMallService mTuyaMallService;
    private final SceneEditService mSceneEditService;

    /**
     * Undoes the constructor's registrations and cancels the timer, which drops any mesh commands
     * still waiting. Listener fields are set to null so a second call skips those unregister
     * steps; the static background list is cleared for every instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != defualtBgs) {
            defualtBgs.clear();
        }

        TuyaSmartSdk.getEventBus().unregister(this);
        if (null != mModel) {
            mModel.onDestroy();
        }
        if (null != mSmartUpdateListener) {
            TuyaHomeSdk.getSceneManagerInstance().unRegisterSmartUpdateListener(mSmartUpdateListener);
            mSmartUpdateListener = null;
        }

        if (null != mDevSceneListUpdateListener) {
            TuyaHomeSdk.getSceneManagerInstance().unRegisterDevSceneListUpdateListener(mDevSceneListUpdateListener);
            mDevSceneListUpdateListener = null;
        }

        if (null != mAbsFamilyService) {
            mAbsFamilyService.unRegisterFamilyShiftObserver(observer);
            mAbsFamilyService.unRegisterFamilyUpdateToolBarObserver(updateToolBarObserver);
        }

        if (null != mAbsDeviceService) {
            mAbsDeviceService.unregisterDeviceServiceListener(mDeviceServiceListener);
        }

        if (mCommandTimer != null) {
            mCommandTimer.cancel();
        }
        TuyaHomeSdk.getSceneManagerInstance().onDestroy();
    }

    /**
     * The statistics event is logged before the home check, so it is counted even with no home.
     * Non-admins get the permission dialog; a null home or a pos other than 0 or 1 does nothing.
     */
    public void showSortScene(int pos) {
        if (null != statService) {
            statService.event("4JCV9KIyRh5GDTnfazwPP");
        }
        if (SceneUtil.getHomeId() == 0) {
            return;
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (null != homeBean) {
            if (homeBean.isAdmin()) {
                if (pos == 0) {
                    gotoSortActivity(0);
                } else if (pos == 1) {
                    gotoSortActivity(1);
                }
            } else {
                mView.showNoPermissionDialog();
            }
        }
    }

    /**
     * Opens the scene log route with the current home id, which is 0 when no home is selected.
     */
    public void gotoSceneLogActivity() {
        long homeId = SceneUtil.getHomeId();
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        UrlRouter.execute(new UrlBuilder(mActivity, "scene_log_list").putExtras(bundle));
    }

    /**
     * The type picks which statistics event is logged and is passed on unchanged to
     * SceneSortActivity.
     */
    public void gotoSortActivity(int type) {
        if (type == 0) {
            if (null != statService) {
                statService.event("4CaLmZEldK93aOKPRq9YV");
            }
        } else {
            if (null != statService) {
                statService.event("4rq8QbbcR31aS27nxmkc3");
            }
        }
        Intent intent = new Intent(mActivity, SceneSortActivity.class);
        intent.putExtra("type", type);
        ActivityUtils.startActivity(mActivity, intent, 3, false);
    }

    /**
     * With a home and admin rights, both pos 0 and 1 open SmartCreateActivity and differ only in
     * the statistics event. No home shows the permission dialog, a null home bean does nothing,
     * and other pos values do nothing.
     */
    public void addScene(int pos) {
        if (SceneUtil.getHomeId() != 0) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
            if (null != homeBean) {
                if (homeBean.isAdmin()) {
                    if (pos == 0) {
                        if (null != statService) {
                            statService.event("4r9R9pVxNM9AkwTIIPvxV");
                        }

                        createSmart();
                    } else if (pos == 1) {
                        if (null != statService) {
                            statService.event("4sMshuPBw0LCqggndRDTo");
                        }
                        createSmart();
                    }
                } else {
                    mView.showNoPermissionDialog();
                }
            }
        } else {
            mView.showNoPermissionDialog();
        }
    }

    /**
     * The event is chosen from the state before the toggle, then the model updates the enable
     * state.
     */
    public void switchSmartClick(final SmartSceneBean bean) {
        if (bean.isEnabled()) {
            if (null != statService) {
                statService.event("4E4qq5oF9Xtm4RS51VbIn");
            }
        } else {
            if (null != statService) {
                statService.event("4BLsLTOqS52dfV04KBOva");
            }
        }

        mModel.updateSmartEnable(bean);
    }

    /**
     * Passes the delay in seconds straight to the model.
     */
    public void switchSmartWithTime(SmartSceneBean bean, int isSmartEnableDelaySecond) {
        mModel.enableSceneWithTime(bean, isSmartEnableDelaySecond);
    }

    /**
     * Uses the execute activity class named by SceneMainService. MatrixSceneExecuteActivity is the
     * fallback when the service is missing, the name is empty, or the class cannot be loaded. The
     * scene travels as a JSON string and the scene map as a Serializable extra.
     */
    public void showExecuteActivity(SmartSceneBean sceneBean) {
        try {
            SceneMainService serviceByInterface = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
            if (null != serviceByInterface && !TextUtils.isEmpty(serviceByInterface.getSceneExecuteActivity())) {
                Class<?> activityclass = Class.forName(serviceByInterface.getSceneExecuteActivity());
                Intent intent = new Intent(mActivity, activityclass);
                intent.putExtra(EXTRA_EXECUTE_SCENE, JSONObject.toJSONString(sceneBean));
                intent.putExtra(EXTRA_SCENE_CONTAIN, (Serializable) getSceneMap());
                ActivityUtils.startActivity(mActivity, intent, 5, false);

            } else {
                gotoLocalExcuteActivity(sceneBean);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            gotoLocalExcuteActivity(sceneBean);
        }
    }

    private void gotoLocalExcuteActivity(SmartSceneBean sceneBean) {
        Intent intent = new Intent(mActivity, MatrixSceneExecuteActivity.class);
        intent.putExtra(EXTRA_EXECUTE_SCENE, JSONObject.toJSONString(sceneBean));
        intent.putExtra(EXTRA_SCENE_CONTAIN, (Serializable) getSceneMap());
        ActivityUtils.startActivity(mActivity, intent, 5, false);
    }

    /**
     * Refreshes the recommend list or the scene list depending on the event's flag.
     */
    @Override
    public void onEvent(FragmentUpdateDataEventModel smartUiEventModel) {
        if (smartUiEventModel.isRecommend()) {
            mView.updateaRecommendList();
        } else {
            mView.updateSceneList();
        }
    }

    /**
     * Opens the speech route, then looks up the statistics service again before logging the event.
     */
    public void onSpeechClick() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "speech"));
        try {
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error e) {

        }
        if (null != statService) {
            statService.event("44roGFQqs6YEKgldNr01u");
        }
    }

    /**
     * A scene with no conditions gets one condition of entity type 99, is marked top and becomes
     * the current edit scene. A scene with more than one condition, or one condition of another
     * type, is enabled. Example: a single type-99 condition matches neither branch. A null bean is
     * still sent as a null extra.
     */
    public void gotoRecommandDetailActivity(SmartSceneBean bean, int pos) {
        Intent intent = new Intent(mActivity, RecommandActivity.class);
        if (null != bean && (bean.getConditions() == null || bean.getConditions().isEmpty())) {
            List<SceneCondition> conditions = new ArrayList<>();
            SceneCondition condition = new SceneCondition();
            condition.setEntityType(99);
            conditions.add(condition);
            bean.setConditions(conditions);

            bean.setTop(true);
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(bean);
        } else if ((null != bean && bean.getConditions().size() > 1) || (null != bean && bean.getConditions().size() == 1 && bean.getConditions().get(0).getEntityType() != 99)) {
            bean.setEnabled(true);
        }
        intent.putExtra("recommand_data", bean);
        intent.putExtra("recommand_type", pos);
        ActivityUtils.startActivity(mActivity, intent, 3, false);
    }

    public void wantMoreRecommand() {
        mModel.requestRecomMore();
    }

    /**
     * Manual scenes map to tab 0 and smart scenes to tab 1.
     */
    @Override
    public void onEvent(SceneTabSwitchModel smartUiEventModel) {
        if (smartUiEventModel.isManaul) {
            mView.switchTabByPos(0, false);
        } else {
            mView.switchTabByPos(1, false);
        }
    }

    /**
     * Only a Fragment view reloads the recommended and collected lists after a scene is added from
     * a recommendation.
     */
    @Override
    public void onEvent(AddSceneFromRecommandModel smartUiEventModel) {
        if (mView instanceof Fragment) {
            getRecommendSceneList();
            getCollectSceneList();
        }
    }

    public void onHeaderClicked() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "personal_info"));
    }

    @Override
    public void onEvent(DeleteRecommandModel deleteRecommandModel) {
        ToastUtil.shortToast(mActivity, mActivity.getString(R.string.ty_scene_recom_not_interest_toast));
    }

    /**
     * Logs the enable event when statistics are available, then asks the model to enable the
     * scene.
     */
    public void enableSmart(String sceneId) {
        if (null != statService) {
            statService.event("7459a8c7154929a2c2b94352b0720fc6");
        }
        mModel.enableSmart(sceneId);
    }

    /**
     * Logs the disable event when statistics are available, then asks the model to disable the
     * scene.
     */
    public void disableSmart(String sceneId) {
        if (null != statService) {
            statService.event("234cd330202851f8115d740f5df0423b");
        }
        mModel.disableSmart(sceneId);
    }

    /**
     * Shows the enable dialog for the event's scene id and whether it is an automatic scene.
     */
    @Override
    public void onEventMainThread(EnabelDisableSamrtModel enabelDisableSamrtModel) {
        mView.showEnableDialog(enabelDisableSamrtModel.getSceneId(), enabelDisableSamrtModel.isAutoType());
    }

    public void onEvent(PersonalInfoEventModel event) {
        mView.updateIcon();
    }

    /**
     * wantMoreRecommand runs every time; the collection list is requested only when the mall is
     * supported.
     */
    public void getCollectSceneList() {
        wantMoreRecommand();
        if (isSupportMall) {
            mModel.getCollectSceneList();
        }
    }

    /**
     * Defaults to false when the toolbar has no config.
     */
    public boolean showFamilyManageOnly() {
        boolean showFamilyManageOnly = false;
        TuyaHomeToolbarConfig config = TuyaHomeToolbar.getDefault().getConfig();
        if (config != null) {
            showFamilyManageOnly = config.showFamilyManageOnly();
        }
        return showFamilyManageOnly;
    }


}
