/*
 * Relays time-zone requests from the picker view to TimeZoneModel and turns the model's handler
 * messages back into view updates. Because the model receives this presenter's mHandler,
 * requestTimeZone and updateTimeZone only start the work, and results arrive in handleMessage.
 */
package com.tuya.smart.personal.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.personal.base.model.ITimeZoneInter;
import com.tuya.smart.personal.base.model.TimeZoneModel;

public class TimeZonePresenter extends BasePresenter {
    private ITimeZoneInter.ITimeZoneModel iModel;
    private ITimeZoneInter.ITimeZoneView iView;
    private Context mContext;

    public TimeZonePresenter(Context context, ITimeZoneInter.ITimeZoneView view) {
        super();
        mContext = context;
        iView = view;
        iModel = new TimeZoneModel(context, mHandler);
    }

    public void requestTimeZone() {
        iModel.requestTimeZoneData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both failure codes cast msg.obj to Result for the tip. The success cases read the loaded
        // list or the chosen zone back from the model rather than from the message.
        switch (msg.what) {
            case TimeZoneModel.GET_TIMEZONE_FAILED:
            case TimeZoneModel.UPDATE_TIMEZONE_FAILED:
                Result result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error);
                break;
            case TimeZoneModel.GET_TIMEZONE_SUCC:
                iView.updateItemList(iModel.getTimeZoneList());
                break;
            case TimeZoneModel.UPDATE_TIMEZONE_SUCC:
                iView.updateTimeZoneSuccess(iModel.getTimezone());
                break;
        }

        return super.handleMessage(msg);
    }

    public void updateTimeZone(String timezoneId){
        iModel.updateTimeZone(timezoneId);
    }
}
