/*
 * Gives every right-setting model the two shared queries. Each one asks the home SDK's member
 * instance for a member's scene or room rights in a home. On success it forwards the list to the
 * model's result channel; on failure it logs the error code and message and then forwards them.
 * Subclasses use the same handler, so their own message codes must differ from the ones here.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.familymember.model.IRightSettingModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.List;

public abstract class BaseRightModel extends BaseModel implements IRightSettingModel {

    private static final String TAG = "BaseRightModel";

    /**
     * Codes 31 and 32 answer querySceneAuthInfo; codes 33 and 34 answer queryRoomAuthInfo.
     */
    public static final int WHAT_REQ_SCENE_DATA_SUC = 31;
    public static final int WHAT_REQ_SCENE_DATA_FAILED = 32;
    public static final int WHAT_GET_ROOM_SUC = 33;
    public static final int WHAT_GET_ROOM_FAIL = 34;

    public BaseRightModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    public BaseRightModel(Context ctx) {
        super(ctx);
    }
    
    public void querySceneAuthInfo(long homeId, long memberId) {
        TuyaHomeSdk.getMemberInstance().getAuthSceneList(homeId, memberId, new ITuyaDataCallback<List<SceneAuthBean>>() {
            @Override
            public void onSuccess(List<SceneAuthBean> result) {
                // The SDK's list is passed on unchanged, whether it is null, empty or full.
                resultSuccess(WHAT_REQ_SCENE_DATA_SUC, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, errorCode + " : " + errorMessage);
                resultError(WHAT_REQ_SCENE_DATA_FAILED, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void queryRoomAuthInfo(long homeId, long memberId) {
        TuyaHomeSdk.getMemberInstance().getAuthRoomList(homeId, memberId, new ITuyaDataCallback<List<RoomAuthBean>>() {
            @Override
            public void onSuccess(List<RoomAuthBean> result) {
                // Like the scene query, this passes the SDK's list on as it is.
                resultSuccess(WHAT_GET_ROOM_SUC, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, errorCode + " : " + errorMessage);
                resultError(WHAT_GET_ROOM_FAIL, errorCode, errorMessage);
            }
        });
    }
}
