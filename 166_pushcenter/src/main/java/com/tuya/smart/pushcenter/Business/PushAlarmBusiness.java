/*
 * Looks up the family that a device belongs to. The device id is posted to the
 * tuya.m.device.family.get API, version 1.0, with a session required, and the reply is parsed
 * asynchronously into a GroupBean for the listener.
 */
package com.tuya.smart.pushcenter.Business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.pushcenter.bean.GroupBean;

/**
 * @ClassName PushAlarmBusiness
 * @Description 告警类推送相关接口：根据设备查询所属家庭
 */
public class PushAlarmBusiness extends Business {

    public static final String GET_FAMILY_BY_DEVICE="tuya.m.device.family.get";

    public void getFamilyByDevice(String devId, ResultListener<GroupBean> listener){
        ApiParams apiParams = new ApiParams(GET_FAMILY_BY_DEVICE,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId",devId);
        asyncRequest(apiParams, GroupBean.class,listener);
    }


}
