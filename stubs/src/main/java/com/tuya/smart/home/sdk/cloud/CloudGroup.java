// Stand-in for the cloud SDK's group facade: publishes to every device of a group of the in-memory cloud.
package com.tuya.smart.home.sdk.cloud;

import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * Passes a group's data-point publishing, renaming, dismissal and listener changes to the shared
 * in-memory cloud, handing each result code to InMemoryCloud.done with the callback.
 */
public class CloudGroup implements ITuyaGroup {
    private final long groupId;
    private final InMemoryCloud cloud = InMemoryCloud.get();
    private IGroupListener listener;

    public CloudGroup(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        InMemoryCloud.done(cloud.publishGroupDps(groupId, dps), callback);
    }

    @Override
    public void registerGroupListener(IGroupListener listener) {
        unRegisterGroupListener();
        this.listener = listener;
        cloud.addGroupListener(groupId, listener);
    }

    @Override
    public void unRegisterGroupListener() {
        cloud.removeGroupListener(groupId, listener);
        listener = null;
    }

    @Override
    public void renameGroup(String name, IResultCallback callback) {
        GroupBean g = cloud.group(groupId);
        if (g != null && name != null && !name.isEmpty()) {
            g.setName(name);
        }
        InMemoryCloud.done(g == null ? InMemoryCloud.ERR_NOT_FOUND : name == null || name.isEmpty()
                ? InMemoryCloud.ERR_PARAM : null, callback);
    }

    @Override
    public void dismissGroup(IResultCallback callback) {
        InMemoryCloud.done(cloud.removeGroup(groupId), callback);
    }

    @Override
    public void onDestroy() {
        unRegisterGroupListener();
    }
}
