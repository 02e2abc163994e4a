/*
 * Keeps the homepage's view of the current home in step with the SDK cache. It turns a HomeBean
 * into room tabs, placing an all-devices entry first when the role allows it. Device parsing goes
 * to the FamilyHomeDataManager singleton, and the screen is asked to redraw through handler
 * messages. Device, family, Bluetooth, infrared display and warning events all end in
 * requestUpdateView, which spaces redraw slots 1500 ms apart; costAUpdateRequest retires slots
 * once they are served. Per-item expand states live in mShownCache and are stored as JSON under a
 * key suffixed with mCurrentCacheFamilyId. The constructor registers listeners, a local broadcast
 * receiver, the event bus and a warning sampler, and onDestroy releases them.
 */
package com.tuya.smart.homepage.model;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.ITuyaHomeResultCallbackEx;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.infrared.OnInfraredSubDevDisplaySettingsListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.bean.ConfigBean;
import com.tuya.smart.homepage.bean.ConfigLimitBean;
import com.tuya.smart.homepage.bean.ShowBean;
import com.tuya.smart.homepage.business.ConfigBusiness;
import com.tuya.smart.homepage.business.DeviceLimitBusiness;
import com.tuya.smart.homepage.event.WarnEvent;
import com.tuya.smart.homepage.event.type.WarnUpdateEventModel;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.repository.R;
import com.tuya.smart.homepage.trigger.api.AbsHomepageTriggerService;
import com.tuya.smart.homepage.trigger.api.enums.DeviceTriggerEnum;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.utils.FamilyHomeUtils;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.bean.Style;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.BLEUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.PreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class HomepageModel extends BaseModel implements IHomepageModel, WarnEvent {

    private static final String TAG = "FamilyHomeModel";
    /**
     * Error code reported with message 9093 when the home bean given to dataDeal or
     * refreshDevListDisplay is null or has home id 0.
     */
    public static final String ERROR_CODE_PARSE_DATA = "11100123";
    /**
     * State values read from the "state" extra of the local Bluetooth broadcast; mStatusReceive
     * ignores every other value.
     */
    private static final int       BLE_STATUS_OPEN          = 12;
    private static final int       BLE_STATUS_CLOSE         = 10;
    /**
     * initDefaultStyle picks the multi style only when the summed device and group count is
     * strictly above this value; getCurrentStyle compares the UI item count against a literal 10
     * instead.
     */
    private static final int STYLE1_DEV_COUNTS_LIMIT = 10;

    private final String       fAllDevString;
    /**
     * Minimum spacing in milliseconds between consecutive redraw slots queued by
     * requestUpdateView.
     */
    public static final  int   UPDATE_TIME_SPACE_LIMIT       = 1500;
    /**
     * Global preference key holding the name of the chosen Style constant.
     */
    private static final String SP_HOME_STYPE_TYPE = "home_list_type";

    private Activity            mActivity;
    /**
     * Expand state per homepage item id for the home in mCurrentCacheFamilyId; being a
     * CopyOnWriteArrayList, the loops over it iterate a snapshot while entries are added or
     * removed.
     */
    private List<ShowBean>      mShownCache;
    private CheckPermissionUtils mCheckPermission;
    /**
     * Ascending times in milliseconds of pending redraw slots; each entry after the first is 1500
     * ms after the one before it.
     */
    private List<Long> mUpdateTimeList;
    private AbsFamilyService          mAbsFamilyService;
    private AbsDeviceService          mAbsDeviceService;
    /**
     * Room tabs for the current home, rebuilt on every valid dataDeal with the all-devices entry
     * first when the role allows it.
     */
    private List<RoomUIBean> mRoomUIList;
    /**
     * Null means not resolved yet; getCurrentStyle fills it lazily and shiftFamily resets it.
     */
    private Style                     mCurrentStyle                 = null;
    private Disposable disposable;
    /**
     * Replaced only by a non-null result of queryDeviceAllowMaxNum; a failed query keeps the
     * previous value.
     */
    private long reachedTheLimitNum = 0xffff;  //默认数量 一般都是远端获取


    @Override
    public long getReachedTheLimitNum() {
        return reachedTheLimitNum;
    }

    /**
     * Reads the home from a new SDK home instance rather than from the data cache used by
     * updateCacheData. Unlike updateCacheData, it does nothing on a null bean instead of reporting
     * an error.
     */
    @Override
    public void getLocalDeviceList() {
        L.v("HlmHomeData", "getLocalDeviceList.");
        if (mAbsFamilyService == null || mAbsFamilyService.getCurrentHomeId() == 0) return;
        ITuyaHome      tuyaHome         = TuyaHomeSdk.newHomeInstance(mAbsFamilyService.getCurrentHomeId());
        HomeBean homeBean = tuyaHome.getHomeBean();
        if (homeBean != null) {
            dataDeal(homeBean);
        }
    }


    /**
     * Asynchronous: reachedTheLimitNum changes only when onSuccess runs with a non-null bean, so
     * readers before that see 0xffff or the last fetched value.
     */
    @Override
    public void queryDeviceAllowMaxNum() {
        DeviceLimitBusiness businessProxy = new DeviceLimitBusiness();
        businessProxy.queryDeviceAllowMaxNum(new Business.ResultListener<ConfigLimitBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ConfigLimitBean o, String s) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ConfigLimitBean configLimitBean, String s) {
                if (configLimitBean == null) {
                    return;
                }
                reachedTheLimitNum = configLimitBean.getAllowMaxNum();
            }
        });

    }

    /**
     * Order matters: fAllDevString and mAbsFamilyService must be set before addAllDevMockRoom,
     * which reads both. The listener fields are already built by their initialisers before this
     * body runs. With no current home the role is -999, so no all-devices room is added until the
     * next dataDeal.
     */
    public HomepageModel(Context ctx, Activity activity, SafeHandler msgHandler, CheckPermissionUtils checkPermission) {
        super(ctx, msgHandler);
        fAllDevString = ctx.getString(R.string.ty_all_device);
        mActivity = activity;
        mShownCache = new CopyOnWriteArrayList<>();
        FamilyHomeDataManager.getInstance().initListener();
        FamilyHomeDataManager.getInstance().setDataGetListener(mOnDataGetListener);
        mAbsDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(
                AbsDeviceService.class.getName());
        // Infrared and device listeners are registered only when the device service exists;
        // onDestroy makes the same check before unregistering.
        if (mAbsDeviceService != null) {
            mAbsDeviceService.registerDeviceServiceListener(onDeviceServiceListener);
            mAbsDeviceService.getInfraredSubDevShownManager().registerInfraredSubDevDisplaySettingsListener(mOnInfraredSubDevDisplaySettingsListener);
        }
        mAbsFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        mCheckPermission = checkPermission;
        mUpdateTimeList = new CopyOnWriteArrayList<>();
        mRoomUIList = new ArrayList<>();
        addAllDevMockRoom();
        registerBLEBroadcast();
        TuyaSdk.getEventBus().register(this);
        // The Disposable is kept so onDestroy can stop the 5 s warning sampler.
        disposable = initWarnThrottleListener();
    }

    /**
     * Registers with LocalBroadcastManager, so mStatusReceive only gets broadcasts sent through it
     * inside this process.
     */
    private void registerBLEBroadcast() {
        //注册蓝牙广播
        IntentFilter statusFilter = new IntentFilter("com.tuya.smart.bluetooth.received");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mStatusReceive, statusFilter);
    }

    private void unregisterBLEBroadcast() {
        if (mStatusReceive != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mStatusReceive);
        }
    }

    private String getUid() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return user != null ? user.getUid() : null;
    }

    /**
     * Throttles redraws. A request on an empty queue is sent at once, carrying its own time. Later
     * ones append a slot 1500 ms after the last slot and post it only if no 9091 message is
     * waiting. Example: a call at 1000 gives slots [1000]. A call at 1200 adds 2500 and, if the
     * first message was already handled, posts it with a 1300 ms delay. A call at 1300 adds
     * nothing, because 1300 is not after 2500.
     */
    public void requestUpdateView() {
        L.v("HlmHomeData", "requestUpdateView");
        long curTime = System.currentTimeMillis();
        if (mUpdateTimeList.isEmpty()) {
            mUpdateTimeList.add(curTime);
            mHandler.sendMessage(MessageUtil.getMessage(9091, curTime));
        } else {
            long lastTaskTime = mUpdateTimeList.get(mUpdateTimeList.size() - 1);
            // A request made while a later slot is still pending is covered by that slot and
            // dropped.
            if (curTime > lastTaskTime) {
                long taskTime = lastTaskTime + UPDATE_TIME_SPACE_LIMIT;
                mUpdateTimeList.add(taskTime);
                if (!mHandler.hasMessages(9091)) {
                    // If the last slot is more than 1500 ms in the past the delay is negative,
                    // which Handler treats as zero.
                    mHandler.sendMessageDelayed(MessageUtil.getMessage(9091, taskTime), taskTime - curTime);
                }
            }
        }
    }

    /**
     * Takes the time of a served slot, removes every slot at or before it, and returns the first
     * later slot, or -1 when none remains. Example: slots [1000, 2500] and requestTime 1000 remove
     * 1000 and return 2500. The early break relies on the list being ascending, which
     * requestUpdateView guarantees.
     */
    @Override
    public long costAUpdateRequest(long requestTime) {
        List<Long> needRemoveRequest = new ArrayList<>();
        long nextTime = -1;
        for (long time : mUpdateTimeList) {
            if (requestTime >= time) {
                needRemoveRequest.add(time);
            } else if (requestTime < time) {
                nextTime = time;
                break;
            }
        }
        if (!needRemoveRequest.isEmpty()) {
            mUpdateTimeList.removeAll(needRemoveRequest);
        }
        return nextTime;
    }

    // region 数据处理

    private long mCurrentCacheFamilyId         = 0;

    /**
     * Reloads mShownCache only when moving to a different non-zero home, so refreshes of the same
     * home keep in-memory edits. Callers update mCurrentCacheFamilyId after this call, because the
     * comparison needs the old value. An empty stored string clears the cache; a parse that yields
     * null leaves the previous entries in place.
     */
    private void updateShowCacheData(long homeId) {
        if (homeId == 0 || homeId == mCurrentCacheFamilyId) {
            return;
        }
        // The key is the fixed prefix plus the home id, the same key that updateLocalConfig and
        // updateShownCache write.
        String config = PreferencesUtil.getString("device_show_more_config_json" + homeId, "");
        if (!TextUtils.isEmpty(config)) {
            List<ShowBean> cacheList = JSONArray.parseArray(config, ShowBean.class);
            if (cacheList != null) {
                mShownCache.clear();
                mShownCache.addAll(cacheList);
            }
        } else {
            mShownCache.clear();
        }
    }

    @Override
    public FamilyHomeDataManager.OnDataGetListener getListener() {
        return mOnDataGetListener;
    }

    /**
     * Ignores id 0 and does nothing without a family service. Clearing the UI list and the style
     * before requestData makes the new home start from an empty list and makes getCurrentStyle
     * resolve the style again. The upgrade status listener is registered for the id passed in, not
     * one read back from the service.
     */
    @Override
    public void shiftFamily(long familyId) {
        if(familyId == 0)
            return;
        if(mAbsFamilyService != null){
            //清空当前列表
            if (getHomeUIBeanList() != null) {
                getHomeUIBeanList().clear();
                mCurrentStyle = null;
            }
            //清空clear sdk数据
            if (mAbsDeviceService != null) mAbsDeviceService.clearCache();
            //重新拿数据
            requestData();
            FamilyHomeDataManager.getInstance().registUpgradeStatusListener(familyId);
        }
    }

    /**
     * False when there is no family service, when the current home id is 0, or when the SDK data
     * cache has no bean for that id.
     */
    @Override
    public boolean isInCurrentFamilyAdmin() {
        long curFamilyId = 0;
        if(mAbsFamilyService != null){
            curFamilyId = mAbsFamilyService.getCurrentHomeId();
        }
        if(curFamilyId == 0){
            return false;
        }
        HomeBean homeBean = null;
        return (homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(curFamilyId)) != null && homeBean.isAdmin();
    }

    /**
     * Returns -999 in the same three missing cases; addAllDevMockRoom treats that like any
     * unlisted role and adds no all-devices room.
     */
    @Override
    public int getCurrentFamilyRole() {
        long curFamilyId = 0;
        if(mAbsFamilyService != null){
            curFamilyId = mAbsFamilyService.getCurrentHomeId();
        }
        if(curFamilyId == 0){
            return -999;
        }
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(curFamilyId);
        if(homeBean != null){
            return homeBean.getRole();
        }
        return -999;
    }


    @Override
    public long getCurrentCacheFamilyId() {
        return mCurrentCacheFamilyId;
    }

    /**
     * Acts only while no style name is saved. Sums owned and shared devices and groups, treating
     * null lists as empty. Example: 6 devices and 5 groups give 11, above 10, so TYPE_MULTI;
     * exactly 10 gives TYPE_FEW. The result is not saved here; getCurrentStyle later returns it
     * unchanged because it is no longer null.
     */
    private void initDefaultStyle(HomeBean familyBean) {
        String oldStyle = PreferencesGlobalUtil.getString(SP_HOME_STYPE_TYPE);
        if (TextUtils.isEmpty(oldStyle)) {
            if (null == familyBean) {
                return;
            }
            int deviceTotalCnt = 0;
            deviceTotalCnt += null != familyBean.getDeviceList() ? familyBean.getDeviceList().size() : 0;
            deviceTotalCnt += null != familyBean.getSharedDeviceList() ? familyBean.getSharedDeviceList().size() : 0;
            deviceTotalCnt += null != familyBean.getGroupList() ? familyBean.getGroupList().size() : 0;
            deviceTotalCnt += null != familyBean.getSharedGroupList() ? familyBean.getSharedGroupList().size() : 0;
            if (deviceTotalCnt > STYLE1_DEV_COUNTS_LIMIT) {
                mCurrentStyle = Style.TYPE_MULTI;
            } else {
                mCurrentStyle = Style.TYPE_FEW;
            }
        }
    }

    /**
     * Central rebuild for a fetched home. An invalid bean is reported with message 9093. Otherwise
     * the style, expand cache and room tabs are rebuilt on the calling thread, then the manager
     * re-analyses and clears its cache. When the clear completes, stale expand entries are pruned
     * and a redraw is requested on the UI thread.
     */
    private void dataDeal(HomeBean curFamilyBean) {
        L.v("HlmHomeData", "dataDeal, homeName: " + (curFamilyBean != null ? curFamilyBean.getName() : ""));
        if (curFamilyBean == null || curFamilyBean.getHomeId() == 0) {
            L.e(TAG, "home bean data error!");
            resultError(9093, ERROR_CODE_PARSE_DATA, "");
            return;
        }
        initDefaultStyle(curFamilyBean);
        //更新本地数据缓存
        updateShowCacheData(curFamilyBean.getHomeId());
        // Set only after updateShowCacheData, so the next call for this same home is seen as
        // unchanged and skips the reload.
        mCurrentCacheFamilyId = curFamilyBean.getHomeId();
        //解析rooms
        mRoomUIList.clear();
        addAllDevMockRoom();
        for (RoomBean roomBean : curFamilyBean.getRooms() != null ? curFamilyBean.getRooms() : new ArrayList<RoomBean>()) {
            RoomUIBean roomUIBean = new RoomUIBean();
            roomUIBean.setId(roomBean.getRoomId());
            roomUIBean.setName(roomBean.getName());
            mRoomUIList.add(roomUIBean);
        }
        FamilyHomeDataManager.getInstance().analysisData(null);
        FamilyHomeDataManager.getInstance().clearCacheData(new Runnable() {
            @Override
            public void run() {
                ThreadEnv.ui().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Pruning runs after the manager's list is rebuilt, so it compares against
                        // the current item ids.
                        updateShownCache();
                        L.e("HlmHomeData", "dataDeal.");
                        requestUpdateView();
                    }
                });
            }
        });
    }

    @Override
    public Object getClickData(HomeItemUIBean uiBean) {
        return FamilyHomeDataManager.getInstance().getClickData(uiBean);
    }

    /**
     * Appends to mRoomUIList, so callers clear the list first. Roles 0, 1 and 2 give the entry id
     * -1 and role -1 gives -2. Any other role, including -999, returns without adding an entry.
     */
    private void addAllDevMockRoom() {
        //All Devices
        RoomUIBean roomUIBean = new RoomUIBean();
        int role = getCurrentFamilyRole();
        switch (role) {
            case 0:
            case 1:
            case 2:
                roomUIBean.setId(-1);
                break;
            case -1:
                roomUIBean.setId(-2);
                break;
            default://drop other identity
                return;
        }
        roomUIBean.setName(fAllDevString);
        mRoomUIList.add(roomUIBean);
    }

    // endregion

    // region family
    @Override
    public void requestAvailableFamilies() {
        // Keeps homes with status 2 as available, and separately picks the bean matching the
        // current home id whether or not it is available. If that bean has no rooms, its full
        // details are fetched first; on error the partial bean is used. currentFamily stays null
        // when the current home is not in the list, and onGetCompleteHomeBean then receives null.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> tuyaHomeBeans) {
                L.d(TAG, "requestAvailableFamilies success.");
                List<HomeBean> availableFamilies = new ArrayList<>();
                HomeBean currentFamily = null;
                for (HomeBean bean : tuyaHomeBeans) {
                    if (bean.getHomeStatus() == 2) {
                        availableFamilies.add(bean);
                    }
                    if (mAbsFamilyService != null && bean.getHomeId() == mAbsFamilyService.getCurrentHomeId()) {
                        currentFamily = bean;
                    }
                }
                boolean isRoomsUnCompleted = currentFamily != null && (currentFamily.getRooms() == null || currentFamily.getRooms().isEmpty());
                L.i(TAG, "rooms.isRoomsUnCompleted:" + isRoomsUnCompleted);
                if (isRoomsUnCompleted) {
                    // Copied to a local because currentFamily is assigned more than once and the
                    // anonymous callback can only capture an effectively final variable.
                    HomeBean finalCurrentFamily = currentFamily;
                    TuyaHomeSdk.getHomeManagerInstance().queryHomeInfo(currentFamily.getHomeId(), new ITuyaHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean bean) {
                            L.d(TAG, "queryHomeInfo success.");
                            onGetCompleteHomeBean(availableFamilies, bean);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            L.e(TAG, "queryHomeInfo error.");
                            onGetCompleteHomeBean(availableFamilies, finalCurrentFamily);
                        }
                    });
                } else {
                    onGetCompleteHomeBean(availableFamilies, currentFamily);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                L.e(TAG, "requestAvailableFamilies error.");
                AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                if (absFamilyService != null) {
                    String familyName = absFamilyService.getCurrentHomeName();
                    L.d(TAG, "familyName : " + familyName);
                    boolean isDefaultFamily = FamilyHomeUtils.isDefaultFamily(mActivity, familyName);
                    mHandler.sendMessage(MessageUtil.getMessage(9094, !isDefaultFamily));
                }
            }

        });
    }

    /**
     * Posts two booleans to the handler: 9094 from the available homes and the current one, and
     * 9095 from whether the current home's info is complete. currentFamily may be null.
     */
    private void onGetCompleteHomeBean(List<HomeBean> availableFamilies, HomeBean currentFamily) {
        L.d(TAG, "requestAvailableFamilies currentFamily " + currentFamily);

        boolean showHomeFuncManager = FamilyHomeUtils.showHomeFuncManager(mActivity, availableFamilies, currentFamily);
        mHandler.sendMessage(MessageUtil.getMessage(9094, showHomeFuncManager));

        boolean showCompleteFamilyInfo = FamilyHomeUtils.isFamilyInfoCompleted(mActivity, currentFamily);
        mHandler.sendMessage(MessageUtil.getMessage(9095, showCompleteFamilyInfo));
    }

    // endregion

    // region homeDetailListener

    @Override
    public void requestDataFirstLoad() {
        // Entry point when the current home may not be known yet: the family service calls
        // mOnCurrentFamilyGetter once it is resolved, and that callback loads the details.
        if (mAbsFamilyService != null) {
            mAbsFamilyService.requestCurrentFamilyInfo(mOnCurrentFamilyGetter);
        }
    }

    /**
     * Precondition: mAbsFamilyService must be non-null. Uses the shared result callback with false
     * as the second argument, while the first load passes true; both paths end in dataDeal.
     */
    @Override
    public void requestData() {
        L.d(TAG, "requestData");
        mAbsFamilyService.getHomeDetail(mITuyaHomeResultCallback, false);
    }

    /**
     * Requests warnings for the current home and then rebuilds from the cached bean. A missing
     * bean skips both steps and reports no error.
     */
    @Override
    public void requestWarnData() {
        L.v("HlmHomeData", "requestWarnData.");
        if (mAbsFamilyService == null) return;
        HomeBean curFamilyBean = TuyaHomeSdk.getDataInstance().getHomeBean(mAbsFamilyService.getCurrentHomeId());
        if (curFamilyBean != null) {
            L.d("HlmHomeData", "requestWarnData of " + curFamilyBean.getName());
            FamilyHomeDataManager.getInstance().requestWarnData(curFamilyBean.getHomeId());
            dataDeal(curFamilyBean);
        }
    }

    /**
     * Rebuilds from the SDK data cache with no network call. A null bean still goes to dataDeal,
     * which reports it as message 9093 with ERROR_CODE_PARSE_DATA.
     */
    @Override
    public void updateCacheData() {
        L.v("HlmHomeData", "updateCacheData.");
        if (mAbsFamilyService == null) return;
        HomeBean curFamily = TuyaHomeSdk.getDataInstance().getHomeBean(mAbsFamilyService.getCurrentHomeId());
        dataDeal(curFamily);
    }

    @Override
    public List<HomeItemUIBean> getHomeUIBeanList() {
        return FamilyHomeDataManager.getInstance().getUIBeanList();
    }

    @Override
    public List<RoomUIBean> getRoomUIBeanList() {
        return mRoomUIList;
    }

    /**
     * Re-runs the manager's analysis and requests a redraw on the UI thread when the analysis
     * callback fires.
     */
    @Override
    public void updateBLEStatus(boolean isBLEEnable, boolean isBLEPermissionAllow) {
        L.v("HlmHomeData", "updateBLEStatus.");
        FamilyHomeDataManager.getInstance().analysisData(new Runnable() {
            @Override
            public void run() {
                ThreadEnv.ui().execute(new Runnable() {
                    @Override
                    public void run() {
                        L.e("HlmHomeData", "updateBLEStatus");
                        requestUpdateView();
                    }
                });
            }
        });
    }

    // endregion

    // region more显示与隐藏

    private boolean isMoreShown(String id) {
        // Items with no entry in the cache count as not shown.
        ShowBean data = foundData(id);
        return data != null && data.isShown();
    }

    /**
     * Linear scan returning the first entry whose non-empty id equals the given one, or null;
     * entries with empty ids never match.
     */
    private ShowBean foundData(String id) {
        ShowBean data = null;
        for (ShowBean showBean : mShownCache) {
            if (!TextUtils.isEmpty(showBean.getHomeBeanId()) && showBean.getHomeBeanId().equals(id)) {
                data = showBean;
                break;
            }
        }
        return data;
    }

    /*更新本地缓存*/
    private boolean updateLocalConfig(String uiBeanId, boolean isShown) {
        boolean isUpdate = false;
        ShowBean data = foundData(uiBeanId);
        if (data == null) {
            data = new ShowBean();
            data.setHomeBeanId(uiBeanId);
            data.setShown(isShown);
            mShownCache.add(data);
            isUpdate = true;
        } else if (data.isShown() != isShown) {
            data.setShown(isShown);
            isUpdate = true;
        }
        return isUpdate;
    }

    /*
    更新本地配置文件
     */
    private void updateLocalConfig(List<HomeItemUIBean> updateBeans, HomeItemUIBean clickBean, boolean isShown) {
        boolean isCacheUpdate = false;
        if (updateBeans == null || updateBeans.isEmpty()) {
            // The non-short-circuit |= always evaluates the right side, so every item is updated
            // while the flag stays true once any change is seen.
            isCacheUpdate |= updateLocalConfig(clickBean.getId(), isShown);
        } else {
            for (HomeItemUIBean uiBean : updateBeans) {
                if (uiBean.equals(clickBean)) {
                    isCacheUpdate |= updateLocalConfig(uiBean.getId(), isShown);
                } else {
                    isCacheUpdate |= updateLocalConfig(uiBean.getId(), false);
                }
            }
        }
        if (isCacheUpdate) {
            PreferencesUtil.set("device_show_more_config_json" + mCurrentCacheFamilyId, JSONArray.toJSONString(mShownCache));
        }
    }

    /**
     * Persists first, then lets the manager apply the change; a redraw is posted to the UI thread
     * only when the manager reports a change.
     */
    @Override
    public void updateShownData(List<HomeItemUIBean> updateBeans, HomeItemUIBean clickBean, boolean isShown) {
        updateLocalConfig(updateBeans, clickBean, isShown);
        if (FamilyHomeDataManager.getInstance().updateShownData(updateBeans, clickBean, isShown)) {
            ThreadEnv.ui().execute(new Runnable() {
                @Override
                public void run() {
                    L.e("HlmHomeData", "updateShownData");
                    requestUpdateView();
                }
            });
        }
    }

    /*
    本地缓存数据检查
     */
    private void updateShownCache() {
        // Drops expand entries whose id matches no current UI item, and rewrites the stored JSON
        // only if something was removed. The early return on an empty UI list matters: without it,
        // every entry would be pruned and the home's saved states lost.
        if (FamilyHomeDataManager.getInstance().getUIBeanList().isEmpty()) {
            return;
        }
        List<ShowBean> removeList = new ArrayList<>();
        for (ShowBean showBean : mShownCache) {
            String curId = showBean.getHomeBeanId();
            boolean found = false;
            for (HomeItemUIBean homeItemUIBean : FamilyHomeDataManager.getInstance().getUIBeanList()) {
                if (homeItemUIBean.getId().equals(curId)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                removeList.add(showBean);
            }
        }
        if (!removeList.isEmpty()) {
            mShownCache.removeAll(removeList);
            PreferencesUtil.set("device_show_more_config_json" + mCurrentCacheFamilyId, JSONArray.toJSONString(mShownCache));
        }
    }

    // endregion

    /////////////////////////////////////listener///////////////////////////////////////////

    public void onDestroy() {
        // Releases what the constructor set up: the warning sampler, the broadcast receiver, the
        // manager, both device service listeners and the event bus registration. It also calls
        // onDestroy on both services.
        L.v("HlmHomeData", "onDestroy");
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        unregisterBLEBroadcast();
        FamilyHomeDataManager.getInstance().onDestroy();
        if (mAbsDeviceService != null) {
            mAbsDeviceService.getInfraredSubDevShownManager().unregisterInfraredSubDevDisplaySettingsListener(mOnInfraredSubDevDisplaySettingsListener);
            mAbsDeviceService.unregisterDeviceServiceListener(onDeviceServiceListener);
            mAbsDeviceService.onDestroy();
        }
        if (mAbsFamilyService != null) {
            mAbsFamilyService.onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Shared by requestData and the first load. On success it fires the devices-ready trigger,
     * requests warnings and rebuilds through dataDeal. It then posts 9095 with the info-complete
     * flag and 9098 with no payload, and posts 9094 true only when that flag is true. Errors
     * forward the SDK code and message as message 9093.
     */
    private ITuyaHomeResultCallback mITuyaHomeResultCallback = new ITuyaHomeResultCallbackEx() {
        @Override
        public void onSuccess(HomeBean homeBean, boolean isLoadFromLocalCache) {
            L.d("HlmHomeData", String.format("mITuyaHomeResultCallback success. isLoadFromLocalCache: %b", isLoadFromLocalCache));
            AbsHomepageTriggerService triggerService = MicroContext.findServiceByInterface(AbsHomepageTriggerService.class.getName());
            if (triggerService != null) {
                triggerService.fireDevicesTrigger(mActivity, homeBean, DeviceTriggerEnum.DEVICES_READY);
            }
            FamilyHomeDataManager.getInstance().requestWarnData(homeBean.getHomeId());
            dataDeal(homeBean);
            boolean shown = FamilyHomeUtils.isFamilyInfoCompleted(mActivity, homeBean);
            mHandler.sendMessage(MessageUtil.getMessage(9095, shown));
            mHandler.sendMessage(MessageUtil.getMessage(9098, null));
            if (shown) {
                mHandler.sendMessage(MessageUtil.getMessage(9094, true));
            }
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            L.d("FamilyHomeModel", "mITuyaHomeResultCallback onError s " + errorCode + " s1 " + errorMsg);
            resultError(9093, errorCode, errorMsg);
        }

    };

    /**
     * Stores the enum constant's name so getCurrentStyle can restore it with Style.valueOf.
     */
    private void saveShowType(Style showType) {
        PreferencesGlobalUtil.set(SP_HOME_STYPE_TYPE, showType.name());
    }

    private String getShowTypeNameInSP() {
        String oldStyle = PreferencesGlobalUtil.getString(SP_HOME_STYPE_TYPE);
        return oldStyle;
    }

    @Override
    public Style getCurrentStyle() {
        // Resolves lazily. A saved name is parsed with Style.valueOf, which throws if the name
        // matches no constant. With nothing saved, more than 10 UI items give TYPE_MULTI,
        // otherwise TYPE_FEW, and that choice is saved. Example: 12 items give TYPE_MULTI and 10
        // give TYPE_FEW.
        if (mCurrentStyle == null) {
            //读取SP显示
            String oldStyle = getShowTypeNameInSP();
            if (!TextUtils.isEmpty(oldStyle)) {
                mCurrentStyle = Style.valueOf(oldStyle);
            } else {//首次展示
                if (getHomeUIBeanList().size() > 10) {
                    mCurrentStyle = Style.TYPE_MULTI;
                } else {
                    mCurrentStyle = Style.TYPE_FEW;
                }
                saveShowType(mCurrentStyle);
            }
        }
        return mCurrentStyle;
    }

    @Override
    public void shiftStyle() {
        // A null style is not TYPE_FEW, so toggling before any style is resolved yields TYPE_FEW;
        // every toggle is persisted and redrawn.
        if (mCurrentStyle == Style.TYPE_FEW) {
            mCurrentStyle = Style.TYPE_MULTI;
        } else {
            mCurrentStyle = Style.TYPE_FEW;
        }
        saveShowType(mCurrentStyle);
        L.e("HlmHomeData", "shiftStyle");
        requestUpdateView();
    }


    // 显示状态变更
    private final OnInfraredSubDevDisplaySettingsListener mOnInfraredSubDevDisplaySettingsListener = new OnInfraredSubDevDisplaySettingsListener() {

        @Override
        public void onDisplaySettingsChanged(Long homeId, String gwId, Boolean shown) {
            L.d(TAG, String.format(Locale.ENGLISH, "onDisplaySettingsChanged, homeId: %d, gwId: %s, shown: %b", homeId, gwId, shown));
            // homeId is checked for null before the != comparison, which unboxes it.
            if (homeId == null || mAbsFamilyService == null || mAbsFamilyService.getCurrentHomeId() != homeId) {
                L.e(TAG, "Params{homeId} is illegal, not equal to currentHomeId.");
                return;
            }
            HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(mAbsFamilyService.getCurrentHomeId());
            refreshDevListDisplay(homeBean, shown);
        }

        @Override
        public void onDisplaySettingsRemoved(Long homeId, String gwId) {
            L.d(TAG, String.format(Locale.ENGLISH, "onDisplaySettingsRemoved, homeId: %d, gwId: %s", homeId, gwId));
        }

        // Repeats the dataDeal rebuild with one difference. When sub-devices become shown, it
        // skips the manager's cache clear and the expand pruning and only posts a redraw. When
        // they are hidden, it clears the cache first, then prunes and redraws.
        private void refreshDevListDisplay(HomeBean homeBean, boolean show) {
            L.v("HlmHomeData", "refreshDevListDisplay, homeName: " + (homeBean != null ? homeBean.getName() : ""));
            if (homeBean == null || homeBean.getHomeId() == 0) {
                L.e(TAG, "home bean data error!");
                resultError(9093, ERROR_CODE_PARSE_DATA, "");
                return;
            }

            initDefaultStyle(homeBean);
            //更新本地数据缓存
            updateShowCacheData(homeBean.getHomeId());
            mCurrentCacheFamilyId = homeBean.getHomeId();
            //解析rooms
            mRoomUIList.clear();
            addAllDevMockRoom();
            for (RoomBean roomBean : homeBean.getRooms() != null ? homeBean.getRooms() : new ArrayList<RoomBean>()) {
                RoomUIBean roomUIBean = new RoomUIBean();
                roomUIBean.setId(roomBean.getRoomId());
                roomUIBean.setName(roomBean.getName());
                mRoomUIList.add(roomUIBean);
            }
            FamilyHomeDataManager.getInstance().analysisData(null);
            if (!show) {
                FamilyHomeDataManager.getInstance().clearCacheData(new Runnable() {
                    @Override
                    public void run() {
                        ThreadEnv.ui().execute(new Runnable() {
                            @Override
                            public void run() {
                                updateShownCache();
                                L.e("HlmHomeData", "clearCacheData, refreshDevListDisplay.");
                                requestUpdateView();
                            }
                        });
                    }
                });
            } else {
                ThreadEnv.ui().execute(new Runnable() {
                    @Override
                    public void run() {
                        L.e("HlmHomeData", "refreshDevListDisplay.");
                        requestUpdateView();
                    }
                });
            }
        }
    };


    /**
     * Maps device and group changes onto refreshes: an add that changes room assignments reloads
     * the home through requestData, and every other event rebuilds from the SDK cache through
     * updateCacheData.
     */
    private OnDeviceServiceListener onDeviceServiceListener = new OnDeviceServiceListener() {
        @Override
        public void onDevicesAdd(List<String> devicesIds, boolean roomRelationChanged) {
            L.d(TAG, "onDevicesAdd, devicesIds: " + devicesIds);
            if (roomRelationChanged) {
                requestData();
            } else {
                updateCacheData();
            }
        }

        @Override
        public void onDeviceRemoved(String devId) {
            L.d(TAG, "onDeviceRemoved, devId: " + devId);
            // For an infrared gateway, its sub-device display settings under mCurrentCacheFamilyId
            // are removed before the rebuild; this runs only if the cache still returns a bean for
            // the removed id.
            if (devId != null) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null && deviceBean.isInfraredWifi() && mAbsDeviceService != null) {
                    // 删除了红外子设备网关
                    // 校准显示缓存
                    L.i(TAG, "Infrared gw dev: " + deviceBean.getName() + " removed.");
                    mAbsDeviceService.getInfraredSubDevShownManager().removeInfraredSubDevDisplaySettings(mCurrentCacheFamilyId, devId);
                }
            }
            updateCacheData();
        }

        @Override
        public void onGroupNameChanged(long groupId, String name) {
            updateCacheData();
        }

        @Override
        public void onDeviceNameChanged(String devId, String name) {
            updateCacheData();
        }

        @Override
        public void onGroupAdd(long groupId) {
            updateCacheData();
        }

        @Override
        public void onGroupDissolved(long groupId) {
            updateCacheData();
        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> list) {
            updateCacheData();
        }

        @Override
        public void onShareGroupChanged(List<GroupBean> list) {
            updateCacheData();
        }

        @Override
        public void onShareFamilyRemoved() {
            updateCacheData();
        }
    };

    /**
     * The surface through which the manager reaches this model: current home, expand states,
     * Bluetooth state and permission, admin check and change notification.
     */
    private FamilyHomeDataManager.OnDataGetListener mOnDataGetListener = new FamilyHomeDataManager.OnDataGetListener() {

        @Override
        public ITuyaHome getCurrentTuyaHome() {
            return mAbsFamilyService != null ? mAbsFamilyService.getTuyaHome() : null;
        }

        @Override
        public List<HomeItemUIBean> getUIBeanList() {
            return FamilyHomeDataManager.getInstance().getUIBeanList();
        }

        @Override
        public boolean isSubItemShown(String id) {
            return isMoreShown(id);
        }

        // The redraw always runs on the UI thread; with needClear it is delayed until the
        // manager's cache clear completes.
        @Override
        public void notifyDataChanged(boolean updateRoom, boolean needClear) {
            L.i("HlmHomeData", String.format("notifyDataChanged, hasErrorDevice: %b, needClearCache: %b", updateRoom, needClear));
            Runnable updateView = new Runnable() {
                @Override
                public void run() {
                    L.e("HlmHomeData", "notifyDataChanged");
                    requestUpdateView();
                }
            };

            if (needClear) {
                FamilyHomeDataManager.getInstance().clearCacheData(new Runnable() {
                    @Override
                    public void run() {
                        ThreadEnv.ui().execute(updateView);
                    }
                });
            } else {
                ThreadEnv.ui().execute(updateView);
            }
        }

        @Override
        public void requestBLEPermission() {
            mHandler.sendEmptyMessage(9092);
        }

        @Override
        public boolean isBLEOpen() {
            return isBLEEnable();
        }

        @Override
        public boolean isBLEPermissionAllowed() {
            return HomepageModel.this.isBLEPermissionAllowed();
        }

        @Override
        public boolean isAdmin() {
            return isInCurrentFamilyAdmin();
        }
    };

    /**
     * Runs once the current home is known. It unregisters itself first so later updates trigger no
     * further load. It then fetches details with true as the second argument and registers the
     * upgrade status listener for the current home.
     */
    private OnCurrentFamilyGetter mOnCurrentFamilyGetter = new OnCurrentFamilyGetter() {
        @Override
        public void onCurrentFamilyInfoGet(long currentFamilyId, String currentFamilyName) {
            if (mAbsFamilyService != null) {
                mAbsFamilyService.cancelRequestCurrentFamilyInfo(this);
                mAbsFamilyService.getHomeDetail(mITuyaHomeResultCallback, true);
                FamilyHomeDataManager.getInstance().registUpgradeStatusListener(mAbsFamilyService.getCurrentHomeId());
            }
        }
    };

    /**
     * Single slot that the warning sampler's subscribe fills and onEvent forwards into.
     */
    interface OnWarningListener {
        void onWarnIncoming();
    }

    private OnWarningListener mOnWarningListener;

    /**
     * Event bus entry for warning updates; an event that arrives before the sampler has subscribed
     * finds no listener and is dropped.
     */
    public void onEvent(WarnUpdateEventModel warnUpdateEventModel) {
        L.v("HlmHomeData", "onEvent: WarnUpdateEventModel.");
        if (mOnWarningListener != null) {
            mOnWarningListener.onWarnIncoming();
        }
    }

    /**
     * Turns warning events into an observable sampled every 5000 ms on the main thread, so each
     * period emits at most its latest warning. Example: warnings at 0, 1 and 3 s give one
     * re-analysis when the period ends, and a period without warnings emits nothing. Each emission
     * re-analyses only if the UI list is non-empty, then posts a redraw on the UI thread.
     */
    private Disposable initWarnThrottleListener() {
        Observable<String> stringUpstream = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                L.d("HlmHomeData", "subscribe");
                // The lambda captures this subscription's emitter, so only the latest subscribe
                // receives warning events.
                setWarnListener(() -> {
                    L.d("HlmHomeData", "onWarnIncoming");
                    emitter.onNext("warn");
                });
            }
        }).sample(5000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
        if (stringUpstream != null) {
            return stringUpstream
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        L.d("HlmHomeData", "accept.");
                        if (!FamilyHomeDataManager.getInstance().getUIBeanList().isEmpty()) {
                            FamilyHomeDataManager.getInstance().analysisData(() -> ThreadEnv.ui().execute(() -> {
                                L.e("HlmHomeData", "WarnUpdateEventModel....");
                                requestUpdateView();
                            }));
                        }
                    });
        }
        return null;
    }

    private void setWarnListener(OnWarningListener onWarningListener) {
        mOnWarningListener = onWarningListener;
    }

    // 蓝牙开关状态
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.d(TAG, "bluetooth state change:" + intent.getIntExtra("state", 0));
            int state = intent.getIntExtra("state", 0);
            switch (state) {
                case BLE_STATUS_CLOSE:
                    if (isBLEEnable()) {
                        updateBLEStatus(false, isBLEPermissionAllowed());
                    }
                    break;
                case BLE_STATUS_OPEN:
                    if (!isBLEEnable()) {
                        updateBLEStatus(true, isBLEPermissionAllowed());
                    }
                    break;
            }
        }
    };

    /**
     * True only when ConfigUtil reports BLE support and the adapter is currently enabled.
     */
    @Override
    public boolean isBLEEnable() {
        return ConfigUtil.hasSupportBLE(mContext) && BLEUtil.checkBLEEnabled(mActivity);
    }

    /**
     * Checks coarse location without prompting; precondition: the CheckPermissionUtils given to
     * the constructor must be non-null.
     */
    @Override
    public boolean isBLEPermissionAllowed() {
        return mCheckPermission.checkSinglePermissionWithoutRequest("android.permission.ACCESS_COARSE_LOCATION");
    }

    /////////////////////////////////////////config//////////////////////////////////////////////////////////////
    private Business.ResultListener<ConfigBean> configListener = new Business.ResultListener<ConfigBean>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, ConfigBean o, String s) {
            if (null != businessResponse) {
                resultError(9096, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            } else {
                resultError(9096, "", "");
            }
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, ConfigBean configBean, String s) {
            mHandler.sendMessage(MessageUtil.getMessage(9097, configBean));
        }
    };

    /**
     * Returns at once; results arrive later through configListener as handler messages.
     */
    @Override
    public void requestConfig() {
        ConfigBusiness business = new ConfigBusiness();
        business.getConfig(configListener);
    }
}
