/*
 * Keeps the state flags and calendar caches shared by every P2P camera session, and turns each
 * finished operation into an event. Subclasses implement the actual operations and call the
 * protected notify methods once an outcome is known. Each notify method first updates the flags or
 * state codes that the getters read, then posts a success or failure event through
 * CameraEventSender, tagged with the device id. Preview and playback exclude each other: a
 * successful start of either one clears the other's flag.
 */
package com.tuya.smart.camera.camerasdk.operate.p2p;

import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.util.CameraEventSender;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class P2PCamera implements ICameraP2P {

    /**
     * The notify methods never leave mIsMonitoring and mIsBackDataPlaying both set: preview
     * success clears the playback flag, and playback start success clears the monitoring flag.
     */
    protected boolean mIsMonitoring;
    protected boolean mIsRecording;
    protected boolean mIsTalkBacking;
    protected boolean mIsMuting;
    protected boolean mIsCameraMoving;
    protected boolean mIsBackDataPlaying;
    protected boolean mIsCalenderDate;

    /**
     * Starts at UN_KNOW (99) and is updated by the playback start, resume, pause and over
     * notifications and by both connect outcomes, while p2pCurrentState changes only on connect
     * outcomes.
     */
    protected int currentState = UN_KNOW;
    protected int p2pCurrentState = NO_CONNECTED;
    //日历数据
    protected Map<String, List<TimePieceBean>> mBackDataDayCache;
    /**
     * The constructor creates both maps empty, so the getters return non-null maps unless a
     * subclass replaces them. The day cache holds time pieces and the month cache holds strings,
     * both keyed by String.
     */
    protected Map<String, List<String>> mBackDataMonthCache;

    /**
     * Every notify method calls getDevId on this bean, so a null bean given to the constructor
     * fails on the first notification.
     */
    protected  DeviceBean mDeviceBean;

    @Override
        public Map<String, List<String>> getPlaybackDataMonthCache() {
        return mBackDataMonthCache;
    }

    @Override
    public Map<String, List<TimePieceBean>> getPlaybackDataDayCache() {
        return mBackDataDayCache;
    }

    @Override
    public boolean isPreviewOn() {
        return mIsMonitoring;
    }

    @Override
    public boolean isRecording() {
        return mIsRecording;
    }

    @Override
    public boolean isMuting() {
        return mIsMuting;
    }

    @Override
    public boolean isCameraMoving() {
        return mIsCameraMoving;
    }



    @Override
    public boolean isTalkBacking() {
        return mIsTalkBacking;
    }

    @Override
    public boolean isCalenderDate() {
        return mIsCalenderDate;
    }

    @Override
    public boolean isPlaybackStarting() {
        return mIsBackDataPlaying;
    }


    /**
     * One-shot switch for the pause event: when it is false, notifyPlaybackPauseSuccess still
     * updates the state but sends no event, then sets it back to true, so only that one pause is
     * silent.
     */
    public boolean mIsCallback = true;

    public P2PCamera(DeviceBean deviceBean) {
        mIsMonitoring = false;
        mIsRecording = false;
        mIsTalkBacking = false;
        // Mute starts on, and every other flag starts off.
        mIsMuting = true;
        mIsBackDataPlaying = false;
        mIsCameraMoving = false;
        mIsCalenderDate = false;
        mBackDataMonthCache = new HashMap<>();
        mBackDataDayCache = new HashMap<>();
        mDeviceBean = deviceBean;
    }

    protected void notifyPlaybackResumeSuccess() {
        mIsBackDataPlaying = true;
        currentState = PLAY_BACK_RESUME;
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA,
                CameraNotifyModel.SUB_ACTION.RESUME);
    }

    /**
     * Only posts the failure; the playback flag and currentState keep their values.
     */
    protected void notifyPlaybackResumeFail(String errorCode, String errorMsg, long endTime) {
        CameraEventSender.sendFailEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA,
                CameraNotifyModel.SUB_ACTION.RESUME, errorCode, errorMsg);
    }

    protected void notifyPlaybackPauseSuccess() {
        mIsBackDataPlaying = false;
        currentState = PLAY_BACK_PAUSE ;
        if(mIsCallback){
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA,
                    CameraNotifyModel.SUB_ACTION.PAUSE);
        }
        mIsCallback = true;
    }

    protected void notifyPlaybackStartFail(String errorCode, String errorMsg, long startTime) {
        CameraEventSender.sendFailEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA,
                CameraNotifyModel.SUB_ACTION.START, errorCode, errorMsg);
    }

    /**
     * Unlike notifyPlaybackStop, this also moves currentState to PLAY_BACK_STOP.
     */
    protected void notifyPlaybackOver() {
        currentState = PLAY_BACK_STOP;
        mIsBackDataPlaying = false;
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA,
                CameraNotifyModel.SUB_ACTION.OVER);
    }

    protected void notifyRequestPlaybackMonthDataSuccess(boolean isInit) {
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA,
                CameraNotifyModel.SUB_ACTION.REQUEST_MONTH_DATE, isInit);
    }

    protected void notifyRequestPlaybackDayDataSuccess(String monthKey) {
        // The calendar flag is false only for the literal key "none". Any other key, including
        // null, sets it true, since "none".equals(null) is false.
        mIsCalenderDate = !"none".equals(monthKey);
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA,
                CameraNotifyModel.SUB_ACTION.REQUEST_DAY_DATE, monthKey);
    }


    protected void notifyMuteSet(boolean isMute) {
        mIsMuting = isMute;
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.MUTE_SET,
                CameraNotifyModel.SUB_ACTION.NONE, isMute);
    }

    protected void notifyHDReqSuccess() {
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.HD_STATUS,
                CameraNotifyModel.SUB_ACTION.REQUEST_STATUS);
    }

    protected void notifyHDSetSuccess() {
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.HD_STATUS,
                CameraNotifyModel.SUB_ACTION.SET_STATUS);
    }

    /**
     * Playback replaces preview: the monitoring flag is cleared and currentState becomes
     * PLAY_BACK_STARTING (0). The start time is sent with the event.
     */
    protected void notifyPlaybackStartSuccess(long startTime) {
        mIsBackDataPlaying = true;
        mIsMonitoring = false;
        currentState = PLAY_BACK_STARTING;
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA,
                CameraNotifyModel.SUB_ACTION.START, startTime);
    }

    protected void notifySnapSuccess(String url) {
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.SNAP,
                CameraNotifyModel.SUB_ACTION.NONE, url);
    }

    protected void notifyStartRecordSuccess(String url) {
        mIsRecording = true;
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.RECORD,
                CameraNotifyModel.SUB_ACTION.START, url);
    }

    /**
     * A failed start clears the recording flag, so isRecording reports false even if it was set
     * before.
     */
    protected void notifyStartRecordFail(String errorCode, String errorMsg) {
        mIsRecording = false;
        CameraEventSender.sendFailEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.RECORD,
                CameraNotifyModel.SUB_ACTION.START, errorCode, errorMsg);
    }

    protected void notifyStartRecordStop(String path) {
        mIsRecording = false;
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.RECORD,
                CameraNotifyModel.SUB_ACTION.STOP, path);
    }

    /**
     * The talk flag follows the outcome: it is set on start success and cleared on start failure
     * and on stop.
     */
    protected void notifyStartTalkSuccess() {
        mIsTalkBacking = true;
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.TALK,
                CameraNotifyModel.SUB_ACTION.START);
    }

    protected void notifyStartTalkFail(String errorCode, String errorMsg) {
        mIsTalkBacking = false;
        CameraEventSender.sendFailEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.TALK,
                CameraNotifyModel.SUB_ACTION.START, errorCode, errorMsg);
    }

    protected void notifyStopTalk() {
        mIsTalkBacking = false;
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.TALK,
                CameraNotifyModel.SUB_ACTION.STOP);
    }

    /**
     * Clears the playback flag but leaves currentState as it was, and sends 1 as the event
     * payload.
     */
    protected void notifyPlaybackStop() {
        mIsBackDataPlaying = false;
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA,
                CameraNotifyModel.SUB_ACTION.STOP, 1);
    }

    protected void notifyStartPreviewSuccess() {
        mIsMonitoring = true;
        mIsBackDataPlaying = false;
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.PREVIEW,
                CameraNotifyModel.SUB_ACTION.START);
    }

    /**
     * Writes the failure code to both the general and the P2P state, so the currentState field
     * loses any earlier playback state.
     */
    protected void notifyConnectFail(String errorCode, String errorMsg) {
        currentState = P2P_CONNECT_FAILURE;
        p2pCurrentState = P2P_CONNECT_FAILURE;
        CameraEventSender.sendFailEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.CONNECT,
                CameraNotifyModel.SUB_ACTION.START, errorCode, errorMsg);
    }

    protected void notifyConnectSuccess() {
        currentState = P2P_CONNECT_SUC;
        p2pCurrentState = P2P_CONNECT_SUC;
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.CONNECT,
                CameraNotifyModel.SUB_ACTION.START);
    }

    /**
     * Posts a frame event without touching any flag.
     */
    protected void notifyReceiveFrameDataSuccess() {
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.FRAME_DATA,
                CameraNotifyModel.SUB_ACTION.START);
    }

}
