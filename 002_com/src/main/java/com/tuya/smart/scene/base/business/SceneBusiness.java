/*
 * Wraps the scene-related server APIs. Each method builds an ApiParams from an API name and
 * version, marks it as needing a session, adds post data or a home ID, then starts an asynchronous
 * request through the inherited Business helpers. Listeners typed for a single bean go through
 * asyncRequest with that class, and list listeners go through asyncArrayList with the element
 * class. Results arrive only through the listener: methods return at once and share no state
 * beyond the API name constants.
 */
package com.tuya.smart.scene.base.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.scene.base.bean.BannerLeadListWrapper;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.tuya.smart.scene.base.bean.SceneThirdInfoBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.tuya.smart.scene.base.utils.SceneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SceneBusiness extends Business {

    /**
     * API names sent to the server. Each is paired with a version string at its call site; the
     * third-party info call uses "6.0" and every other call here uses "1.0".
     */
    private static final String API_MOBILE_VOICE_TIMES_COUNT = "tuya.m.mobile.voice.times.count";
    private static final String API_SMS_TIMES_COUNT = "tuya.m.notification.subscribe.info";
    private static final String API_THIRD_PARTY_INFO = "tuya.m.third.party.info";
    private static final String API_VOICE_CONFIG_USER_QUERY = "tuya.m.linkage.voice.config.user.query";
    private static final String API_SMS_CONFIG_USER_QUERY = "tuya.m.notification.subscribe.linkage.usage";
    private static final String API_FACE_DEV_LIST = "tuya.m.linkage.face.dev.list";
    private static final String API_FACE_PERSON_GROUP_LIST = "tuya.m.ai.face.person.group.get";
    private static final String API_SCENE_QUERY_COLLECTION = "tuya.m.linkage.recom.query.collection";
    private static final String API_PRODUCTID_GET_PRODUCTURL = "tuya.seller.commodity.url.get";
    private static final String API_SCENE_NUM_LIMIT = "tuya.m.linkage.rule.query.count";
    private static final String API_SCENE_GET_GUIDE_TIP = "tuya.m.common.lead.tip";

    /**
     * Sends no post data; only the session requirement goes with the request.
     */
    public void getMobileTimesCount(final Business.ResultListener<MobileTimesCountBean> listener) {
        ApiParams apiParams = new ApiParams(API_MOBILE_VOICE_TIMES_COUNT, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MobileTimesCountBean.class, listener);
    }

    /**
     * notificationType is passed through unchanged. The result reuses MobileTimesCountBean, so the
     * SMS count is read with the same fields as the voice count.
     */
    public void getSmsTimesCount(final String notificationType, final Business.ResultListener<MobileTimesCountBean> listener) {
        ApiParams apiParams = new ApiParams(API_SMS_TIMES_COUNT, "1.0");
        apiParams.putPostData("notificationType", notificationType);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MobileTimesCountBean.class, listener);
    }

    public void getThirdPartyInfo(final Business.ResultListener<ArrayList<SceneThirdInfoBean>> listener) {
        ApiParams apiParams = new ApiParams(API_THIRD_PARTY_INFO, "6.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, SceneThirdInfoBean.class, listener);
    }

    /**
     * Sends the scene ID under the post key "ruleId" and reads the reply as a VoiceUserBean.
     */
    public void voiceUserQuery(String sceneId, final Business.ResultListener<VoiceUserBean> listener) {
        ApiParams apiParams = new ApiParams(API_VOICE_CONFIG_USER_QUERY, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ruleId", sceneId);
        asyncRequest(apiParams, VoiceUserBean.class, listener);
    }

    /**
     * Like voiceUserQuery, the scene ID goes under "ruleId", but this call also sends
     * notificationType and reads the reply as a UserBean.
     */
    public void notificationTypeUserQuery(final String sceneId,final String notificationType,final  Business.ResultListener<UserBean> listener){
        ApiParams apiParams=new ApiParams(API_SMS_CONFIG_USER_QUERY,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("notificationType", notificationType);
        apiParams.putPostData("ruleId", sceneId);
        asyncRequest(apiParams, UserBean.class, listener);
    }

    /**
     * The home ID from SceneUtil goes into the post body as "gid", and each element of the result
     * list is a plain String.
     */
    public void getFaceDevList(final Business.ResultListener<ArrayList<String>> listener) {
        ApiParams apiParams = new ApiParams(API_FACE_DEV_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", SceneUtil.getHomeId());
        asyncArrayList(apiParams, String.class, listener);
    }


    public void getFacePersonGroupList(final ResultListener<ArrayList<FacePersonGroupBean>> listResultListener) {
        ApiParams apiParams = new ApiParams(API_FACE_PERSON_GROUP_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", SceneUtil.getHomeId());
        asyncArrayList(apiParams, FacePersonGroupBean.class, listResultListener);
    }

    /**
     * Unlike the face calls, the home ID is set on the params with setGid rather than put into the
     * post body as "gid".
     */
    public void getCollectionSceneList(final ResultListener<ArrayList<SceneBean>> listResultListener) {
        ApiParams apiParams = new ApiParams(API_SCENE_QUERY_COLLECTION, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(SceneUtil.getHomeId());
        asyncArrayList(apiParams, SceneBean.class, listResultListener);
    }


    /**
     * pid and site are wrapped in one map under the single post key "input", giving a body of the
     * form {input: {pid, site}}. No bean class is passed, so the listener receives the reply as a
     * JSONObject.
     */
    public void getGetProducturl(String pid, String site, final ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_PRODUCTID_GET_PRODUCTURL, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(SceneUtil.getHomeId());
        Map<String, String> map = new HashMap<>();
        map.put("pid", pid);
        map.put("site", site);
        apiParams.putPostData("input", map);
        asyncRequest(apiParams, listener);
    }

    /**
     * Takes the home ID as an argument instead of reading it from SceneUtil, so the caller chooses
     * which home's rule count is queried. Note that the listener is the first parameter here,
     * unlike the other methods.
     */
    public void getSceneNumLimit(final ResultListener<SceneNumLimitBean> listener,long gid) {
        ApiParams apiParams = new ApiParams(API_SCENE_NUM_LIMIT, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        asyncRequest(apiParams, SceneNumLimitBean.class, listener);
    }

    /**
     * Sends "type" as the integer 2 in the post body and reads the reply as a
     * BannerLeadListWrapper.
     */
    public void getSceneGuideBanner(final ResultListener<BannerLeadListWrapper> listener) {
        ApiParams apiParams = new ApiParams(API_SCENE_GET_GUIDE_TIP, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("type", 2);
        asyncRequest(apiParams, BannerLeadListWrapper.class, listener);
    }
}
