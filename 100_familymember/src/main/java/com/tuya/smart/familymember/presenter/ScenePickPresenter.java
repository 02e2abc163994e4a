/*
 * Presenter for the scene picker. It asks a ScenePickModel, which shares this presenter's handler,
 * to load or save a member's scene permissions, and routes result messages to IScenePickView.
 * Loaded data comes in two separate messages, one for manual and one for smart scene lists, so the
 * view may receive them at different times. A single failure code covers the whole load. Saving
 * reports success with the list from the result, or failure with error text and code.
 */
package com.tuya.smart.familymember.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.familymember.model.IScenePickModel;
import com.tuya.smart.familymember.model.impl.ScenePickModel;
import com.tuya.smart.familymember.view.IScenePickView;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;

import java.util.List;

public class ScenePickPresenter extends BasePresenter {
    private IScenePickModel model;
    private IScenePickView view;

    public ScenePickPresenter(Context context, IScenePickView view) {
        model = new ScenePickModel(context, mHandler);
        this.view = view;
    }

    /**
     * Returns at once; the data arrives later as one or more messages handled below.
     */
    public void reqSceneData(long homeId, long memberId) {
        model.reqSceneData(homeId, memberId);
    }

    public void saveSceneAuthData(long homeId, long memberId, List<SceneAuthBean> sceneAuthBeans){
        model.saveSceneAuthData(homeId,memberId,sceneAuthBeans);
    }



    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Manual and smart lists use different codes so the view can fill each section on its
            // own.
            case ScenePickModel.WHAT_REQ_SCENE_MANUAL_DATA_SUC:
                Result result = (Result) msg.obj;
                List<SceneAuthBean> manualList = (List<SceneAuthBean>) result.obj;
                view.onGetSceneManualData(manualList);
                break;
            case ScenePickModel.WHAT_REQ_SCENE_SMART_DATA_SUC:
                result = (Result) msg.obj;
                List<SceneAuthBean> smartList = (List<SceneAuthBean>) result.obj;
                view.onGetSceneSmartData(smartList);
                break;
            // One failure code serves the whole load and does not say which list failed.
            case ScenePickModel.WHAT_REQ_SCENE_DATA_FAILED:
                result = (Result) msg.obj;
                view.onReqSceneDataFailed(result.error, result.errorCode);
                break;
            case ScenePickModel.WHAT_SAVE_SCENE_DATA_SUC:
                result = (Result) msg.obj;
                List<SceneAuthBean> authBeanList = (List<SceneAuthBean>) result.obj;
                view.onSaveSceneDataSuc(authBeanList);
                break;
            case ScenePickModel.WHAT_SAVE_SCENE_DATA_FAILED:
                result = (Result) msg.obj;
                view.onSaveSceneDataFailed(result.error, result.errorCode);
                break;
            default:
                break;
        }
        // Unhandled codes fall through to the base presenter.
        return super.handleMessage(msg);
    }
}
