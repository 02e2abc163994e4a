/*
 * Wraps the face-recognition cloud calls for one home or device. Each method builds ApiParams from
 * an API name and version, adds post fields (mostly the home id under "gid"), and hands them to an
 * async helper of Business, which reports to the given ResultListener. Results come back in four
 * shapes: raw JSONObject (asyncRequest), a bean list (asyncArrayList), a Boolean
 * (asyncRequestBoolean), or one bean (asyncRequest with a class). The class declares no fields of
 * its own, so the calls can be made in any order.
 */
package com.tuya.smart.ipc.recognition.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;

import java.util.ArrayList;

public class AIBusiness extends Business {
    public static final String TAG = "AIBusiness";

    private static final String AI_UNCONFIRM_COUNT_API = "tuya.m.ai.face.unconfirm.count"; // get unconfirmed people number
    private static final String AI_UNCONFIRM_GET_API = "tuya.m.ai.face.unconfirm.get"; // batch read unconfirmed faces

    private static final String AI_CONFIRM_API = "tuya.m.ai.face.confirm"; // confirm face

    private static final String AI_AQUAINTANCE_GET_API = "tuya.m.ai.face.aquaintance.get"; // get acquaintance faces
    private static final String AI_UNAQUAINTANCE_GET_API = "tuya.m.ai.face.unaquaintance.get"; // get stranger faces

    private static final String AI_AQUAINTANCE_RENAME_API = "tuya.m.ai.face.aquaintance.rename"; // rename acquaintance

    /**
     * Used by megreAquaintanceFace to join several acquaintance faces into one.
     */
    private static final String AI_AQUAINTANCE_MERGE_API = "tuya.m.ai.face.aquaintance.merge";

    /**
     * Used by deleteAquaintanceFace; its post key is the plural "faceIds" even when one id is
     * passed.
     */
    private static final String AI_AQUAINTANCE_DELETE_API = "tuya.m.ai.face.aquaintance.delete";

    /**
     * Query and delete of recognition records that belong to one face id.
     */
    private static final String AI_QUERY_RECORD_BY_ID = "tuya.m.ai.face.record.by.id.query";
    private static final String AI_DELETE_RECORD_BY_ID = "tuya.m.ai.face.record.by.id.delete";

    /**
     * Query of recognition records inside a time window, paged the same way as the by-id query.
     */
    private static final String AI_QUERY_RECORD_BY_TIME = "tuya.m.ai.face.record.by.timerange.query";

    /**
     * Newer status endpoint, keyed by device id; the one below is older and keyed by product id
     * and uuid.
     */
    private static final String AI_VALUE_ADDED_SERVICE_STATE = "tuya.m.ipc.serve.status.get";
    private static final String AI_VALUE_OLD_ADDED_SERVICE_STATE = "tuya.customer.serve.type.instance.served.get";

    /**
     * Version 1.0 call that returns raw JSON, so the caller extracts the unconfirmed count itself.
     */
    public void getUnConfirmFaceCount(long homeId, Business.ResultListener<JSONObject> callback) {

        L.d("AIBusiness", "--gid--" + homeId);
        ApiParams apiParams = new ApiParams(AI_UNCONFIRM_COUNT_API, "1.0");
        apiParams.putPostData("gid", homeId);
        asyncRequest(apiParams, callback);
    }

    /**
     * Version 2.0 call whose response is parsed into a list of FacePhoto, the source AddFaceModel
     * converts into pager items.
     */
    public void getUnConfirmFace(long homeId, Business.ResultListener<ArrayList<FacePhoto>> callback) {

        L.d("AIBusiness", "--devId--" + homeId);
        ApiParams apiParams = new ApiParams(AI_UNCONFIRM_GET_API, "2.0");
        apiParams.putPostData("gid", homeId);
        asyncArrayList(apiParams, FacePhoto.class, callback);
    }

    /**
     * Confirms an unconfirmed face.
     *
     * @param name           the name of person
     * @param acquaintanceId id of the acquaintance the face belongs to
     */
    public void confirmFace(long homeId, String faceId, int confirmType, String name, String acquaintanceId,
                            Business.ResultListener<Boolean> callback) {

        L.d("AIBusiness", "--devId--" + homeId);
        ApiParams apiParams = new ApiParams(AI_CONFIRM_API, "1.0");
        apiParams.putPostData("gid", homeId);
        apiParams.putPostData("faceId", faceId);
        // confirmType, name and acquaintanceId are sent as given; nothing here checks that they
        // fit together.
        apiParams.putPostData("confirmType", confirmType);
        apiParams.putPostData("name", name);
        apiParams.putPostData("acquaintanceId", acquaintanceId);
        asyncRequestBoolean(apiParams, callback);
    }

    public void getAquaintanceFace(int type, long homeId, Business.ResultListener<ArrayList<AquaintanceFaceBean>> callback) {
        L.d("AIBusiness", "--gid--" + homeId);
        ApiParams apiParams;
        // type 0 selects the acquaintance list at version 2.0; any other value, such as 1 or -1,
        // selects the stranger list at 1.0. Both are parsed into AquaintanceFaceBean.
        if (type == 0) {
            apiParams = new ApiParams(AI_AQUAINTANCE_GET_API, "2.0");
        } else {
            apiParams = new ApiParams(AI_UNAQUAINTANCE_GET_API, "1.0");
        }
        apiParams.putPostData("gid", homeId);
        asyncArrayList(apiParams, AquaintanceFaceBean.class, callback);
    }

    public void renameAquaintanceFace(long homeId, String name, String faceId, Business.ResultListener<Boolean> callback) {
        L.d("AIBusiness", "--gid--" + homeId);
        ApiParams apiParams = new ApiParams(AI_AQUAINTANCE_RENAME_API, "1.0");
        apiParams.putPostData("gid", homeId);
        apiParams.putPostData("name", name);
        apiParams.putPostData("faceId", faceId);
        asyncRequestBoolean(apiParams, callback);
    }

    /**
     * faces is sent as one string under "faceIds"; this method does not join or split ids, so the
     * caller builds that string.
     */
    public void megreAquaintanceFace(long homeId, String faces, Business.ResultListener<Boolean> callback) {
        L.d("AIBusiness", "--gid--" + homeId);
        ApiParams apiParams = new ApiParams(AI_AQUAINTANCE_MERGE_API, "1.0");
        apiParams.putPostData("gid", homeId);
        apiParams.putPostData("faceIds", faces);
        asyncRequestBoolean(apiParams, callback);
    }

    public void deleteAquaintanceFace(long homeId, String faceId, Business.ResultListener<Boolean> callback) {
        L.d("AIBusiness", "--gid--" + homeId);
        ApiParams apiParams = new ApiParams(AI_AQUAINTANCE_DELETE_API, "1.0");
        apiParams.putPostData("gid", homeId);
        apiParams.putPostData("faceIds", faceId);
        asyncRequestBoolean(apiParams, callback);
    }

    /**
     * Paged by offset and limit, both sent as given: offset 20 with limit 10 asks for the third
     * page of ten. The result is raw JSON.
     */
    public void getRecordByFaceID(long homeId, String faceId, int offset, int limit, Business.ResultListener<JSONObject> callback) {
        L.d("AIBusiness", "--gid--" + homeId);
        ApiParams apiParams = new ApiParams(AI_QUERY_RECORD_BY_ID, "2.0");
        apiParams.putPostData("gid", homeId);
        apiParams.putPostData("faceId", faceId);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        asyncRequest(apiParams, callback);
    }

    /**
     * recordIds is one string, passed through without splitting.
     */
    public void deleteRecordByFaceID(long homeId, String recordIds, Business.ResultListener<Boolean> callback) {
        L.d("AIBusiness", "--gid--" + homeId);
        ApiParams apiParams = new ApiParams(AI_DELETE_RECORD_BY_ID, "1.0");
        apiParams.putPostData("gid", homeId);
        apiParams.putPostData("recordIds", recordIds);
        asyncRequestBoolean(apiParams, callback);
    }

    /**
     * timeGT and timeLT are sent unchanged as the window bounds; no unit conversion or order check
     * happens here.
     */
    public void getRecordByTimeRange(long homeId, long timeGT, long timeLT, int offset, int limit, Business.ResultListener<JSONObject> callback) {
        L.d("AIBusiness", "--gid--" + homeId);
        ApiParams apiParams = new ApiParams(AI_QUERY_RECORD_BY_TIME, "2.0");
        apiParams.putPostData("gid", homeId);
        apiParams.putPostData("timeGT", timeGT);
        apiParams.putPostData("timeLT", timeLT);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        asyncRequest(apiParams, callback);
    }

    public void getAIServiceStatue(String devId, Business.ResultListener<FaceServiceStatueBean> callback) {
        ApiParams apiParams = new ApiParams(AI_VALUE_ADDED_SERVICE_STATE, "1.0");
        apiParams.putPostData("devId", devId);
        // The type is fixed to "face", so this call only ever asks about the face service.
        apiParams.putPostData("type", "face");
        asyncRequest(apiParams, FaceServiceStatueBean.class, callback);
    }

    /**
     * productId goes out as "clientId" and uuid as "instanceId", with serveType fixed to
     * "ai_vision"; FaceServiceStatueModel uses this older call.
     */
    public void getOldAIServiceStatue(String productId, String uuid, Business.ResultListener<FaceServiceStatueBean> callback) {
        ApiParams apiParams = new ApiParams(AI_VALUE_OLD_ADDED_SERVICE_STATE, "1.0");
        apiParams.putPostData("clientId", productId);
        apiParams.putPostData("instanceId", uuid);
        apiParams.putPostData("serveType", "ai_vision");
        asyncRequest(apiParams, FaceServiceStatueBean.class, callback);
    }
}
