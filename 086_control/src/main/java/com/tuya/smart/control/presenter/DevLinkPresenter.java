/*
 * Passes the screen's requests to DevLinkModel, which posts each result as a message to the
 * presenter's handler. handleMessage turns those messages into view updates or an error tip.
 * getData has to come first for a load, because it stores the device id that the head falls back
 * to when the loaded links name no parent. A removal result only refreshes the list and leaves the
 * head as it was.
 */
package com.tuya.smart.control.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.control.bean.DevLinkBean;
import com.tuya.smart.control.model.DevLinkModel;
import com.tuya.smart.control.view.IDevLinkView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;

import java.util.List;

/**
 * The linked-devices screen: loads the device's links (the head shows the main device they
 * follow) and removes one by its row.
 */
public class DevLinkPresenter extends BasePresenter {

    private final IDevLinkView mView;
    private final Context mContext;
    private final DevLinkModel mModel;
    /**
     * Set by getData and read only when a load succeeds, as the head shown when the links give no
     * parent id.
     */
    private String mDevId;

    public DevLinkPresenter(Context context, IDevLinkView view) {
        super(context);
        mContext = context;
        mView = view;
        // The model posts its results to mHandler, so they come back through handleMessage below.
        mModel = new DevLinkModel(context, mHandler);
    }

    public void getData(String devId) {
        mDevId = devId;
        mModel.getData(devId);
    }

    public void removeData(int position, String devId) {
        mModel.removeData(position, devId);
    }

    public int getLinkedNum() {
        return mModel.getLinkedNum();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DevLinkModel.SUCCESS_GET_LINK:
                // The list is the result object of a successful load; the head is chosen from its
                // first entry only.
                List<DevLinkBean> links = (List<DevLinkBean>) ((Result) msg.obj).getObj();
                // the links name the device they follow; without any, the device heads its own list
                mView.updateHead(links.isEmpty() || links.get(0).getParentId() == null ? mDevId : links.get(0).getParentId());
                mView.updateData(links);
                break;
            // A removal sends back the remaining links, which replace the shown list; the head is
            // not touched here.
            case DevLinkModel.SUCCESS_REMOVE_LINK:
                mView.updateData((List<DevLinkBean>) ((Result) msg.obj).getObj());
                break;
            case DevLinkModel.FAILURE_GET_LINK:
            case DevLinkModel.FAILURE_REMOVE_LINK:
                // Load and remove failures share one tip, built from the Result's error code and
                // message.
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
