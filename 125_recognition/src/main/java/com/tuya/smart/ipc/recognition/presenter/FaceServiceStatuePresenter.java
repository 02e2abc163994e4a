/*
 * Shows whether the device's AI vision service is active and opens the page to buy it. Requests go
 * to FaceServiceStatueModel, which reports back by messages to the inherited handler.
 * handleMessage passes code 3101 results to the view and turns code 3102 results into a routed
 * URL.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.model.FaceServiceStatueModel;
import com.tuya.smart.ipc.recognition.model.IFaceServiceStatueModel;
import com.tuya.smart.ipc.recognition.view.IFaceAddedServiceStatueView;

import java.util.Locale;

public class FaceServiceStatuePresenter extends BasePresenter {

    private IFaceAddedServiceStatueView view;
    private IFaceServiceStatueModel model;

    public FaceServiceStatuePresenter(Context context, IFaceAddedServiceStatueView view, String devId) {
        super(context);
        this.view = view;
        // The model gets the device id and the handler whose messages arrive in handleMessage.
        model = new FaceServiceStatueModel(context, devId, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // service state result
            case 3101:
                // A nonzero arg1 marks a failed query, and the view then gets null instead of a
                // bean.
                if (msg.arg1 != 0) {
                    view.updateServiceState(null);
                } else {
                    FaceServiceStatueBean faceServiceStatueBean = (FaceServiceStatueBean) msg.obj;
                    view.updateServiceState(faceServiceStatueBean);
                }
                break;
            // added service url result
            case 3102:
                String ipcUrl = (String) msg.obj;
                // The model's UUID fills both instanceId and deviceId, the language is the device
                // default such as "en", and the home id is read when the result arrives.
                String params = "?instanceId=" + model.getUUID() + "&deviceId=" + model.getUUID()
                        + "&lang=" + Locale.getDefault().getLanguage() + "&serveType=ai_vision"
                        + "&homeId=" + FamilyManagerUtils.getCurrentHomeId();
                UrlRouter.execute(MicroContext.getApplication(), ipcUrl + params);
                break;
        }
        // Every message, handled here or not, is also passed to the base class.
        return super.handleMessage(msg);
    }

    public void getServiceState() {
        model.getServiceState();
    }

    public void gotoBuyAIService() {
        // Only asks for the URL; navigation happens later, when code 3102 arrives.
        model.getAiAddedServiceUrl();
    }
}
