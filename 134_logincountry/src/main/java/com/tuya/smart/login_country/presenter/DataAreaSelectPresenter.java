/*
 * Drives the data-region screen by forwarding requests to DataAreaSelectModel and routing the
 * outcomes back to the view. The model is built with the base presenter's mHandler. handleMessage
 * receives Messages whose what is one of the MSG_ constants and whose obj it casts to Result. It
 * decodes that Result and calls the matching view method: region data, agreement text tagged 1 or
 * 2, switch success, or an error tip. onDestroy tears down the model after the base presenter.
 */
package com.tuya.smart.login_country.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.login_country.model.DataAreaSelectModel;
import com.tuya.smart.login_country.view.IDataAreaSelectView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.ProgressUtils;

public class DataAreaSelectPresenter extends BasePresenter {

    private Context mContext;
    private IDataAreaSelectView mView;
    private DataAreaSelectModel mModel;

    /**
     * These are the msg.what codes that handleMessage switches on. They are grouped as region list
     * (14, 15), agreement and privacy text (16 to 18) and region switch (19, 20). Each value must
     * stay distinct, or two cases collide.
     */
    public final static int MSG_GET_REGION_LIST_ERROR = 14;
    public final static int MSG_GET_REGION_LIST_SUC = 15;

    public final static int MSG_GET_SERVICE_SUC = 16;
    public final static int MSG_GET_PRIVACY_SUC = 17;
    public final static int MSG_GET_SERVICE_PRIVACY_FAIL = 18;

    public final static int MSG_SWITCH_REGION_SUC = 19;
    public final static int MSG_SWITCH_REGION_FAIL = 20;

    public DataAreaSelectPresenter(Context context, IDataAreaSelectView view) {
        mContext = context;
        mView = view;
        mModel = new DataAreaSelectModel(context, mHandler);
    }

    public void getRegionList(String countryName) {
        mModel.getRegionList(countryName);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_REGION_LIST_ERROR:
                Result errorResult = (Result) msg.obj;
                // On a list failure the page loading view is hidden before the tip is shown; the
                // success case below does not hide it.
                ProgressUtils.hideLoadingViewInPage();
                NetworkErrorHandler.showErrorTip(mContext, errorResult.errorCode,
                        errorResult.error);
                break;
            case MSG_GET_REGION_LIST_SUC:
                Result listResult = (Result) msg.obj;
                Region region = (Region) listResult.getObj();
                mView.showRegionData(region);
                break;
            case MSG_GET_SERVICE_SUC:
                Result result = (Result) msg.obj;
                // 2 marks the service agreement
                mView.onServiceResult((String) result.getObj(), 2);
                break;
            case MSG_GET_PRIVACY_SUC:
                Result privacyResult = (Result) msg.obj;
                // 1 marks the privacy policy
                mView.onServiceResult((String) privacyResult.getObj(), 1);
                break;
            // One failure code serves both the agreement request and the privacy request, so the
            // tip cannot tell which one failed.
            case MSG_GET_SERVICE_PRIVACY_FAIL:
                Result errResult = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, errResult.errorCode, errResult.error);
                break;
            case MSG_SWITCH_REGION_SUC:
                Result moveResult = (Result) msg.obj;
                mView.switchRegionSuc();
                break;
            case MSG_SWITCH_REGION_FAIL:
                Result moveFail = (Result) msg.obj;
                mView.switchRegionError(moveFail.getErrorCode(), moveFail.getError());
                break;
        }
        // Every message, whether handled above or not, continues to the base handler, and its
        // return value is passed on.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }

    public void getService(String located) {
        mModel.getService(located);
    }

    public void getPrivacy(String located) {
        mModel.getPrivacy(located);
    }

    public void changeRegion(String selectServer) {
        mModel.changeRegion(selectServer);
    }
}
