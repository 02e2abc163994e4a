/*
 * Keeps one SDK group instance per group, listens on it and forwards data point and info updates
 * to the listener given at construction. publishDps sends commands through the same instance. When
 * updated data shows a different number of member devices, the instance is torn down and
 * recreated. onDestroy unregisters and frees the instance.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.Map;

public class OperateAndStatusGroupManager extends OperateAndStatusManager<GroupBean> {

    private ITuyaGroup mTuyaGroup;
    private OnGroupStatusListener mOnGroupStatusListener;

    /**
     * Code-update and removal callbacks are received but not forwarded.
     */
    private IGroupListener mIGroupListener = new IGroupListener() {
        @Override
        public void onDpUpdate(long groupId, String dps) {
            if (mOnGroupStatusListener != null) {
                mOnGroupStatusListener.onDpUpdate(groupId, dps);
            }
        }

        @Override
        public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodeMap) {

        }

        @Override
        public void onGroupInfoUpdate(long groupId) {
            if (mOnGroupStatusListener != null) {
                mOnGroupStatusListener.onGroupInfoUpdate(groupId);
            }
        }

        @Override
        public void onGroupRemoved(long groupId) {

        }
    };

    public OperateAndStatusGroupManager(GroupBean data, OnGroupStatusListener listener) {
        super(data);
        mOnGroupStatusListener = listener;
        init(data);
    }

    /**
     * Creates the SDK instance and then registers the listener on it; register needs mTuyaGroup to
     * be set first.
     */
    private void init(GroupBean bean) {
        mTuyaGroup = TuyaHomeSdk.newGroupInstance(bean.getId());
        register(bean);
    }

    @Override
    public void updateData(GroupBean data) {
        // Compares against the old cache, so this must run before mDataCache is replaced. The old
        // instance is unregistered and destroyed before init replaces it.
        if (isGroupContainDeviceCountChange(data)) {
            //减少了设备或者増加了设备，重新新建instance
            mTuyaGroup.unRegisterGroupListener();
            mTuyaGroup.onDestroy();
            init(data);
        }
        mDataCache = data;
    }

    private boolean isGroupContainDeviceCountChange(GroupBean curData) {
        // A null member list counts as zero. Only the counts are compared, so swapping one device
        // for another keeps the existing instance.
        int cacheCount = mDataCache.getDeviceBeans() != null ? mDataCache.getDeviceBeans().size() : 0;
        int curCount = curData.getDeviceBeans() != null ? curData.getDeviceBeans().size() : 0;
        return cacheCount != curCount;
    }

    @Override
    protected void register(GroupBean data) {
        mTuyaGroup.registerGroupListener(mIGroupListener);
    }

    @Override
    public void onDestroy() {
        mTuyaGroup.unRegisterGroupListener();
        mTuyaGroup.onDestroy();
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        mTuyaGroup.publishDps(dps, callback);
    }
}
