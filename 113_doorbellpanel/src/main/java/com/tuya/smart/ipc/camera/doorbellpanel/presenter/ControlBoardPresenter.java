/*
 * Drives the doorbell control board by turning function clicks and device status messages into
 * view updates and camera events. The presenter builds a ControlBoardModel with its own mHandler,
 * so messages the model posts come back through handleMessage. That method routes each click to a
 * navigation call or to a record, snapshot or talkback handler. Those handlers check permissions,
 * then use the model's state to decide between a START and a STOP camera event. Each event is
 * tagged with this presenter's identity hash.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.model.ControlBoardModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IControlBoardModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IControlBoardView;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;
import com.tuya.smart.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ControlBoardPresenter extends BasePresenter {

    private static final String TAG = "CameraPanelPresenter";
    private IControlBoardView mView;
    private IDoorBellCameraView mCameraView;
    /**
     * Created in the constructor and set to null in onDestroy; every handler reads it.
     */
    private IControlBoardModel mModel;

    private Context mContext;

    public ControlBoardPresenter(Context context, IControlBoardView view,IDoorBellCameraView cameraPanelView, String devId) {
        super(context);
        mContext = context;
        this.mView = view;
        // Passing the presenter's mHandler is what routes the model's click and status messages
        // into handleMessage.
        mModel = new ControlBoardModel(context, mHandler, devId);
        this.mCameraView = cameraPanelView;
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        mModel = null;
        super.onDestroy();
    }

    public void onFuncClick(String id) {
        mModel.onFuncClick(id);
    }

    /**
     * Shows loading before sending an event. The loading indicator is hidden only when one of the
     * status messages 2019 to 2023 arrives in handleMessage.
     */
    public void handleRecordClick(Message msg) {
        // Nothing happens, not even the loading indicator, unless requestPermission returns true.
        if (PermissionChecker.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE", 10, R.string.pps_open_storage)) {
            mCameraView.showLoading();
            // If a recording is running the click stops it, so the same button toggles recording.
            if (mModel.isRecording()) {
                CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION, CameraNotifyModel.SUB_ACTION.STOP,System.identityHashCode(this));
            } else if (PermissionChecker.hasStoragePermission()) {
                // The START event is sent from the subscribe callback on RxJava's single-thread
                // scheduler, so this method returns before the event is sent.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        // Uses ControlBoardPresenter.this so the identity hash matches the one the
                        // STOP path sends with plain this.
                        CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.RECORD_OPERATION, CameraNotifyModel.SUB_ACTION.START,System.identityHashCode(ControlBoardPresenter.this));
                    }
                })
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.single())
                        .subscribe();
            } else {
                // Loading was already shown, and no status message follows from this branch to
                // hide it.
                ToastUtil.shortToast(mContext, R.string.pps_not_storage);
            }
        }
    }

    /**
     * msg.obj must be a String or null. Any other type throws ClassCastException at the cast.
     */
    public void handleSnapClick(final Message msg) {
        if (PermissionChecker.requestPermission(mContext,
                "android.permission.WRITE_EXTERNAL_STORAGE",
                10,
                R.string.pps_open_storage)) {
            if (PermissionChecker.hasStoragePermission()) {
                CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.SNAP_OPERATION, CameraNotifyModel.SUB_ACTION.START,(String)msg.obj,System.identityHashCode(this));
            } else {
                ToastUtil.shortToast(mContext, R.string.pps_not_storage);
            }
        }
    }

    /**
     * Toggles talkback with the audio permission, using a request code separate from the storage
     * one.
     */
    public void handleTalkBack(Message msg) {
        if (PermissionChecker.requestPermission(mContext, "android.permission.RECORD_AUDIO", 11, R.string.pps_open_recording)) {
            // An active talk is stopped without rechecking the record permission. Only starting
            // needs it.
            if (mModel.isTalking()) {
                CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.TALK_OPERATION, CameraNotifyModel.SUB_ACTION.STOP,System.identityHashCode(this));
            } else if (PermissionChecker.hasRecordPermission()) {
                CameraEventSender.sendSuccessEvent(mModel.getDevId(), CameraNotifyModel.ACTION.TALK_OPERATION, CameraNotifyModel.SUB_ACTION.START,System.identityHashCode(this));
            } else {
                ToastUtil.shortToast(mContext, R.string.pps_not_recording);
            }
        }
    }

    private void updateLiveUIStatus(Message msg) {
        mView.updateUIStatus();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 2019 to 2023 also hide the loading indicator. 2033 and 2041 only refresh the UI.
        switch (msg.what) {
            case 2019:
            case 2020:
            case 2021:
            case 2022:
            case 2023:
                mCameraView.hideLoading();
                updateLiveUIStatus(msg);
                break;
            case 2033:
            case 2041:
                updateLiveUIStatus(msg);
                break;
            case ControlBoardModel.MSG_PLAYBACK_CLICK:
                handlePlaybackClick();
                break;
            case ControlBoardModel.MSG_PHOTOS_CLICK:
                mView.gotoPhotosActivity(mModel.getDevId());
                break;
            case ControlBoardModel.MSG_GOTO_MONITION_MONITOR_ACTIVITY:
                mView.gotoMonitionMonitorActivity(mModel.getDevId());
                break;
            case ControlBoardModel.MSG_TALK_CLICK:
                handleTalkBack(msg);
                break;
            case ControlBoardModel.MSG_RECORD_CLICK:
                handleRecordClick(msg);
                break;
            case ControlBoardModel.MSG_SNAP_CLICK:
                handleSnapClick(msg);
                break;
        }
        // Returns true for every message, including codes no case matches.
        return true;
    }

    private void handlePlaybackClick() {
        mCameraView.gotoDoorBellCameraPlaybackActivity();
    }

    /**
     * Delegates to the model, so the list reflects whatever the model holds at call time.
     */
    public List<ControlFuncBean> getDataPreviewList() {
        return mModel.getPreviewFuncList();
    }
}
