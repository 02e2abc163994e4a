/*
 * Mediates a data-region selection screen. Each public request is forwarded to
 * DataAreaSelectModel, which was given this presenter's mHandler. The replies come back as
 * messages that handleMessage turns into view calls or toasts, and each handled code expects a
 * Result in obj. onDestroy tears down the base presenter and then the model.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.login.base.model.DataAreaSelectModel;
import com.tuya.smart.login.base.view.IDataAreaSelectView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

public class DataAreaSelectPresenter extends BasePresenter {
    /**
     * Public message codes 0x0e to 0x14 (14 to 20); handleMessage acts only on these values and
     * passes every message on to the base class.
     */
    public static final int MSG_GET_REGION_LIST_ERROR = 0x0e;
    public static final int MSG_GET_REGION_LIST_SUC = 0x0f;
    public static final int MSG_GET_SERVICE_SUC = 0x10;
    public static final int MSG_GET_PRIVACY_SUC = 0x11;
    public static final int MSG_GET_SERVICE_PRIVACY_FAIL = 0x12;
    public static final int MSG_SWITCH_REGION_SUC = 0x13;
    public static final int MSG_SWITCH_REGION_FAIL = 0x14;

    private DataAreaSelectModel mModel;
    private Context mContext;
    private IDataAreaSelectView mView;

    public DataAreaSelectPresenter(Context context, IDataAreaSelectView view) {
        mContext = context;
        mView = view;
        // The model gets mHandler so that its replies return as messages handled below.
        mModel = new DataAreaSelectModel(context, mHandler);
    }

    public void getRegionList(String countryCode) {
        mModel.getRegionList(countryCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            // Only the region-list error hides the page loading view; the service and privacy
            // failure only shows a toast.
            case DataAreaSelectPresenter.MSG_GET_REGION_LIST_ERROR: {
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(mContext, result.getError());
                ProgressUtils.hideLoadingViewInPage();
            }
            break;
            case DataAreaSelectPresenter.MSG_GET_REGION_LIST_SUC: {

                Result result = (Result) msg.obj;
                Region region = (Region) result.getObj();
                mView.showRegionData(region);
            }
            break;

            // Service and privacy texts go to the same view method and are told apart by the
            // second argument: 2 for service, 1 for privacy.
            case DataAreaSelectPresenter.MSG_GET_SERVICE_SUC: {
                Result result = (Result) msg.obj;

                mView.onServiceResult((String) result.getObj(), 2);
            }
            break;

            case DataAreaSelectPresenter.MSG_GET_PRIVACY_SUC: {
                Result result = (Result) msg.obj;

                mView.onServiceResult((String) result.getObj(), 1);
            }
            break;

            case DataAreaSelectPresenter.MSG_GET_SERVICE_PRIVACY_FAIL: {
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(mContext, result.getError());
            }
            break;

            // Region switch outcomes: success passes nothing to the view, and failure passes the
            // Result's error text.
            case DataAreaSelectPresenter.MSG_SWITCH_REGION_SUC: {
                Result result = (Result) msg.obj;
                mView.switchRegionSuc();
            }
            break;

            case DataAreaSelectPresenter.MSG_SWITCH_REGION_FAIL: {
                Result result = (Result) msg.obj;
                mView.switchRegionError(result.getError());
            }
            break;

        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }

    public void getService(String countryId) {
        mModel.getService(countryId);
    }

    public void getPrivacy(String countryId) {
        mModel.getPrivacy(countryId);
    }

    public void changeRegion(String selectServer) {
        mModel.changeRegion(selectServer);
    }
}
