/*
 * Drives a doorbell camera's SD-card playback screen by linking a view, a playback model and a
 * calendar. The model is built with this presenter's handler, so its results come back as numbered
 * messages that handleMessage turns into view updates. Choosing a day in the calendar queries that
 * day's recordings, and shifting months fills the calendar from a cached map of days with
 * recordings or asks the model to load it. checkDeviceStorage branches on the SD-card state and
 * either queries today's recordings, connects first, or shows a no-playback message. Orientation
 * changes set the full-screen flag, which controls the auto-hiding toolbar.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.timebarview.TimePieceBean;
import com.tuya.smart.camera.uiview.calendar.Calendar;
import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellCameraPlaybackModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellCameraPlaybackModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraPlaybackView;

import java.util.List;
import java.util.Map;

public class DoorBellCameraPlaybackPresenter extends BasePresenter {

    private static final String TAG = "DoorBellCameraPlaybackPresenter";
    /**
     * Handled locally in handleMessage to hide the full-screen toolbar; every other code comes
     * from the model.
     */
    private static final int MSG_HIDE_SCREEN_OPERATE = 9012;
    /**
     * Delay in milliseconds before the full-screen toolbar hides.
     */
    private static final int MESSAGE_DELAY_LONG = 3000;


    private IDoorBellCameraPlaybackModel mModel;
    private IDoorBellCameraPlaybackView mView;

    private Context mContext;
    private CalendarManager calendarManager;
    /**
     * True while landscape; written only inside the runnable posted by onConfigurationChanged.
     */
    private boolean mIsAllScreen = false;

    public DoorBellCameraPlaybackPresenter(Context context, String devId, IDoorBellCameraPlaybackView view) {
        super(context);
        mView = view;
        // Passing mHandler lets the model report results as messages that land in handleMessage.
        mModel = new DoorBellCameraPlaybackModel(context, mHandler, devId);
        mContext = context;
        calendarManager = new CalendarManager(context);
        // Both listener fields are field initializers, which run before the constructor body, so
        // they are already non-null here.
        calendarManager.setOnChooseListener(mOnChooseListener);
        calendarManager.setOnCalenderShiftListener(mOnCalenderOperateListener);

    }

    /**
     * 初始化播放器
     */

    public void generateMonitor(Object object) {
        mModel.generateCameraView(object);
    }

    /**
     * 获取SDK的类型
     */
    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    private Calendar.OnChooseListener mOnChooseListener = new Calendar.OnChooseListener() {
        @Override
        public void onSingleChoose(int year, int month, int day, boolean overdue, int dateType, int type) {
            L.d(TAG, "onSingleChoosee year:" + year + " month" + month + " day " + day + " overdue " + overdue);
            // Overdue days are ignored: no selection, no label change and no query.
            if (!overdue) {
                calendarManager.setCurrentSelectedDay(year, month, day);
                mView.updateDayText(calendarManager.getChooseDayString2());
                chooseCalenderData(year, month, day);
            }
        }
    };

    public void chooseCalenderData(int year, int month, int day) {
        mModel.backDataInquiryByDay(year, month, day);
    }


    private CalendarManager.OnCalenderOperateListener mOnCalenderOperateListener = new CalendarManager.OnCalenderOperateListener() {
        @Override
        public void onPreMonthClick(int preYear, int preMonth) {
            // The query flag is set before loading and is reset to false when message 2035
            // delivers the loaded days.
            calendarManager.setQuery(true);
            queryCalendData(preYear, preMonth);
        }

        @Override
        public void onNextMonthClick(int nextYear, int nextMonth) {
            calendarManager.setQuery(true);
            queryCalendData(nextYear, nextMonth);
        }

        @Override
        public void cancel() {

        }

        @Override
        public void onTodayClick() {
            // Jumps to the calendar's current date and runs the same select, label and query steps
            // as a single tap on a day.
            calendarManager.setCurrentSelectedDay(calendarManager.getCurYear(), calendarManager.getCurMonth(), calendarManager.getCurDay());
            mView.updateDayText(calendarManager.getChooseDayString2());
            chooseCalenderData(calendarManager.getCurYear(), calendarManager.getCurMonth(), calendarManager.getCurDay());
        }
    };


    public boolean isPortrait() {
        return !mIsAllScreen;
    }


    public void mute() {
        mModel.mute();
    }

    public void onResume() {
        mModel.onResume();
        mModel.resumePlayback();
    }

    public void onPause() {
        // mute() is called only when the model reports it is not muting, so pausing leaves the
        // stream muted.
        if (!mModel.isMuting()) {
            mute();
        }
        mModel.onPause();
        mModel.pausePlayback();
    }

    public void videoViewClick() {
        // Taps act only in full screen; each tap toggles the toolbar and restarts the 3-second
        // hide timer, and removing the old message stops an earlier timer from hiding it too soon.
        if (mIsAllScreen) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
            mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_LONG);
        }
    }


    public void onConfigurationChanged(final Configuration newConfig) {

        // Work is posted to the handler; entering landscape schedules the hide, and returning to
        // portrait cancels any pending one.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
                mIsAllScreen = !portrait;
                if (mIsAllScreen) {
                    mView.fullScreen();
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_LONG);
                } else {
                    mView.portraitScreen();
                    mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
                }
            }
        });

    }


    private void queryCalendData(int year, int month) {
        Map<String, List<String>> dataMap = mModel.getDataDaysMapCache();

        // Key is the year plus a two-digit month, e.g. 2023 and 5 give "202305", 2023 and 11 give
        // "202311".
        String curKey = String.valueOf(year);

        if (month < 10) {
            curKey = curKey + "0" + String.valueOf(month);
        } else {
            curKey = curKey + String.valueOf(month);
        }

        // The model is asked to load when the cache is empty or holds no days for this month;
        // otherwise the whole cached map is given to the calendar.
        if (dataMap == null || dataMap.size() == 0) {
            mModel.getDataDaysMap(year, month);
        } else {
            List<String> days = dataMap.get(curKey);
            if (days == null || days.size() == 0) {
                mModel.getDataDaysMap(year, month);
            } else {
                calendarManager.addUsableDays(dataMap);
            }
        }
    }

    public void calendManagerShow() {
        Map<String, List<String>> dataMap = mModel.getDataDaysMapCache();
        // With no cache, the current month is requested and the calendar fills later when message
        // 2035 arrives.
        if (dataMap == null || dataMap.size() == 0) {
            mModel.getDataDaysMap(calendarManager.getCurYear(), calendarManager.getCurMonth());
        } else {
            calendarManager.setQuery(false);
            calendarManager.addUsableDays(dataMap);
        }

    }

    public String getCurrentDayString() {
        return calendarManager.getTodayString2();
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    public void checkDeviceStorage() {
        // State 1 starts loading, 2 shows a play-failed message and a format dialog, 4 and 5 show
        // their own messages; any other value leaves the UI as it is.
        if (1 == mModel.stateSDCard()) {
            mView.startVideoLoading(0, R.string.ipc_status_stream);
            if (mModel.isConnect()) {
                mModel.backDataInquiryByDay(calendarManager.getCurYear(), calendarManager.getCurMonth(), calendarManager.getCurDay());
            } else {
                // The connect result comes back as message 2033, which runs the same day query
                // when connected.
                mModel.connect();
            }
        } else if (2 == mModel.stateSDCard()) {
            mView.showNoplaybackUI(mContext.getResources().getString(R.string.ipc_errmsg_record_play_failed), false);
            mView.showFormatSDCardDialog();

        } else if (4 == mModel.stateSDCard()) {
            mView.showNoplaybackUI(mContext.getResources().getString(R.string.ipc_status_sdcard_format), false);
        } else if (5 == mModel.stateSDCard()) {
            mView.showNoplaybackUI(mContext.getResources().getString(R.string.ipc_status_nosdcard), false);
        }
    }

    public void formatSDcard() {
        mModel.formatSDCard();
    }

    public void startPlayback(TimePieceBean timePieceBean) {
        mView.startVideoLoading(0, R.string.ipc_status_stream);
        // Playback always begins at the start of the chosen piece, because the play time is set to
        // its start time before it goes to the model.
        timePieceBean.setPlayTime(timePieceBean.getStartTime());
        mModel.startPlayback(timePieceBean);
    }


    private void backDataByDayCallbackSucc(Message msg) {
        // Reads the day's pieces from the model cache under the model's current day key.
        List<TimePieceBean> dataPieceList = mModel.getPlaybackDataDayCache(mModel.getDayKey());
        mView.updatePlaybackTimeList(dataPieceList);
        mView.showPlaybackUI();
    }


    private void backDataByDayCallbackFailed() {
        mView.showNoplaybackUI(mContext.getResources().getString(R.string.ipc_errormsg_data_load_failed), false);
    }

    /**
     * 当天没有回放记录
     */
    private void backDataByDayCallbackEmpty() {
        mView.showNoplaybackUI(mContext.getResources().getString(R.string.ipc_playback_no_records_today), false);
    }


    private void muteCallback(Message msg) {
        // arg1 0 means obj holds the mute value: 1 gives status 2 (muted), anything else gives 1;
        // a nonzero arg1 also gives 1.
        int status = -1;
        if (msg.arg1 == 0) {
            int isMute = (int) msg.obj;
            if (isMute == 1) {
                //静音状态
                status = 2;
            } else {
                status = 1;
            }
        } else {
            status = 1;
        }
        mView.setBtMuteStatus(status);

    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        // Drops every pending message and runnable, including a scheduled toolbar hide, so none
        // reaches the view after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_SCREEN_OPERATE:
                mView.screenToolBarShow(false);
                break;
            // mute state result
            case 2024:
                muteCallback(msg);
                break;
            // days with recordings loaded
            case 2035:
                calendarManager.setQuery(false);
                calendarManager.addUsableDays(mModel.getDataDaysMapCache());
                break;
            // If the model now reports a connection, today's recordings are queried; otherwise the
            // load-failed message is shown.
            case 2033:
                if (mModel.isConnect()) {
                    mModel.backDataInquiryByDay(calendarManager.getCurYear(), calendarManager.getCurMonth(), calendarManager.getCurDay());
                } else {
                    mView.showNoplaybackUI(mContext.getResources().getString(R.string.ipc_errormsg_data_load_failed), false);
                }
                break;
            // recordings of the day loaded
            case 2045:
                backDataByDayCallbackSucc(msg);
                break;
            case 2046:
                backDataByDayCallbackFailed();
                break;
            // playback started
            case 2025:
                handleVideoPlayBack();
                break;
            // playback finished
            case 2040:
                mView.showPlaybackOver();
                break;
            // Both codes show the loading view in mode 1 with the no-data text.
            case 2052:
            case 2080:
                mView.startVideoLoading(1, R.string.no_data);
                break;
            // no recordings for the day
            case 2105:
                backDataByDayCallbackEmpty();
                break;
        }
        // Each message, handled or not, is also passed to the base class.
        return super.handleMessage(msg);
    }

    private void handleVideoPlayBack() {
        mView.showPlaybackStart();
        // After playback starts, the mute value is requested; the reply arrives as message 2024
        // and updates the mute button.
        mModel.getMuteValue();
    }
}
