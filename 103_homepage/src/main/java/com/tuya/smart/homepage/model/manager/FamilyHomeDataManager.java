/*
 * Keeps one process-wide list of home-screen items and routes device and group events into it. A
 * group manager and a device manager, held in that order, refresh their cached data in
 * analysisData, answer id lookups and have stale items pruned in clearCacheData. A warn manager
 * then adds warn info to the refreshed list. initListener must run before status events can reach
 * the managers, and before clearCacheData or getDeviceParseBean can use the device service; until
 * then those paths skip the service. onDestroy unregisters the listeners and drops the singleton,
 * so the next getInstance builds fresh state.
 */
package com.tuya.smart.homepage.model.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FamilyHomeDataManager {

    private static final String TAG = "FamilyHomeDataManager";

    /**
     * A copy-on-write list that is handed by reference to callers of getUIBeanList. Its iterators
     * work on a snapshot, so the loops below are not disturbed by concurrent writes.
     */
    private List<HomeItemUIBean> mUIBeanList;

    private static volatile FamilyHomeDataManager sFamilyHomeDataManager = null;

    /**
     * Lookup order matters here: the group manager comes first, so getOriginalDataByUIId returns a
     * group match before a device match.
     */
    private List<AbsHomeDataManager> mManagerList;

    private GroupDataManager mGroupDataManager;

    private DevDataManager mDevDataManager;

    private WarnManager mWarnManager;

    private AbsDeviceService mDeviceService;

    /**
     * Double-checked locking; the volatile field makes a fully constructed instance visible to
     * threads that skip the lock.
     */
    public static FamilyHomeDataManager getInstance() {
        if (sFamilyHomeDataManager == null) {
            synchronized (FamilyHomeDataManager.class) {
                if (sFamilyHomeDataManager == null) {
                    sFamilyHomeDataManager = new FamilyHomeDataManager();
                }
            }
        }
        return sFamilyHomeDataManager;
    }


    private FamilyHomeDataManager() {
        mUIBeanList = new CopyOnWriteArrayList<>();
        mManagerList = new ArrayList<>();
        mGroupDataManager = new GroupDataManager();
        mDevDataManager = new DevDataManager();
        mManagerList.add(mGroupDataManager);
        mManagerList.add(mDevDataManager);
        mWarnManager = new WarnManager();
    }

    /**
     * Looks up the device service through the microservice registry. If none is registered, no
     * status events are received and the service-dependent paths below do nothing.
     */
    public void initListener() {
        mDeviceService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDeviceService.class.getName());
        if (mDeviceService != null) {
            mDeviceService.registerClientStatusListener(mOnDevStatusListener, mOnGroupListener);
        }
    }

    /**
     * Creates a home instance for the given id on each call and gives it the shared upgrade
     * callback. Calling it for several homes registers the same callback with each one.
     */
    public void registUpgradeStatusListener(long homeId) {
        TuyaHomeSdk.newHomeInstance(homeId).registerUpgradeStatusListener(deviceUpgradeStatusCallback);
    }

    /**
     * Both data managers receive the same listener.
     */
    public void setDataGetListener(OnDataGetListener onDataGetListener) {
        mGroupDataManager.setDataGetListener(onDataGetListener);
        mDevDataManager.setDataGetListener(onDataGetListener);
    }

    public List<HomeItemUIBean> getUIBeanList() {
        // drop ui beans that have neither a title nor an icon
        checkIllegalData();
        return mUIBeanList;
    }

    /**
     * Refreshes the cached data of every data manager, then updates the warn info.
     */
    public void analysisData(@Nullable Runnable afterAnalysisData) {
        L.e("HlmHomeData", "analysisData");
        boolean hasErrorDevice = false;
        for (AbsHomeDataManager dataManager : mManagerList) {
            // The call sits to the left of || so that every manager's updateDataCache still runs
            // after an earlier one has returned true.
            hasErrorDevice = dataManager.updateDataCache() || hasErrorDevice;
        }
        // Warn info is applied only after all managers have refreshed, and the list goes through
        // the empty-item pruning first.
        mWarnManager.facadeWarnInfo(getUIBeanList());
        if (afterAnalysisData != null) {
            L.d("HlmHomeData", "afterAnalysisData run.");
            afterAnalysisData.run();
        }
    }

    public void requestWarnData(long curFamilyId) {
        mWarnManager.requestWarnData(curFamilyId);
    }

    /**
     * Removes items whose title and icon URL are both empty; an item with either one set stays.
     * The removal happens in a single removeAll after the scan.
     */
    private void checkIllegalData() {
        List<HomeItemUIBean> clearList = new ArrayList<>();
        for (HomeItemUIBean uiBean : mUIBeanList) {
            if (TextUtils.isEmpty(uiBean.getTitle()) && TextUtils.isEmpty(uiBean.getIconUrl())) {
                clearList.add(uiBean);
            }
        }

        if (!clearList.isEmpty()) {
            mUIBeanList.removeAll(clearList);
        }
    }

    public interface OnDataGetListener {

        void notifyDataChanged(boolean hasDevices, boolean isDataChange);

        List<HomeItemUIBean> getUIBeanList();

        boolean isSubItemShown(String uiBeanID);

        ITuyaHome getCurrentTuyaHome();

        boolean isBLEOpen();

        boolean isBLEPermissionAllowed();

        void requestBLEPermission();

        boolean isAdmin();
    }

    private OnDeviceStatusListener mOnDevStatusListener = new OnDeviceStatusListener() {
        private static final String TAG = "HlmHomeData-OnDeviceStatusListener";

        @Override
        public void onStatusChanged(String devId, boolean online) {
            L.i(TAG, String.format("onStatusChanged, devId: %s, online: %b", devId, online));
            // Events for device ids that are not in the SDK's data cache are dropped.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                L.d(TAG, "onlineStatusChange");
                mDevDataManager.onlineStatusChange(deviceBean, online);
            }
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.i(TAG, String.format("onDevInfoUpdate, devId: %s", devId));
            L.d(TAG, "onDevInfoUpdate");
            mDevDataManager.updateInformation(devId);
        }

        @Override
        public void onDpUpdate(String devId, String dps) {
            L.i(TAG, String.format("onDpUpdate, devId: %s, dps: %s", devId, dps));
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                boolean ret = mDevDataManager.updateDpsState(deviceBean, dps);
                L.d(TAG, "onDpUpdate result: " + ret);
            }
        }
    };

    private ITuyaDeviceUpgradeStatusCallback deviceUpgradeStatusCallback = new ITuyaDeviceUpgradeStatusCallback() {
        private static final String TAG = "HlmHomeData-ITuyaDeviceUpgradeStatusCallback";

        @Override
        public void onStatusUpgrade(String devId, UpgradeStatusEnum upgradeStatusEnum) {
            L.i(TAG, "onStatusUpgrade, devId: " + devId + ", enum: " + upgradeStatusEnum);
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                L.d(TAG, "onStatusUpgrade.");
                // Any status other than UPDATING clears the updating flag.
                if (upgradeStatusEnum == UpgradeStatusEnum.UPDATING) {
                    mDevDataManager.updatingStatusChange(deviceBean, true);
                } else {
                    mDevDataManager.updatingStatusChange(deviceBean, false);
                }
            }
        }
    };

    private OnGroupStatusListener mOnGroupListener = new OnGroupStatusListener() {
        private static final String TAG = "HlmHomeData-OnGroupStatusListener";

        @Override
        public void onGroupInfoUpdate(long groupId) {
            L.i(TAG, String.format("onGroupInfoUpdate, groupId: %d", groupId));
            L.d(TAG, "onGroupInfoUpdate");
            mGroupDataManager.updateInformation(groupId);
        }

        @Override
        public void onDpUpdate(long groupId, String dps) {
            L.i(TAG, String.format("onDpUpdate, groupId: %d, dps: %s", groupId, dps));
            // Group dps changes are ignored when the group is not in the SDK's data cache. Group
            // info updates, by contrast, are forwarded by id without that check.
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (groupBean != null) {
                boolean ret = mGroupDataManager.updateDpsState(groupBean, dps);
                L.d(TAG, "onDpUpdate result: " + ret);
            }
        }
    };

    /**
     * Rebuilds the list of valid ids from both managers, then removes every item whose id is not
     * among them, for example an item for a device that is no longer in the home. The removed
     * device and group ids are reported to the device service. Items whose id is still valid but
     * which have no title or icon are removed without being reported.
     */
    public void clearCacheData(@Nullable Runnable afterClearCache) {
        L.e("HlmHomeData", "clearCacheData");

        // This is a plain list, so each contains check below scans all ids linearly.
        List<String> idList = new ArrayList<>();
        for (AbsHomeDataManager dataManager : mManagerList) {
            idList.addAll(dataManager.generateIdList());
        }
        List<HomeItemUIBean> clearList = new ArrayList<>();
        List<String> clearDevIdList = new ArrayList<>();
        List<Long> clearGroupIdList = new ArrayList<>();
        for (HomeItemUIBean uiBean : mUIBeanList) {
            String uiBeanId = uiBean.getId();
            if (!idList.contains(uiBeanId)) {
                clearList.add(uiBean);
                if (HomeItemUIBean.isDevice(uiBeanId)) {
                    // The device manager's parse result is a String id and the group manager's is
                    // a Long, hence the different casts.
                    clearDevIdList.add((String) mDevDataManager.parseClientId(uiBeanId));
                } else if (HomeItemUIBean.isGroup(uiBeanId)) {
                    clearGroupIdList.add((Long) mGroupDataManager.parseClientId(uiBeanId));
                }
            } else {
                // also drop ui beans that have neither a title nor an icon
                if (TextUtils.isEmpty(uiBean.getTitle()) && TextUtils.isEmpty(uiBean.getIconUrl())) {
                    clearList.add(uiBean);
                }
            }
        }

        if (!clearList.isEmpty()) {
            mUIBeanList.removeAll(clearList);
        }

        if (mDeviceService != null) {
            mDeviceService.clearCacheWhenClientLose(clearDevIdList, clearGroupIdList);
        }
        if (afterClearCache != null) {
            L.d("HlmHomeData", "afterClearCache run.");
            afterClearCache.run();
        }
    }

    public Object getClickData(HomeItemUIBean clickBean) {
        return getOriginalDataByUIId(clickBean.getId());
    }

    /**
     * Asks each manager in turn and stops at the first non-null result; returns null when no
     * manager returns data for the id.
     */
    public Object getOriginalDataByUIId(String uIBeanId) {
        Object retData = null;
        for (AbsHomeDataManager dataManager : mManagerList) {
            retData = dataManager.getClickOriginalData(uIBeanId);
            if (retData != null) {
                break;
            }
        }
        return retData;
    }

    /**
     * Expands or collapses the clicked item and collapses every other item the caller reports as
     * shown. For example, clicking B while A is shown, with isShown true, sets B to true and A to
     * false and returns true. Returns false only when no item matched the click id or the shown
     * list.
     */
    public boolean updateShownData(List<HomeItemUIBean> showedItems, HomeItemUIBean clickBean, boolean isShown) {
        boolean isUpdate = false;
        for (HomeItemUIBean uiBean : mUIBeanList) {
            if (clickBean.getId().equals(uiBean.getId())) {
                uiBean.setShowAllSubItems(isShown);
                isUpdate = true;
            } else if (showedItems != null && showedItems.contains(uiBean)) {
                uiBean.setShowAllSubItems(false);
                isUpdate = true;
            }
        }

        return isUpdate;
    }

    public IClientParseBean getDeviceParseBean(String uiBeanId) {
        if (mDeviceService != null) {
            // The managers' isThisID checks choose the branch. An id that neither manager accepts,
            // or a missing device service, yields null.
            if (mDevDataManager.isThisID(uiBeanId)) {
                String devId = (String) mDevDataManager.parseClientId(uiBeanId);
                return mDeviceService.getDeviceParse(devId);
            } else if (mGroupDataManager.isThisID(uiBeanId)) {
                long groupId = (long) mGroupDataManager.parseClientId(uiBeanId);
                return mDeviceService.getDeviceParse(groupId);
            }
        }
        return null;
    }

    public void onDestroy() {
        if (mDeviceService != null) {
            mDeviceService.unregisterClientStatusListener(mOnDevStatusListener, mOnGroupListener);
        }
        if (mWarnManager != null) {
            mWarnManager.onDestroy();
        }
        // Clearing the static reference lets getInstance create a new manager; callers still
        // holding this instance keep its old lists.
        sFamilyHomeDataManager = null;
    }

}
