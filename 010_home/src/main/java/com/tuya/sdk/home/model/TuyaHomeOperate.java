/*
 * Shared singleton that records a new group under a mesh in the caches. It stores the group bean
 * in the group plugin's cache when that plugin is present. It then links the group's id to the
 * home that owns the mesh and to the mesh itself.
 */
package com.tuya.sdk.home.model;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.interior.home.ITuyaHomeOperate;

public class TuyaHomeOperate implements ITuyaHomeOperate {
    private static final ITuyaHomeOperate instance = new TuyaHomeOperate();

    public static ITuyaHomeOperate getInstance() {
        return instance;
    }

    @Override
    public void addGroup(String meshId, GroupRespBean dev) {
        ITuyaGroupPlugin iTuyaGroupPlugin = PluginManager.service(ITuyaGroupPlugin.class);
        if (iTuyaGroupPlugin != null)
            iTuyaGroupPlugin.getGroupCacheInstance().addGroup(dev);
        // The owning home is resolved from the mesh id through the relation cache.
        long homeId = TuyaHomeRelationCacheManager.getInstance().getHomeIdByMeshId(meshId);
        TuyaHomeRelationCacheManager.getInstance().addGroupToHome(homeId, dev.getId());
        TuyaHomeRelationCacheManager.getInstance().addGroupToMesh(meshId, dev.getId());
    }
}
