/*
 * Runs the playback panel for a device's SD-card recordings. View events such as calendar picks,
 * seeks, pause, record, snapshot, download, delete and lifecycle calls become calls on the
 * playback model. The model's results come back as Handler messages on mHandler and become view
 * updates. The model is built with this presenter's handler, so connection, day-query,
 * playback-progress, recording, download, delete and SD-format outcomes are dispatched in
 * handleMessage. Flags such as isChangeDayData, muteNoToast and startPlaytime carry context from a
 * request to the message that answers it.
 */
package com.tuya.smart.camera.blackpanel.presenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.callback.RecordCallback;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.blackpanel.R;
import com.tuya.smart.camera.blackpanel.model.INewUICameraPlaybackModel;
import com.tuya.smart.camera.blackpanel.model.NewUICameraPlaybackPanelModel;
import com.tuya.smart.camera.blackpanel.view.ICameraPlaybackView;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.timebarview.TimePieceBean;
import com.tuya.smart.camera.uiview.calendar.Calendar;
import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.uispecs.component.ProgressView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 回放面板业务逻辑处理
 */
public class CameraPlaybackPanelPresenter extends BasePresenter {
    private static final String TAG = "CameraPlaybackPanelPresenter";
    /**
     * Created in the constructor with mHandler, so what the model posts to that handler is
     * dispatched by handleMessage below.
     */
    private INewUICameraPlaybackModel mModel;
    private String mDevId;
    /**
     * Starts true and changes only in onConfigurationChanged; videoViewClick ignores taps while it
     * is true.
     */
    private boolean isPortrait = true;
    private Context mContext;
    private ICameraPlaybackView mView;
    /**
     * onResume and onPause set this so that mute messages caused by lifecycle muting are dropped
     * in handleMute. setMuteValue clears it, so a user-requested mute change updates the view or
     * shows a failure toast.
     */
    private boolean muteNoToast = false;
    //日历选择管理器
    private CalendarManager calendarManager;
    /**
     * Created lazily by the first successful format-percent update. It is destroyed and nulled
     * once the percent is 100 or out of range, so the next format opens a fresh dialog.
     */
    private ProgressView mProgressView;
    /**
     * Self-posted message. handleMessage answers it with requestSDFormatPercent;
     * updateSDFormatCallback and the 2063 branch repost it, forming a polling loop while a format
     * runs.
     */
    private static final int MSG_REQUEST_SD_FORMAT_PERCENT = 0x401;
    /**
     * Delay in milliseconds used by the format poll; a poll whose reply has a non-zero arg1 waits
     * six times this, 6000 ms.
     */
    private static final int MESSAGE_DELAY_SHORT = 1000;
    private final static int FULL_PERCENT = 100;
    /**
     * Passed as the second argument of every ProgressView.showProgress call during formatting.
     */
    private static final int TIME_SPACE = 150;
    /**
     * Set by chooseCalenderData before a day query. The success, fail and empty day-query handlers
     * consume it by deleting the model's current piece, so the new day does not resume the
     * previous day's piece.
     */
    private boolean isChangeDayData = false;
    /**
     * When true, onPause also disconnects the model; set only through setDestroyCamera.
     */
    private boolean destroyCamera;
    /**
     * 开始回放时间
     */
    private int startPlaytime;
    /**
     * The two dialogs are kept in fields only so onPause can dismiss them if they are still open.
     */
    private Dialog mDeleteDialog;
    private Dialog mDownloadDialog;

    public CameraPlaybackPanelPresenter(Context context, String devid, ICameraPlaybackView view) {
        super(context);
        mContext = context;
        mView = view;
        mDevId = devid;
        // The model gets mHandler, so its asynchronous results arrive in handleMessage rather than
        // through direct view calls.
        mModel = new NewUICameraPlaybackPanelModel(context, mHandler, devid);
        //日历监听相关
        calendarManager = new CalendarManager(context);
        // The time zone is set from the device id before the selection is reset, so the initial
        // current day is computed in that zone.
        calendarManager.setTimeZone(TimeZoneUtils.getTimeZone(context, devid));
        calendarManager.resetSelectCurrentDay();
        calendarManager.setOnChooseListener(new Calendar.OnChooseListener() {
            @Override
            public void onSingleChoose(int year, int month, int day, boolean isOutRange, int gapToday, int week) {
                L.d(TAG, "onSingleChoosee year:" + year + " month" + month + " day " + day + " overdue " + isOutRange);
                boolean isToday = (gapToday == 0);
                // A day flagged out of range is ignored unless it is today (gapToday 0). For
                // example, isOutRange true with gapToday 3 returns without changing the selection
                // or querying.
                if (isOutRange && (!isToday)) {
                    return;
                }
                calendarManager.setCurrentSelectedDay(year, month, day);
                // Two string forms of the chosen day are used: the second form for the view label
                // and the first as the key for the day query.
                mView.updateDayText(calendarManager.getChooseDayString2());
                chooseCalenderData(calendarManager.getChooseDayString());
                // Only picking today closes the calendar; any other accepted pick leaves it open
                // for further browsing.
                if (isToday) {
                    calendarManager.dismiss();
                }
            }

        });

        calendarManager.setOnCalenderShiftListener(new CalendarManager.OnCalenderOperateListener() {
            @Override
            public void onPreMonthClick(int year, int month) {
                // The calendar enters query state first. queryCalendData then either starts a
                // month query or fills days from the cache and clears the state at once;
                // handlePlaybackMonth also clears it when month days arrive.
                calendarManager.setQuery(true);
                queryCalendData(year, month);
            }

            @Override
            public void onNextMonthClick(int year, int month) {
                calendarManager.setQuery(true);
                queryCalendData(year, month);
            }

            @Override
            public void onTodayClick() {
                // Unlike a day pick, choosing today here neither checks range nor dismisses the
                // calendar.
                calendarManager.setQuery(true);
                mView.updateDayText(calendarManager.getTodayString2());
                chooseCalenderData(calendarManager.getTodayString());
            }

            @Override
            public void cancel() {

            }
        });
    }

    //=========================init Camera===============onResume==================onPause===============================================

    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }


    /**
     * 显示日历控件
     */
    public void calendManagerShow() {
        // Does nothing while offline. A running recording is first confirmed through
        // checkRecordingAction. Only the stop path loads days: from the model's month cache if it
        // has entries, otherwise by a month query for the calendar's current year and month.
        if (!mModel.inOnline()) {
            return;
        }
        checkRecordingAction(new RecordCallback() {
            @Override
            public void onContinue() {

            }

            @Override
            public void onStop() {
                Map<String, List<String>> backDataCache = mModel.getBackDataCache();
                if (backDataCache == null || backDataCache.size() == 0) {
                    calendarManager.setQuery(true);
                    mModel.backDataInitInquiryByMonth(calendarManager.getCurYear(), calendarManager.getCurMonth());
                } else {
                    calendarManager.setQuery(false);
                    calendarManager.addUsableDays(backDataCache);
                }

            }
        });

    }


    /**
     * Switches playback to another day. It flags isChangeDayData so the day-query handlers drop
     * the old current piece, shows loading and disables controls, and mutes. Playback is stopped
     * unless its state is 0 or 3, and then the model is asked for that day's pieces, forcing the
     * query with the true flag.
     */
    public void chooseCalenderData(String calendarDate) {
        isChangeDayData = true;
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        mView.allControllerBtnEnableState(false);
        onPauseMute();
        int state = mModel.playbackState();
        if (state != 0 && state != 3) {
            mModel.stopPlayback();
        }
        mModel.backDataInquiryByDay(calendarDate, true);
    }

    public void showFullScreen() {
        mView.screenToolBarShow(!mView.isScreenOperatorVisible());
    }

    /**
     * 失败后重试
     */
    public void doRetry() {
        // Retry action from the error UI: a sleeping device goes through the wake path, otherwise
        // the full onResume check sequence runs again.
        if (mModel.isDeviceSleep()) {
            deviceSleepClick();
        } else {
            onResume();
        }
    }


    public void deviceSleepClick() {
        // Shared devices get a toast and no wake request is sent.
        if (mModel.isShare()) {
            mView.showToast(R.string.ipc_errmsg_awaken_without_permission, 2);
            return;
        }
        mView.showVideoLoading(1, R.string.ipc_status_awake);
        // Requests that sleep be turned off; handleSleep later reconnects if the reported sleep
        // flag is false and no connection exists.
        mModel.enableDeviceSleep(false);
    }

    /**
     * muteNoToast is set first so mute messages caused by resuming do not toast. The play mode is
     * set before the model resumes. Then an offline device shows the offline UI, a sleeping one
     * shows the sleep error with an open-camera action, and otherwise the SD-card state decides
     * what happens next.
     */
    public void onResume() {
        muteNoToast = true;
        mModel.setPlayMode(ICameraP2P.PLAYMODE.PLAYBACK);
        mModel.onResume();
        if (mModel.inOnline()) {
            if (mModel.isDeviceSleep()) {
                mView.errorCameraPlaybackUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
                return;
            }
            handleSDState();
        } else {
            mView.noDeviceOnline();
        }
    }


    private void handleSDState() {
        int sdState = mModel.stateSDCard();
        handleSDState(sdState);
    }

    /**
     * Only states 1 and 3 lead toward playback. State 4 shows the format status text, state 5
     * shows the no-card UI, and every other value shows the no-card text plus the format dialog.
     * With a usable card and a live connection, a cached current piece is restarted or the current
     * day is queried. Without a connection, the error UI is shown and connect() starts one;
     * handleConnect calls back here once the model reports a connection in playback mode.
     */
    private void handleSDState(int sdState) {
        if (1 != sdState && 3 != sdState) {
            if (4 == sdState) {
                mView.errorBySdcardCameraPlaybackUI(R.string.ipc_status_sdcard_format);
            } else if (5 == sdState) {
                mView.errorByNoSdcardCameraPlaybackUI();
            } else {
                mView.errorBySdcardCameraPlaybackUI(R.string.ipc_status_nosdcard);
                mView.showFormatSDCardDialog();
            }
        } else {
            if (mModel.isConnect()) {
                mView.showVideoLoading(1, R.string.ipc_status_stream);
                mView.allControllerBtnEnableState(false);
                TimePieceBean bean = mModel.getCurrentTimePieceBean();
                if (null != bean && mModel.hasPlaybackCache()) {
                    // State 3 is the state onPause and chooseCalenderData skip when stopping. Here
                    // it shows the end-of-video UI again instead of restarting the piece.
                    if (mModel.playbackState() == 3) {
                        handleVideoPlaybackOver();
                    } else {
                        mModel.startPlayback(bean);
                        // Restores the mute state saved by onPauseMute now that the stream is
                        // running again.
                        onResumeMute();
                    }
                } else {
                    // With no cached piece, the model's current day is queried again;
                    // handleBackDataByDayCallbackSucc then chooses and starts a piece.
                    mModel.backDataInquiryByDay(mModel.getCurrentPlaybackDay(), true);
                }
            } else {
                mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
                connect();
            }
        }
    }

    /**
     * Teardown order: stop any recording, mute, stop playback unless its state is 0 or 3, pause
     * the model, and disconnect only if setDestroyCamera(true) was called. Open delete and
     * download dialogs are dismissed. An active download is cancelled, and handleCancelDownload
     * resets the time bar and progress; otherwise a similar reset is done here directly.
     */
    public void onPause() {
        muteNoToast = true;
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }
        onPauseMute();
        int state = mModel.playbackState();
        if (state != 0 && state != 3) {
            mModel.stopPlayback();
        }

        mModel.onPause();
        if (destroyCamera) {
            disconnect();
        }
        if (null != mDownloadDialog) {
            mDownloadDialog.dismiss();
        }

        if (null != mDeleteDialog) {
            mDeleteDialog.dismiss();
        }

        if (mModel.isDownloading()) {
            cancelDownload();
        } else {
            mView.showTimeBarSelectView(false, false);
            mView.dismissProgress();
        }
    }

    public void formatSDcard() {
        mModel.formatSDCard();
    }

    /**
     * Builds the cache key as the year followed by a two-digit month, so month 7 becomes the year
     * plus "07" and month 11 the year plus "11". An empty cache, or no entries for that key,
     * triggers a month query. Otherwise the calendar is filled from the whole cache and leaves
     * query state at once.
     */
    private void queryCalendData(int year, int month) {
        Map<String, List<String>> backDataCache = mModel.getBackDataCache();
        String key = String.valueOf(year);
        if (month < 10) {
            key = key + "0" + month;
        } else {
            key = key + String.valueOf(month);
        }
        if (backDataCache == null || backDataCache.size() == 0) {
            mModel.backDataInitInquiryByMonth(year, month);
            return;
        }
        List<String> list = backDataCache.get(key);
        if (list == null || list.size() == 0) {
            mModel.backDataInitInquiryByMonth(year, month);
        } else {
            calendarManager.setQuery(false);
            calendarManager.addUsableDays(backDataCache);
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Any orientation other than portrait, including undefined, counts as landscape here.
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        mView.screenViewConfigurationChanged(isPortrait);

    }

    //=================================操作=======================================================


    public void cameraPlaybackPauseOrResume() {
        // Toggle: state 1 is paused, state 2 is resumed, and any other state is left alone.
        if (mModel.playbackState() == 1) {
            mModel.playbackPause();
        } else if (mModel.playbackState() == 2) {
            mModel.playbackResume();
        }
    }

    public void playbackPause() {
        mModel.playbackPause();
    }

    public void playbackResume() {
        mModel.playbackResume();
    }

    /**
     * 设置播放速度
     */
    public void setPlayBackSpeed() {
        mModel.setPlayBackSpeed();
    }


    public boolean isSupportDownload() {
        return mModel.isSupportDownload();
    }

    public boolean isSupportDeleteByDay() {
        return mModel.isSupportDeleteByDay();
    }

    public boolean isSupportPlaySpeed() {
        return mModel.isSupportPlaySpeed();
    }

    /**
     * Asks for confirmation, then deletes the model's current playback day and shows progress,
     * which handleDelete later dismisses. However the dialog closes, its dismiss listener clears
     * the time-bar selection.
     */
    public void deleteCurrentDayPlayback() {
        mDeleteDialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ipc_cloud_delete_comfirm),
                mContext.getString(R.string.ipc_cloud_delete_comfirm_today), mContext.getString(R.string.ipc_cloud_delete),
                mContext.getString(R.string.cancel), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object val) {
                        mModel.deletePlaybackDataByDay(mModel.getCurrentPlaybackDay());
                        mView.showProgress(mContext.getString(R.string.ipc_cloud_delete));
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object val) {
                        return true;
                    }
                });
        if (mDeleteDialog != null) {
            mDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mView.showTimeBarSelectView(false);
                }
            });
            mDeleteDialog.show();
        }
    }

    /**
     * Collects the current day's pieces that overlap the selection. A piece is kept if its start
     * or its end lies inside the closed range, or if it lies wholly inside. A piece that begins
     * before and ends after the whole selection passes no test and is not collected.
     */
    public void downloadSelect(long mSelectStartTime, long mSelectEndTime) {
        List<TimePieceBean> timePieceBeans = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
        List<TimePieceBean> selectTimePieceBeans = new ArrayList<>();
        for (int i = 0; i < timePieceBeans.size(); i++) {
            TimePieceBean timePieceBean = timePieceBeans.get(i);
            if ((timePieceBean.getStartTime() >= mSelectStartTime && timePieceBean.getStartTime() <= mSelectEndTime) ||
                    (timePieceBean.getEndTime() >= mSelectStartTime && timePieceBean.getEndTime() <= mSelectEndTime) ||
                    (timePieceBean.getStartTime() >= mSelectStartTime && timePieceBean.getEndTime() <= mSelectEndTime)) {
                selectTimePieceBeans.add(timePieceBean);
            }
        }
        int startTime = (int) mSelectStartTime;
        int endTime = (int) mSelectEndTime;
        // Narrows the range to the first collected piece's start and the last one's end, so the
        // list must be in time order. E.g. selection 100..900 with pieces 150..300 and 400..700
        // becomes 150..700. With no match, the raw selection is used.
        if (selectTimePieceBeans.size() > 0) {
            if (startTime < selectTimePieceBeans.get(0).getStartTime()) {
                startTime = selectTimePieceBeans.get(0).getStartTime();
            }
            if (endTime > selectTimePieceBeans.get(selectTimePieceBeans.size() - 1).getEndTime()) {
                endTime = selectTimePieceBeans.get(selectTimePieceBeans.size() - 1).getEndTime();
            }
        }
        // Effectively final copies so the anonymous listener can capture the narrowed times.
        int finalStartTime = startTime;
        int finalEndTime = endTime;
        mDownloadDialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ipc_cloud_download_start),
                mContext.getString(R.string.ipc_cloud_download_start_body), mContext.getString(R.string.Confirm),
                mContext.getString(R.string.cancel), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object val) {
                        // The download starts only when the storage permission request returns
                        // true. With no permission, nothing is started and the time-bar selection
                        // stays as it was.
                        if (PermissionChecker.requestPermission(mContext,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                10,
                                R.string.pps_open_storage)) {
                            mView.showDownloadProgress(0);
                            mModel.startPlayBackDownload(finalStartTime, finalEndTime);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object val) {
                        mView.showTimeBarSelectView(false);
                        return true;
                    }
                });
        mDownloadDialog.show();
    }

    /**
     * Loading is shown before the connection check, so a disconnected seek replaces it with the
     * connect-failure error. A null piece with a live connection leaves loading shown and does
     * nothing else.
     */
    public void backVideoSeek(TimePieceBean timePieceBean) {
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        if (mModel.isConnect()) {
            if (timePieceBean != null) {
                mView.allControllerBtnEnableState(false);
                mModel.seekBackVideo(timePieceBean);
            }
        } else {
            L.d(TAG, "p2p connect failure");
            mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
        }
    }

    public void dismissPhotoHandle() {
        // Cancels a pending delayed dismissal posted by dismissPhotoDelay, keeping the photo
        // preview on screen.
        mHandler.removeMessages(2096);
    }

    private void handleDissmissPhoto() {
        mView.dissmissPhoto();
    }

    public void dismissPhotoDelay(long delay) {
        // The delayed message is routed by handleMessage to handleDissmissPhoto.
        mHandler.sendEmptyMessageDelayed(2096, delay);
    }

    //============================P2P相关===================================================

    public void connect() {
        mView.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
        mView.allControllerBtnEnableState(false);
        mModel.resetPlaybackSpeed(true);
        mModel.connect();
    }

    public void disconnect() {
        mModel.disconnect();
    }

    /**
     * Guards actions that would disturb a recording; without one, onStop runs at once. Otherwise a
     * dialog asks: the positive button stops recording and runs onStop, and any other button
     * clears the time-bar pieces and runs onContinue. The one-element array is a mutable flag both
     * listeners can share. A dismissal with no button pressed still yields one onContinue, and a
     * button press is not followed by a second callback from onDismiss.
     */
    public void checkRecordingAction(RecordCallback callback) {
        if (mModel.isRecording()) {
            final boolean[] answered = {false};
            AlertDialog alertDialog = DialogUtil.customDialog(mContext, mContext.getString(R.string.point_out), mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm),
                    mContext.getString(R.string.cancel),
                    "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            answered[0] = true;
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                mModel.stopVideoRecord();
                                callback.onStop();
                            } else {
                                mView.clearTimeViewPieceData();
                                callback.onContinue();
                            }
                        }
                    });
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (answered[0]) {
                        return;
                    }
                    callback.onContinue();
                }
            });
            alertDialog.show();
        } else {
            callback.onStop();
        }
    }

    /**
     * The model is released first. Then every pending handler message, including the format poll
     * and photo dismissal, is removed so none runs later. The format progress dialog is torn down
     * if open.
     */
    @Override
    public void onDestroy() {
        mModel.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mProgressView != null) {
            mProgressView.onDestroy();
            mProgressView = null;
        }
        super.onDestroy();
    }


    //==============================获取状态==========================================================

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }


    public void generateMonitor(Object renderView) {
        mModel.generateMonitor(renderView);
    }

    /**
     * Returns the calendar's display-form day string, not the model's getCurrentPlaybackDay value
     * used for queries.
     */
    public String getCurrentPlaybackDay() {
        return calendarManager.getChooseDayString2();
    }

    public void videoViewClick() {
        // Taps toggle the toolbar only in landscape and only while not recording.
        if (isPortrait || mModel.isRecording()) {
            return;
        }
        mView.screenToolBarShow(!mView.isScreenOperatorVisible());
    }

    public ICameraP2P.PLAYMODE playMode() {
        return mModel.mode();
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setMuteValue() {
        // Clears the flag so the mute message produced by this user action reaches the view or
        // shows a failure toast.
        muteNoToast = false;
        mModel.setMuteValue(playMode());
    }

    public void snapshotClick() {
        if (PermissionChecker.requestPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10,
                R.string.pps_open_storage)) {
            // The snapshot runs only when the storage permission request returns true;
            // handleMsgSnapShot shows the saved file or a failure toast.
            String filePath = IPCCameraUtils.recordSnapshotPath(mModel.getDevId());
            mView.startSnapshot();
            mModel.snapShoot(filePath);
        }
    }


    public void handleRecordClick() {
        if (PermissionChecker.requestPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                10,
                R.string.pps_open_storage)) {
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            } else {
                // Toggles recording; a new recording is named with the current epoch milliseconds
                // under the device's record path.
                String filePath = IPCCameraUtils.recordPath(mModel.getDevId());
                mModel.startVideoRecord(filePath, String.valueOf(System.currentTimeMillis()));
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Dispatches model and self-posted messages by their what code. The value returned is
        // always the base class's result for the same message.
        switch (message.what) {
            case MSG_REQUEST_SD_FORMAT_PERCENT:
                mModel.requestSDFormatPercent();
                break;
            case 2017:
                handleMsgSnapShot(message);
                break;
            case 2018:
                handleRecordFail();
                break;
            case 2019:
                handleRecordBegin();
                break;
            case 2020:
                handleRecordOver(message);
                break;
            case 2024:
                handleMute(message);
                break;
            case 2025:
                handleVideoPlayBack(message);
                break;
            case 2026:
                // Refreshes the play button from the model; only state 1 counts as playing.
                int videoPlaybackState = mModel.playbackState();
                boolean isPlaying = videoPlaybackState == 1;
                mView.updatePlayUIStatus(isPlaying);
                break;
            case 2033:
                handleConnect();
                break;
            case 2035:
                handlePlaybackMonth();
                break;
            case 2040:
                handleVideoPlaybackOver();
                break;
            case 2044:
                handleFragmentVideoPlaybackOver((Integer) message.obj);
                break;
            case 2045:
                handleBackDataByDayCallbackSucc();
                break;
            case 2046:
                handleBackDataByDayCallbackFail();
                break;
            case 2061:
                handleSDCardStatusMessage(message);
                break;
            case 2062:
                updateSDFormatCallback(message);
                break;
            case 2063:
                // When arg1 is 1, obj is shown as toast text and no poll is scheduled. Otherwise
                // the format-percent poll starts after 1000 ms.
                if (message.arg1 == 1) {
                    ToastUtil.shortToast(mContext, (String) message.obj);
                    break;
                }
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT);
                break;
            case 2080:
                handleCloudVideoInfo(message);
                break;
            case 2082:
                handleSleep(message);
                break;
            case 2090:
                handlegetMute(message);
                break;
            case 2096:
                handleDissmissPhoto();
                break;
            case 2105:
                handleBackDataByDayCallbackEmpty();
                break;
            case 2106:
                handlePlaySpeed(message);
                break;
            case 2200:
                handleDownload(message);
                break;
            case 2201:
                handleDownloadProgress(message);
                break;
            case 2202:
                handleDownloadFinished(message);
                break;
            case 2203:
                handleCancelDownload();
                break;
            case 2210:
                handleDelete(message);
                break;
            default:
                break;
        }
        return super.handleMessage(message);
    }

    private void handleSDCardStatusMessage(Message message) {
        // Acts only on successful messages whose obj is an Integer state of 4 or 5, reusing
        // handleSDState's error UI; other states in this message are ignored.
        if (message.arg1 == 0) {
            if (message.obj instanceof Integer) {
                final int state = (int) message.obj;
                if (state == 4 || 5 == state) {
                    handleSDState(state);
                }
            }
        }
    }

    private void handlePlaySpeed(Message message) {
        // The speed label is refreshed from the model only on success; failures change nothing
        // visible.
        if (message.arg1 == 0) {
            mView.updatePlayBackSpeed(mModel.getCurrentPlayBackSpeed());
        }

    }

    /**
     * On success, the month cache is cleared so the calendar queries again, and playback stops.
     * The time-bar selection is cleared and the chosen day is requested again through
     * chooseCalenderData, with the ruler emptied until that reply. On failure, obj is cast to
     * String and used as the dialog text.
     */
    private void handleDelete(Message message) {
        mView.dismissProgress();
        String title = "";
        String content = "";
        if (message.arg1 == 0) {
            mModel.clearBackDataMonthCache();
            mModel.stopPlayback();
            mView.showTimeBarSelectView(false, false);
            chooseCalenderData(calendarManager.getChooseDayString());
            mView.updateTimerRuler(null, 0);
            title = mContext.getString(R.string.ipc_cloud_delete_success);
            content = mContext.getString(R.string.ipc_cloud_delete_complete_message);
        } else {
            title = mContext.getString(R.string.ipc_cloud_delete_failure);
            content = (String) message.obj;
        }
        showDeleteResultDialog(title, content);

    }

    /**
     * Builds a result dialog whose listeners only return true, so neither button triggers further
     * work.
     */
    private void showDeleteResultDialog(String title, String content) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, title,
                content, mContext.getString(R.string.ipc_confirm_sure), "", new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object val) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object val) {
                        return true;
                    }
                });
    }


    private void handleDownload(Message message) {
        // arg1 0 means the download started. Otherwise obj must be an Integer code: -20002 selects
        // the cannot-find-video text, and any other code the network text.
        if (message.arg1 == 0) {
            mView.showDownloadStart();
        } else {
            int errCode = (int) message.obj;
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ipc_cloud_download_failed),
                    errCode == -20002 ? mContext.getString(R.string.ipc_errmsg_cdf_cant_found_video) :
                            mContext.getString(R.string.ipc_errmsg_cdf_network), mContext.getString(R.string.ipc_confirm_sure),
                    "", false, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object val) {
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object val) {
                            return true;
                        }
                    });
        }
    }

    private void handleDownloadProgress(Message message) {
        // obj must be an Integer progress value; it is passed straight to the view.
        int progress = (int) message.obj;
        mView.showDownloadProgress(progress);
    }


    /**
     * Progress is dismissed in every case. Success offers a jump to the device's local videos page
     * and clears the time-bar selection. Failure maps the Integer code in obj the same way
     * handleDownload does, and leaves the selection.
     */
    private void handleDownloadFinished(Message message) {
        mView.dismissProgress();
        if (message.arg1 == 0) {
            Dialog alertDialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ipc_cloud_download_complete),
                    mContext.getString(R.string.ipc_cloud_download_complete_body), mContext.getString(R.string.ipc_cloud_download_check_now),
                    mContext.getString(R.string.cancel), new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object val) {
                            UrlRouterUtils.gotoLocalVideoPhoto(mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object val) {
                            return true;
                        }
                    });
            alertDialog.show();
            mView.showTimeBarSelectView(false);
        } else {
            int errCode = (int) message.obj;
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ipc_cloud_download_failed),
                    errCode == -20002 ? mContext.getString(R.string.ipc_errmsg_cdf_cant_found_video) :
                            mContext.getString(R.string.ipc_errmsg_cdf_network), mContext.getString(R.string.ipc_confirm_sure),
                    "", false, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object val) {
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object val) {
                            return true;
                        }
                    });
        }
    }

    public void cancelDownload() {
        // The cancellation outcome is handled by handleCancelDownload, which resets the selection
        // and progress.
        mModel.stopPlayBackDownload();
    }

    private void handleCancelDownload() {
        mView.showTimeBarSelectView(false);
        mView.dismissProgress();
    }

    /**
     * obj is parsed through its string form, so either an Integer or a numeric String works. A
     * value from 0 to 99 updates the dialog and polls again after 1000 ms. Exactly 100 shows
     * completion, destroys the dialog and shows the finished state. Any other value destroys the
     * dialog and toasts failure. A non-zero arg1 retries the poll after 6000 ms without touching
     * the dialog.
     */
    private void updateSDFormatCallback(Message message) {
        if (message.arg1 == 0) {
            int percent = Integer.parseInt(String.valueOf(message.obj));
            if (mProgressView == null) {
                mProgressView = new ProgressView(mContext);
                mProgressView.setDialogCannotCancel();
                mProgressView.showTip(mContext.getString(R.string.pps_formate_sd));
                mProgressView.showDialog();
            }
            if (0 <= percent && percent < 100) {
                mProgressView.showProgress(percent, TIME_SPACE);
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT,
                        MESSAGE_DELAY_SHORT);
            } else if (percent == FULL_PERCENT) {
                mProgressView.showProgress(percent, TIME_SPACE);
                mProgressView.onDestroy();
                mProgressView = null;
                ToastUtil.shortToast(mContext, R.string.pps_format_succeed);
                mView.showVideoLoading(4, R.string.pps_format_succeed);
            } else {
                mProgressView.onDestroy();
                mProgressView = null;
                ToastUtil.shortToast(mContext, R.string.fail);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SD_FORMAT_PERCENT, MESSAGE_DELAY_SHORT * 6);
        }

    }

    /**
     * Stops any recording, shows the ended state, and moves the time cursor to the current piece's
     * end. Seconds are converted to milliseconds, e.g. an end of 3600 becomes 3600000.
     */
    private void handleVideoPlaybackOver() {
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }
        mView.showVideoLoading(4, R.string.ipc_video_end);
        mView.updatePlayUIStatus(false);
        mView.otherControllerBtnEableLiveState(false);
        mView.playbackOverUI();
        TimePieceBean bean = mModel.getCurrentTimePieceBean();
        if (bean != null) {
            mView.setCurrentTimeInMillisecond(bean.getEndTime() * 1000L);
        }
    }

    /**
     * 播放完单片段后自动播放下一个片段
     */
    private void handleFragmentVideoPlaybackOver(int time) {
        TimePieceBean bean = mModel.getCurrentTimePieceBean();
        if (bean != null && time == bean.getEndTime()) {
            playNextPiece();
        }
    }

    /**
     * Ignored while the model's isFont returns false. obj is a seconds timestamp shown on the
     * cursor in milliseconds. At or past the current piece's end, the next piece is played unless
     * playback is paused (state 2). Otherwise the timestamp is stored as the piece's play time.
     */
    private void handleCloudVideoInfo(Message msg) {
        if (!mModel.isFont()) {
            return;
        }
        long nTimeStamp = (long) msg.obj;
        mView.setCurrentTimeInMillisecond(nTimeStamp * 1000L);
        TimePieceBean timePieceBean = mModel.getCurrentTimePieceBean();
        if (timePieceBean == null) return;
        if (nTimeStamp >= timePieceBean.getEndTime()) {
            if (mModel.playbackState() == 2) {
                L.i(TAG, "handleCloudVideoInfo playNextPiece fail ,playback state is pause");
                return;
            }
            playNextPiece();
        } else {
            timePieceBean.setPlayTime((int) nTimeStamp);
        }
    }

    /**
     * 播放下一个片段
     */
    private void playNextPiece() {
        int index = mModel.waitTimePieceListIndexOf();
        if (index != -1) {
            List<TimePieceBean> timePieceBeans = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
            if (timePieceBeans == null || timePieceBeans.size() == 0 || index == timePieceBeans.size())
                return;
            TimePieceBean timePieceBean = timePieceBeans.get(index);
            timePieceBean.setPlayTime(timePieceBean.getStartTime());
            mModel.seekBackVideo(timePieceBean);
        } else {
            //到最后了
            mView.showVideoLoading(4, R.string.ipc_video_end);
        }
    }


    /**
     * Acts only when the SD state is 1, and only on a Result whose obj is a boolean sleep flag.
     * When the flag is true, it shows the sleep error and disconnects. When it is false, it
     * connects if not already connected. The flag is also passed to controlTimeBar.
     */
    private void handleSleep(Message message) {
        int state = mModel.stateSDCard();
        if (1 == state) {
            final Result result = (Result) message.obj;
            if (result != null && result.obj != null) {
                boolean isSleepOpen = (boolean) result.obj;
                mView.controlTimeBar(isSleepOpen);
                if (isSleepOpen) {
                    mView.errorCameraPlaybackUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
                    mModel.disconnect();
                } else if (!mModel.isConnect()) {
                    connect();
                }
            }
        }

    }

    /**
     * Messages outside playback mode are ignored. On success, the SD-card checks run. On failure,
     * the error is skipped for a sleeping device so the sleep message set by onResume is not
     * replaced.
     */
    private void handleConnect() {
        if (mModel.mode() == ICameraP2P.PLAYMODE.PLAYBACK) {
            if (mModel.isConnect()) {
                L.d(TAG, "p2p connect success");
                handleSDState();
            } else {
                L.d(TAG, "p2p connect failure");
                if (!mModel.isDeviceSleep()) {
                    mView.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
                }
            }
        }
    }

    /**
     * Leaves calendar query state and marks usable days from the model's whole month cache.
     */
    private void handlePlaybackMonth() {
        Map<String, List<String>> backDataCache = mModel.getBackDataCache();
        if (null != calendarManager) {
            calendarManager.setQuery(false);
            calendarManager.addUsableDays(backDataCache);
        }
    }

    /**
     * While recording, the other controls and the delete and download actions are disabled; the
     * fail and over handlers re-enable them.
     */
    private void handleRecordBegin() {
        mView.startRecordRefresh();
        mView.otherControllerBtnEableLiveState(false);
        mView.setDeleteAndDownloadEnabled(false);
    }

    private void handleRecordFail() {
        mView.stopRecordRefresh();
        mView.showToast(R.string.fail, Toast.LENGTH_LONG);
        mView.otherControllerBtnEableLiveState(true);
        mView.setDeleteAndDownloadEnabled(true);
    }

    private void handleRecordOver(Message msg) {
        mView.stopRecordRefresh();
        // After playback has ended (state 3), the controls are left disabled as
        // handleVideoPlaybackOver set them; otherwise they are re-enabled.
        if (mModel.playbackState() != 3) {
            mView.otherControllerBtnEableLiveState(true);
            mView.setDeleteAndDownloadEnabled(true);
        }
        if (msg.arg1 == 0) {
            String fileName = (String) msg.obj;
            mView.startVideoSnapshot();
            mView.showPhoto(fileName, mContext.getResources().getString(R.string.ipc_video_saved_tips_android));
        } else {
            mView.showToast(R.string.ipc_errmsg_record_failed, Toast.LENGTH_LONG);
        }
    }

    /**
     * After a day change, the old current piece is dropped first. If a current piece remains, it
     * is started again. Otherwise the piece containing startPlaytime (bounds inclusive) starts
     * there, or else the first piece starts from its beginning. E.g. startPlaytime 5000 with
     * pieces 1000..2000 and 4000..6000 picks the second at 5000, while 3000 plays the first from
     * 1000. A null or empty list does nothing.
     */
    private void handleBackDataByDayCallbackSucc() {
        if (isChangeDayData) {
            mModel.deleteCurrentTimePieceBean();
            isChangeDayData = false;
        }
        List<TimePieceBean> timePieceBeans = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
        if (timePieceBeans != null && timePieceBeans.size() > 0) {
            TimePieceBean bean = mModel.getCurrentTimePieceBean();
            if (bean == null) {
                if (startPlaytime > 0) {
                    for (TimePieceBean timePieceBean : timePieceBeans) {
                        if (startPlaytime >= timePieceBean.getStartTime() && startPlaytime <= timePieceBean.getEndTime()) {
                            timePieceBean.setPlayTime(startPlaytime);
                            bean = timePieceBean;
                            break;
                        }
                    }
                    if (bean == null) {
                        bean = timePieceBeans.get(0);
                        bean.setPlayTime(bean.getStartTime());
                    }
                } else {
                    bean = timePieceBeans.get(0);
                    bean.setPlayTime(bean.getStartTime());
                }
                // Reset so a later day query does not jump to the same start time again.
                startPlaytime = 0;
            }
            mModel.startPlayback(bean);
            mView.updateTimerRuler(timePieceBeans, bean.getStartTimeInMillisecond());
            onResumeMute();
        }

    }

    /**
     * Consumes the day-change flag, shows a load error whose action is retry, and empties the
     * ruler.
     */
    private void handleBackDataByDayCallbackFail() {
        if (isChangeDayData) {
            mModel.deleteCurrentTimePieceBean();
        }
        isChangeDayData = false;
        mView.hideLoading();
        mView.errorCameraPlaybackUI(R.string.ipc_errormsg_data_load_failed, R.string.ipc_panel_monitor_retry);
        mView.updateTimerRuler(null, 0);
    }

    /**
     * Same cleanup as a failed query, but shows the no-records text instead of a retry error.
     */
    private void handleBackDataByDayCallbackEmpty() {
        if (isChangeDayData) {
            mModel.deleteCurrentTimePieceBean();
        }
        isChangeDayData = false;
        mView.hideLoading();
        mView.errorBySdcardCameraPlaybackUI(R.string.ipc_playback_no_records_today);
        mView.updateTimerRuler(null, 0);
    }

    /**
     * On success, loading is hidden. Unless recording, the playback UI is shown and the play
     * button is synced to state 1. The ruler is redrawn only when both the day's list and a
     * current piece exist. On failure, any recording is stopped before the stream error is shown.
     */
    private void handleVideoPlayBack(Message msg) {
        mView.hideLoading();
        mView.controlTimeBar(false);
        if (msg.arg1 == 0) {
            if (!mModel.isRecording()) {
                mView.showCameraPlaybackUI();
                int state2 = mModel.playbackState();
                boolean isPlaying = state2 == 1;
                mView.updatePlayUIStatus(isPlaying);
            }
            List<TimePieceBean> list = mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay());
            TimePieceBean bean = mModel.getCurrentTimePieceBean();
            if (list == null || bean == null) return;
            mView.updateTimerRuler(mModel.getPlaybackDataInDay(mModel.getCurrentPlaybackDay()), bean.getStartTimeInMillisecond());
        } else {
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            }
            mView.errorCameraPlaybackUI(R.string.ipc_status_stream_failed);
        }
    }

    private void handleMute(Message msg) {
        // Mute changes caused by onResume or onPause are swallowed here until setMuteValue clears
        // the flag.
        if (muteNoToast) {
            return;
        }
        if (msg.arg1 == 0) {
            int isOpen = (int) msg.obj;
            mView.muteView(isOpen);
        } else {
            mView.showToast(R.string.fail, Toast.LENGTH_LONG);
        }
    }

    private void handleMsgSnapShot(Message msg) {
        if (msg.arg1 == 0) {
            String filePath = (String) msg.obj;
            mView.showPhoto(filePath, mContext.getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            mView.showToast(R.string.fail, Toast.LENGTH_LONG);
        }
    }


    private void handlegetMute(Message msg) {
        // Unlike handleMute, this always updates the view on success and stays silent on failure.
        if (msg.arg1 == 0) {
            int isOpen = (int) msg.obj;
            mView.muteView(isOpen);
        }
    }


    public void setDestroyCamera(boolean destroyCamera) {
        this.destroyCamera = destroyCamera;
    }


    /**
     * Both mute methods lock on this presenter, so a resume and a pause cannot interleave their
     * model calls.
     */
    public synchronized void onResumeMute() {
        mModel.setResumeMute();
    }

    public synchronized void onPauseMute() {
        // Saves the pause mute only when the model is not already muting, leaving an already-muted
        // stream as it is.
        if (!mModel.isMuting()) {
            mModel.setPauseMute();
        }
    }

    /**
     * The value is in seconds and is multiplied by 1000 to format. A positive value also sets the
     * model's playback day (yyyyMMdd) and the day label (yyyy-MM-dd). Zero or below only stores
     * the value, which then selects nothing.
     */
    public void setStartPlayTime(int startPlaytime) {
        this.startPlaytime = startPlaytime;
        if (startPlaytime > 0) {
            String day = DateUtils.parseDateToString((long) startPlaytime * 1000, "yyyyMMdd");
            mModel.setCurrentPlaybackDay(day);
            day = DateUtils.parseDateToString((long) startPlaytime * 1000, "yyyy-MM-dd");
            mView.updateDayText(day);
        }

    }
}
