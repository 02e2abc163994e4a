/*
 * Loads and shows the sub-devices of a gateway device. The model is asked to fetch them on each
 * resume, on message 1200, or when updateSubDeviceList is called. The answer arrives as message
 * 9000: an arg1 of 0 passes the list in obj to the view, and any other value shows an error.
 * Deletion is delegated to the model, and every message, handled or not, is also passed to the
 * base presenter.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.ipc.panelmore.model.CameraIPCGatWayModel;
import com.tuya.smart.ipc.panelmore.model.ICameraIPCGateWayModel;
import com.tuya.smart.ipc.panelmore.view.IGateWayView;

import java.util.List;

public class CameraIPCGateWayPresenter extends BasePanelMorePresenter {
    private IGateWayView mView;
    private ICameraIPCGateWayModel mModel;

    public CameraIPCGateWayPresenter(Context context, String devId, IGateWayView view) {
        super(context);
        mView = view;
        // The model reports to mHandler but is not passed to setmModel here.
        mModel = new CameraIPCGatWayModel(context, devId, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1200:
                updateSubDeviceList();
                break;

            case 9000:
                // A result of 0 in arg1 marks success; obj is then cast unchecked to a raw List
                // for the view.
                if (msg.arg1 == 0) {
                    mView.updateSubDeviceList((List) msg.obj);
                } else {
                    mView.showError();
                }

                break;
            default:
                break;

        }
        // Handled codes still reach the base presenter, and its return value is what this method
        // returns.
        return super.handleMessage(msg);
    }

    /**
     * 更新子设备数据
     */
    public void updateSubDeviceList() {
        // The null checks let these calls be made safely even if construction failed before the
        // model was set.
        if (null != mModel) {
            mModel.getIPCGetWay();
        }
    }

    /**
     * 删除子设备
     *
     * @param devId 子设备ID
     */
    public void deleteSubDevice(String devId) {
        if (null != mModel) {
            mModel.removeDevice(devId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Refetching on every resume refreshes the list when the screen returns to the foreground.
        super.onResume();
        if (null != mModel) {
            mModel.getIPCGetWay();
        }
    }
}
