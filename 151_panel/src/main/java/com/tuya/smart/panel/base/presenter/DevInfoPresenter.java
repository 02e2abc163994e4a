/*
 * Presenter for the device info screen. `getData` reads the device id from the activity's intent
 * and asks `DevInfoModel` to load it. The model reports through this presenter's handler, and
 * `handleMessage` shows an error tip or passes the loaded list to the view. `clipDevInfo` copies a
 * given text to the system clipboard.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.base.model.DevInfoModel;
import com.tuya.smart.panel.base.model.IDevInfoModel;
import com.tuya.smart.panel.base.view.IDevInfoView;

import java.util.ArrayList;

public class DevInfoPresenter extends BasePresenter {

    private final IDevInfoView mView;

    private Context mContext;

    private IDevInfoModel mModel;

    public DevInfoPresenter(Context context, IDevInfoView view) {
        mContext = context;
        mView = view;
        // Passing `mHandler` from `BasePresenter` routes the model's result messages into
        // `handleMessage` below.
        mModel = new DevInfoModel(context, mHandler);
    }

    public void getData() {
        // Requires the context to be an `Activity`. A missing or empty id sends no request and
        // leaves the view unchanged.
        String devID = ((Activity) mContext).getIntent().getStringExtra("intent_devid");
        if (!TextUtils.isEmpty(devID)) {
            mModel.getData(devID);
        }
    }

    public void clipDevInfo(String info) {
        //获取剪贴板管理器；
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Acme", info);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DevInfoModel.FAILURE_GET_DATA:
                // Both cases expect `msg.obj` to be a `Result`; the success payload is cast to a
                // raw `ArrayList` for the view.
                NetworkErrorHandler.showErrorTip(mContext, ((Result)msg.obj).getErrorCode(), ((Result)msg.obj).getError());
                break;
            case DevInfoModel.SUCCESS_GET_DATA:
                mView.updateData((ArrayList) ((Result) msg.obj).getObj());
                break;
            default:
                break;
        }

        // The base handler still sees every message, including the two handled here.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Base cleanup runs first, then the model releases its own resources.
        mModel.onDestroy();
    }
}
