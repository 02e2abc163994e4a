/*
 * Fetches the scenes a family member is authorized for and saves a new authorization list,
 * reporting each outcome to the presenter through the base model's resultSuccess and resultError
 * messages. reqSceneData splits the returned scenes by rule genre into a manual list and a smart
 * list and posts them as two separate success messages, manual first. saveSceneAuthData sends only
 * the rule ids and, on success, hands back the same bean list it was given. Each request shows a
 * loading indicator first, and both callback branches hide it.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.familymember.model.IScenePickModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class ScenePickModel extends BaseModel implements IScenePickModel {

    /**
     * Message codes that the presenter's handler switches on; the values must stay distinct from
     * each other.
     */
    public static final int WHAT_REQ_SCENE_MANUAL_DATA_SUC = 1;
    public static final int WHAT_REQ_SCENE_SMART_DATA_SUC = 2;
    public static final int WHAT_REQ_SCENE_DATA_FAILED = 3;

    public static final int WHAT_SAVE_SCENE_DATA_SUC = 4;
    public static final int WHAT_SAVE_SCENE_DATA_FAILED = 5;

    public ScenePickModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    public void onDestroy() {
    }

    @Override
    public void reqSceneData(long homeId, long memberId) {
        ProgressUtil.showLoading(mContext, "");
        TuyaHomeSdk.getMemberInstance().getAuthSceneList(homeId, memberId, new ITuyaDataCallback<List<SceneAuthBean>>() {

            @Override
            public void onSuccess(List<SceneAuthBean> list) {
                ProgressUtil.hideLoading();

                // Both lists are rebuilt for every response, so a scene appears in exactly one of
                // them.
                List<SceneAuthBean> manaulList = new ArrayList<>();
                List<SceneAuthBean> smartList = new ArrayList<>();

                for (SceneAuthBean sceneBean : list) {
                    // Rule genre 1 is a manual scene, everything else is a smart scene
                    if (sceneBean.getRuleGenre() == 1) {
                        manaulList.add(sceneBean);
                    } else {
                        smartList.add(sceneBean);
                    }
                }

                // Two messages are posted even when a list is empty, so the receiver always gets
                // both the manual and the smart result.
                ScenePickModel.this.resultSuccess(WHAT_REQ_SCENE_MANUAL_DATA_SUC, manaulList);
                ScenePickModel.this.resultSuccess(WHAT_REQ_SCENE_SMART_DATA_SUC, smartList);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                ScenePickModel.this.resultError(WHAT_REQ_SCENE_DATA_FAILED, errorCode, errorMsg);
            }
        });

    }

    @Override
    public void saveSceneAuthData(long homeId, long memberId, final List<SceneAuthBean> sceneAuthBeans) {

        ProgressUtil.showLoading(mContext, "");

        // Only the rule ids go to the server; the list is sized to the input, and an empty input
        // sends an empty id list.
        List<String> ids = new ArrayList<>(sceneAuthBeans.size());
        for (SceneAuthBean authBean : sceneAuthBeans) {
            ids.add(authBean.getRuleId());
        }

        TuyaHomeSdk.getMemberInstance().saveAuthSceneList(
                homeId,
                memberId,
                ids,
                new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        ProgressUtil.hideLoading();
                        ScenePickModel.this.resultError(WHAT_SAVE_SCENE_DATA_FAILED, errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        ProgressUtil.hideLoading();
                        // The success payload is the caller's own bean list, not anything returned
                        // by the server.
                        ScenePickModel.this.resultSuccess(WHAT_SAVE_SCENE_DATA_SUC, sceneAuthBeans);
                    }
                }
        );
    }
}
