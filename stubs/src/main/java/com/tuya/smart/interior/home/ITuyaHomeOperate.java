// Stand-in for the cloud SDK's home operations interface.
package com.tuya.smart.interior.home;

import com.tuya.smart.interior.device.bean.GroupRespBean;

public interface ITuyaHomeOperate {
    void addGroup(String meshId, GroupRespBean dev);
}
