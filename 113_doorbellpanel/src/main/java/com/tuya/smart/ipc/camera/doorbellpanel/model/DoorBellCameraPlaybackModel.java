/*
 * Drives SD-card playback for a doorbell camera by forwarding play, pause, resume, stop, mute and
 * record queries to mSyteNoCamera and reporting results as numbered messages posted to mHandler
 * instead of return values. Replies to month and day record queries are parsed from JSON and
 * stored in two maps keyed by the camera's current month or day key. The view reads those maps
 * back through the cache getters once the matching message arrives. The mute, getMuteValue and
 * isMuting methods share one mute field, while SD-card format and status go through mMQTTCamera.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.bean.RecordInfoBean;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.MonthDays;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.timebarview.TimePieceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 回看model
 */
public class DoorBellCameraPlaybackModel extends BaseCameraModel implements
        IDoorBellCameraPlaybackModel {

    private static final int MONTH_IN_YEAR = 12;
    private static final String TAG = "DoorBellCameraPlaybackModel";
    /**
     * 一天内时间片数据缓存 Map<day, timeSlice>
     */
    protected Map<String, List<TimePieceBean>> mBackDataDayCache = new HashMap<>();
    /**
     * 有视频的日期缓存 Map<month, days>
     */
    protected Map<String, List<String>> mBackDataMonthCache;

    /**
     * Last mute state read from or confirmed by the camera; isMuting treats 1 as muted, and mute()
     * requests the opposite of this value.
     */
    private int muteValue;

    /**
     * The month cache is created here, while the day cache is created at its declaration; both
     * start empty and only successful query replies fill them.
     */
    public DoorBellCameraPlaybackModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        mBackDataMonthCache = new HashMap<>();
    }


    @Override
    public void generateCameraView(Object view) {
        // With no camera object, nothing is bound to the view and no error is raised.
        if (null != mSyteNoCamera) {
            mSyteNoCamera.generateCameraView(view);
        }
    }

    @Override
    public String getDeviceName() {
        // Falls back to an empty string rather than null when no device bean is present.
        String name = "";
        if (mDeviceBean != null) {
            name = mDeviceBean.getName();
        }
        return name;
    }

    public String getProductId() {
        return mDeviceBean.getProductId();
    }

    @Override
    public int getSdkProvider() {
        return super.getSdkProvider();
    }

    @Override
    public void mute() {
        // Toggles the state: a stored 1 sends 0 and any other value sends 1. For example,
        // muteValue 0 requests 1, and when the reply data is "1" it becomes the new muteValue, so
        // isMuting turns true.
        int muteNum = muteValue == 1 ? 0 : 1;
        mSyteNoCamera.setMute(ICameraP2P.PLAYMODE.PLAYBACK, muteNum, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // 设置Mute成功
                muteValue = Integer.parseInt(data);
                mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
            }

            // A failure posts the same code with arg 1 and leaves muteValue unchanged, so the next
            // mute() call requests the same target again.
            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // 设置Mute失败
                mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
            }
        });
    }

    @Override
    public void getMuteValue() {
        // Reads the state synchronously and posts it with the same code and arg 0 that a
        // successful mute uses, so one handler branch serves both paths.
        muteValue = mSyteNoCamera.getMute(ICameraP2P.PLAYMODE.PLAYBACK);
        mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
    }


    @Override
    public void getDataDaysMap(int year, int month) {
        // Only a successful reply fills the month cache and posts 2035; on failure nothing is
        // posted and the cache keeps its earlier contents.
        mSyteNoCamera.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                parsePlaybackMonthData(data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

            }
        });
    }

    @Override
    public Map<String, List<String>> getDataDaysMapCache() {
        // Returns the field itself, so callers see later updates made by parsePlaybackMonthData.
        return mBackDataMonthCache;
    }

    @Override
    public void startPlayback(TimePieceBean timePieceBean) {
        // Plays from start to end, beginning at the play time. The first callback posts 2025 with
        // the camera's data or reports error 2039. The second callback posts 2040, which is the
        // same code onDestroy posts after stopping.
        mSyteNoCamera.startPlayBack(timePieceBean.getStartTime(), timePieceBean.getEndTime(),
                timePieceBean.getPlayTime(), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendMessage(MessageUtil.getMessage(2025, data));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        resultError(2039, "", "play error");
                    }
                }, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendEmptyMessage(2040);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {

                    }
                });
    }

    @Override
    public String getDayKey() {
        return mSyteNoCamera.getDayKey();
    }

    @Override
    public void resumePlayback() {
        // Uses the same success and failure codes as startPlayback, so the view handles a resume
        // exactly like a fresh start.
        mSyteNoCamera.resumePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageUtil.getMessage(2025, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                resultError(2039, "", "play error");
            }
        });
    }

    @Override
    public void pausePlayback() {
        mSyteNoCamera.pausePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessage(2026);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
            }
        });
    }

    @Override
    public void backDataInquiryByDay(int year, int month, int day) {
        // The reply is cached under the camera's day key at the moment it is parsed, not under
        // these arguments, so readers should look it up with getDayKey().
        mSyteNoCamera.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                parsePlaybackData(data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                resultError(2046, "", "play error");
            }
        });
    }

    @Override
    public void formatSDCard() {
        // Without an MQTT camera, the format request is skipped without notice.
        if (null != mMQTTCamera) {
            mMQTTCamera.formatSdcard();
        }
    }

    @Override
    public int stateSDCard() {
        // The real status is returned only when the MQTT camera exists, supports SD status and
        // holds an Integer. A missing camera or missing support gives 5, and a supported but null
        // or non-Integer value falls through to the same 5.
        if (null != mMQTTCamera) {
            if (mMQTTCamera.isSupportSDcardStatus()) {
                Object sdCardStausObj = mMQTTCamera.getSDCardStatusValue();
                if (sdCardStausObj != null && sdCardStausObj instanceof Integer) {
                    return (Integer) sdCardStausObj;
                }
            } else {
                return 5;
            }
        }
        return 5;
    }


    /**
     * A nonzero count posts 2045 even when items is null or empty, and in that case nothing is
     * cached. A count of 0 posts 2105. Items are reversed in place before caching, so slices [a,
     * b, c] are stored as [c, b, a].
     */
    private void parsePlaybackData(Object data) {
        RecordInfoBean recordInfo = JSONObject.parseObject(data.toString(), RecordInfoBean.class);
        if (recordInfo.getCount() != 0) {
            List<TimePieceBean> timePieceBeansData = recordInfo.getItems();
            if (timePieceBeansData != null && timePieceBeansData.size() != 0) {
                Collections.reverse(timePieceBeansData);
                mBackDataDayCache.put(mSyteNoCamera.getDayKey(), timePieceBeansData);
            }
            mHandler.sendEmptyMessage(2045);
        } else {
            mHandler.sendEmptyMessage(2105);
        }
    }


    private void parsePlaybackMonthData(String data) {
        MonthDays monthDays = JSONObject.parseObject(data, MonthDays.class);
        // Replaces any earlier day list for the same month key, so a repeated query overwrites
        // rather than merges.
        mBackDataMonthCache.put(mSyteNoCamera.getMonthKey(), monthDays.getDataDays());
        mHandler.sendEmptyMessage(2035);
    }


    @Override
    public List<TimePieceBean> getPlaybackDataDayCache(String dayKey) {
        // Yields null for a day that no successful query has cached.
        return mBackDataDayCache.get(dayKey);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        L.d(TAG, "CameraNotifyModel " + cameraNotifyModel.toString());
        // The base class handles every notification first; this override only adds message 2052
        // for FRAME_DATA.
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case FRAME_DATA:
                mHandler.sendEmptyMessage(2052);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isMuting() {
        return muteValue == 1;
    }

    @Override
    public void connect() {
        // Success posts 2033 with arg 0, and failure posts 2033 with arg 1 and the error code.
        if (null != mSyteNoCamera){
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
    }

    @Override
    public void onDestroy() {
        // Stop is requested before the base teardown runs; because the call is asynchronous, its
        // 2040 message may arrive after super.onDestroy has finished.
        mSyteNoCamera.stopPlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessage(2040);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
            }
        });

        super.onDestroy();
    }
}
