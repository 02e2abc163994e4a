/*
 * Presenter that sits between a cloud-storage playback view and its model. Public methods take UI
 * actions such as day selection, timeline seeks, pause/resume, snapshot, recording, delete and
 * download, and pass them to the model. The model is built with this presenter's mHandler, so its
 * results come back as Messages that handleMessage sends to one handler per code, and those
 * handlers update the view. The usual startup chain is 2100 (storage state), then a day-list
 * request, then 2072 (pick a day, init camera, request timeline and motion ranges), then 2074/2073
 * (fill the ruler and range list). The model's current day bean and its current play timestamp, in
 * seconds, are the shared state for checking whether a seek falls inside the selected day.
 */
package com.tuya.smart.ipc.cloud.panel.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.base.callback.RecordCallback;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.timebarview.TimePieceBean;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.ObjectUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.cloud.panel.R;
import com.tuya.smart.ipc.cloud.panel.model.CameraCloudModel;
import com.tuya.smart.ipc.cloud.panel.model.ICameraCloudModel;
import com.tuya.smart.ipc.cloud.panel.view.ICameraCloudView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class CameraCloudPresenter extends BasePresenter {
    private Context mContext;
    private ICameraCloudView mView;
    private ICameraCloudModel mModel;
    private String mDevId;
    /**
     * One-shot flag: when true, the next successful play message (2076) toggles mute once and then
     * sets the flag back to false.
     */
    private boolean isDefaultStatus = false;// 默认状态,是否静音等
    /**
     * Written only by onConfigurationChanged and starts true; videoViewClick toggles the toolbar
     * only when this is false.
     */
    private boolean isPortrait = true;
    /**
     * Holds the last storage status accepted by handleCloudStorageState (10010 or 10011), so
     * handleDelete can reload the day list with the same status.
     */
    private int servedDataStatus;

    /**
     * Kept as fields so onPause can dismiss an open confirm dialog; each deleteSelect or
     * downloadSelect call replaces the reference.
     */
    private Dialog deleteDialog;
    private Dialog downloadDialog;

    public CameraCloudPresenter(Context context, String mDevId, ICameraCloudView mView) {
        super(context);
        this.mView = mView;
        this.mContext = context;
        this.mDevId = mDevId;
        // The model gets the handler inherited from BasePresenter, so every asynchronous result it
        // posts is delivered to handleMessage below.
        this.mModel = new CameraCloudModel(context, mDevId, mHandler);
    }

    /**
     * Shows loading state 1 and disables all controls before asking the model to play; this path
     * passes true as the third argument, while timeline seeks pass false.
     */
    public void playByTimeRangeData(TimeRangeBean timeRangeBean) {
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        mView.allControllerBtnEnableState(false);
        mModel.playCloudDataWithStartTime(timeRangeBean.getStartTime(), timeRangeBean.getEndTime(), true);
    }

    /**
     * Handles a timeline seek; a null piece means the ruler was dragged onto a blank stretch with
     * no recording under it.
     */
    public void playByTimePieceData(TimePieceBean timePieceBean) {
        if (timePieceBean == null) {
            mView.showVideoLoading(1, R.string.ipc_status_stream);
            mView.allControllerBtnEnableState(false);
            //时间轴划动到无数据空白区域 查询云存储数据录像文件 判断播放点数据是否属于所属选择天时间
            int startTime = (int) mModel.getCurrentPlayTimestamp();
            // A value of 0 or below, such as the -1 set by selectCloudDay, or a time outside the
            // selected day reloads the whole day through getSelectDayCloudTimes instead of
            // seeking.
            if (startTime > 0 && isBelongSelectDay(startTime)) {
                mModel.playCloudDataWithStartTime(startTime, 0, false);
            } else {
                getSelectDayCloudTimes(mModel.getCurrentCloudBean());
            }
        } else {
            // A piece with playTime 0 is played from its own start time; otherwise it resumes from
            // the recorded play position.
            int startTime = timePieceBean.getPlayTime() == 0 ? timePieceBean.getStartTime() : timePieceBean.getPlayTime();
            // Loading UI is shown only when the seek is accepted; an out-of-day piece leaves the
            // player as it was.
            if (isBelongSelectDay(startTime)) {
                mView.showVideoLoading(1, R.string.ipc_status_stream);
                mView.allControllerBtnEnableState(false);
                mModel.playCloudDataWithStartTime(startTime, timePieceBean.getEndTime(), false);
            } else {
                // Rejects the seek by clearing the selected piece and moving the ruler back to the
                // current play position, converted from seconds to milliseconds.
                mView.clearTimeViewPieceData();
                mView.updateTimerRulerCurrentTime(mModel.getCurrentPlayTimestamp() * 1000L);
            }
        }
    }

    /**
     * Both bounds are inclusive: for a day spanning 1000..1999, a start of 1999 belongs and 2000
     * does not. With no current day bean the answer is false, so callers treat the time as
     * outside.
     */
    private boolean isBelongSelectDay(int startTime) {
        CloudDayBean currentCloudBean = mModel.getCurrentCloudBean();
        if (null != currentCloudBean) {
            return startTime >= currentCloudBean.getCurrentStartDayTime() && startTime <= currentCloudBean.getCurrentDayEndTime();
        }
        return false;
    }


    /**
     * Runs callback.onStop at once when nothing is recording; otherwise it asks the user first.
     * Confirm stops the local MP4 recording and calls onStop. Cancel clears the selected timeline
     * piece and calls onContinue. The single-element array records that a button was pressed,
     * because an anonymous class can only capture a final variable. The dismiss listener therefore
     * calls onContinue only when the dialog closed without a button, for example through back or a
     * tap outside.
     */
    public void checkRecordingAction(final RecordCallback callback) {
        if (mModel.isRecording()) {
            final boolean[] answered = {false};
            Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                    mContext.getString(R.string.point_out), mContext.getString(R.string.pps_video_shift_tip), mContext.getString(R.string.Confirm), mContext.getString(R.string.cancel), new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onCancel(Object o) {
                            answered[0] = true;
                            mView.clearTimeViewPieceData();
                            callback.onContinue();
                            return true;
                        }

                        @Override
                        public boolean onConfirm(Object o) {
                            answered[0] = true;
                            mModel.stopCloudRecordLocalMP4();
                            callback.onStop();
                            return true;
                        }
                    });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (answered[0]) {
                        return;
                    }
                    callback.onContinue();
                }
            });

            dialog.show();
        } else {
            callback.onStop();
        }
    }

    public boolean isRecording() {
        // Guards against a null model before asking it for its recording state.
        return null != mModel && mModel.isRecording();
    }

    public void onBackPressed() {
        // Leaving the screen ends a local recording that is in progress so the MP4 is finalized.
        if (mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }
    }

    public void setMuteValue() {
        mModel.setMuteValue();
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void pauseOrResumeVideo() {
        // Play state 3 leads to a pause with argument true, while pauseVideo passes false; any
        // other state asks the model to resume.
        if (mModel.getPlayState() == 3) {
            mModel.pausePlayCloudVideo(true);
        } else {
            mModel.resumePlayCloudVideo();
        }
    }

    public void resumeVideo() {
        // Resumes only when the user has not paused by click, a waiting time piece exists and the
        // play state is not 5; onResume uses the same condition.
        if (!mModel.isClickPause() && null != mModel.getWaitingTimePiece() && 5 != mModel.getPlayState()) {
            mModel.resumePlayCloudVideo();
        }
    }

    public void pauseVideo() {
        // Does nothing in states 4 and 5. It also applies the pause mute, which handleCloudResume
        // undoes through setResumeMute.
        if (mModel.getPlayState() != 4 && mModel.getPlayState() != 5) {
            mModel.pausePlayCloudVideo(false);
            mModel.setPauseMute();
        }
    }

    public void generateMonitor(Object monitor) {
        mModel.generateMonitor(monitor);
    }

    public List<CloudDayBean> getCloudDays() {
        return mModel.getCloudStorageDays();
    }

    public void snapshotClick() {
        // Snapshot starts only when requestPermission returns true for storage access (request
        // code 10); otherwise nothing is captured.
        if (PermissionChecker.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE",
                10, R.string.pps_open_storage)) {
            mModel.snapshot();
            mView.startSnapshot();
        }
    }

    public void handleRecordClick() {
        if (PermissionChecker.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE",
                10, R.string.pps_open_storage)) {

            // The same button toggles recording: it stops if recording is active, otherwise it
            // starts, and both are gated on storage permission.
            if (mModel.isRecording()) {
                mModel.stopCloudRecordLocalMP4();
            } else {
                mModel.startCloudRecordLocalMP4();
            }
        }
    }

    public void onResume() {
        // The model is resumed first, then playback restarts under the same three conditions as
        // resumeVideo.
        mModel.onResume();
        if (!mModel.isClickPause() && null != mModel.getWaitingTimePiece() && 5 != mModel.getPlayState()) {
            mModel.resumePlayCloudVideo();
        }
    }

    public void onPause() {
        // Order matters: recording is stopped and both confirm dialogs are dismissed before
        // download state is handled. A running download is cancelled, and handleCancelDownload
        // then resets the selection view and progress when message 2203 arrives. Otherwise that
        // reset is done here directly.
        mModel.onPause();
        if (mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }
        if (null != downloadDialog) {
            downloadDialog.dismiss();
        }
        if (null != deleteDialog) {
            deleteDialog.dismiss();
        }
        if (mModel.isDownloading()) {
            cancelDownload();
        } else {
            mView.showTimeBarSelectView(false, false);
            mView.dismissProgress();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the model is destroyed. Removing every pending message,
        // including the delayed 7105 and 2096, keeps queued work from reaching the view after
        // destruction.
        mModel.stopPlayCloudVideo();
        mModel.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Codes with no case are ignored here; every message, handled or not, is also passed to
        // the superclass.
        switch (msg.what) {
            //UI 刷新消息
            case 2017:
                handleMsgSnapShot(msg);
                break;
            case 2018:
                handleRecordFail();
                break;
            case 2019:
                handleRecordBegin();
                break;
            case 2020:
                handleRecordOver(msg);
                break;
            case 2024:
                handleMute(msg);
                break;
            case 2076:
                handleCloudPlay(msg);
                break;
            case 2077:
                handleCloudPause(msg);
                break;
            case 2078:
                handleCloudResume(msg);
                break;
            case 2079:
                handleCloudPlayStop(msg);
                break;
            case 2080:
                handleCloudVideoInfo(msg);
                break;
            case 2092:
                handleGotoHybrid(msg);
                break;
            case 2096:
                handleDismissPhoto();
                break;
            case 2073:
                handleCloudTimeRangList(msg);
                break;
            case 2074:
                handleCloudTimeLineList(msg);
                break;
            case 2072:
                handleCloudDayList(msg);
                break;
            // 7105 arrives only after the 6-second delay set by dismissDelayedExpiredCloudTip.
            case 7105:
                mView.disMissCloudTip();
                break;

            case 2075:
                handleConfig();
                break;
            case 2100:
                handleCloudStorageState(msg);
                break;
            case 2200:
                handleDownload(msg);
                break;
            case 2201:
                handleDownloadProgress(msg);
                break;
            case 2202:
                handleDownloadFinished(msg);
                break;
            case 2203:
                handleCancelDownload(msg);
                break;
            case 2210:
                handleDelete(msg);
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleCloudStorageState(Message msg) {
        // msg.obj carries the status as an Integer. Only 10010 and 10011 are stored and lead to a
        // day-list request; any other value is shown as a no-data view with that code.
        int servedStatus = (int) msg.obj;
        if (servedStatus == 10010 || servedStatus == 10011) {
            servedDataStatus = servedStatus;
            mModel.getCloudStorageDayList(servedStatus);
        } else {
            mView.showNoCloudDataView(servedStatus);
        }
    }

    private void handleCloudDayList(Message msg) {
        // The no-data view is updated with the status first; when the day list is empty or null,
        // nothing else happens.
        int servedStatus = (int) msg.obj;
        mView.showNoCloudDataView(servedStatus);
        List<CloudDayBean> cloudDays = getCloudDays();
        if (null != cloudDays && cloudDays.size() > 0) {
            // Defaults to the last day in the list. When a play timestamp is set (greater than 0),
            // the day whose upload date matches it is preferred. Example: with three days and a
            // timestamp falling on the second day's date, position changes from 2 to 1.
            int position = cloudDays.size() - 1;
            long currentPlayTimestamp = mModel.getCurrentPlayTimestamp();
            if (currentPlayTimestamp > 0) {//优先选择播放点天数据
                // Formats the play time (seconds times 1000) as yyyy-MM-dd in the device's time
                // zone, so it can be compared with each day's upload-day string.
                String selectDay = DateUtils.parseDateToString(currentPlayTimestamp * 1000, "yyyy-MM-dd", TimeZoneUtils.getTimeZone(mContext, mDevId));
                for (int i = 0; i < cloudDays.size(); i++) {
                    if (cloudDays.get(i).getUploadDay().equals(selectDay)) {
                        position = i;
                        break;
                    }
                }
            }
            // The chosen day is stored, the list and selection are refreshed, and the cloud camera
            // is initialized before its timeline is requested.
            mModel.setCurrentCloudBean(cloudDays.get(position));

            mView.updateDayListView();
            mView.setSelectDayView(position);
            initCloudCamera();
            getSelectDayCloudTimes(cloudDays.get(position));
        }
    }

    private void initCloudCamera() {
        mModel.initCloudCamera();
    }

    //获取所选天中时间轴消息列表信息
    public void getSelectDayCloudTimes(CloudDayBean cloudDayBean) {
        // A null day returns at once, leaving recording and the view untouched.
        if (cloudDayBean == null) {
            return;
        }
        // Switching or reloading a day ends any local recording first.
        if (mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        mView.allControllerBtnEnableState(false);
        mView.initCloudTimerBar(cloudDayBean);
        mModel.setCurrentCloudBean(cloudDayBean);
        // The timeline query ends one second before the day end, while the motion query uses the
        // full end. For a day 100..200, the timeline asks for "100" to "199" and motion asks for
        // "100" to "200"; times are passed as decimal strings.
        getTimeLineInfo(cloudDayBean.getCurrentStartDayTime() + "", cloudDayBean.getCurrentDayEndTime() - 1 + "");
        getMotionDetectByRange(cloudDayBean.getCurrentStartDayTime() + "", cloudDayBean.getCurrentDayEndTime() + "");
        mView.updateDayListView();
    }


    private void getTimeLineInfo(String startTime, String endTime) {
        mModel.getTimeLineInfo(startTime, endTime);
    }

    private void handleCloudTimeLineList(Message msg) {
        // arg1 0 is success, with msg.obj being the piece to position the ruler at. A null piece
        // means the day has no recordings: loading state 4 is shown and the ruler is drawn at time
        // 0. Any non-zero arg1 shows stream-failed state 3.
        if (0 == msg.arg1) {
            TimePieceBean timePieceBean = (TimePieceBean) msg.obj;
            if (null == timePieceBean) {
                mView.showVideoLoading(4, R.string.ipc_cloudstorage_no_data);
                mView.allControllerBtnEnableState(false);
                mView.updateTimerRuler(mModel.getmTimePieceList(), 0L);
            } else {
                mView.updateTimerRuler(mModel.getmTimePieceList(), timePieceBean.getStartTimeInMillisecond());
            }
        } else {
            mView.showVideoLoading(3, R.string.ipc_status_stream_failed);
            mView.allControllerBtnEnableState(false);
        }
    }

    private void getMotionDetectByRange(String timeGT, String timeLT) {
        mModel.getMotionDetectByRange(timeGT, timeLT);
    }

    private void handleCloudTimeRangList(Message msg) {
        // arg1 0 fills the range list together with the encryption key from the model; 1 shows a
        // failure; any other value shows the empty-range view. The last two also disable the
        // controls.
        if (0 == msg.arg1) {
            mView.updateTimeRangeListView(mModel.getmTimeRangeList(), getEncryptKey());
        } else if (1 == msg.arg1) {
            mView.showVideoLoading(3, R.string.ipc_status_stream_failed);
            mView.allControllerBtnEnableState(false);
        } else {
            mView.showTimeRangNull();
            mView.allControllerBtnEnableState(false);
        }
    }

    public String getEncryptKey() {
        return mModel.getEncryptKey();
    }

    private void handleConfig() {
        // Starts playback at the current timestamp when it lies within the selected day, otherwise
        // at -1; the end is always -1.
        int currentPlayTimestamp = (int) mModel.getCurrentPlayTimestamp();
        if (!isBelongSelectDay(currentPlayTimestamp)) {
            currentPlayTimestamp = -1;
        }
        mModel.playCloudDataWithStartTime(currentPlayTimestamp, -1, false);
    }

    private void handleGotoHybrid(Message msg) {
        // On arg1 0, msg.obj is a URL routed through the application context; any other result
        // shows a no-network toast.
        if (0 == msg.arg1) {
            String ipcUrl = (String) msg.obj;
            UrlRouter.execute(AppUtils.getContext(), ipcUrl);
        } else {
            ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
        }
    }

    private void handleCloudPause(Message msg) {
        // The view switches to its paused look only when the pause reports arg1 0.
        if (msg.arg1 == 0) {
            mView.videoOnPause();
        }
    }

    private void handleCloudResume(Message msg) {
        // Resume always updates the view and restores the mute state set aside by pauseVideo.
        mView.videoOnResume();
        mModel.setResumeMute();
    }

    private void handleCloudVideoInfo(Message msg) {
        // On success, msg.obj is a timestamp in seconds that ObjectUtils.getLong reads and that is
        // multiplied by 1000 for the ruler; otherwise cloud-stream-failed state 3 is shown.
        if (msg.arg1 == 0) {
            long nTimeStamp = ObjectUtils.getLong(msg.obj);
            mView.updateTimerRulerCurrentTime(nTimeStamp * 1000);
        } else {
            mView.showVideoLoading(3, R.string.ipc_status_cloudstorage_stream_failed);
            mView.allControllerBtnEnableState(false);
        }
    }

    private void handleCloudPlayStop(Message msg) {
        // arg1 0 shows the end-of-video UI and any other value a failure; in both cases a local
        // recording is stopped because the stream ended.
        if (msg.arg1 == 0) {
            mView.errorCameraCloudLiveUI(R.string.ipc_video_end);
        } else {
            mView.showVideoLoading(3, R.string.ipc_status_cloudstorage_stream_failed);
            mView.allControllerBtnEnableState(false);
        }
        if (mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }
    }

    private void handleRecordBegin() {
        mView.startRecordRefresh();
        // While recording, the other controls are disabled; handleRecordFail re-enables them, and
        // handleRecordOver does so only when the play state is 3.
        mView.otherControllerBtnEableState(false);
    }

    private void handleRecordFail() {
        mView.stopRecordRefresh();
        mView.showToast(R.string.fail, 1);
        mView.otherControllerBtnEableState(true);
    }

    private void handleRecordOver(Message msg) {
        mView.stopRecordRefresh();
        if (mModel.getPlayState() == 3) {
            mView.otherControllerBtnEableState(true);
        }
        // On success, msg.obj is the saved video path, shown in the photo preview with the
        // video-saved text.
        if (msg.arg1 == 0) {
            String filePath = (String) msg.obj;
            mView.startVideoSnapshot();
            mView.showPhoto(filePath, mContext.getResources().getString(R.string.ipc_video_saved_tips_android));
        } else {
            mView.showToast(R.string.ipc_errmsg_record_failed, 1);
        }
    }

    private void handleMsgSnapShot(Message msg) {
        // On success, msg.obj is the saved image path; otherwise a generic failure toast is shown.
        if (msg.arg1 == 0) {
            String photoPath = (String) msg.obj;
            mView.showPhoto(photoPath, mContext.getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            mView.showToast(R.string.fail, 1);
        }
    }

    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            // The mute value arrives as an Integer in msg.obj; a successful message with null obj
            // changes nothing.
            if (msg.obj != null) {
                int mute = (Integer) msg.obj;
                mView.muteView(mute);
            }
        } else {
            mView.showToast(R.string.fail, 1);
        }
    }

    private void handleCloudPlay(Message msg) {
        // A successful start shows loading state 2, enables all controls and applies the pending
        // default mute at most once.
        if (msg.arg1 == 0) {
            mView.showVideoLoading(2, R.string.ipc_status_stream);
            mView.videoOnResume();
            mView.allControllerBtnEnableState(true);
            if (isDefaultStatus) {
                setMuteValue();
                isDefaultStatus = false;
            }
        } else {
            mView.videoOnPause();
            mView.showVideoLoading(3, R.string.ipc_status_stream_failed);
            mView.allControllerBtnEnableState(false);
        }
    }

    public void setTimeRangeBeanStartTime(int timeRangeBeanStartTime) {
        // Writes the model's current play timestamp; the -1 passed by selectCloudDay makes the
        // startTime > 0 and in-day checks fail until a real time is set.
        mModel.setCurrentPlayTimestamp(timeRangeBeanStartTime);
    }

    public void gotoHybridCloudActivity() {
        mModel.getCloudStorageUrl();
    }

    public void dismissDelayedExpiredCloudTip() {
        // Schedules message 7105 six seconds (6000 ms) later to dismiss the expiry tip; onDestroy
        // removes it if it is still pending.
        mHandler.sendEmptyMessageDelayed(7105, 6000);
    }

    public List<TimeRangeBean> getTimeRangeList() {
        return mModel.getmTimeRangeList();
    }

    /**
     * 播放状态为 1 或正在请求移动侦测数据时不切换选择天
     */
    public void selectCloudDay(CloudDayBean dayBean) {
        if (mModel.getPlayState() == 1 || mModel.isRequestMotionDetect()) {
            return;
        }
        // Stops playback without the stop callback, then resets the timestamp to -1 and the
        // waiting piece to null. This way resumeVideo and onResume cannot restart the old day
        // before the new day's timeline loads.
        mModel.stopPlayCloudVideoWithoutCall();
        mView.updateSelectDayView(dayBean);
        setTimeRangeBeanStartTime(-1);
        mModel.setWaitingTimePiece(null);
        getSelectDayCloudTimes(dayBean);
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public int getPlayState() {
        return mModel.getPlayState();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Records whether the new orientation is portrait, which videoViewClick reads, and lets
        // the view relayout.
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        mView.screenViewConfigurationChanged(isPortrait);
    }

    public void videoViewClick() {
        // Tapping the video toggles the toolbar only in landscape and only while not recording.
        if (!isPortrait && !mModel.isRecording()) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
        }
    }

    public void showFullScreen() {
        mView.screenToolBarShow(!mView.isScreenOperatorVisible());
    }

    public void dismissPhotoDelay(int time) {
        // Schedules photo dismissal as message 2096 after the given delay in milliseconds;
        // dismissPhotoHandle cancels it.
        mHandler.sendEmptyMessageDelayed(2096, time);
    }

    private void handleDismissPhoto() {
        mView.dismissPhoto();
    }

    public void dismissPhotoHandle() {
        // Removes any pending 2096 so the preview stays until it is dismissed in another way.
        mHandler.removeMessages(2096);
    }

    public void deleteToday() {
        // Deletes the whole selected day using its start and end bounds; with no current day
        // nothing happens.
        CloudDayBean currentCloudBean = mModel.getCurrentCloudBean();
        if (null != currentCloudBean) {
            deleteSelect(currentCloudBean.getCurrentStartDayTime(), currentCloudBean.getCurrentDayEndTime(), true);
        }
    }

    public void deleteSelect(final long mSelectStartTime, final long mSelectEndTime) {
        deleteSelect(mSelectStartTime, mSelectEndTime, false);
    }

    private void deleteSelect(final long mSelectStartTime, final long mSelectEndTime, boolean isAllDay) {
        // Confirm starts the delete and shows a progress view; the result arrives as message 2210.
        // The dismiss listener runs however the dialog closes and hides the selection view, using
        // the one-argument overload.
        deleteDialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.ipc_cloud_delete_comfirm),
                isAllDay ? mContext.getString(R.string.ipc_cloud_delete_comfirm_today) : mContext.getString(R.string.ipc_cloud_delete_comfirm_selected),
                mContext.getString(R.string.ipc_cloud_delete),
                mContext.getString(R.string.cancel), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        mModel.deleteSelectCloudData(mSelectStartTime, mSelectEndTime);
                        mView.showProgress(mContext.getString(R.string.ipc_cloud_delete));
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
        if (deleteDialog != null) {
            deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mView.showTimeBarSelectView(false);
                }
            });
            deleteDialog.show();
        }
    }

    private void handleDelete(Message msg) {
        // On success, playback stops, the selection is hidden and the day list is reloaded with
        // the stored servedDataStatus; through 2072 that picks a day again. On failure, msg.obj is
        // the error text shown in the dialog.
        mView.dismissProgress();
        String dialogTitle;
        String dialogContext;

        if (msg.arg1 == 0) {
            mModel.stopPlayCloudVideoWithoutCall();
            mView.showTimeBarSelectView(false, false);
            mModel.getCloudStorageDayList(servedDataStatus);
            dialogTitle = mContext.getString(R.string.ipc_cloud_delete_success);
            dialogContext = mContext.getString(R.string.ipc_cloud_delete_complete_message);
        } else {
            dialogTitle = mContext.getString(R.string.ipc_cloud_delete_failure);
            dialogContext = (String) msg.obj;
        }
        FamilyDialogUtils.showConfirmDialog(mContext,
                dialogTitle,
                dialogContext,
                mContext.getString(R.string.ipc_confirm_sure),
                null
        );
    }

    public void downloadSelect(final long mSelectStartTime, final long mSelectEndTime) {
        // Confirm checks storage permission first. If it is not granted, the dialog closes without
        // starting a download and the selection view stays. On success, progress starts at 0.
        downloadDialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.ipc_cloud_download_start),
                mContext.getString(R.string.ipc_cloud_download_start_body),
                mContext.getString(R.string.Confirm),
                mContext.getString(R.string.cancel),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        if (PermissionChecker.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE",
                                10, R.string.pps_open_storage)) {
                            mView.showDownloadProgress(0);
                            mModel.startCloudDataDownload(mSelectStartTime, mSelectEndTime);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        mView.showTimeBarSelectView(false);
                        return true;
                    }
                });
        downloadDialog.show();
    }

    private void handleDownload(Message msg) {
        // arg1 0 shows the download-started view. Otherwise msg.obj is an int error code: -20002
        // selects the video-not-found text and any other code selects the network text.
        if (msg.arg1 == 0) {
            mView.showDownloadStart();
        } else {
            int errorCode = (int) msg.obj;
            FamilyDialogUtils.showConfirmDialog(mContext,
                    mContext.getString(R.string.ipc_cloud_download_failed),
                    errorCode == -20002 ? mContext.getString(R.string.ipc_errmsg_cdf_cant_found_video) : mContext.getString(R.string.ipc_errmsg_cdf_network),
                    mContext.getString(R.string.ipc_confirm_sure),
                    null
            );
        }
    }

    private void handleDownloadProgress(Message msg) {
        // msg.obj is the progress as an int, passed to the view unchanged.
        int progress = (int) msg.obj;
        mView.showDownloadProgress(progress);
    }

    private void handleDownloadFinished(Message msg) {
        mView.dismissProgress();
        // Success offers to open local videos for this device with the current theme and hides the
        // selection; failure reuses the same -20002 text choice as handleDownload.
        if (msg.arg1 == 0) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                    mContext.getString(R.string.ipc_cloud_download_complete),
                    mContext.getString(R.string.ipc_cloud_download_complete_body),
                    mContext.getString(R.string.ipc_cloud_download_check_now),
                    mContext.getString(R.string.cancel),
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            UrlRouterUtils.gotoLocalVideoPhoto(mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }
                    }).show();
            mView.showTimeBarSelectView(false);
        } else {
            int errorCode = (int) msg.obj;
            FamilyDialogUtils.showConfirmDialog(mContext,
                    mContext.getString(R.string.ipc_cloud_download_failed),
                    errorCode == -20002 ? mContext.getString(R.string.ipc_errmsg_cdf_cant_found_video) : mContext.getString(R.string.ipc_errmsg_cdf_network),
                    mContext.getString(R.string.ipc_confirm_sure),
                    null
            );
        }
    }

    public void cancelDownload() {
        // Only asks the model to stop; the view is reset in handleCancelDownload when message 2203
        // arrives.
        mModel.stopCloudDataDownload();
    }

    private void handleCancelDownload(Message msg) {
        mView.showTimeBarSelectView(false);
        mView.dismissProgress();
    }

}
