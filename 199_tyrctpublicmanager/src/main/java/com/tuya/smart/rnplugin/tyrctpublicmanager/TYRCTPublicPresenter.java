/*
 * Tracks battery state and holds a CPU wake lock for the activity it is built with. The
 * constructor registers with the SDK event bus, so onEvent can replace the cached model that
 * getInfo returns. registerReceiver attaches a battery-changed broadcast receiver at most once.
 * onDestroy undoes the receiver, the wake lock and the event bus registration, so it should run
 * once when the presenter is finished.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.rnplugin.tyrctpublicmanager.receiver.BatteryReceiver;
import com.syteno.stencil.event.BatteryChangedEvent;
import com.syteno.stencil.event.type.BatteryEventModel;

public class TYRCTPublicPresenter extends BasePresenter implements BatteryChangedEvent {

    /**
     * This is the only type string that registerReceiver and unregisterReceiver act on; any other
     * value, null included, does nothing.
     */
    public static final String RECEIVER_BATTERY = "receiver_battery";

    protected final Activity mActivity;
    protected final Context mContext;
    private PowerManager.WakeLock mWakeLock;
    private BatteryReceiver mBatteryReceiver;
    private BatteryEventModel mBatteryInfo;

    public TYRCTPublicPresenter(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity;
        // Gives getInfo a non-null default model before the first battery event arrives.
        this.mBatteryInfo = new BatteryEventModel();

        // 注册EventBus
        TuyaSmartSdk.getEventBus().register(this);
    }

    /**
     * 注册广播
     * @param type 广播类型
     */
    public void registerReceiver(String type){
        if (TextUtils.equals(type, RECEIVER_BATTERY)){
            // The null check stops repeated calls from registering a second receiver.
            if (null == mBatteryReceiver){
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                mBatteryReceiver = new BatteryReceiver();
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
                // battery state as soon as it is registered.
                mActivity.registerReceiver(mBatteryReceiver, intentFilter);
            }
        }
    }

    /**
     * 反注册广播
     * @param type 广播类型
     */
    public synchronized void unregisterReceiver(String type){
        if (TextUtils.equals(type, RECEIVER_BATTERY)) {
            if (null != mBatteryReceiver) {
                mActivity.unregisterReceiver(mBatteryReceiver);
                // Clearing the field lets a later register create a new receiver, and keeps a
                // second unregister from throwing IllegalArgumentException.
                mBatteryReceiver = null;
            }
        }
    }

    /**
     * 获取电池电量信息
     * @return 电池电量信息
     */
    public BatteryEventModel getInfo(){
        return mBatteryInfo;
    }

    /**
     * 保持CPU运行
     * @param alwaysOn true - 保持 false - 不保持
     */
    public void cpuAlwaysOn(boolean alwaysOn){
        if (alwaysOn){
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }
    }

    /**
     * 获取WakeLock
     */
    private synchronized void acquireWakeLock() {
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off, and
            // ON_AFTER_RELEASE resets the user activity timer when the lock is released.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "TYRCT:PostLocationService");
            if (null != mWakeLock) {
                // The lock is acquired without a timeout, so it stays held until
                // cpuAlwaysOn(false) or onDestroy releases it.
                mWakeLock.acquire();
            }
        }
    }

    /**
     * 释放WakeLock
     */
    private synchronized void releaseWakeLock() {
        if (null != mWakeLock) {
            mWakeLock.release();
            // Only one acquire is made per lock object, so a single release balances it, and
            // clearing the field lets a later acquire build a fresh lock.
            mWakeLock = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(RECEIVER_BATTERY);
        releaseWakeLock();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(BatteryEventModel batteryInfo) {
        this.mBatteryInfo = batteryInfo;
    }
}
