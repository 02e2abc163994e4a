/*
 * Wraps the cloud API calls for device linkage: syncing a main device with its linked devices and
 * their data points, and managing multi-control switch groups. Each method builds an ApiParams
 * from an API name and version, posts its fields, sets the home id as gid, and hands the request
 * to the inherited asyncRequest or asyncArrayList, along with the class to parse and the listener
 * to call. The sync calls take the home id from the private getHomeId, and the multi-control calls
 * take it from CmdUtils.getHomeId. No state is kept between calls.
 */
package com.tuya.smart.control.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.control.bean.DevLinkBean;
import com.tuya.smart.control.bean.DeviceDpInfoBean;
import com.tuya.smart.control.bean.GroupMutilExprBean;
import com.tuya.smart.control.bean.LinkInfoBean;
import com.tuya.smart.control.bean.MenuSwitchDetailBean;
import com.tuya.smart.control.bean.PanelLinkageDeviceBean;
import com.tuya.smart.control.bean.PanelMutilGroupLinkBean;
import com.tuya.smart.control.utils.CmdUtils;

import java.util.ArrayList;
import java.util.List;

public class LinkBusiness extends Business {
    public static final String TAG = "LinkBusiness";

    /**
     * 查询已经关联的设备列表
     *
     * @param devId    设备ID
     * @param callback 查询结果回调
     */
    public void queryLinkedList(String devId, ResultListener<ArrayList<DevLinkBean>> callback) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.dev.sync.query", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(getHomeId());
        apiParams.putPostData("devId", devId);

        // The response is parsed as a list of DevLinkBean, so the listener receives an ArrayList
        // rather than a single bean.
        asyncArrayList(apiParams, DevLinkBean.class, callback);
    }

    /**
     * 查询可以添加的关联设备列表
     *
     * @param devId    设备ID
     * @param callback 查询结果回调
     */
    public void queryEnableLinkList(String devId, ResultListener<ArrayList<DevLinkBean>> callback) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.dev.sync.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(getHomeId());
        apiParams.putPostData("devId", devId);

        asyncArrayList(apiParams, DevLinkBean.class, callback);
    }

    /**
     * Replaces the devices linked to devId with the ids in linkBeans, sent as one comma-joined
     * entityIds string; the server's Boolean result goes to the callback.
     */
    public void saveLink(String devId, List<DevLinkBean> linkBeans, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.dev.sync.save", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(getHomeId());
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("entityIds", getEntityIds(linkBeans));
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * Joins each entry's devId with commas; for example, entries A, B and C give "A,B,C", and an
     * empty list gives "". The list itself must not be null, because size() is called on it.
     */
    private String getEntityIds(List<DevLinkBean> linkBeans) {
        StringBuffer entityIds = new StringBuffer();
        for (int i = 0; i < linkBeans.size(); i++) {
            DevLinkBean devLinkBean = linkBeans.get(i);
            if (devLinkBean == null) {
                continue;
            }
            entityIds.append(devLinkBean.getDevId());
            // The comma goes after every index except the last, so a complete list never ends with
            // a separator.
            if (i != linkBeans.size() - 1) {
                entityIds.append(",");
            }
        }
        return entityIds.toString();
    }

    public void deleteLink(String linkId, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.dev.sync.del", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(getHomeId());
        // The single id passed in is posted under the plural key devIds.
        apiParams.putPostData("devIds", linkId);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * Asks for the data-point mapping between the main device and one linked entity; the response
     * fills a LinkInfoBean.
     */
    public void queryLinkInfo(String mainId, String linkId, ResultListener<LinkInfoBean> callback) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.dev.sync.dp.query", "1.0");
        apiParams.setGid(getHomeId());
        apiParams.putPostData("devId", mainId);
        apiParams.putPostData("entityId", linkId);
        asyncRequest(apiParams, LinkInfoBean.class, callback);
    }

    public void saveLinkInfo(String mainId, String linkId, String dpJson, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.dev.sync.dp.save", "1.0");
        apiParams.setGid(getHomeId());
        apiParams.putPostData("devId", mainId);
        apiParams.putPostData("entityId", linkId);
        // dpJson is posted as given, so the caller must build the JSON text itself.
        apiParams.putPostData("dpJSON", dpJson);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * Falls back to 0 when no AbsFamilyService is registered, so the request then carries gid 0
     * instead of failing here.
     */
    private long getHomeId() {
        long gid = 0;
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            gid = familyService.getCurrentHomeId();
        }
        return gid;
    }


    public void getSwitchMultiLinkInfo(String devId, String dpid, ResultListener<PanelMutilGroupLinkBean> listener) {
        //tuya.m.linkage.multi.control.list
        ApiParams apiParams = new ApiParams("tuya.m.linkage.multi.control.list", "1.0");
        apiParams.putPostData("devId", devId);
        // dpid is parsed before any request is built, so a null or non-numeric value throws
        // NumberFormatException in the caller's thread and the listener is never called.
        apiParams.putPostData("dpId", Integer.parseInt(dpid));
        apiParams.setGid(CmdUtils.getHomeId());
        asyncRequest(apiParams, PanelMutilGroupLinkBean.class, listener);
    }

    public void getSwitchMultidevList(long multiControlId, Business.ResultListener<ArrayList<PanelLinkageDeviceBean>> listener) {
        //tuya.m.linkage.dev.list
        ApiParams apiParams = new ApiParams("tuya.m.linkage.dev.list", "3.0");
        // The group id travels in the post body under the key gid, while the request-level gid set
        // below is still the home id; this call also uses API version 3.0.
        apiParams.putPostData("gid", multiControlId);
        apiParams.putPostData("sourceType", "multiControlGroup");
        apiParams.setGid(CmdUtils.getHomeId());
        asyncArrayList(apiParams, PanelLinkageDeviceBean.class, listener);
    }

    /**
     * Fetches the switch detail for one device as a single MenuSwitchDetailBean.
     */
    public void getSwitchBindevList(String devID, ResultListener<MenuSwitchDetailBean> listener) {
        //tuya.m.linkage.device.multi.datapoint
        ApiParams apiParams = new ApiParams("tuya.m.linkage.device.multi.datapoint", "1.0");
        apiParams.putPostData("devId", devID);
        apiParams.setGid(CmdUtils.getHomeId());
        asyncRequest(apiParams, MenuSwitchDetailBean.class, listener);

    }


    public void saveMutilControlSwitch(String groupExpr, Business.ResultListener<GroupMutilExprBean> listener) {
        //tuya.m.linkage.multi.control.save
        ApiParams apiParams = new ApiParams("tuya.m.linkage.multi.control.save", "1.0");
        // groupExpr is posted as an already-serialized string; the saved group comes back as a
        // GroupMutilExprBean.
        apiParams.putPostData("groupExpr", groupExpr);
        apiParams.setGid(CmdUtils.getHomeId());
        asyncRequest(apiParams, GroupMutilExprBean.class, listener);

    }

    //关闭联动开关
    public void disableMutilControlSwitch(long multiControlId, Business.ResultListener<String> listener) {


        //tuya.m.linkage.multi.control.disable
        ApiParams apiParams = new ApiParams("tuya.m.linkage.multi.control.disable", "1.0");
        // Disable and enable take the same group id and differ only in API name, and each returns
        // a raw String result.
        apiParams.putPostData("multiControlId", multiControlId);
        apiParams.setGid(CmdUtils.getHomeId());
        asyncRequest(apiParams, String.class, listener);
    }

    public void enableMutilControlSwitch(long multiControlId, Business.ResultListener<String> listener) {

        //tuya.m.linkage.multi.control.enable
        ApiParams apiParams = new ApiParams("tuya.m.linkage.multi.control.enable", "1.0");
        apiParams.putPostData("multiControlId", multiControlId);
        apiParams.setGid(CmdUtils.getHomeId());
        asyncRequest(apiParams, String.class, listener);

    }

    /**
     * Marks the session as required, then parses the response as a list of DeviceDpInfoBean, one
     * per data point.
     */
    public void getDeviceDpInfo(String devId, ResultListener<ArrayList<DeviceDpInfoBean>> listener) {
        //tuya.m.linkage.multi.query.i18n
        ApiParams apiParams = new ApiParams("tuya.m.linkage.multi.query.i18n", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setGid(CmdUtils.getHomeId());
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, DeviceDpInfoBean.class, listener);
    }

}
