/*
 * Client for a device's lock members, unlock methods, history records and hijack settings, built
 * on the inherited Business request helpers. Every method follows one pattern: build ApiParams
 * with an API name and version, put the arguments as POST data, require a session, then pass the
 * params, the expected result class and the caller's listener on. That last step uses asyncRequest
 * for a single object or asyncArrayList for a list. No method keeps state or validates its
 * arguments before passing them on.
 */
package com.tuya.smart.sdk.optimus.lock;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.optimus.lock.api.bean.Record;
import com.tuya.smart.sdk.optimus.lock.bean.ble.AddOpmodeResult;
import com.tuya.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.tuya.smart.sdk.optimus.lock.bean.ble.SyncData;
import com.tuya.smart.sdk.optimus.lock.bean.ble.UnlockMode;
import com.tuya.smart.sdk.optimus.lock.bean.ble.UnlockModeDetail;

import java.util.ArrayList;
import java.util.List;

public class LockMemberApi extends Business {


    /**
     * Uses the member.list API; getLockUsers below differs only by asking member.panel.list, and
     * both yield a list of BLELockUser.
     */
    public void getHomeUsers(String devId, final ResultListener<ArrayList<BLELockUser>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.member.list", "1.0");
        apiParams.putPostData("devId", devId);
        // Every method in this class sets this flag, so each request goes out requiring a session.
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, BLELockUser.class, listener);
    }

    public void getLockUsers(String devId, final ResultListener<ArrayList<BLELockUser>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.member.panel.list", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, BLELockUser.class, listener);
    }

    /**
     * The only member query here on API version 2.0; it sends both devId and userId and expects a
     * single BLELockUser.
     */
    public void getUser(String devId, String userId, final ResultListener<BLELockUser> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.member.detail", "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("userId", userId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, BLELockUser.class, listener);
    }


    /**
     * Sends only devId and returns one BLELockUser, whereas getUser also sends a userId.
     */
    public void getCurrentUser(String devId, final ResultListener<BLELockUser> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.member.get", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, BLELockUser.class, listener);
    }

    /**
     * Sends every argument as POST data and reports the result as a Boolean; note that timeType
     * goes out under the key timesetType here.
     */
    public void updateLockUser(String devId, String userId, String userName, String opmode, String timeType, String timeset,
                             String avatar,
                             final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.member.update", "1.0");
        apiParams.putPostData("userId", userId);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("opmode", opmode);
        apiParams.putPostData("avatar", avatar);
        apiParams.putPostData("userName", userName);
        apiParams.putPostData("timesetType", timeType);
        apiParams.putPostData("timeset", timeset);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);

    }


    /**
     * Same fields as updateLockUser minus userId, but here timeType is sent under the key timeType
     * rather than timesetType.
     */
    public void addLockUser(String devId, String userName, String opmode, String timeType, String timeset, String avatar,
                          final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.member.add", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("opmode", opmode);
        apiParams.putPostData("avatar", avatar);
        apiParams.putPostData("userName", userName);
        apiParams.putPostData("timeType", timeType);
        apiParams.putPostData("timeset", timeset);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }


    /**
     * Removes one member identified by devId and userId, answering with a Boolean.
     */
    public void deleteLockUser(String devId, String userId, final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.member.remove", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("userId", userId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }


    /**
     * dpIds goes out as List.toString text, so ["1","2"] becomes "[1, 2]", and a null list throws
     * NullPointerException before any request is built. startTime and endTime are fixed at 0, and
     * userName and userId at empty strings, so callers can only page through results with offset
     * and limit. The reply is parsed into Record.
     */
    public void getRecords(String devId, List<String> dpIds, int offset, int limit, ResultListener<Record> listener) {
        ApiParams apiParams = new ApiParams("m.smart.scale.history.get.list", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("dpIds", dpIds.toString());
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        apiParams.putPostData("startTime", 0);
        apiParams.putPostData("endTime", 0);
        apiParams.putPostData("userName", "");
        apiParams.putPostData("userId", "");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Record.class, listener);
    }

    /**
     * Same request shape as getRecords but on a different API name, plus a homeId fixed at 0.
     */
    public void getUnlockRecords(String devId, List<String> dpIds, int offset, int limit, ResultListener<Record> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.scale.history.list", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("dpIds", dpIds.toString());
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        apiParams.putPostData("startTime", 0);
        apiParams.putPostData("endTime", 0);
        apiParams.putPostData("userName", "");
        apiParams.putPostData("userId", "");
        apiParams.putPostData("homeId", 0);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Record.class, listener);
    }

    /**
     * Same shape as getRecords, without homeId, on the hijacking history API.
     */
    public void getHijackRecords(String devId, List<String> dpIds, int offset, int limit, ResultListener<Record> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.scale.history.get.hijacking", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("dpIds", dpIds.toString());
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        apiParams.putPostData("startTime", 0);
        apiParams.putPostData("endTime", 0);
        apiParams.putPostData("userName", "");
        apiParams.putPostData("userId", "");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Record.class, listener);
    }

    /**
     * Unlike the record queries, dpIds is put as the List object itself, not its toString text.
     */
    public void syncData(String devId, final List<String> dpIds, ResultListener<SyncData> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.opmode.sync.rise", "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("dpIds", dpIds);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, SyncData.class, listener);
    }

    /**
     * opmode is sent as given, and a list of UnlockMode comes back through asyncArrayList.
     */
    public void getUnlockModeList(String devId, String opmode, final ResultListener<ArrayList<UnlockMode>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.member.opmode.list", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("opmode", opmode);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, UnlockMode.class, listener);
    }

    /**
     * The opmodeId argument is sent under the key userId, not opmodeId.
     */
    public void getUnlockModeDetail(String devId, String opmodeId, ResultListener<UnlockModeDetail> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.member.opmode.get", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("userId", opmodeId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, UnlockModeDetail.class, listener);
    }

    /**
     * Keys differ from the argument names: opmode goes out as unlockId, opmodeId as userId, and
     * opmodeName as unlockName. This is the only call here on API version 3.0, and the reply
     * parses into AddOpmodeResult.
     */
    public void addOpmode(String devId, String opmode, String opmodeId, String opmodeName, ResultListener<AddOpmodeResult> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.member.opmode.add", "3.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("unlockId", opmode);
        apiParams.putPostData("userId", opmodeId);
        apiParams.putPostData("unlockName", opmodeName);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, AddOpmodeResult.class, listener);
    }

    /**
     * Here opmode goes out as opmodeId, opmodeId as userId and opmodeName as unlockName;
     * deleteOpmode uses the same mapping for its first two.
     */
    public void updateOpmodeName(String devId, String opmode, String opmodeId, String opmodeName, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.member.opmode.update", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("opmodeId", opmode);
        apiParams.putPostData("userId", opmodeId);
        apiParams.putPostData("unlockName", opmodeName);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Sends opmode as opmodeId and opmodeId as userId, matching updateOpmodeName.
     */
    public void deleteOpmode(String devId, String opmode, String opmodeId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.member.opmode.remove", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("opmodeId", opmode);
        apiParams.putPostData("userId", opmodeId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }


    /**
     * Adds a hijacking config entry for one dpId and dpValue pair on the device;
     * removeHijackingConfig sends the same three fields to the remove API.
     */
    public void setHijackingConfig(String devId, String dpId, String dpValue, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.scale.hijacking.add.config", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("dpId", dpId);
        apiParams.putPostData("dpValue", dpValue);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }


    /**
     * Mirror of setHijackingConfig; only the API name differs.
     */
    public void removeHijackingConfig(String devId, String dpId, String dpValue, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.scale.hijacking.remove.config", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("dpId", dpId);
        apiParams.putPostData("dpValue", dpValue);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Expects the reply as a plain String rather than a bean.
     */
    public void getLockUserId(String devId, String userId, final ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.member.lockid", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("userId", userId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, String.class, listener);
    }
}
