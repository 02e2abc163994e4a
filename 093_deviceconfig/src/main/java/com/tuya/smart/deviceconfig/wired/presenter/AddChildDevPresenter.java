/*
 * Loads the child device categories for a gateway and shows them on the view. queryList finds the
 * gateway's product id in the SDK's cached device data and passes it to the model, which was built
 * with this presenter's handler. The outcome returns as a success or failure message in
 * handleMessage, which either pushes the model's list to the view or shows the error as a toast.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.wired.model.AddChildDevModel;
import com.tuya.smart.deviceconfig.wired.view.IAddChild;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ProgressUtil;

public class AddChildDevPresenter extends BasePresenter {

    private IAddChild.IAddChildDevModel mModel;
    private IAddChild.IAddChildDevView mView;
    private Context mContext;

    public AddChildDevPresenter(Context context, IAddChild.IAddChildDevView view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new AddChildDevModel(context, mHandler);
    }

    public void queryList(String gwId) {
        // The loading indicator is hidden in handleMessage, by message 0 or 1, or here when no
        // request is made.
        ProgressUtil.showLoading(mContext, R.string.loading);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(gwId);
        // Without a cached device or product bean there is no product id to query, so nothing is
        // requested.
        if (deviceBean != null && deviceBean.getProductBean() != null) {
            mModel.requestData(deviceBean.getProductId());
        } else {
            ProgressUtil.hideLoading();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case AddChildDevModel.GET_LIST_SUCCESS:
                ProgressUtil.hideLoading();
                mView.updateList(mModel.getList());
                break;

            case AddChildDevModel.GET_LIST_FAILED:
                ProgressUtil.hideLoading();
                // A failure message must carry a Result in obj, and its error text is what the
                // user sees.
                Result result = (Result) msg.obj;
                mView.showToast(result.getError());
                break;
        }
        return super.handleMessage(msg);
    }
}
