/*
 * Drives a camera playback panel. Play, pause, seek, mute, speed, snapshot, recording and download
 * requests go to mSyteNoCamera, and each asynchronous callback becomes a numbered message on the
 * shared handler, which is the only way results reach the UI. Record lists are cached by month
 * (days that have footage) and by day (time pieces). Starting or seeking playback looks in the day
 * cache to find which piece comes next. Extra speeds, download and delete-by-day are enabled by
 * bits of the stored "localStorage" value. Camera notify events and session changes stop
 * recordings or downloads and can clear the day cache.
 */
package com.tuya.smart.camera.blackpanel.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.bean.RecordInfoBean;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.blackpanel.R;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.MonthDays;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.timebarview.TimePieceBean;
import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.timebarview.CalendarUtils;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Also listens for camera notify events, which the base model passes to onEventMainThread.
 */
public class NewUICameraPlaybackPanelModel extends BaseCameraModel implements INewUICameraPlaybackModel, CameraNotifyEvent {

    private final static String TAG = "CameraPanelModel";

    /**
     * Starts at 1, which isMuting treats as muted. It changes only on a successful toggle, so
     * setPauseMute can force mute without losing this value for setResumeMute.
     */
    private int muteValue = 1;
    /**
     * Day of the current playback. It stays empty until a day query or setCurrentPlaybackDay sets
     * it.
     */
    private String mDay = "";
    private ICameraP2P.PLAYMODE mMode = ICameraP2P.PLAYMODE.PLAYBACK;
    private boolean isRecording;
    /**
     * Playback state code: 0 initially, 4 while a start or seek is pending, 1 once playing or
     * resumed, 2 after a pause, 3 after the second start callback reports something other than
     * "FragmentEnd".
     */
    private int playbackState = 0;

    /**
     * Maps a month key from mSyteNoCamera.getMonthKey() to the day strings that have recordings.
     */
    protected Map<String, List<String>> mBackDataMonthCache;
    /**
     * Maps a day key from mSyteNoCamera.getDayKey() to that day's time pieces. It is cleared on
     * disconnect and when the session status is non-zero.
     */
    protected Map<String, List<TimePieceBean>> mBackDataDayCache;
    /**
     * When false, the next successful day parse skips message 2045. The parse then sets it back to
     * true.
     */
    private boolean isRequestDayCallback;
    /**
     * Index in the current day's list just after the piece now playing. It is set by
     * nextTimePieceListIndexOf.
     */
    private int mWaitIndex;
    private long mCurrentStartTime;
    private TimePieceBean mCurrentTimePieceBean;
    private boolean isDownloading;
    /**
     * Built lazily by getSupportPlaySpeedList and never rebuilt, so later changes to
     * "localStorage" do not change the speed list.
     */
    private List<Integer> mPlaySpeedList;
    private SharedPreferencesUtil mSharedPreferencesUtil;

    /**
     * Index into the speed list, not a speed value. It is reset to the position of speed 1
     * whenever the list is built or the speed is reset.
     */
    private int mPlaySpeedIndex = 0;
    /**
     * Maps the speed values 0 to 3 that the speed list can hold to string resources for display.
     */
    private Map<Integer, Integer> mPlaySpeedStringMap = new HashMap<Integer, Integer>() {
        {
            put(0, R.string.camera_playback_speed_05X);
            put(1, R.string.camera_playback_speed_10X);
            put(2, R.string.camera_playback_speed_15X);
            put(3, R.string.camera_playback_speed_20X);
        }
    };

    /**
     * Creates empty month and day caches and opens preferences scoped to this device id. The
     * processDpSDStatus(true) call here is paired with processDpSDStatus(false) in onDestroy.
     */
    public NewUICameraPlaybackPanelModel(Context context, SafeHandler mHandler, String intentDevId) {
        super(context, intentDevId, mHandler);

        mBackDataMonthCache = new HashMap<>();
        mBackDataDayCache = new HashMap<>();
        mSharedPreferencesUtil = new SharedPreferencesUtil(context, intentDevId);

        processDpSDStatus(true);
    }

    /**
     * 相机是否已经初始化
     */
    @Override
    public boolean isInitCamera() {
        // True once the base model has set mSyteNoCamera. Most playback methods call it without a
        // null check, so callers should check this first.
        return mSyteNoCamera != null;
    }

    @Override
    public int getSdkProvider() {
        return super.getSdkProvider();
    }

    @Override
    public boolean inOnline() {
        // A device with a parent id reports its parent's online flag instead of its own.
        if (!TextUtils.isEmpty(mDeviceBean.getParentDevId())) {
            DeviceBean parentCamera = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceBean.getParentDevId());
            return parentCamera.getIsOnline();
        }
        return super.inOnline();
    }

    /**
     * 设备名字
     *
     * @return deviceName
     */
    @Override
    public String getDeviceName() {
        return mDeviceBean.getName();
    }

    /**
     * 获取通话方式
     *
     * @return 通话方式
     */
    @Override
    public int callMode() {
        // Each call opens a new preferences helper keyed by the device id and returns -1 when
        // "callmode" was never stored.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
        return sharedPreferencesUtil.getIntValue("callmode", -1);
    }

    /**
     * 判断SD卡状态（5，不支持）
     *
     * @return SD卡状态代码
     */
    @Override
    public int stateSDCard() {
        // With provider 3, the answer comes from station storage. If the current-set and type
        // values share no bit, 5 is returned. For example, current set 2 and type 1 give 2 & 1 =
        // 0, so 5; current set 3 and type 1 give 1, so the station SD state is returned, or 1 if
        // that state is unsupported or not an Integer.
        if (3 == sdkProvider) {
            if (null != mMQTTGWCamera && mMQTTGWCamera.isSupportStationStorageCurSet() && mMQTTGWCamera.isSupportStationStorageType()) {
                Object stationStorageCurSet = mMQTTGWCamera.getStationStorageCurSet();
                int nStorageCurSet = 0;
                // Non-Integer values are treated as 0, which makes the AND result 0 and the method
                // return 5.
                if (stationStorageCurSet instanceof Integer) {
                    nStorageCurSet = (int) stationStorageCurSet;
                }
                Object stationStorageType = mMQTTGWCamera.getStationStorageType();
                int nStorageType = 0;
                if (stationStorageType instanceof Integer) {
                    nStorageType = (int) stationStorageType;
                }
                int res = nStorageCurSet & nStorageType;
                if (0 == res) {
                    return 5;
                } else {
                    if (mMQTTGWCamera.isSupportStationSDState()) {
                        Object object = mMQTTGWCamera.getStationSDState();
                        if (object instanceof Integer) {
                            return (int) object;
                        }
                    }
                    return 1;
                }
            }
        } else {
            // For other providers, the MQTT camera's SD status is returned when it is supported
            // and is an Integer. Every other path falls through to 5.
            if (null != mMQTTCamera) {
                if (mMQTTCamera.isSupportSDcardStatus()) {
                    Object object = mMQTTCamera.getSDCardStatusValue();
                    if (object instanceof Integer) {
                        return (int) object;
                    }
                }
            }
        }
        return 5;
    }

    /**
     * 获取音频静音信息
     */
    @Override
    public void getMuteValue() {
        // Reads the mute state for the current play mode and posts it as message 2090, so the
        // cached value and the UI agree.
        muteValue = mSyteNoCamera.getMute(mMode);
        mHandler.sendMessage(MessageUtil.getMessage(2090, 0, muteValue));
    }

    /**
     * 是否处于静音模式
     */
    @Override
    public boolean isMuting() {
        return muteValue != 0;
    }

    /**
     * 设置音频
     */
    @Override
    public void setMuteValue(ICameraP2P.PLAYMODE playmode) {
        // Asks for the opposite of the cached value. muteValue is updated only from the device's
        // reply on success, so a failure leaves the old state in place.
        int newMuteValue = (muteValue == 1) ? 0 : 1;
        mSyteNoCamera.setMute(playmode, newMuteValue, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                muteValue = Integer.parseInt(data);
                mHandler.sendMessage(MessageUtil.getMessage(
                        2024, 0, muteValue));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
            }
        });
    }

    @Override
    public void setPauseMute() {
        if (null != mSyteNoCamera) {
            // Forces mute with no callback and leaves muteValue alone, so setResumeMute can
            // restore the state the user had chosen.
            this.mSyteNoCamera.setMute(ICameraP2P.PLAYMODE.PLAYBACK, 1, null);
        }
    }

    /**
     * 恢复之前设置的音频状态
     */
    @Override
    public void setResumeMute() {
        if (null != mSyteNoCamera) {
            this.mSyteNoCamera.setMute(ICameraP2P.PLAYMODE.PLAYBACK, muteValue, null);
        }
    }

    @Override
    public void deletePlaybackDataByDay(String day) {
        // Uses two callbacks. A success on the first is ignored, only a success on the second
        // posts 2210 with 0, and a failure on either posts 2210 with 1.
        mSyteNoCamera.deletePlaybackDataByDay(
                day,
                new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {

                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageUtil.getMessage(2210, 1));
                    }
                },
                new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendMessage(MessageUtil.getMessage(2210, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageUtil.getMessage(2210, 1));
                    }
                });
    }

    @Override
    public void setPlayBackSpeed() {
        // Cycles to the next supported speed and wraps to the start. With the list [0, 1, 3] and
        // index 2, the next index 3 is past the end and becomes 0. A list of one speed leaves
        // everything unchanged.
        List<Integer> playSpeedList = getSupportPlaySpeedList();
        if (playSpeedList.size() <= 1) {
            return;
        }

        int nextPlaySpeedIndex = mPlaySpeedIndex + 1;
        if (nextPlaySpeedIndex > playSpeedList.size() - 1) {
            nextPlaySpeedIndex = 0;
        }
        int nextPlaySpeed = playSpeedList.get(nextPlaySpeedIndex);
        // Copied into an effectively final local so the callback can use it. The stored index
        // moves only after the device confirms, so a failed request keeps the old speed shown.
        int finalNextPlaySpeedIndex = nextPlaySpeedIndex;
        mSyteNoCamera.setPlayBackSpeed(nextPlaySpeed, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mPlaySpeedIndex = finalNextPlaySpeedIndex;
                mHandler.sendMessage(MessageUtil.getMessage(2106, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2106, 1));
            }
        });
    }

    @Override
    public void resetPlaybackSpeed(boolean isOnlyUI) {
        // The speed list always contains 1, so this index is never -1. With isOnlyUI the device is
        // not told and only message 2106 is posted.
        mPlaySpeedIndex = getSupportPlaySpeedList().indexOf(1);
        if (isOnlyUI) {
            mHandler.sendMessage(MessageUtil.getMessage(2106, 0));
        } else {
            mSyteNoCamera.setPlayBackSpeed(1, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(2106, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2106, 1));
                }
            });
        }
    }

    private List<Integer> getSupportPlaySpeedList() {
        if (mPlaySpeedList == null) {
            mPlaySpeedList = new ArrayList<>();
            // Builds the list in ascending order from the stored flags, which default to 1. Bit
            // 0x100 adds speed 0 ahead of 1 and bit 0x200 adds speed 3 after it. For example,
            // 0x301 gives [0, 1, 3] with index 1, and the default 1 gives [1].
            int localStorage = mSharedPreferencesUtil.getIntValue("localStorage", 1);
            if ((localStorage & 0x100) != 0) {
                mPlaySpeedList.add(0);
            }
            mPlaySpeedList.add(1);
            if ((localStorage & 0x200) != 0) {
                //which is 2.0 times faster
                mPlaySpeedList.add(3);
            }
            mPlaySpeedIndex = mPlaySpeedList.indexOf(1);
        }
        return mPlaySpeedList;
    }

    @Override
    public String getCurrentPlayBackSpeed() {
        // Turns the current index into a speed value, then into a string resource through
        // mPlaySpeedStringMap.
        return mContext.getString(mPlaySpeedStringMap.get(getSupportPlaySpeedList().get(mPlaySpeedIndex)));
    }

    @Override
    public void startPlayBackDownload(int startTime, int stopTime) {
        // Writes to the device's record path under a name made unique by the current time in
        // milliseconds. Start callbacks post 2200, progress posts 2201 with the position, and the
        // final callback posts 2202, with the error code attached on failure.
        mSyteNoCamera.startPlayBackDownload(startTime, stopTime, IPCCameraUtils.recordPath(getDevId()),
                "download_" + System.currentTimeMillis() + ".mp4",
                new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        L.e(TAG, " startCloudDataDownload onSuccess");
                        // The flag is set only after the start succeeds. onSessionStatusChanged
                        // uses it to decide whether to stop the download.
                        isDownloading = true;
                        mHandler.sendMessage(MessageUtil.getMessage(2200, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        L.e(TAG, " startCloudDataDownload onFailure= " + errCode);
                        isDownloading = false;
                        mHandler.sendMessage(MessageUtil.getMessage(2200, 1, errCode));
                    }
                },
                new ProgressCallBack() {
                    @Override
                    public void onProgress(int sessionId, int requestId, int pos, Object camera) {
                        L.e(TAG, " startCloudDataDownload onProgress= " + pos);
                        mHandler.sendMessage(MessageUtil.getMessage(2201, 0, pos));
                    }
                },
                new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        L.e(TAG, " startCloudDataDownload Finished onSuccess");
                        isDownloading = false;
                        mHandler.sendMessage(MessageUtil.getMessage(2202, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        L.e(TAG, " startCloudDataDownload Finished onFailure= " + errCode);
                        isDownloading = false;
                        mHandler.sendMessage(MessageUtil.getMessage(2202, 1, errCode));
                    }
                });
    }

    @Override
    public void pausePlayBackDownload() {
        mSyteNoCamera.pausePlayBackDownload(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    @Override
    public void resumePlayBackDownload() {
        mSyteNoCamera.resumePlayBackDownload(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    @Override
    public void stopPlayBackDownload() {
        // Clears isDownloading whatever the result, so the flag cannot stay set after a stop
        // attempt. It posts 2203 with 0 or 1.
        mSyteNoCamera.stopPlayBackDownload(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                L.e(TAG, " stopCloudDataDownload Finished onSuccess");
                isDownloading = false;
                mHandler.sendMessage(MessageUtil.getMessage(2203, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(TAG, " stopCloudDataDownload Finished onFailure= " + errCode);
                isDownloading = false;
                mHandler.sendMessage(MessageUtil.getMessage(2203, 1));
            }
        });
    }

    @Override
    public boolean isSupportDownload() {
        // Download support is bit 2 of "localStorage". The default 1 does not have it, so download
        // is off unless that bit was stored.
        int localStorage = mSharedPreferencesUtil.getIntValue("localStorage", 1);
        return (localStorage & 2) != 0;
    }

    @Override
    public boolean isSupportDeleteByDay() {
        int localStorage = mSharedPreferencesUtil.getIntValue("localStorage", 1);
        // Delete-by-day support is bit 0x10000 of the same value.
        return (localStorage & 0x10000) != 0;
    }

    @Override
    public boolean isSupportPlaySpeed() {
        // True only when at least one of the extra speed bits added a second entry to the list.
        return getSupportPlaySpeedList().size() > 1;
    }

    @Override
    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * 停止视频录制
     */
    @Override
    public void stopVideoRecord() {
        // Clears isRecording on both success and failure, so a failed stop does not leave the
        // panel stuck in recording state. On success the result data is posted with 2020.
        mSyteNoCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isRecording = false;
                mHandler.sendMessage(MessageUtil.getMessage(2020, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecording = false;
                mHandler.sendMessage(MessageUtil.getMessage(2020, 1));
            }
        });
    }

    @Override
    public void generateMonitor(Object view) {
        mSyteNoCamera.generateCameraView(view);
    }

    @Override
    public boolean isConnect() {
        return mSyteNoCamera.isConnecting();
    }

    @Override
    public void connect() {
        mSyteNoCamera.connect(getDevId(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1, errCode));
            }
        });
    }

    @Override
    public void disconnect() {
        // The day cache is cleared only when there is a camera to disconnect, and before the
        // disconnect result arrives.
        if (mSyteNoCamera != null) {
            mSyteNoCamera.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
            mBackDataDayCache.clear();
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // The base handler runs first, so any state it updates is current before this switch.
        super.onEventMainThread(model);
        switch (model.getAction()) {
            case SESSION:
                // The session error is shown only when the panel is in front, but an active
                // recording is stopped in every case.
                if (isFont) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 1, model.getErrorMsg()));
                }
                if (isRecording) {
                    stopVideoRecord();
                }
                break;
            case SDCARD:
                // SD card events are passed on only while the panel is in front. Events received
                // in the background are dropped, not queued.
                if (isFont) {
                    sdcardEventDeal(model);
                }
                break;
            case SLEEP:
                sleepEventDeal(model);

                break;
            default:

                break;
        }
    }

    private void sleepEventDeal(CameraNotifyModel model) {
        // Only sleep events tagged with this instance's identity hash are handled, so replies to
        // requests made by other objects are ignored.
        if (model.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        switch (model.getStatus()) {
            case 1:
                // Status 1 reports the sleep flag as read back from the MQTT camera, and status 2
                // reports the error. Other statuses are ignored.
                resultSuccess(2082, mMQTTCamera.isSleepOpen());
                break;
            case 2:
                resultError(2082, model.getErrorCode(), model.getErrorMsg());
                break;
            default:
        }
    }

    private void sdcardEventDeal(CameraNotifyModel model) {
        switch (model.getSubAction()) {
            case SDCARD_STATUS:
                // For SD status and format, status 1 maps to argument 0 and any other status maps
                // to 1. Progress handles only statuses 1 and 2.
                if (model.getStatus() == 1) {
                    mHandler.sendMessage(MessageUtil.getMessage(2061, 0, model.getObj()));
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(2061, 1, model.getObj()));
                }
                break;
            case FORMAT:
                if (model.getStatus() == 1) {
                    mHandler.sendMessage(MessageUtil.getMessage(2063, 0));
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(2063, 1, model.getErrorMsg()));
                }
                break;
            case PROGRESS:
                switch (model.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageUtil.getMessage(2062, 0, model.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageUtil.getMessage(2062, 1, model.getErrorMsg()));
                        break;
                    default:
                }
                break;
            default:
        }
    }

    private void parsePlaybackMonthData(String data) {
        MonthDays monthDays = JSONObject.parseObject(data, MonthDays.class);
        // Stores the days under the key from getMonthKey, not the key built in
        // backDataInitInquiryByMonth, so a later cache hit depends on the two forms matching.
        mBackDataMonthCache.put(mSyteNoCamera.getMonthKey(), monthDays.getDataDays());
        mHandler.sendEmptyMessage(2035);
    }

    /**
     * 停止播放
     */
    @Override
    public void stopPlayback() {
        // Resets the speed to 1 on the device before stopping, so the next playback starts at
        // normal speed.
        resetPlaybackSpeed(false);
        mSyteNoCamera.stopPlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    @Override
    public void formatSDCard() {
        mMQTTCamera.formatSdcard();
    }

    /**
     * 回放模式暂停播放
     */
    @Override
    public void playbackPause() {
        mSyteNoCamera.pausePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Records state 2 only after the device confirms the pause. A failed pause changes
                // nothing and posts no message.
                playbackState = 2;
                mHandler.sendEmptyMessage(2026);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    /**
     * 回放模式恢复播放
     */
    @Override
    public void playbackResume() {
        mSyteNoCamera.resumePlayBack(new OperationDelegateCallBack() {

            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // On success the state becomes 1 and 2025 is posted. On failure 2025 is posted
                // with argument 1 and the error code.
                playbackState = 1;
                mHandler.sendEmptyMessage(2025);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2025, 1, errCode));
            }
        });
    }

    @Override
    public void backDataInquiryByDay(String dateString, boolean callback) {
        // Saved for parsePlaybackData, which reads it when the async answer arrives.
        isRequestDayCallback = callback;
        mDay = dateString;
        // An empty date falls back to today in the device's time zone, or the default zone when
        // there is no device bean. This fallback becomes the stored current day.
        if (TextUtils.isEmpty(mDay)) {
            mDay = CalendarUtils.getCurrentDayString(mDeviceBean == null ? TimeZone.getDefault() : TimeZoneUtils.getTimeZone(mContext, mDeviceBean.devId));
        }
        int year = CalendarManager.getYear(mDay);
        int month = CalendarManager.getMonth(mDay);
        int day = CalendarManager.getDay(mDay);
        // On success the reply fills the day cache through parsePlaybackData. On failure only 2046
        // is posted and the cache is left as it was.
        mSyteNoCamera.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                parsePlaybackData(data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendEmptyMessage(2046);
            }
        });
    }

    /**
     * 按月查询有视频的天数
     */
    @Override
    public void backDataInitInquiryByMonth(int year, int month) {
        // Builds the key by joining year and month without padding, so month 5 adds "5" after the
        // year digits and month 11 adds "11".
        String s = String.valueOf(year) + month;
        if (mBackDataMonthCache.containsKey(s)) {
            // Both a cache hit and a failed query post 2035, so the listener must read the cache
            // to tell whether data exists.
            mHandler.sendEmptyMessage(2035);
        } else {
            mSyteNoCamera.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    parsePlaybackMonthData(data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendEmptyMessage(2035);
                }
            });
        }
    }

    @Override
    public void clearBackDataMonthCache() {
        // Clears only the month cache. The day cache is cleared by disconnect and session changes.
        mBackDataMonthCache.clear();
    }

    @Override
    public void requestSDFormatPercent() {
        this.mMQTTCamera.requestFormatStatus();
    }

    /**
     * 获取当前回放的日期，有可能为空
     */
    @Override
    public String getCurrentPlaybackDay() {
        return mDay;
    }

    @Override
    public void setCurrentPlaybackDay(String day) {
        this.mDay = day;
    }

    /**
     * 获取月回放数据缓存
     */
    @Override
    public Map<String, List<String>> getBackDataCache() {
        // Returns the live map, not a copy, so changes made by callers affect this cache.
        return mBackDataMonthCache;
    }

    /**
     * 拖动进度条回放视频
     */
    @Override
    public void seekBackVideo(final TimePieceBean timePieceBean) {
        // The start time and piece must be stored before nextTimePieceListIndexOf runs, because it
        // looks for this start time in the day cache.
        mCurrentStartTime = timePieceBean.getStartTime();
        mCurrentTimePieceBean = timePieceBean;
        nextTimePieceListIndexOf();
        // State 4 marks the request as pending until the first callback sets it to 1.
        playbackState = 4;
        mSyteNoCamera.startPlayBack(timePieceBean.getStartTime(), timePieceBean.getEndTime(),
                timePieceBean.getPlayTime(), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        //播放成功
                        playbackState = 1;
                        mHandler.sendMessage(MessageUtil.getMessage(2025, data));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageUtil.getMessage(2025, 1, errCode));
                    }
                }, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // The second callback reports on the stream. "FragmentEnd" posts 2044 with
                        // the piece's end time so the caller can move on. Any other value sets
                        // state 3 and posts 2040.
                        if ("FragmentEnd".equals(data)) {
                            //播放完毕
                            mHandler.sendMessage(MessageUtil.getMessage(2044, 0, timePieceBean.getEndTime()));
                        } else {
                            playbackState = 3;
                            mHandler.sendEmptyMessage(2040);
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {

                    }
                });
    }

    private void parsePlaybackData(Object obj) {
        try {
            // Any exception, including a null reply or a JSON parse error, is caught and logged,
            // and no message is posted.
            RecordInfoBean recordInfoBean = JSONObject.parseObject(obj.toString(), RecordInfoBean.class);
            // A count of 0 posts 2105 and leaves the cache untouched. Otherwise, a non-empty item
            // list replaces that day's entry under getDayKey.
            if (recordInfoBean.getCount() == 0) {
                mHandler.sendEmptyMessage(2105);
            } else {
                List<TimePieceBean> timePieceBeanList = recordInfoBean.getItems();
                if (timePieceBeanList != null && timePieceBeanList.size() != 0) {
                    mBackDataDayCache.put(mSyteNoCamera.getDayKey(), timePieceBeanList);
                }
                if (isRequestDayCallback) {
                    mHandler.sendEmptyMessage(2045);
                }
                isRequestDayCallback = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.i(TAG, "timeBean params error " + e.getMessage());
        }
    }

    @Override
    public List<TimePieceBean> getPlaybackDataInDay(String day) {
        // Returns null when the day has not been cached. The key must have the same form as
        // getDayKey.
        return mBackDataDayCache.get(day);
    }

    /**
     * 开始播放视频
     */
    @Override
    public void startPlayback(final TimePieceBean timePieceBean) {
        // A null piece reports error 2039 and returns before any state changes.
        if (timePieceBean == null) {
            resultError(2039, "", "play error");
            return;
        }
        // Does the same as seekBackVideo, with an added null check: it stores the piece, updates
        // the next index, sets state 4 and then starts playback.
        mCurrentStartTime = timePieceBean.getStartTime();
        mCurrentTimePieceBean = timePieceBean;
        nextTimePieceListIndexOf();
        playbackState = 4;
        mSyteNoCamera.startPlayBack(timePieceBean.getStartTime(), timePieceBean.getEndTime(),
                timePieceBean.getPlayTime(), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        //播放成功
                        playbackState = 1;
                        mHandler.sendMessage(MessageUtil.getMessage(2025, data));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageUtil.getMessage(2025, 1, errCode));
                    }
                }, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        if ("FragmentEnd".equals(data)) {
                            //播放完毕
                            mHandler.sendMessage(MessageUtil.getMessage(2044, 0, timePieceBean.getEndTime()));
                        } else {
                            playbackState = 3;
                            mHandler.sendEmptyMessage(2040);
                        }
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {

                    }
                });
    }

    @Override
    public TimePieceBean getCurrentTimePieceBean() {
        return mCurrentTimePieceBean;
    }

    @Override
    public void deleteCurrentTimePieceBean() {
        // Only clears the reference; playback is not stopped.
        mCurrentTimePieceBean = null;
    }

    @Override
    public boolean hasPlaybackCache() {
        // True only when at least one day has cached time pieces.
        return (null != mBackDataDayCache) && !mBackDataDayCache.isEmpty();
    }

    private void nextTimePieceListIndexOf() {
        // Leaves mWaitIndex unchanged when there is no current piece, no cached list for the day
        // key, or no matching start time. It therefore keeps the value from the previous piece.
        if (null == mCurrentTimePieceBean) {
            return;
        }
        List<TimePieceBean> timeBeanList = mBackDataDayCache.get(mSyteNoCamera.getDayKey());
        if (timeBeanList == null || timeBeanList.size() == 0) {
            return;
        }
        // Finds the first piece whose start time equals the current one and points just past it.
        // With start times [100, 200, 300] and current 200, the match is at index 1, so mWaitIndex
        // becomes 2.
        for (int i = 0; i < timeBeanList.size(); i++) {
            if (timeBeanList.get(i).getStartTime() == mCurrentStartTime) {
                mWaitIndex = i + 1;
                break;
            }
        }
        L.d(TAG, "nextTimePieceListIndexOf " + mWaitIndex);
    }

    @Override
    public int waitTimePieceListIndexOf() {
        return mWaitIndex;
    }

    @Override
    public void snapShoot(String sfPath) {
        // Takes the snapshot in the current play mode and posts 2017 with the result data on
        // success.
        mSyteNoCamera.snapshot(sfPath, mContext, mMode, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageUtil.getMessage(2017, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2017, 1));
            }
        });
    }

    @Override
    public void startVideoRecord(String path, String fileName) {
        // The fileName parameter is not passed on. Only path and context reach
        // startRecordLocalMp4. isRecording changes only after the callback.
        mSyteNoCamera.startRecordLocalMp4(path, mContext, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isRecording = true;
                mHandler.sendEmptyMessage(2019);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecording = false;
                mHandler.sendEmptyMessage(2018);
            }
        });
    }

    @Override
    public boolean isDeviceSleep() {
        // Reads the sleep flag from the MQTT camera. enableDeviceSleep's result comes back as a
        // SLEEP event and is handled in sleepEventDeal.
        return mMQTTCamera.isSleepOpen();
    }

    @Override
    public void enableDeviceSleep(boolean enable) {
        this.mMQTTCamera.enableSleep(enable);
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public int playbackState() {
        return playbackState;
    }

    /**
     * 得到当前播放模式
     */
    @Override
    public ICameraP2P.PLAYMODE mode() {
        return mMode;
    }

    /**
     * 设置当前播放模式
     */
    @Override
    public void setPlayMode(ICameraP2P.PLAYMODE mode) {
        mMode = mode;
    }

    /**
     * 销毁的时候清空当前片段
     */
    @Override
    public void onDestroy() {
        // Clears the current piece and calls processDpSDStatus(false) to pair with the
        // constructor's processDpSDStatus(true).
        super.onDestroy();
        mCurrentTimePieceBean = null;
        processDpSDStatus(false);
    }

    @Override
    public boolean isFont() {
        return isFont;
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
        super.onSessionStatusChanged(camera, sessionId, sessionStatus);
        // Any session status change stops an active download. The day cache is cleared only for
        // non-zero statuses, so footage is queried again after reconnecting.
        if (isDownloading) {
            stopPlayBackDownload();
        }
        if (sessionStatus != 0 && mBackDataDayCache != null) {
            mBackDataDayCache.clear();
        }
    }
}
