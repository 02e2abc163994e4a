// Stand-in for the cloud SDK's group cache interface.
package com.tuya.smart.interior.api;

import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.sdk.bean.GroupBean;

public interface IGroupCacheManager {
    GroupBean getGroupBean(long groupId);

    GroupRespBean getGroupRespBean(long groupId);

    void addGroup(GroupRespBean bean);
}
