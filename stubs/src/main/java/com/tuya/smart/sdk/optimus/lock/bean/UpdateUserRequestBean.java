// Stand-in for the lock cloud's user update request (same bean under the SDK's other package).
package com.tuya.smart.sdk.optimus.lock.bean;

import java.util.List;

public class UpdateUserRequestBean extends com.tuya.sdk.optimus.lock.bean.UpdateUserRequestBean {
    public UpdateUserRequestBean(String devId, String userId, String userName, String avatarUrl, List<?> unlockList) {
        super(devId, userId, userName, avatarUrl, unlockList);
    }
}
