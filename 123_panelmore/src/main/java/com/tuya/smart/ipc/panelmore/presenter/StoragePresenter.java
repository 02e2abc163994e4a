/*
 * Runs the memory card page. The view calls in to check for a card, read capacity, format or
 * operate a row, and the StorageCardModel answers on this presenter's handler. In those answers
 * arg1 0 means success. A format goes through these steps: formatSDcard shows loading, a
 * successful MSG_FORMAT starts the percent requests, formatProgress asks again every second until
 * 100, and the capacity request that follows redraws the list through MSG_STORAGE. Row operations
 * show loading, which the model's operate or record messages end.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.IStorageCardModel;
import com.tuya.smart.ipc.panelmore.model.StorageCardModel;
import com.tuya.smart.ipc.panelmore.view.IStorageCardView;
import com.tuya.smart.utils.ToastUtil;

/**
 * Presenter for the memory card page: the card's status picks the dialog (1 normal, 2 abnormal,
 * 3 full, 4 formatting, 5 none), its capacity redraws the list, and a format runs until the
 * camera reports 100 percent.
 */
public class StoragePresenter extends BasePanelMorePresenter {

    /**
     * These codes are matched only in handleMessage; a message with any other number falls to
     * default and only reaches the base presenter.
     */
    private static final int MSG_STORAGE = 2060;
    private static final int MSG_STATUS = 2061;
    private static final int MSG_FORMAT_PROGRESS = 2062;
    private static final int MSG_FORMAT = 2063;
    private static final int MSG_CLICK_FORMAT = 2064;

    private final Context mContext;
    private final IStorageCardView mView;
    private final IStorageCardModel mModel;

    public StoragePresenter(Context context, IStorageCardView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        // The model's answers reach handleMessage through the handler inherited from the base
        // presenter.
        mModel = new StorageCardModel(context, mHandler, devId);
        setmModel(mModel);
        // The list is drawn at once from the model's state; showRecycleView runs only after a
        // successful capacity answer.
        mView.updateSettingList(mModel.getListShowData());
    }

    public void requestIsExistSDcard() {
        mModel.isExistSDCard();
    }

    public void requestSDStorage() {
        mModel.requestSDStorage();
    }

    public void formatSDcard() {
        mView.showLoading();
        mModel.formatSDCard();
    }

    public void onClick(String id) {
        mModel.onOperateClick(id);
    }

    public void onSwitch(String id, boolean isOn) {
        mView.showLoading();
        mModel.onOperateSwitch(id, isOn);
    }

    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperateCheck(id, isChecked);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_STORAGE:
                // A failed capacity answer leaves the list and its visibility as they were, with
                // no message.
                if (msg.arg1 == 0) {
                    mView.updateSettingList(mModel.getListShowData());
                    mView.showRecycleView();
                }
                break;
            case MSG_STATUS:
                // A status counts only when it succeeds and carries an Integer; anything else is
                // ignored.
                if (msg.arg1 == 0 && msg.obj instanceof Integer) {
                    showStatus((Integer) msg.obj);
                }
                break;
            case MSG_FORMAT:
                if (msg.arg1 == 0) {
                    // The first percent request; formatProgress repeats it until the format
                    // finishes or fails.
                    mModel.requestSDFormatPercent();
                } else {
                    mView.hideLoading();
                    ToastUtil.shortToast(mContext, R.string.fail);
                }
                break;
            case MSG_FORMAT_PROGRESS:
                formatProgress(msg);
                break;
            case MSG_CLICK_FORMAT:
                // The click only asks for confirmation; formatSDcard starts the format once the
                // user confirms.
                mView.confirmSDCardFormatDialog();
                break;
            case 1203:
                // Redraws without touching loading, so a pending operation keeps its spinner.
                mView.updateSettingList(mModel.getListShowData());
                break;
            case StorageCardModel.MSG_OPERATE_SUCC:
                // the list was redrawn by the 1203 just before it
                mView.hideLoading();
                break;
            case StorageCardModel.MSG_MOTION_MONITOR_RECORD_SUCC:
                // Both ends loading and redraws, since this answer has no 1203 ahead of it.
                mView.hideLoading();
                mView.updateSettingList(mModel.getListShowData());
                break;
            case StorageCardModel.MSG_OPERATE_FAIL:
            case StorageCardModel.MSG_MOTION_MONITOR_RECORD_FAIL:
                mView.hideLoading();
                // The list is not redrawn, so rows keep their shown state.
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void showStatus(int status) {
        switch (status) {
            case 1:
                mView.dismissSDCardNoneDialog();
                break;
            case 2:
                mView.showSDCardErrorDialog();
                break;
            case 3:
                mView.showSDCardMerroylessDialog();
                break;
            case 4:
                mView.showSDCardFormat();
                break;
            case 5:
                mView.showSDCardNoneDialog();
                break;
            // Status values outside 1 to 5 open and close no dialog.
            default:
                break;
        }
    }

    /**
     * The camera reports the percentage done; below 100 it is asked again a second later, at 100
     * the new capacity is requested. A failed report, or a negative value (the camera's error
     * code), ends the format with an error.
     */
    private void formatProgress(Message msg) {
        // A success whose obj is not an Integer counts as 0 percent, so it is asked again a second
        // later.
        int percent = msg.obj instanceof Integer ? (Integer) msg.obj : 0;
        if (msg.arg1 != 0 || percent < 0) {
            mView.hideLoading();
            ToastUtil.shortToast(mContext, R.string.fail);
            return;
        }
        // For example, 40 posts one more request after 1000 ms, while 100 or 120 ends loading,
        // shows success and reloads the capacity.
        if (percent >= 100) {
            mView.hideLoading();
            ToastUtil.shortToast(mContext, R.string.success);
            mModel.requestSDStorage();
        } else {
            // The request runs on the presenter's handler, so its answer comes back through
            // MSG_FORMAT_PROGRESS.
            mHandler.postDelayed(mModel::requestSDFormatPercent, 1000);
        }
    }

    @Override
    public void onDestroy() {
        // The model's interface offers onDestroy, so no cast is needed here; the model is
        // destroyed before the base presenter.
        mModel.onDestroy();
        super.onDestroy();
    }
}
