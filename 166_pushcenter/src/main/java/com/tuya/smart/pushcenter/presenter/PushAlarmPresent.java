/*
 * Resolves which family (home) a device belongs to before opening a pushed link, switching the
 * current home first when needed. getFamilyByDevice shows a loading dialog and asks the model,
 * which reports back through mHandler as a Message. handleMessage dismisses the dialog and either
 * shows the error or hands the returned bean and link to processGroupBean. That method opens the
 * link at once when the device is in the current home or the group is shared; otherwise it asks
 * the user to switch homes first.
 */
package com.tuya.smart.pushcenter.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.pushcenter.PushAlarmModel;
import com.tuya.smart.pushcenter.R;
import com.tuya.smart.pushcenter.bean.GroupBean;
import com.tuya.smart.pushcenter.view.IPushAlarmView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.Map;

public class PushAlarmPresent extends BasePresenter {

    private Context context;
    private IPushAlarmView view;
    PushAlarmModel model;

    public PushAlarmPresent(Context context, IPushAlarmView iView) {
        this.context = context;
        this.view = iView;
        // The model is given this presenter's handler, so its results arrive as Messages in
        // handleMessage; it is built here because getFamilyByDevice uses it without a null check.
        model = new PushAlarmModel(context, mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released so it posts no more results after the presenter is gone.
        if (model != null) {
            model.onDestroy();
        }
    }

    public void getFamilyByDevice(String devId, String link) {
        // Both result cases in handleMessage dismiss this dialog.
        view.showLoadingDialog();
        model.getFamilyByDevice(devId, link);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // family of the device loaded
            case PushAlarmModel.RESULT_GET_FAMILY_BY_DEVICE_OK:
                Result result = (Result) msg.obj;
                // The result object is a map carrying the family under "bean" and the requested
                // link under "link", so the link survives the round trip. A null map skips
                // navigation but still dismisses the dialog.
                Map<String, Object> resultMap = (Map) result.getObj();
                if (resultMap != null) {
                    GroupBean groupBean = (GroupBean) resultMap.get("bean");
                    String link = (String) resultMap.get("link");
                    processGroupBean(groupBean, link);
                }
                view.dismissLoaddingDialog();
                break;
            // loading the family failed
            case PushAlarmModel.RESULT_GET_FAMILY_BY_DEVICE_FAIL:
                view.dismissLoaddingDialog();
                Result errorResult = (Result) msg.obj;
                String error = errorResult.getError();
                view.showErrorDialog(error);
                break;
        }
        // Both cases fall through to the base handler, whose return value is returned.
        return super.handleMessage(msg);
    }

    private void processGroupBean(final GroupBean groupBean, final String link) {
        if (groupBean == null) {
            return;
        }
        final AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        final AbsPanelCallerService panelCallerService = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        // If either service is not registered, nothing opens and no message is shown.
        if (familyService == null || panelCallerService == null) {
            return;
        }
        // Example: current home id 10 and a device group id 12 that is not shared shows the
        // dialog; id 10, or any shared group, opens the link directly.
        if (familyService.getCurrentHomeId() != groupBean.getId()
                && !groupBean.isSharing()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(context, String.format(context.getString(R.string.ty_messageCenter_deviceShowInHome_tips), groupBean.getName()), "", context.getString(R.string.ty_messageCenter_change_home), context.getString(R.string.ty_ez_status_failed_know), true, new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onConfirm(Object o) {
                    familyService.shiftCurrentFamily(groupBean.getId(), groupBean.getName());
                    view.finishActivity();
                    UrlRouter.execute(context, "syteNo://"+link);
                    return false;
                }

                @Override
                public boolean onCancel(Object o) {
                    // Cancelling keeps the current home and does not open the link.
                    return false;
                }
            });
        } else {
            view.finishActivity();
            UrlRouter.execute(context, "syteNo://"+link);
        }
    }

}
