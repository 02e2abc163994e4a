/*
 * Carries what a popup web page needs from the page that opened it, all fixed at construction.
 */
package com.tuya.smart.jsbridge.uikit.nestedwebview;

import android.app.Activity;

import com.tuya.smart.jsbridge.jscomponent.databus.SimpleDataBus;

import java.lang.ref.WeakReference;

/**
 * 弹窗网页的上下文：popupId、传入数据、宿主Activity与数据通道
 */
public class NestedContextWrap {
    private final String mPopId;
    private final Object mData;
    /**
     * Held weakly so the wrapper does not keep a closed Activity alive; getActivity returns null
     * once it has been collected.
     */
    private final WeakReference<Activity> mActivity;
    private final SimpleDataBus mSimpleDataBus;

    /**
     * No argument is checked; null values are stored as given.
     */
    public NestedContextWrap(String popId, Object data, Activity activity, SimpleDataBus simpleDataBus) {
        mPopId = popId;
        mData = data;
        mActivity = new WeakReference<>(activity);
        mSimpleDataBus = simpleDataBus;
    }

    public String getPopId() {
        return mPopId;
    }

    public Object getData() {
        return mData;
    }

    public Activity getActivity() {
        return mActivity.get();
    }

    public SimpleDataBus getSimpleDataBus() {
        return mSimpleDataBus;
    }
}
