/*
 * Watches a firmware package download for stalls. A timeout check model is started with this
 * presenter's handler, and each progress report restarts it and records the progress time.
 * Reaching 100 percent cancels the check. If no progress arrives in time, the model's MSG_TIME_OUT
 * message reaches handleMessage, which tells the view and records a statistics event.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.firmware.model.IDownloadPackageCallback;
import com.tuya.smart.panel.firmware.model.UpgradeTimeOutCheckModel;
import com.tuya.smart.statapi.StatService;

public class DownloadingPresenter extends BasePresenter {
    private UpgradeTimeOutCheckModel mTimeOutCheckModel;
    private IDownloadPackageCallback.IDownloadPackageView mView;
    private StatService statService;

    public DownloadingPresenter(Context context, IDownloadPackageCallback.IDownloadPackageView mView) {
        super(context);
        this.mView = mView;
        // The model gets mHandler, so its MSG_TIME_OUT arrives in handleMessage below. It is
        // started at construction, which means the timeout clock runs before the first progress
        // report.
        mTimeOutCheckModel = new UpgradeTimeOutCheckModel(context, mHandler);
        mTimeOutCheckModel.start();
        mTimeOutCheckModel.setProgressTime();
        // The statistics service may be absent, so handleMessage null-checks it before use.
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // upgrade timed out, reported by the timeout check model
            case UpgradeTimeOutCheckModel.MSG_TIME_OUT:
                mView.onTimeOut();
                if (statService != null) {
                    statService.event("187c5ca008c171ce05f2ad7c365c2b38");
                }
                break;
        }
        return super.handleMessage(msg);
    }

    public void handleProgress(int progress) {
        // Every progress report restarts the check and stamps the time. For example, reports at 10
        // and 20 each push the timeout further out.
        mTimeOutCheckModel.start();
        mTimeOutCheckModel.setProgressTime();
        // At 100 percent the check is cancelled, so a finished download can't report a timeout.
        if (progress == 100) {
            mTimeOutCheckModel.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the timeout model after the base cleanup, so it stops posting to the handler.
        mTimeOutCheckModel.onDestroy();
    }
}
