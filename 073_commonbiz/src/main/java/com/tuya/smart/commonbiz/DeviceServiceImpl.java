/*
 * Caches, per device or group, a parsed ClientParseBean and an OperateAndStatusManager, both
 * stored under the same string key. A device key comes from DeviceTool.generateKey and a group key
 * from GroupTool.generateKey. Callers feed a DeviceBean or GroupBean through updateDeviceParseData
 * or updateGroupParseData, which build or refresh both entries. After that, getDeviceParse reads
 * the parse cache and publishDps sends a DP command to the matching manager. Device removal,
 * logout and destroy drain the maps and call onDestroy on the managers. The device lookups by raw
 * devId find an entry only when the key built from the DeviceBean equals that devId.
 */
package com.tuya.smart.commonbiz;

import androidx.annotation.Nullable;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.commonbiz.api.infrared.IInfraredSubDevDisplayManager;
import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.manager.DeviceTool;
import com.tuya.smart.commonbiz.manager.GroupTool;
import com.tuya.smart.commonbiz.manager.OperateAndStatusManager;
import com.tuya.smart.commonbiz.manager.infrared.InfraredSubDevDisplayManagerImpl;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceServiceImpl extends AbsDeviceMonitorService {

    private static final String TAG = "DeviceServiceImpl";
    //定义快捷操作数据集合
    private Map<String, ClientParseBean> mDevOperateMapCache;
    //定义本地控制状态刷新机制
    private Map<String, OperateAndStatusManager> mOperateAndStatusManager;

    private DeviceTool mDeviceTool;
    private GroupTool mGroupTool;

    /**
     * Created once and kept for the service's lifetime; only onLogout clears its in-memory
     * settings.
     */
    private final IInfraredSubDevDisplayManager mInfraredSubDevShownManager;

    // 未传入回调时使用的默认回调，仅打印结果
    private final IResultCallback mIResultCallback = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            // Code and message are joined with no separator.
            L.e(TAG, "" + code + error);
        }

        @Override
        public void onSuccess() {
            L.e(TAG, "onSuccess");
        }
    };

    public DeviceServiceImpl() {
        // ConcurrentHashMap rejects null keys and values. This is why the devId methods return
        // early on null instead of calling get or remove with it.
        mDevOperateMapCache = new ConcurrentHashMap<>();
        mOperateAndStatusManager = new ConcurrentHashMap<>();
        mDeviceTool = new DeviceTool();
        mGroupTool = new GroupTool();
        mInfraredSubDevShownManager = new InfraredSubDevDisplayManagerImpl();
    }

    public void clearCache() {
        // Each manager's onDestroy runs before the map is cleared, so no manager is dropped while
        // it is still running. Parse-cache entries need no teardown.
        for (Map.Entry<String, OperateAndStatusManager> operateAndStatusManagerEntry : mOperateAndStatusManager.entrySet()) {
            operateAndStatusManagerEntry.getValue().onDestroy();
        }
        mOperateAndStatusManager.clear();
        mDevOperateMapCache.clear();
    }

    public void registerClientStatusListener(OnDeviceStatusListener onDeviceStatusListener, OnGroupStatusListener onGroupStatusListener) {
        // The device listener goes to DeviceTool and the group listener to GroupTool. To
        // unregister, pass the same two instances.
        mDeviceTool.registerClientStatusListener(onDeviceStatusListener);
        mGroupTool.registerClientStatusListener(onGroupStatusListener);
    }

    public void unregisterClientStatusListener(OnDeviceStatusListener onDeviceStatusListener, OnGroupStatusListener onGroupStatusListener) {
        mDeviceTool.unregisterClientStatusListener(onDeviceStatusListener);
        mGroupTool.unregisterClientStatusListener(onGroupStatusListener);
    }

    @Nullable
    public IClientParseBean updateDeviceParseData(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return null;
        }
        IClientParseBean deviceParseBean;
        String key = mDeviceTool.generateKey(deviceBean);
        // A null key returns null and leaves both caches untouched.
        if (key == null) {
            L.w(TAG, "Sorry, not allowed key{devId}=null here{updateDeviceParseData}.");
            return null;
        }
        deviceParseBean = mDevOperateMapCache.get(key);
        // An existing bean is updated in place, so any caller still holding it from an earlier
        // call sees the new data.
        if (deviceParseBean != null) {
            mDeviceTool.updateClientParseBean(deviceParseBean, deviceBean);
        } else {
            deviceParseBean = mDeviceTool.generateDeviceParseBean(deviceBean);
            if (deviceParseBean != null) {
                // The tool must return a ClientParseBean here; any other IClientParseBean makes
                // this cast throw ClassCastException.
                mDevOperateMapCache.put(key, (ClientParseBean) deviceParseBean);
            }
        }
        // A device manager is created once per key. Unlike the group path, an existing device
        // manager is not passed the newer DeviceBean.
        if (mOperateAndStatusManager.get(key) == null) {
            mOperateAndStatusManager.put(key, mDeviceTool.generateManager(deviceBean));
        }
        return deviceParseBean;
    }

    @Nullable
    public IClientParseBean updateGroupParseData(GroupBean groupBean) {
        if (groupBean == null) {
            return null;
        }
        IClientParseBean deviceParseBean;
        // There is no null check on this key, so GroupTool.generateKey must not return null;
        // ConcurrentHashMap.get throws on a null key.
        String key = mGroupTool.generateKey(groupBean);
        deviceParseBean = mDevOperateMapCache.get(key);
        if (deviceParseBean != null) {
            mGroupTool.updateClientParseBean(deviceParseBean, groupBean);
        } else {
            deviceParseBean = mGroupTool.generateDeviceParseBean(groupBean);
            if (deviceParseBean != null) {
                mDevOperateMapCache.put(key, (ClientParseBean) deviceParseBean);
            }
        }
        OperateAndStatusManager operateAndStatusManager = mOperateAndStatusManager.get(key);
        if (operateAndStatusManager == null) {//这里设计上不希望出现管理者实例为空
            mOperateAndStatusManager.put(key, mGroupTool.generateManager(groupBean));
        } else {
            // An existing group manager is refreshed with the latest GroupBean, so later
            // publishDps calls work on current group data.
            operateAndStatusManager.updateData(groupBean);
        }
        return deviceParseBean;
    }

    @Nullable
    public IClientParseBean getDeviceParse(String devId) {
        if (devId == null) {
            L.w(TAG, "Sorry, not allowed devId=null here{getDeviceParse}.");
            return null;
        }
        // Reads the parse cache directly by devId, with no generateKey step.
        return mDevOperateMapCache.get(devId);
    }

    public IClientParseBean getDeviceParse(long groupId) {
        // Finds the entry only when GroupTool.generateKey(groupId) matches the key that
        // updateGroupParseData built from the GroupBean.
        return mDevOperateMapCache.get(GroupTool.generateKey(groupId));
    }

    /**
     * Removes parse-cache entries only; managers stay, so publishDps still works for these ids.
     * Both lists must be non-null. Null elements are logged and skipped.
     */
    public void clearCacheWhenClientLose(List<String> devIdList, List<Long> groupIdList) {
        for (String id : devIdList) {
            if (id != null) {
                mDevOperateMapCache.remove(id);
            } else {
                L.w(TAG, "Sorry, not allowed devId=null here{clearCacheWhenClientLose}.");
            }
        }

        for (Long groupId : groupIdList) {
            if (groupId != null) {
                mDevOperateMapCache.remove(GroupTool.generateKey(groupId));
            } else {
                L.w(TAG, "Sorry, not allowed groupId=null here{clearCacheWhenClientLose}.");
            }
        }
    }

    public IInfraredSubDevDisplayManager getInfraredSubDevShownManager() {
        return mInfraredSubDevShownManager;
    }

    public void publishDps(String devId, String dps, IResultCallback callback) {
        if (devId == null) {
            L.w(TAG, "Sorry, not allowed devId=null here{publishDps}.");
            return;
        }
        OperateAndStatusManager operateAndStatusManager = mOperateAndStatusManager.get(devId);
        // With no manager for devId, the command is dropped and no callback is called. A null
        // callback is replaced by the default that only logs.
        if (operateAndStatusManager != null) {
            if (callback != null) {
                operateAndStatusManager.publishDps(dps, callback);
            } else {
                operateAndStatusManager.publishDps(dps, mIResultCallback);
            }
        }
    }

    public void publishDps(long groupId, String dps, IResultCallback callback) {
        // Same routing as the devId overload, with the key built from the group id.
        OperateAndStatusManager operateAndStatusManager = mOperateAndStatusManager.get(GroupTool.generateKey(groupId));
        if (operateAndStatusManager != null) {
            if (callback != null) {
                operateAndStatusManager.publishDps(dps, callback);
            } else {
                operateAndStatusManager.publishDps(dps, mIResultCallback);
            }
        }
    }

    //------------------------------------------------------------------------------------生命周期

    public void onLogout() {
        // Logout also clears the infrared settings memory cache, which onDestroy leaves as it is.
        clearCache();
        mInfraredSubDevShownManager.clearSettingsMemoryCache();
    }

    @Override
    public void onDeviceRemoved(String devId) {
        if (devId == null) {
            L.w(TAG, "Sorry, not allowed devId=null here{onDeviceRemoved}.");
            return;
        }
        // Listeners are notified before the local entries are removed, so during their callbacks
        // getDeviceParse(devId) can still return the old bean.
        super.onDeviceRemoved(devId);
        mDevOperateMapCache.remove(devId);
        // remove returns the manager, so it can be destroyed after it leaves the map.
        OperateAndStatusManager operateAndStatusManager = mOperateAndStatusManager.remove(devId);
        if (operateAndStatusManager != null) {
            operateAndStatusManager.onDestroy();
        }
    }

    public void onDestroy() {
        clearCache();
    }
}
