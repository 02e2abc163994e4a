/*
 * Wraps a TutkMoniterView behind AbsMonitorViewProxy: it builds the view from the given context,
 * returns it as the View, and forwards scale queries, gesture detector changes and click listening
 * to it.
 */
package com.tuya.smart.camera.camerasdk.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.tutk.IOTC.MonitorClickListener;
import com.tuya.smart.camera.ipccamerasdk.monitor.AbsMonitorViewProxy;
import com.tuya.smart.camera.ipccamerasdk.monitor.MonitorClickCallback;

@Keep
public class TutkMonitorViewProxy extends AbsMonitorViewProxy {
    
    public TutkMoniterView mMonitorView;


    public TutkMonitorViewProxy(Context context) {
        this.mMonitorView = new TutkMoniterView(context);
    }

    @Override
    public float getScale() {
        return this.mMonitorView.getScale();
    }

    @Override
    public View getView() {
        return this.mMonitorView;
    }

    @Override
    public void setOnGestureListener(Object ges) {
        mMonitorView.setOnGestureListener(ges);
    }

    /**
     * Adapts MonitorClickCallback to the view's MonitorClickListener, so each click fired by the
     * view's touch handling calls callback.onClick. Each call replaces the previous listener.
     */
    @Override
    public void setOnMonitorClickListener(final MonitorClickCallback callback) {
        mMonitorView.setOnMonitorClickListener(new MonitorClickListener() {
            @Override
            public void OnClick() {
                callback.onClick();
            }
        });
    }
}
