// Stand-in for the cloud SDK's group plugin interface.
package com.tuya.smart.interior.api;

import com.tuya.smart.home.sdk.api.ITuyaGroupModel;
import com.tuya.smart.sdk.api.ITuyaGroup;

public interface ITuyaGroupPlugin {
    IGroupCacheManager getGroupCacheInstance();

    ITuyaGroupModel newGroupModelInstance();

    ITuyaGroup newGroupInstance(long groupId);
}
