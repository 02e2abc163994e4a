/*
 * Thin client for the device-configuration server APIs. Each method builds an ApiParams with a
 * fixed API name and version, sets request flags and puts its arguments in as post data. It then
 * hands the request to the inherited asyncRequest or asyncArrayList, together with the class the
 * response is parsed into, and the result reaches the caller's listener. The methods share no
 * fields, so they can be called in any order. All but parseScanResult and resetDevice mark the
 * request as needing a session. resetDevice is the only one that supplies its own listener.
 */
package com.tuya.smart.deviceconfig.base.busniess;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean;
import com.tuya.smart.activator.guide.api.bean.CategoryResultBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.activator.core.usecase.bean.CommonDeviceBean;
import com.tuya.smart.deviceconfig.base.bean.DevVirtualAdd;
import com.tuya.smart.deviceconfig.base.bean.FeedbackRequest;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;
import com.tuya.smart.deviceconfig.base.bean.ScanBean;
import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;
import com.tuya.smart.interior.config.bean.ConfigDevResp;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigBusiness extends Business {
    //Get product information

    public void getProductInfo(String productId, String uuid, String mac, ResultListener<ProductInfoBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.product.info.get", "1.0");
        apiParams.setSessionRequire(true);
        // productId is sent only when it is non-empty; a null or empty id leaves the key out
        // entirely.
        if (!TextUtils.isEmpty(productId)) {
            apiParams.putPostData("productId", productId);
        }
        // The device is identified by mac when one is given, otherwise by uuid, and the other key
        // is still sent as an empty string. Example: mac "m1" with uuid "u1" sends uuid "" and mac
        // "m1", while mac "" with uuid "u1" sends uuid "u1" and mac "".
        if (!TextUtils.isEmpty(mac)) {
            apiParams.putPostData("uuid", "");
            apiParams.putPostData("mac", mac);
        } else {
            apiParams.putPostData("uuid", uuid);
            apiParams.putPostData("mac", "");
        }
        asyncRequest(apiParams, ProductInfoBean.class, listener);
    }


    /**
     * The type is fixed at 1, and the response is parsed as a raw Map with no bean type.
     */
    public void getGuideInfo(ResultListener<Map> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.common.lead.tip", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        apiParams.putPostData("type", 1);
        asyncRequest(apiParams, Map.class, listener);
    }

    /**
     * 获取三级分类数据
     *
     * @param productId
     * @param listener
     */
    public void requestCategoryLevel1ByPid(String productId, ResultListener<ArrayList<CategoryLevelThirdBean>> listener) {

        // Uses the same API and version as requestCategoryLevel1ByGwPid. This method filters by
        // productId and that one by gatewayPid, and either key is dropped when it is empty.
        ApiParams apiParams = new ApiParams("tuya.m.category.scheme.third.list", "1.1");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        if (!TextUtils.isEmpty(productId))
            apiParams.putPostData("productId", productId);
        // asyncArrayList is used here because the response is parsed as a list of
        // CategoryLevelThirdBean rather than a single object.
        asyncArrayList(apiParams, CategoryLevelThirdBean.class, listener);
    }

    /**
     * 获取三级分类数据
     *
     * @param gwId
     * @param listener
     */
    public void requestCategoryLevel1ByGwPid(String gwId, ResultListener<ArrayList<CategoryLevelThirdBean>> listener) {

        ApiParams apiParams = new ApiParams("tuya.m.category.scheme.third.list", "1.1");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        if (!TextUtils.isEmpty(gwId))
            apiParams.putPostData("gatewayPid", gwId);
        asyncArrayList(apiParams, CategoryLevelThirdBean.class, listener);
    }

    public void requestCategoryLevel1Data(ResultListener<CategoryResultBean> listener) {

        // The level-one list comes back as one CategoryResultBean, whereas level two below comes
        // back as a list keyed by the levelOneCode passed in.
        ApiParams apiParams = new ApiParams("tuya.m.category.scheme.level.one.list", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        asyncRequest(apiParams, CategoryResultBean.class, listener);
    }

    public void requestCategoryLevel2Data(String levelCode, int type, ResultListener<ArrayList<CategoryLevelTwoBean>> listener) {

        ApiParams apiParams = new ApiParams("tuya.m.category.scheme.sub.list", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        // levelCode and type are posted without any emptiness check, unlike the productId and
        // gatewayPid filters above.
        apiParams.putPostData("levelOneCode", levelCode);
        apiParams.putPostData("type", type);
        asyncArrayList(apiParams, CategoryLevelTwoBean.class, listener);
    }

    public void requestCategoryLevelThirdDetail(int bizType, String bizValue, ResultListener<CategoryLevelThirdBean> listener) {

        ApiParams apiParams = new ApiParams("tuya.m.category.scheme.third.detail", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        apiParams.putPostData("bizValue", bizValue);
        apiParams.putPostData("bizType", bizType);
        asyncRequest(apiParams, CategoryLevelThirdBean.class, listener);
    }

    public void startNBConfig(String token, final long homedId, String timeZone, ResultListener<DeviceBean> listener) {

        // The NB binding sends the token under the key "hid". The home id travels on the request
        // through setGid instead of in the post data.
        ApiParams apiParams = new ApiParams("tuya.m.nb.device.user.bind", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("hid", token);
        apiParams.putPostData("timeZone", timeZone);
        apiParams.setGid(homedId);
        asyncRequest(apiParams, DeviceBean.class, listener);
    }


    /**
     * pageno and pageNum are posted as pageNo and pageSize, and searchKey is sent as given, even
     * when it is null or empty.
     */
    public void getDeviceType(int pageno, int pageNum, String text, ResultListener<PageDevicesBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.product.info.app.search", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        apiParams.putPostData("searchKey", text);
        apiParams.putPostData("pageNo", pageno);
        apiParams.putPostData("pageSize", pageNum);
        asyncRequest(apiParams, PageDevicesBean.class, listener);
    }

    public void feedback(String hdId, int hdType, int networkMode, List<Integer> qusetionCode, int[] fbCategoryIds, String content, String contact, String[] images, final long occurTime, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.council.feedback.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        FeedbackRequest.JsonInputBean jsonInputBean = new FeedbackRequest.JsonInputBean();
        // A null or empty hdId is replaced by the literal "OTHER_HDID", so jsonInput always
        // carries a hardware id.
        if (TextUtils.isEmpty(hdId)) {
            jsonInputBean.setHdId("OTHER_HDID");
        } else {
            jsonInputBean.setHdId(hdId);
        }

        jsonInputBean.setHdType(hdType);
        // The category ids are sent twice: as the raw int array at top level, and boxed into a
        // List inside jsonInput. Example: {3, 7} yields [3, 7] in both places. A null array leaves
        // both out.
        if (null != fbCategoryIds) {
            apiParams.putPostData("fbCategoryIds", fbCategoryIds);
            ArrayList<Integer> fbList = new ArrayList<>();
            for (int fbCategoryId : fbCategoryIds) {
                fbList.add(fbCategoryId);
            }
            jsonInputBean.setFbCategoryIds(fbList);
        }
        // An empty content or contact is left unset in jsonInput rather than being sent as an
        // empty string.
        if (!TextUtils.isEmpty(content)) {
            jsonInputBean.setContent(content);
        }
        if (!TextUtils.isEmpty(contact)) {
            jsonInputBean.setContact(contact);
        }
        jsonInputBean.setOccurTime(occurTime);
        // The attached images go in jsonInput, one string with the names separated by commas.
        if (null != images) {
            // Example: {"a.png", "b.png"} becomes "a.png,b.png"; an empty array gives an empty
            // string.
            jsonInputBean.setImages(TextUtils.join(",", images));
        }

        // The whole jsonInput bean goes in as one post value, with networkMode and the question
        // codes beside it at top level. occurTime is always set, even when it is 0.
        apiParams.putPostData("jsonInput", jsonInputBean);
        apiParams.putPostData("netwrokMode", networkMode);
        apiParams.putPostData("questionCode", qusetionCode);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * Reports that the product pid was chosen, and the reply is parsed as a Boolean.
     */
    public void addDeviceChooseReport(String pid, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.product.click.number.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        apiParams.putPostData("pid", pid);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void parseScanResult(String result, ResultListener<ScanBean> listener) {
        // The scanned text is posted as code to version 4.0 of the parse API, and no session is
        // required.
        ApiParams apiParams = new ApiParams("tuya.m.qrcode.parse", "4.0");
        apiParams.putPostData("code", result);
        asyncRequest(apiParams, ScanBean.class, listener);
    }

    public void supportSearch(ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.product.nerwork.search.lang.support", "1.0");
        apiParams.setSessionRequire(true);

        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Fire-and-forget: the caller gets no result, and both outcomes are only logged. token and
     * devIds must be non-null, because size() and toString() are called on them.
     */
    public void resetDevice(List<String> token, List<String> devIds) {
        ApiParams apiParams = new ApiParams("tuya.m.device.reset", "2.0");
        // Both lists are serialised to JSON array strings before being posted, instead of being
        // posted as lists.
        apiParams.putPostData("tokens", JSONArray.toJSONString(token));
        apiParams.putPostData("devIds", JSONArray.toJSONString(devIds));
        // Token values are not logged, only their count
        L.d("ResetDevice", "token count: " + token.size() + " devIds is: " + devIds.toString());
        asyncRequest(apiParams, new ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject response, String apiName) {
                L.d("ResetDevice", "onFailure");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject response, String apiName) {
                L.d("ResetDevice", "onSuccess");
            }
        });
    }


    /**
     * 创建一个新的配置token
     *
     * @param listener
     */
    public void createDevConfigToken(ResultListener<ActiveTokenBean> listener) {
        // Each call asks the server for a new ActiveTokenBean, and this class keeps none of them.
        ApiParams apiParams = new ApiParams("tuya.m.device.token.create", "2.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, ActiveTokenBean.class, listener);
    }

    /**
     * 根据新的token获取设备列表
     *
     * @param token
     * @param listener
     */
    public void getDevsByToken2(String token, ResultListener<ConfigDevResp> listener) {

        // Uses version 3.0 of the token device list, and setBizDM tags the request with
        // "device_config_add".
        ApiParams apiParams = new ApiParams("tuya.m.device.list.token", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("token", token);
        apiParams.setBizDM("device_config_add");
        asyncRequest(apiParams, ConfigDevResp.class, listener);
    }

    public void addVirtualDev(long homeId, String pid, String uuid, ResultListener<DevVirtualAdd> listener) {
        // The uuid argument is posted under the key token, as in deviceBind, and the home id
        // travels through setGid.
        ApiParams apiParams = new ApiParams("s.m.dev.virtual.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", pid);
        apiParams.putPostData("token", uuid);
        apiParams.setGid(homeId);
        asyncRequest(apiParams, DevVirtualAdd.class, listener);
    }

    /**
     * Binds devId to the home given by homedId, sending uuid as token and timezoneId as timeZone.
     * The result is parsed into a CommonDeviceBean.
     */
    public void deviceBind(long homedId, String uuid, String devId, String timezoneId, ResultListener<CommonDeviceBean> listener) {

        ApiParams apiParams = new ApiParams("tuya.m.device.user.bind", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("token", uuid);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("timeZone", timezoneId);
        apiParams.setGid(homedId);
        asyncRequest(apiParams, CommonDeviceBean.class, listener);

    }
}
