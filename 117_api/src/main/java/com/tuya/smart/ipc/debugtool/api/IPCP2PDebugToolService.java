/*
 * Abstract micro-service declaring a P2P camera debugging API, covering device setup, connection,
 * live preview, talk, capture and playback. Every method returns void. Each operation except
 * generateView, requestCameraInfo and destroyP2P takes an OperationDebugAPICallBack, so its result
 * arrives through onSuccess or onFailure instead.
 */
package com.tuya.smart.ipc.debugtool.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * T is left to implementations; only generateView and requestCameraInfo use it.
 */
public abstract class IPCP2PDebugToolService<T> extends MicroService {

    public abstract void generateView(T item);

    public abstract void requestCameraInfo(String mDevId, T item);

    public abstract void p2pCreateDevice(int pid, int authType, String AuthKey, String devSn, String deviceId, String localKey, String skills, String localKey2, String localSalt, String localStrKey, OperationDebugAPICallBack mCallBack);

    public abstract void p2pConnect(OperationDebugAPICallBack mCallBack);

    public abstract void p2pStartPreview(OperationDebugAPICallBack mCallBack);

    public abstract void p2pStopPreview(OperationDebugAPICallBack mCallBack);

    public abstract void disconnect(OperationDebugAPICallBack mCallBack);

    public abstract void p2pGetVideoClarity(OperationDebugAPICallBack mCallBack);

    public abstract void p2pSetVideoClarity(int mClarity, OperationDebugAPICallBack mCallBack);

    public abstract void p2pMute(int mMode, OperationDebugAPICallBack mCallBack);

    public abstract void p2pStartTalk(OperationDebugAPICallBack mCallBack);

    public abstract void p2pStopTalk(OperationDebugAPICallBack mCallBack);

    /**
     * Snapshot and recording are the only operations that receive an Android Context.
     */
    public abstract void p2pSnapshot(Context mContext, String mDevId, OperationDebugAPICallBack mCallBack);

    public abstract void p2pStartRecord(Context mContext, String path, String mCameraId, OperationDebugAPICallBack mCallBack);

    public abstract void p2pStopRecord(OperationDebugAPICallBack mCallBack);

    /**
     * Playback is queried by month or by day using separate integer year, month and day arguments,
     * and p2pstartplayback takes the same day triple.
     */
    public abstract void p2pQueryPlaybackByMonth(int mYear, int mMonth, OperationDebugAPICallBack mCallBack);

    public abstract void p2pQueryPlaybackByDay(int mYear, int mMonth, int mDay, OperationDebugAPICallBack mCallBack);

    public abstract void p2pstartplayback(int mYear, int mMonth, int mDay, OperationDebugAPICallBack mCallBack);

    public abstract void p2ppausePlayback(OperationDebugAPICallBack mCallBack);

    public abstract void p2pResumePlayback(OperationDebugAPICallBack mCallBack);

    public abstract void p2pStopplayback(OperationDebugAPICallBack mCallBack);

    /**
     * Unlike disconnect, destroyP2P takes no callback, so callers get no success or failure report
     * from it.
     */
    public abstract void destroyP2P();
}
