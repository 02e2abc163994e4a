/*
 * Builds PanelDevicesChooseModel from the intent's devId and its list of already chosen device
 * ids, then relays the model's messages to the view. A success hands the view the rooms and
 * devices read from the result's map, and a failure hands it the error text. getDevList starts a
 * load, and its result arrives through handleMessage on the presenter's handler.
 */
package com.tuya.smart.control.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.syteno.stencil.bean.RoomUIBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.control.bean.PanelDeviceBean;
import com.tuya.smart.control.model.PanelDevicesChooseModel;
import com.tuya.smart.control.view.IPanelDevicesChooseView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The device chooser of a multi-control group: lists the home's devices that have switches, by
 * room; devices already in the group (seletedDevIds of the intent) are marked.
 */
public class PanelDeviceChoosePresenter extends BasePresenter {

    private final IPanelDevicesChooseView mView;
    private final PanelDevicesChooseModel mModel;

    public PanelDeviceChoosePresenter(Activity activity, IPanelDevicesChooseView view, Intent intent) {
        super(activity);
        mView = view;
        mModel = new PanelDevicesChooseModel(activity, intent.getStringExtra("devId"), mHandler);
        ArrayList<String> selected = intent.getStringArrayListExtra("seletedDevIds");
        // A missing list becomes an empty one, so the model always receives a list.
        mModel.setSeletedDevId(selected == null ? new ArrayList<String>() : selected);
    }

    public void getDevList() {
        mModel.getDevList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PanelDevicesChooseModel.WHAT_PANEL_DEV_LIST_SUC:
                // The result object is a map keyed "rooms" and "devices"; a missing key hands the
                // view null for that list.
                Map<String, Object> data = (Map<String, Object>) ((Result) msg.obj).getObj();
                mView.updateData((List<RoomUIBean>) data.get("rooms"), (List<PanelDeviceBean>) data.get("devices"));
                break;
            case PanelDevicesChooseModel.WHAT_PANEL_DEV_LIST_FAIL:
                // Only the error message reaches the view; the error code is not passed on.
                mView.getDataFail(((Result) msg.obj).getError());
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
