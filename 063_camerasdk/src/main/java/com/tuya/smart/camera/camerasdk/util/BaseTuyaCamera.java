/*
 * Tracks commands sent to the camera so that ones left unanswered can be reported as timed out.
 * Each command gets a timestamped OperatorMsgBean, appended under mLock to a shared cache.
 * DpCamera receives the listener below so it can remove an entry by id when its reply arrives. A
 * main-thread handler polls the head of the cache every three seconds and hands each expired
 * entry's id to DpCamera.notifyTimeout. Polling starts when a bean is created with
 * generateOperatorMsgBeanWithTimeOut and stops once the cache is empty.
 */
package com.tuya.smart.camera.camerasdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.CameraStrategy;
import com.tuya.smart.camera.camerasdk.ISyteNoCamera;
import com.tuya.smart.camera.camerasdk.bean.OperatorMsgBean;
import com.tuya.smart.camera.camerasdk.operate.dp.DpCamera;
import com.tuya.smart.camera.camerasdk.operate.dp.ICameraMqtt;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class of tuya Camera
 */
public abstract class BaseTuyaCamera implements ISyteNoCamera {

    private static final String TAG = BaseTuyaCamera.class.getName();
    // the interval while polling
    public static final long MS_POLL_INTERVAL = 3 * 1000;
    public static final int POLL = 1000;
    // 已发送协议指令的缓存,needlock
    private List<OperatorMsgBean> mQuerySendCache;
    /**
     * Guards every read and change of mQuerySendCache, since it is reached from the main-thread
     * handler and from the caller threads.
     */
    private final Object mLock = new Object();
    private HandlerThread mCacheMsgThread;
    private TimeCheckHandler mHandler;

    protected ICameraMqtt mDpCamera;
    protected ICameraP2P mP2PCamera;

    public BaseTuyaCamera(CameraSdkProvider provider, DeviceBean deviceBean) {
        mQuerySendCache = new ArrayList();
        // The listener field's initializer has already run at this point, because field
        // initializers run before the constructor body, so DpCamera gets a non-null listener.
        mDpCamera = new DpCamera(deviceBean, mOnOperatorMsgListener);
        mP2PCamera = CameraStrategy.getCamera(provider);
        // Uses the main looper, so timeout checks and notifyTimeout calls run on the UI thread.
        mHandler = new TimeCheckHandler(Looper.getMainLooper());
    }

    /**
     * 产生一个cache的msg bean
     */
    protected OperatorMsgBean generateOperatorMsgBean() {
        OperatorMsgBean msgBean = new OperatorMsgBean(System.currentTimeMillis());
        synchronized (mLock) {
            mQuerySendCache.add(msgBean);
        }
        return msgBean;
    }

    /**
     * Check if there is a time-out command in the cache
     */
    private OperatorMsgBean checkCmdTimeout() {
        synchronized (mLock) {
            if (mQuerySendCache.isEmpty()) {
                return null;
            }
            // Only the oldest entry is examined, so at most one timeout is reported per poll. Two
            // entries that expire together are reported on consecutive ticks, 3 s apart.
            OperatorMsgBean msgBean = mQuerySendCache.get(0);
            if (msgBean.isTimeout()) {
                return mQuerySendCache.remove(0);
            }
            return null;
        }
    }

    /**
     * 产生一个cache的msg bean，并开始超时检查
     */
    protected OperatorMsgBean generateOperatorMsgBeanWithTimeOut() {
        OperatorMsgBean msgBean = generateOperatorMsgBean();
        // Triggers an immediate check on the main looper. Later checks are scheduled by the
        // handler itself.
        mHandler.sendEmptyMessage(POLL);
        return msgBean;
    }


    /**
     * 定时扫描缓存的失效指令类
     */
    class TimeCheckHandler extends Handler {

        TimeCheckHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == POLL) {
                L.e(TAG, "check time out...");
                OperatorMsgBean msgBean = checkCmdTimeout();
                if (msgBean != null) {
                    mDpCamera.notifyTimeout(msgBean.getId());
                }

                // Reschedules the check only while entries remain, so polling stops once replies
                // or timeouts have emptied the cache.
                if (!mQuerySendCache.isEmpty()) {
                    mHandler.sendEmptyMessageDelayed(POLL, MS_POLL_INTERVAL);
                }
            }
        }
    }

    private OnOperatorMsgListener mOnOperatorMsgListener = new OnOperatorMsgListener() {

        @Override
        public boolean onClearMsg(String id) {
            // A null or empty id matches nothing and returns false without taking the lock.
            if (TextUtils.isEmpty(id)) {
                return false;
            }
            synchronized (mLock) {
                OperatorMsgBean msgBean = null;
                // Linear search by id. Only the first matching bean is removed, so a duplicate id
                // would leave a later copy in the cache.
                for (OperatorMsgBean bean : mQuerySendCache) {
                    if (bean.getId().equals(id)) {
                        msgBean = bean;
                        break;
                    }
                }
                if (msgBean != null) {
                    mQuerySendCache.remove(msgBean);
                }
                L.d(TAG, "onClearMsg " + id + " found " + (msgBean != null) + " size " + mQuerySendCache.size());
                return msgBean != null;
            }
        }
    };

    public interface OnOperatorMsgListener {
        /**
         * Removes the cached message with the given id.
         *
         * @return false if no cached message has this id.
         */
        boolean onClearMsg(String id);
    }
}
