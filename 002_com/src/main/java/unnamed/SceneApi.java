/*
 * Wraps scene-related cloud calls on top of Business. Each method builds an ApiParams from an API
 * name and version, marks it session-required, and adds post data or a home id. It then passes it
 * to asyncRequest for a single object or to asyncArrayList for a list, and the result arrives
 * through the given ResultListener. The methods keep no fields of their own, so calls are
 * independent.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.tuya.smart.scene.base.bean.SceneThirdInfoBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;

import java.util.ArrayList;
import java.util.HashMap;

public class SceneApi extends Business {

    /**
     * 获取语音调用次数
     */
    public void queryVoiceTimesCount(ResultListener<MobileTimesCountBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.mobile.voice.times.count", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MobileTimesCountBean.class, resultListener);
    }


    /**
     * 获取可订阅通知的次数
     */
    public void queryNotificationSubscribe(String notificationType, ResultListener<MobileTimesCountBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.notification.subscribe.info", "1.0");
        // notificationType is sent exactly as given, with no checking here.
        apiParams.putPostData("notificationType", notificationType);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MobileTimesCountBean.class, resultListener);
    }

    /**
     * 获取第三方关联信息
     */
    public void queryThirdPartyInfo(ResultListener<ArrayList<SceneThirdInfoBean>> resultListener) {
        // This call uses version "6.0", unlike the "1.0" used by every other call in this class.
        ApiParams apiParams = new ApiParams("tuya.m.third.party.info", "6.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, SceneThirdInfoBean.class, resultListener);
    }


    /**
     * 通过规则ID，获取语音用户配置信息
     *
     * @param ruleId 规则id
     */
    public void queryVoiceUser(String ruleId, ResultListener<VoiceUserBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.voice.config.user.query", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ruleId", ruleId);
        asyncRequest(apiParams, VoiceUserBean.class, resultListener);
    }

    /**
     * 查询场景通知使用
     */
    public void queryLinkageUsage(String ruleId, String notificationType, ResultListener<UserBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.notification.subscribe.linkage.usage", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("notificationType", notificationType);
        apiParams.putPostData("ruleId", ruleId);
        asyncRequest(apiParams, UserBean.class, resultListener);
    }

    /**
     * 查询人脸设备列表
     */
    public void queryFaceDevices(ResultListener<ArrayList<String>> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.face.dev.list", "1.0");
        apiParams.setSessionRequire(true);
        // The current home id travels in the request body as gid here, whereas the recommended
        // scene and commodity calls set it through setGid.
        apiParams.putPostData("gid", SceneDisplayUtil.getCurrentHomeId());
        asyncArrayList(apiParams, String.class, resultListener);
    }

    /**
     * 查询人员组列表
     */
    public void queryFacePersonGroups(ResultListener<ArrayList<FacePersonGroupBean>> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.ai.face.person.group.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", SceneDisplayUtil.getCurrentHomeId());
        asyncArrayList(apiParams, FacePersonGroupBean.class, resultListener);
    }

    /**
     * 查询推荐场景
     */
    public void queryRecommendedScenes(ResultListener<ArrayList<SceneBean>> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.recom.query.collection", "1.0");
        apiParams.setSessionRequire(true);
        // setGid attaches the current home id to the request itself rather than to the post data.
        apiParams.setGid(SceneDisplayUtil.getCurrentHomeId());
        asyncArrayList(apiParams, SceneBean.class, resultListener);
    }

    /**
     * 查询商品链接
     *
     * @param pid 商品id
     */
    public void queryCommodityUrl(String pid, ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.seller.commodity.url.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(SceneDisplayUtil.getCurrentHomeId());
        // The pid is wrapped in its own map, so the body holds input containing pid instead of a
        // top-level pid.
        HashMap<String, String> pidMap = new HashMap<String, String>();
        pidMap.put("pid", pid);
        apiParams.putPostData("input", pidMap);
        // No bean class is passed, and the listener is typed JSONObject.
        asyncRequest(apiParams, resultListener);

    }

    /**
     * 查询场景规则数量
     */
    public void queryRuleCount(ResultListener<SceneNumLimitBean> resultListener, long gid) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.rule.query.count", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        asyncRequest(apiParams, SceneNumLimitBean.class, resultListener);
    }

}
