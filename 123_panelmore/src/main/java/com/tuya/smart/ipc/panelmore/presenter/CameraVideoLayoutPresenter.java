/*
 * Handles the video layout setting of one device, choosing among the ALL, FULL and ZOOM modes. A
 * MSG_VIDEO_LAYOUT_MODE message carries the selected item index. handleVideoLayoutMode maps that
 * index to a VideoLayoutMode, remembers it in currentMode and asks the model to apply it. When the
 * model later posts MSG_VIDEO_LAYOUT_MODE_UPDATE with the layout value the device reports, the
 * presenter compares it with currentMode's dp value and shows an error dialog if they differ. It
 * then clears loading and redraws the list.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.CameraVideoLayoutModel;
import com.tuya.smart.ipc.panelmore.model.ICameraVideoLayoutModel;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class CameraVideoLayoutPresenter extends BasePanelMorePresenter {
    private ICameraVideoLayoutModel mModel;
    private IBaseListView mView;
    /**
     * Last layout requested through handleVideoLayoutMode. The update handler compares the
     * device's reported value against its dp value to tell whether the request took effect.
     */
    private VideoLayoutMode currentMode;
    private Context mContext;

    public CameraVideoLayoutPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new CameraVideoLayoutModel(context,mHandler,devId);
        setmModel(mModel);
        // 创建设置项列表数据
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ICameraVideoLayoutModel.MSG_VIDEO_LAYOUT_MODE:
                handleVideoLayoutMode(msg);
                break;
            case ICameraVideoLayoutModel.MSG_VIDEO_LAYOUT_MODE_UPDATE:
                Result result = (Result) msg.obj;
                // With no Result or no value, the comparison is skipped and no error dialog
                // appears; the list is still refreshed below.
                if (result != null && result.obj != null) {
                    String layoutMode = (String) result.obj;
                    if (!currentMode.getDpValue().equals(layoutMode)) {
                        showOperaErrorTip();
                    }
                }
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
        }
        return super.handleMessage(msg);
    }

    private void showOperaErrorTip() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                mContext,
                mContext.getResources().getString(R.string.ipc_errmsg_op_failed),
                mContext.getResources().getString(R.string.ipc_errmsg_dev_busy)).show();
    }

    private void handleVideoLayoutMode(Message msg) {
        int item = (int) msg.obj;
        VideoLayoutMode mode = null;
        // An index outside the three known constants leaves mode null. In that case no loading is
        // shown, nothing is sent to the model and currentMode keeps its earlier value.
        switch (item) {
            case ICameraVideoLayoutModel.SET_VIDEO_LAYOUT_MODE_ALL:
                mode = VideoLayoutMode.ALL;
                break;
            case ICameraVideoLayoutModel.SET_VIDEO_LAYOUT_MODE_FULL:
                mode = VideoLayoutMode.FULL;
                break;
            case ICameraVideoLayoutModel.SET_VIDEO_LAYOUT_MODE_ZOOM:
                mode = VideoLayoutMode.ZOOM;
                break;
        }
        if (mode != null) {
            mView.showLoading();
            currentMode = mode;
            mModel.chooseVideoLayoutMode(mode);
        }
    }

    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK,isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
