/*
 * Home-page data source that turns the current family's home data into room tabs, fold states and
 * a display style, and reports progress to the handler's owner through numbered messages. Home
 * data comes from the family service, the home SDK cache or SDK queries, and each path ends in
 * dataDeal. dataDeal rebuilds the room list, has FamilyHomeDataManager re-analyse and clear its
 * cache, and then schedules a view refresh. Every refresh goes through requestUpdateView, which
 * spaces handler messages at least 800 ms apart using an ascending time queue that
 * costAUpdateRequest drains. Device, Bluetooth and warning events feed the same refresh path, and
 * the listeners the constructor registers must be released by onDestroy.
 */
package com.tuya.smart.homepage.model;

import android.Manifest;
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
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.bean.ConfigBean;
import com.tuya.smart.homepage.bean.ShowBean;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceListRepo extends BaseModel implements IDeviceListRepo, WarnEvent {

    /**
     * Log tag shared by the non-refresh log lines of this class.
     */
    private static final String TAG = "FamilyHomeModel";

    /**
     * Error code passed to resultError when dataDeal gets a null home or a home id of 0.
     */
    public static final String ERROR_CODE_PARSE_DATA = "11100123";

    /**
     * Compared against the "state" int extra of the Bluetooth broadcast; any other value is
     * ignored.
     */
    private static final int BLE_STATUS_OPEN = 12;
    private static final int BLE_STATUS_CLOSE = 10;
    /**
     * Item-count threshold for picking a default style: more than 10 items gives TYPE_MULTI, 10 or
     * fewer gives TYPE_FEW.
     */
    private static final int STYLE1_DEV_COUNTS_LIMIT = 10;
    /**
     * Minimum spacing in milliseconds between two scheduled view-refresh messages.
     */
    public static final int UPDATE_TIME_SPACE_LIMIT = 800;
    /**
     * Preference key for the chosen style; it carries no home id, so one style is shared by all
     * homes.
     */
    private static final String SP_HOME_STYPE_TYPE = "home_list_type";
    /**
     * Label of the extra "all devices" room that addAllDevMockRoom puts first in the room list.
     */
    private final String fAllDevString;
    /**
     * Rebuilt on every dataDeal: an optional "all devices" entry first, then one entry per room of
     * the home.
     */
    private List<RoomUIBean> mRoomUIList;
    /**
     * Per-home fold states, loaded from preferences and written back as JSON; copy-on-write so
     * iteration tolerates concurrent edits.
     */
    private List<ShowBean> mShownCache;
    /**
     * Scheduled refresh times in ascending order; each entry is either the first request's time or
     * the previous entry plus 800.
     */
    private List<Long> mUpdateTimeList;
    private Activity mActivity;
    /**
     * Id of the home whose data dataDeal last processed; 0 until the first successful dataDeal.
     */
    private long mCurrentCacheFamilyId = 0;
    private AbsDeviceService mAbsDeviceService;
    private AbsFamilyService mAbsFamilyService;
    private CheckPermissionUtils mCheckPermission;
    /**
     * Null means not yet resolved; getCurrentStyle then reads preferences or derives a default.
     */
    private Style mCurrentStyle = null;

    private ITuyaHomeResultCallback mITuyaHomeResultCallback = new ITuyaHomeResultCallback() {
        // Runs when the home detail loads: fires the DEVICES_READY trigger if that service exists,
        // requests warnings, rebuilds the data, then posts 9095 with the completeness flag and
        // 9098, and posts 9094 with true only when the family info is complete.
        @Override
        public void onSuccess(HomeBean bean) {
            L.d(TAG, "mITuyaHomeResultCallback success");
            AbsHomepageTriggerService homepageTriggerService = (AbsHomepageTriggerService) MicroContext
                    .findServiceByInterface(AbsHomepageTriggerService.class.getName());
            if (homepageTriggerService != null) {
                homepageTriggerService.fireDevicesTrigger(mActivity, bean, DeviceTriggerEnum.DEVICES_READY);
            }

            FamilyHomeDataManager.getInstance().requestWarnData(bean.getHomeId());

            // dataDeal runs before the completeness messages are posted, so the rebuilt room list
            // already exists when they arrive.
            dataDeal(bean);

            boolean immediately = FamilyHomeUtils.isFamilyInfoCompleted(mActivity, bean);
            mHandler.sendMessage(MessageUtil.getMessage(9095, immediately));
            mHandler.sendMessage(MessageUtil.getMessage(9098, null));


            if (immediately) {
                mHandler.sendMessage(MessageUtil.getMessage(9094, true));
            }

        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            L.d(TAG, "mITuyaHomeResultCallback onError s " + errorCode + " s1 " + errorMsg);
            // Load failures are reported under 9093, the same code dataDeal uses for unusable home
            // data.
            resultError(9093, errorCode, errorMsg);
        }
    };


    /**
     * Reacts to local Bluetooth broadcasts, and only when the reported state disagrees with what
     * isBLEEnable currently returns.
     */
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.d(TAG, "bluetooth state change:" + intent.getIntExtra("state", 0));

            // A missing extra reads as 0, which falls into the default branch and does nothing.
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
                default:
                    break;
            }
        }
    };


    private Business.ResultListener<ConfigBean> configListener = new Business.ResultListener<ConfigBean>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, ConfigBean bizData, String apiName) {
            // A null response is still reported under 9096, with empty code and message strings.
            if (businessResponse != null) {
                resultError(9096, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            } else {
                resultError(9096, "", "");
            }
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, ConfigBean configBean, String apiName) {
            // The parsed config is passed to the handler unchanged.
            mHandler.sendMessage(MessageUtil.getMessage(9097, configBean));
        }
    };


    /**
     * Order matters: the family service must be looked up before addAllDevMockRoom, because the
     * role check it makes reads the current home id through that service.
     */
    public DeviceListRepo(Context context,
                          Activity activity,
                          SafeHandler handler,
                          CheckPermissionUtils checkPermissionUtils) {
        super(context, handler);
        fAllDevString = context.getString(R.string.ty_all_device);
        mActivity = activity;
        mShownCache = new CopyOnWriteArrayList<>();
        FamilyHomeDataManager.getInstance().initListener();
        // The manager calls back into this object through mOnDataGetListener for the home, fold
        // states and Bluetooth status.
        FamilyHomeDataManager.getInstance().setDataGetListener(mOnDataGetListener);
        mAbsDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (null != mAbsDeviceService) {
            mAbsDeviceService.registerDeviceServiceListener(onDeviceServiceListener);
        }
        mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        mCheckPermission = checkPermissionUtils;
        mUpdateTimeList = new CopyOnWriteArrayList<>();
        // The room list must exist before addAllDevMockRoom appends the "all devices" entry.
        mRoomUIList = new ArrayList<>();
        addAllDevMockRoom();
        registerBLEBroadcast();
        // Registering on the event bus routes WarnUpdateEventModel events to onEvent.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * listen to the change of bluetooth.
     */
    private void registerBLEBroadcast() {
        IntentFilter statusFilter = new IntentFilter("com.tuya.smart.bluetooth.received");
        // Local broadcasts reach only receivers in this process; onDestroy unregisters this
        // receiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mStatusReceive, statusFilter);
    }

    private void unregisterBLEBroadcast() {
        if (mStatusReceive != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mStatusReceive);
        }
    }

    private String getUid() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            return user.getUid();
        }
        return null;
    }


    /**
     * Throttles refreshes. Example: a call at t=1000 with an empty queue stores 1000 and posts
     * 9091 at once; a call at 1100 stores 1800 and posts 9091 after 700 ms if none is pending; a
     * call at 1200 sees last=1800 and adds nothing, so it merges into the 1800 refresh.
     */
    public void requestUpdateView() {
        L.v("HlmHomeData", "requestUpdateView");
        long curTime = System.currentTimeMillis();
        if (mUpdateTimeList.isEmpty()) {
            mUpdateTimeList.add(curTime);
            mHandler.sendMessage(MessageUtil.getMessage(9091, curTime));
        } else {
            long lastTaskTime = mUpdateTimeList.get(mUpdateTimeList.size() - 1);
            // When the newest entry is still in the future, a refresh is already planned that will
            // cover this request, so nothing is added.
            if (curTime > lastTaskTime) {
                long taskTime = lastTaskTime + UPDATE_TIME_SPACE_LIMIT;
                mUpdateTimeList.add(taskTime);
                // At most one 9091 message waits in the handler; later slots stay queued until
                // costAUpdateRequest returns them.
                if (!mHandler.hasMessages(9091)) {
                    mHandler.sendMessageDelayed(MessageUtil.getMessage(9091, taskTime),
                            taskTime - curTime);
                }
            }
        }
    }

    /**
     * Removes every queued time at or before requestTime and returns the first later one, or -1
     * when none remains. Example: queue [1000, 1800] with requestTime 1000 leaves [1800] and
     * returns 1800.
     */
    @Override
    public long costAUpdateRequest(long requestTime) {
        List<Long> needRemoveRequest = new ArrayList<>();
        long nextTime = -1;

        // The early break is valid only because entries are added in ascending order.
        for (Long time : mUpdateTimeList) {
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

    /**
     * Reloads fold states only when the home changes; a home id of 0 or the same home as the
     * cached one keeps the current cache.
     */
    private void updateShowCacheData(long homeId) {
        if (
                homeId == 0 || homeId == mCurrentCacheFamilyId
                ) {
            return;
        }
        // Fold states are kept per home under a key ending in the home id.
        String config = PreferencesUtil.getString("device_show_more_config_json" + homeId, "");
        if (!TextUtils.isEmpty(config)) {
            List<ShowBean> cacheList = JSONArray.parseArray(config, ShowBean.class);
            // If parsing yields null the old cache stays; an empty stored value clears the cache.
            if (cacheList != null) {
                mShownCache.clear();
                mShownCache.addAll(cacheList);
            }
        } else {
            mShownCache.clear();
        }
    }

    /**
     * A familyId of 0 or a missing family service makes this a no-op; otherwise the shown items
     * are cleared and the style is reset before fresh data is requested.
     */
    @Override
    public void shiftFamily(long familyId) {
        if (
                familyId == 0 || mAbsFamilyService == null
                ) {
            return;
        }

        if (getHomeUIBeanList() != null) {
            getHomeUIBeanList().clear();
            // Resetting the style makes getCurrentStyle or initDefaultStyle resolve it again for
            // the new home.
            mCurrentStyle = null;
        }

        if (null != mAbsDeviceService) {
            mAbsDeviceService.clearCache();
        }
        // requestData loads the detail of the family service's current home; familyId itself is
        // used only for the upgrade listener below.
        requestData();
        FamilyHomeDataManager.getInstance().registUpgradeStatusListener(familyId);
    }

    /**
     * False when there is no family service, no current home id, or no cached home bean for it.
     */
    @Override
    public boolean isInCurrentFamilyAdmin() {
        long curFamilyId = 0;
        if (mAbsFamilyService != null) {
            curFamilyId = mAbsFamilyService.getCurrentHomeId();
        }
        if (curFamilyId == 0) {
            return false;
        }
        return null != TuyaHomeSdk.getDataInstance().getHomeBean(curFamilyId) && TuyaHomeSdk.getDataInstance().getHomeBean(curFamilyId).isAdmin();
    }

    /**
     * Returns -999 when the role cannot be read, either because no current home id exists or
     * because no bean is cached for it.
     */
    @Override
    public int getCurrentFamilyRole() {
        long curFamilyId = 0;
        if (mAbsFamilyService != null) {
            curFamilyId = mAbsFamilyService.getCurrentHomeId();
        }
        if (curFamilyId == 0) {
            return -999;
        }
        if (null != TuyaHomeSdk.getDataInstance().getHomeBean(curFamilyId)) {
            return TuyaHomeSdk.getDataInstance().getHomeBean(curFamilyId).getRole();
        }
        return -999;
    }

    @Override
    public long getCurrentCacheFamilyId() {
        return mCurrentCacheFamilyId;
    }

    /**
     * no saved style:
     * use TYPE_MULTI if devices and groups count > 10 else TYPE_FEW
     *
     * @param homeBean
     */
    private void initDefaultStyle(HomeBean homeBean){
        // Runs only when no style name is saved. Example: 6 devices, 3 shared devices and 2 groups
        // give 11 items, which is above 10, so TYPE_MULTI; the choice is not saved here.
        if (TextUtils.isEmpty(getShowTypeNameInSP())){
            if (null == homeBean)
                return;
            int devlistSize = 0;
            devlistSize += null!=homeBean.getDeviceList() ? homeBean.getDeviceList().size() : 0;
            devlistSize += null!=homeBean.getSharedDeviceList() ? homeBean.getSharedDeviceList().size() : 0;
            devlistSize += null!=homeBean.getGroupList() ? homeBean.getGroupList().size() : 0;
            devlistSize += null!=homeBean.getSharedGroupList() ? homeBean.getSharedGroupList().size() : 0;
            if (devlistSize > STYLE1_DEV_COUNTS_LIMIT){
                mCurrentStyle = Style.TYPE_MULTI;
            } else {
                mCurrentStyle = Style.TYPE_FEW;
            }
        }
    }

    /**
     * Common end point of every data path: it checks the bean, sets the style and fold cache,
     * rebuilds the rooms, then has the manager re-analyse and clear its cache before scheduling a
     * refresh.
     */
    private void dataDeal(HomeBean homeBean) {
        // A null bean reaches this check from updateCacheData when the SDK has no cached home.
        if (homeBean == null || homeBean.getHomeId() == 0) {
            L.e(TAG, "home bean data error!");
            resultError(9093, ERROR_CODE_PARSE_DATA, "");
            return;
        }
        initDefaultStyle(homeBean);
        // Must come before mCurrentCacheFamilyId is set, because updateShowCacheData compares
        // against the previously cached home to decide whether to reload.
        updateShowCacheData(homeBean.getHomeId());
        mCurrentCacheFamilyId = homeBean.getHomeId();
        mRoomUIList.clear();
        // The room list is rebuilt from scratch, so the "all devices" entry is added again and
        // placed first.
        addAllDevMockRoom();
        // A home with null rooms produces only the "all devices" entry.
        for (RoomBean localRoomBean : homeBean.getRooms() != null ? homeBean.getRooms() : new ArrayList<RoomBean>()) {
            RoomUIBean roomUIBean = new RoomUIBean();
            roomUIBean.setId(localRoomBean.getRoomId());
            roomUIBean.setName(localRoomBean.getName());
            mRoomUIList.add(roomUIBean);
        }

        FamilyHomeDataManager.getInstance().analysisData(null);

        // Once the manager clears its cache, the work moves to the UI executor, where stale fold
        // states are pruned and a throttled refresh is requested.
        FamilyHomeDataManager.getInstance().clearCacheData(new Runnable() {
            @Override
            public void run() {
                ThreadEnv.ui().execute(new Runnable() {
                    @Override
                    public void run() {
                        L.e("HlmHomeData", "dataDeal");
                        updateShownCache();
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
     * The entry's id depends on the role: -1 gives -2, roles 0 to 2 give -1, and any other role,
     * including the -999 fallback, adds no entry.
     */
    private void addAllDevMockRoom() {
        RoomUIBean roomUIBean = new RoomUIBean();
        int role = getCurrentFamilyRole();
        switch (role) {
            case -1:
                roomUIBean.setId(-2L);
                break;
            case 0:
            case 1:
            case 2:
                roomUIBean.setId(-1L);
                break;

            default:
                return;

        }
        roomUIBean.setName(fAllDevString);
        mRoomUIList.add(roomUIBean);
    }

    //获取当前用户能进入的家庭列表，并判断是否需要显示提示dialog
    @Override
    public void requestAvailableFamilies() {
        // Only homes with status 2 are counted as available; the current home is matched by the
        // family service's current id.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                L.d(TAG, "requestAvailableFamilies  success");
                List<HomeBean> availableFamilies = new ArrayList<>();
                HomeBean currentFamily = null;
                for (HomeBean bean : homeBeans) {
                    if (bean.getHomeStatus() == 2) {
                        availableFamilies.add(bean);
                    }
                    if (mAbsFamilyService != null && bean.getHomeId() == mAbsFamilyService.getCurrentHomeId()) {
                        currentFamily = bean;
                    }
                }
                L.i(TAG, "rooms.isComplete:" + (currentFamily != null && currentFamily.getRooms() == null));
                // A current home without room data is reloaded in full first; if that reload
                // fails, the partial bean is used instead.
                if (currentFamily != null && currentFamily.getRooms() == null) {
                    final HomeBean finalCurrentFamily = currentFamily;
                    TuyaHomeSdk.getHomeManagerInstance().queryHomeInfo(currentFamily.getHomeId(), new ITuyaHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean bean) {

                            onGetCompleteHomeBean(availableFamilies, bean);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {

                            onGetCompleteHomeBean(availableFamilies, finalCurrentFamily);
                        }
                    });
                } else {
                    onGetCompleteHomeBean(availableFamilies, currentFamily);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                L.d(TAG, "requestAvailableFamilies  error");
                String familyName;
                // The family service is looked up again here rather than read from the field, and
                // when it is missing no message is posted.
                AbsFamilyService noRightFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                if (noRightFamilyService != null) {
                    familyName = noRightFamilyService.getCurrentHomeName();
                    L.d(TAG, "familyName : " + familyName);
                    boolean isDefaultFamily = FamilyHomeUtils.isDefaultFamily(mActivity, familyName);
                    // 9094 carries true unless the current home name is the default family name.
                    mHandler.sendMessage(MessageUtil.getMessage(9094, !isDefaultFamily));
                }
            }
        });
    }


    /**
     * Posts 9094 with the function-manager decision and then 9095 with the completeness flag;
     * currentFamily may be null when no home matches.
     */
    private void onGetCompleteHomeBean(List<HomeBean> availableFamilies, HomeBean currentFamily) {
        L.d(TAG, "requestAvailableFamilies currentFamily " + currentFamily);
        boolean immediately = FamilyHomeUtils.showHomeFuncManager(mActivity, availableFamilies, currentFamily);
        mHandler.sendMessage(MessageUtil.getMessage(9094, immediately));
        immediately = FamilyHomeUtils.isFamilyInfoCompleted(mActivity, currentFamily);
        mHandler.sendMessage(MessageUtil.getMessage(9095, immediately));
    }

    @Override
    public void requestDataFirstLoad() {
        // The getter is one-shot: on the first callback it cancels itself and loads the home
        // detail.
        if (null != mAbsFamilyService) {
            mAbsFamilyService.requestCurrentFamilyInfo(mOnCurrentFamilyGetter);
        }


    }

    /**
     * The family service is dereferenced here without a null check, so this method needs the
     * service to have been found.
     */
    @Override
    public void requestData() {
        L.d(TAG, "requestData");
        mAbsFamilyService.getHomeDetail(mITuyaHomeResultCallback, false);
    }


    @Override
    public void requestWarnData() {

        // Reads the SDK's cached home bean instead of querying; when no bean is cached, neither
        // warnings nor data are refreshed.
        if (mAbsFamilyService != null) {
            HomeBean bean = TuyaHomeSdk.getDataInstance().getHomeBean(mAbsFamilyService.getCurrentHomeId());
            L.d(TAG, "requestWarnData " + bean);
            if (bean != null) {
                FamilyHomeDataManager.getInstance().requestWarnData(bean.getHomeId());
                dataDeal(bean);
            }
        }
    }

    /**
     * Rebuilds from the SDK's cached bean; if none is cached, dataDeal reports 9093 with the parse
     * error code.
     */
    @Override
    public void updateCacheData() {
        if (mAbsFamilyService != null) {
            HomeBean bean = TuyaHomeSdk.getDataInstance().getHomeBean(mAbsFamilyService.getCurrentHomeId());
            dataDeal(bean);
        }
    }

    /**
     * 获取首页数据
     *
     * @return listUIBean
     */
    @Override
    public List<HomeItemUIBean> getHomeUIBeanList() {
        // The list is owned by FamilyHomeDataManager; callers such as shiftFamily clear it in
        // place.
        return FamilyHomeDataManager.getInstance().getUIBeanList();
    }

    /**
     * 房间房间列表
     *
     * @return list
     */
    @Override
    public List<RoomUIBean> getRoomUIBeanList() {
        return mRoomUIList;
    }


    /**
     * 更新蓝牙状态信息
     *
     * @param isBleOpen isBLEOpen
     */
    @Override
    public void updateBLEStatus(boolean isBleOpen, boolean isBLEPermissionAllow) {
        // Both flags go unused: the manager re-analyses and reads Bluetooth state through
        // mOnDataGetListener, after which a throttled refresh is requested on the UI executor.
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

    //折叠信息

    /**
     * 根据列表id 判断逻辑中是否已显示
     *
     * @param id string
     * @return transBoolean
     */
    private boolean isMoreShown(String id) {
        // An id with no cached entry counts as folded, so false is returned.
        ShowBean data = foundData(id);
        if (data != null) {
            return data.isShown();
        }
        return false;
    }

    /**
     * 查找数据
     *
     * @param id id
     * @return transData
     */
    private ShowBean foundData(String id) {
        // Linear scan that returns the first match; entries with an empty id are skipped, and null
        // means not found.
        ShowBean data = null;
        for (ShowBean showBean : mShownCache) {
            if (TextUtils.isEmpty(showBean.getHomeBeanId())) {
                continue;
            }

            if (showBean.getHomeBeanId().equals(id)) {
                data = showBean;
                break;
            }
        }
        return data;
    }

    /**
     * 更新本地缓存
     *
     * @param uiBeanId main bean ID
     * @param isShown  是否显示
     */
    private boolean updateLocalConfig(String uiBeanId, boolean isShown) {
        // Returns true only when the cache changed, either through a new entry or a flipped flag,
        // so the caller writes preferences only then.
        ShowBean data = foundData(uiBeanId);
        boolean isUpdate = false;
        if (data == null) {
            data = new ShowBean();
            data.setHomeBeanId(uiBeanId);
            data.setShown(isShown);
            mShownCache.add(data);
            isUpdate = true;
        } else {
            if (data.isShown() != isShown) {
                data.setShown(isShown);
                isUpdate = true;
            }
        }

        return isUpdate;
    }

    /**
     * Only the clicked bean takes isShown and every other bean in the list is forced to false, so
     * at most one item stays expanded; an empty or null list updates only the clicked bean.
     */
    private void updateLocalConfig(List<HomeItemUIBean> updateBeans, HomeItemUIBean clickBean, boolean isShown) {
        boolean isCacheUpdate = false;
        if (updateBeans == null || updateBeans.isEmpty()) {
            // The update call sits on the left of || so it always runs; placed on the right,
            // short-circuiting would skip it once a change was found.
            isCacheUpdate = updateLocalConfig(clickBean.getId(), isShown) || isCacheUpdate;
        } else {
            for (HomeItemUIBean uiBean : updateBeans) {
                if (uiBean.equals(clickBean)) {
                    isCacheUpdate = updateLocalConfig(uiBean.getId(), isShown) || isCacheUpdate;
                } else {
                    isCacheUpdate = updateLocalConfig(uiBean.getId(), false) || isCacheUpdate;
                }
            }
        }

        if (isCacheUpdate) {
            // Written once, after all beans are processed, under the key of the home last handled
            // by dataDeal.
            PreferencesUtil.set("device_show_more_config_json" + mCurrentCacheFamilyId, JSONArray.toJSONString(mShownCache));
        }
    }

    /**
     * 改变折叠状态
     *
     * @param updateBeans 需要过滤掉其他的折叠状态
     * @param clickBean   变化的目标ID
     * @param isShown     是否需要变化
     */
    @Override
    public void updateShownData(List<HomeItemUIBean> updateBeans, HomeItemUIBean clickBean, boolean isShown) {
        // The local fold cache is saved before the manager updates, and a refresh is scheduled
        // only if the manager reports a change.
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


    /**
     * Drops fold entries whose id no longer matches any shown item; an empty item list returns
     * early, leaving the cache untouched.
     */
    private void updateShownCache() {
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

            // Preferences are rewritten only when something was removed.
            PreferencesUtil.set("device_show_more_config_json" + mCurrentCacheFamilyId, JSONArray.toJSONString(mShownCache));
        }
    }

    /**
     * 销毁注册广播
     */
    public void onDestroy() {
        // Releases what the constructor registered: the Bluetooth receiver, the device listener
        // and the event bus, and also ends the manager and both services.
        unregisterBLEBroadcast();
        FamilyHomeDataManager.getInstance().onDestroy();
        if (mAbsDeviceService != null) {
            mAbsDeviceService.unregisterDeviceServiceListener(onDeviceServiceListener);
            mAbsDeviceService.onDestroy();
        }
        if (mAbsFamilyService != null) {
            mAbsFamilyService.onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * 告警数据更新后
     *
     * @param model
     */
    public void onEvent(WarnUpdateEventModel model) {
        // Warning updates are skipped while no items are shown; otherwise the manager re-analyses
        // and a throttled refresh follows on the UI executor.
        if (!FamilyHomeDataManager.getInstance().getUIBeanList().isEmpty()) {
            FamilyHomeDataManager.getInstance().analysisData(new Runnable() {
                @Override
                public void run() {
                    ThreadEnv.ui().execute(new Runnable() {
                        @Override
                        public void run() {
                            L.e("HlmHomeData", "WarnUpdateEventModel....");
                            requestUpdateView();
                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean isBLEEnable() {
        // True only when the app config supports Bluetooth and the adapter is enabled.
        return ConfigUtil.hasSupportBLE(mContext) && BLEUtil.checkBLEEnabled(mActivity);
    }

    @Override
    public boolean isBLEPermissionAllowed() {
        // Checks coarse location without prompting; a prompt is requested separately through
        // message 9092.
        return mCheckPermission.checkSinglePermissionWithoutRequest(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void saveShowType(Style style) {
        PreferencesGlobalUtil.set(SP_HOME_STYPE_TYPE, style.name());
    }

    private String getShowTypeNameInSP() {
        return PreferencesGlobalUtil.getString(SP_HOME_STYPE_TYPE);
    }

    /**
     * privide style to view layer
     */
    @Override
    public Style getCurrentStyle() {
        // Resolves lazily: a saved name is parsed with Style.valueOf, which throws if the name
        // matches no constant; with no saved name the shown-item count picks the style and the
        // result is saved.
        if (mCurrentStyle == null) {
            String name = getShowTypeNameInSP();
            if (!TextUtils.isEmpty(name)) {
                mCurrentStyle = Style.valueOf(name);
            } else {
                if (getHomeUIBeanList().size() > STYLE1_DEV_COUNTS_LIMIT) {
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
        // A null style also falls into the else branch, so the first toggle without a resolved
        // style yields TYPE_FEW.
        if (mCurrentStyle == Style.TYPE_FEW) {
            mCurrentStyle = Style.TYPE_MULTI;
        } else {
            mCurrentStyle = Style.TYPE_FEW;
        }
        saveShowType(mCurrentStyle);
        L.e("HlmHomeData", "shiftStyle");
        requestUpdateView();
    }

    @Override
    public void getLocalDeviceList() {
        // Returns without action when there is no service or no current home; a null local bean is
        // ignored too, unlike updateCacheData.
        if (null == mAbsFamilyService || 0 == mAbsFamilyService.getCurrentHomeId()) {
            return;
        }

        ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(mAbsFamilyService.getCurrentHomeId());
        HomeBean homeBean = iTuyaHome.getHomeBean();
        if (homeBean != null) {
            dataDeal(homeBean);
        }

    }

    /**
     * Callbacks the manager uses to reach the current home, fold states, Bluetooth state, admin
     * rights and refresh requests.
     */
    private FamilyHomeDataManager.OnDataGetListener mOnDataGetListener = new FamilyHomeDataManager.OnDataGetListener() {
        @Override
        public ITuyaHome getCurrentTuyaHome() {
            if (mAbsFamilyService != null) {
                return mAbsFamilyService.getTuyaHome();
            }
            return null;
        }

        @Override
        public List<HomeItemUIBean> getUIBeanList() {
            return FamilyHomeDataManager.getInstance().getUIBeanList();
        }

        @Override
        public boolean isSubItemShown(String id) {
            return isMoreShown(id);
        }

        // hasErrorDevice is only logged; needClearCache decides whether the manager cache is
        // cleared before the refresh runs on the UI executor.
        @Override
        public void notifyDataChanged(boolean hasErrorDevice, boolean needClearCache) {
            L.i("HlmHomeData", String.format("notifyDataChanged, hasErrorDevice: %b, needClearCache: %b",
                    hasErrorDevice, needClearCache));
            Runnable requestUpdateView = new Runnable() {
                @Override
                public void run() {
                    L.e("HlmHomeData", "notifyDataChanged");
                    requestUpdateView();
                }
            };
            if (needClearCache) {
                FamilyHomeDataManager.getInstance().clearCacheData(new Runnable() {
                    @Override
                    public void run() {
                        ThreadEnv.ui().execute(requestUpdateView);
                    }
                });
            } else {
                ThreadEnv.ui().execute(requestUpdateView);
            }
        }

        @Override
        public void requestBLEPermission() {
            // Asks the handler's owner to request the Bluetooth permission.
            mHandler.sendEmptyMessage(9092);
        }

        @Override
        public boolean isBLEOpen() {
            return isBLEEnable();
        }

        @Override
        public boolean isBLEPermissionAllowed() {
            return DeviceListRepo.this.isBLEPermissionAllowed();
        }

        @Override
        public boolean isAdmin() {
            return isInCurrentFamilyAdmin();
        }
    };

    private OnDeviceServiceListener onDeviceServiceListener = new OnDeviceServiceListener() {
        @Override
        public void onDevicesAdd(List<String> devIds, boolean isFromGroup) {
            // Group-originated additions refetch the home detail through requestData; every other
            // change rebuilds from the SDK's cached bean.
            if (isFromGroup) {
                // 需要重新拉取 homeBean
                requestData();
            } else {
                updateCacheData();
            }
        }

        @Override
        public void onDeviceRemoved(String devId) {
            updateCacheData();
        }

        @Override
        public void onGroupNameChanged(long groupId, String newName) {
            updateCacheData();
        }

        @Override
        public void onDeviceNameChanged(String devId, String newName) {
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
        public void onShareDeviceChanged(List<DeviceBean> deviceBeans) {
            updateCacheData();
        }

        @Override
        public void onShareGroupChanged(List<GroupBean> groups) {
            updateCacheData();
        }

        @Override
        public void onShareFamilyRemoved() {
            updateCacheData();
        }
    };

    private OnCurrentFamilyGetter mOnCurrentFamilyGetter = new OnCurrentFamilyGetter() {
        // Cancels itself first so that later family-info callbacks don't reload again; true is
        // passed to getHomeDetail here, while requestData passes false.
        @Override
        public void onCurrentFamilyInfoGet(long groupMapId, String groupMapName) {
            if (mAbsFamilyService != null) {
                mAbsFamilyService.cancelRequestCurrentFamilyInfo(mOnCurrentFamilyGetter);
                mAbsFamilyService.getHomeDetail(mITuyaHomeResultCallback, true);


                FamilyHomeDataManager.getInstance().registUpgradeStatusListener(mAbsFamilyService.getCurrentHomeId());
            }
        }
    };


}
