/*
 * Keeps the home page's list of HomeItemUIBean rows in step with a family's raw items of type T,
 * which subclasses expose through the abstract accessors. updateDataCache checks every item first,
 * then finds or creates the row whose id matches generateUIBeanID, copies state into it, sets its
 * status tip and finally hands offline BLE clients to the BLE layer or asks for permission. The
 * single-item entry points (online, updating, information and data point changes) refresh one row
 * and then call notifyDataChanged on the listener. The listener set through setDataGetListener
 * owns the shared row list; most entry points return early while it is null, but updateDpsState
 * reads it without a check, so it must be set before that call.
 */
package com.tuya.smart.homepage.model.manager;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpDisplayBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.homepage.action.BLEBusiness;
import com.tuya.smart.homepage.repository.R;
import com.tuya.smart.homepage.view.bean.BleOnlineStatus;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.SensorUIBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public abstract class AbsHomeDataManager<T> {

    /**
     * Error code meaning no error; any item whose code differs from it makes updateDataCache
     * return true.
     */
    static final int ERROR_CODE_NONE = 0;

    private static final String TAG = "AbsHomeDataManager";

    /**
     * Owns the shared row list, answers BLE state queries and receives change notifications; null
     * until setDataGetListener is called.
     */
    FamilyHomeDataManager.OnDataGetListener mDataListener;

    /**
     * Resolved from the service manager when each instance is created, because field initializers
     * run before the constructor body.
     */
    AbsDeviceService mDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());

    AbsFamilyService mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());

    AbsHomeDataManager() {
    }

    public void setDataGetListener(FamilyHomeDataManager.OnDataGetListener dataListener) {
        mDataListener = dataListener;
    }

    /**
     * Key that ties a raw item to its row; every lookup compares it with HomeItemUIBean.getId.
     */
    public abstract String generateUIBeanID(T originalData);

    public abstract String getClientId(T originalData);

    public abstract boolean isThisID(String id);

    public abstract Object parseClientId(String id);

    public abstract List<T> getOriginalDataList();

    public abstract List<String> generateIdList();

    public abstract T getClickOriginalData(String id);

    public abstract T getOriginalDataById(Object id);

    protected abstract long getErrorCode(T bean);

    protected abstract boolean isOnline(T bean);

    protected abstract boolean isUpdating(T bean);

    protected abstract boolean isShare(T bean);

    protected abstract String getTitle(T data);

    protected abstract int getRoomSortId(T data);

    protected abstract int getAllClientSortId(T data);

    protected abstract long getActiveTime(T data);

    protected abstract void updateDataRoomBelongs(HomeItemUIBean item, T data);

    protected abstract String getIconUrl(T data);

    protected abstract boolean isClientBLEAndOffline(T data);

    protected abstract boolean isMeshDevice(T data);

    /**
     * Bit 0 flags a timer error: a code of 3 gives 3 & 1 = 1, so true; a code of 2 gives 0, so
     * false.
     */
    private static boolean isDpTimerError(long errorCode) {
        return (errorCode & 0x01) > 0;
    }

    protected abstract boolean isDataLegal(T data);

    protected abstract String getCategory(T data);

    protected abstract BleOnlineStatus bleOnlineStatus(T data);

    /**
     * A timer error takes priority over every other state. Online rows map switch status -1 to the
     * offline text, 1 to on, 2 to off, and 0 or any other value to online; offline rows always get
     * the offline text. It reads online and switch status from the row, so it must run after those
     * have been filled in, which is why updateDataCache calls it after updateNormalInfo.
     */
    protected void updateUIBeanStatusTip(T data, HomeItemUIBean homeItemUIBean) {
        String statusTip;
        if (isDpTimerError(this.getErrorCode(data))) {
            statusTip = MicroContext.getApplication().getResources().getString(R.string.update_notify_title);
        } else if (homeItemUIBean.isOnline()) {
            switch (homeItemUIBean.getSwitchStatus()) {
                case -1:
                    statusTip = MicroContext.getApplication().getResources().getString(R.string.ty_smart_scene_device_offline);
                    break;
                case 1:
                    statusTip = MicroContext.getApplication().getResources().getString(R.string.device_on);
                    break;
                case 2:
                    statusTip = MicroContext.getApplication().getResources().getString(R.string.device_off);
                    break;
                case 0:
                default:
                    statusTip = MicroContext.getApplication().getResources().getString(R.string.ty_smart_scene_device_online);
                    break;
            }
        } else {
            statusTip = MicroContext.getApplication().getResources().getString(R.string.ty_smart_scene_device_offline);
        }

        homeItemUIBean.setStatusTip(statusTip);
    }

    protected abstract IClientParseBean updateDeviceParseBean(T data);

    /**
     * Copies every per-item field into the row, then room data, then data point state; null data
     * leaves the row untouched.
     */
    private void updateNormalInfo(T data, HomeItemUIBean homeItem) {
        if (data == null) {
            return;
        }

        homeItem.setActiveTime(this.getActiveTime(data));

        homeItem.setRoomSortId(this.getRoomSortId(data));
        homeItem.setClientSortId(this.getAllClientSortId(data));

        homeItem.setTitle(this.getTitle(data));
        homeItem.setShared(this.isShare(data));
        homeItem.setOnline(this.isOnline(data));
        homeItem.setUpdating(this.isUpdating(data));
        homeItem.setCategory(this.getCategory(data));
        homeItem.setBleOnlineStatus(bleOnlineStatus(data));

        // The expanded state comes from the listener by row id, so a rebuilt row keeps whether its
        // sub-items were shown.
        if (mDataListener != null) {
            homeItem.setShowAllSubItems(mDataListener.isSubItemShown(homeItem.getId()));
        }

        homeItem.setErrorCode(this.getErrorCode(data));

        homeItem.setIconUrl(this.getIconUrl(data));

        long start = System.currentTimeMillis();
        this.updateDataRoomBelongs(homeItem, data);
        long end = System.currentTimeMillis();
        L.i("HlmHomeData", "updateDataRoomBelongs time consuming: " + (end - start) + "ms");

        // Display data points are refreshed before the data point info. updateHomeItemDpsInfo
        // rebuilds the sensor list again through updateSubItems when the parse bean has operable
        // data points.
        IClientParseBean operateBean = this.updateDeviceParseBean(data);
        if (operateBean != null) {
            long start1 = System.currentTimeMillis();
            updateHomeItemDisplayDps(operateBean, homeItem);
            updateHomeItemDpsInfo(operateBean, homeItem);
            long end1 = System.currentTimeMillis();
            L.i("HlmHomeData", "updateHomeItemDisplayDps&updateHomeItemDpsInfo time consuming: " + (end1 - start1) + "ms");
        }
    }

    /**
     * Returns true when any item has a non-zero error code. Returns false without touching any row
     * when the listener is null or any item is illegal.
     */
    final boolean updateDataCache() {
        if (mDataListener == null) {
            return false;
        }

        List<String> bleOfflineDevIds = new ArrayList<>();
        boolean hasError = false;
        boolean needUpdate = true;
        List<T> list = getOriginalDataList();
        // Legality is checked for all items before any row is written, so a bad item never leaves
        // the list half updated.
        for (T bean : list) {
            if (!isDataLegal(bean)) {
                needUpdate = false;
                break;
            }
        }

        if (!needUpdate) {
            L.e(TAG, "has illegal data, stop update.");
            return false;
        }

        List<HomeItemUIBean> mUIBeanList = mDataListener.getUIBeanList();
        Map<String, HomeItemUIBean> uiBeanMap = null;
        // On API 24 and later the id-to-row map is built once per pass, and the merge function
        // keeps the later of two rows that share an id. Older versions fall back to a linear
        // search for each item.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uiBeanMap = mUIBeanList.stream().collect(Collectors.toMap(HomeItemUIBean::getId, Function.identity(), (key1, key2) -> key2));
        }
        boolean hasMeshDevice = false;
        for (T bean : list) {
            L.i("HlmHomeData", "updateDataCache name: " + getTitle(bean) + ", id: " + getClientId(bean));

            String id = this.generateUIBeanID(bean);
            HomeItemUIBean mUIBean;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // A row created here is appended to the list but not to uiBeanMap, so the map only
                // holds rows that existed before this pass.
                mUIBean = getHomeItemUIBean(id, mUIBeanList, uiBeanMap);
            } else {
                mUIBean = getHomeItemUIBean(id, mUIBeanList);
            }

            updateNormalInfo(bean, mUIBean);

            if (this.getErrorCode(bean) != ERROR_CODE_NONE) {
                hasError = true;
            }

            this.updateUIBeanStatusTip(bean, mUIBean);

            if (isClientBLEAndOffline(bean)) {
                bleOfflineDevIds.add(getClientId(bean));
            }
            if (isMeshDevice(bean)) {
                hasMeshDevice = true;
            }
        }

        // Runs only when offline BLE clients or mesh items exist. With BLE on and permission
        // granted, the offline ids go to the BLE layer as a JSON array string, e.g. ids a and b
        // become ["a","b"]. With BLE on but no permission, permission is requested. With BLE off,
        // nothing happens. Mesh items alone lead to no call even when permission is granted.
        if (!bleOfflineDevIds.isEmpty() || hasMeshDevice) {
            if (mDataListener.isBLEOpen() && mDataListener.isBLEPermissionAllowed()) {
                if (!bleOfflineDevIds.isEmpty()) {
                    String uuids = JSONArray.toJSONString(bleOfflineDevIds);
                    BLEBusiness.INSTANCE.addLinkIds(uuids);
                }
            } else if (mDataListener.isBLEOpen() && !mDataListener.isBLEPermissionAllowed()) {
                mDataListener.requestBLEPermission();
            }
        }

        return hasError;
    }

    /**
     * The online value written to the row is read again from the bean through isOnline(bean). The
     * lookup appends a new row when no id matches, so an unseen item gains a row here.
     */
    public final void onlineStatusChange(T bean, boolean isOnline) {
        if (!isDataLegal(bean) || mDataListener == null) {
            return;
        }
        String id = generateUIBeanID(bean);
        HomeItemUIBean mUIBean = getHomeItemUIBean(id, mDataListener.getUIBeanList());
        if (mUIBean != null) {
            mUIBean.setOnline(isOnline(bean));
            mUIBean.setBleOnlineStatus(bleOnlineStatus(bean));
            this.updateUIBeanStatusTip(bean, mUIBean);
            mDataListener.notifyDataChanged(false, false);
        }
    }

    /**
     * Unlike onlineStatusChange, this writes the passed flag directly; a missing row is created
     * and appended as well.
     */
    public final void updatingStatusChange(T bean, boolean isUpdating) {
        if (!isDataLegal(bean) || mDataListener == null) {
            return;
        }
        String id = generateUIBeanID(bean);
        HomeItemUIBean mUIBean = getHomeItemUIBean(id, mDataListener.getUIBeanList());
        if (mUIBean != null) {
            mUIBean.setUpdating(isUpdating);
            mDataListener.notifyDataChanged(false, false);
        }
    }

    /**
     * True only when the mesh id is non-empty and the group type equals 1.
     */
    static boolean isBleMeshGroup(GroupBean bean) {
        return !TextUtils.isEmpty(bean.getMeshId()) && bean.getType() == 1;
    }

    /**
     * Resolves the raw item through getOriginalDataById and reruns the full per-item refresh for
     * that single row, creating the row if it is missing.
     */
    public final void updateInformation(Object id) {
        if (id == null || mDataListener == null) {
            return;
        }
        T data = getOriginalDataById(id);
        if (!isDataLegal(data)) {
            L.e(TAG, "updateInformation data is illegal, stop update.");
            return;
        }
        String uniId = generateUIBeanID(data);
        HomeItemUIBean mUIBean = getHomeItemUIBean(uniId, mDataListener.getUIBeanList());
        if (mUIBean != null) {
            updateNormalInfo(data, mUIBean);
            mDataListener.notifyDataChanged(false, false);
        }

    }

    protected abstract void updateHomeBeanByDpsChange(T data, IClientParseBean deviceOperateBean, HomeItemUIBean mUIBean);

    protected abstract IClientParseBean getDeviceParseBean(T data);

    /**
     * Uses findHomeUIBean, so it never creates rows and returns false when none matches. It also
     * returns false for illegal data, a null parse bean, or a parse bean with no operable, switch
     * or display data points. Otherwise it returns true whether or not any value changed, and
     * notifies the listener only when one did.
     */
    public final boolean updateDpsState(T data, String dp) {
        if (!isDataLegal(data)) {
            return false;
        }

        String mid = generateUIBeanID(data);
        HomeItemUIBean homeItemUIBean = findHomeUIBean(mid, mDataListener.getUIBeanList());
        if (homeItemUIBean == null) {
            return false;
        }

        IClientParseBean deviceOperateBean = getDeviceParseBean(data);
        if (deviceOperateBean == null) {
            return false;
        }

        // Nothing in this parse bean can react to a data point report.
        if (!deviceOperateBean.hasDpOperate() && !deviceOperateBean.hasSwitch() && (deviceOperateBean.getDpDisplayBeanList() == null || deviceOperateBean.getDpDisplayBeanList().isEmpty())) {
            return false;
        }

        if (hasDpsUpdate(deviceOperateBean, dp)) {
            updateHomeBeanByDpsChange(data, deviceOperateBean, homeItemUIBean);
            this.updateUIBeanStatusTip(data, homeItemUIBean);
            mDataListener.notifyDataChanged(false, false);
            return true;
        } else {
            L.w(TAG, "dps no update.");
            return true;
        }
    }

    /**
     * The non-short-circuit |= lets every bean in the list be updated even after an earlier one
     * changed. Each element is cast to IDpParseBean.
     */
    static boolean tryUpdateOperateBeanList(List parseBeanList, LinkedHashMap<String, Object> dpsMap) {
        boolean ret = false;
        for (Object operateBean : parseBeanList) {
            boolean tmpRet = tryUpdateOperateBean((IDpParseBean) operateBean, dpsMap);
            ret |= tmpRet;
        }

        return ret;
    }

    static boolean tryUpdateOperateBean(IDpParseBean operateBean, LinkedHashMap<String, Object> dpsMap) {
        boolean isUpdate = false;

        String dpId = operateBean.getDpId();
        // Updates only when the report contains this dp id and its value differs by equals: with a
        // report of {"1":true}, a bean for dp 1 holding false is updated and returns true, while
        // one already holding true returns false.
        if (dpsMap.containsKey(dpId) && !dpsMap.get(dpId).equals(operateBean.getCurDpValue())) {
            operateBean.updateCurDpValue(dpsMap.get(dpId));
            isUpdate = true;
        }

        return isUpdate;
    }

    /**
     * Parses the report JSON into an ordered map keyed by dp id, e.g. {"1":true,"2":30}. The
     * operable list, the switch bean and the display list are each tried in turn, and any change
     * makes the result true. Display beans go through the same IDpParseBean cast, so they must
     * implement that interface.
     */
    static boolean hasDpsUpdate(IClientParseBean deviceOperateBean, String dp) {
        boolean isUpdate = false;
        LinkedHashMap<String, Object> dpsMap = JSONObject.parseObject(dp, new TypeReference<LinkedHashMap<String, Object>>() {
        });

        if (deviceOperateBean.hasDpOperate()) {
            isUpdate = tryUpdateOperateBeanList(deviceOperateBean.getDpParseBeanList(), dpsMap);
        }

        if (deviceOperateBean.hasSwitch()) {
            boolean tmpRet = tryUpdateOperateBean(deviceOperateBean.getSwitchDpParseBean(), dpsMap);
            isUpdate |= tmpRet;
        }

        if (deviceOperateBean.getDpDisplayBeanList() != null && !deviceOperateBean.getDpDisplayBeanList().isEmpty()) {
            boolean tmpRet = tryUpdateOperateBeanList(deviceOperateBean.getDpDisplayBeanList(), dpsMap);
            isUpdate |= tmpRet;
        }

        return isUpdate;
    }

    /**
     * Looks the id up in the map when one was built, otherwise in the list. A missing row is
     * created with this id and appended to the list, so the result is never null.
     */
    private static HomeItemUIBean getHomeItemUIBean(String mid, List<HomeItemUIBean> mUIBeanList, Map<String, HomeItemUIBean> uiBeanMap) {
        HomeItemUIBean mUIBean;

        if (uiBeanMap != null) {
            mUIBean = findHomeUIBean(mid, uiBeanMap);
        } else {
            mUIBean = findHomeUIBean(mid, mUIBeanList);
        }

        if (mUIBean == null) {
            mUIBean = new HomeItemUIBean();
            mUIBean.setId(mid);
            mUIBeanList.add(mUIBean);
        }

        return mUIBean;
    }

    /**
     * List-only variant used by the single-item entry points; it likewise appends a new row when
     * none matches.
     */
    private static HomeItemUIBean getHomeItemUIBean(String mid, List<HomeItemUIBean> mUIBeanList) {
        HomeItemUIBean mUIBean = findHomeUIBean(mid, mUIBeanList);

        if (mUIBean == null) {
            mUIBean = new HomeItemUIBean();
            mUIBean.setId(mid);
            mUIBeanList.add(mUIBean);
        }

        return mUIBean;
    }

    private static HomeItemUIBean findHomeUIBean(String id, Map<String, HomeItemUIBean> uiBeanMap) {
        return uiBeanMap.get(id);
    }

    /**
     * Below API 24 this is a linear scan that returns the first row with the id. From API 24 it
     * builds a fresh map on each call, where the later duplicate wins, so duplicate ids can
     * resolve to different rows on different versions. On that path a null list gives null.
     */
    private static HomeItemUIBean findHomeUIBean(String id, List<HomeItemUIBean> mUIBeanList) {
        HomeItemUIBean mResult = null;
        if (Build.VERSION_CODES.N > Build.VERSION.SDK_INT) {
            for (HomeItemUIBean mUIBean : mUIBeanList) {
                if (mUIBean.getId().equals(id)) {
                    mResult = mUIBean;
                    break;
                }
            }
            return mResult;
        } else {
            if (mUIBeanList != null) {
                Map<String, HomeItemUIBean> uiBeanMap = mUIBeanList.stream().collect(Collectors.toMap(HomeItemUIBean::getId, Function.identity(), (key1, key2) -> key2));
                return uiBeanMap.get(id);
            }
            return null;
        }
    }

    /**
     * Rebuilds the sub-item list, reusing and clearing the existing list when there is one. Each
     * operable data point becomes one ClientDpUiBean with its position as index and the row id as
     * parent. The online flag is taken from the row, so the row's online state must be set before
     * this runs. Icon font content is filled only when the icon font service is found.
     */
    static void updateSubItems(IClientParseBean deviceOperateBean,
                               HomeItemUIBean mUIBean) {
        List<ClientDpUiBean> deviceUIBeanList = mUIBean.getDeviceUiBeanList();
        if (deviceUIBeanList == null) {
            deviceUIBeanList = new ArrayList<>();
        } else {
            deviceUIBeanList.clear();
        }

        int cnt = deviceOperateBean.getDpParseBeanList().size();
        AbsIconFontService fontService = (AbsIconFontService) MicroServiceManager.getInstance().findServiceByInterface(AbsIconFontService.class.getName());
        for (int i = 0; i < cnt; ++i) {
            IDpParseBean operateBean = (IDpParseBean) deviceOperateBean.getDpParseBeanList().get(i);
            ClientDpUiBean deviceUiBean = new ClientDpUiBean();
            deviceUiBean.setSwitchStatus(deviceOperateBean.getSwitchStatus());
            deviceUiBean.setStatus(operateBean.getStatus());
            deviceUiBean.setDisplayStatus(operateBean.getDisplayStatus());
            deviceUiBean.setTitle(operateBean.getName());
            deviceUiBean.setParentId(mUIBean.getId());
            deviceUiBean.setOnline(mUIBean.isOnline());
            deviceUiBean.setId(operateBean.getDpId());
            deviceUiBean.setIndex(i);
            // The bool flag is set only when the type string is exactly "bool".
            deviceUiBean.setBoolDp("bool".equals(operateBean.getType()));

            if (fontService != null) {
                String content = fontService.getIconFontContent(operateBean.getIconFont());
                deviceUiBean.setIconFontContent(content);
            }
            deviceUIBeanList.add(deviceUiBean);
        }

        // The sensor list is refreshed before the new sub-item list is attached to the row.
        updateHomeItemDisplayDps(deviceOperateBean, mUIBean);
        mUIBean.setDeviceUiBeanList(deviceUIBeanList);
    }

    /**
     * Sub-items exist only for operable data points; otherwise the list is set to null. The switch
     * status is copied only for 0, 1 and 2, so any other value leaves the row's previous status in
     * place.
     */
    static void updateHomeItemDpsInfo(IClientParseBean operateBean, HomeItemUIBean mUIBean) {
        if (operateBean.hasDpOperate()) {
            updateSubItems(operateBean, mUIBean);
        } else {
            mUIBean.setDeviceUiBeanList(null);
        }

        switch (operateBean.getSwitchStatus()) {
            case 0:
                mUIBean.setSwitchStatus(0);
                break;

            case 1:
                mUIBean.setSwitchStatus(1);
                break;

            case 2:
                mUIBean.setSwitchStatus(2);
                break;
        }
    }

    /**
     * Rebuilds the sensor list from the display beans, taking the icon from the icon font and the
     * text from the display status. A null display list leaves the row's previous sensor list
     * unchanged.
     */
    static void updateHomeItemDisplayDps(IClientParseBean operateBean, HomeItemUIBean mUIBean) {
        if (operateBean.getDpDisplayBeanList() != null) {
            List<SensorUIBean> uiBeans = new ArrayList<>();
            for (Object item : operateBean.getDpDisplayBeanList()) {
                IDpDisplayBean parseBean = (IDpDisplayBean) item;
                SensorUIBean bean = new SensorUIBean();
                bean.setIcon(parseBean.getIconFont());
                bean.setContent(parseBean.getDisplayStatus());
                uiBeans.add(bean);
            }

            mUIBean.setSensorUIBeanList(uiBeans);
        }
    }
}
