/*
 * Fetches the default scene background strings from the scene SDK and reports them with
 * WHAT_GET_DEFAULT_BG_SUC, or reports the SDK's error code and message with
 * WHAT_GET_DEFAULT_BG_FAIL.
 */
package com.tuya.smart.scene.edit.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;

public class CoverSettingModel extends BaseModel implements ICoverSettingModel {

    /**
     * These are the result codes passed to resultSuccess and resultError; whoever handles the
     * results tells the outcomes apart by them.
     */
    public static final int WHAT_GET_DEFAULT_BG_SUC = 1;
    public static final int WHAT_GET_DEFAULT_BG_FAIL = 2;


    public CoverSettingModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void getDefaultBg() {
        TuyaHomeSdk.getSceneManagerInstance().getSceneBgs(new ITuyaResultCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> data) {
                resultSuccess(WHAT_GET_DEFAULT_BG_SUC, data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_GET_DEFAULT_BG_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
    }

}
