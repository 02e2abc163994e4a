/*
 * Holds one group request: standardDpCount posts a group id and a data point code and reports the
 * server's count to the listener as an Integer.
 */
package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class GroupBussiness extends Business {


    /**
     * 获取集团组下标准的dp点个数
     * @param groupId
     * @param dpCode
     * @param resultListener
     */
    public void standardDpCount(long groupId,String dpCode, ResultListener<Integer> resultListener){
        ApiParams apiParams = new ApiParams("tuya.m.device.group.standard.dp.count","1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("groupId",groupId);
        apiParams.putPostData("dpCode",dpCode);
        asyncRequest(apiParams, Integer.class, resultListener);
    }

}
