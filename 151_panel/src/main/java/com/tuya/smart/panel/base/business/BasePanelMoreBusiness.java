/*
 * Builds the shared device-settings requests for the panel: each method fills an ApiParams with an
 * API name, version and post fields, then passes it with a result class and listener to an
 * inherited async call of Business, so results arrive through the listener. The two
 * offline-warning methods both send functionType 2, so reading and writing address the same
 * setting. PanelMoreBusiness extends this class, and OfflineStatusRepositoryImpl drives these
 * calls through it.
 */
package com.tuya.smart.panel.base.business;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.IsSupportOffLineBean;
import com.tuya.smart.panel.base.bean.OffLineStatusBean;
import com.tuya.smart.panel.base.bean.OffLineWarnText;

import java.util.ArrayList;

/**
 * 公共的请求定义
 */

public class BasePanelMoreBusiness extends Business{

    public static final String TAG = "PanelMoreBusiness";

    /**
     *  获取离线提醒状态
     * @param hdId
     * @param listener
     */
    public void getOffLineWarnStatus(String hdId, ResultListener<ArrayList<OffLineStatusBean>> listener) {
        // Uses asyncArrayList, so the listener receives a list of OffLineStatusBean; functionType
        // 2 must match the value sent by uploadOffLineWarnStatus.
        ApiParams apiParams = new ApiParams("tuya.m.linkage.quick.function.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", hdId);
        apiParams.putPostData("functionType", 2);
        asyncArrayList(apiParams, OffLineStatusBean.class, listener);
    }
    public void getOffLineWarnText(ResultListener<OffLineWarnText> listener){
        ApiParams apiParams = new ApiParams("tuya.m.client.conf.get", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, OffLineWarnText.class, listener);
    }
    /**
     * 上传离线提醒状态
     * @param hdid
     * @param isWarn
     * @param listener
     */
    public void uploadOffLineWarnStatus(String hdid, boolean isWarn, ResultListener<Boolean> listener) {
        // dpId is fixed at 0 and enable carries the new switch state; the listener gets the
        // server's Boolean result.
        ApiParams apiParams=new ApiParams("tuya.m.linkage.quick.function.switch","1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId",hdid);
        apiParams.putPostData("functionType", 2);
        apiParams.putPostData("dpId", 0);
        apiParams.putPostData("enable", isWarn);
        asyncRequest(apiParams,Boolean.class,listener);
    }

    /**
     * 修改设备icon和名字
     * @param devName 设备名称
     * @param fileName icon key
     * @param resultListener 事件回调
     */
    public void uploadDevice(String devId,String devName,String fileName, ResultListener<String> resultListener){
        ApiParams apiParams=new ApiParams("tuya.m.device.update","1.1");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId",devId);
        // TextUtils.isEmpty treats null and "" alike, so an empty name or icon is left out and
        // only the supplied fields are sent; with both empty, only devId goes out.
        if (!TextUtils.isEmpty(devName)){
            apiParams.putPostData("name",devName);
        }
        if(!TextUtils.isEmpty(fileName)){
            apiParams.putPostData("icon",fileName);
        }
        asyncRequest(apiParams,String.class,resultListener);
    }



    public void getIsSupportOffLine(String hdId,ResultListener<IsSupportOffLineBean> resultListener){
        ApiParams apiParams=new ApiParams("tuya.m.linkage.dynamic.configuration","1.0");
        apiParams.setSessionRequire(true);
        // The id goes out as entityId with entityType 1, not as devId as in the other calls here.
        apiParams.putPostData("entityId",hdId);
        apiParams.putPostData("entityType",1);
        asyncRequest(apiParams, IsSupportOffLineBean.class,resultListener);
    }
}
